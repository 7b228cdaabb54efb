/*
 * Logger contract where a smaller level number is more severe, from LEVEL_FAULT (1) to LEVEL_DEBUG
 * (7).
 */
package com.tencent.wemeet.sdk.util.log

interface ILogger {
    companion object {
        const val LEVEL_BEGIN = 0
        const val LEVEL_FAULT = 1 // 立即上报
        const val LEVEL_CPE = 2
        const val LEVEL_ERROR = 3 // 错误
        const val LEVEL_WARNING = 4 // 警告
        const val LEVEL_CP = 5
        const val LEVEL_INFO = 6 // 信息
        const val LEVEL_DEBUG = 7 // 调试
        const val LEVEL_END = 8
    }

    /**
     * msg and throwable may each be null; file, lineNumber and method describe the call site.
     */
    fun log(level: Int, tag: String, file: String, lineNumber: Int, method: String, msg: String?, throwable: Throwable?)
}
