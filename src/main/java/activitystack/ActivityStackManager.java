/*
 * A process-wide holder: register stores the application and the screen-closing provider, and
 * getProvider hands the provider back. Until register runs, getProvider returns null; a second
 * register replaces both values.
 */
package activitystack;

import android.app.Application;

import com.tencent.wemeet.sdk.base.ActivityStackProvider;

/**
 * Holds the provider the application registers for closing the meeting SDK's screens.
 */
public final class ActivityStackManager {

    public static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private Application application;
    private ActivityStackProvider provider;

    private ActivityStackManager() {
    }

    public void register(Application application, ActivityStackProvider provider) {
        this.application = application;
        this.provider = provider;
    }

    public ActivityStackProvider getProvider() {
        return provider;
    }
}
