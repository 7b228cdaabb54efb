/*
 * Runs the runnable at once when called on the main thread, and otherwise queues it on a handler
 * bound to the main looper.
 */
package com.qb.qtranslator.qutil

import android.os.Handler
import android.os.Looper

object MainThreadRunner {
    private val handler = Handler(Looper.getMainLooper())
    fun post(runnable: Runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }
}
