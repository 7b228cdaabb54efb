/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree: a handler type that BridgeWebView registers for the page's JS.
 */
package bridge;

/** The page's "setStorageItem", "getStorageItem" calls. */
public interface StorageHandler {
    void setStorageItem(String data, JsCallback callback);

    void getBridgeValue(String data, JsCallback callback);
}
