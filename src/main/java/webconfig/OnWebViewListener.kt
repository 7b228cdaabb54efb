package webconfig

/** Listens to a TranslatorWebView's page. */
interface OnWebViewListener
