package com.tencent.tddiag.util

import android.util.Log
import com.tencent.tddiag.protocol.LogLevel
import com.tencent.tddiag.protocol.LoggerAdapter

/**
 * The SDK's own log lines: they go to the host's LoggerAdapter once initialize set it, to logcat
 * before that.
 */
internal object LogUtil {
    @Volatile
    private var adapter: LoggerAdapter? = null

    fun setLoggerAdapter(loggerAdapter: LoggerAdapter) {
        adapter = loggerAdapter
    }

    fun d(tag: String, msg: String) = log(LogLevel.DEBUG, tag, msg, null)

    fun i(tag: String, msg: String) = log(LogLevel.INFO, tag, msg, null)

    fun e(tag: String, msg: String, t: Throwable?) = log(LogLevel.ERROR, tag, msg, t)

    private fun log(@LogLevel level: Int, tag: String, msg: String, t: Throwable?) {
        val a = adapter
        if (a != null) {
            a.log(level, tag, msg, t)
        } else if (t != null) {
            Log.e(tag, msg, t)
        } else {
            Log.i(tag, msg)
        }
    }
}
