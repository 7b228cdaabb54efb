/*
 * Saves the environment and lane sent by the page under KEY_CUR_ENV and KEY_CUR_LANE, then calls
 * finish() and Utils.refresh(). GetBaseEnvHandler reads the same two keys back.
 */
package app.jsbridge.env

import com.qb.qtranslator.qutil.SharedPrefsUtil
import com.qb.qtranslator.qutil.Utils
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import jsapi.BaseApi

class ConfirmEnvHandler : BaseApi() {
    companion object {}
    override fun invoke(params: Map<String, Any>, originJson: String) {
        logInvoke("ConfirmEnv js invoke: $params", 15)
        // Both casts throw if the key is absent or not a String. Because they run before either
        // put, neither value is stored unless both are valid.
        val updateEnv = params["updateEnv"] as String
        val updateLane = params["updateLane"] as String
        SharedPrefsUtil.getInstance().putString("KEY_CUR_ENV", updateEnv)
        SharedPrefsUtil.getInstance().putString("KEY_CUR_LANE", updateLane)
        finish()
        Utils.refresh()
    }

    // Logs in pieces of at most 300 characters
    private fun logInvoke(msg: String, line: Int) {
        if (msg.length < 300) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, msg, null, "ConfirmEnv.kt", "invoke", line)
        } else {
            // For a 650-character message, count is 2, giving pieces 0–300, 300–600 and 600–650.
            // The last piece takes the rest through substring(start).
            val count = msg.length / 300
            for (i in 0..count) {
                val end = (i + 1) * 300
                val chunk = if (end >= msg.length) msg.substring(i * 300) else msg.substring(i * 300, end)
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, chunk, null, "ConfirmEnv.kt", "invoke", line)
            }
        }
    }
}
