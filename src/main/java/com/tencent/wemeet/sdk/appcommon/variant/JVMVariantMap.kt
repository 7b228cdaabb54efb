/*
 * Presents a JVM map from String keys to variants as a Variant.Map. It reads and writes the given
 * map directly, so changes appear in the MapVariant that owns it. Typed setters wrap values in
 * BoolVariant, IntegerVariant, DoubleVariant or StringVariant before storing, and typed getters
 * fetch the entry and call the matching as-accessor. For a missing key, get and the getters built
 * on it throw, while getOrNull and getMap return null.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import com.tencent.wemeet.sdk.appcommon.Variant

internal class JVMVariantMap(private val map: MutableMap<String, Variant>, v: Variant) : Variant.Map(v) {
    /**
     * The message includes the whole map's toString, so a failed lookup lists every key present.
     */
    override fun get(key: String): Variant = map[key] ?: throw NoSuchElementException("key $key not found in variant map: $map")
    override fun set(key: String, value: Boolean) = set(key, BoolVariant(value))
    override fun set(key: String, value: Int) = set(key, IntegerVariant(value.toLong()))
    override fun set(key: String, value: Long) = set(key, IntegerVariant(value))
    override fun set(key: String, value: Double) = set(key, DoubleVariant(value))
    override fun set(key: String, value: String) = set(key, StringVariant(value))
    override fun set(key: String, value: Variant) {
        map[key] = value
    }

    override fun set(key: String, value: Variant.Map) = set(key, value.variant)
    override fun set(key: String, value: Variant.List) = set(key, value.variant)

    override fun copy(): Variant.Map = MapVariant(HashMap(map)).asMap()

    override fun size(): Int = map.size

    override fun has(key: String): Boolean = map.containsKey(key)
    override fun getOrNull(key: String): Variant? = map[key]
    /**
     * A stored value of another kind fails in its accessor. With "a" set to true, getInt("a")
     * throws ClassCastException from JVMVariant's default asInt.
     */
    override fun getBoolean(key: String): Boolean = this[key].asBoolean()
    override fun getDouble(key: String): Double = this[key].asDouble()
    override fun getInt(key: String): Int = this[key].asInt()
    override fun getInteger(key: String): Long = this[key].asInteger()
    override fun getString(key: String): String = this[key].asString()
    override fun getMap(key: String): Variant.Map? = this.map[key]?.asMap()
    override fun getPointer(key: String): Long = this[key].asPointer()
    /**
     * The JVM variants shown here do not override asObject, so for them this throws
     * ClassCastException even when the key exists.
     */
    override fun getObject(key: String): Any? = this[key].asObject()

    override fun clear() = map.clear()
    /**
     * Builds a new list of StringVariant keys, so editing the returned list does not change the
     * map.
     */
    override fun keys(): Variant.List {
        val keysList: MutableList<Variant> = map.keys.map { StringVariant(it) }.toMutableList()
        return ListVariant(keysList).asList()
    }

    override fun toStringWithout(vararg sensitiveKeywords: String): String {
        TODO("Not yet implemented")
    }

    // Numeric keys are stored under their decimal string form
    override fun get(key: Long): Variant = get(key.toString())
    override fun getBoolean(key: Long): Boolean = get(key).asBoolean()
    override fun getInt(key: Long): Int = get(key).asInt()
    override fun getInteger(key: Long): Long = get(key).asInteger()
    override fun getString(key: Long): String = get(key).asString()
    override fun has(key: Long): Boolean = map.containsKey(key.toString())
    /**
     * Resolves to the Long-key Variant overload below, which converts the key and stores the
     * wrapped value.
     */
    override fun set(key: Long, value: Boolean) = set(key, BoolVariant(value))
    override fun set(key: Long, value: Int) = set(key, IntegerVariant(value.toLong()))
    override fun set(key: Long, value: Long) = set(key.toString(), IntegerVariant(value))
    override fun set(key: Long, value: String) = set(key, StringVariant(value))
    override fun set(key: Long, value: Variant) {
        map[key.toString()] = value
    }

    override fun set(key: Long, value: Variant.List) = set(key, value.variant)
}
