/*
 * Base for variants whose contents cannot be changed: copy hands back the same instance, and
 * assign throws ReadOnlyVariantModificationException, an UnsupportedOperationException. Subclasses
 * must supply asMap and asList returning the nested read-only List and Map, so containers reached
 * from a read-only variant refuse changes too. Those nested classes override every mutating method
 * they declare to throw, and leave reads such as get and size to subclasses.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import com.tencent.wemeet.sdk.appcommon.Variant

/**
 * read only variant
 */
abstract class ReadOnlyVariant : Variant() {

    /**
     * Returning this instead of a new object is sound only because nothing on this type can change
     * its value.
     */
    override fun copy(): Variant {
        return this
    }

    override fun assign(other: Variant) {
        throw ReadOnlyVariantModificationException()
    }

    /**
     * Narrowed return types force subclasses to expose containers that reject writes.
     */
    abstract override fun asMap(): Map
    abstract override fun asList(): List

    /**
     * Backed only by a ReadOnlyVariant, as the constructor parameter requires.
     */
    abstract class List(v: ReadOnlyVariant) : Variant.List(v) {

        override fun addAll(elements: Collection<Variant>): Boolean {
            throw ReadOnlyVariantModificationException()
        }

        override fun clear() {
            throw ReadOnlyVariantModificationException()
        }

        override fun add(element: Variant): Boolean {
            throw ReadOnlyVariantModificationException()
        }

        /**
         * Unlike the outer copy, which returns this, copying a read-only list throws, so code that
         * copies a list before reading must not be given one of these.
         */
        override fun copy(): List {
            throw ReadOnlyVariantModificationException()
        }

        /**
         * Replacing by index throws before any index check, so even an out-of-range i gives
         * ReadOnlyVariantModificationException.
         */
        override fun set(i: Int, element: Variant): Variant {
            throw ReadOnlyVariantModificationException()
        }

        override fun add(value: Variant.Map) {
            throw ReadOnlyVariantModificationException()
        }

        override fun add(value: Variant.List) {
            throw ReadOnlyVariantModificationException()
        }

        override fun add(value: Boolean) {
            throw ReadOnlyVariantModificationException()
        }

        override fun add(value: Int) {
            throw ReadOnlyVariantModificationException()
        }

        override fun add(value: Long) {
            throw ReadOnlyVariantModificationException()
        }

        override fun add(value: Double) {
            throw ReadOnlyVariantModificationException()
        }

        override fun add(value: String) {
            throw ReadOnlyVariantModificationException()
        }
    }

    /**
     * Each set overload declared here, for String and Long keys alike, throws; clear throws as
     * well.
     */
    abstract class Map(v: ReadOnlyVariant) : Variant.Map(v) {

        override fun clear() {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: String, value: Boolean) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: Long, value: Boolean) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: String, value: Int) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: Long, value: Int) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: String, value: Long) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: String, value: String) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: Long, value: String) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: String, value: Double) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: String, value: Variant) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: Long, value: Variant) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: String, value: Variant.Map) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: String, value: Variant.List) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: Long, value: Variant.List) {
            throw ReadOnlyVariantModificationException()
        }

        override fun set(key: Long, value: Long) {
            throw ReadOnlyVariantModificationException()
        }
    }
}
