/*
 * Reports a tablet only on Android 10 (API 29) or later, when the system's smallest screen width
 * is at least 600dp.
 */
package com.qb.qtranslator.qutil

import android.content.res.Resources
import android.os.Build

fun isTablet(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        return false
    }
    return Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}
