/*
 * Immutable JVM-side double variant: asDouble returns the stored value, and toNativeVariant
 * converts it through NativeVariant.ofDouble.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import androidx.annotation.Keep

@Keep
internal class DoubleVariant(private val value: Double) : JVMVariant() {
    override fun asDouble(): Double = value
    override fun toNativeVariant(): NativeVariant = NativeVariant.ofDouble(value).variant as NativeVariant
    override fun type(): Int = 4
}
