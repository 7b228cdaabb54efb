/*
 * Callback receiving each line printed through LooperMessageLogging on its thread.
 */
package com.tencent.wemeet.sdk.os

/**
 * see [LooperMessageLogging.addLooperMessageListeners]
 */
interface LooperMessagePrinter {
    fun messagePrintln(message: String)
}
