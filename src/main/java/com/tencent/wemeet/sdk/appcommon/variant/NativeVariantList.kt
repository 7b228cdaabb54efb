/*
 * Exposes a list stored in native memory as a Variant.List, and forwards every read and write
 * through VariantJNI using the pointer of the backing NativeVariant. Each mutator, copy and size
 * first checks that variant is not NULLPTR, which the message ties to recycling, and otherwise
 * throws IllegalStateException. Reads of elements go through get, which wraps native results with
 * Variant.fromNative.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.pooling.SubVariantPool

/**
 * variant list wraps native owned
 *
 * 存放于 native 堆中
 */
class NativeVariantList(v: Variant) : Variant.List(v) {

    /**
     * Returns true even when elements is empty or nothing was added.
     */
    override fun addAll(elements: Collection<Variant>): Boolean {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }

        // A Variant.List argument is handed to native in one call by its pointer, so a
        // three-element list costs one JNI call instead of three; any other collection falls back
        // to add(Variant) per element.
        if (elements is Variant.List) {
            VariantJNI.addVariantList(nativeVariant.pointer, elements.variant.nativePtr())
        } else {
            elements.forEach { add(it) }
        }
        return true
    }

    override fun clear() {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.clear(nativeVariant.pointer)
    }

    override fun copy(): Variant.List {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // The native value is copied and its wrapper comes from SubVariantPool rather than a new
        // constructor call.
        return SubVariantPool.obtainList(nativeVariant.copy())
    }

    override fun get(i: Int): Variant {
        // Reads slot i from native and wraps it through wrapAsContainerElement; unlike the other
        // members, get runs no NULLPTR check itself.
        return nativeVariant.wrapAsContainerElement {
            Variant.fromNative(
                VariantJNI.getAt(nativeVariant.pointer, i),
                false
            )
        }
    }

    override fun set(i: Int, element: Variant): Variant {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // The previous element is read and copied before setAt overwrites slot i; reading it
        // afterwards would return the new element instead.
        val old = get(i).copy()
        VariantJNI.setAt(nativeVariant.pointer, i, element.nativePtr())
        return old
    }

    override fun add(value: Variant.Map) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // Maps and lists are appended by their variant's native pointer, the same path
        // add(Variant) uses.
        VariantJNI.addVariant(nativeVariant.pointer, value.variant.nativePtr())
    }

    override fun add(value: Variant.List) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.addVariant(nativeVariant.pointer, value.variant.nativePtr())
    }

    override fun add(value: Boolean) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.addBoolean(nativeVariant.pointer, value)
    }

    override fun add(value: Int) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.addInt(nativeVariant.pointer, value)
    }

    override fun add(value: Long) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // Long values go through addInteger while Int uses addInt, so the overloads must stay
        // separate.
        VariantJNI.addInteger(nativeVariant.pointer, value)
    }

    override fun add(value: Double) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.addDouble(nativeVariant.pointer, value)
    }

    override fun add(value: String) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.addString(nativeVariant.pointer, value)
    }

    override val size: Int
        get() {
            check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
            // An invalid native variant reports size 0 without calling native, so it reads as
            // empty.
            return if (nativeVariant.isValid()) {
                VariantJNI.size(nativeVariant.pointer)
            } else {
                0
            }
        }

    override fun add(element: Variant): Boolean {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.addVariant(nativeVariant.pointer, element.nativePtr())
        return true
    }

    /**
     * Unchecked cast: every member relies on variant being a NativeVariant, and any other Variant
     * here throws ClassCastException.
     */
    internal val nativeVariant: NativeVariant get() = variant as NativeVariant
}
