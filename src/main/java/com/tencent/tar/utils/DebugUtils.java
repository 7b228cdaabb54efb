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

        // Long division truncates to whole MiB before widening, so 1,572,864 bytes logs 1.0, not
        // 1.5.
        double available = memoryInfo.availMem / (1024 * 1024);
        // Casting totalMem to double keeps the fraction that long division would lose.
        double percentAvail = memoryInfo.availMem / (double)memoryInfo.totalMem * 100.0;

        Log.d(TAG, "MemoryUsage: available=" + available + ", percentAvail=" + percentAvail);
    }
}
