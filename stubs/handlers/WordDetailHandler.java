/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree: a handler type that BridgeWebView registers for the page's JS.
 */
package handlers;

/** The page's "wordDetail" call (it wants no answer). */
public interface WordDetailHandler {
    void handle(String data);
}
