package feature;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

/**
 * The word-king experiment switches. Mode 0 follows the cloud switch KEY_CLOUD_ABTEST (on for
 * 1 and 2, the values that put the user in group 3); mode 1 forces it on and any other mode off.
 */
public class FeatureFlags {

    /** Layout experiments of the learn and practice pages; off unless set. */
    public static boolean enabled = false;

    /** The dubbing screen; it closes at once when this is off. */
    public static boolean VIDEO_DUB_ENABLED = true;

    private static final FeatureFlags instance = new FeatureFlags();

    private int mode = 0;

    public static FeatureFlags getInstance() {
        return instance;
    }

    public static boolean isNewLayoutEnabled() {
        return enabled;
    }

    public static boolean isListLayoutEnabled() {
        return enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isEnabled() {
        if (mode == 0) {
            int cloudSwitch = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_CLOUD_ABTEST");
            return cloudSwitch == 1 || cloudSwitch == 2;
        }
        return mode == 1;
    }

    public boolean isEvreNixEnabled() {
        return isEnabled();
    }

    public boolean isSpeakWordEnabled() {
        return isEnabled();
    }

    public boolean isWordKingEnabled() {
        return isEnabled();
    }
}
