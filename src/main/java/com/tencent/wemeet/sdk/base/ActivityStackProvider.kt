/*
 * Single-method contract that BaseSDKContext obtains lazily from PlatformCallback.
 */
package com.tencent.wemeet.sdk.base

interface ActivityStackProvider {
    /**
     * 关闭WeMeet所有activity
     */
    fun finishAll()
}
