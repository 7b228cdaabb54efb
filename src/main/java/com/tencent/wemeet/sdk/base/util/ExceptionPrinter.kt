package com.tencent.wemeet.sdk.base.util

/**
 * Where ignoresException and the ROM probes report a swallowed exception.
 */
enum class ExceptionPrinter {
    NONE,
    LOGCAT,
    GLOBAL_LOGGER
}
