/*
 * Forwards page-start, page-finish and error callbacks to the hosting view when it is a
 * TranslatorWebView, and then calls the superclass method. URLs and descriptions go through
 * safeString first. onPageStarted records the URL as currentUrl before notifying the view, and the
 * two page callbacks also log. Every other override only delegates to the superclass, so loading,
 * interception, authentication and certificate requests keep the default behaviour.
 */
package app.translator

import android.content.Context
import android.graphics.Bitmap
import android.view.KeyEvent
import app.text.safeString
import com.qb.qtranslator.qwebview.base.TranslatorWebView
import com.tencent.smtt.export.external.interfaces.ClientCertRequest
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

/**
 * Any WebView may report here; views that are not TranslatorWebView get only the default handling.
 */
class TranslatorWebViewClient(private val context: Context) : WebViewClient() {

    companion object {}

    /**
     * Pass-through overrides like this one leave behaviour unchanged.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        val msg = "onPageFinished: js"
        // This entry is logged before the type check, so loads in other WebViews are logged too; a
        // TranslatorWebView gets a second entry.
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, msg, null, "TranslatorWebViewClient.kt", "onPageFinished", 72)
        if (view is TranslatorWebView) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, msg, null, "TranslatorWebViewClient.kt", "onPageFinished", 74)
            // The view is notified before super.onPageFinished runs.
            view.onPageFinished(safeString(url))
        }
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        val msg = "onPageStarted: js"
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, msg, null, "TranslatorWebViewClient.kt", "onPageStarted", 81)
        if (view is TranslatorWebView) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, msg, null, "TranslatorWebViewClient.kt", "onPageStarted", 83)
            // currentUrl is set first, so it already holds the new URL when the view's
            // onPageStarted runs.
            view.currentUrl = safeString(url)
            view.onPageStarted(safeString(url))
        }
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        super.onReceivedClientCertRequest(view, request)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // This overload passes the numeric code, description and failing URL; the request-based
        // overload below calls onMainFrameError instead.
        if (view is TranslatorWebView) {
            view.onReceivedError(errorCode, safeString(description), safeString(failingUrl))
        }
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        super.onScaleChanged(view, oldScale, newScale)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        super.onUnhandledKeyEvent(view, event)
    }

    /**
     * Both shouldInterceptRequest overloads and shouldOverrideUrlLoading return the superclass
     * result, so requests load as the SDK does by default.
     */
    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {
        return super.shouldOverrideUrlLoading(webview, url)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Request and error are passed on as received, including null.
        if (view is TranslatorWebView) {
            view.onMainFrameError(request, error)
        }
        super.onReceivedError(view, request, error)
    }
}
