/*
 * Runs a block and swallows any Throwable, returning null instead, with optional reporting to
 * logcat or the global logger.
 */
package com.tencent.wemeet.sdk.base.util

import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

inline fun <R> ignoresException(printer: ExceptionPrinter = ExceptionPrinter.NONE, action: () -> R): R? {
    return try {
        action()
    } catch (t: Throwable) {
        // NONE and any other printer value report nothing.
        when(printer) {
            ExceptionPrinter.LOGCAT -> t.printStackTrace()
            ExceptionPrinter.GLOBAL_LOGGER -> LoggerHolder.log(ILogger.LEVEL_WARNING, LogTag.DEFAULT.name, null, t, "Exceptions.kt", "ignoresException", 19)
            else -> {}
        }

        // A block that itself returns null gives the same result, so callers cannot tell the two
        // apart.
        null
    }
}
