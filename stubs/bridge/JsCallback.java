/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree: a handler type that BridgeWebView registers for the page's JS.
 */
package bridge;

/** Hands an answer (or the page's reply) back to the side that asked. */
public interface JsCallback {
    void onCallBack(String data);
}
