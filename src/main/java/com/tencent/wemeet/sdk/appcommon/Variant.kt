package com.tencent.wemeet.sdk.appcommon

import android.os.Bundle

inline fun <V : Variant.VariantSubclass, R> V.checkValue(action: V.() -> R): R {
    // Fails fast once the variant has been recycled, before the action runs.
    if (variant == Variant.NULLPTR) {
        throw IllegalStateException("the current variant is nullPtr, did you touch the object after its recycle?")
    }
    return this.action()
}

fun Bundle.putVariant(key: String, value: Variant.VariantSubclass) {
    putParcelable(key, value.variant.copy())
}

fun Bundle.putVariant(key: String, variant: Variant?) {
    // A null variant is stored as a null entry under the key.
    putParcelable(key, variant?.copy())
}
