/*
 * Opens a file: URI by converting it through FileProviderWrapper and launching ACTION_VIEW with a
 * MIME type guessed from the extension.
 */
package com.tencent.wemeet.jnilib.base

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.core.content.ContextCompat
import androidx.core.net.toFile

import com.tencent.wemeet.jnilib.FileProviderWrapper
import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

object FileOperate : OperateAction {
    override fun operate(uri: Uri): Boolean {
        var success = false
        try {
            // setDataAndType replaces the original file: data with the converted URI, which is
            // null when no provider is set. The read and write grant flags apply to that converted
            // URI.
            ContextCompat.startActivity(
                BaseSDKContext.appContext, Intent(Intent.ACTION_VIEW, uri).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                ).setDataAndType(
                    FileProviderWrapper.getUriFromFile(
                        BaseSDKContext.appContext,
                        uri.toFile()
                    ),
                    // the intent type must be a MIME type, not a bare file extension
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString())?.let {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
                    } ?: "*/*"
                ), null
            )
            success = true
        } catch (e: Exception) {
            LoggerHolder.w(LogTag.DEFAULT, e)
        }
        return success
    }

}
