/*
 * Logger base that runs the inherited AssertionLogger.log and then passes the same event to the
 * subclass's writeLog. The event is carried in a params object that is reused per thread: the
 * ThreadLocal calls createParams once per thread, and each log call from that thread overwrites
 * its fields before writeLog. writeLog therefore must not keep the params object beyond the call.
 */
package com.tencent.wemeet.sdk.appcommon

import android.util.Log
import com.tencent.wemeet.sdk.util.log.AssertionLogger

abstract class WmpLoggerBase<T : WmpLoggerBase.LogParams> : AssertionLogger() {
    interface LogParams {
        var level: Int
        var src: String
        var line: Int
        var func: String
        var content: String
    }

    override fun log(
        level: Int,
        tag: String,
        file: String,
        line: Int,
        method: String,
        content: String?,
        throwable: Throwable?
    ) {
        @Suppress("DEPRECATION")
        super.log(level, tag, file, line, method, content, throwable)

        val content = composeContent(content, throwable)
        val params = paramsLocals.get() ?: return
        params.level = level
        params.src = file
        params.line = line
        params.func = method
        params.content = content
        writeLog(params)
    }

    /**
     * With both a message and a throwable, the result is the message, a newline and the stack
     * trace. A throwable alone gives just the trace, and neither gives an empty string.
     */
    private fun composeContent(s: String?, e: Throwable?): String {
        fun Throwable.asContent(): String = Log.getStackTraceString(this)

        return when {
            s != null && e != null -> "$s\n${e.asContent()}"
            e != null -> e.asContent()
            else -> s ?: ""
        }
    }

    private val paramsLocals = object : ThreadLocal<T>() {
        override fun initialValue(): T {
            return createParams()
        }
    }

    internal abstract fun createParams(): T

    internal abstract fun writeLog(params: T)
}
