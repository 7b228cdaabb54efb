/*
 * Wraps a native variant value in a Kotlin object. The companion creates new native values through
 * VariantJNI and hands them out through the pools. It converts Kotlin maps, lists and primitives
 * recursively with the private put overloads. Each instance holds a raw pointer and an ownership
 * flag. Owned instances are registered with NativeHandleFinalizer when built and free their native
 * memory in release(), which onBackToPool() also calls. Reads and comparisons pass the current
 * pointer to VariantJNI, so after release the pointer is zero and isNullptr() reports it.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import android.annotation.SuppressLint
import android.text.Editable

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.jni.NativeHandle
import com.tencent.wemeet.sdk.appcommon.jni.NativeHandleFinalizer
import com.tencent.wemeet.sdk.appcommon.jni.NativeHandleReference
import com.tencent.wemeet.sdk.appcommon.pooling.PoolingObject
import com.tencent.wemeet.sdk.appcommon.pooling.SimpleVariantPool
import com.tencent.wemeet.sdk.appcommon.pooling.SubVariantPool
import com.tencent.wemeet.sdk.os.LooperMessageLogging
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

/**
 * pointer is the native address and shouldRelease says whether this wrapper owns it. With the
 * default false the wrapper only borrows the value, and release() never frees it.
 */
@Suppress("DuplicatedCode", "UNCHECKED_CAST", "NOTHING_TO_INLINE")
class NativeVariant internal constructor(override var pointer: Long, internal var shouldRelease: Boolean = false) : Variant(), NativeHandle, PoolingObject {
    companion object {
        /**
         * One shared finalizer for every instance, exposed through the finalizer property; it
         * frees a pointer with the same VariantJNI.release call that release() uses.
         */
        private val variantFinalizer = object : NativeHandleFinalizer {
            override fun release(nativePtr: Long) {
                VariantJNI.release(nativePtr)
            }
        }

        init {
            LoggerHolder.log(
                ILogger.LEVEL_INFO, LogTag.DEFAULT.name,
                "NativeVariant class loader:${javaClass.classLoader?.javaClass?.canonicalName}", null,
                "NativeVariant.kt", "<clinit>", 230
            )
            // An UnsatisfiedLinkError from native registration is logged instead of thrown, so the
            // class still finishes initializing.
            try {
                val registerNatives = VariantJNI.registerNatives(0)
                LoggerHolder.log(
                    ILogger.LEVEL_INFO, LogTag.DEFAULT.name,
                    "NativeVariant: registerNatives = $registerNatives", null,
                    "NativeVariant.kt", "<clinit>", 233
                )
            } catch (e: UnsatisfiedLinkError) {
                LoggerHolder.log(
                    ILogger.LEVEL_INFO, LogTag.DEFAULT.name,
                    "NativeVariant init error : $e", null,
                    "NativeVariant.kt", "<clinit>", 235
                )
            }
        }

        private fun put(map: Variant.Map, key: Any, value: Any) {
            // Only String and Long keys are supported.
            if (key !is String && key !is Long) {
                LoggerHolder.log(
                    ILogger.LEVEL_FAULT, LogTag.DEFAULT.name,
                    "key class: ${key.javaClass} is not allowed", null,
                    "NativeVariant.kt", "put", 375
                )
                return
            }
            // Long keys are stored as their decimal text, so key 42L becomes the string key "42".
            val k = key.toString()
            // Branches are tested top to bottom and the first match wins. A Float is widened to
            // Double, while Kotlin maps and lists are converted recursively through ofMap and
            // ofList. Any other type is logged and the key is left unset.
            when (value) {
                is Boolean -> map.set(k, value)
                is Int -> map.set(k, value)
                is Double -> map.set(k, value)
                is Float -> map.set(k, value.toDouble())
                is Long -> map.set(k, value)
                is String -> map.set(k, value)
                is Variant.Map -> map.set(k, value)
                is kotlin.collections.Map<*, *> -> map.set(k, ofMap(value as kotlin.collections.Map<String, *>))
                is Variant.List -> map.set(k, value)
                is kotlin.collections.List<*> -> map.set(k, ofList(value))
                is Variant -> map.set(k, value)
                is Variant.VariantSubclass -> map.set(k, value.variant)
                else -> {
                    LoggerHolder.log(
                        ILogger.LEVEL_FAULT, LogTag.DEFAULT.name,
                        "Cannot put type ${value.javaClass} into Variant", null,
                        "NativeVariant.kt", "put", 418
                    )
                }
            }
        }

        fun empty(): NativeVariant {
            // The empty value is created owned (true), so it is registered for finalization and
            // freed by release().
            return NativeVariant(VariantJNI.newEmpty(), true)
        }

        fun format(format: String, vararg args: Any?): Variant.Primitive {
            // String.format uses the default locale, so "%.1f" with 1.5 can give "1,5" on some
            // devices.
            return ofString(String.format(format, *args))
        }

        fun ofBoolean(value: Boolean): Variant.Primitive {
            // Each primitive factory allocates a new native value and takes a pooled wrapper that
            // owns it.
            return SubVariantPool.obtainPrimitive(VariantJNI.newBoolean(value), true)
        }

        fun ofInt(value: Int): Variant.Primitive {
            return SubVariantPool.obtainPrimitive(VariantJNI.newInt(value), true)
        }

        fun ofInteger(value: Long): Variant.Primitive {
            return SubVariantPool.obtainPrimitive(VariantJNI.newInteger(value), true)
        }

        fun ofDouble(value: Double): Variant.Primitive {
            return SubVariantPool.obtainPrimitive(VariantJNI.newDouble(value), true)
        }

        fun ofString(str: String): Variant.Primitive {
            return SubVariantPool.obtainPrimitive(VariantJNI.newString(str), true)
        }

        /**
         * Unlike the primitive factories, this one and ofEditable wrap the result with
         * Variant.fromNative rather than taking a pooled Primitive.
         */
        fun ofCharSequence(charSequence: CharSequence): Variant {
            return Variant.fromNative(VariantJNI.newVariantOfCharSequence(charSequence), true)
        }

        fun ofEditable(editable: Editable): Variant {
            return Variant.fromNative(VariantJNI.newVariantOfEditable(editable), true)
        }

        /**
         * Each ofPair overload builds a fresh owned map holding just the one entry.
         */
        fun ofPair(key: String, value: Boolean): Variant.Map {
            val map = newMap()
            map.set(key, value)
            return map
        }

        fun ofPair(key: String, value: Long): Variant.Map {
            val map = newMap()
            map.set(key, value)
            return map
        }

        fun ofPair(key: String, value: Int): Variant.Map {
            val map = newMap()
            map.set(key, value)
            return map
        }

        fun ofPair(key: String, value: String): Variant.Map {
            val map = newMap()
            map.set(key, value)
            return map
        }

        fun ofList(list: kotlin.collections.List<*>): Variant.List {
            // Elements are appended in iteration order. A null element fails the !! check with a
            // NullPointerException, so partly filled content is never returned.
            return newList().also { for (item in list) put(it, item!!) }
        }

        fun ofMap(map: kotlin.collections.Map<String, *>): Variant.Map {
            return newMap().also { for ((k, v) in map) put(it, k, v!!) }
        }

        fun ofLongMap(map: kotlin.collections.Map<Long, *>): Variant.Map {
            // Same as ofMap but with Long keys, which put stores as text; for example {7L to true}
            // gives a map keyed "7".
            return newMap().also { for ((k, v) in map) put(it, k, v!!) }
        }

        @SuppressLint("Recycle")
        fun ofAny(any: Any): Variant {
            // Editable is tested before CharSequence because an Editable is also a CharSequence,
            // and String is caught earlier by its own branch. Types with no branch, such as Float,
            // are logged, and an empty variant is returned.
            return when (any) {
                is Boolean -> ofBoolean(any).variant
                is Int -> ofInt(any).variant
                is Long -> ofInteger(any).variant
                is Double -> ofDouble(any).variant
                is String -> ofString(any).variant
                is kotlin.collections.Map<*, *> -> ofMap(any as kotlin.collections.Map<String, *>).variant
                is kotlin.collections.List<*> -> ofList(any).variant
                is Editable -> ofEditable(any)
                is CharSequence -> ofCharSequence(any)
                else -> {
                    LoggerHolder.log(
                        ILogger.LEVEL_FAULT,
                        LogTag.DEFAULT.name, "Cannot convert to variant: $any", null,
                        "NativeVariant.kt",
                        "ofAny", 367
                    )
                    Variant.empty()
                }
            }
        }

        /**
         * A pair with a null value throws at the !! check. The pairs before it have already been
         * stored in a map that is then discarded.
         */
        fun ofMap(vararg pairs: Pair<String, *>): Variant.Map = newMap().also {
            for ((k, v) in pairs) put(it, k, v!!)
        }

        fun ofLongMap(vararg pairs: Pair<Long, *>): Variant.Map = newMap().also {
            for ((k, v) in pairs) put(it, k, v!!)
        }

        fun ofMap(): Variant.Map {
            return newMap()
        }

        fun newList(): Variant.List {
            // newList and newMap are the common source of owned containers for every builder
            // above.
            return SubVariantPool.obtainList(VariantJNI.newArray(), true)
        }

        fun newMap(): Variant.Map {
            return SubVariantPool.obtainMap(VariantJNI.newMap(), true)
        }

        val javaCallNativeCount: Int
            get() = VariantJNI.javaCallNativeCount.get()

        val nativeCallJavaCount: Int
            get() = VariantJNI.nativeCallJavaCount.get()

        private fun put(list: Variant.List, value: Any) {
            // There is no Float branch here, unlike the map overload, so a Float reaches the else
            // branch and is logged rather than added.
            when (value) {
                is Boolean -> list.add(value)
                is Int -> list.add(value)
                is Double -> list.add(value)
                is Long -> list.add(value)
                is String -> list.add(value)
                is kotlin.collections.List<*> -> list.add(ofList(value))
                is kotlin.collections.Map<*, *> -> list.add(ofMap(value as kotlin.collections.Map<String, *>))
                is Variant -> list.add(value)
                is Variant.VariantSubclass -> list.add(value.variant)
                else -> {
                    LoggerHolder.log(
                        ILogger.LEVEL_FAULT, LogTag.DEFAULT.name,
                        "Cannot put type ${value.javaClass} into Variant", null,
                        "NativeVariant.kt", "put", 454
                    )
                }
            }
        }
    }

    /**
     * Cleared and zeroed by release(), so a holder of the reference sees the pointer as gone.
     */
    override var reference: NativeHandleReference? = null

    /**
     * Set by wrapAsContainerElement to the container an element came from, which keeps that
     * container reachable while the element is in use.
     */
    private var containerRef: Variant? = null

    /**
     * Owned values start at -1. Borrowed ones record the looper message that was current when they
     * were made.
     */
    internal var looperMessageId: Long = if (shouldRelease) -1L else LooperMessageLogging.currentMessageId

    init {
        // Only owned pointers are registered, since borrowed ones are never freed here.
        if (shouldRelease) NativeHandleFinalizer.registerNativeHandle(this)
    }

    override fun isValid(): Boolean =
        pointer != 0L && VariantJNI.type(pointer) != 0

    override fun isNullptr(): Boolean =
        pointer == 0L

    override fun nativePtr(): Long {
        return pointer
    }

    override fun type(): Int {
        return VariantJNI.type(pointer)
    }

    override fun asBoolean(): Boolean {
        return VariantJNI.asBoolean(pointer)
    }

    override fun asInt(): Int {
        return VariantJNI.asInt(pointer)
    }

    override fun asInteger(): Long {
        return VariantJNI.asInteger(pointer)
    }

    override fun asDouble(): Double {
        return VariantJNI.asDouble(pointer)
    }

    override fun asString(): String {
        // A null string from native code becomes "", so callers never get null.
        return VariantJNI.asString(pointer) ?: ""
    }

    override fun asCharSequence(): CharSequence {
        return VariantJNI.asCharSequence(pointer)
    }

    override fun asPointer(): Long {
        return VariantJNI.asPointer(pointer)
    }

    override fun asList(): Variant.List {
        // asList, asMap and asPrimitive pass this variant itself to the pool instead of creating a
        // new native value through VariantJNI.
        return SubVariantPool.obtainList(this)
    }

    override fun asMap(): Variant.Map {
        return SubVariantPool.obtainMap(this)
    }

    override fun asPrimitive(): Variant.Primitive {
        return SubVariantPool.obtainPrimitive(this)
    }

    override fun asObject(): Any? {
        return VariantJNI.asObject(pointer)
    }

    override fun copy(): NativeVariant {
        // Makes a native copy that the new wrapper owns, independent of this variant's lifetime.
        return SimpleVariantPool.obtain(VariantJNI.copy(pointer), true)
    }

    override fun assign(other: Variant) {
        // Writes the other variant's value into this native value in place, so this pointer and
        // its ownership stay the same.
        VariantJNI.assign(this.pointer, other.toNativeVariant().pointer)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NativeVariant

        // Two zero pointers are equal here. A single zero pointer is never equal to a live one and
        // never reaches native code.
        return if (this.pointer == other.pointer) {
            true
        } else if (this.pointer == 0L || other.pointer == 0L) {
            false
        } else {
            VariantJNI.equals(this.pointer, other.pointer)
        }
    }

    override fun hashCode(): Int {
        // Equal native values can live at different pointers, so the hash does not use the pointer.
        return 0
    }

    override fun toString(): String {
        // A released or null wrapper prints its default object text plus "[nullptr]" and never
        // calls native code.
        if (pointer == 0L) return super.toString() + "[nullptr]"
        return VariantJNI.dumpAsByteArray(pointer).toString(Charsets.UTF_8)
    }

    override fun toStringWithout(vararg sensitiveKeywords: String): String {
        if (pointer == 0L) return toString()
        // The keywords are passed to native code so the dump leaves them out; a zero pointer falls
        // back to the toString form.
        return VariantJNI.dumpAsByteArrayWithout(pointer, arrayOf(*sensitiveKeywords)).toString(Charsets.UTF_8)
    }

    override val finalizer: NativeHandleFinalizer get() = variantFinalizer

    override fun toNativeVariant(): NativeVariant = this

    override fun release() {
        // Freeing happens only for owned, non-zero pointers. Zeroing the pointer afterwards makes
        // a second call do nothing rather than free twice.
        if (shouldRelease && pointer != 0L) {
            VariantJNI.release(pointer)
        }
        pointer = 0L
        reference?.pointer = 0
        reference = null
    }

    override fun onBackToPool() {
        // Returning to the pool releases the native value and resets the message id, so a reused
        // wrapper starts from a blank state.
        release()
        looperMessageId = 0L
    }

    // No-op type assertion.
    private inline fun assertType(type: Int) {
    }

    // No-op type assertion.
    private inline fun assertTypes(vararg types: Int, assert: Boolean = true) {
    }

    internal fun wrapAsContainerElement(elementGetter: () -> NativeVariant): NativeVariant =
        elementGetter().apply {
            this.containerRef = this@NativeVariant
            if (this@NativeVariant.looperMessageId == -1L) {
                this.looperMessageId = this@NativeVariant.looperMessageId
            }
        }
}

private fun typeToString(type: Int): String {
    // Codes missing from the table print as, for example, "TYPE[12]".
    return TYPE_NAMES[type] ?: "TYPE[$type]"
}

private fun typesToString(types: IntArray): String {
    return types.joinToString(", ") { typeToString(it) }
}

private val TYPE_NAMES = mapOf(
    0 to "TYPE_NULL",
    1 to "TYPE_BOOLEAN",
    2 to "TYPE_STRING",
    3 to "TYPE_INTEGER",
    4 to "TYPE_DOUBLE",
    5 to "TYPE_PTR",
    6 to "TYPE_LIST",
    7 to "TYPE_MAP",
    8 to "TYPE_ANY_SHARED",
    9 to "TYPE_ANY_WEAK"
)

private inline fun <R> checkASyncCalling(
    variant: NativeVariant,
    l: (NativeVariant) -> R
): R {
    // Simply runs the block on the variant; the map and list overloads below check for NULLPTR
    // before reaching it.
    return l(variant)
}

private inline fun <R> checkASyncCalling(map: NativeVariantMap, a: () -> R): R {
    // An identity check against the shared NULLPTR wrapper. error() throws IllegalStateException,
    // so the block never runs on a recycled map.
    if (map.variant === Variant.NULLPTR) {
        error("the current variant is nullPtr, did you touch the object after its recycle?")
    }
    return checkASyncCalling((map.variant as NativeVariant)) {
        a()
    }
}

private inline fun <R> checkASyncCalling(list: NativeVariantList, a: () -> R): R {
    // Same guard as the map overload, applied to a list wrapper before its variant is cast to
    // NativeVariant.
    if (list.variant === Variant.NULLPTR) {
        error("the current variant is nullPtr, did you touch the object after its recycle?")
    }
    return checkASyncCalling((list.variant as NativeVariant)) {
        a()
    }
}
