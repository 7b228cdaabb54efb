package com.tencent.translator.utils;

import android.util.Log;

/**
 * The translator SDK's error log lines.
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
