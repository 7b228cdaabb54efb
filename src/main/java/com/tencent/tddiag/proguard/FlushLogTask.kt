/*
 * Flushes the logger adapter; a failure is rethrown unless DebugFlags.isDebuggable is exactly
 * false, then only printed.
 */
package com.tencent.tddiag.proguard

internal class FlushLogTask : Runnable {
    override fun run() {
        try {
            DiagCore.loggerAdapter.flushLog()
        } catch (e: Throwable) {
            if (DebugFlags.isDebuggable != false) {
                throw e
            } else {
                e.printStackTrace()
            }
        }
    }
}
