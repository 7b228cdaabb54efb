/*
 * Logs the device's free memory at debug level, both in MiB and as a percentage of total memory,
 * using the activity service reached through the given Context.
 */
package com.tencent.tar.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class DebugUtils {
    public final static String TAG = DebugUtils.class.getSimpleName();

    public static void printMemoryUsage(Context context){
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        // Dividing by a double keeps the fraction of a MiB, so 1,572,864 bytes logs 1.5, not
        // 1.0.
        double available = memoryInfo.availMem / (1024.0 * 1024);
        // Casting totalMem to double makes the long division fractional: 3 GiB free of 4 GiB gives
        // 75.0 rather than 0.
        double percentAvail = memoryInfo.availMem / (double)memoryInfo.totalMem * 100.0;

        Log.d(TAG, "MemoryUsage: available=" + available + ", percentAvail=" + percentAvail);
    }
}
