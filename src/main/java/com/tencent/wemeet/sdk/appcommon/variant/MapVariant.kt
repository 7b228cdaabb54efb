/*
 * JVM variant holding a String-keyed map. asMap returns a new JVMVariantMap view over that same
 * map, and toNativeVariant converts through NativeVariant.ofMap.
 */
package com.tencent.wemeet.sdk.appcommon.variant

import androidx.annotation.Keep
import com.tencent.wemeet.sdk.appcommon.Variant

@Keep
internal class MapVariant(private val value: MutableMap<String, Variant>) : JVMVariant() {
    override fun asMap(): com.tencent.wemeet.sdk.appcommon.Variant.Map = JVMVariantMap(value, this)
    override fun toNativeVariant(): NativeVariant = NativeVariant.ofMap(value).variant as NativeVariant
    override fun type(): Int = 7
}
