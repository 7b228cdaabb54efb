/*
 * Bridges Kotlin callers to a native variant store. Each public non-external method passes its
 * arguments unchanged to a private external function of the same name with a native prefix and
 * returns that result, with no checks or conversion. Variants live on the native side and are
 * reached only through Long handles, which the new*, copy, get, getAt and keys calls return and
 * every other call takes back. Values are read or written by String key, by Int index, by
 * appending (the add calls) or as a whole (the as calls). The native library must be loaded and
 * these functions bound before any wrapper runs, or the call throws UnsatisfiedLinkError.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import android.text.Editable

import java.util.concurrent.atomic.AtomicInteger

object VariantJNI {
    /**
     * An AtomicInteger, so increments from Kotlin callers and native callbacks on different
     * threads are not lost; it starts at zero and is visible only inside the module.
     */
    internal val javaCallNativeCount = AtomicInteger(0)

    /**
     * Counterpart counter for the opposite call direction; it is also atomic, starts at zero and
     * is internal to the module.
     */
    internal val nativeCallJavaCount = AtomicInteger(0)

    /**
     * The add calls append one value to the container handle given as variant; the Kotlin
     * primitive or String crosses JNI by value.
     */
    fun addBoolean(variant: Long, value: Boolean) {
        nativeAddBoolean(variant, value)
    }

    fun addDouble(variant: Long, value: Double) {
        nativeAddDouble(variant, value)
    }

    fun addInt(variant: Long, value: Int) {
        nativeAddInt(variant, value)
    }

    fun addInteger(variant: Long, value: Long) {
        nativeAddInteger(variant, value)
    }

    fun addString(variant: Long, value: String) {
        nativeAddString(variant, value)
    }

    /**
     * addVariant appends one item handle; addVariantList takes a handle to a group of items,
     * passed as items.
     */
    fun addVariant(variant: Long, item: Long) {
        nativeAddVariant(variant, item)
    }

    fun addVariantList(variant: Long, items: Long) {
        nativeAddVariantList(variant, items)
    }

    /**
     * The as readers treat the whole variant as one value, unlike the key-based get readers and
     * the index-based At readers.
     */
    fun asBoolean(variant: Long): Boolean {
        return nativeAsBoolean(variant)
    }

    /**
     * Reads back as a CharSequence, matching the two constructors that take a CharSequence or an
     * Editable.
     */
    fun asCharSequence(variant: Long): CharSequence {
        return nativeAsCharSequence(variant)
    }

    fun asDouble(variant: Long): Double {
        return nativeAsDouble(variant)
    }

    fun asInt(variant: Long): Int {
        return nativeAsInt(variant)
    }

    fun asInteger(variant: Long): Long {
        return nativeAsInteger(variant)
    }

    /**
     * Declared Any?, so callers must handle a null result.
     */
    fun asObject(variant: Long): Any? {
        return nativeAsObject(variant)
    }

    fun asPointer(variant: Long): Long {
        return nativeAsPointer(variant)
    }

    fun asString(variant: Long): String? {
        return nativeAsString(variant)
    }

    /**
     * Arguments are destination first, then source; swapping them writes in the wrong direction.
     */
    fun assign(dst: Long, src: Long) {
        nativeAssign(dst, src)
    }

    /**
     * Index-based reader; the index is an Int and is passed to native code without any range check
     * here.
     */
    fun booleanAt(variant: Long, index: Int): Boolean {
        return nativeBooleanAt(variant, index)
    }

    fun clear(variant: Long) {
        nativeClear(variant)
    }

    /**
     * Returns a handle for the result, whereas assign writes into a handle the caller already has.
     */
    fun copy(variant: Long): Long {
        return nativeCopy(variant)
    }

    fun doubleAt(variant: Long, index: Int): Double {
        return nativeDoubleAt(variant, index)
    }

    fun dumpAsByteArray(variant: Long): ByteArray {
        return nativeDumpAsByteArray(variant)
    }

    /**
     * keywords is always non-null here, though the native function it reaches also accepts null.
     */
    fun dumpAsByteArrayWithout(variant: Long, keywords: Array<String>): ByteArray {
        return nativeDumpAsByteArrayWithout(variant, keywords)
    }

    fun empty(variant: Long): Boolean {
        return nativeEmpty(variant)
    }

    /**
     * These are two-Long overloads on an object, not an override of Any.equals, so
     * VariantJNI.equals(x) with one argument still compares the object itself.
     */
    fun equals(variant: Long, other: Long): Boolean {
        return nativeEquals(variant, other)
    }

    /**
     * Returns the handle stored under key; has tells whether the key is present.
     */
    fun get(variant: Long, key: String): Long {
        return nativeGet(variant, key)
    }

    fun getAt(variant: Long, index: Int): Long {
        return nativeGetAt(variant, index)
    }

    fun getBoolean(variant: Long, key: String): Boolean {
        return nativeGetBoolean(variant, key)
    }

    /**
     * The Idl readers address a value by two Long values, not by a handle and a String key; only
     * Boolean, Int and String versions exist.
     */
    fun getBooleanIdl(id: Long, key: Long): Boolean {
        return nativeGetBooleanIdl(id, key)
    }

    fun getDouble(variant: Long, key: String): Double {
        return nativeGetDouble(variant, key)
    }

    fun getInt(variant: Long, key: String): Int {
        return nativeGetInt(variant, key)
    }

    fun getIntIdl(id: Long, key: Long): Int {
        return nativeGetIntIdl(id, key)
    }

    fun getInteger(variant: Long, key: String): Long {
        return nativeGetInteger(variant, key)
    }

    fun getObject(variant: Long, key: String): Any? {
        return nativeGetObject(variant, key)
    }

    fun getPointer(variant: Long, key: String): Long {
        return nativeGetPointer(variant, key)
    }

    fun getString(variant: Long, key: String): String {
        return nativeGetString(variant, key)
    }

    fun getStringIdl(id: Long, key: Long): String {
        return nativeGetStringIdl(id, key)
    }

    fun has(variant: Long, key: String): Boolean {
        return nativeHas(variant, key)
    }

    fun intAt(variant: Long, index: Int): Int {
        return nativeIntAt(variant, index)
    }

    fun integerAt(variant: Long, index: Int): Long {
        return nativeIntegerAt(variant, index)
    }

    /**
     * Returns a Long handle rather than a Kotlin collection, so the keys stay on the native side.
     */
    fun keys(variant: Long): Long {
        return nativeKeys(variant)
    }

    /**
     * Each new call creates a native variant and returns its handle; newArray, newMap and newEmpty
     * take no initial value.
     */
    fun newArray(): Long {
        return nativeNewArray()
    }

    fun newBoolean(value: Boolean): Long {
        return nativeNewBoolean(value)
    }

    fun newDouble(value: Double): Long {
        return nativeNewDouble(value)
    }

    fun newEmpty(): Long {
        return nativeNewEmpty()
    }

    fun newInt(value: Int): Long {
        return nativeNewInt(value)
    }

    fun newInteger(value: Long): Long {
        return nativeNewInteger(value)
    }

    fun newMap(): Long {
        return nativeNewMap()
    }

    fun newString(value: String): Long {
        return nativeNewString(value)
    }

    fun newVariantOfCharSequence(value: CharSequence): Long {
        return nativeNewVariantOfCharSequence(value)
    }

    /**
     * Hands native code a reference to the Editable object itself, not a String copy of its text.
     */
    fun newVariantOfEditable(value: Editable): Long {
        return nativeNewVariantOfEditable(value)
    }

    /**
     * release takes a variant handle, and releaseDirectBuffer takes a buffer handle through a
     * separate native call.
     */
    fun release(variant: Long) {
        nativeRelease(variant)
    }

    fun releaseDirectBuffer(buffer: Long) {
        nativeReleaseDirectBuffer(buffer)
    }

    /**
     * set and setAt store an existing item handle; the typed set calls store a Kotlin value
     * directly.
     */
    fun set(variant: Long, key: String, item: Long) {
        nativeSet(variant, key, item)
    }

    fun setAt(variant: Long, index: Int, item: Long) {
        nativeSetAt(variant, index, item)
    }

    fun setBoolean(variant: Long, key: String, value: Boolean) {
        nativeSetBoolean(variant, key, value)
    }

    fun setDouble(variant: Long, key: String, value: Double) {
        nativeSetDouble(variant, key, value)
    }

    fun setInt(variant: Long, key: String, value: Int) {
        nativeSetInt(variant, key, value)
    }

    fun setInteger(variant: Long, key: String, value: Long) {
        nativeSetInteger(variant, key, value)
    }

    fun setString(variant: Long, key: String, value: String) {
        nativeSetString(variant, key, value)
    }

    fun size(variant: Long): Int {
        return nativeSize(variant)
    }

    fun stringAt(variant: Long, index: Int): String {
        return nativeStringAt(variant, index)
    }

    /**
     * Returns the variant's type as an Int code that native code defines.
     */
    fun type(variant: Long): Int {
        return nativeType(variant)
    }

    /**
     * Public external, so callers invoke it directly with no wrapper or counting.
     */
    @JvmStatic
    external fun registerCriticalNatives()

    /**
     * Takes a pointer-sized Long and reports the outcome as a Boolean.
     */
    @JvmStatic
    external fun registerNatives(infoPtr: Long): Boolean

    @JvmStatic
    private external fun nativeNewEmpty(): Long

    @JvmStatic
    private external fun nativeNewBoolean(value: Boolean): Long

    @JvmStatic
    private external fun nativeNewInt(value: Int): Long

    @JvmStatic
    private external fun nativeNewInteger(value: Long): Long

    @JvmStatic
    private external fun nativeNewDouble(value: Double): Long

    @JvmStatic
    private external fun nativeNewString(value: String): Long

    @JvmStatic
    private external fun nativeNewArray(): Long

    @JvmStatic
    private external fun nativeNewMap(): Long

    @JvmStatic
    private external fun nativeRelease(variant: Long)

    @JvmStatic
    private external fun nativeClear(variant: Long)

    @JvmStatic
    private external fun nativeCopy(variant: Long): Long

    @JvmStatic
    private external fun nativeAssign(dst: Long, src: Long)

    @JvmStatic
    private external fun nativeType(variant: Long): Int

    @JvmStatic
    private external fun nativeSize(variant: Long): Int

    @JvmStatic
    private external fun nativeEmpty(variant: Long): Boolean

    @JvmStatic
    private external fun nativeEquals(variant: Long, other: Long): Boolean

    @JvmStatic
    private external fun nativeGet(variant: Long, key: String): Long

    @JvmStatic
    private external fun nativeSet(variant: Long, key: String, item: Long)

    @JvmStatic
    private external fun nativeHas(variant: Long, key: String): Boolean

    @JvmStatic
    private external fun nativeKeys(variant: Long): Long

    @JvmStatic
    private external fun nativeGetAt(variant: Long, index: Int): Long

    @JvmStatic
    private external fun nativeSetAt(variant: Long, index: Int, item: Long)

    @JvmStatic
    private external fun nativeAddVariant(variant: Long, item: Long)

    @JvmStatic
    private external fun nativeAddVariantList(variant: Long, items: Long)

    @JvmStatic
    private external fun nativeGetBoolean(variant: Long, key: String): Boolean

    @JvmStatic
    private external fun nativeSetBoolean(variant: Long, key: String, value: Boolean)

    @JvmStatic
    private external fun nativeAddBoolean(variant: Long, value: Boolean)

    @JvmStatic
    private external fun nativeBooleanAt(variant: Long, index: Int): Boolean

    @JvmStatic
    private external fun nativeAsBoolean(variant: Long): Boolean

    @JvmStatic
    private external fun nativeGetInt(variant: Long, key: String): Int

    @JvmStatic
    private external fun nativeSetInt(variant: Long, key: String, value: Int)

    @JvmStatic
    private external fun nativeAddInt(variant: Long, value: Int)

    @JvmStatic
    private external fun nativeIntAt(variant: Long, index: Int): Int

    @JvmStatic
    private external fun nativeAsInt(variant: Long): Int

    @JvmStatic
    private external fun nativeGetInteger(variant: Long, key: String): Long

    @JvmStatic
    private external fun nativeSetInteger(variant: Long, key: String, value: Long)

    @JvmStatic
    private external fun nativeAddInteger(variant: Long, value: Long)

    @JvmStatic
    private external fun nativeIntegerAt(variant: Long, index: Int): Long

    @JvmStatic
    private external fun nativeAsInteger(variant: Long): Long

    @JvmStatic
    private external fun nativeGetDouble(variant: Long, key: String): Double

    @JvmStatic
    private external fun nativeSetDouble(variant: Long, key: String, value: Double)

    @JvmStatic
    private external fun nativeAddDouble(variant: Long, value: Double)

    @JvmStatic
    private external fun nativeDoubleAt(variant: Long, index: Int): Double

    @JvmStatic
    private external fun nativeAsDouble(variant: Long): Double

    @JvmStatic
    private external fun nativeGetString(variant: Long, key: String): String

    @JvmStatic
    private external fun nativeSetString(variant: Long, key: String, value: String)

    @JvmStatic
    private external fun nativeAddString(variant: Long, value: String)

    @JvmStatic
    private external fun nativeStringAt(variant: Long, index: Int): String

    @JvmStatic
    private external fun nativeAsString(variant: Long): String?

    @JvmStatic
    private external fun nativeGetPointer(variant: Long, key: String): Long

    @JvmStatic
    private external fun nativeAsPointer(variant: Long): Long

    @JvmStatic
    private external fun nativeGetObject(variant: Long, key: String): Any?

    @JvmStatic
    private external fun nativeAsObject(variant: Long): Any?

    @JvmStatic
    private external fun nativeDumpAsByteArray(variant: Long): ByteArray

    /**
     * The keys array is nullable in the native signature.
     */
    @JvmStatic
    private external fun nativeDumpAsByteArrayWithout(variant: Long, keys: Array<String>?): ByteArray

    @JvmStatic
    private external fun nativeReleaseDirectBuffer(buffer: Long)

    @JvmStatic
    private external fun nativeGetStringIdl(id: Long, key: Long): String

    @JvmStatic
    private external fun nativeGetBooleanIdl(id: Long, key: Long): Boolean

    @JvmStatic
    private external fun nativeGetIntIdl(id: Long, key: Long): Int

    /**
     * The Editable and CharSequence cross JNI as live object references.
     */
    @JvmStatic
    private external fun nativeNewVariantOfEditable(editable: Editable): Long

    @JvmStatic
    private external fun nativeNewVariantOfCharSequence(charSequence: CharSequence): Long

    @JvmStatic
    private external fun nativeAsCharSequence(id: Long): CharSequence
}
