/*
 * Reads a stream fully into a String, and closes streams while swallowing any IOException.
 */
package com.tencent.wemeet.sdk.util

import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object IOUtil {
    @JvmStatic
    fun readInputStream(inputStream: InputStream): String {
        val sb = StringBuilder()
        var reader: BufferedReader? = null
        try {
            // Decodes with the platform default charset and appends lines without their line
            // breaks, so "a\nb" becomes "ab". An IOException stops reading and the partial text is
            // returned.
            reader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            do {
                line = reader.readLine()
                if (line != null) {
                    sb.append(line)
                }
            } while (line != null)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            reader?.let { safelyClose(it) }
            // Both the reader and the underlying stream are closed, even after a failure.
            safelyClose(inputStream)
        }
        return sb.toString()
    }

    @JvmStatic
    fun safelyClose(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
