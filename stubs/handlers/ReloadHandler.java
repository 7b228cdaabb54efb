/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree: a handler type that BridgeWebView registers for the page's JS.
 */
package handlers;

import bridge.JsCallback;

/** The page's "reloadPage" call. */
public interface ReloadHandler {
    void handle(String data, JsCallback callback);
}
