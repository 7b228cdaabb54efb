/*
 * Passes each field of a log params object to a native logging function.
 */
package com.tencent.wemeet.sdk.appcommon

object LogWriter {

    private external fun log(src: String, line: Int, level: Int, func: String, content: String)

    fun log(params: WmpLoggerBase.LogParams) = log(params.src, params.line, params.level, params.func, params.content)
}
