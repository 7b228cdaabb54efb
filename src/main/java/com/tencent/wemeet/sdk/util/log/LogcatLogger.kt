/*
 * Writes messages to Android logcat after the base fault and assertion handling, mapping SDK
 * levels to logcat priorities and printing any throwable's stack as a separate error-priority
 * entry.
 */
package com.tencent.wemeet.sdk.util.log

import android.util.Log

class LogcatLogger : AssertionLogger() {
    override fun log(
        level: Int, tag: String, file: String, lineNumber: Int, method: String, msg: String?, throwable: Throwable?
    ) {
        super.log(level, tag, file, lineNumber, method, msg, throwable)
        // Unmapped levels such as LEVEL_CP (5) or LEVEL_BEGIN (0) fall back to INFO.
        val logLevel = when (level) {
            ILogger.LEVEL_DEBUG -> Log.VERBOSE
            ILogger.LEVEL_INFO -> Log.INFO
            ILogger.LEVEL_WARNING -> Log.WARN
            ILogger.LEVEL_ERROR, ILogger.LEVEL_CPE -> Log.ERROR
            ILogger.LEVEL_FAULT -> Log.ASSERT
            else -> Log.INFO
        }
        Log.println(logLevel, tag, msg ?: "")
        if (throwable != null) {
            Log.e(tag, Log.getStackTraceString(throwable))
        }
    }
}
