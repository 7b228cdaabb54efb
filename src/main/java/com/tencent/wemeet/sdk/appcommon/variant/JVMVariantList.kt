/*
 * Presents a JVM MutableList of variants as a Variant.List, with v as the variant it belongs to.
 * Every read and mutation goes straight to the backing list. Changes therefore show through any
 * other view built on the same list, such as a later ListVariant.asList call. Typed add overloads
 * wrap primitives through the Variant factory functions; list and map arguments are stored as
 * their underlying variant.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import com.tencent.wemeet.sdk.appcommon.Variant

internal class JVMVariantList(private val list: MutableList<Variant>, v: Variant) : Variant.List(v) {
    override val size: Int
        get() = list.size

    override fun get(index: Int): Variant = list[index]

    override fun add(value: Boolean) {
        // Stores the .variant of what Variant.ofBoolean returns rather than that returned value
        // itself. The Int, Long, Double and String overloads follow the same pattern.
        list.add(Variant.ofBoolean(value).variant)
    }

    override fun add(value: Int) {
        list.add(Variant.ofInt(value).variant)
    }

    override fun add(value: Long) {
        list.add(Variant.ofInteger(value).variant)
    }

    override fun add(value: Double) {
        list.add(Variant.ofDouble(value).variant)
    }

    override fun add(value: String) {
        list.add(Variant.ofString(value).variant)
    }

    override fun add(element: Variant): Boolean = list.add(element)

    override fun add(value: Variant.List) {
        // The wrapper is unwrapped, so the list holds the list's own variant, and a later get
        // returns a Variant rather than the Variant.List passed in.
        list.add(value.variant)
    }

    override fun add(value: Variant.Map) {
        list.add(value.variant)
    }

    /**
     * Shallow copy: a new ArrayList holding the same element references, owned by a new
     * ListVariant.
     */
    override fun copy(): Variant.List = ListVariant(ArrayList(list)).asList()

    /**
     * Index-based and bulk methods delegate to the backing list unchanged, including its
     * IndexOutOfBoundsException on a bad index.
     */
    override fun add(index: Int, element: Variant) = list.add(index, element)
    override fun addAll(index: Int, elements: kotlin.collections.Collection<Variant>): Boolean = list.addAll(index, elements)
    override fun addAll(elements: kotlin.collections.Collection<Variant>): Boolean = list.addAll(elements)
    override fun clear() = list.clear()
    override fun remove(element: Variant): Boolean = list.remove(element)
    override fun removeAll(elements: kotlin.collections.Collection<Variant>): Boolean = list.removeAll(elements)
    override fun removeAt(index: Int): Variant = list.removeAt(index)
    override fun retainAll(elements: kotlin.collections.Collection<Variant>): Boolean = list.retainAll(elements)
    override fun set(index: Int, element: Variant): Variant = list.set(index, element)
    override fun contains(element: Variant): Boolean = list.contains(element)
    override fun containsAll(elements: kotlin.collections.Collection<Variant>): Boolean = list.containsAll(elements)
    override fun indexOf(element: Variant): Int = list.indexOf(element)
    override fun isEmpty(): Boolean = list.isEmpty()
    override fun iterator(): MutableIterator<Variant> = list.iterator()
    override fun lastIndexOf(element: Variant): Int = list.lastIndexOf(element)
    override fun listIterator(): MutableListIterator<Variant> = list.listIterator()
    override fun listIterator(index: Int): MutableListIterator<Variant> = list.listIterator(index)
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Variant> = list.subList(fromIndex, toIndex)
}
