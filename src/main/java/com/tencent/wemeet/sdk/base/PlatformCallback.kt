/*
 * Host-side callbacks handed to BaseSDKContext.init; it fetches providers from here, and only the
 * privacy-state provider may be null.
 */
package com.tencent.wemeet.sdk.base

import com.tencent.wemeet.sdk.util.log.LogFaultEvent

interface PlatformCallback {
    fun onLogFaultEvent(faultEvent:LogFaultEvent)

    fun getActivityStackProvider(): ActivityStackProvider

    fun getRebootProvider(): RebootProvider

    fun installLibrary(libraryName: String): String

    fun getBuildInfoProvider(): BuildInfoProvider

    fun getSDKPrivacyStateProvider(): SDKPrivacyStateProvider?
}
