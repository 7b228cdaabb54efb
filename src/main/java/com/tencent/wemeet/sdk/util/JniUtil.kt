/*
 * Receives exceptions reported from the native layer, logs them, passes them to an optional hook
 * and rethrows them.
 */
package com.tencent.wemeet.sdk.util

import androidx.annotation.Keep
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

@Keep
object JniUtil {
    var onJniPendingException: ((Throwable) -> Unit)? = null

    @Suppress("unused")
    @JvmStatic
    fun onPendingException(ex: Throwable) {
        ex.printStackTrace()
        LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "onPendingException", ex, "JniUtil.kt", "onPendingException", 14)
        onJniPendingException?.invoke(ex)
        // Because the exception is rethrown, the hook cannot suppress it.
        throw ex
    }
}
