/*
 * Converts between dp and pixels using the display density, adding 0.5 before truncation so the
 * result rounds. Example: 10 dp at density 2.625 gives 26.25, then 26.75, then 26 px.
 */
package app.ui.density

import android.content.Context

fun Context.dpToPx(dp: Float): Int  = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun Context.pxToDp(px: Float): Int = (px / resources.displayMetrics.density + 0.5f).toInt()
