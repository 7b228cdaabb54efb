package com.github.lzyzsd.jsbridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

/** The page's side of the bridge in tests: its callHandler, and what the app last sent it. */
public final class PageBridge {
    private PageBridge() {
    }

    /** The bridge view of a screen, with its first page loaded (so messages to the page go out). */
    public static BridgeWebView loaded(Activity activity, int id) {
        BridgeWebView web = activity.findViewById(id);
        ShadowWebView shadow = shadowOf(web.getView());
        shadow.getWebViewClient().onPageFinished(web.getView(), shadow.getLastLoadedUrl());
        return web;
    }

    /** What the page's WebViewJavascriptBridge.callHandler(name, data, callback) loads. */
    public static void call(BridgeWebView web, String name, String data, String callbackId) throws Exception {
        JSONObject m = new JSONObject().put("handlerName", name).put("data", data);
        if (callbackId != null) {
            m.put("callbackId", callbackId);
        }
        shadowOf(web.getView()).getWebViewClient().shouldOverrideUrlLoading(web.getView(),
                "yy://message/" + Uri.encode(m.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the app sent the page: an answer {responseId, responseData} or a call {data, callbackId}. */
    public static JSONObject lastMessage(BridgeWebView web) throws Exception {
        String js = shadowOf(web.getView()).getLastEvaluatedJavascript();
        return new JSONObject(new JSONObject("{\"m\":" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "}")
                .getString("m"));
    }
}
