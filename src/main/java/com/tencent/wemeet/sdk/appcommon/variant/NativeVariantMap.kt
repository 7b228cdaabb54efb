/*
 * Wraps a native variant map so Kotlin callers can read, write and enumerate its entries. Each
 * operation passes the native pointer to VariantJNI along with the key and, for setters, the
 * value. Most members first reject a variant equal to Variant.NULLPTR, which the check message
 * ties to use after recycle. Long keys are mostly turned into their decimal string and routed
 * through the String-key methods, while getBoolean and getString by Long key use separate Idl
 * calls. Nested maps and lists come back as Variant objects built from native handles through get
 * or getOrNull.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import com.tencent.wemeet.sdk.appcommon.Variant

/**
 * Hands the NativeVariant to Variant.Map, whose variant property the members below read back.
 */
class NativeVariantMap(v: NativeVariant) : Variant.Map(v) {

    /**
     * Casts the inherited variant to NativeVariant on each access so its pointer can be passed to
     * VariantJNI; the constructor accepts only a NativeVariant.
     */
    internal val nativeVariant: NativeVariant
        get() = variant as NativeVariant

    override fun clear() {
        // Guard shared by most members: once the variant equals Variant.NULLPTR, check throws
        // IllegalStateException here before any pointer reaches native code.
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.clear(nativeVariant.pointer)
    }
    
    /**
     * Returns a new NativeVariantMap around the result of nativeVariant.copy(), so the caller gets
     * its own wrapper object.
     */
    override fun copy(): Variant.Map {
        return NativeVariantMap(nativeVariant.copy())
    }
    
    override fun getBoolean(key: String): Boolean {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.getBoolean(nativeVariant.pointer, key)
    }
    
    override fun getDouble(key: String): Double {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.getDouble(nativeVariant.pointer, key)
    }
    
    override fun getInt(key: String): Int {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.getInt(nativeVariant.pointer, key)
    }
    
    /**
     * Long-valued read with its own native call, separate from getInt, which returns a 32-bit Int.
     */
    override fun getInteger(key: String): Long {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.getInteger(nativeVariant.pointer, key)
    }

    /**
     * Goes through getOrNull, so a missing key or an invalid element gives null; only a found
     * element is passed to asMap.
     */
    override fun getMap(key: String): Variant.Map? {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return getOrNull(key)?.asMap()
    }
    
    override fun getObject(key: String): Any? {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.getObject(nativeVariant.pointer, key)
    }

    override fun getOrNull(key: String): Variant? {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // The conditions short-circuit in order: an invalid variant or an empty native map skips
        // the key lookup entirely, and the element is fetched only when has reports the key.
        // Example: on an empty map, getOrNull("a") returns null without calling has.
        if (variant.isValid() && !VariantJNI.empty(nativeVariant.pointer) && VariantJNI.has(nativeVariant.pointer, key)) {
            val element = get(key)
            // get can still return an element that is not valid, and such an element is reported
            // as null rather than returned.
            if (element.isValid()) {
                return element
            }
        }
        return null
    }
    
    override fun getPointer(key: String): Long {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.getPointer(nativeVariant.pointer, key)
    }
    
    override fun getString(key: String): String {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.getString(nativeVariant.pointer, key)
    }
    
    /**
     * Asks native code directly, so it can be true for a key whose element getOrNull still reports
     * as null.
     */
    override fun has(key: String): Boolean {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.has(nativeVariant.pointer, key)
    }
    
    override fun iterator(): Iterator<Variant.VariantMapIterator.MapEntry> {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // After this line the compiler treats variant as NativeVariant; a different type would
        // throw ClassCastException before an iterator is built.
        variant as NativeVariant
        // The iterator receives this map itself rather than the raw variant.
        return Variant.VariantMapIterator(this)
    }
    
    override fun keys(): Variant.List {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // The native keys handle is wrapped with the flag true, unlike get, which passes false;
        // asList then views the wrapped result as a list.
        return Variant.fromNative(VariantJNI.keys(nativeVariant.pointer), true).asList()
    }
    
    override fun set(key: String, value: Boolean) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.setBoolean(nativeVariant.pointer, key, value)
    }
    
    override fun set(key: String, value: Double) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.setDouble(nativeVariant.pointer, key, value)
    }
    
    override fun set(key: String, value: Int) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.setInt(nativeVariant.pointer, key, value)
    }
    
    override fun set(key: String, value: Long) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.setInteger(nativeVariant.pointer, key, value)
    }
    
    override fun set(key: String, value: String) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.setString(nativeVariant.pointer, key, value)
    }
    
    override fun set(key: String, value: Variant) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // Hands native code the pointer of value, obtained through nativePtr, rather than a Kotlin
        // object.
        VariantJNI.set(nativeVariant.pointer, key, value.nativePtr())
    }
    
    /**
     * Lists are unwrapped to their underlying variant and stored through the Variant overload.
     */
    override fun set(key: String, value: Variant.List) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        set(key, value.variant)
    }
    
    /**
     * Maps are unwrapped the same way as lists and stored through the Variant overload.
     */
    override fun set(key: String, value: Variant.Map) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        set(key, value.variant)
    }
    
    override fun size(): Int {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.size(nativeVariant.pointer)
    }
    
    /**
     * Delegates to the underlying variant without the NULLPTR guard; the spread operator passes
     * sensitiveKeywords on as a vararg.
     */
    override fun toStringWithout(vararg sensitiveKeywords: String): String {
        return variant.toStringWithout(*sensitiveKeywords)
    }

    override fun get(key: String): Variant {
        // Builds the element inside wrapAsContainerElement on the parent variant, wrapping the
        // native handle with the flag false.
        return nativeVariant.wrapAsContainerElement {
            Variant.fromNative(VariantJNI.get(nativeVariant.pointer, key), false)
        }
    }
    
    private fun assertElementTypes(key: String, vararg types: Int) {
    }

    private fun assertElementTypes(key: Long, vararg types: Int) {
    }
    
    /**
     * Long keys map to decimal strings: get(42L) looks up the key "42".
     */
    override fun get(key: Long): Variant = get(key.toString())

    override fun getBoolean(key: Long): Boolean {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // Passes the Long itself to a separate Idl entry point instead of converting it to a
        // string.
        return VariantJNI.getBooleanIdl(nativeVariant.pointer, key)
    }

    override fun getInt(key: Long): Int {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // Converts the key and re-enters getInt(String), which runs the NULLPTR check a second
        // time.
        return getInt(key.toString())
    }

    override fun getInteger(key: Long): Long {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.getInteger(nativeVariant.pointer, key.toString())
    }

    override fun getString(key: Long): String {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        // Like getBoolean by Long key, this passes the raw Long to an Idl entry point rather than
        // a string key.
        return VariantJNI.getStringIdl(nativeVariant.pointer, key)
    }

    override fun has(key: Long): Boolean {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        return VariantJNI.has(nativeVariant.pointer, key.toString())
    }

    override fun set(key: Long, value: Boolean) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        VariantJNI.setBoolean(nativeVariant.pointer, key.toString(), value)
    }

    /**
     * These Long-key setters convert the key with toString and delegate to the String-key overload
     * for the same value type; for example, set(7L, 3) stores 3 under "7".
     */
    override fun set(key: Long, value: Int) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        set(key.toString(), value)
    }

    override fun set(key: Long, value: Long) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        set(key.toString(), value)
    }

    override fun set(key: Long, value: String) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        set(key.toString(), value)
    }

    override fun set(key: Long, value: Variant) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        set(key.toString(), value)
    }

    override fun set(key: Long, value: Variant.List) {
        check(variant != Variant.NULLPTR) { "the current variant is nullPtr, did you touch the object after its recycle?" }
        set(key.toString(), value)
    }
}
