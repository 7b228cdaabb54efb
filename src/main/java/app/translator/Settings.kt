package app.translator

import android.webkit.WebSettings

/**
 * The translator's page settings; a TranslatorWebView reads them as Settings2, each web view setting taken from
 * the setting of the same meaning. No setting means file access, so it stays off.
 */
interface Settings : Settings2 {
    fun getMode(): Int
    fun isCompact(): Boolean
    fun isAutoTranslate(): Boolean
    fun isShowBanner(): Boolean
    fun isRetryEnabled(): Boolean
    fun getPriority(): Int
    fun isCacheEnabled(): Boolean
    fun isScrollable(): Boolean
    fun isZoomAllowed(): Boolean
    fun isJsEnabled(): Boolean
    fun isDomStorage(): Boolean
    fun isLoadImages(): Boolean
    fun isPopupBlocked(): Boolean

    override val mixedContentMode: Int get() = getMode()
    override val javaScriptCanOpenWindowsAutomatically: Boolean get() = !isPopupBlocked()
    override val cacheMode: Int get() = if (isCacheEnabled()) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
    override val domStorageEnabled: Boolean get() = isDomStorage()
    override val javaScriptEnabled: Boolean get() = isJsEnabled()
    override val databaseEnabled: Boolean get() = isDomStorage()
    override val appCacheEnabled: Boolean get() = isCacheEnabled()
    override val allowFileAccess: Boolean get() = false
    override val useWideViewPort: Boolean get() = !isCompact()
    override val builtInZoomControls: Boolean get() = isZoomAllowed()
    override val displayZoomControls: Boolean get() = isCompact()
    override val loadWithOverviewMode: Boolean get() = isScrollable()
    override val mediaPlaybackRequiresUserGesture: Boolean get() = !isAutoTranslate()
}
