package com.tencent.wemeet.sdk.appcommon.pooling

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.variant.NativeVariant

object SimpleVariantPool {
    /**
     * Always creates a new NativeVariant. Nothing is reused, and ownership is passed through
     * unchanged.
     */
    internal fun obtain(address: Long, ownership: Boolean = false): NativeVariant {
        return NativeVariant(address, ownership)
    }

    private fun recycle(variant: NativeVariant) {
    }

    // Plain variants are not pooled, so there is nothing to take back
    fun recycle(variant: Variant) {
    }
}
