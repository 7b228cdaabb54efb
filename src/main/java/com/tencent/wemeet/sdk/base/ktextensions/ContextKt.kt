/*
 * Context extension helpers that read the app's version code, check whether one runtime permission
 * is granted, and read a stored privacy-agreement flag.
 */
package com.tencent.wemeet.sdk.base.ktextensions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.preference.PreferenceManager

private const val KEY_PRIVACY_AGREEMENT = "KEY_PRIVACY_AGREEMENT"

@Suppress("DEPRECATION")
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionCode(): Long {
    // Flags 0 asks for no extra package data; a failed lookup throws NameNotFoundException to the
    // caller.
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    // PackageInfoCompat returns the long version code on both older and newer API levels.
    return PackageInfoCompat.getLongVersionCode(packageInfo)
}

fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED

fun Context.isPrivacyAgreementGranted(): Boolean {
    val sp = PreferenceManager.getDefaultSharedPreferences(this)
    // Returns false when the key has never been written to the default preferences.
    return sp.getBoolean(KEY_PRIVACY_AGREEMENT, false)
}
