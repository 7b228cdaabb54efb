package com.tencent.translator.utils;

import android.util.Log;

/**
 * The translator SDK's error log lines.
 */
public class LogUtil {
    /** Whether the lines are written (ModuleManager.setDebug). */
    public static boolean debug = true;

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
