/*
 * Holds the process-wide logger and routes every call into it; it starts as a LogcatLogger and can
 * be replaced only from inside the module, for example through LoggerWrapper.setLogger.
 */
package com.tencent.wemeet.sdk.util.log

import androidx.annotation.Keep

@Keep
object LoggerHolder {
    @Keep
    var logger: ILogger = LogcatLogger()
        internal set

    /**
     * The marked location parameters are filled at build time; callers here pass placeholders for
     * that step.
     */
    @JvmStatic
    fun log(
        level: Int,
        tag: String,
        msg: String?,
        throwable: Throwable?,
        @InjectFileName fileName: String,
        @InjectMethodName methodName: String,
        @InjectLineNumber lineNumber: Int,
    ) {
        logger.log(level, tag, fileName, lineNumber, methodName, msg, throwable)
    }

    /**
     * Shorthands take a LogTag and pass its name, with placeholder location values.
     */
    @JvmStatic
    fun i(tag: LogTag, msg: String) {
        log(ILogger.LEVEL_INFO, tag.name, msg, null, INVALID_FILE_NAME, INVALID_METHOD_NAME, INVALID_LINE_NUMBER)
    }

    @JvmStatic
    fun w(tag: LogTag, msg: String, throwable: Throwable? = null) {
        log(ILogger.LEVEL_WARNING, tag.name, msg, throwable, INVALID_FILE_NAME, INVALID_METHOD_NAME, INVALID_LINE_NUMBER)
    }

    @JvmStatic
    fun w(tag: LogTag, throwable: Throwable) {
        log(ILogger.LEVEL_WARNING, tag.name, null, throwable, INVALID_FILE_NAME, INVALID_METHOD_NAME, INVALID_LINE_NUMBER)
    }
}
