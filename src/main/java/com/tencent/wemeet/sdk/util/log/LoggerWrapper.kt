/*
 * Lets outside code swap the logger and log with a caller location read from the thread stack.
 */
package com.tencent.wemeet.sdk.util.log

import androidx.annotation.Keep

@Keep
object LoggerWrapper {
    @Keep
    fun setLogger(logger: ILogger?) {
        // Null installs a new LogcatLogger, so the holder never holds null.
        LoggerHolder.logger = logger ?: LogcatLogger()
    }

    @Keep
    fun logRaw(level: Int, tag: String, msg: String, throwable: Throwable? = null, stackIndex: Int) {
        // stackIndex picks a frame from getStackTrace's top; an index past the end throws.
        val caller = Thread.currentThread().stackTrace[stackIndex]
        LoggerHolder.log(level, tag, msg, throwable, caller.fileName, caller.methodName, caller.lineNumber)
    }
}
