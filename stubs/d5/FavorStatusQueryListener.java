/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree: a handler type that BridgeWebView registers for the page's JS.
 */
package d5;

import bridge.JsCallback;

/** The page's "getFavorStatus" call. */
public interface FavorStatusQueryListener {
    void getFavorStatus(String data, JsCallback callback);
}
