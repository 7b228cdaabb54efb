package util

import android.view.View

/** Shows or hides a view; hidden views give up their space. */
object ViewVisibilityUtil {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
