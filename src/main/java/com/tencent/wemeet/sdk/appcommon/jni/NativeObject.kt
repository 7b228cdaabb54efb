/*
 * Base for objects backed by a native reference. pointer holds nativeRef only when shouldRelease
 * is true and is 0 otherwise, and construction registers the object with NativeHandleFinalizer.
 */
package com.tencent.wemeet.sdk.appcommon.jni

import androidx.annotation.Keep

@Keep
abstract class NativeObject(nativeRef: Long, shouldRelease: Boolean, override val finalizer: NativeHandleFinalizer) : NativeHandle {

    override var reference: NativeHandleReference? = null

    internal val nativeRef = nativeRef
    internal var shouldRelease = shouldRelease

    override val pointer: Long = if (!this.shouldRelease) 0 else nativeRef

    /**
     * Runs after pointer is assigned, since registration copies handle.pointer into the new
     * reference.
     */
    init {
        NativeHandleFinalizer.onNativeObjectCreate(this)
    }

    /**
     * 主动释放：清空 reference 中的 pointer，finalizer 线程随后不再释放它。
     */
    open fun release() {
        reference?.pointer = 0
        reference = null
    }
}
