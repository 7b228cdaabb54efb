/*
 * Exposes two static entry points that @Keep protects from shrinking. One hands a URI string to
 * OperateManager for dispatch. The other reports the default locale as a language tag, falling
 * back to an empty string.
 */
package com.tencent.wemeet.jnilib.base

import androidx.annotation.Keep

import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

import java.util.Locale

@Keep
object AndroidProviderImpl {
    @JvmStatic
    fun innerOpen(scheme: String) : Boolean {
        LoggerHolder.i(LogTag.DEFAULT, "inner open: $scheme")
        // The chain accepts every URI, and each action catches its own exceptions, so a failed
        // launch comes back as false rather than as a throw.
        return OperateManager.process(scheme)
    }
    @JvmStatic
    fun innerGetSystemLanguage(): String {
        LoggerHolder.i(LogTag.DEFAULT, "innerGetSystemLanguage")
        try {
            val language = Locale.getDefault().toLanguageTag()

            if (language.isNullOrEmpty()) {
                LoggerHolder.w(LogTag.DEFAULT, "Failed to get system language. toLanguageTag() returned null or empty.")
                return ""
            }

            return language
        } catch (e: Exception) {
            LoggerHolder.w(LogTag.DEFAULT, "An unexpected error occurred while getting system language.", e)
            return ""
        }
    }
}
