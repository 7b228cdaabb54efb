/*
 * Keeps a bounded FIFO of reusable PoolingObject instances that callers hand back after use and
 * take again instead of allocating. obtain and recycle act only on the thread owning the main
 * Looper: on any other thread obtain yields null and recycle drops the object, so the
 * unsynchronized LinkedList is touched from one thread. recycle appends at the tail and obtain
 * polls from the head.
 */
package com.tencent.wemeet.sdk.appcommon.pooling

import android.os.Looper
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import java.util.LinkedList

class CommonObjectPool<T : PoolingObject> constructor(maxSize: Int = 200) {
    private val mMaxSize = maxSize

    private val mPool: LinkedList<T> = LinkedList()

    // Objects are only handed out and taken back on the main thread
    private val isMainThread: Boolean
        get() = Looper.getMainLooper() == Looper.myLooper()

    /**
     * Checks by identity, not equals, with a linear scan. If iterating throws, the object counts
     * as present, so recycleImp skips adding it.
     */
    private fun isInPool(obj: T): Boolean {
        try {
            for (p in mPool) {
                if (obj === p) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            LoggerHolder.log(
                ILogger.LEVEL_ERROR,
                LogTag.DEFAULT.name,
                "err happens in [isInPool]",
                e,
                "CommonObjectPool.kt",
                "isInPool",
                95
            )
            return true
        }
    }

    private fun obtainImp(): T? {  // NOSONAR
        if (mPool.size > 0) {
            return mPool.poll()
        }
        return null
    }

    private fun recycleImp(obj: T) {  // NOSONAR
        // When the pool already holds mMaxSize objects, the returned one is dropped without
        // onBackToPool. With the default of 200, the 201st recycled object is left for garbage
        // collection.
        if (mPool.size < mMaxSize) {
            if (isInPool(obj)) {
                // 对象已经在池子里了，说明被多次回收了
                LoggerHolder.log(
                    ILogger.LEVEL_FAULT,
                    LogTag.DEFAULT.name,
                    "VariantPool : " +
                            "the pool object is already inside the pool, " +
                            "did you recycle it more than once ?",
                    null,
                    "CommonObjectPool.kt",
                    "recycleImp",
                    72
                )
                return
            }
            obj.onBackToPool()
            mPool.offer(obj)
        }
    }

    fun curNum(): Int {
        return mPool.size
    }

    fun obtain(): T? {
        if (isMainThread) {
            return obtainImp()
        }
        return null
    }

    fun recycle(poolObject: T) {
        if (isMainThread) {
            recycleImp(poolObject)
        }
    }
}
