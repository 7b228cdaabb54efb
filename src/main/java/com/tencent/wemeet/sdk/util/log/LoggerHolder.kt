package com.tencent.wemeet.sdk.util.log

import androidx.annotation.Keep

@Keep
object LoggerHolder {
    @Keep
    var logger: ILogger = LogcatLogger()
        /**
         * Only this module assigns it directly; outside code goes through LoggerWrapper.setLogger.
         */
        internal set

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
}
