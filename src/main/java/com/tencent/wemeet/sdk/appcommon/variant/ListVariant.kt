/*
 * JVM variant holding a mutable list. Each asList call returns a new JVMVariantList over the same
 * list, and toNativeVariant converts through NativeVariant.ofList.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import androidx.annotation.Keep
import com.tencent.wemeet.sdk.appcommon.Variant

@Keep
internal class ListVariant(val value: MutableList<Variant>) : JVMVariant() {
    override fun asList(): com.tencent.wemeet.sdk.appcommon.Variant.List = JVMVariantList(value, this)
    override fun toNativeVariant(): NativeVariant = NativeVariant.ofList(value).variant as NativeVariant
    override fun type(): Int = 6
}
