/*
 * The web view options a TranslatorWebView applies, as read-only properties; Settings derives each
 * one from its own getters.
 */
package app.translator

/** How a TranslatorWebView sets up its web view. */
interface Settings2 {
    val mixedContentMode: Int
    val javaScriptCanOpenWindowsAutomatically: Boolean
    /**
     * A WebSettings cache-mode constant; Settings gives LOAD_DEFAULT or LOAD_NO_CACHE.
     */
    val cacheMode: Int
    val domStorageEnabled: Boolean
    val javaScriptEnabled: Boolean
    val databaseEnabled: Boolean
    val appCacheEnabled: Boolean
    val allowFileAccess: Boolean
    val useWideViewPort: Boolean
    val builtInZoomControls: Boolean
    val displayZoomControls: Boolean
    val loadWithOverviewMode: Boolean
    val mediaPlaybackRequiresUserGesture: Boolean
}
