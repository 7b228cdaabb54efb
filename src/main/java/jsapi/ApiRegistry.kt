package jsapi

import app.jsbridge.env.ConfirmEnvHandler
import app.jsbridge.env.GetBaseEnvHandler
import app.jsbridge.env.GetLaneEnvListHandler

/** The native APIs a page can call through JsRuntime, by the name it calls them. */
class ApiRegistry private constructor() {
    val apiClasses: Map<String, Class<*>> = mapOf(
        "getBaseEnv" to GetBaseEnvHandler::class.java,
        "getLaneEnvList" to GetLaneEnvListHandler::class.java,
        "confirmEnv" to ConfirmEnvHandler::class.java
    )

    companion object {
        private val instance = ApiRegistry()

        @JvmStatic
        fun getInstance(): ApiRegistry = instance
    }
}
