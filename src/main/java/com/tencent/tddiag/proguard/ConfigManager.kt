/*
 * Keeps this client's remote log configuration in step with the server: it decides when to poll,
 * applies the returned color-level commands and pull-log upload tasks, and reports outcomes
 * through TraceReporter. Construction queues a restore of the stored short- and long-term color
 * states on the executor. Later, requestUpdate checks a stored next-check time and then fetches on
 * the same executor, routing the result to handleConfigResponse or reportUpdateFailure. Per-guid
 * version, next_check and logInfo keys and the shared colorInfo and colorLong keys live in one
 * SharedPreferences file. shortTermColorState is shared by the restore, the response handler and
 * the fetch call.
 */
package com.tencent.tddiag.proguard

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.ColorCmdDetail
import com.tencent.tddiag.protocol.ColorLogCmdInfo
import com.tencent.tddiag.protocol.ColorStateLongTerm
import com.tencent.tddiag.protocol.LogLevel
import com.tencent.tddiag.protocol.PullLogCmdInfo
import com.tencent.tddiag.protocol.ReqUpdateLogConfigStatus
import com.tencent.tddiag.protocol.RspGetLogConfig
import com.tencent.tddiag.protocol.RspUpdateLogConfigStatus
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.ProcessUtil
import com.tencent.tddiag.util.RequestUtil
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.Executor

/**
 * appId and appKey are passed to LogConfigFetcher and used to sign the status request, and every
 * background task runs on executor.
 */
internal class ConfigManager(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    private val executor: Executor
) {

    companion object {

        private const val TAG = "tddiag.cfgMgr"

        /**
         * A null command is invalid, and so is one whose end is not strictly after the current
         * server time: with endTimestamp 1000 and serverTime 1000 it is already expired.
         */
        private fun isColorCmdValid(colorCmd: ColorCmdDetail?): Boolean =
            colorCmd != null && colorCmd.endTimestamp > RequestUtil.serverTime

        /**
         * Long-term state has no expiry check here; only the enabled flag counts.
         */
        private fun isLongTermValid(detail: ColorStateLongTerm?): Boolean {
            return detail != null && detail.enabled
        }

        /**
         * A parse failure for either stored entry is logged and treated as if nothing were stored.
         * Each disabled state carries level 7, so the min picks the enabled one: short-term
         * disabled (7) and long-term enabled at 3 gives 3.
         */
        private fun loadColorInfo(c: ConfigManager) {
            LogUtil.i(TAG, "load color info")
            var colorState: ColorState
            var colorInfo: ColorCmdDetail? = null
            try {
                c.prefs.getString("colorInfo", null)?.let {
                    colorInfo = RequestUtil.fromJson(it, ColorCmdDetail::class.java)
                }
            } catch (e: ClassCastException) {
                LogUtil.e(TAG, "parse colorInfo error", e)
            } catch (e: JsonSyntaxException) {
                LogUtil.e(TAG, "parse colorInfo error", e)
            }
            colorState = if (isColorCmdValid(colorInfo)) {
                // colorInfo cannot be null here, because isColorCmdValid returned true.
                ColorState(true, colorInfo!!.level)
            } else {
                ColorState(false, 7)
            }
            c.shortTermColorState = colorState

            var colorStateLongTerm: ColorStateLongTerm? = null
            try {
                c.prefs.getString("colorLong", null)?.let {
                    colorStateLongTerm = RequestUtil.fromJson(it, ColorStateLongTerm::class.java)
                }
            } catch (e: ClassCastException) {
                LogUtil.e(TAG, "parse colorLong error", e)
            } catch (e: JsonSyntaxException) {
                LogUtil.e(TAG, "parse colorLong error", e)
            }
            colorState = if (isLongTermValid(colorStateLongTerm)) {
                ColorState(true, colorStateLongTerm!!.level)
            } else {
                ColorState(false, 7)
            }

            if (c.shortTermColorState.enabled || colorState.enabled) {
                val level = Math.min(c.shortTermColorState.level, colorState.level)
                LogUtil.i(TAG, "set color level=$level")
                // The second argument is false on this restore path and true in
                // handleConfigResponse.
                DiagCore.setColorLevel(level, false)
                // Report 544 is only sent from the host process, even though the level is applied
                // in every process.
                if (ProcessUtil.isHostProcess()) {
                    TraceReporter.sendReport(
                        544,
                        mapOf("status" to 1)
                    )
                }
            } else {
                LogUtil.i(TAG, "no valid color info")
                // If neither state is usable, both stored entries are deleted, so a later start
                // does not parse them again.
                c.prefs.edit().remove("colorInfo").remove("colorLong").apply()
            }
        }

        /**
         * Steps run in a fixed order: store the version and the next check time (server time plus
         * reqInterval), apply color, queue pull-log uploads, acknowledge to the server, and only
         * then adopt config.serverTime. Validity checks in between therefore use the server time
         * from before this response.
         */
        private fun handleConfigResponse(
            c: ConfigManager,
            config: RspGetLogConfig,
            clientInfo: ClientInfo,
            costTime: Long,
            source: Int
        ) {
            c.prefs.edit()
                .putString("version_" + clientInfo.guid, config.version)
                .putLong(
                    "next_check_" + clientInfo.guid,
                    config.serverTime + config.reqInterval
                )
                .apply()
            var colorLogInfo: ColorLogCmdInfo? = null
            var colorState: ColorState
            val colorInfo = config.colorInfo
            // A reset takes priority over any colorCmd in the same response and leaves
            // colorLogInfo null, so no color acknowledgment is sent.
            if (colorInfo != null && colorInfo.resetColorLevel) {
                // resetColorInfo
                LogUtil.i(TAG, "onUpdate reset color level")
                c.shortTermColorState = ColorState(false, 7)
                c.prefs.edit().remove("colorInfo").apply()
            } else {
                val colorCmd = colorInfo?.colorCmd
                if (colorCmd != null) {
                    // colorLogInfo is set even for an expired command, so an expired command is
                    // still acknowledged with its taskId.
                    colorLogInfo = ColorLogCmdInfo(colorCmd.taskId)
                    if (isColorCmdValid(colorCmd)) {
                        LogUtil.i(TAG, "onUpdate colorCmd level=" + colorCmd.level)
                        c.shortTermColorState = ColorState(true, colorCmd.level)
                        val json = RequestUtil.toJson(colorCmd)
                        c.prefs.edit().putString("colorInfo", json).apply()
                    } else {
                        LogUtil.i(TAG, "onUpdate colorCmd expired")
                        c.shortTermColorState = ColorState(false, 7)
                        c.prefs.edit().remove("colorInfo").apply()
                    }
                }
            }

            val colorStateLongTerm = colorInfo?.colorStateLongTerm
            // Unlike the short-term branch, a missing colorInfo or long-term entry here clears the
            // stored colorLong.
            colorState =
                if (colorStateLongTerm != null && colorStateLongTerm.enabled) {
                    val level = colorStateLongTerm.level
                    LogUtil.i(TAG, "onUpdate long term colored, level=$level")
                    val json = RequestUtil.toJson(colorStateLongTerm)
                    c.prefs.edit().putString("colorLong", json).apply()
                    ColorState(true, level)
                } else {
                    LogUtil.i(TAG, "onUpdate not long term colored")
                    c.prefs.edit().remove("colorLong").apply()
                    ColorState(false, 7)
                }
            // When both states are disabled, the color level is not touched here, unlike the
            // restore path.
            if (c.shortTermColorState.enabled || colorState.enabled) {
                val level = Math.min(c.shortTermColorState.level, colorState.level)
                LogUtil.i(TAG, "set color level=$level")
                DiagCore.setColorLevel(level, true)
            }

            val pullLogInfo = config.pullLogInfo
            var pullLogInfos: ArrayList<PullLogCmdInfo>? = null
            val list = pullLogInfo?.cmdInfos
            // An empty list is handled like a null one: no uploads, no change to the stored id
            // set, and pullLogInfos stays null.
            val pullLogs = if (list.isNullOrEmpty()) null else list
            if (pullLogs != null) {
                LogUtil.i(TAG, "onUpdate logCmd size=" + pullLogs.size)
                LogUtil.i(TAG, "load log infos")
                // storedIds holds the task ids recorded by the previous response for this guid. If
                // the stored value has the wrong type, it is deleted and every task counts as new.
                val storedIds: MutableSet<String?> = mutableSetOf()
                try {
                    c.prefs.getStringSet("logInfo_" + clientInfo.guid, null)
                        ?.let { storedIds += it }
                } catch (e: ClassCastException) {
                    LogUtil.e(TAG, "parse logInfo error", e)
                    c.prefs.edit().remove("logInfo_" + clientInfo.guid).apply()
                }
                val uploadTaskSet: MutableSet<String?> = mutableSetOf()
                pullLogInfos = ArrayList()
                // Only indices 0 to 4 can start an upload. Every task, including skipped ones, is
                // still recorded and acknowledged. With 7 commands, those at indices 5 and 6 are
                // stored without uploading, so a later response repeating them skips them as
                // handled.
                for ((i, taskInfo) in pullLogs.withIndex()) {
                    val taskId = taskInfo.taskId.toString()
                    when {
                        i >= 5 -> {
                            // 任务数超过限制, 暂不处理
                            LogUtil.i(TAG, "out of limit id=$taskId")
                        }

                        storedIds.contains(taskId) -> {
                            // 任务 ID 已存储, 跳过上报
                            LogUtil.i(TAG, "skip handled id=$taskId")
                        }

                        else -> {
                            LogUtil.i(TAG, "upload by pull id=$taskId")
                            // 延长一小时
                            taskInfo.endTimestamp = taskInfo.endTimestamp + 3600
                            val task = UploadTask()
                            task.uploadType = 1
                            task.taskId = taskInfo.taskId
                            task.startTimestamp = taskInfo.startTimestamp
                            task.endTimestamp = taskInfo.endTimestamp
                            task.extraPathList = taskInfo.pathList
                            task.includeCache = true
                            DiagCore.uploadLogInternal(task, false)
                        }
                    }

                    // The stored set is replaced, not merged, so an id from an earlier response
                    // that is absent from this list drops out and would be uploaded again if it
                    // came back.
                    uploadTaskSet.add(taskId)
                    pullLogInfos.add(PullLogCmdInfo(taskInfo.taskId))
                }

                c.prefs.edit().putStringSet("logInfo_" + clientInfo.guid, uploadTaskSet).apply()
            }

            LogUtil
                .i(TAG, "update success color=" + (colorLogInfo != null) + " log=" + (pullLogInfos != null))
            // The status call is made only when there is something to acknowledge. Its parsed
            // response is not used, and only IOException and JsonSyntaxException are caught, so
            // report 512 is sent whether or not the call succeeded.
            if (colorLogInfo != null || pullLogInfos != null) {
                val appId: String = c.appId
                val appKey = c.appKey
                try {
                    val req = ReqUpdateLogConfigStatus()
                    req.clientInfo = clientInfo
                    req.seq = RequestUtil.generateSequence()
                    req.timestamp = RequestUtil.serverTime
                    req.colorLogCmdInfo = colorLogInfo
                    req.pullLogCmdInfos = pullLogInfos
                    val body = RequestUtil.toJson(req)
                    val headers = RequestUtil.generateSignature(appId, appKey, body)

                    LogUtil.i("tddiag.config", "updateLogConfigStatus req=$body")
                    val rsp = RequestUtil.postRequest(
                        "log_config/trpc.rconfig.log_task_svr.UploadLogStatusService/UpdateLogConfigStatus",
                        headers,
                        body
                    )
                    LogUtil.i("tddiag.config", "updateLogConfigStatus rsp=$rsp")
                    RequestUtil.fromJson(rsp, RspUpdateLogConfigStatus::class.java)
                } catch (e: IOException) {
                    LogUtil.e("tddiag.config", "updateLogConfigStatus error", e)
                } catch (e: JsonSyntaxException) {
                    LogUtil.e("tddiag.config", "updateLogConfigStatus error", e)
                }
                TraceReporter.sendReport(
                    512, mapOf(
                        "status" to 1,
                        "cost" to costTime,
                        "source" to source,
                        "extra1" to 0,
                        "extra2" to if (colorLogInfo == null) 0 else 1,
                        "extra3" to (pullLogInfos?.size ?: 0)
                    )
                )
            }
            // A zero or negative server time from the response is ignored, which leaves the
            // previous value in place.
            val nowServerTime = config.serverTime
            if (nowServerTime > 0) {
                LogUtil.i(TAG, "setServerTime $nowServerTime")
                RequestUtil.serverTime = nowServerTime
            }
        }

        /**
         * errCode is 1 for IOException, 2 for a non-zero result code and 3 for
         * JsonSyntaxException, as passed by requestUpdate. extra is cut to 500 before reporting.
         */
        private fun reportUpdateFailure(
            c: ConfigManager,
            errCode: Int,
            clientInfo: ClientInfo,
            costTime: Long,
            source: Int,
            extra: String
        ) {
            LogUtil.i(TAG, "update fail")
            // 错误发生后, 间隔 6 分钟重试
            c.prefs.edit()
                .putLong(
                    "next_check_" + clientInfo.guid,
                    RequestUtil.serverTime + (60 * 6)
                ).apply()
            TraceReporter.sendReport(
                512, mapOf(
                    "status" to 0,
                    "cost" to costTime,
                    "source" to source,
                    "extra1" to errCode,
                    "extra2" to 0,
                    "extra3" to 0,
                    "extra4" to RequestUtil.cutTo(extra, 500)
                )
            )
        }
    }

    /**
     * Level 7 is the value used throughout for a disabled state.
     */
    class ColorState(val enabled: Boolean, @LogLevel val level: Int)

    /**
     * The preferences are first opened on the executor thread, by the restore task queued in init.
     */
    private val prefs: SharedPreferences by lazy { context.getSharedPreferences("tddiag_config_record", Context.MODE_PRIVATE) }

    /**
     * Reading this before loadColorInfo or handleConfigResponse has assigned it throws.
     * requestUpdate reads it inside a task queued after the init task, so this depends on the
     * executor running tasks in submission order.
     */
    lateinit var shortTermColorState: ColorState

    init {
        executor.execute {
            try {
                loadColorInfo(this)
            } catch (e: Throwable) {
                // A null isDebuggable also rethrows; only an explicit false leads to printing the
                // stack trace and carrying on.
                if (DebugFlags.isDebuggable != false) {
                    throw e
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns false only when the interval check skips the update. A true result means a fetch
     * task was queued, not that it ran or succeeded.
     */
    fun requestUpdate(clientInfo: ClientInfo, force: Boolean, source: Int): Boolean {
        if (!force) {
            val nextTime = try {
                prefs.getLong("next_check_" + clientInfo.guid, 0)
            } catch (e: ClassCastException) {
                0L
            }
            // 下次检查时间在 24 小时之内且尚未到达时跳过
            val serverTime = RequestUtil.serverTime
            // With serverTime 1000, nextTime 1500 skips the fetch. nextTime 100000 fetches anyway,
            // because 100000 − 86400 is greater than 1000, so a next-check time more than 24 hours
            // ahead is ignored. nextTime 0 always fetches.
            if (nextTime - 24 * 60 * 60 <= serverTime && nextTime > serverTime) {
                LogUtil.i(TAG, "skip update due to interval too short")
                return false
            }
        }
        // The start time is taken before queueing, so the reported cost includes time spent
        // waiting on the executor.
        val start = SystemClock.elapsedRealtime()
        executor.execute {
            try {
                if (!RequestUtil.isNetworkConnected(context)) {
                    LogUtil.i(TAG, "skip update due to no network")
                    // Without a network, the task returns with no failure report and no new
                    // next_check, so the next call is free to try again.
                    return@execute
                }
                val version = try {
                    // "0" is sent as the version when none has been stored yet for this guid.
                    prefs.getString("version_" + clientInfo.guid, "0")!!
                } catch (e: ClassCastException) {
                    "0"
                }
                LogUtil.i(TAG, "update version=$version")
                try {
                    val result =
                        LogConfigFetcher.fetchLogConfig(appId, appKey, clientInfo, shortTermColorState.enabled, version)
                    val costTime = SystemClock.elapsedRealtime() - start
                    // Only code 0 counts as success. Any other code is reported with its code and
                    // message and schedules a retry six minutes later.
                    if (result.code == 0) {
                        handleConfigResponse(this@ConfigManager, result, clientInfo, costTime, source)
                    } else {
                        val extra = result.code.toString() + " " + result.msg
                        reportUpdateFailure(this@ConfigManager, 2, clientInfo, costTime, source, extra)
                    }
                } catch (e: IOException) {
                    LogUtil.e(TAG, "getLogConfig error", e)
                    val costTime = SystemClock.elapsedRealtime() - start
                    reportUpdateFailure(this@ConfigManager, 1, clientInfo, costTime, source, e.toString())
                } catch (e: JsonSyntaxException) {
                    LogUtil.e(TAG, "getLogConfig error", e)
                    val costTime = SystemClock.elapsedRealtime() - start
                    reportUpdateFailure(this@ConfigManager, 3, clientInfo, costTime, source, e.toString())
                }
            } catch (e: Throwable) {
                if (DebugFlags.isDebuggable != false) {
                    throw e
                }
                e.printStackTrace()
            }
        }
        // true is returned as soon as the task is queued, before any network or fetch result is
        // known.
        return true
    }
}
