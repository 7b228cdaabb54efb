/*
 * Builds a signed request for the log configuration and returns the parsed reply. fetchLogConfig
 * fills a ReqGetLogConfig with the caller's client info, a fresh sequence number and the server
 * time, then serializes it to JSON once. It signs that JSON, posts it with the signature headers
 * and logs both request and response. JSON parse failures are rethrown with the raw response text
 * attached.
 */
package com.tencent.tddiag.proguard

import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.ReqGetLogConfig
import com.tencent.tddiag.protocol.RspGetLogConfig
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RequestUtil
import java.io.IOException

internal object LogConfigFetcher {
    @Throws(IOException::class)
    fun fetchLogConfig(
        appId: String, appKey: String, clientInfo: ClientInfo, isColorState: Boolean, version: String
    ): RspGetLogConfig {
        val req = ReqGetLogConfig().apply {
            this.clientInfo = clientInfo
            this.isColorState = isColorState
            seq = RequestUtil.generateSequence()
            timestamp = RequestUtil.serverTime
            this.version = version
        }

        val body = RequestUtil.toJson(req)
        // The signature headers are computed from the exact body string that is posted, so the
        // body must not be re-serialized after this point.
        val headers = RequestUtil.generateSignature(appId, appKey, body)

        LogUtil.i("tddiag.config", "getLogConfig req=$body")
        val path = "log_config/trpc.rconfig.log_task_svr.GetLogConfigService/GetLogConfig"
        return RequestUtil.postRequest(path, headers, body).let {
            LogUtil.i("tddiag.config", "getLogConfig rsp=${it}")
            try {
                return@let RequestUtil.fromJson(it, RspGetLogConfig::class.java)
            } catch (e: JsonSyntaxException) {
                // The new exception's message carries the raw response, so the log shows exactly
                // what failed to parse.
                throw JsonSyntaxException("${e.message} rsp=$it")
            }
        }
    }
}
