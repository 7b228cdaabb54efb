/*
 * Uses the broadcast listener with signal strength 0 only on API 23 exactly, and the callback
 * listener on every other level.
 */
package com.tencent.wemeet.sdk.wmp.net

import android.os.Build

class NetWorkListenerFactory {
    fun create(): NetworkListener {
        return when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.M -> NetWorkBroadCastImpl(0)
            else -> {
                NetWorkCallbackImpl()
            }
        }
    }
}
