/*
 * Starts the follow-and-repeat page and drives its JS bridge from the native side, delivering
 * messages the way the page's bridge script would. After the page finishes loading, the test
 * stores a value and then reads it back with a callback id. It then parses the JavaScript the
 * activity evaluated in reply to check the callback id and the returned value.
 */
package com.qb.qtranslator.business.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qb.qtranslator.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FollowAndRepeatBridgeTest {

    /** What the page's WebViewJavascriptBridge.callHandler(name, data, callback) loads. */
    private static void callFromPage(WebViewClient client, android.webkit.WebView view, String name, String data,
            String callbackId) throws Exception {
        // A bridge message is a JSON object with handlerName, data and an optional callbackId, and
        // the data stays a JSON string inside it.
        JSONObject m = new JSONObject().put("handlerName", name).put("data", data);
        if (callbackId != null) {
            m.put("callbackId", callbackId);
        }
        client.shouldOverrideUrlLoading(view, "yy://message/" + Uri.encode(m.toString()));
    }

    @Test
    public void pageStoresAValueAndReadsItBackOverTheBridge() throws Exception {
        // The intent the home list's cloud card builds.
        Intent intent = new Intent().putExtra("title", "Follow").putExtra("desc", "d")
                .putExtra("url", "http://127.0.0.1:8080/follow/index.html").putExtra("shareTitle", "s");
        FollowAndRepeatActivity activity = Robolectric.buildActivity(FollowAndRepeatActivity.class, intent)
                .setup().get();
        BridgeWebView web = activity.findViewById(R.id.main_web_view);
        ShadowWebView shadow = shadowOf(web.getView());
        assertEquals("http://127.0.0.1:8080/follow/index.html", shadow.getLastLoadedUrl());
        WebViewClient client = shadow.getWebViewClient();
        // The client is told that the page finished loading before any message is sent.
        client.onPageFinished(web.getView(), shadow.getLastLoadedUrl());

        // No callback id is passed, so this call expects no reply and the next evaluated script
        // belongs to the read.
        callFromPage(client, web.getView(), "setStorageItem", "{\"key\":\"level\",\"value\":\"3\"}", null);
        callFromPage(client, web.getView(), "getStorageItem", "{\"key\":\"level\"}", "cb_1");

        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        // The script's argument is a quoted JSON string. Wrapping it as {"m": ...} lets JSONObject
        // unquote it, and the unquoted string is then parsed as the reply object.
        JSONObject reply = new JSONObject(new JSONObject("{\"m\":" + js.substring(js.indexOf('(') + 1,
                js.lastIndexOf(')')) + "}").getString("m"));
        assertEquals("cb_1", reply.getString("responseId"));
        // responseData is itself a JSON string, and the stored value comes back as the string 3.
        assertEquals("3", new JSONObject(reply.getString("responseData")).getString("value"));
    }
}
