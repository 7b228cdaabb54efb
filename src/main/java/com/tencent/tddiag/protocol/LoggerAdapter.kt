package com.tencent.tddiag.protocol

import java.io.File

/**
 * The host's logger, as the SDK sees it: it writes the SDK's lines, changes the level on colour
 * commands, flushes and names the files covering a time range.
 */
interface LoggerAdapter {
    fun log(@LogLevel level: Int, tag: String, msg: String, t: Throwable?)

    fun setColorLevel(@LogLevel level: Int)

    fun flushLog()

    /**
     * Log files written between the two times (seconds); includeCache adds the not yet flushed ones.
     */
    fun getLogFiles(startTimestamp: Long, endTimestamp: Long, includeCache: Boolean): List<File>?

    /**
     * The key the logs are encrypted with, sent along so the server can read them; null when plain.
     */
    fun getPubKey(): String?
}
