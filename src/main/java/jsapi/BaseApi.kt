package jsapi

import android.app.Activity
import jsbridge.JSRuntime
import org.json.JSONObject

/**
 * A native API the page calls through JsRuntime.invoke(api, params, callbackId). One instance serves one call:
 * invoke gets the params object as a map (and its JSON text), respond answers the call's callbackId.
 */
abstract class BaseApi {
    private var runtime: JSRuntime? = null
    private var callbackId = ""

    fun bindRuntime(runtime: JSRuntime) {
        this.runtime = runtime
    }

    /** Only the pages the app ships in its assets may call native APIs. */
    fun isTrustedHost(): Boolean {
        val url = runtime?.webViewRef?.get()?.url ?: return false
        return url.startsWith("file:///android_asset/")
    }

    fun execute(api: String, params: String, callbackId: String) {
        this.callbackId = callbackId
        val json = runCatching { JSONObject(params) }.getOrElse { JSONObject() }
        val map = HashMap<String, Any>()
        for (key in json.keys()) {
            map[key] = json.get(key)
        }
        invoke(map, params)
    }

    abstract fun invoke(params: Map<String, Any>, originJson: String)

    protected fun respond(data: Map<String, Any>) {
        runtime?.sendCallback(callbackId, data)
    }

    /** Closes the page that made the call. */
    protected fun finish() {
        (runtime?.webViewRef?.get()?.context as? Activity)?.finish()
    }
}
