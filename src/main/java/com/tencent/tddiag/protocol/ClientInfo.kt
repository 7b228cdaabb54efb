package com.tencent.tddiag.protocol

import android.content.Context
import android.os.Build

/**
 * Who asks: the user id (guid), this install's uuid, the app and the device.
 */
class ClientInfo() {
    var guid: String? = null
    var uuid: String? = null
    var packageName: String? = null
    var appVersion: String? = null
    var platform: String = "Android"
    var osVersion: String = Build.VERSION.SDK_INT.toString()
    var deviceInfo: String? = null

    constructor(context: Context, guid: String, uuid: String, deviceInfoAdapter: DeviceInfoAdapter, appVersion: String?) : this() {
        this.guid = guid
        this.uuid = uuid
        this.packageName = context.packageName
        this.appVersion = appVersion
        this.deviceInfo = deviceInfoAdapter.getDeviceInfo()
    }
}

/**
 * A key the server can look the upload up by, and where it came from.
 */
class ExtQueryInfo(var queryKey: String, var source: String)

/**
 * The temporary COS credentials an upload is signed with; expiredTime in seconds.
 */
class TmpCosSecretInfo {
    var secretId: String? = null
    var secretKey: String? = null
    var securityToken: String? = null
    var expiredTime: Long = 0
}
