/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree: a handler type that BridgeWebView registers for the page's JS.
 */
package bridge;

/** The page's "openPage" call. */
public interface OpenPageHandler {
    void openPage(String data, JsCallback callback);
}
