/*
 * Options for Variant.Map.toBundle: when skipUnsupportedTypes is true, unsupported value types are
 * left out instead of throwing.
 */
package com.tencent.wemeet.sdk.appcommon

class BundleOptions(val skipUnsupportedTypes: Boolean = false)
