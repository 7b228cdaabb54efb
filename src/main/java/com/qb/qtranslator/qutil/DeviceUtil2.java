package com.qb.qtranslator.qutil;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process and screen checks.
 */
public class DeviceUtil2 {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isProcessRunning(Context context, String processName) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the app's main process is running.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        return isProcessRunning(context, packageName);
    }

    /**
     * A screen whose long side is less than 1.5 times its short side, as an unfolded foldable.
     */
    public static boolean isFoldScreen() {
        int shortSide = UiUtils.getScreenShortSide();
        return shortSide > 0 && UiUtils.getScreenLongSide() * 2 < shortSide * 3;
    }

    /**
     * Tablets and foldables, whose screens keep their layout when rotated.
     */
    public static boolean isSpecialDevice() {
        return DeviceUtilsKt.isTablet() || isFoldScreen();
    }
}
