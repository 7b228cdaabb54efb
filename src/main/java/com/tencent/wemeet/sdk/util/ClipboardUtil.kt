package com.tencent.wemeet.sdk.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * The clipboard operations the native side reaches through PlatformExt.
 */
object ClipboardUtil {
    private fun manager(context: Context) = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun copyTextToClipboard(context: Context, label: String, text: String) {
        manager(context).setPrimaryClip(ClipData.newPlainText(label, text))
    }

    fun clearClipBoardContent(context: Context) {
        manager(context).clearPrimaryClip()
    }

    /**
     * The text of the first clip item, or null when the clipboard holds none.
     */
    fun getClipBoardContentFromNative(context: Context): CharSequence? {
        val clip = manager(context).primaryClip ?: return null
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context) else null
    }
}
