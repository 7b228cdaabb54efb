/*
 * Opens CloudBubbleWebViewActivity with the url and title extras the settings screen sends and
 * checks the reply its page gets to a getUserInfo bridge call. The logged-in user exists only as
 * two SharedPrefsUtil values, and the reply is read from the last message the bridge sent back to
 * the page.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.PageBridge;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudBubbleWebViewTest {

    @Test
    public void theGuidePageGetsTheLoggedInUser() throws Exception {
        // These two stored values are the login the reply must report; the uid asserted later is
        // the QT_UID value.
        SharedPrefsUtil.getInstance().putString("TID", "tid-9");
        SharedPrefsUtil.getInstance().putString("QT_UID", "u9");
        // The intent the settings screen builds for the cloud-bubble guide.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudBubbleWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://activity.example/bubble/guide.html");
        bundle.putString("title", "Cloud bubble");
        intent.putExtras(bundle);
        CloudBubbleWebViewActivity page = Robolectric.buildActivity(CloudBubbleWebViewActivity.class, intent).setup().get();
        BridgeWebView web = PageBridge.loaded(page, R.id.main_web_view);
        assertEquals("https://activity.example/bubble/guide.html", shadowOf(web.getView()).getLastLoadedUrl());

        // The page picks its own callback ids; a reply to a logged-in user must echo the success
        // id, ok_1, as callbackId.
        PageBridge.call(web, "getUserInfo", "{\"successFunctionId\":\"ok_1\",\"errorFunctionId\":\"no_1\"}", null);
        // The reply is nested twice: a JSON string under data, whose user fields are again a JSON
        // string under params, so each level is parsed in turn.
        JSONObject sent = new JSONObject(PageBridge.lastMessage(web).getString("data"));
        assertEquals("ok_1", sent.getString("callbackId"));
        JSONObject user = new JSONObject(sent.getString("params"));
        assertEquals("logined", user.getString("status"));
        assertEquals("u9", user.getString("uid"));
    }
}
