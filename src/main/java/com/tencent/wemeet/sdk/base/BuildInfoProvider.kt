/*
 * Host build facts; BaseSDKContext reads the log flag at init, isSdk and isVooV later.
 */
package com.tencent.wemeet.sdk.base

interface BuildInfoProvider {
    fun getAppVersion():String
    fun getTinkerId():String
    fun isLogDebugEnable():Boolean
    fun isSdk():Boolean
    fun isVooV():Boolean
}
