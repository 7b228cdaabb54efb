/*
 * Models a dynamically typed value: type() returns a code, and that code decides which as*
 * accessor reads the value. Construction is delegated to NativeVariant. List, Map and Primitive
 * are wrappers that hold a Variant in their variant field. onBackToPool releases and recycles that
 * value and leaves the wrapper pointing at NULLPTR, after which checkValue and the Primitive
 * accessors throw. As a Parcelable, writeToParcel writes the type code and then the payload,
 * recursing into lists and maps, and createFromParcel reads the same layout back. unwrap,
 * toJavaMap and toBundle turn a value tree into plain collections or a Bundle.
 */
package com.tencent.wemeet.sdk.appcommon

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import androidx.annotation.Keep
import com.tencent.wemeet.sdk.appcommon.pooling.PoolingObject
import com.tencent.wemeet.sdk.appcommon.pooling.SimpleVariantPool
import com.tencent.wemeet.sdk.appcommon.pooling.SubVariantPool
import com.tencent.wemeet.sdk.appcommon.variant.NativeVariant
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

/**
 * Guard for wrapper access: it throws IllegalStateException once onBackToPool has swapped the
 * wrapper's variant for NULLPTR. Otherwise it runs action with the wrapper as receiver and returns
 * whatever the action returns.
 */
inline fun <V : Variant.VariantSubclass, R> V.checkValue(action: V.() -> R): R {
    if (variant == Variant.NULLPTR) {
        throw IllegalStateException("the current variant is nullPtr, did you touch the object after its recycle?")
    }
    return this.action()
}

/**
 * Stores the result of copy() rather than the wrapped instance itself. The nullable overload below
 * stores null when variant is null.
 */
fun Bundle.putVariant(key: String, value: Variant.VariantSubclass) {
    putParcelable(key, value.variant.copy())
}

fun Bundle.putVariant(key: String, variant: Variant?) {
    putParcelable(key, variant?.copy())
}

@Keep
abstract class Variant : Parcelable {
    /**
     * The companion is also the Parcelable.Creator, so Parcel.readParcelable, including the nested
     * reads in createFromParcel, builds values through it.
     */
    companion object CREATOR : Parcelable.Creator<Variant> {
        private const val TAG = "Variant"
        const val SIMPLE_VARIANT_POOL_SIZE = 200
        const val SUB_VARIANT_POOL_SIZE = 50

        /**
         * writeToParcel writes these codes as the leading int and createFromParcel switches on
         * them, so both sides must keep the same numbering.
         */
        const val TYPE_NULL = 0
        const val TYPE_BOOLEAN = 1
        const val TYPE_STRING = 2
        const val TYPE_INTEGER = 3
        const val TYPE_DOUBLE = 4
        const val TYPE_PTR = 5
        const val TYPE_LIST = 6
        const val TYPE_MAP = 7
        const val TYPE_ANY_SHARED = 8
        const val TYPE_ANY_WEAK = 9
        const val TYPE_NUMBER = 10

        const val ALLOW_ASYNC_CALLING = -1L

        /**
         * Sentinel built from a 0 pointer. onBackToPool assigns it to a wrapper's variant, and
         * checkValue and the Primitive accessors compare against it to detect use after recycling.
         */
        val NULLPTR: Variant = NativeVariant(0L, true)
        /**
         * Created by empty() on first access only and then shared by every reader.
         */
        val EMPTY: Variant by lazy { empty() }

        @Retention(AnnotationRetention.RUNTIME)
        annotation class VariantType


        @SuppressLint("Recycle")
        override fun createFromParcel(parcel: Parcel): Variant {
            return when (parcel.readInt()) {
                TYPE_NULL -> {
                    empty()
                }
                TYPE_BOOLEAN -> {
                    // The boolean travels as a byte, so any nonzero byte reads back as true.
                    ofBoolean(parcel.readByte() != 0.toByte()).variant
                }
                TYPE_INTEGER -> {
                    ofInteger(parcel.readLong()).variant
                }
                TYPE_DOUBLE -> {
                    ofDouble(parcel.readDouble()).variant
                }
                TYPE_STRING -> {
                    // A null string in the parcel makes !! throw NullPointerException.
                    ofString(parcel.readString()!!).variant
                }
                TYPE_LIST -> {
                    val size = parcel.readInt()
                    val result = newList()
                    repeat(size) {
                        result.add(parcel.readParcelable<Variant>(CREATOR::class.java.classLoader)!!)
                    }
                    result.variant
                }

                TYPE_MAP -> {
                    val size = parcel.readInt()
                    val result = newMap()
                    repeat(size) {
                        // In a map payload, each value is preceded by its key string, matching the
                        // key/value order writeToParcel uses.
                        result[parcel.readString()!!] =
                            parcel.readParcelable<Variant>(CREATOR::class.java.classLoader)!!
                    }
                    result.variant
                }
                else -> {
                    empty()
                }
            }
        }

        override fun newArray(size: Int): Array<Variant?> = arrayOfNulls(size)

        /**
         * Each factory below delegates to NativeVariant. Those returning Primitive, List or Map
         * give a wrapper whose variant field holds the new value.
         */
        fun empty(): Variant {
            return NativeVariant.empty()
        }

        fun ofBoolean(value: Boolean): Primitive {
            return NativeVariant.ofBoolean(value)
        }

        fun ofDouble(value: Double): Primitive {
            return NativeVariant.ofDouble(value)
        }

        fun ofInt(value: Int): Primitive {
            return NativeVariant.ofInt(value)
        }

        fun ofInteger(value: Long): Primitive {
            return NativeVariant.ofInteger(value)
        }

        fun ofString(str: String): Primitive {
            return NativeVariant.ofString(str)
        }

        fun ofCharSequence(charSequence: CharSequence): Variant {
            return NativeVariant.ofCharSequence(charSequence)
        }

        fun ofEditable(editable: Editable): Variant {
            return NativeVariant.ofEditable(editable)
        }

        fun ofList(list: kotlin.collections.List<Any?>): List {
            return NativeVariant.ofList(list)
        }

        @SuppressLint("Recycle")
        fun ofAny(any: Any): Variant {
            return NativeVariant.ofAny(any)
        }

        fun format(format: String, vararg args: Any?): Primitive {
            return NativeVariant.format(format, *args)
        }

        fun newList(): List {
            return NativeVariant.newList()
        }

        fun newMap(): Map {
            return NativeVariant.newMap()
        }

        fun ofMap(vararg pairs: Pair<String, Any?>): Map {
            return NativeVariant.ofMap(*pairs)
        }

        fun ofMap(): Map {
            return newMap()
        }

        fun ofMap(map: kotlin.collections.Map<String, Any?>): Map? {
            return NativeVariant.ofMap(map)
        }

        fun ofPair(key: String, value: Boolean): Map {
            return NativeVariant.ofPair(key, value)
        }

        fun ofPair(key: String, value: Int): Map {
            return NativeVariant.ofPair(key, value)
        }

        fun ofPair(key: String, value: Long): Map {
            return NativeVariant.ofPair(key, value)
        }

        fun ofPair(key: String, value: String): Map {
            return NativeVariant.ofPair(key, value)
        }

        fun ofLongMap(vararg pairs: Pair<Long, Any?>): Map {
            return NativeVariant.ofLongMap(*pairs)
        }

        fun ofLongMap(map: kotlin.collections.Map<Long, Any?>): Map? {
            return NativeVariant.ofLongMap(map)
        }

        @JvmStatic
        private fun jniNewVariant(value: Long, isInvalid: Boolean): NativeVariant {
            return SimpleVariantPool.obtain(value, isInvalid)
        }

        @JvmStatic
        fun fromNative(value: Long, isInvalid: Boolean): NativeVariant {
            return SimpleVariantPool.obtain(value, isInvalid)
        }

        /**
         * Declared in the companion, so it is in scope inside Variant or where imported. Unlike
         * Bundle.putVariant, it puts the wrapper's own variant rather than a copy, and it returns
         * the Intent so calls can chain.
         */
        fun Intent.putExtra(key: String, value: VariantSubclass): Intent {
            this.putExtra(key, value.variant)
            return this
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Makes a tree writable by writeToParcel by replacing pointer and any-typed values with
     * empty(). Maps and lists are updated in place, with each child replaced by its filtered
     * result, and the container itself is returned. Example: a map {a: pointer, b: 1} keeps b and
     * gets a set to an empty variant. A top-level pointer returns a new empty value instead of
     * this. Null and number types pass through unchanged.
     */
    fun filterUnableParcelType(): Variant {
        when (type()) {
            TYPE_PTR -> return empty()
            TYPE_MAP -> {
                for (entry in asMap()) {
                    asMap()[entry.key] = entry.value.filterUnableParcelType()
                }
            }
            TYPE_LIST -> asList().let {
                for (i in it.indices) {
                    it[i] = it[i].filterUnableParcelType()
                }
            }
            TYPE_ANY_SHARED -> return empty()
            TYPE_ANY_WEAK -> return empty()
        }
        return this
    }

    abstract fun type(): Int

    abstract fun isValid(): Boolean

    abstract fun assign(other: Variant)
    open fun nativePtr(): Long {
        return toNativeVariant().nativePtr()
    }

    abstract fun isNullptr(): Boolean

    abstract fun copy(): Variant
    abstract fun release()

    abstract fun toNativeVariant(): NativeVariant

    /**
     * Pairs the raw type code with the unwrapped value, for example {"type"=3, "value"=5L} for an
     * integer 5.
     */
    fun toRemoteMap(): MutableMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            this["type"] = type()
            this["value"] = unwrap()
        }
    }

    /**
     * Converts recursively into plain values: lists become Kotlin lists, maps become HashMaps with
     * unwrapped values, and null becomes null. Example: {n: 3, l: [true]} gives {"n"=3L,
     * "l"=[true]}, with Long because asInteger returns Long. Any-shared, any-weak and number types
     * throw IllegalArgumentException, anywhere in the tree.
     */
    fun unwrap(): Any? {
        return when (type()) {
            TYPE_NULL -> null
            TYPE_BOOLEAN -> asBoolean()
            TYPE_INTEGER -> asInteger()
            TYPE_DOUBLE -> asDouble()
            TYPE_STRING -> asString()
            TYPE_PTR -> asPointer()
            TYPE_LIST -> {
                // mapIndexed, because List declares its own map() over Map elements
                asList().mapIndexed { _, item -> item.unwrap() }
            }
            TYPE_MAP -> {
                HashMap<String, Any?>().also { dic ->
                    for (entry in asMap()) {
                        dic[entry.key] = entry.value.unwrap()
                    }
                }
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    abstract fun asObject(): Any?

    abstract fun toStringWithout(vararg keys: String): String

    /**
     * Layout: the type int comes first. A list then writes its count and each element through
     * writeParcelable, which recurses here. A map writes its count and then key string and value
     * pairs. A boolean is written as byte 1 or 0, an integer as a long, a double as a double, and
     * a string as a string. Any other type writes only its code, which createFromParcel turns into
     * empty().
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val type = type()
        parcel.writeInt(type)
        when (type) {
            TYPE_LIST -> {
                asList().let {
                    parcel.writeInt(it.sizeDeprecated())
                    for (entry in it) {
                        parcel.writeParcelable(entry, flags)
                    }
                }
            }
            TYPE_MAP -> {
                asMap().let {
                    parcel.writeInt(it.size())
                    for (entry in it) {
                        parcel.writeString(entry.key)
                        parcel.writeParcelable(entry.value, flags)
                    }
                }
            }
            TYPE_BOOLEAN -> {
                asBoolean().let {
                    parcel.writeByte(if (it) 1 else 0)
                }
            }
            TYPE_INTEGER -> {
                asInteger().let {
                    parcel.writeLong(it)
                }
            }
            TYPE_DOUBLE -> {
                asDouble().let {
                    parcel.writeDouble(it)
                }
            }
            TYPE_STRING -> {
                parcel.writeString(asString())
            }
            else -> {
                empty()
            }
        }
    }

    abstract fun asString(): String
    abstract fun asDouble(): Double
    abstract fun asInteger(): Long
    abstract fun asInt(): Int
    abstract fun asBoolean(): Boolean
    abstract fun asPointer(): Long
    abstract fun asList(): List
    abstract fun asPrimitive(): Primitive
    abstract fun asMap(): Map

    abstract fun asCharSequence(): CharSequence

    /**
     * MutableList view over a list-typed variant. Subclasses supply size, get, set, the add
     * overloads, addAll and clear. Search, positional insert, removal and list iterators throw
     * UnsupportedOperationException, and iteration goes by index through VariantListIterator.
     */
    abstract class List(v: Variant): VariantSubclass(v), kotlin.collections.MutableList<Variant> {
        abstract override fun get(index: Int): Variant

        fun sizeDeprecated(): Int {
            return size
        }

        /**
         * Unlike VariantSubclass.equals, this requires the exact same runtime class before
         * comparing the wrapped variants. hashCode uses the variant's hash, so the two stay
         * consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as List

            return variant == other.variant
        }

        override fun hashCode(): Int {
            return variant.hashCode()
        }

        abstract fun add(value: Map)

        abstract fun add(value: List)
        abstract override fun add(value: Variant): Boolean
        abstract fun add(value: String)
        abstract fun add(value: Int)
        abstract fun add(value: Long)
        abstract fun add(value: Double)
        abstract fun add(value: Boolean)

        abstract override fun addAll(elements: Collection<Variant>): Boolean

        abstract override fun clear()

        abstract fun copy(): List

        abstract override fun set(index: Int, element: Variant): Variant

        val indices: IntRange
            get() = 0 until size

        fun isNotEmpty(): Boolean {
            return size != 0
        }

        /**
         * Hides the standard Iterable.map: it calls asMap() on every element before transforming.
         * For general element types use mapIndexed, as unwrap does.
         */
        fun <R> map(transform: (Map) -> R): kotlin.collections.List<R> {
            val result = ArrayList<R>(size)
            for (item in this) {
                result.add(transform(item.asMap()))
            }
            return result
        }

        /**
         * Bounds are checked against variant.asList(); fromIndex is inclusive and toIndex
         * exclusive. With size 5, (1, 3) returns elements 1 and 2, (2, 2) returns an empty list,
         * and (3, 1) or (0, 6) logs an error and returns null.
         */
        fun subListOrNull(fromIndex: Int, toIndex: Int): List? {

            val list = variant.asList()

            if (fromIndex < 0 || toIndex > list.sizeDeprecated() || fromIndex > toIndex) {
                LoggerHolder.log(
                    ILogger.LEVEL_ERROR,
                    LogTag.DEFAULT.name,
                    "index exception, fromIndex : $fromIndex, toIndex : $toIndex, total size : ${list.sizeDeprecated()}",
                    null,
                    "Variant.kt",
                    "subListOrNull",
                    555
                )
                return null
            }


            return newList().apply {
                for (i in fromIndex until toIndex) {
                    this.add(list[i])
                }
            }
        }

        override fun isEmpty(): Boolean {
            return size == 0
        }

        override fun contains(element: Variant): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun containsAll(elements: Collection<Variant>): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun indexOf(element: Variant): Int {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun lastIndexOf(element: Variant): Int {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun add(index: Int, element: Variant) {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun addAll(index: Int, elements: Collection<Variant>): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun remove(element: Variant): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun removeAll(elements: Collection<Variant>): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun retainAll(elements: Collection<Variant>): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun removeAt(index: Int): Variant {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun listIterator(): MutableListIterator<Variant> {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun listIterator(index: Int): MutableListIterator<Variant> {
            throw UnsupportedOperationException("Not yet implemented")
        }

        /**
         * Uses the same range rule as subListOrNull, but a bad range throws
         * IndexOutOfBoundsException. The result is built with newList() and add, not as a view
         * backed by this list.
         */
        override fun subList(fromIndex: Int, toIndex: Int): MutableList<Variant> {

            val list = variant.asList()

            if (fromIndex < 0 || toIndex > list.sizeDeprecated() || fromIndex > toIndex) {
                throw IndexOutOfBoundsException("index exception, fromIndex : $fromIndex, toIndex : $toIndex, total size : ${list.sizeDeprecated()}")
            }


            return newList().apply {
                for (i in fromIndex until toIndex) {
                    this.add(list[i])
                }
            }
        }

        override fun toString(): String {
            return variant.toString()
        }

        abstract override val size: Int


        /**
         * Reads by index through get(), so each step costs one get call.
         */
        override fun iterator(): MutableIterator<Variant> {
            return VariantListIterator(
                this@List
            )
        }

    }


    /**
     * Wrapper for scalar values. Every accessor first checks by identity for NULLPTR and throws
     * IllegalStateException after recycling. copy() wraps variant.copy() in a Primitive obtained
     * from SubVariantPool.
     */
    class Primitive(v: Variant):VariantSubclass(v) {
        fun asInt(): Int{
            if (variant === NULLPTR){
                throw IllegalStateException("the current variant is nullPtr, did you touch the object after its recycle?")
            }
            return variant.asInt()
        }

        fun asBoolean(): Boolean{
            if (variant === NULLPTR){
                throw IllegalStateException("the current variant is nullPtr, did you touch the object after its recycle?")
            }
            return variant.asBoolean()
        }

        fun copy(): Primitive {
            if (variant === NULLPTR){
                throw IllegalStateException("the current variant is nullPtr, did you touch the object after its recycle?")
            }
            return SubVariantPool.obtainPrimitive(variant.copy())
        }

        fun asDouble(): Double {
            if (variant === NULLPTR){
                throw IllegalStateException("the current variant is nullPtr, did you touch the object after its recycle?")
            }
            return variant.asDouble()
        }
        fun asString(): String{
            if (variant === NULLPTR){
                throw IllegalStateException("the current variant is nullPtr, did you touch the object after its recycle?")
            }
            return variant.asString()
        }
    }

    /**
     * Base for pooled wrappers. variant can be reassigned only within the module, and equality and
     * hashing follow the wrapped variant, so two wrappers around equal variants compare equal.
     */
    abstract class VariantSubclass(v: Variant) : PoolingObject {
        var variant: Variant = v
            internal set

        fun release() {
            variant.release()
        }

        fun isNullptr(): Boolean {
            return variant.isNullptr()
        }

        fun isValid(): Boolean {
            return variant.isValid()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VariantSubclass) return false

            return variant == other.variant
        }

        override fun hashCode(): Int {
            return variant.hashCode()
        }

        override fun toString(): String {
            return variant.toString()
        }


        /**
         * The order matters: the value is released first, the Variant object is then handed to
         * SimpleVariantPool.recycle, and only after that is the field set to NULLPTR. Setting
         * NULLPTR earlier would hand the sentinel to the pool instead of the recycled variant.
         */
        override fun onBackToPool() {
            release()
            SimpleVariantPool.recycle(variant)
            variant = NULLPTR
        }
    }


    /**
     * Map-typed wrapper whose keys may be Strings or Longs. Iteration goes through
     * VariantMapIterator and yields String-keyed MapEntry values.
     */
    abstract class Map(v: Variant): VariantSubclass(v), Iterable<VariantMapIterator.MapEntry> {

        abstract operator fun set(key: Long, value: Boolean)

        abstract operator fun set(key: Long, value: Int)

        abstract operator fun set(key: Long, value: Long)

        abstract operator fun set(key: String, value: Boolean)

        abstract operator fun set(key: String, value: Int)

        abstract operator fun set(key: String, value: Long)

        abstract operator fun set(key: String, value: Variant)

        abstract operator fun set(key: Long, value: Variant)

        abstract operator fun set(key: String, value: Map)

        abstract operator fun set(key: Long, value: String)

        abstract operator fun set(key: Long, value: List)

        abstract operator fun set(key: String, value: List)

        abstract fun copy(): Map

        abstract operator fun set(key: String, value: String)
        abstract operator fun set(key: String, value: Double)

        abstract fun size(): Int

        abstract fun has(key: Long): Boolean

        abstract fun has(key: String): Boolean

        abstract operator fun get(key: String): Variant

        abstract operator fun get(key: Long): Variant

        abstract fun keys(): Variant.List

        abstract fun getOrNull(key: String): Variant?

        abstract fun getInt(key: String): Int
        abstract fun getInt(key: Long): Int

        abstract fun getBoolean(key: String): Boolean
        abstract fun getBoolean(key: Long): Boolean

        abstract fun getInteger(key: String): Long
        abstract fun getInteger(key: Long): Long

        abstract fun getDouble(key: String): Double
        abstract fun getObject(key: String): Any?

        abstract fun getString(key: Long): String
        abstract fun getString(key: String): String
        abstract fun getPointer(key: String): Long
        abstract fun getMap(key: String): Variant.Map?

        abstract fun clear()

        abstract fun toStringWithout(vararg keys: String): String

        inline fun isNotEmpty(): Boolean {
            return size() != 0
        }

        inline fun isEmpty(): Boolean {
            return size() == 0
        }

        /**
         * Copies every entry of other through set(String, Variant), one by one, in the order of
         * the other map's key list.
         */
        fun putAll(other: Variant.Map) {
            for (entry in other) {
                set(entry.key, entry.value)
            }
        }
        override fun iterator(): Iterator<VariantMapIterator.MapEntry> {
            return VariantMapIterator(this)
        }
        /**
         * Builds a Bundle entry by entry. Null values are skipped, double and number become
         * putDouble, integer becomes putLong, nested maps recurse with the same options, and every
         * list is stored with putStringArrayList. Example: {"a": 1, "b": [2.5, 3.0]} gives
         * putLong("a", 1) and a list [2.5, 3.0] under "b". Inside a list, nested lists and maps
         * are stored as Variant copies, and element types outside the inner when add nothing.
         */
        fun toBundle(options: BundleOptions? = null): Bundle {
            val resultBundle = Bundle()
            for (entry in this) {
                when (entry.value.type()) {
                    TYPE_NULL -> continue
                    TYPE_DOUBLE, TYPE_NUMBER ->
                        resultBundle.putDouble(entry.key, entry.value.asDouble())
                    TYPE_INTEGER -> {
                        resultBundle.putLong(entry.key, entry.value.asInteger())
                    }

                    TYPE_BOOLEAN -> {
                        resultBundle.putBoolean(entry.key, entry.value.asBoolean())
                    }
                    TYPE_STRING ->
                        resultBundle.putString(entry.key, entry.value.asString())
                    TYPE_LIST -> {
                        val subList = entry.value.asList()
                        // The first element alone picks the conversion, so later elements are read
                        // with that type's accessor. An empty list is stored as an empty
                        // ArrayList.
                        val listElementType = if (subList.sizeDeprecated() != 0) {
                            subList[0].type()
                        } else {
                            resultBundle.putStringArrayList(entry.key, arrayListOf())
                            continue
                        }
                        val javaList = ArrayList<Any?>()
                        for (listEntry in subList) {
                            when (listElementType) {
                                TYPE_NULL -> javaList.add(null)
                                TYPE_BOOLEAN -> javaList.add(listEntry.asBoolean())
                                TYPE_DOUBLE -> javaList.add(listEntry.asDouble())
                                TYPE_INTEGER -> javaList.add(listEntry.asInteger())
                                TYPE_STRING -> javaList.add(listEntry.asString())
                                TYPE_LIST -> javaList.add(listEntry.copy())
                                TYPE_MAP -> javaList.add(listEntry.copy())
                            }
                        }
                        resultBundle.putStringArrayList(entry.key, javaList as ArrayList<String>?)
                    }
                    TYPE_MAP ->
                        resultBundle.putBundle(entry.key, entry.value.asMap().toBundle(options))
                    else -> {
                        // A null options object counts as not skipping, so unsupported types throw
                        // by default.
                        if (options == null || !options.skipUnsupportedTypes) {
                            throw UnsupportedOperationException("unsupported type: key = ${entry.key}, value type = ${entry.value.type()}, this = $this")
                        }
                    }
                }
            }
            return resultBundle
        }

        fun nativePtr(): Long {
            return variant.nativePtr()
        }

        /**
         * Same conversion as unwrap applied to each value, so it throws IllegalArgumentException
         * on any-shared, any-weak or number values anywhere in the tree.
         */
        fun toJavaMap(): MutableMap<String, Any?> {
            return HashMap<String, Any?>().apply {
                for (entry in this@Map) {
                    this[entry.key] = entry.value.unwrap()
                }
            }
        }
    }

    /**
     * Walks by index. hasNext and next re-read list.size on every call, and next throws
     * IllegalStateException through check once the index is past the end.
     */
    class VariantListIterator(private val list: List) : MutableIterator<Variant> {

        private var mNextIndex = 0

        override fun hasNext(): Boolean {
            return mNextIndex < list.size
        }

        override fun next(): Variant {
            check(mNextIndex in 0 until list.size)
            val result = list[mNextIndex]
            ++mNextIndex
            return result
        }

        override fun remove() {
            throw UnsupportedOperationException("Not yet implemented")
        }

    }

    class VariantMapIterator(private val map: Map) :
        MutableIterator<VariantMapIterator.MapEntry> {

        /**
         * Key list captured once at construction and owned by this iterator. Entry i is looked up
         * in the live map using the i-th key read as a string.
         */
        private val mKeys = map.keys()
        private var mNextIndex = 0

        /**
         * The map's live size is checked against a key list captured earlier. Entries added or
         * removed during iteration make these two disagree. A false answer releases the key list,
         * so an empty map does not leak it.
         */
        override fun hasNext(): Boolean {
            return (mNextIndex < map.size()).also { if (!it) mKeys.release() }
        }

        override fun remove() {
            throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }

        override fun next(): MapEntry {
            // Checked against the live map size; past the end, check throws IllegalStateException.
            check(mNextIndex in 0 until map.size())
            val key = mKeys.get(mNextIndex).asString()
            val result = MapEntry(
                key,
                map[key]
            )
            ++mNextIndex
            // the key list is released once the last entry has been handed out
            if (mNextIndex >= mKeys.sizeDeprecated()) {
                mKeys.release()
            }
            return result
        }

        /**
         * Being a data class, an entry compares by key and value. Entries are read-only, so
         * setValue throws.
         */
        data class MapEntry(
            override val key: String,
            override val value: Variant
        ) : MutableMap.MutableEntry<String, Variant> {
            override fun setValue(newValue: Variant): Variant {
                throw UnsupportedOperationException("Operation is not supported for read-only collection")
            }
        }
    }
}
