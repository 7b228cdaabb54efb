/*
 * Parses an environment JSON payload into CICDConfig entries kept in one shared in-memory list,
 * then picks ws and wup domains from that list using the environment label and lane stored in
 * shared preferences. saveDomain has to run first; until it does, the two getters return only
 * their fallback hosts. Every parse step logs through logGlobal, which splits long messages into
 * chunks. Errors anywhere in the parse are caught and logged, not rethrown to the caller.
 */
package domain

import com.qb.qtranslator.qutil.SharedPrefsUtil
import com.qb.qtranslator.qwebview.config.CICDConfig
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import json.JsonParser2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DomainUtil {

    companion object {

        /**
         * Expects a JSON object whose "data" member is itself an object. Blank input is logged and
         * ignored. A parse failure, a shape error or an explicit JSONException inside the chain
         * all end in onFailure.
         */
        fun saveDomain(envInfo: String) {
            if (envInfo.isBlank()) {
                logGlobal("环境信息为空", "SaveDomain", 26)
                return
            }
            runCatching {
                JSONObject(envInfo)
            }.mapCatching { jsonObject ->
                val keysToMap = mutableMapOf<String, Any>()
                // Copies the top-level members into a map so that "data" can be type-checked as a
                // JSONObject.
                for (key in jsonObject.keys()) {
                    keysToMap[key] = jsonObject.get(key)
                }
                logGlobal("解析环境信息成功: ${keysToMap.size}", "SaveDomain", 43)

                (keysToMap["data"] as? JSONObject)?.let { dataValue ->
                    val data = mutableMapOf<String, Any>()
                    for (key in dataValue.keys()) {
                        data[key] = dataValue.get(key)
                    }
                    logGlobal("data字段解析结果: ${data.keys.joinToString()}", "SaveDomain", 55)

                    // Order matters here. cicdEnv is handled first, and it throws when its value
                    // is not a JSONArray. That throw skips the legacy, production and prerelease
                    // sections for this call.
                    if (data.containsKey("cicdEnv")) {
                        dealCICDDomainInfo(data)
                    }
                    if (data.containsKey("legacyEnv")) {
                        dealLegacyDomainInfo(data)
                    }
                    if (data.containsKey("productionEnv")) {
                        dealProductionEnvDomainInfo(data)
                    }
                    if (data.containsKey("prereleaseEnv")) {
                        dealPreReleaseEnvDomainInfo(data)
                    }

                    logGlobal("domainInfo: ${configs.size}", "SaveDomain", 73)
                } ?: throw JSONException("data字段格式不合法")
            }.onFailure {
                logGlobal("解析环境信息失败，原始数据: $envInfo", "SaveDomain", 33)
            }
        }

        private fun dealPreReleaseEnvDomainInfo(data: Map<String, Any>) {
            // containsKey was checked before this call, so the key is present. A null result from
            // the parser is logged and not added.
            JsonParser2.fromJson2(data["prereleaseEnv"].toString(), CICDConfig::class.java).let {
                logGlobal("prereleaseEnv解析: $it", "dealPreReleaseEnvDomainInfo", 111)
                it?.let { configs.add(it) }
            }
        }

        private fun dealProductionEnvDomainInfo(data: Map<String, Any>) {
            JsonParser2.fromJson2(data["productionEnv"].toString(), CICDConfig::class.java).let {
                logGlobal("productionEnv解析: $it", "dealProductionEnvDomainInfo", 103)
                it?.let { configs.add(it) }
            }
        }

        private fun dealLegacyDomainInfo(data: Map<String, Any>) {
            JsonParser2.fromJson2(data["legacyEnv"].toString(), CICDConfig::class.java).let {
                logGlobal("legacyEnv解析: $it", "dealLegacyDomainInfo", 95)
                it?.let { configs.add(it) }
            }
        }

        private fun dealCICDDomainInfo(data: Map<String, Any>) {
            (data["cicdEnv"] as? JSONArray)?.let { jsonArray ->
                val list = mutableListOf<Any>()
                for (i in 0 until jsonArray.length()) {
                    list.add(jsonArray.get(i))
                }
                logGlobal("cicdEnv条目数量: ${list.size}", "dealCICDDomainInfo", 84)
                for (any in list) {
                    // Each array element is parsed on its own. An element that parses to null is
                    // skipped by continue, so one bad entry does not drop the others.
                    val cicdConfig: CICDConfig? = JsonParser2.fromJson2(any.toString(), CICDConfig::class.java)
                    logGlobal("cicdEnv解析: $cicdConfig", "dealCICDDomainInfo", 87)
                    configs.add(cicdConfig ?: continue)
                }
            } ?: throw JSONException("cicdEnv字段格式不合法")
        }

        /**
         * Process-wide list filled by saveDomain and read by both getters. It is only appended to
         * here, and the lookups take the first entry whose name matches.
         */
        private val configs = mutableListOf<CICDConfig>()

        // Long messages are logged in chunks of at most 300 characters
        private fun logGlobal(message: String, function: String, line: Int) {
            // Example: a 650-character message gives count 2, so the chunks are 0–300, 300–600 and
            // 600–650, all logged with the same function and line.
            if (message.length < 300) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, message, null, "DomainUtil.kt", function, line)
            } else {
                val count = message.length / 300
                for (i in 0..count) {
                    val end = (i + 1) * 300
                    val tag = LogTag.DEFAULT
                    val chunk = if (end >= message.length) {
                        message.substring(i * 300)
                    } else {
                        message.substring(i * 300, end)
                    }
                    LoggerHolder.log(ILogger.LEVEL_INFO, tag.name, chunk, null, "DomainUtil.kt", function, line)
                }
            }
        }

        @JvmStatic
        fun getWsDomainValue(): String {
            // Both values are read again on each call, so a change to the stored environment or
            // lane takes effect on the next lookup.
            val curEnv = SharedPrefsUtil.getInstance().getString("KEY_CUR_ENV")
            val curLane = SharedPrefsUtil.getInstance().getString("KEY_CUR_LANE")

            // The first label selects the config named production, the second prerelease, and the
            // third the config named after the current lane; any other label uses legacy. Only the
            // production branch falls back to a non-empty host.
            val wsDomain = when (curEnv) {
                "正式环境" -> configs.firstOrNull { it.name == "production" }?.appDomain?.get("ws")
                    ?: "app.service.example"

                "预发布环境" -> configs.firstOrNull { it.name == "prerelease" }?.appDomain?.get("ws") ?: ""
                "测试环境" -> configs.firstOrNull { it.name == curLane }?.appDomain?.get("ws") ?: ""
                else -> {
                    configs.firstOrNull { it.name == "legacy" }?.appDomain?.get("ws") ?: ""
                }
            }
            logGlobal("当前环境: $curEnv, wsDomain: $wsDomain", "getWsDomain", 130)

            return wsDomain
        }

        @JvmStatic
        fun getWupDomainValue(): String {
            val curEnv = SharedPrefsUtil.getInstance().getString("KEY_CUR_ENV")
            val curLane = SharedPrefsUtil.getInstance().getString("KEY_CUR_LANE")

            // Unlike the ws lookup, this has just two cases. The production label reads the
            // production config, and every other label, prerelease and test included, reads
            // legacy. Both fall back to the same host.
            val wupDomain = if (curEnv == "正式环境") {
                configs.firstOrNull { it.name == "production" }?.appDomain?.get("wup") ?: "wup.service.example"
            } else {
                configs.firstOrNull { it.name == "legacy" }?.appDomain?.get("wup") ?: "wup.service.example"

            }
            logGlobal("当前环境: $curEnv, wupDomain: $wupDomain", "getWupDomain", 155)
            return wupDomain
        }

    }
}
