/*
 * Works out which vendor ROM the device runs and its version, and keeps the last answer in shared
 * preferences. The first use of ROMs starts an asynchronous detection on the main-immediate
 * dispatcher and saves its result through RomInfoStore. Suspending callers wait on that result.
 * getRomInfoAsPossible never waits: it takes a finished result, or else detects synchronously, or
 * else returns the value saved by an earlier run. Detection checks Build.DISPLAY for Flyme, then a
 * reflective Huawei brand call for Harmony, then vendor system properties, read by reflection or
 * through a getprop subprocess.
 */
package com.tencent.wemeet.sdk.os

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.base.util.ExceptionPrinter
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import java.lang.reflect.Method
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

object ROMs : CoroutineScope by CoroutineScope(Dispatchers.Main.immediate) {

    const val ROM_HARMONY = "HARMONY"

    const val UNKNOWN = "UNKNOWN"
    const val ROM_EMUI = "EMUI"
    const val ROM_MIUI = "MIUI"
    const val ROM_FLYME = "FLYME"
    const val ROM_OPPO = "OPPO"
    const val ROM_VIVO = "VIVO"

    private const val KEY_VERSION_MIUI = "ro.miui.ui.version.name"
    private const val KEY_VERSION_EMUI = "ro.build.version.emui"
    private const val KEY_VERSION_OPPO = "ro.build.version.opporom"
    private const val KEY_VERSION_VIVO = "ro.vivo.os.version"

    /**
     * The result is stored even when it is null, and RomInfoStore.set then clears both saved keys,
     * so the fallback in getRomInfoAsPossible only sees a run that found something.
     */
    private val detectedRomInfo: Deferred<RomInfo?> = async {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "start rom detection", null, "ROMs.kt", "invokeSuspend", 32)
        RomInfoDetector.detectsRomInfo().apply {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "rom info = $this", null, "ROMs.kt", "invokeSuspend", 34)
            RomInfoStore.set(this)
        }
    }

    /**
     * The body is empty: calling it only forces the ROMs object to initialize, and that
     * initialization starts detectedRomInfo.
     */
    fun startDetection() {}

    suspend fun getDetectedRomInfo(): RomInfo? {
        return detectedRomInfo.await()
    }

    /**
     * 先取已完成的异步检测结果，否则同步检测，否则从持久化中获取上次运行的值
     */
    fun getRomInfoAsPossible(): RomInfo? {
        // getCompleted throws if detection failed. The catch has printer NONE, so it swallows the
        // error silently and falls through to synchronous detection.
        if (detectedRomInfo.isCompleted) {
            val printer = ExceptionPrinter.NONE
            try {
                return detectedRomInfo.getCompleted().also {
                    LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "detectedRomInfo: $it", null, "ROMs.kt", "getRomInfoAsPossible", 56)
                }
            } catch (e: Throwable) {
                when (printer) {
                    ExceptionPrinter.LOGCAT -> e.printStackTrace()
                    ExceptionPrinter.GLOBAL_LOGGER -> LoggerHolder.log(ILogger.LEVEL_WARNING, LogTag.DEFAULT.name, null, e, "ROMs.kt", "getRomInfoAsPossible", 55)
                    else -> {}
                }
            }
        }
        // This runs on the caller's thread and uses only the reflective checks, never the
        // subprocess, so it can return null where the asynchronous path would succeed.
        RomInfoDetector.detectsRomInfoInMainThread()?.let {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "detectsRomInfoInMainThread: $it", null, "ROMs.kt", "getRomInfoAsPossible", 61)
            return it
        }
        return getSavedRomInfo().also {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "savedRomInfo: $it", null, "ROMs.kt", "getRomInfoAsPossible", 65)
        }
    }

    fun getSavedRomInfo(): RomInfo? = RomInfoStore.get()

    data class RomInfo(
        val name: String,
        val version: String?
    )

    /**
     * The name is compared against the ROM_* constants, for example "MIUI". A null detection
     * result gives false, and the call suspends until detection finishes.
     */
    suspend fun isRom(name: String): Boolean {
        return detectedRomInfo.await()?.name == name
    }

    private object RomInfoStore {
        private const val KEY_ROM_NAME = "name"
        private const val KEY_ROM_VERSION = "version"

        /**
         * The preferences are opened when RomInfoStore is first touched, so
         * BaseSDKContext.appContext must already be set by then.
         */
        private val pref: SharedPreferences = BaseSDKContext.appContext.getSharedPreferences("rom_info", Context.MODE_PRIVATE)

        fun get(): RomInfo? {
            // The version is read only when a name was saved. A saved name with no version gives
            // RomInfo(name, null).
            return pref.getString(KEY_ROM_NAME, null)?.let { name ->
                RomInfo(
                    name,
                    pref.getString(KEY_ROM_VERSION, null)
                )
            }
        }

        /**
         * Passing null to putString removes that key, so a null info erases both entries.
         */
        fun set(info: RomInfo?) {
            pref.edit()
                .putString(KEY_ROM_NAME, info?.name)
                .putString(KEY_ROM_VERSION, info?.version)
                .apply()
        }
    }

    internal object RomInfoDetector {

        private val isHarmonyOS: Boolean by lazy {
            detectsHarmonyOS()
        }

        /**
         * Keys are tried in this order and the first non-empty value wins. If both the MIUI and
         * EMUI properties were set, the result would be MIUI.
         */
        private val romVersionKeys = arrayOf(
            KEY_VERSION_MIUI to ROM_MIUI,
            KEY_VERSION_EMUI to ROM_EMUI,
            KEY_VERSION_OPPO to ROM_OPPO,
            KEY_VERSION_VIVO to ROM_VIVO
        )

        /**
         * The property reader is passed in, so the same loop serves both the reflective lookup and
         * the subprocess lookup. A null or empty value moves on to the next key.
         */
        internal fun detectsRomInfoByGetProp(getProp: (String) -> String?): RomInfo? {
            romVersionKeys.forEach { (propName, romName) ->
                getProp(propName)?.takeIf { it.isNotEmpty() }?.let { version ->
                    return RomInfo(romName, version)
                }
            }
            return null
        }

        /**
         * 同步检测：Flyme，鸿蒙，系统属性
         */
        fun detectsRomInfoInMainThread(): RomInfo? {
            // The check is case-insensitive, so a display string such as "Flyme 9.2" matches. The
            // whole display string is kept as the version.
            if (Build.DISPLAY?.uppercase(Locale.ROOT)?.contains(ROM_FLYME) == true) {
                return RomInfo(ROM_FLYME, Build.DISPLAY)
            }
            // Computed once per process through the lazy delegate. Harmony reports UNKNOWN as its
            // version.
            if (isHarmonyOS) {
                return RomInfo(ROM_HARMONY, UNKNOWN)
            }
            detectsRomInfoByGetProp { GetProp.bySystemProperties(it) }?.let {
                return it
            }

            return null
        }

        /**
         * 异步检测：其他
         */
        suspend fun detectsRomInfo(): RomInfo? {
            detectsRomInfoInMainThread()?.let {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "detectsRomInfoInMainThread: $it", null, "ROMs.kt", "detectsRomInfo", 109)
                return it
            }
            // The getprop subprocess blocks, so it runs on the Default dispatcher, and the result
            // resumes back on the main-immediate scope.
            return withContext(Dispatchers.Default) {
                detectsRomInfoByGetProp { GetProp.bySubProcess(it) }.also {
                    LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "detectsRomInfoByGetProp: $it", null, "ROMs.kt", "invokeSuspend", 114)
                }
            }
        }

        internal fun detectsHarmonyOS(): Boolean {
            val printer = ExceptionPrinter.NONE
            val isHarmony: Boolean? = try {
                val clazz = Class.forName("com.huawei.system.BuildEx")
                val osBrand = clazz.getMethod("getOsBrand").invoke(clazz) as String?
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "huawei os brand = $osBrand", null, "ROMs.kt", "detectsHarmonyOS", 148)
                if (osBrand == null) {
                    // A null brand returns false straight away. A missing class or method throws,
                    // lands in the catch, becomes null, and ends as false.
                    return false
                }
                // The comparison ignores case, so "harmony" and "HarmonyOS" are different: only an
                // exact match apart from case counts.
                ROM_HARMONY.compareTo(osBrand, true) == 0
            } catch (e: Throwable) {
                when (printer) {
                    ExceptionPrinter.LOGCAT -> e.printStackTrace()
                    ExceptionPrinter.GLOBAL_LOGGER -> LoggerHolder.log(ILogger.LEVEL_WARNING, LogTag.DEFAULT.name, null, e, "ROMs.kt", "detectsHarmonyOS", 152)
                    else -> {}
                }
                null
            }
            return isHarmony ?: false
        }

    }

    @SuppressLint("PrivateApi")
    internal object GetProp {
        /**
         * 通过反射调用 SystemProperties.get 同步获取
         */
        fun bySystemProperties(key: String): String? {
            val printer = ExceptionPrinter.NONE
            return try {
                // If the reflective method could not be resolved, the invoke is skipped and the
                // result is null. A result that is not a String also becomes null.
                systemPropertiesGet?.invoke(null, key) as? String
            } catch (e: Throwable) {
                when (printer) {
                    ExceptionPrinter.LOGCAT -> e.printStackTrace()
                    ExceptionPrinter.GLOBAL_LOGGER -> LoggerHolder.log(ILogger.LEVEL_WARNING, LogTag.DEFAULT.name, null, e, "ROMs.kt", "bySystemProperties", 171)
                    else -> {}
                }
                null
            }
        }

        /**
         * 通过 getprop 子进程获取，读取输出的第一行
         */
        fun bySubProcess(name: String): String? {
            // Unlike the other catch blocks, this one logs failures as warnings.
            val printer = ExceptionPrinter.GLOBAL_LOGGER
            return try {
                // The key is appended to the command unquoted. Only the first output line is read,
                // and readLine gives null when getprop prints nothing.
                Runtime.getRuntime().exec("getprop $name").use { process ->
                    process.inputStream.bufferedReader().use {
                        it.readLine()
                    }
                }
            } catch (e: Throwable) {
                when (printer) {
                    ExceptionPrinter.LOGCAT -> e.printStackTrace()
                    ExceptionPrinter.GLOBAL_LOGGER -> LoggerHolder.log(ILogger.LEVEL_WARNING, LogTag.DEFAULT.name, null, e, "ROMs.kt", "bySubProcess", 177)
                    else -> {}
                }
                null
            }
        }

        /**
         * 执行 [block] 后销毁进程
         */
        private fun <R> Process?.use(block: (Process) -> R): R? {
            // A null process returns null without running the block. destroy always runs, even
            // when the block throws, and any error from destroy is swallowed.
            try {
                return this?.let(block)
            } finally {
                val printer = ExceptionPrinter.NONE
                try {
                    this?.destroy()
                } catch (e: Throwable) {
                    when (printer) {
                        ExceptionPrinter.LOGCAT -> e.printStackTrace()
                        ExceptionPrinter.GLOBAL_LOGGER -> LoggerHolder.log(ILogger.LEVEL_WARNING, LogTag.DEFAULT.name, null, e, "ROMs.kt", "use", 190)
                        else -> {}
                    }
                }
            }
        }

        /**
         * This is resolved once. On failure the stack trace is printed and null is cached, so
         * every later bySystemProperties call returns null.
         */
        private val systemPropertiesGet: Method? by lazy {
            try {
                Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

    }

}
