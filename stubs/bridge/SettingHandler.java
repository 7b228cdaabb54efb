/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree: a handler type that BridgeWebView registers for the page's JS.
 */
package bridge;

/** The page's "setSetting", "getSetting" calls. */
public interface SettingHandler {
    void setSetting(String data, JsCallback callback);

    void getSetting(String data, JsCallback callback);
}
