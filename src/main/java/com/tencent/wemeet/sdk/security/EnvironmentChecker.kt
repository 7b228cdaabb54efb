/*
 * Runs device environment checks (root, emulator, risk apps and anti-fraud apps) on the IO
 * dispatcher and stores each outcome in a private SharedPreferences file, so the read-only
 * properties return the last stored value instead of checking again. checkEnvironment first asks
 * checkEnable whether the privacy agreement is granted and at least one day has passed since the
 * stored timestamp, then runs the three checks in order. VPN use works differently: isUsingVpn
 * queries ConnectivityManager on every read and stores nothing.
 */
package com.tencent.wemeet.sdk.security

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.base.ktextensions.isPrivacyAgreementGranted
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EnvironmentChecker {

    /**
     * Created lazily on first access, so BaseSDKContext.appContext must be ready by then; every
     * check and getter below shares this one preferences file.
     */
    internal val pref by lazy {
        BaseSDKContext.appContext.getSharedPreferences(ENV_CHECK_PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 上次检验时间
     */
    private const val CHECK_LAST_TIME = "CHECK_LAST_TIME"

    /**
     * 是否安装了风险应用: true
     */
    private const val KEY_RISK_APP = "kYkVLpeZwp5b9qsKnq81"

    /**
     * 防诈骗应用数量
     */
    private const val KEY_ANTI_FRAUD_APP = "chYui5pzggsGTHztbUQQ"

    /**
     * 是否处于模拟器: true
     */
    private const val KEY_EMULATOR = "1et6nvRyegmX9YPhfVQk"

    /**
     * 是否Root设备: true
     */
    private const val KEY_ROOT_DEVICE = "xq5WdzP0vzhlPqZy3bml"

    private const val ENV_CHECK_PREFERENCE_NAME = "3CEMr9jMfTTYLBvOdUUK"

    /**
     * checkEnvironment passes this set to checkRiskApp; if any one of these packages is installed,
     * the stored risk flag becomes true.
     */
    val RISK_APP_LIST: Set<String> = setOf(
        "www.online157.com", "www.com.rel113", "www.tabcol166.com",
        "www.com.cctv50",
        "zxc.xyz.abc.msky",
        "sdr.edc.abc.msky",
        "www.com.answer114",
        "com.loan.test1"
    )

    /**
     * checkEnvironment passes this set to checkAntiFraud; the stored value is how many of these
     * four are installed, from 0 to 4.
     */
    val ANTI_FRAUD_APP_LIST: Set<String> = setOf(
        "com.hicorenational.antifraud",
        "com.bestmind.antifraud",
        "com.skycomm.anti.fraud",
        "com.gaibo.preventfraud"
    )

    // 最小检测间隔
    private const val MIN_CHECK_INTERVAL: Long = (24 * 60 * 60 * 1000L) // 24小时

    /**
     * 上次判断结果之后，1天内不重新判定。
     */
    suspend fun checkEnvironment() {
        val isCheckApp = checkEnable()
        if (!isCheckApp) return
        checkRoot()
        checkEmulator()
        // Passes false, so this path never writes CHECK_LAST_TIME; only a checkApp call with true
        // moves the timestamp that checkEnable compares.
        checkApp(RISK_APP_LIST, ANTI_FRAUD_APP_LIST, false)
    }

    private suspend fun checkRoot() {
        LoggerHolder.log(
            ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "EnvironmentChecker: start checkRoot", null,
            "EnvironmentChecker.kt", "checkRoot", 97
        )
        withContext(Dispatchers.IO) {
            // Any exception from the root probe is logged and stored as false, so a failing probe
            // reads the same as a device that is not rooted.
            val checkRootDevice = try {
                isRootDevice()
            } catch (e: Exception) {
                e.printStackTrace()
                LoggerHolder.log(
                    ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, null, e,
                    "EnvironmentChecker.kt", "invokeSuspend", 103
                )
                false
            }
            // apply() writes to disk asynchronously but updates the in-memory values at once, so
            // the getters see the new result immediately.
            pref.edit().putBoolean(KEY_ROOT_DEVICE, checkRootDevice).apply()
        }
    }

    private suspend fun checkEmulator() {
        LoggerHolder.log(
            ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "EnvironmentChecker: start checkEmulator", null,
            "EnvironmentChecker.kt", "checkEmulator", 118
        )
        withContext(Dispatchers.IO) {
            val context = BaseSDKContext.appContext
            val checkEmulatorResult = context.isEmulator()
            LoggerHolder.log(
                ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "EnvironmentChecker: checkEmulator: $checkEmulatorResult", null,
                "EnvironmentChecker.kt", "invokeSuspend", 121
            )
            pref.edit().putBoolean(KEY_EMULATOR, checkEmulatorResult).apply()
        }
    }

    /**
     * @param isUpdateLocal 是否更新时间戳
     */
    suspend fun checkApp(
        riskAppPackageNameList: Set<String>,
        antiFraudAppPackageNameList: Set<String>,
        isUpdateLocal: Boolean
    ) {
        LoggerHolder.log(
            ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "EnvironmentChecker: start check app", null,
            "EnvironmentChecker.kt", "checkApp", 127
        )
        withContext(Dispatchers.IO) {
            val context = BaseSDKContext
            // Both lookups finish before either write, so if one throws, neither stored value
            // changes.
            val checkRiskAppResult = context.appContext.checkRiskApp(riskAppPackageNameList)
            val checkAntiFraudResult = context.appContext.checkAntiFraud(antiFraudAppPackageNameList)
            pref.edit().putBoolean(KEY_RISK_APP, checkRiskAppResult).apply()
            pref.edit().putLong(KEY_ANTI_FRAUD_APP, checkAntiFraudResult).apply()
            if (isUpdateLocal) {
                // Only calls with isUpdateLocal true restart the one-day window that checkEnable
                // measures.
                pref.edit().putLong(CHECK_LAST_TIME, System.currentTimeMillis()).apply()
            }
            LoggerHolder.log(
                ILogger.LEVEL_INFO, LogTag.DEFAULT.name,
                "EnvironmentChecker: end check app checkRiskAppResult:$checkRiskAppResult checkAntiFraudResult:$checkAntiFraudResult",
                null, "EnvironmentChecker.kt", "invokeSuspend", 137
            )
        }
    }


    /**
     * These getters return the last stored outcome; before any check has run they fall back to
     * false or 0.
     */
    val isUsingRiskApp: Boolean
        get() = pref.getBoolean(KEY_RISK_APP, false)

    val usingAntiFraudAppNumber: Long
    get() = pref.getLong(KEY_ANTI_FRAUD_APP, 0)

    val isEmulator: Boolean
        get() = pref.getBoolean(KEY_EMULATOR, false)

    val isRootDevice: Boolean
        get() = pref.getBoolean(KEY_ROOT_DEVICE, false)

    /**
     * Whether the active network goes through a VPN.
     */
    val isUsingVpn: Boolean
        get() {
            try {
                val cm =
                    BaseSDKContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetwork is null when there is no connection, and usesVPN maps that to
                // false; any exception here is logged and also gives false.
                return usesVPN(cm.activeNetwork, cm)
            } catch (e: Exception) {
                LoggerHolder.log(
                    ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, null, e,
                    "EnvironmentChecker.kt", "isUsingVpn", 66
                )
            }
            return false
        }

    /**
     * Check if the VPN is enabled.
     * note: the return value is the VPN enabled by self app or other app.
     */
    private fun usesVPN(network: Network?, connectivityManager: ConnectivityManager): Boolean {
        if (network == null) {
            return false
        }
        // Capabilities can be null for a network that has just gone away; that case counts as no
        // VPN.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * 判定间隔是否有效。
     * 隐私协议必须现在存在
     */
    suspend fun checkEnable(): Boolean {
        val now = System.currentTimeMillis()
        // A missing timestamp reads as 0, so the interval equals the current epoch time and far
        // exceeds one day, which lets the first check pass this test.
        val old = pref.getLong(CHECK_LAST_TIME, 0)
        val checkInterval = now - old
        LoggerHolder.log(
            ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "EnvironmentChecker: checkEnvironment now:$now old:$old check:$checkInterval",
            null, "EnvironmentChecker.kt", "checkEnable", 75
        )
        val privacyAgreed = BaseSDKContext.appContext.isPrivacyAgreementGranted()
        LoggerHolder.log(
            ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "privacyAgreed $privacyAgreed", null,
            "EnvironmentChecker.kt", "checkEnable", 79
        )
        val checkInterValEnable = run {
            // MIN_CHECK_INTERVAL is 86,400,000 ms. Example: old at 10:00 and now at 20:00 the next
            // day gives 34 hours, which passes; now at 09:00 that next day gives 23 hours, which
            // fails. A clock set backwards gives a negative interval, which also fails.
            if (checkInterval < MIN_CHECK_INTERVAL) {
                LoggerHolder.log(
                    ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "check interval less than 1 day", null,
                    "EnvironmentChecker.kt", "checkEnable", 81
                )
                return@run false
            }
            true
        }
        // Both conditions are computed before they are combined, so the privacy lookup and its log
        // run even when the interval is too short.
        return checkInterValEnable && privacyAgreed
    }
}
