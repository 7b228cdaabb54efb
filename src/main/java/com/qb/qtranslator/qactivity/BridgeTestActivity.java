/*
 * Hosts a web page in a bridge-enabled web view and registers native handlers that the page's
 * script calls by name. onCreate sets the layout and then runs initViews, initWebSettings and
 * setupBridgeHandlers in that order. initViews finds the views, wires the close button and starts
 * the page load; initWebSettings configures the view and its client. Most handlers only show their
 * payload as a toast. speak turns a JSON payload into a text-to-speech item, setFavorStatus adds
 * or removes a word in the favorites store, and no handler ever invokes its JsCallback.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import bridge.JsCallback;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import d5.AudioRecognizeListener;
import d5.FavorStatusQueryListener;
import d5.FavorStatusSetListener;
import bridge.OpenPageHandler;
import bridge.OpenUrlHandler;
import d5.SearchWordListener;
import bridge.SpeakHandler;
import d5.SpeechEvaluateListener;

import tts.OcdReciteItem;
import tts.TtsReciteManager;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeTestActivity extends Activity {

    private ImageButton closeButton;
    private BridgeWebView webView;
    private WebSettings webSettings;

    /**
     * Parses the payload with parseSpeakInfo and hands the item to TtsReciteManager. The recite
     * event is tracked only when parsing succeeded. A null item, from malformed JSON or a missing
     * key, ends the call silently, and the callback is not used.
     */
    private void doSpeakAction(String str, JsCallback callback) {
        Logger.log("Bridge speak===" + str, "BridgeTestActivity.java", "doSpeakAction", 203);
        OcdReciteItem item = parseSpeakInfo(str);
        if (item == null) {
            return;
        }
        TtsReciteManager.getInstance().reciteItem(item);
        EventReporter.getInstance().trackSimpleEvent(EventReporter.reciteInDetailDictionary);
    }

    /**
     * Needs both "voice" and "word" string values. getString throws when either is missing, so
     * either absence returns null. The item's text is the decimal hash code of the word, while the
     * word itself is kept as origin text, and the index is fixed at 1. Example:
     * {"word":"apple","voice":"v1"} gives source key v1, origin text apple and text 93029210.
     */
    private OcdReciteItem parseSpeakInfo(String str) {
        OcdReciteItem item = new OcdReciteItem();
        try {
            JSONObject jsonObject = new JSONObject(str);
            item.setSourceKey(jsonObject.getString("voice"));
            item.setOriginText(jsonObject.getString("word"));
            item.setLang("ocd");
            item.setText(String.valueOf(jsonObject.getString("word").hashCode()));
            item.setIndex(1);
            return item;
        } catch (JSONException e) {
            return null;
        }
    }

    private void initViews() {
        webView = findViewById(R.id.bridge_web_view);
        closeButton = findViewById(R.id.bridge_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.loadUrl("https://cdn.example/translator/index.html");
    }

    /**
     * JavaScript must be enabled for page script to reach the native handlers. DOM storage,
     * databases, app cache and file access are also switched on. LOAD_CACHE_ELSE_NETWORK serves
     * cached resources even when they have expired, and goes to the network only when nothing is
     * cached.
     */
    private void initWebSettings() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient());
        // The client is a BridgeWebViewClient built on this same view. Every override below only
        // defers to it, so page events keep the bridge client's handling.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
    }

    private void setupBridgeHandlers() {
        webView.X();

        // openPage
        webView.i0(new OpenPageHandler() {
            @Override
            public void openPage(String s, JsCallback jsCallback) {
                ToastUtils.getInstance().showToast(s);
            }
        });

        // setFavorStatus
        webView.n0(new FavorStatusSetListener() {
            // Expects {"word": ..., "favorStatus": ...}. An empty payload or an empty word returns
            // with no change. When the status is true, the word is added only if the current
            // favorites store lacks it, so repeated calls add no duplicates. When it is false, the
            // word is removed. If "word" parses but "favorStatus" is missing or not a boolean, the
            // exception is logged, favorStatus stays false and the word is removed.
            @Override
            public void setFavorStatus(String str, JsCallback jsCallback) {
                ToastUtils.getInstance().showToast(str);
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                String word = null;
                boolean favorStatus = false;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    word = jsonObject.getString("word");
                    favorStatus = jsonObject.getBoolean("favorStatus");
                } catch (JSONException e) {
                    Logger.log("Bridge_setFavor" + e.toString(), "BridgeTestActivity.java",
                            "setFavorStatusBridge", 148);
                }
                if (TextUtils.isEmpty(word)) {
                    return;
                }

                if (favorStatus) {
                    if (!RealmUtil.isExistInFavByEnWord(RealmUtil.getCurrentFavRealm(), word)) {
                        LogicFunctionUtil.addWordToFavorites(word, 1,
                                0, false);
                    }
                } else {
                    RealmUtil.removeEntityFromFavBySrcEnWord(RealmUtil.getCurrentFavRealm(), word);
                }
            }
        });

        // getFavorStatus
        webView.b0(new FavorStatusQueryListener() {
            // Only echoes the query as a toast; the favorites store is not read.
            @Override
            public void getFavorStatus(String s, JsCallback jsCallback) {
                ToastUtils.getInstance().showToast(s);
            }
        });

        // speech evaluate
        webView.s0(new SpeechEvaluateListener() {
            @Override
            public void speechEvaluate(String s, JsCallback jsCallback) {
                ToastUtils.getInstance().showToast(s);
            }
        });

        // audio recognize
        webView.t0(new AudioRecognizeListener() {
            @Override
            public void audioRecognize(String s, JsCallback jsCallback) {
                ToastUtils.getInstance().showToast(s);
            }
        });

        // openUrl
        webView.j0(new OpenUrlHandler() {
            @Override
            public void openUrl(String s, JsCallback jsCallback) {
                ToastUtils.getInstance().showToast(s);
            }
        });

        // speak
        webView.u0(new SpeakHandler() {
            // Only payloads with a "word" key are spoken; doSpeakAction parses the same string a
            // second time. Malformed JSON, or any exception raised while speaking, is caught and
            // logged here.
            @Override
            public void speak(String str, JsCallback jsCallback) {
                ToastUtils.getInstance().showToast(str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("word")) {
                        doSpeakAction(str, jsCallback);
                    } else if (jsonObject.has("text")) {
                        // plain text is not spoken here
                    }
                } catch (Exception e) {
                    Logger.log("Bridge ===" + e.toString(), "BridgeTestActivity.java", "speakBridge", 185);
                }
            }
        });

        // searchWord
        webView.m0(new SearchWordListener() {
            @Override
            public void searchWord(String s, JsCallback jsCallback) {
                ToastUtils.getInstance().showToast(s);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_test);

        initViews();
        initWebSettings();
        setupBridgeHandlers();

    }
}
