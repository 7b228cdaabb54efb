/*
 * Stands in for the maker's common device helper library (not served): the device id the screens
 * of the other version read, taken from the platform's ANDROID_ID.
 */
package com.tencent.common;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
