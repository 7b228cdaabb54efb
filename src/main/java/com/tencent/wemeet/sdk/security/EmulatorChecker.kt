/*
 * Decides whether the app is running on an emulator through the public suspend extension
 * isEmulator. It runs a scored basic check first and a file-based advanced check second, and
 * returns true as soon as either reports an emulator. The basic check returns at once on a strong
 * Build or operator match. Otherwise it adds one point per weak signal and ten per strong signal,
 * and reports an emulator when the total exceeds MIN_PROPERTIES_THRESHOLD. The advanced check
 * looks for known emulator files and QEMU driver names. An Exception thrown anywhere inside is
 * logged and turns the result into false.
 */
package com.tencent.wemeet.sdk.security

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.opengl.GLES20
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import com.tencent.wemeet.sdk.util.IOUtil
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * checkQEmuDrivers scans only this many leading bytes of each /proc file, so a driver name that
 * appears past byte 1024 is not seen.
 */
private const val BYTE_ARRAY_SIZE = 1024

/**
 * 最低阈值，超过该阈值代表为模拟器
 */
private const val MIN_PROPERTIES_THRESHOLD = 3

/**
 * 命中以下用例增加阈值
 *
 * 1. /sdcard/windows/BstSharedFolder
 * 2. CPU 不是从真机读取
 */
private const val RATING_ADD_TEN = 10

/**
 * Compared with strict less-than in getSensorNumber, so a device reporting 9 sensors scores a
 * point and one reporting 10 does not.
 */
private const val SENSOR_MIN_PROPERTIES_THRESHOLD = 10

/**
 * Ends each command written to the shell in execCmd and joins the captured output lines.
 */
private val LINE_SEP: String = System.getProperty("line.separator")
/**
 * Matched as plain substrings against the leading bytes of /proc/tty/drivers and /proc/cpuinfo.
 */
private val QEMU_DRIVERS = arrayOf("goldfish")
/**
 * Absolute socket paths; checkFiles only tests that they exist and never opens them.
 */
private val GENY_FILES = arrayOf("/dev/socket/genyd", "/dev/socket/baseband_genyd")
private val PIPES = arrayOf("/dev/socket/qemud", "/dev/qemu_pipe")
/**
 * These are bare file names, so File(it).exists() resolves them against the process's current
 * working directory.
 */
private val X86_FILES = arrayOf(
    "ueventd.android_x86.rc",
    "x86.prop",
    "ueventd.ttVM_x86.rc",
    "init.ttVM_x86.rc",
    "fstab.ttVM_x86",
    "fstab.vbox86",
    "init.vbox86.rc",
    "ueventd.vbox86.rc"
)
/**
 * Also bare names, resolved the same way as X86_FILES.
 */
private val ANDY_FILES = arrayOf("fstab.andy", "ueventd.andy.rc")

private val NOX_FILES = arrayOf("fstab.nox", "init.nox.rc", "ueventd.nox.rc")

/**
 * 高级模式判断
 */
private suspend fun checkAdvanced(): Boolean = withContext(Dispatchers.Default) {
    // The checks run in a fixed order and the first group that matches logs its name and ends the
    // chain, so later groups are never evaluated once one hits.
    LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkAdvanced", null, "EmulatorChecker.kt", "invokeSuspend", 128)

    if (checkFiles(GENY_FILES)) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkFiles(GENY_FILES)", null, "EmulatorChecker.kt", "invokeSuspend", 130)
        true
    } else if (checkFiles(ANDY_FILES)) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkFiles(ANDY_FILES)", null, "EmulatorChecker.kt", "invokeSuspend", 135)
        true
    } else if (checkFiles(NOX_FILES)) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkFiles(NOX_FILES)", null, "EmulatorChecker.kt", "invokeSuspend", 140)
        true
    } else if (checkQEmuDrivers) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkQEmuDrivers", null, "EmulatorChecker.kt", "invokeSuspend", 145)
        true
    } else if (checkFiles(PIPES)) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkFiles(PIPES)", null, "EmulatorChecker.kt", "invokeSuspend", 150)
        true
    } else if (checkFiles(X86_FILES)) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkFiles(X86_FILES)", null, "EmulatorChecker.kt", "invokeSuspend", 155)
        true
    } else false
}

/**
 * 基础模式判断
 *
 * @param context [Context]
 * @return [Boolean]
 */
@SuppressLint("DefaultLocale") private suspend fun checkBasic(context: Context): Boolean =
    withContext(Dispatchers.IO) {
        // A device-info match is decisive: the method returns true before any scoring, so none of
        // the weighted checks below run.
        if (checkDeviceInfo(context)) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkDeviceInfo", null, "EmulatorChecker.kt", "invokeSuspend", 166)
            return@withContext true
        }
        // Weak signals add 1 and strong signals add RATING_ADD_TEN; for example, three missing
        // features give 3 (not an emulator), while four give 4 (emulator).
        var rating = 0
        // 传感器数量阈值
        if (getSensorNumber(context)) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "getSensorNumber", null, "EmulatorChecker.kt", "invokeSuspend", 174)
            // Fewer than SENSOR_MIN_PROPERTIES_THRESHOLD sensors counts as one weak point; an
            // unavailable SensorManager scores nothing.
            rating++
        }
        // 相机
        if (!supportCamera(context)) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "supportCamera", null, "EmulatorChecker.kt", "invokeSuspend", 179)
            // supportCamera and the two feature checks below report support, so the point is added
            // on their negation.
            rating++
        }
        // 蓝牙
        if (!supportBluetooth(context)) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "supportBluetooth", null, "EmulatorChecker.kt", "invokeSuspend", 184)
            rating++
        }
        // 闪光灯
        if (!supportCameraFlash(context)) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "supportCameraFlash", null, "EmulatorChecker.kt", "invokeSuspend", 189)
            rating++
        }
        // 光线传感器
        if (!hasLightSensor(context)) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "hasLightSensor", null, "EmulatorChecker.kt", "invokeSuspend", 194)
            rating++
        }
        // 产品
        if (checkProduct()) {
            rating++
        }
        // 制造商
        if (checkManufacturer()) {
            rating++
        }
        // 品牌
        if (checkBrand()) {
            rating++
        }
        // 设备
        if (checkDevice()) {
            rating++
        }
        // 型号
        if (checkModel()) {
            rating++
        }
        // 硬件
        if (checkHardware()) {
            rating++
        }
        // eth0网卡
        if (hasEth0Interface()) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "hasEth0Interface", null, "EmulatorChecker.kt", "invokeSuspend", 225)
            rating++
        }
        // Both conditions must hold for this single point; the package lookup runs only when the
        // class is present.
        if (hasTaintClass() && hasAppAnalysisPackage(context)) {
            rating++
        }
        // openGL检测
        if (checkOpenGLIgnore()) {
            // When glGetString throws, the renderer check is skipped entirely and adds nothing.
            LoggerHolder.log(
                ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "CheckOpenGL Ignore,Because GLES20.glGetString Not Support", null,
                "EmulatorChecker.kt", "invokeSuspend", 234
            )
        } else if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            // The renderer check is also skipped on API level 28 (P); a match adds ten, which on
            // its own already exceeds the threshold.
            if (checkOpenGL()) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkOpenGL", null, "EmulatorChecker.kt", "invokeSuspend", 237)
                rating += RATING_ADD_TEN
            }
        }
        // 猴子模拟
        if (isUserAMonkey()) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "isUserAMonkey", null, "EmulatorChecker.kt", "invokeSuspend", 244)
            // A monkey test run counts as a strong signal, so it alone marks the device as an
            // emulator.
            rating += RATING_ADD_TEN
        }
        // The shell and /proc reads below run on the Default dispatcher. withContext suspends
        // until its block finishes, so the captured rating is updated before the comparison that
        // follows.
        withContext(Dispatchers.Default) {
            // 共享目录 sdcard/windows/BstSharedFolder 存在
            if (checkShareFolder()) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkShareFolder", null, "EmulatorChecker.kt", "invokeSuspend", 250)
                rating += RATING_ADD_TEN
            }
            // 判断CPU信息是否来自非真机
            if (checkIsNotRealPhone()) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkIsNotRealPhone", null, "EmulatorChecker.kt", "invokeSuspend", 255)
                rating += RATING_ADD_TEN
            }
            // 判断cpu是否为x86
            if (checkCpuAbiX86()) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkCpuAbiX86", null, "EmulatorChecker.kt", "invokeSuspend", 260)
                rating += RATING_ADD_TEN
            }
        }
        // Strict greater-than: any single +10 signal gives at least 10 > 3, while weak signals
        // need at least four hits.
        rating > MIN_PROPERTIES_THRESHOLD
    }

/**
 * Shells out to getprop without root; if the shell fails, successMsg is empty and the result is
 * false. The substring test also matches x86_64.
 */
internal fun checkCpuAbiX86(): Boolean {
    val commands = arrayOf("getprop ro.product.cpu.abi")
    val result = execCmd(commands, isRoot = false, needResultMsg = true)
    return result.successMsg.contains("x86")
}

/**
 * 品牌
 *
 * @return [Boolean]
 */
private fun checkBrand(): Boolean {
    // Only the "android" comparison ignores case; the other brand names and "Andy" must match case
    // exactly.
    val brand = Build.BRAND
    if (brand == "generic" || brand.lowercase(Locale.getDefault()) == "android" || brand == "generic_arm64" || brand == "generic_x86" || brand == "generic_x86_64"
        || brand == "TTVM" || brand.contains("Andy")
    ) {
        return true
    }
    return false
}

/**
 * 设备
 *
 * @return [Boolean]
 */
private fun checkDevice(): Boolean {
    // Substring tests are case-sensitive, so "nox" does not match "Nox", and any device name
    // containing "x86" scores.
    val device = Build.DEVICE
    if (device == "generic" || device == "generic_arm64" || device == "generic_x86" || device == "generic_x86_64" || device == "vbox86p"
        || device.contains("Andy")
        || device.contains("ttVM_Hdragon")
        || device.contains("Droid4X")
        || device.contains("nox")
        || device.contains("x86")
        || device.contains("aries")
    )
        return true
    return false
}

@SuppressLint("DefaultLocale")
private fun checkDeviceInfo(context: Context): Boolean {
    // Any one of these conditions returns true, which checkBasic treats as a definite emulator
    // without scoring. The condition also queries the telephony service through
    // checkNetworkOperatorName.
    val model = Build.MODEL
    val brand = Build.BRAND
    val hardware = Build.HARDWARE
    val product = Build.PRODUCT
    if (model.contains("google_sdk")
        || model.lowercase(Locale.getDefault()).contains("droid4x")
        || model.contains("Emulator")
        || model.contains("Android SDK built for x86")
        //genymotion
        || Build.MANUFACTURER.contains("Genymotion")
        || hardware == "goldfish" || hardware == "vbox86"
        || product == "sdk" || product == "google_sdk" || product == "sdk_x86" || product == "vbox86p"
        || Build.BOARD.lowercase(Locale.getDefault()).contains("nox")
        || Build.BOOTLOADER.lowercase(Locale.getDefault()).contains("nox")
        || hardware.lowercase(Locale.ROOT).contains("nox")
        || product.lowercase(Locale.ROOT).contains("nox")
        //系统版本非真机的编译版本
        || Build.HOST.contains("Droid4x-BuildStation")
        || Build.MANUFACTURER.startsWith("iToolsAVM")
        || Build.DEVICE.startsWith("iToolsAVM")
        || model.startsWith("iToolsAVM")
        || brand.startsWith("generic") || hardware.startsWith("vbox86")
        || checkNetworkOperatorName(context)
    ) {
        return true
    }

    // Evaluated only when the big condition above was false; it needs both BRAND and DEVICE to
    // start with "generic", or PRODUCT to equal "google_sdk".
    val contains = Build.BRAND.startsWith("generic") &&
            Build.DEVICE.startsWith("generic")
    return contains || "google_sdk" == Build.PRODUCT
}

/**
 * 是否存在非法文件
 *
 * @param names 文件名集合
 * @return [Boolean]
 */
private fun checkFiles(names: Array<String>): Boolean {
    // True as soon as one path exists; an empty array gives false, and files are only tested for
    // existence, never read.
    return names.any { File(it).exists() }
}

/**
 * 硬件
 *
 * @return [Boolean]
 */
private fun checkHardware(): Boolean {
    // "ranchu", "goldfish" and "vbox86" must match exactly, while the nox and x86 names are
    // case-sensitive substrings.
    val hardware = Build.HARDWARE
    if (hardware == "ranchu" || hardware == "goldfish" || hardware == "vbox86" || hardware.contains("nox") || hardware.contains(
            "android_x86"
        ) || hardware.contains("ttVM_x86")
    ) {
        return true
    }
    return false
}

/**
 * 判断CPU信息是否来自非真机
 *
 * @return [Boolean]
 */
internal fun checkIsNotRealPhone(): Boolean {
    // readCpuInfo returns an empty string when the read fails, and that case is reported as a real
    // phone, not as an emulator.
    val cpuInfo = readCpuInfo().lowercase(Locale.getDefault())
    if (cpuInfo.isEmpty()) return false
    return cpuInfo.contains("intel") || cpuInfo.contains("amd")
}

/**
 * 制造商
 *
 * @return [Boolean]
 */
private fun checkManufacturer(): Boolean {
    // "unknown" must match exactly; "MIT", "Andy", "nox" and "TiantianVM" are case-sensitive
    // substrings anywhere in the manufacturer string.
    val manufacturer = Build.MANUFACTURER
    if (manufacturer == "unknown" || manufacturer == "Genymotion"
        || manufacturer.contains("Andy") || manufacturer.contains("MIT") || manufacturer.contains(
            "nox"
        ) || manufacturer.contains("TiantianVM")
    ) {
        return true
    }
    return false
}

/**
 * 取用户设备型号
 *
 * @return [Boolean]
 */
private fun checkModel(): Boolean {
    val model: String = Build.MODEL
    // Mixes exact model names with substring tests; "Emulator", "Droid4X", "TiantianVM" and "Andy"
    // match anywhere in the model.
    if (model == "sdk" || model == "Android SDK built for arm64" || model == "Android SDK built for armv7" || model == "Android SDK built for x86" || model == "Android SDK built for x86_64" || model.contains(
            "Emulator"
        ) || model == "google_sdk"
        || model.contains("Droid4X")
        //天天模拟器
        || model.contains("TiantianVM")
        || model.contains("Andy")
    )
        return true
    return false
}

/**
 * 运营商
 *
 * @return [Boolean]
 */
private fun checkNetworkOperatorName(context: Context): Boolean {
    // If the service is missing or not a TelephonyManager, or the operator name is null, the
    // safe-call chain yields null and the comparison is false.
    return "android" == (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName?.lowercase(
        Locale.getDefault()
    )
}

/**
 * True where GLES20.glGetString can't be called at all (no GL library in the process).
 */
private fun checkOpenGLIgnore(): Boolean = try {
    // Called on whatever thread runs checkBasic. Catching Throwable means that linkage errors as
    // well as exceptions are reported as "ignore GL".
    GLES20.glGetString(GLES20.GL_RENDERER)
    false
} catch (e: Throwable) {
    true
}

private fun checkOpenGL(): Boolean {
    // A null renderer string scores nothing; "Bluestacks" and "Translator" are case-sensitive
    // substrings.
    val openGLType = GLES20.glGetString(GLES20.GL_RENDERER)
    return if (openGLType != null) {
        if (openGLType.contains("Bluestacks") || openGLType.contains("Translator")) {
            true
        } else false
    } else false
}

/**
 * 产品
 *
 * @return [Boolean]
 */
private fun checkProduct(): Boolean {
    val product = Build.PRODUCT
    // The broad contains("sdk") test matches any product name with "sdk" in it, in addition to the
    // exact names listed.
    if (product == "sdk_x86_64" || product == "sdk_google_phone_x86" || product == "sdk_google_phone_x86_64" || product == "sdk_google_phone_arm64" || product == "vbox86p" || product.contains(
            "sdk"
        ) || product.contains("Andy") || product.contains("ttVM_Hdragon")
        || product.contains("google_sdk") || product.contains("Droid4X") || product.contains("nox") || product.contains(
            "sdk_x86"
        ) || product.contains("sdk_google") || product.contains("vbox86p")
        || product.contains("aries")
    ) {
        return true
    }
    return false
}

/**
 * 判断模拟器共享文件夹
 */
internal fun checkShareFolder(): Boolean {
    // Builds <external storage>/windows/BstSharedFolder and reports true only if that path exists;
    // only a NullPointerException is caught.
    try {
        // 默认共享文件夹判断
        val file = File(
            Environment.getExternalStorageDirectory()
                .toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder"
        )
        if (file.exists()) return true
    } catch (e: NullPointerException) {
        LoggerHolder.log(
            ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "checkShareFolder: " + e.message, null, "EmulatorChecker.kt",
            "checkShareFolder", 516
        )
    }
    return false
}

/**
 * Starts "su" or "sh", writes each command followed by a line separator, sends exit and waits for
 * the exit code. When needResultMsg is set, it then reads stdout and stderr in full. The exit code
 * is -1 if the command list is null or empty, or if exec fails.
 */
private fun execCmd(
    commands: Array<out String?>?,
    isRoot: Boolean,
    needResultMsg: Boolean
): CommandResult {
    var result = -1
    var successMsg: StringBuilder? = null
    var errorMsg: StringBuilder? = null
    if (commands.isNullOrEmpty()) return CommandResult(
        result,
        "",
        ""
    )
    var edReader: BufferedReader? = null
    var os: DataOutputStream? = null
    var process: Process? = null
    var suc: BufferedReader? = null

    try {
        process = Runtime.getRuntime().exec(
            if (isRoot) {
                "su"
            } else {
                "sh"
            }
        )
        // Runtime.exec either returns a Process or throws, so the non-null assertion holds once
        // exec has returned.
        os = DataOutputStream(process!!.outputStream)

        for (command in commands) {
            // Null entries are skipped rather than written, so they neither fail the run nor send
            // an empty line.
            if (command == null) continue
            os.write(command.toByteArray())
            os.writeBytes(LINE_SEP)
            os.flush()
        }
        // Sending exit makes the shell terminate, which lets waitFor return after the commands
        // have run.
        os.writeBytes("exit$LINE_SEP")
        os.flush()
        result = process.waitFor()
        if (needResultMsg) {
            successMsg = StringBuilder()
            errorMsg = StringBuilder()
            suc = BufferedReader(InputStreamReader(process.inputStream, StandardCharsets.UTF_8))
            edReader = BufferedReader(InputStreamReader(process.errorStream, StandardCharsets.UTF_8))
            successMsg.append(suc.readLines().joinToString(LINE_SEP))
            errorMsg.append(edReader.readLines().joinToString(LINE_SEP))
        }
    } catch (e: Exception) {
        // Any Exception is swallowed, so callers see the default -1 or the real exit code with
        // empty or partial messages, never an error.
        e.printStackTrace()
    } finally {
        // Streams are closed and the process destroyed on every path, including the early-failure
        // one where some of them are still null.
        os?.let { IOUtil.safelyClose(it) }
        edReader?.let { IOUtil.safelyClose(it) }
        suc?.let { IOUtil.safelyClose(it) }
        process?.destroy()
    }
    return CommandResult(
        result,
        successMsg?.toString() ?: "",
        errorMsg?.toString() ?: ""
    )
}

/**
 * 检测是否存在已知的QEMU驱动
 *
 * @return [Boolean]
 */
private val checkQEmuDrivers: Boolean
    get() {
        // Each readable file is checked in turn, and true is returned on the first driver name
        // found.
        val files = arrayOf(File("/proc/tty/drivers"), File("/proc/cpuinfo"))
        for (file in files) {
            if (file.exists() && file.canRead()) {
                // Bytes that are never filled stay zero and become NUL characters in content,
                // which cannot create a false substring match.
                val bytes = ByteArray(BYTE_ARRAY_SIZE)
                var fis: FileInputStream? = null
                try {
                    fis = FileInputStream(file)
                    fis.read(bytes)
                    fis.close()
                } catch (e: FileNotFoundException) {
                    // On a read failure the zeroed buffer is still scanned, which gives no match
                    // for that file, and the loop moves on to the next one.
                    LoggerHolder.log(
                        ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "file not found: " + e.message, null, "EmulatorChecker.kt",
                        "getCheckQEmuDrivers", 379
                    )
                } catch (e: IOException) {
                    LoggerHolder.log(
                        ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "io exception: " + e.message, null, "EmulatorChecker.kt",
                        "getCheckQEmuDrivers", 381
                    )
                } finally {
                    fis?.close()
                }
                // The bytes are decoded as UTF-8, so a multi-byte character cut at the 1024-byte
                // limit decodes to a replacement character without throwing.
                val content = String(bytes, charset = Charsets.UTF_8)
                for (drivers in QEMU_DRIVERS) {
                    if (content.contains(drivers)) {
                        return true
                    }
                }
            }
        }
        return false
    }

/**
 * 传感器数量
 *
 * @return [Boolean]
 */
private fun getSensorNumber(context: Context): Boolean {
    // 传感器阈值：<10
    val sm = context.getSystemService(Context.SENSOR_SERVICE)
    // The type check also covers a null service, which returns false and adds no point.
    return if (sm is SensorManager) {
        sm.getSensorList(Sensor.TYPE_ALL).size < SENSOR_MIN_PROPERTIES_THRESHOLD
    } else {
        false
    }
}

/**
 * 是否包含org.appanalysis应用程序分析工具
 *
 * @return [Boolean]
 */
private fun hasAppAnalysisPackage(context: Context): Boolean {
    // Delegates to the installer lookup, so true means the package manager knows the package name.
    return hasPackageNameInstalled(context, "org.appanalysis")
}

/**
 * 是否包含eth0网卡
 *
 * @return [Boolean]
 */
private fun hasEth0Interface(): Boolean {
    try {
        // getNetworkInterfaces can return null when the device has no interfaces, and that case
        // falls through to false.
        val interfaces = NetworkInterface.getNetworkInterfaces()
        if (interfaces != null) {
            while (interfaces.hasMoreElements()) {
                // The name must be exactly "eth0"; the method returns on the first match.
                if (interfaces.nextElement().name == "eth0") {
                    return true
                }
            }
        }
    } catch (e: SocketException) {
        LoggerHolder.log(
            ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "eth0 not found: " + e.message, null, "EmulatorChecker.kt",
            "hasEth0Interface", 465
        )
    }
    return false
}

/**
 * 光线传感器
 *
 * @return [Boolean]
 */
private fun hasLightSensor(context: Context): Boolean {
    // 避免空指针
    val sm = context.getSystemService(Context.SENSOR_SERVICE)
    return if (sm is SensorManager) {
        // getDefaultSensor returns null when there is no light sensor, so false here adds a point
        // in checkBasic.
        sm.getDefaultSensor(Sensor.TYPE_LIGHT) != null
    } else {
        false
    }
}

/**
 * 是否已经安装包名为name的应用程序
 *
 *
 * 如果该应用程序不存在返回FALSE
 *
 * @param name 判断包名字
 * @return [Boolean]
 */
private fun hasPackageNameInstalled(context: Context, name: String?): Boolean {
    // getInstallerPackageName throws IllegalArgumentException for a package that is not installed,
    // so reaching the next line means the package exists; the returned installer name is ignored.
    // A null name gives false.
    var isExist = false
    try {
        name?.let {
            context.packageManager.getInstallerPackageName(it)
            isExist = true
        }
    } catch (e: IllegalArgumentException) {
        LoggerHolder.log(
            ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "hasPackageNameInstalled not found: " + e.message, null, "EmulatorChecker.kt",
            "hasPackageNameInstalled", 480
        )
    }
    return isExist
}

/**
 * 是否存在 dalvik.system.Taint 类
 */
private fun hasTaintClass(): Boolean {
    // True only if the runtime can load the class; a ClassNotFoundException is logged and reported
    // as false.
    return try {
        Class.forName("dalvik.system.Taint")
        true
    } catch (e: ClassNotFoundException) {
        LoggerHolder.log(
            ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "hasTaintClass: " + e.message, null, "EmulatorChecker.kt",
            "hasTaintClass", 496
        )
        false
    }
}

/**
 * 检测当前设备是否为虚拟设备
 *
 * @return 优先基础检测，再高级检测，只有基础和高级检测都返回非虚拟设备时，则返回false；其中任意一个检测结果为虚拟设备时，则返回true
 */
suspend fun Context.isEmulator(): Boolean {
    // Runs on the IO dispatcher, although checkBasic and checkAdvanced switch dispatchers
    // themselves. A true from checkBasic skips the advanced file checks.
    return withContext(Dispatchers.IO) {
        try {
            if (checkBasic(this@isEmulator))
                return@withContext true
            if (checkAdvanced())
                return@withContext true
        } catch (e: Exception) {
            LoggerHolder.log(
                ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "isEmulator: " + e.message, null, "EmulatorChecker.kt",
                "invokeSuspend", 81
            )
        }
        return@withContext false
    }
}

/**
 * 是否是猴子模拟
 *
 * @return [Boolean]
 */
private fun isUserAMonkey(): Boolean = ActivityManager.isUserAMonkey()

/**
 * 读取CPU信息
 *
 * @return 小写的CPU信息，读取失败时返回空串
 */
private fun readCpuInfo(): String {
    // Spawns cat on /proc/cpuinfo and appends each line with no separator, so words at line ends
    // run together. The result is lowercased, and any IOException yields an empty string.
    var bufferedReader: BufferedReader? = null
    try {
        val process = ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start()
        val stringBuffer = StringBuffer()
        var str: String
        bufferedReader = BufferedReader(InputStreamReader(process.inputStream, "utf-8"))
        do {
            str = bufferedReader.readLine() ?: break
            stringBuffer.append(str)
        } while (true)
        bufferedReader.close()
        return stringBuffer.toString().lowercase(Locale.getDefault())
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        bufferedReader?.let { IOUtil.safelyClose(it) }
    }
    return ""
}


/**
 * 是否支持蓝牙
 *
 * @return [Boolean]
 */
private fun supportBluetooth(context: Context): Boolean {
    // hasSystemFeature is false when the feature is not declared, and checkBasic scores that
    // absence as one point.
    return context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
}

/**
 * 是否支持相机
 *
 * @return [Boolean]
 */
private fun supportCamera(context: Context): Boolean {
    // FEATURE_CAMERA_ANY covers a camera facing either way, so only a device with no camera at all
    // scores here.
    return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}

/**
 * 是否支持闪光灯
 *
 * @return [Boolean]
 */
private fun supportCameraFlash(context: Context): Boolean {
    // A missing flash scores one point on its own, independent of the camera check.
    return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
}
