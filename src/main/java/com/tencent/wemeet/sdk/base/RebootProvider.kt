/*
 * Host-implemented, single-method contract; the caller supplies the Context that reboot works
 * with.
 */
package com.tencent.wemeet.sdk.base

import android.content.Context

/**
 * 重启meeting进程
 */
interface RebootProvider {
    fun reboot(context: Context)
}
