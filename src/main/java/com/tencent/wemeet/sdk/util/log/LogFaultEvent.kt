/*
 * Fault report given to the platform: file, line, message, stack text.
 */
package com.tencent.wemeet.sdk.util.log

data class LogFaultEvent(
    val src: String,
    val line: Int,
    val msg: String,
    val stack: String
)
