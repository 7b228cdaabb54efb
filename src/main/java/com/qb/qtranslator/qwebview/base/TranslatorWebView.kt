/*
 * Extends the smtt WebView with settings taken from a SettingsProvider, a JavaScript bridge and
 * URL logging. Settings are applied by init(), which is called directly or run by the
 * single-argument loadUrl when no provider is stored yet. It copies each Settings2 value onto the
 * WebView settings and installs a TranslatorWebViewClient. enableJsBridge(true) registers a
 * JSRuntime. Each later onPageFinished call injects the bridge script and marks that runtime ready
 * 300 ms after evaluation returns, so the runtime must be installed before a page finishes for it
 * to be marked.
 */
package com.qb.qtranslator.qwebview.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import assets.readAsset
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import jsbridge.JSRuntime
import webconfig.OnWebViewListener
import app.translator.Settings2
import app.translator.SettingsHolder
import app.translator.SettingsProvider
import app.translator.TranslatorWebViewClient

open class TranslatorWebView : WebView, Handler.Callback {

    /**
     * Delivers messages to this view's handleMessage on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    /**
     * Refreshed from getIsX5Core() in onPageStarted, where pendingUrl is also cleared.
     */
    private var isX5Core: Boolean = false
    private var pendingUrl = ""

    /**
     * Assigning this also overwrites currentUrl with the same value and logs the new value.
     */
    var originUrl: String? = null
        set(value) {
            field = value
            currentUrl = value
            val message = "originUrl: $value"
            // Long messages are logged in chunks of 300 characters
            if (message.length < 300) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, message, null, "TranslatorWebView.kt", "setOriginUrl", 37)
            } else {
                // For a 650-character message lastChunk is 2, giving chunks 0–300, 300–600 and
                // 600–650; the last chunk uses the one-argument substring because its end would
                // pass the message length.
                val lastChunk = message.length / 300
                for (index in 0..lastChunk) {
                    val end = (index + 1) * 300
                    val chunk = if (end >= message.length) {
                        message.substring(index * 300)
                    } else {
                        message.substring(index * 300, end)
                    }
                    LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, chunk, null, "TranslatorWebView.kt", "setOriginUrl", 37)
                }
            }
        }

    var onWebViewListener: OnWebViewListener?
        get() {
            return null
        }
        set(value) {}

    var currentUrl: String? = null

    private fun recordUrl(url: String?) {
    }

    var backFinishActivity: Boolean = false

    private fun onError(errorCode: Int?, description: String?) {

    }

    /**
     * Every constructor passes null to parseAttributeSet, so none of them runs init(); settings
     * arrive later from init() or from the first loadUrl(url).
     */
    constructor(context: Context) : super(context) {
        parseAttributeSet(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        parseAttributeSet(null)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        parseAttributeSet(null)
    }

    private var jsBridge: JSRuntime? = null

    /**
     * Only true acts: each true call creates a new JSRuntime, and false leaves any bridge already
     * installed in place.
     */
    fun enableJsBridge(enable: Boolean) {
        if (enable) {
            installJsBridge()
        }
    }

    /**
     * The default argument builds a new SettingsHolder. Each call replaces the stored provider and
     * the webViewClient, so a client set before init is overwritten.
     */
    fun init(settings: SettingsProvider = SettingsHolder()) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "init: js", null, "TranslatorWebView.kt", "init", 115)
        config = settings
        applySettings(settings.getSettings())
        webViewClient =
                TranslatorWebViewClient(context)
    }

    private var config: SettingsProvider? = null

    /**
     * Removes the searchBoxJavaBridge_ interface, which some older Android WebViews add by
     * themselves, before exposing jsBridge to page scripts under the name JsRuntime.
     */
    private fun installJsBridge() {
        jsBridge = JSRuntime(this)
        removeJavascriptInterface("searchBoxJavaBridge_")
        addJavascriptInterface(jsBridge, "JsRuntime")
    }

    /**
     * Copies each Settings2 flag one to one onto the WebView settings and hides both scrollbars;
     * scrollbar fading is turned off only when x5WebViewExtension is present.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun applySettings(config: Settings2) {
        val s = settings
        s.mixedContentMode = config.mixedContentMode
        s.javaScriptCanOpenWindowsAutomatically = config.javaScriptCanOpenWindowsAutomatically
        s.cacheMode = config.cacheMode
        s.domStorageEnabled = config.domStorageEnabled
        s.javaScriptEnabled = config.javaScriptEnabled
        s.setDatabaseEnabled(config.databaseEnabled)
        s.setAppCacheEnabled(config.appCacheEnabled)
        s.allowFileAccess = config.allowFileAccess
        s.useWideViewPort = config.useWideViewPort
        s.builtInZoomControls = config.builtInZoomControls
        s.displayZoomControls = config.displayZoomControls
        s.loadWithOverviewMode = config.loadWithOverviewMode
        s.mediaPlaybackRequiresUserGesture = config.mediaPlaybackRequiresUserGesture
        this.isHorizontalScrollBarEnabled = false
        this.isVerticalScrollBarEnabled = false
        val textZoom = s.textZoom

        if (x5WebViewExtension != null) {
            x5WebViewExtension.setScrollBarFadingEnabled(false)
        }
    }

    /**
     * Reads js/bridge.js from assets on every call and evaluates it in the current page;
     * onBridgeReady runs 300 ms after the evaluation callback fires, not as soon as the script is
     * sent.
     */
    private fun injectJsBridge() {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "injectJsBridge: ", null, "TranslatorWebView.kt", "injectJsBridge", 204)
        val script = readAsset(context, "js/bridge.js")
        evaluateJavascript("javascript:$script") { s ->
            postDelayed({
                onBridgeReady()
            }, 300)
        }

    }

    /**
     * Does nothing when enableJsBridge(true) was never called, because jsBridge is then null.
     */
    private fun onBridgeReady() {
        jsBridge?.markReady()
    }

    /**
     * Runs init() only for a non-null set.
     */
    private fun parseAttributeSet(set: AttributeSet?) {
        set?.run {
            init()
        }
    }

    override fun loadUrl(url: String?) {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "loadUrl: js", null, "TranslatorWebView.kt", "loadUrl", 93)
        recordUrl(url)
        // Only this overload runs init() when no provider is stored yet, which applies default
        // SettingsHolder settings and installs a client. The headers overload does not.
        if (config == null) {
            init()
        }
        super.loadUrl(url)
    }

    override fun loadUrl(url: String?, headers: MutableMap<String, String>?) {
        recordUrl(url)
        super.loadUrl(url, headers)
    }

    /**
     * Triggers a fresh bridge injection for every finished page; the url argument is not used.
     */
    fun onPageFinished(url: String) {
        injectJsBridge()
    }

    /**
     * Runs on every page start, so isX5Core reflects the core in use for the latest page.
     */
    fun onPageStarted(url: String) {
        isX5Core = getIsX5Core()
        pendingUrl = ""
    }

    fun onReceivedError(errorCode: Int, description: String, failingUrl: String) {
        onError(errorCode, description)
    }

    fun onMainFrameError(request: WebResourceRequest?, error: WebResourceError?) {
        onError(error?.errorCode, error?.description.toString())
    }

    override fun handleMessage(msg: Message): Boolean {
        TODO("Not yet implemented")
    }

    companion object

}
