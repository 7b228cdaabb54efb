/*
 * Converts dp to whole pixels with the system display density, rounding half up: 10dp at density
 * 1.5 gives 15.5, truncated to 15.
 */
package com.qb.qtranslator.qutil

import android.content.res.Resources

object DisplayUtils {
    fun dpToPx(dp: Int): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        return (dp * displayMetrics.density + 0.5f).toInt()
    }
}
