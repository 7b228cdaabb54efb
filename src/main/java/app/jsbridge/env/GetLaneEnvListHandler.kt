/*
 * Builds a list of lane names from the JSON stored under KEY_ENV_INFO and sends it to the page as
 * laneList. The text must be an object whose data field is an object holding a cicdEnv array. Each
 * array entry that is an object with a name adds that name as a string. Each stage logs its
 * progress through logInvoke. Any failure, from empty text to no usable names, lands in the single
 * catch, which logs the message and the raw text and sends no response.
 */
package app.jsbridge.env

import com.qb.qtranslator.qutil.SharedPrefsUtil
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import jsapi.BaseApi

class GetLaneEnvListHandler : BaseApi() {
    companion object {}
    override fun invoke(params: Map<String, Any>, originJson: String) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "GetLaneEnvList js invoke", null, "GetLaneEnvList.kt", "invoke", 16)
        val envInfo = SharedPrefsUtil.getInstance().getString("KEY_ENV_INFO")
        try {
            // Missing or empty text is turned into a JSONException, so it takes the same logged
            // failure path as malformed JSON.
            if (envInfo.isNullOrEmpty()) throw JSONException("Empty envInfo")

            val rootJson = JSONObject(envInfo)
            // 转换根对象为Map
            val rootMap = mutableMapOf<String, Any?>().apply {
                for (key in rootJson.keys()) {
                    put(key, rootJson.get(key))
                }
            }
            logInvoke("解析环境信息成功: ${rootMap.size}", 31)
            // The as? cast gives null when data is absent or not an object, and the elvis operator
            // turns that into a JSONException.
            val dataMap = rootMap["data"] as? JSONObject
                ?: throw JSONException("data字段格式不合法")
            // 转换data字段为Map<String, Any?>
            val dataMapConverted = mutableMapOf<String, Any?>().apply {
                for (key in dataMap.keys()) {
                    put(key, dataMap.get(key))
                }
            }
            logInvoke("data字段解析结果: ${dataMapConverted.keys.joinToString()}", 43)
            val cicdEnvJson = dataMapConverted["cicdEnv"] as? JSONArray
                ?: throw JSONException("cicdEnv字段格式不合法")
            // 转换JSONArray为List<Any?>
            val envList = mutableListOf<Any?>().apply {
                for (i in 0 until cicdEnvJson.length()) {
                    add(cicdEnvJson.get(i))
                }
            }
            logInvoke("cicdEnv条目数量: ${envList.size}", 51)
            // 提取name字段
            val laneList = envList.mapNotNull { envItem ->
                when (envItem) {
                    is JSONObject -> {
                        val itemMap = mutableMapOf<String, Any?>().apply {
                            for (key in envItem.keys()) {
                                put(key, envItem.get(key))
                            }
                        }
                        itemMap["name"]?.toString()?.also { name ->
                            logInvoke("解析环境对象成功: $name", 66)
                        }
                    }

                    else -> null
                }
            }

            // An array with no named objects also counts as a failure, so respond is only called
            // with at least one name.
            if (laneList.isEmpty()) {
                throw JSONException("No valid env entries")
            }

            respond(mapOf("laneList" to laneList))

        } catch (e: Exception) {
            logInvoke("解析环境信息失败: ${e.message} | 原始数据: $envInfo", 76)
        }

    }

    // Logs in pieces of at most 300 characters
    private fun logInvoke(msg: String, line: Int) {
        if (msg.length < 300) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, msg, null, "GetLaneEnvList.kt", "invoke", line)
        } else {
            // Same chunking as in ConfirmEnvHandler: length / 300 + 1 pieces, with the last one
            // taking the remainder.
            val count = msg.length / 300
            for (i in 0..count) {
                val end = (i + 1) * 300
                val chunk = if (end >= msg.length) msg.substring(i * 300) else msg.substring(i * 300, end)
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, chunk, null, "GetLaneEnvList.kt", "invoke", line)
            }
        }
    }
}
