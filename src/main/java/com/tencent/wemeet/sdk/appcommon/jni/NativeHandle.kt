package com.tencent.wemeet.sdk.appcommon.jni

import androidx.annotation.Keep

/**
 * A Java object owning a native pointer, freed by its finalizer once the object is unreachable.
 */
@Keep
interface NativeHandle {
    val pointer: Long

    val finalizer: NativeHandleFinalizer

    var reference: NativeHandleReference?
}
