/*
 * Launches an http or https URI with an ACTION_VIEW intent from the application context. Unlike
 * AnyOperate it skips the resolve check, so a missing handler ends as a caught exception and a
 * false result.
 */
package com.tencent.wemeet.jnilib.base

import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

object BrowserOperate : OperateAction {
    override fun operate(uri: Uri): Boolean {
        var success = false
        try {
            ContextCompat.startActivity(
                BaseSDKContext.appContext,
                Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                null
            )
            success = true
        } catch (e: Exception) {
            LoggerHolder.w(LogTag.DEFAULT, e)
        }
        return success
    }
}
