/*
 * Hands out Primitive, list and map wrappers around native variants, reusing wrappers from three
 * main-thread pools capped at 50 each. Each obtain first asks its pool for a recycled wrapper and
 * points its variant field at the new inner variant. When that pool is empty, or the caller is off
 * the main thread, a fresh wrapper is built instead. Only wrappers are pooled: the address-based
 * overloads always build a new NativeVariant through SimpleVariantPool.obtain. The recycle methods
 * pass wrappers back to the matching pool.
 */
package com.tencent.wemeet.sdk.appcommon.pooling

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.variant.NativeVariant
import com.tencent.wemeet.sdk.appcommon.variant.NativeVariantList
import com.tencent.wemeet.sdk.appcommon.variant.NativeVariantMap

object SubVariantPool {
    private val mMapPool = CommonObjectPool<NativeVariantMap>(50)
    private val mPrimitivePool = CommonObjectPool<Variant.Primitive>(50)
    private val mListPool = CommonObjectPool<NativeVariantList>(50)

    fun obtainPrimitive(
        address: Long,
        ownership: Boolean = false,
    ): Variant.Primitive {
        // The inner variant is built before the pool is asked, so it is new whether or not a
        // wrapper is reused.
        val innerVariant = SimpleVariantPool.obtain(address, ownership)
        val instance = mPrimitivePool.obtain()
        if (instance != null) {
            instance.variant = innerVariant
            return instance
        }
        return Variant.Primitive(innerVariant)
    }

    /**
     * Accepts any Variant, so a JVM-side variant can also end up inside a pooled Primitive.
     */
    fun obtainPrimitive(innerVariant: Variant): Variant.Primitive {
        val instance = mPrimitivePool.obtain()
        if (instance != null) {
            instance.variant = innerVariant
            return instance
        }
        return Variant.Primitive(innerVariant)
    }

    fun recyclePrimitive(primitiveVariant: Variant.Primitive) {
        mPrimitivePool.recycle(primitiveVariant)
    }

    fun obtainList(
        address: Long,
        ownership: Boolean = false,
    ): NativeVariantList {
        val innerVariant = SimpleVariantPool.obtain(address, ownership)
        val instance = mListPool.obtain()
        if (instance != null) {
            instance.variant = innerVariant
            return instance
        }
        return NativeVariantList(innerVariant)
    }

    fun obtainList(innerVariant: NativeVariant): NativeVariantList {
        val instance = mListPool.obtain()
        if (instance != null) {
            instance.variant = innerVariant
            return instance
        }
        return NativeVariantList(innerVariant)
    }

    fun recycleList(listVariant: NativeVariantList) {
        mListPool.recycle(listVariant)
    }

    /**
     * Only NativeVariantList instances go back to the pool. Other Variant.List implementations,
     * such as JVMVariantList, are ignored.
     */
    fun recycleList(listVariant: Variant.List) {
        if (listVariant is NativeVariantList) {
            mListPool.recycle(listVariant)
        }
    }

    fun obtainMap(
        address: Long,
        ownership: Boolean = false,
    ): NativeVariantMap {
        val innerVariant = SimpleVariantPool.obtain(address, ownership)
        val instance = mMapPool.obtain()
        if (instance != null) {
            instance.variant = innerVariant
            return instance
        }
        return NativeVariantMap(innerVariant)
    }

    fun obtainMap(innerVariant: NativeVariant): NativeVariantMap {
        val instance = mMapPool.obtain()
        if (instance != null) {
            instance.variant = innerVariant
            return instance
        }
        return NativeVariantMap(innerVariant)
    }

    fun recycleMap(mapVariant: NativeVariantMap) {
        mMapPool.recycle(mapVariant)
    }

    /**
     * Same filter as recycleList: maps that are not NativeVariantMap are left alone.
     */
    fun recycleMap(mapVariant: Variant.Map) {
        if (mapVariant is NativeVariantMap) {
            mMapPool.recycle(mapVariant)
        }
    }
}
