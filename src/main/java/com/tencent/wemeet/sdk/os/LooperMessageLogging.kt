/*
 * Implements android.util.Printer to count each printed line per thread and pass the line to that
 * thread's registered LooperMessagePrinter listeners. The counter and the listener lists are
 * ThreadLocal, so listeners only receive lines printed on the thread that added them.
 */
package com.tencent.wemeet.sdk.os

import android.util.Printer
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

object LooperMessageLogging : Printer {

    private val looperMessageListeners = ThreadLocal<ArrayList<LooperMessagePrinter>>()

    val currentMessageId get() = messageId.get()

    /**
     * Starts at 0 on each thread and grows by one per println, so currentMessageId counts the
     * lines printed on the calling thread.
     */
    private val messageId = LongThreadLocal(0L)

    override fun println(message: String) {
        messageId.set(messageId.get() + 1)
        // Iterating a copy lets a listener add or remove listeners during its callback without
        // concurrent modification.
        looperMessageListeners.get()?.toList()?.forEach { it.messagePrintln(message) }
    }

    private class LongThreadLocal(private val initialValue: Long) : ThreadLocal<Long>() {
        override fun get() = super.get()!!

        override fun initialValue() = initialValue

        override fun set(value: Long) {
            super.set(value)
        }
    }

    fun addLooperMessageListeners(instance: LooperMessagePrinter) {
        val listeners = looperMessageListeners.get() ?: ArrayList<LooperMessagePrinter>().also { looperMessageListeners.set(it) }
        // Each listener may only be registered once per thread
        if (listeners.contains(instance)) {
            LoggerHolder.log(ILogger.LEVEL_FAULT, LogTag.DEFAULT.name, "only add once, this add twice: $instance", null, "LooperMessageLogging.kt", "addLooperMessageListeners", 26)
            return
        }
        listeners.add(instance)
    }

    fun removeLooperMessageListeners(instance: LooperMessagePrinter) {
        val listeners = looperMessageListeners.get()
        // With no list yet, removal is silently skipped; only an existing list lacking the
        // instance logs a fault.
        if (listeners != null && !listeners.contains(instance)) {
            LoggerHolder.log(ILogger.LEVEL_FAULT, LogTag.DEFAULT.name, "remove before add: $instance", null, "LooperMessageLogging.kt", "removeLooperMessageListeners", 36)
            return
        }
        listeners?.remove(instance)
    }
}
