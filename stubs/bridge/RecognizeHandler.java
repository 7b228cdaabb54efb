/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree: a handler type that BridgeWebView registers for the page's JS.
 */
package bridge;

/** The page's "startRecognize" call; source is the call's data, read for its "source" key. */
public interface RecognizeHandler {
    void startRecognizeWithToken(String token, JsCallback callback, String source);
}
