/*
 * Frees native pointers once their Java handles have been garbage-collected. Each registered
 * handle gets a NativeHandleReference, a phantom reference tied to one shared queue. The
 * references set keeps those reference objects reachable, because a collected phantom reference is
 * never enqueued. One background thread, started once, blocks on the queue. For each enqueued
 * reference whose pointer is still nonzero, it calls the handle's finalizer, zeroes the pointer
 * and drops the reference from the set.
 */
package com.tencent.wemeet.sdk.appcommon.jni

import android.util.Log
import androidx.annotation.Keep
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

@Keep
interface NativeHandleFinalizer {
    fun release(pointer: Long)

    companion object {
        private val refQueue = ReferenceQueue<NativeHandle>()
        private val references = Collections.newSetFromMap(ConcurrentHashMap<NativeHandleReference, Boolean>())

        // Runs on the finalizer thread until it is interrupted. refQueue.remove blocks until the
        // collector enqueues a reference.
        private fun doFinalization() {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "start finalization", null, "NativeHandleFinalizer.kt", "doFinalization", 79)
            while (!Thread.currentThread().isInterrupted) {
                val ref = refQueue.remove() as NativeHandleReference

                val pointer = ref.pointer
                if (isDebug()) {
                    Log.d(TAG, "release: pointer = $pointer, stack = ${ref.stack}")
                }
                // A pointer of zero means NativeObject.release already cleared it, so the
                // finalizer is not called.
                if (pointer != 0L) {
                    // 这里有并发的问题？finalizer 可能结束，但是 user 仍调用了 release。
                    ref.finalizer.release(pointer)
                    ref.pointer = 0
                }
                ref.clear()
                references.remove(ref)
            }
        }

        @Volatile
        private var threadStarted = false
        private var finalizerThreadId = 0L

        private fun isDebug() = DEBUG

        // @Synchronized plus the re-check of threadStarted means two racing callers start only one
        // thread. The unsynchronized check in startFinalizerThreadIfNeeded skips the lock once the
        // thread is running.
        @Synchronized
        private fun startFinalizerThread() {
            if (threadStarted) {
                return
            }
            val thread = Thread {
                doFinalization()
            }
            thread.name = "NativeHandleFinalizer"
            thread.start()
            threadStarted = true
            finalizerThreadId = thread.id
        }

        fun startFinalizerThreadIfNeeded() {
            if (threadStarted) {
                return
            }
            startFinalizerThread()
        }

        /**
         * 生成 NativeHandleReference，注册到引用列表
         */
        internal fun registerNativeHandle(handle: NativeHandle) {
            // The reference constructor also stores itself into handle.reference, which
            // NativeObject.release later clears.
            val ref = NativeHandleReference(handle, refQueue)
            references.add(ref)
            if (isDebug()) {
                val stacks = Thread.currentThread().stackTrace
                // The creation stack is kept only when DEBUG is on, and the finalizer thread logs
                // it when it releases the pointer.
                ref.stack = stacks.slice(3 until stacks.size).joinToString(separator = "\n")
            }
        }

        // Objects with shouldRelease false are never registered, so no reference is created for
        // them and their finalizer is never invoked from here.
        fun onNativeObjectCreate(nativeObject: NativeObject) {
            if (!nativeObject.shouldRelease) {
                return
            }
            registerNativeHandle(nativeObject)
        }

        private const val DEBUG = false
        private const val TAG = "NativeHandleFinalizer"
    }
}
