/*
 * Host-implemented flag; BaseSDKContext.isSDKInitComplete treats a missing provider as false.
 */
package com.tencent.wemeet.sdk.base

interface SDKPrivacyStateProvider {
    fun isSDKInitComplete():Boolean
}
