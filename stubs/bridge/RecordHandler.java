/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree: a handler type that BridgeWebView registers for the page's JS.
 */
package bridge;

/** The page's "startRecord" call. */
public interface RecordHandler {
    void startRecord(String data, JsCallback callback);
}
