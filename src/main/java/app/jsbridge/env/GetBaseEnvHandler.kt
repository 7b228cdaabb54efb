/*
 * Answers the page with the environment and lane last stored by ConfirmEnvHandler, read from
 * KEY_CUR_ENV and KEY_CUR_LANE.
 */
package app.jsbridge.env

import com.qb.qtranslator.qutil.SharedPrefsUtil
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import jsapi.BaseApi

class GetBaseEnvHandler : BaseApi() {
    companion object {}

    override fun invoke(params: Map<String, Any>, originJson: String) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "GetBaseEnv js invoke", null, "GetBaseEnv.kt", "invoke", 17)
        val currentEnv = SharedPrefsUtil.getInstance().getString("KEY_CUR_ENV")
        val currentLane = SharedPrefsUtil.getInstance().getString("KEY_CUR_LANE")
        // Both values are passed on exactly as getString returns them, with no default or check
        // applied here.
        respond(mutableMapOf("currentEnv" to currentEnv, "currentLane" to currentLane))
    }

}
