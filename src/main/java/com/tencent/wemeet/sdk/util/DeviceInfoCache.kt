package com.tencent.wemeet.sdk.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences file where DeviceUtil keeps device values once they were read.
 */
object DeviceInfoCache {
    private const val PREFERENCE_NAME = "wemeet_device_info_cache"

    fun getDeviceInfoCache(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
}
