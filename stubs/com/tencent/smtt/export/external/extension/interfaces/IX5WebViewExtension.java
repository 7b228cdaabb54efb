/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), written from its callers in this source tree.
 * There is no X5 core: the work is handed on to the system android.webkit web view.
 */
package com.tencent.smtt.export.external.extension.interfaces;

/** Extra controls of the X5 core; the system web view has none, so WebView hands out null. */
public interface IX5WebViewExtension {
    void setScrollBarFadingEnabled(boolean enabled);
}
