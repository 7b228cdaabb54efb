/*
 * Counts or detects installed apps from a set of package names by asking the PackageManager about
 * each one. Both public Context extensions send every lookup through isInstallThisApp, which
 * treats a NameNotFoundException as not installed and logs it.
 */
package com.tencent.wemeet.sdk.security

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

/**
 * 检查已安装的防诈骗应用
 *
 * @param packageNameList 防诈骗应用包名列表
 * @return 已安装的数量
 */
fun Context.checkAntiFraud(packageNameList: Set<String>): Long {
    // Counts each installed package; the input is a Set, so no name is counted twice, e.g. two of
    // four names installed returns 2.
    var number: Long = 0
    // An empty set only logs its size and returns 0 without querying the PackageManager.
    if (packageNameList.isEmpty()) {
        LoggerHolder.log(
            ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkAntiFraud packageNameList:${packageNameList.size}", null,
            "AppChecker.kt", "checkAntiFraud", 21
        )
    } else {
        packageNameList.forEach { pkg ->
            if (isInstallThisApp(this, pkg)) {
                LoggerHolder.log(
                    ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkAntiFraud isInstallThisApp:$pkg", null,
                    "AppChecker.kt", "checkAntiFraud", 26
                )
                number++
            }
        }
    }
    return number
}

/**
 * 检查风险应用
 *
 * @return true 有风险包
 */
fun Context.checkRiskApp(packageNameList: Set<String>): Boolean {
    // Returns at the first installed package, so later names are not queried and only that one is
    // logged.
    packageNameList.forEach { pkg ->
        if (isInstallThisApp(this, pkg)) {
            LoggerHolder.log(
                ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "checkRiskApp isInstallThisApp:$pkg", null,
                "AppChecker.kt", "checkRiskApp", 11
            )
            return true
        }
    }
    return false
}

/**
 * 判断手机是否安装了相应的app
 */
private fun isInstallThisApp(context: Context, pkg: String): Boolean {
    val packageManager = context.packageManager
    val packageInfo: PackageInfo?
    try {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so the
        // catch below is the usual "not installed" path rather than a null result.
        packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_GIDS)
        if (null != packageInfo) {
            return true
        }
    } catch (e: PackageManager.NameNotFoundException) {
        LoggerHolder.log(
            ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "NameNotFoundException error: ${e.message}", null,
            "AppChecker.kt", "isInstallThisApp", 40
        )
    }
    return false
}
