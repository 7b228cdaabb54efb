/*
 * Opens the debug web screen and checks that it loads the bundled asset page. It then stores an
 * environment name, calls the JsRuntime interface the way the page would, and expects the reply
 * evaluated back into the page to carry the callback id and that name.
 */
package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qwebview.base.TranslatorWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import jsbridge.JSRuntime;

@RunWith(RobolectricTestRunner.class)
public class DebugPageTest {

    @Test
    public void theAssetPageReadsTheEnvironmentOverTheBridge() {
        DebugWebActivity activity = Robolectric.buildActivity(DebugWebActivity.class).setup().get();
        TranslatorWebView web = activity.findViewById(R.id.gameView);
        ShadowWebView shadow = shadowOf(web.getView());
        // Idling runs the load posted during setup before the loaded URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/debug_webview/index.html", shadow.getLastLoadedUrl());
        // The environment is stored after the page has loaded but before the call, since
        // getBaseEnv reads it when invoked.
        SharedPrefsUtil.getInstance().putString("KEY_CUR_ENV", "测试环境");

        // The page's JsRuntime.invoke(api, params, callbackId).
        ((JSRuntime) shadow.getJavascriptInterface("JsRuntime")).invoke("getBaseEnv", "{}", "cb_7");
        // The reply to the page is posted to the main looper, so it becomes the last evaluated
        // script only after idling.
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:jsb.handleMessage(") && js.contains("cb_7")
                && js.contains("测试环境"));
    }
}
