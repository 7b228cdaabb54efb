/*
 * Concrete WmpLoggerBase whose params are plain mutable fields with empty defaults; each entry the
 * base class fills is written out through LogWriter to the native log function.
 */
package com.tencent.wemeet.sdk.appcommon

open class ServiceLogger : WmpLoggerBase<ServiceLogger.LogParams>() {
    class LogParams : WmpLoggerBase.LogParams {
        override var level: Int = 0
        override var src: String = ""
        override var line: Int = 0
        override var func: String = ""
        override var content: String = ""
    }

    override fun createParams(): LogParams {
        return LogParams()
    }

    override fun writeLog(params: LogParams) {
        LogWriter.log(params)
    }
}
