package com.tencent.tddiag.protocol

import android.os.Build

/**
 * Describes the device in the client info and the reports.
 */
fun interface DeviceInfoAdapter {
    fun getDeviceInfo(): String

    val brand: String
        get() = Build.BRAND

    val model: String
        get() = Build.MODEL
}
