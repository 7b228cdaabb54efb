/*
 * Bridges script calls from a web page to native API objects and sends the results back. A call to
 * invoke moves to UiScope, builds the named API through ApiFactory, binds it to this runtime,
 * checks its host and then executes it. Results go out through sendCallback, which logs the
 * message in pieces of 300 characters and evaluates jsb.handleMessage on the web view. The web
 * view is held weakly, so the invoke and callback paths stop with only a log line once it has been
 * collected.
 */
package jsbridge

import android.webkit.JavascriptInterface
import com.tencent.smtt.sdk.WebView
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import coroutine.UiScope
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import jsutil.buildCallbackMessage
import kotlinx.coroutines.launch

class JSRuntime(webView: WebView) {
    val webViewRef = WeakReference(webView)
    /**
     * Holds event names the page has registered, stored lowercased; because it is a set, repeated
     * registrations collapse into one entry.
     */
    private var registeredEvents = HashSet<String>()
    /**
     * Set only by markReady; compareAndSet leaves it true on later calls.
     */
    private var ready = AtomicBoolean(false)

    fun markReady() {
        ready.compareAndSet(false, true)
    }

    /**
     * Entry point called by page script; the body is launched in UiScope, so API lookup and
     * execution run there rather than on the calling thread.
     */
    @JavascriptInterface
    fun invoke(api: String, params: String, callbackId: String) {
        UiScope.launch {
            invokeInner(api, params, callbackId)
        }
    }

    @JavascriptInterface
    fun registerEvent(event: String) {
        // Empty names are ignored.
        if (event.isNotEmpty()) {
            event.lowercase().let {
                registeredEvents.add(it)
            }
        }
    }

    /**
     * Builds the message for callbackId from extra and delivers it to the page; nothing is sent
     * once the web view is gone.
     */
    fun sendCallback(callbackId: String, extra: Map<String, Any>) {
        if (webViewRef.get() == null) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "callback webView is null", null, "JSRuntime.kt", "callback", 76)
            return
        }
        val msg = buildCallbackMessage(extra, callbackId)

        val logMsg = "callback $msg"
        if (logMsg.length < 300) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, logMsg, null, "JSRuntime.kt", "callback", 80)
        } else {
            // long messages are logged in pieces of 300 characters
            for (index in 0..logMsg.length / 300) {
                // Example: a 650-character message gives 650 / 300 = 2, so index runs from 0 to 2
                // and logs characters 0-300, 300-600 and 600-650, where the last piece comes from
                // the substring-to-end branch.
                val end = (index + 1) * 300
                val part = if (end >= logMsg.length) {
                    logMsg.substring(index * 300)
                } else {
                    logMsg.substring(index * 300, end)
                }
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, part, null, "JSRuntime.kt", "callback", 80)
            }
        }

        evaluateScript(msg)
    }

    private fun evaluateScript(script: String) {
        val webView = webViewRef.get() ?: run {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "evaluateJavascript webView is null", null, "JSRuntime.kt", "evaluateJavascript", 63)
            return
        }
        // Wraps the message so that the page's jsb.handleMessage receives it as its argument.
        val msg = "javascript:jsb.handleMessage($script)"
        // Posted to UiScope because WebView calls are made from the UI thread.
        UiScope.launch {
            webView.evaluateJavascript(msg, null)
        }
    }

    /**
     * Runs in order: the web view check, the API lookup, binding, the host check and execution.
     * Binding comes first so the API already has this runtime when isTrustedHost and execute run.
     */
    private fun invokeInner(api: String, params: String, callbackId: String) {
        if (webViewRef.get() == null) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "invokeInner webView is null", null, "JSRuntime.kt", "invokeInner", 87)
            return
        }
        // An unregistered API name ends the call with only a log line, and the page gets no
        // callback.
        val apiInstance = ApiFactory.createApi(api) ?: run {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "invokeInner apiInstance is null", null, "JSRuntime.kt", "invokeInner", 92)
            return
        }
        apiInstance.bindRuntime(this)
        // A failed host check is only logged; execute is skipped and no callback is sent for
        // callbackId.
        if (!apiInstance.isTrustedHost()) {
            val logMsg = "invokeInner $api trustedHost failed"
            if (logMsg.length < 300) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, logMsg, null, "JSRuntime.kt", "invokeInner", 97)
            } else {
                // long messages are logged in pieces of 300 characters
                for (index in 0..logMsg.length / 300) {
                    val end = (index + 1) * 300
                    val part = if (end >= logMsg.length) {
                        logMsg.substring(index * 300)
                    } else {
                        logMsg.substring(index * 300, end)
                    }
                    LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, part, null, "JSRuntime.kt", "invokeInner", 97)
                }
            }
            return
        }
        apiInstance.execute(api, params, callbackId)
    }

    companion object
}
