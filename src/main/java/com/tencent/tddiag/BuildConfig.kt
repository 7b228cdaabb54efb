package com.tencent.tddiag

/**
 * The SDK's build constants (its version, as reported with each trace).
 */
object BuildConfig {
    const val VERSION_NAME = "0.4.11"
}
