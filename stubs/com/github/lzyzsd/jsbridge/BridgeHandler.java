/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree.
 */
package com.github.lzyzsd.jsbridge;

import bridge.JsCallback;

/** Answers one named call of the page's JS; function hands the answer back to the page. */
public interface BridgeHandler {
    void handler(String data, JsCallback function);
}
