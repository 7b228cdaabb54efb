/*
 * Reports fault-level messages to the platform and can turn them into assertion failures, but only
 * while BaseSDKContext has debug logging enabled; concrete loggers call super.log first, then
 * write the message themselves.
 */
package com.tencent.wemeet.sdk.util.log

import android.util.Log
import com.tencent.wemeet.sdk.base.PlatformCallback
import com.tencent.wemeet.sdk.base.app.BaseSDKContext

/**
 * 只有开启 Debug 日志（isDebugLogEnabled）之后，才会上报 fault 日志并使用断言能力。
 */
abstract class AssertionLogger : ILogger {

    /**
     * 是否需要直接抛出AssertionError
     */
    @Volatile
    var assertionEnabled = false

    override fun log(
        level: Int,
        tag: String,
        file: String,
        lineNumber: Int,
        method: String,
        msg: String?,
        throwable: Throwable?
    ) {
        val sdkContext = BaseSDKContext
        // Only levels at or below LEVEL_FAULT (1) qualify, so LEVEL_ERROR (3) never reports or
        // asserts here.
        if (sdkContext.isDebugLogEnabled && level <= ILogger.LEVEL_FAULT) {
            // 上报 fault 日志
            val platform: PlatformCallback? = sdkContext.platform
            if (platform != null) {
                val except = Throwable(msg)
                platform.onLogFaultEvent(
                    LogFaultEvent(
                        src = file,
                        line = lineNumber,
                        msg = msg ?: "",
                        stack = Log.getStackTraceString(except)
                    )
                )
            }

            // 触发断言
            if (assertionEnabled) {
                // Thrown after reporting, so the platform still gets the event; a subclass's own
                // output after super.log is then skipped.
                throw AssertionError(msg)
            }
        }
    }
}
