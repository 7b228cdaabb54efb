/*
 * Holds a JVM String, reports type code 2, and builds a native string variant from it on demand.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import androidx.annotation.Keep

@Keep
internal class StringVariant(private val value: String) : JVMVariant() {
    override fun asString(): String {
        return value
    }

    override fun type(): Int {
        return 2
    }

    override fun toNativeVariant(): NativeVariant {
        return NativeVariant.ofString(value).variant as NativeVariant
    }
}
