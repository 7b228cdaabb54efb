/*
 * Common contract: act on a Uri and report success as a Boolean.
 */
package com.tencent.wemeet.jnilib.base

import android.net.Uri

interface OperateAction {
    fun operate(uri: Uri): Boolean
}
