/*
 * Catch-all action that opens any URI with an ACTION_VIEW intent from the application context. It
 * launches only when some activity resolves the intent, and returns whether the launch finished
 * without an exception.
 */
package com.tencent.wemeet.jnilib.base

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

object AnyOperate : OperateAction {
    @SuppressLint("QueryPermissionsNeeded")
    override fun operate(uri: Uri): Boolean {
        var success = false
        // NEW_TASK is required because the launch comes from the application context, not from an
        // activity.
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        // On Android 11 and later, package visibility rules can make this return null unless the
        // manifest declares matching queries; false is then returned without a log entry.
        if (intent.resolveActivity(BaseSDKContext.appContext.packageManager) != null) {
            try {
                ContextCompat.startActivity(BaseSDKContext.appContext, intent, null)
                success = true
            } catch (e: Exception) {
                LoggerHolder.w(LogTag.DEFAULT, e)
            }
        }
        return success
    }
}
