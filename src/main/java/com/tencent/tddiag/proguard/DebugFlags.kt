package com.tencent.tddiag.proguard

/**
 * Whether the host app is debuggable, read once at initialize; null before that. Errors inside
 * the SDK are rethrown unless this is false.
 */
internal object DebugFlags {
    @Volatile
    var isDebuggable: Boolean? = null
}
