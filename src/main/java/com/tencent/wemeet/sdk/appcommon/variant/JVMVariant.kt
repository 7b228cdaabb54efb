/*
 * Base for variants held entirely on the JVM: they are always valid, never a null pointer, and
 * release does nothing. Every accessor throws ClassCastException unless a subclass overrides it,
 * so calling asInt on a BoolVariant fails. copy returns the same instance, so a copy shares any
 * state with the original, and assign throws UnsupportedOperationException. asPrimitive wraps this
 * in a new Variant.Primitive.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import com.tencent.wemeet.sdk.appcommon.Variant

internal abstract class JVMVariant : Variant() {
    override fun isValid(): Boolean = true
    override fun isNullptr(): Boolean = false
    override fun asBoolean(): Boolean = throw ClassCastException()
    override fun asInt(): Int = throw ClassCastException()
    override fun asDouble(): Double = throw ClassCastException()
    override fun asInteger(): Long = throw ClassCastException()
    override fun asString(): String = throw ClassCastException()
    override fun asCharSequence(): CharSequence = throw ClassCastException()
    override fun asPointer(): Long = throw ClassCastException()
    override fun asMap(): Variant.Map = throw ClassCastException()
    override fun asList(): Variant.List = throw ClassCastException()
    override fun asPrimitive(): Variant.Primitive = Variant.Primitive(this)
    override fun asObject(): Any = throw ClassCastException()
    override fun assign(other: Variant) = throw UnsupportedOperationException()
    override fun copy(): Variant = this
    override fun release() {}
    override fun toStringWithout(vararg sensitiveKeywords: String): String = toString()
}
