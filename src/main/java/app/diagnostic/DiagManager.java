package app.diagnostic;

import android.app.Activity;
import android.content.Context;

/**
 * Stands in for the diagnostics service's manager: it keeps whether diagnostics are on and which
 * screen registered last.
 */
public class DiagManager {

    public static final Companion Companion = new Companion();

    private static final DiagManager instance = new DiagManager();

    private boolean enabled = false;
    private String registered = "";

    public void register(Activity activity) {
        registered = activity.getClass().getName();
    }

    public void enable(Context context, boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final class Companion {
        public DiagManager getInstance() {
            return instance;
        }
    }
}
