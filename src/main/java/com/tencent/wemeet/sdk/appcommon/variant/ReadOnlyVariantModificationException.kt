package com.tencent.wemeet.sdk.appcommon.variant

import androidx.annotation.Keep

/**
 * 想要对 app 的只读 variant 进行更改操作时，抛出的异常
 */
@Keep
class ReadOnlyVariantModificationException(message: String? = null) : UnsupportedOperationException(message)
