/*
 * Phantom reference that carries what the finalizer thread needs once its NativeHandle is gone: a
 * copy of the pointer and the handle's finalizer. Both are needed because PhantomReference.get
 * always returns null. Construction links it back as handle.reference. equals is identity.
 * hashCode is the identity hash unless incremental mode is on, where each instance lazily takes
 * the next number from a shared counter.
 */
package com.tencent.wemeet.sdk.appcommon.jni

import androidx.annotation.Keep
import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import java.util.concurrent.atomic.AtomicInteger

@Keep
class NativeHandleReference(handle: NativeHandle, q: ReferenceQueue<in NativeHandle>) : PhantomReference<NativeHandle>(handle, q) {

    // 这个值维护了一份 NativeHandle 的 pointer 引用
    @Volatile
    var pointer: Long = handle.pointer

    internal val finalizer = handle.finalizer

    internal var deleted = false

    internal var stack: String? = null

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    private val hashCode: AtomicInteger? = if (useIncrementalHashCode) AtomicInteger() else null

    override fun hashCode(): Int {
        val codeAtom = hashCode ?: return super.hashCode()

        var code = codeAtom.get()
        if (code != 0) {
            return code
        }
        code = nextHashCode.getAndIncrement()
        // If two threads race, compareAndSet keeps only the first number, and the loser returns
        // that stored value.
        return if (codeAtom.compareAndSet(0, code)) {
            code
        } else {
            codeAtom.get()
        }
    }

    companion object {
        private const val useIncrementalHashCode = false
        private val nextHashCode = AtomicInteger(1)
    }

    init {
        handle.reference = this
    }
}
