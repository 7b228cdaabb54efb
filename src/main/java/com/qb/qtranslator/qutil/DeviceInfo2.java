/*
 * Returns the device model, OS release and SDK level from Build, caching each on first read, but
 * only when the privacy flag is true; otherwise they stay "" or 0.
 */
package com.qb.qtranslator.qutil;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo2 {
    /**
     * Read once at class initialization, so agreeing later has no effect here until the process
     * restarts.
     */
    private static boolean privacyAgreed = SharedPrefsUtil.getInstance().getBoolean("KEY_PRIVACY_AGREE_V2");

    private static String model = "";
    private static String osVersion = "";
    private static int sdkVersion = 0;

    public static String getOsVersion() {
        if (privacyAgreed && TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public static String getModel() {
        if (privacyAgreed && TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    public static int getSdkVersion() {
        if (privacyAgreed && (sdkVersion == 0)) {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        return sdkVersion;
    }
}
