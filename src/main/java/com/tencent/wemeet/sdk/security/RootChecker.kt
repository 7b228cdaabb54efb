package com.tencent.wemeet.sdk.security

import android.os.Build
import java.io.File

private val SU_PATHS = arrayOf(
    "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
    "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"
)

/**
 * A device counts as rooted when its build is signed with test keys or an su binary is present.
 */
internal fun isRootDevice(): Boolean {
    if (Build.TAGS?.contains("test-keys") == true) {
        return true
    }
    return SU_PATHS.any { File(it).exists() }
}
