/*
 * Abstracts how native libraries are loaded. A volatile process-wide global loader defaults to
 * SYSTEM, which logs the name and calls System.loadLibrary. installLibrary returns null unless an
 * implementation overrides it.
 */
package com.tencent.wemeet.sdk.libraryloader

import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

fun interface LibraryLoader {
    fun loadLibrary(library: String)

    fun installLibrary(library: String): String? {
        return null
    }

    companion object {
        val SYSTEM = object : LibraryLoader {
            override fun loadLibrary(library: String) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "loadLibrary with SYSTEM: $library", null, "LibraryLoader.kt", "loadLibrary", 14)
                System.loadLibrary(library)
            }
        }

        /**
         * Volatile so that a loader swapped in on one thread is seen by loads on other threads.
         */
        @Volatile
        var global: LibraryLoader = SYSTEM
    }
}
