/*
 * Builds and sends the status reports for one upload task. The three build functions start from
 * baseRequest, which copies the task's identity fields, and then add what their own stage needs.
 * send fills in the client info, sequence and server-clock timestamp just before signing, so the
 * signature covers the final body. The reply is parsed into RspUploadStatus, and every way it can
 * fail surfaces as IOException.
 */
package com.tencent.tddiag.proguard

import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.ExtQueryInfo
import com.tencent.tddiag.protocol.TmpCosSecretInfo
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RequestUtil
import java.io.IOException

/**
 * Tells the service where an upload stands: its start (answered with a COS ticket and the URL
 * prefix to put the zip under), its end (with the object's URL) or its failure.
 */
internal object UploadStatusApi {
    const val STATUS_START = 0
    const val STATUS_FAIL = 2
    const val STATUS_FINISH = 3

    private const val PATH = "log_upload/trpc.rconfig.log_task_svr.UploadLogStatusService/UpdateUploadStatus"

    /**
     * Serialized by a default Gson, which uses field names, so renaming a property changes the
     * JSON the service receives.
     */
    class ReqUploadStatus {
        var clientInfo: ClientInfo? = null
        var seq: Int = 0
        var timestamp: Long = 0
        var status: Int = STATUS_START
        var taskKey: String? = null
        var taskId: Long = 0
        var uploadType: Int = 0
        var label: String? = null
        var summary: String? = null
        var extraInfo: String? = null
        var queryInfoList: List<ExtQueryInfo>? = null
        var url: String? = null
        var fileSize: Long = 0
        var pubKey: String? = null
        var failCode: Int = 0
        var failMsg: String? = null
    }

    /**
     * Gson fills this from the reply, and fields missing from the JSON keep these defaults.
     */
    class RspUploadStatus {
        var code: Int = 0
        var msg: String? = null
        var serverTime: Long = 0
        var cosSecretInfo: TmpCosSecretInfo? = null
        var uploadUrl: String? = null
    }

    private fun baseRequest(task: UploadTask, status: Int) = ReqUploadStatus().apply {
        this.status = status
        taskKey = task.taskKey
        taskId = task.taskId
        uploadType = task.uploadType
        label = task.label
    }

    fun buildStartRequest(task: UploadTask) = baseRequest(task, STATUS_START).apply {
        summary = task.summary
        extraInfo = task.extraInfo
        queryInfoList = task.queryInfoList
    }

    /**
     * The url and zipSize are read from the task at build time, so they must already be set when
     * this is called.
     */
    fun buildFinishRequest(task: UploadTask, pubKey: String?) = baseRequest(task, STATUS_FINISH).apply {
        url = task.url
        fileSize = task.zipSize
        this.pubKey = pubKey
    }

    fun buildFailRequest(task: UploadTask, code: Int, msg: String) = baseRequest(task, STATUS_FAIL).apply {
        failCode = code
        // Keeps at most 500 characters; a 700-character exception text is sent as its first 500.
        failMsg = RequestUtil.cutTo(msg, 500)
    }

    /**
     * Signs and posts the request; step only tags the log line. A body that is no status
     * response is an IOException.
     */
    @Throws(IOException::class)
    fun send(req: ReqUploadStatus, appId: String, appKey: String, clientInfo: ClientInfo, step: Int): RspUploadStatus {
        // These fields are set on every send rather than in the builders, so each call gets a
        // fresh sequence and timestamp before signing.
        req.clientInfo = clientInfo
        req.seq = RequestUtil.generateSequence()
        req.timestamp = RequestUtil.serverTime
        val body = RequestUtil.toJson(req)
        // The signature covers this exact body string, and the same string is posted, so the body
        // must not change after this point.
        val headers = RequestUtil.generateSignature(appId, appKey, body)
        LogUtil.i("tddiag.status", "updateUploadStatus step=$step req=$body")
        val rsp = RequestUtil.postRequest(PATH, headers, body)
        LogUtil.i("tddiag.status", "updateUploadStatus step=$step rsp=$rsp")
        return try {
            // Gson returns null for an empty reply, and that is turned into IOException so callers
            // handle a single exception type.
            RequestUtil.fromJson(rsp, RspUploadStatus::class.java) ?: throw IOException("empty rsp")
        } catch (e: com.google.gson.JsonSyntaxException) {
            // Malformed JSON is wrapped as well, with the raw reply kept in the message.
            throw IOException("bad rsp $rsp", e)
        }
    }
}
