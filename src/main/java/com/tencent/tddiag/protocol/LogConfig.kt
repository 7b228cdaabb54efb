package com.tencent.tddiag.protocol

class ReqGetLogConfig {
    var clientInfo: ClientInfo? = null
    var isColorState: Boolean = false
    var seq: Int = 0
    var timestamp: Long = 0
    var version: String = "0"
}

/**
 * The commands the server holds for this user. Times are server seconds; reqInterval is how long
 * to wait before asking again.
 */
class RspGetLogConfig {
    var code: Int = 0
    var msg: String? = null
    var version: String? = null
    var serverTime: Long = 0
    var reqInterval: Long = 0
    var colorInfo: ColorLogInfo? = null
    var pullLogInfo: PullLogInfo? = null
}

class ColorLogInfo {
    var resetColorLevel: Boolean = false
    var colorCmd: ColorCmdDetail? = null
    var colorStateLongTerm: ColorStateLongTerm? = null
}

/**
 * Log at this level until endTimestamp.
 */
class ColorCmdDetail {
    var taskId: Long = 0
    @LogLevel
    var level: Int = LogLevel.ALL
    var endTimestamp: Long = 0
}

class ColorStateLongTerm {
    var enabled: Boolean = false
    @LogLevel
    var level: Int = LogLevel.ALL
}

class PullLogInfo {
    var cmdInfos: List<PullLogCmdDetail>? = null
}

/**
 * Upload the logs between the two times, plus the listed paths.
 */
class PullLogCmdDetail {
    var taskId: Long = 0
    var startTimestamp: Long = 0
    var endTimestamp: Long = 0
    var pathList: List<String>? = null
}

class ColorLogCmdInfo(var taskId: Long)

class PullLogCmdInfo(var taskId: Long)

class ReqUpdateLogConfigStatus {
    var clientInfo: ClientInfo? = null
    var seq: Int = 0
    var timestamp: Long = 0
    var colorLogCmdInfo: ColorLogCmdInfo? = null
    var pullLogCmdInfos: List<PullLogCmdInfo>? = null
}

class RspUpdateLogConfigStatus {
    var code: Int = 0
    var msg: String? = null
}
