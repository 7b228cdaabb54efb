/*
 * Runs the dictionary detail screen, built around two bridge WebViews: the main one loads
 * dictionary pages, and the offline one shows a bundled page when the main one reports a load
 * error. Pages call the registered bridge handlers to look up words in the local dictionary, read
 * and set favorites and preferences, speak words, share, and open further pages. Replies go back
 * through the handler's JsCallback or as a callbackId JSON passed to the WebView on the UI thread.
 * Each loadUrl moves loadUrlIndex forward, and a finished forward load pushes a panel snapshot
 * onto bitmapCache. Back key, back button and right swipe pop that stack and show the previous
 * snapshot under the sliding panel. onCreate has to call initViews before initWebSettings and
 * initWebViews, because both use the WebViews it looks up.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bridge.DefaultJsHandler;
import bridge.JsCallback;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.follow.MultiJsCallbackManager;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qmodel.EvreNixModel;
import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qutil.VersionUtil;
import com.qb.qtranslator.qview.CrossbarSlideSwitchBtnView;
import com.qb.qtranslator.qview.SlideSwitchButton;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import handlers.FavorInitHandler;
import handlers.FavorSetHandler;
import handlers.KingOfPronHandler;
import handlers.OfflineDicHandler;
import handlers.OpdHandler;
import handlers.PrefBoolPutHandler;
import handlers.PrefGetHandler;
import handlers.PrefLookupHandler;
import handlers.PrefPutHandler;
import handlers.ReloadHandler;
import handlers.ShareTextHandler;
import handlers.ShareWebPageHandler;
import handlers.SpeakHandler;
import bridge.UnsupportedOpCallback;
import handlers.UrlBridgeHandler;
import handlers.WordDetailHandler;
import handlers.WordSearchHandler;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.TranslateEntity;
import app.message.BitmapCache;
import app.message.FavActivitySender;
import app.state.ShareData;
import app.state.ShareStats;
import app.state.TencentShareListener;
import app.statistics.TranslateStatistics;
import app.stats.ReportKeys;
import app.ui.TimeRecorder;
import app.evrenix.SingleWinnerLoader;
import app.evrenix.WinnersListener;

import logging.Logger;

import router.UrlOpener;

import stack.ActivityStack;

import feature.FeatureFlags;

import request.PicDictCategoryCallback;
import request.PicDictCategoryRequest;

import tts.OcdReciteItem;
import tts.TtsReciteManager;

import translate.TranslateCallback;

import translate2.MainLogicStatusManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drabevia.QB.AppPicDictCategory;

public class AppDictionaryDetailsActivity extends Activity {
    /**
     * Shared by every instance of this activity. The first onCreate registers with ActivityStack
     * and the onDestroy that brings the count back to zero removes it. For example, with two
     * detail screens open the count is 2, and closing one leaves the registration in place.
     */
    private static int instanceCount = 0;
    /**
     * Shows the bundled offline page that onReceivedError loads from assets. It registers only a
     * subset of the main view's bridge handlers, and replies for its own requests go back to it
     * rather than to the main view.
     */
    private BridgeWebView offlineWebView;
    /**
     * Moved by the right-swipe gesture through its left and right margins. It is also the view
     * captured into bitmapCache after each forward page load.
     */
    private View slidePanel;
    /**
     * Cleared on the first onPageStarted, so only the first page load shows the loading animation.
     */
    private boolean firstPageLoad = true;
    private ImageView loadingIcon;
    /**
     * Starts as the "url" extra and is loaded 200 ms after initViews. loadUrl overwrites it with
     * each newly requested address.
     */
    private String currentUrl = "";
    /**
     * loadUrlIndex starts at -1. initViews moves it to 0 for the initial entry, each loadUrl adds
     * 1 and each onGoBackState subtracts 1. previousLoadUrlIndex keeps the value from before the
     * last change, which lets onPageFinished tell a forward load (previous < current) from a back
     * step.
     */
    private int loadUrlIndex = -1, previousLoadUrlIndex = -1;
    /**
     * Stays null until startLoadingAnimation first runs, which is why stopLoadingAnimation checks
     * it before stopping.
     */
    private AnimationDrawable loadingAnimation = null;
    /**
     * Set once a drag passes the 50 px start threshold and cleared on finger up. While it is true,
     * move events are consumed and scroll callbacks do not mark webViewScrolled.
     */
    private boolean isSwipeActive = false;  //手指是否在向右滑动
    /**
     * Once set, it blocks a swipe from starting until the finger lifts, so a vertical scroll is
     * not taken over by the horizontal drag.
     */
    private boolean webViewScrolled = false; //webview可上下滚动过
    /**
     * Comes from the "msgEntity" extra or setMessageEntity and may be null. It decides whether
     * sharing is allowed, the offline data's source language, and the "all words" title.
     */
    private TranslateEntity messageEntity;
    /**
     * The text used for the offline dictionary reply: lookup, favorite check, id and words array
     * are all built from it, whatever the page sends.
     */
    private String sourceText = "";
    /**
     * The initial title. onGoBackState restores it on return to the first loaded page, and
     * onPageFinished compares it with the detail_word string to decide whether to offer the
     * auto-favor guide.
     */
    private String pageTitle = "";
    private TextView titleText;
    /**
     * Chosen from the intent. It picks the layout in onCreate and decides whether returning to the
     * first page shows the search bar again and whether the auto-favor guide can appear.
     */
    private boolean searchBarVisible = false;
    /**
     * Maps each detail URL loaded by loadWordsDetail to its word. initFavorAction looks up the
     * main view's current URL here, so pages loaded by any other path give no word.
     */
    private HashMap<String, String> wordByUrl = new HashMap<String, String>();
    private String currentWord = "";
    /**
     * Set on a main-view load error and cleared by the offline page's reload request. While it is
     * true, onPageFinished neither hides the offline view nor shows the auto-favor guide.
     */
    private boolean isOffline = false;
    /**
     * Holds the openUrl request parameters so a later failed word lookup can find the callback id
     * to report the failure to.
     */
    private MultiJsCallbackManager dataHelper;
    private WebSettings mainWebSettings;

    private WebSettings offlineWebSettings;
    private BridgeWebView mainWebView;
    private ImageButton backButton;
    private ImageView pageLoadingIcon;
    /**
     * A stack that runs parallel to loadUrlIndex. After initViews it holds entry 0; the first page
     * finishing at index 1 adds entry 1, and the next forward page at index 2 adds entry 2, while
     * the preview shows entry 1. In other words, the preview always shows the page just below the
     * current one.
     */
    private List<UrlCacheEntry> bitmapCache = new ArrayList<UrlCacheEntry>();
    /**
     * Created with the activity, so it posts to the thread that constructs it. It carries the
     * delayed initial load, updateSearchBar reposts and the delayed back-state update, and it is
     * given to BitmapCache. Its handleMessage only logs the message code.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.log("on AppDictionaryDetailsActivity msg hander , the msg is " + msg.what,
                    "AppDictionaryDetailsActivity.java", "handleMessage", 166);
            super.handleMessage(msg);
        }
    };
    private ImageView previewImage;
    private View searchEntry;
    private CrossbarSlideSwitchBtnView autoFavorSwitch;
    private View autoFavorGuideView;
    /**
     * The x position recorded at ACTION_DOWN. Every move event measures its drag distance from it.
     */
    private int touchStartX;
    /**
     * Sent with the FavoriteActivity launch; a RESULT_OK returning with this code reloads the main
     * page.
     */
    private final int favorRequestCode = 4096; //收藏请求码

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share listener singleton first, whatever the request code, so
        // share flows started from this screen can finish.
        TencentShareListener.getInstance().onActivityResult(requestCode, resultCode, data);
        // Reloads so favorites changed on the favorites screen show up in the current word page.
        if (requestCode == favorRequestCode && resultCode == Activity.RESULT_OK) {
            mainWebView.reload();
            Logger.log("reload word===", "AppDictionaryDetailsActivity.java", "onActivityResult", 243);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the intent check, so the bridge helper exists even when onCreate returns
        // early.
        dataHelper = new MultiJsCallbackManager();
        long startTime = System.currentTimeMillis();
        Logger.log("onCreate at time : " + startTime, "AppDictionaryDetailsActivity.java", "onCreate", 185);
        // With no intent, none of the layout, views, WebViews or instance counting is set up.
        if (this.getIntent() == null) {
            return;
        }

        // A failure partway leaves the remaining fields at their defaults; if the "showSearchBar"
        // read fails, for example, the layout without a search bar is used. Missing string extras
        // come back as null.
        try {
            currentUrl = this.getIntent().getStringExtra("url");
            messageEntity = (TranslateEntity) this.getIntent().getSerializableExtra("msgEntity");
            sourceText = this.getIntent().getStringExtra("srcText");
            pageTitle = this.getIntent().getStringExtra("title");
            searchBarVisible = this.getIntent().getBooleanExtra("showSearchBar", false);
        } catch (Exception e) {
            Logger.log("get data from intent has exception : " + e.toString(), "AppDictionaryDetailsActivity.java",
                    "onCreate", 199);
        }

        if (searchBarVisible) {
            setContentView(R.layout.activity_appdictionary_details);
        } else {
            setContentView(R.layout.activity_appdictionary_details_nosearchbar);
        }
        Logger.log("setContentView end waste time : " + (System.currentTimeMillis() - startTime),
                "AppDictionaryDetailsActivity.java", "onCreate", 208);

        // initViews must come first: initWebSettings and initWebViews read mainWebView and
        // offlineWebView, which it looks up.
        initViews();
        Logger.log("initView end waste time : " + (System.currentTimeMillis() - startTime),
                "AppDictionaryDetailsActivity.java", "onCreate", 212);

        initWebSettings();
        Logger.log("initWebViewSetting end waste time : " + (System.currentTimeMillis() - startTime),
                "AppDictionaryDetailsActivity.java", "onCreate", 216);

        initWebViews();
        Logger.log("initJSBridgeSetting end waste time : " + (System.currentTimeMillis() - startTime),
                "AppDictionaryDetailsActivity.java", "onCreate", 220);

        // Only the first live instance registers with ActivityStack; later ones just raise the
        // count.
        if (instanceCount == 0) {
            ActivityStack.getInstance().add(ActivityStack.ACTIVITY_TAG, this);
        }
        instanceCount++;
        Logger.log("onCreate end waste time : " + (System.currentTimeMillis() - startTime),
                "AppDictionaryDetailsActivity.java", "onCreate", 230);

        // Turns on a global logging flag held by the application class.
        MyApplication.isLogEnabled = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops and hides the loading icon before teardown, so a running frame animation does not
        // outlive the screen.
        stopLoadingAnimation();

        // Balances the increment in onCreate; the ActivityStack entry is removed only when no
        // instance is left.
        instanceCount -= 1;
        if (instanceCount == 0) {
            ActivityStack.getInstance().remove(ActivityStack.ACTIVITY_TAG);
        }

        // 通知收藏界面刷新
        FavActivitySender.getInstance().notifyRefreshData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. If the main view has history, it steps back and onGoBackState
        // keeps the index and snapshot stack in step; otherwise the screen closes without a
        // transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainWebView.canGoBack()) {
                mainWebView.goBack();
                onGoBackState();
            } else {
                closeActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setMessageEntity(TranslateEntity entity) {
        // A null entity is ignored and the current one is kept, so a screen that already has data
        // never loses it this way.
        if (entity == null) {
            return;
        }
        messageEntity = entity;
    }

    /**
     * Stops the frame animation only if one exists and is running, then resets the icon to its
     * static image and hides it. This is safe to call before any animation has started, which
     * happens from the title, finish and error callbacks and from onDestroy.
     */
    private void stopLoadingAnimation() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingIcon.setImageResource(R.drawable.spk_loading_in);
        loadingIcon.setVisibility(View.GONE);
    }

    /**
     * 更新搜索框的显示
     */
    private void updateSearchBar(final boolean visible) {

        // The frame whose click opens the favorites screen follows the search bar: shown with it,
        // and made INVISIBLE (still taking its space) without it.
        if (visible) {
            findViewById(R.id.main_webview_framelayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.main_webview_framelayout).setVisibility(View.INVISIBLE);
        }

        // Layouts without a search entry stop here, after only the favorites frame has been
        // toggled.
        if (searchEntry == null) {
            return;
        }

        // Off the main thread, the call reposts itself to uiHandler and returns, so the layout
        // changes below run on the UI thread.
        if (!MainLogicStatusManager.getInstance().isMainThread()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSearchBar(visible);
                }
            });
            return;
        }

        if (visible) {
            // Already visible, so nothing to change; repeated show calls cost no relayout.
            if (searchEntry.getVisibility() == View.VISIBLE) {
                return;
            }

            searchEntry.setVisibility(View.VISIBLE);
            Rect rect = UiUtils.getScreenRect();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainWebView.getLayoutParams();
            // With the search bar shown, the WebView starts 88 dp from the top; hidden, it starts
            // at 44 dp. Its height is the screen height minus that margin. For example, a 1920 px
            // screen at 3x density gives 264 px of margin and 1656 px of height.
            layoutParams.topMargin = UiUtils.dp2px(88.0f);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.width = rect.width();
            layoutParams.height = rect.height() - layoutParams.topMargin;
            mainWebView.setLayoutParams(layoutParams);
        } else {
            // Already hidden, so repeated hide calls from loadWordsDetail and the openUrl handler
            // do nothing.
            if (searchEntry.getVisibility() != View.VISIBLE) {
                return;
            }
            searchEntry.setVisibility(View.GONE);

            Rect rect = UiUtils.getScreenRect();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainWebView.getLayoutParams();
            layoutParams.topMargin = UiUtils.dp2px(44.0f);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.width = rect.width();
            layoutParams.height = rect.height() - layoutParams.topMargin;
            mainWebView.setLayoutParams(layoutParams);
        }

        // Forces the sliding panel and the WebView to be measured and drawn again with the new
        // margins.
        slidePanel.forceLayout();
        slidePanel.invalidate();
        mainWebView.invalidate();
        mainWebView.forceLayout();
    }

    /**
     * Pushes one entry for the page at loadUrlIndex onto bitmapCache. A negative index, as before
     * initViews bumps it, adds nothing.
     */
    private void addUrlCache(String url) {

        Logger.log("enter addUrlCacheBitmap, the mLoadUrlIndex is " + loadUrlIndex,
                "AppDictionaryDetailsActivity.java", "addUrlCacheBitmap", 1353);

        if (mainWebView == null || bitmapCache == null || loadUrlIndex < 0) {
            return;
        }

        // Index 0 is added from initViews before any page of this screen has rendered, so it takes
        // the bitmap currently held by BitmapCache instead of a snapshot.
        if (loadUrlIndex == 0) {
            UrlCacheEntry entity = new UrlCacheEntry();

            entity.bitmap = BitmapCache.getInstance().getBitmap();
            entity.url = url;

            bitmapCache.add(entity);

        } else {
            // Later entries capture the sliding panel in RGB_565, which uses two bytes per pixel.
            // A null capture is still pushed, so the stack size stays in line with the index.
            Bitmap cacheBitmap = BitmapUtil.viewToBitmap(slidePanel, Bitmap.Config.RGB_565);

            if (cacheBitmap == null) {
                Logger.log("cacheBitmap is null in addUrlCacheBitmap", "AppDictionaryDetailsActivity.java",
                        "addUrlCacheBitmap", 1378);
            }

            UrlCacheEntry entity = new UrlCacheEntry();

            entity.bitmap = cacheBitmap;
            entity.url = url;

            bitmapCache.add(entity);
            // 更新预览图
            refreshPreviewImage();
        }
    }

    /**
     * Does nothing for an empty callback id. Otherwise it builds {"callbackId": id, "params":
     * argument}, leaving out params when argument is empty, and hands the JSON text to the given
     * WebView on the UI thread.
     */
    private void sendBridgeCallback(String callbackId, String argument, BridgeWebView webView) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        } else {
            final BridgeWebView webView1 = webView;
            final JSONObject json = new JSONObject();
            try {
                json.put("callbackId", callbackId);
                // params is stored as a string, not as an object. For example, id "cb1" with
                // argument {"errCode":-502} becomes
                // {"callbackId":"cb1","params":"{\"errCode\":-502}"}.
                if (!TextUtils.isEmpty(argument)) {
                    json.put("params", argument);
                }

            } catch (Exception e) {
                Logger.log(e.toString(), "AppDictionaryDetailsActivity.java", "bridgeCallback", 1993);
            }

            // Posted to the UI thread so the translate callbacks and bridge handlers can call it
            // from whatever thread they run on.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView1.O(json.toString(), new JsCallback() {
                        @Override
                        public void onCallBack(String data) {
                            Logger.log(
                                    "QTranslatorAndroid.AppDictionaryDetailsActivityBridgeevaluate==="
                                            + data,
                                    "AppDictionaryDetailsActivity.java", "onCallBack", 2001);
                        }
                    });

                }
            });
        }
    }

    private void initFavorAction(final String params, JsCallback callback) {
        // Records the word mapped to the current page URL before looking at params. A page not
        // loaded through loadWordsDetail sets currentWord to null.
        currentWord = wordByUrl.get(mainWebView.getUrl());
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            // params is a JSON array of words, and the reply maps each non-empty word to its
            // favorite status. For example, ["apple","pear"] with only apple saved gives
            // {"apple":true,"pear":false}.
            JSONArray array = new JSONArray(params);
            if (array.length() <= 0) {
                return;
            }
            JSONObject json = new JSONObject();

            for (int i = 0; i < array.length(); i++) {
                // A non-string element throws a ClassCastException; the catch below then returns
                // with no reply at all.
                String word = (String) array.get(i);

                if (!TextUtils.isEmpty(word)) {
                    boolean isFavor = RealmUtil.isExistInFavByWord(
                            RealmUtil.getCurrentFavRealm(), word);
                    json.put(word, isFavor);
                }

            }

            Logger.log("Bridge===" + json.toString(),
                    "AppDictionaryDetailsActivity.java", "doInitFavorAction", 1135);
            // This is the only reply. An empty array, empty params or any exception leaves the
            // page without an answer.
            callback.onCallBack(json.toString());

        } catch (Exception e) {
            return;
        }
    }

    /**
     * bridge的openurl函数
     */
    private void loadWordsDetail(final String params, JsCallback callback) {
        // Expects {"word": ...}. A word already cached locally loads its detail page at once; any
        // other word is translated first and loaded only if the result is a dictionary entry.
        if (params == null || params.isEmpty()) {
            return;
        }

        String word;
        try {
            JSONObject json = new JSONObject(params);
            word = json.getString("word");
            if (TextUtils.isEmpty(word)) {
                return;
            }
            if (LogicFunctionUtil.hasCachedWord(word)) {
                // currentWord is set before the load so wordByUrl maps the new URL to this word
                // for later favorite checks.
                currentWord = word;
                String detailUrl = RequestData.getDictDetailUrl(RequestData
                        .buildSign(word));
                Logger.log("Bridge===" + detailUrl, "AppDictionaryDetailsActivity.java",
                        "doLoadWordsDetail", 887);
                // The URL is built from the word's sign; loadUrl moves the history index and posts
                // the load to the WebView.
                loadUrl(detailUrl);
                if (!TextUtils.isEmpty(detailUrl)) {
                    wordByUrl.put(detailUrl, currentWord);
                }

                // Detail pages always hide the search bar and switch the title to the detail
                // string.
                updateSearchBar(false);
                titleText.setText(R.string.detail_word);

                EventReporter.getInstance().trackSimpleEvent(
                        EventReporter.clickDictDetailOnWebBubble);

            } else {
                //用词典：查词
                LogicFunctionUtil.translateWithCallback(new TranslateCallback() {
                    @Override
                    public void onSuccess(TranslateEntity result) {
                        // Only a DictResult counts as a dictionary hit; any other result type is
                        // reported to the page as a failure, just like onError.
                        if (result instanceof DictResult) {
                            currentWord = word;
                            String detailUrl = RequestData.getDictDetailUrl(RequestData.buildSign(word));
                            Logger.log("Bridge===" + detailUrl, "AppDictionaryDetailsActivity.java",
                                    "onTextTranslatorResponseMsg", 912);
                            loadUrl(detailUrl);
                            if (!TextUtils.isEmpty(detailUrl)) {
                                wordByUrl.put(detailUrl, currentWord);
                            }
                            // 切回UI线程，更新搜索条等UI
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateSearchBar(false);
                                    titleText.setText(R.string.detail_word);  //重设TitleText
                                }
                            });
                            EventReporter.getInstance().trackSimpleEvent(EventReporter.clickDictDetailOnWebBubble);
                        } else {
                            JSONObject json = new JSONObject();
                            try {
                                // The same code as in onError, so the page sees a single failure
                                // shape whatever the cause.
                                json.put("errCode", -502);
                            } catch (Exception e) {
                            }

                            // The callback id comes from dataHelper, which the openUrl handler
                            // stores before calling this method.
                            sendBridgeCallback(
                                    dataHelper.getOpenUrlFailCallback(),
                                    json.toString(), mainWebView);
                        }
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("errCode", -502);
                        } catch (Exception e) {
                        }

                        sendBridgeCallback(
                                dataHelper.getOpenUrlFailCallback(),
                                json.toString(), mainWebView);
                    }

                }, word);
            }

        } catch (JSONException e) {
            // Malformed params, or params without a "word" key, are only logged, and the page gets
            // no reply.
            Logger.log(e.toString(), "AppDictionaryDetailsActivity.java", "doLoadWordsDetail", 977);
        }
    }

    /**
     * 查词
     */
    private void searchWord(final String params, JsCallback callback) {


        // Expects sessionUuid and word; both are echoed back in each reply. An empty value for
        // either returns with no reply, and every reply path reached counts the word in
        // TranslateStatistics.
        String word = null;
        boolean hasResult = false;
        String uuid = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            uuid = jsonObject.getString("sessionUuid");
            word = jsonObject.getString("word");

            if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(word)) {
                return;
            }

            List<TranslateEntity> list = MyApplication.getInstance()
                    .getDictionaryHelper().fetchInfoByInput(word);

            // No local entries: the reply has only sessionUuid and sourceText, with no "ocd"
            // object.
            if (list == null || list.size() == 0) {
                JSONObject json = new JSONObject();
                json.put("sessionUuid", uuid);
                json.put("sourceText", word);
                callback.onCallBack(json.toString());
                // statistic the number of word that is not searched in db
                TranslateStatistics.addWord(word);
                return;
            }

            for (TranslateEntity item : list) {

                // The comparison is exact and case-sensitive, and only the first matching entry is
                // used. For "run", an entry whose source text is "running" is skipped.
                if (item != null && word.equals(item.getSourceText2())) {
                    hasResult = true;
                    JSONObject json = new JSONObject();
                    json.put("sessionUuid", uuid);
                    json.put("sourceText", word);

                    // The entry's target text is parsed as JSON and extended with "word". If it is
                    // not valid JSON, the catch below logs it and no reply is sent.
                    JSONObject jsonOcd = new JSONObject(item.getTargetText2());
                    jsonOcd.put("word", word);

                    json.put("ocd", jsonOcd);
                    Logger.log(json.toString(), "AppDictionaryDetailsActivity.java",
                            "doSearchWordAction", 851);
                    callback.onCallBack(json.toString());

                    // statistic the number of word that had got the
                    // correspond meaning from db
                    TranslateStatistics.addWord(word);
                    break;
                }
            }

            // Entries were found but none matched exactly, so the reply carries the same minimal
            // shape as the empty case.
            if (!hasResult) {
                JSONObject json = new JSONObject();
                json.put("sessionUuid", uuid);
                json.put("sourceText", word);
                callback.onCallBack(json.toString());
                // statistic the number of word that is not searched out in db
                TranslateStatistics.addWord(word);
            }

        } catch (JSONException e) {
            Logger.log(e.toString(), "AppDictionaryDetailsActivity.java", "doSearchWordAction", 865);
        }
    }

    /**
     * 收藏或取消收藏
     */
    private void setFavorStatus(final String params, JsCallback callback) {
        // Expects {"word", "favorStatus"}. If "favorStatus" is missing or unreadable, isFavor
        // stays false and the word is removed from favorites. The page never gets a reply.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        String word = null;
        boolean isFavor = false;
        try {
            JSONObject json = new JSONObject(params);
            word = json.getString("word");
            isFavor = json.getBoolean("favorStatus");
        } catch (JSONException e) {
            Logger.log(e.toString(), "AppDictionaryDetailsActivity.java", "doSetFavorStatusAction", 1154);
        }

        if (TextUtils.isEmpty(word)) {
            return;
        }

        // isChinese is 1 when the word contains Chinese characters, and the XOR flips it, so
        // exactly one of the two flags is 1. "apple" gives isChinese 0 and isEnCh 1.
        int isChinese = BaseDataUtil.containsChinese(word) ? 1 : 0;
        int isEnCh = isChinese ^ 1;
        // 收藏
        if (isFavor) {
            // 有网时
            if (NetworkUtil2.isNetworkAvailable()) {
                // With a network, the add goes through LogicFunctionUtil; without one, the word is
                // saved straight into the local favorites realm. Removal below is always local,
                // whatever the network state.
                LogicFunctionUtil.addWordToFavorites(word, isEnCh, isChinese,
                        false);
            }
            // 网络不可用
            else {
                // 暂存收藏数据
                RealmUtil.addWordToFavByDicinfo(RealmUtil.getCurrentFavRealm(),
                        word);
            }
        }
        // 取消收藏
        else {
            RealmUtil.removeEntityFromFavBySrcWord(
                    RealmUtil.getCurrentFavRealm(), word, isEnCh, isChinese);
        }
    }

    /**
     * 分享文字
     */
    private void shareText(final String params, JsCallback callback) {
        // Without a message entity nothing is shared and the page gets no reply.
        if (messageEntity == null) {
            return;
        }

        // params is echoed back to the page before parsing, so the page is answered even if the
        // share dialog fails later.
        callback.onCallBack(params);

        String word = "";
        String abStr = "";

        try {
            // A missing "word" or "abstract" key keeps the value gathered so far, and the share
            // still opens with empty text.
            JSONObject json = new JSONObject(params);
            word = json.getString("word");
            abStr = json.getString("abstract");
        } catch (JSONException e) {
            Logger.log(e.toString(), "AppDictionaryDetailsActivity.java", "doShareTextAction", 1062);
        }

        // Sets the share statistics page info before the dialog is built; both sharing paths in
        // this class pass the same values.
        ShareStats.setPageInfo(6, "");
        ShareData data = new ShareData();
        data.title = word;
        data.type = ShareStats.TYPE_ONE;

        // A dictionary result shares its short text as the URL, with the entity itself as extra.
        // Any other entity gets a new DictResult built from the page's word and abstract, with the
        // entity's source extra as chapter and the word's sign as detail id.
        if (messageEntity instanceof DictResult) {
            DictResult result = (DictResult) messageEntity;
            data.url = result.getShortText();
            data.extra = messageEntity;
            LogicFunctionUtil.showShareDialog(AppDictionaryDetailsActivity.this, data);
        } else {
            DictResult dictResult = new DictResult();
            dictResult.setChapterId(messageEntity.getSourceExtra());
            dictResult.setSourceText(word);
            dictResult.setTargetText(abStr);
            dictResult.setDetailId(RequestData.buildSign(word));
            data.url = abStr;
            data.extra = dictResult;
            LogicFunctionUtil.showShareDialog(AppDictionaryDetailsActivity.this, data);
        }


    }

    /**
     * 分享网页
     */
    private void shareWebPageAction(String params) {
        // All three of url, title and desc are required; a missing one throws, and the empty catch
        // means nothing is shared.
        String abStr = "";
        String title = "";
        String url = "";
        try {
            JSONObject json = new JSONObject(params);
            url = json.getString("url");
            title = json.getString("title");
            abStr = json.getString("desc");

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 2 halves both dimensions, so a 200×200 logo is decoded as 100×100
            // with a quarter of the pixels.
            opts.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.qtrans_share_logo, opts);
            shareWebPage(title, url, abStr, bitmap);
        } catch (Exception e) {

        }

    }

    private void speakText(final String params, JsCallback callback) {
        Logger.log("Bridge speak===" + params, "AppDictionaryDetailsActivity.java",
                "doSpeakAction", 982);
        // Builds the recite item from params and sets a listener on the shared recite manager
        // before starting playback.
        OcdReciteItem task = createSpeakTask(params);
        TtsReciteManager manager = TtsReciteManager.getInstance();

        manager.setListener(new TtsReciteManager.ReciteListener() {
            @Override
            public void onReciteStart(String text, int index) {
            }

            @Override
            public void onReciteDone() {
                // On completion, the callback id is taken from the "complate" key of the original
                // params (empty if absent) and sent to the main WebView as {"callbackId": id}.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String callbackId = "";
                        try {
                            JSONObject json = new JSONObject(params);
                            if (json.has("complate")) {
                                callbackId = json.getString("complate");
                            }
                        } catch (Exception e) {
                            Logger.log("ERROR=" + e.toString(), "AppDictionaryDetailsActivity.java",
                                    "run", 1004);
                        }
                        final JSONObject result = new JSONObject();
                        try {
                            result.put("callbackId", callbackId);
                        } catch (Exception e) {
                        }
                        mainWebView.O(result.toString(),
                                new JsCallback() {
                                    @Override
                                    public void onCallBack(String data) {
                                        Logger.log("SpeakCallback==="
                                                        + result.toString(),
                                                "AppDictionaryDetailsActivity.java",
                                                "onCallBack", 1015);
                                    }
                                });
                    }
                });

            }

            @Override
            public void onReciteFailed() {
                // On failure the toast depends on connectivity: a network error text when offline,
                // a load error text otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtil2.isNetworkAvailable()) {
                            ToastUtils.getInstance().showToastRes(R.string.net_error);
                        } else {
                            ToastUtils.getInstance().showToastRes(R.string.detail_work_load_error);
                        }
                    }
                });
            }
        });
        manager.reciteItem(task);

        // Sets two static fields of the stats reporter before the report that reads cachedIndex,
        // then records a separate tracking event.
        app.stats.EventReporter.enabled = false;
        app.stats.EventReporter.cachedIndex = 2;
        app.stats.EventReporter.reportUserOperation(ReportKeys.recitePassiveCommon,
                app.stats.EventReporter.cachedIndex, 0, null);
        EventReporter.getInstance().trackSimpleEvent(
                EventReporter.reciteInDetailDictionary);
    }

    /**
     * 关闭activity
     */
    private void closeActivity() {
        // Passing 0 for both transitions closes the screen with no exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 返回单词详情
     */
    private void sendWordDetail(String params, BridgeWebView webView) {
        // Moves "callbackFunctionId" out of the payload and into the reply's callbackId, then
        // enriches the payload. For example, {"word":"apple","lang":"en","callbackFunctionId":"7"}
        // becomes
        // {"callbackId":"7","params":{"word":"apple","lang":"en","id":<sign>,"isFavor":…,"words":[…]}},
        // where params is an object, not a string.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            final JSONObject result = new JSONObject();
            JSONObject json = new JSONObject(params);
            if (json.has("callbackFunctionId")) {
                result.put("callbackId", json.getString("callbackFunctionId"));
                json.remove("callbackFunctionId");
            }

            // params is attached only when "word" is present; "isFavor" and "words" are added only
            // when "lang" is also present.
            if (json.has("word")) {
                String word = json.getString("word");
                if (!TextUtils.isEmpty(word)) {
                    json.put("id", RequestData.buildSign(word));
                    if (json.has("lang")) {
                        String lang = json.getString("lang");
                        int srcLan = 1;
                        // "en" checks English favorites and builds words as source language 1. Any
                        // other lang, "zh" for example, checks general favorites and builds as
                        // language 2.
                        if (lang.equals("en")) {
                            json.put("isFavor", RealmUtil.isExistInFavByEnWord(RealmUtil.getCurrentFavRealm(), word));
                            srcLan = 1;
                        } else {
                            json.put("isFavor", RealmUtil.isExistInFavByWord(RealmUtil.getCurrentFavRealm(), word));
                            srcLan = 2;
                        }

                        json.put("words", buildWordsArray(word, srcLan));
                    }

                }
                result.put("params", json);
            }

            // With a null WebView, the reply is built but not sent.
            if (webView != null) {
                final BridgeWebView webView1 = webView;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        webView1.O(result.toString(), new JsCallback() {
                            @Override
                            public void onCallBack(String data) {
                                Logger.log("Bridge" + data, "AppDictionaryDetailsActivity.java",
                                        "onCallBack", 1815);
                            }
                        });
                    }
                });
            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns an item even for bad params: fields set before a missing key throws keep their
     * values, and later ones stay unset.
     */
    private OcdReciteItem createSpeakTask(String params) {
        OcdReciteItem item = new OcdReciteItem();
        JSONObject json = null;

        try {
            json = new JSONObject(params);
            String voiceName = json.getString("voice");
            item.setSourceKey(voiceName);
            String originText = json.getString("word");
            item.setOriginText(originText);
            item.setLang("ocd");
            // The item's text is the decimal hashCode of the word, not the word itself; "a"
            // becomes "97".
            item.setText(String.valueOf(json.getString("word").hashCode()));
            item.setIndex(1);
        } catch (JSONException e) {
        }
        return item;
    }

    /**
     * Builds the "words" array for a word from local entries that match it exactly. Language 1
     * adds each entry's target JSON with "word" set. Any other language walks the entry's "ab"
     * list of translations instead.
     */
    private JSONArray buildWordsArray(String word, int srcLang) {
        JSONArray words = new JSONArray();

        if (TextUtils.isEmpty(word)) {
            return words;
        }

        List<TranslateEntity> list = MyApplication.getInstance()
                .getDictionaryHelper().fetchInfoByInput(word);
        if (list == null || list.size() == 0) {
            return words;
        }

        for (TranslateEntity item : list) {
            if (item != null && item.getSourceText2() != null
                    && item.getSourceText2().equals(word)) {
                try {
                    JSONObject json = new JSONObject(item.getTargetText2());

                    // English source: each exact-match entry contributes its full target JSON,
                    // tagged with the word.
                    if (srcLang == 1) {
                        json.put("word", word);
                        words.put(json);
                    } else {
                        if (json.has("ab")) {
                            JSONArray array = json.getJSONArray("ab");

                            for (int i = 0; i < array.length(); i++) {
                                String srcTxt = array.getString(i);

                                if (!TextUtils.isEmpty(srcTxt)) {
                                    // Only the first translation that yields data gets a full
                                    // dictionary lookup. Later ones are added as {"word": trimmed}
                                    // alone. For an "ab" of ["apple","apple tree"], the result is
                                    // [full apple entry, {"word":"apple tree"}].
                                    if (words.length() == 0) {
                                        List<TranslateEntity> enList = MyApplication
                                                .getInstance()
                                                .getDictionaryHelper()
                                                .fetchInfoByInput(srcTxt);
                                        if (enList == null
                                                || enList.size() == 0) {
                                            // If the first translation has no local entries, words
                                            // stays empty, so the next translation gets the full
                                            // lookup instead.
                                            continue;
                                        }

                                        for (TranslateEntity enItem : enList) {
                                            if (enItem != null
                                                    && enItem.getSourceText2() != null
                                                    && enItem
                                                    .getSourceText2()
                                                    .equals(srcTxt)) {
                                                JSONObject enJson = new JSONObject(
                                                        enItem.getTargetText2());
                                                // The lookup uses the untrimmed translation, while
                                                // the stored "word" is trimmed.
                                                enJson.put("word", srcTxt.trim());
                                                words.put(enJson);
                                            }
                                        }
                                    } else {
                                        JSONObject enJson = new JSONObject();
                                        enJson.put("word", srcTxt.trim());
                                        words.put(enJson);
                                    }
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    // A parse error stops the scan of the remaining entries and returns what was
                    // built so far.
                    break;
                }
            }
        }
        return words;
    }

    /**
     * Only the callback id is read from params; the dictionary data is always built for
     * sourceText. A null lookup result sends just {"callbackId": …}, while an empty but non-null
     * list still sends the full params with an empty words array.
     */
    private void sendOfflineDicData(String params, BridgeWebView webView) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject inputJson = new JSONObject(params);
            final JSONObject result = new JSONObject();
            if (inputJson.has("callbackFunctionId")) {
                result.put("callbackId",
                        inputJson.getString("callbackFunctionId"));
            }

            long count = System.currentTimeMillis();

            List<TranslateEntity> list = MyApplication.getInstance()
                    .getDictionaryHelper().fetchInfoByInput(sourceText);

            if (list != null) {
                JSONObject json = new JSONObject();

                int srcLang = 1;
                // The language comes from the message entity when there is one. Otherwise it is 2
                // when the text contains Chinese and 1 when it does not. An entity language other
                // than 1 takes the "zh" branch.
                if (messageEntity != null) {
                    srcLang = messageEntity.getSourceLang();
                } else {
                    boolean enToCh = BaseDataUtil.containsChinese(sourceText);
                    if (enToCh) {
                        srcLang = 2;
                    }
                }

                if (srcLang == 1) {
                    json.put("lang", "en");
                    json.put("isFavor", RealmUtil.isExistInFavByEnWord(
                            RealmUtil.getCurrentFavRealm(), sourceText));
                } else {
                    json.put("lang", "zh");
                    json.put("isFavor", RealmUtil.isExistInFavByWord(
                            RealmUtil.getCurrentFavRealm(), sourceText));
                }

                // The id is the text's sign, the same one used to build detail URLs, so the page
                // can match this data to a detail page.
                json.put("id", RequestData.buildSign(sourceText));
                json.put("word", sourceText);
                json.put("words", buildWordsArray(sourceText, srcLang));
                result.put("params", json);
                result.toString();

                // Logs how long the lookup and JSON building took, in milliseconds.
                Logger.log("Bridge time===" + (System.currentTimeMillis() - count),
                        "AppDictionaryDetailsActivity.java", "getOfflineDicData", 1932);
            }

            final BridgeWebView webView1 = webView;
            // Always replies on the UI thread to the WebView that asked, so main and offline pages
            // each get their own copy.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView1.O(result.toString(), new JsCallback() {
                        @Override
                        public void onCallBack(String data) {
                            Logger.log("Bridge" + data,
                                    "AppDictionaryDetailsActivity.java", "onCallBack", 1942);
                        }
                    });
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * 打开来一个opd
     */
    private void openOpdAction(final String params, JsCallback callback) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        String categoryId = "";
        String itemId = "";
        try {
            JSONObject json = new JSONObject(params);
            // Both categoryId and itemId must be present; a missing one is logged and nothing
            // opens.
            categoryId = json.getString("categoryId");
            itemId = json.getString("itemId");
            openOpdItem(categoryId, itemId);
        } catch (JSONException e) {
            Logger.log(e.toString(), "AppDictionaryDetailsActivity.java", "openOPDAction", 1109);
        }
    }

    /**
     * 显示图包拖一拖
     *
     * @param categoryId 图包ID
     * @param itemId     拖一拖item的ID
     */
    private void openOpdItem(final String categoryId, final String itemId) {
        // An empty category id returns before the request. Otherwise the category is fetched
        // asynchronously and the drag view opens on success, at the given item.
        if (categoryId == null || categoryId.isEmpty()) {
            return;
        }

        PicDictCategoryRequest.send(categoryId,
                new PicDictCategoryCallback() {

                    @Override
                    public void onSuccess(AppPicDictCategory categroy) {
                        LogicFunctionUtil.showPictureDrag(
                                AppDictionaryDetailsActivity.this, categroy,
                                itemId);
                    }

                    @Override
                    public void onError(ErrorInfo arg0) {
                        // The error toast is posted to the main activity's UI handler, since the
                        // callback thread is not guaranteed to be the UI thread.
                        MainActivityUIMgr.getInstance().getUiHandler()
                                .post(new Runnable() {

                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().showToastRes(R.string.pic_dictionary_network_error);
                                    }
                                });
                    }

                });
    }

    /**
     * True only for a non-null entity that is not a DictResult and has at least one group.
     * onPageFinished uses it to show the "all words" title on the first page.
     */
    private boolean hasWordList() {
        if (messageEntity == null) {
            return false;
        }

        if (messageEntity instanceof DictResult) {
            return false;
        }

        else {
            return !(messageEntity.getGroups() == null || messageEntity
                    .getGroups().size() == 0);

        }
    }

    private void registerBridgeHandlers() {
        offlineWebView.X();
        mainWebView.X();

        // openUrl: a "url" key wins over "word". A non-empty title is applied first, then the URL
        // loads and the search bar hides. With "word", the params are stored in dataHelper before
        // the lookup so a failure can reach the page's fail callback.
        mainWebView.j0(new UrlBridgeHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                try {
                    JSONObject json = new JSONObject(params);

                    if (json.has("url")) {
                        final String url = json.getString("url");
                        String title = "";

                        if (json.has("title")) {
                            title = json.getString("title");
                            if (!TextUtils.isEmpty(title)) {
                                // The title set here can be replaced again by onPageFinished,
                                // which rewrites it for matching dictionary hosts.
                                titleText.setText(title);
                            }
                        }

                        if (!TextUtils.isEmpty(url)) {
                            loadUrl(url);
                            updateSearchBar(false);
                        }
                    } else if (json.has("word")) {
                        dataHelper.setOpenUrlCallback(params);
                        Logger.log("Bridge===" + params, "AppDictionaryDetailsActivity.java",
                                "openUrlBridge", 1460);
                        loadWordsDetail(params, callback);
                    }

                } catch (Exception e) {

                }
            }

        });
        /**
         * 单词搜索
         */
        mainWebView.m0(new WordSearchHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                // Local dictionary search for the page; the reply carries the session id it was
                // given.
                searchWord(params, callback);
            }

        });

        /**
         * 播放声音
         */
        mainWebView.u0(new SpeakHandler() {

            @Override
            public void handle(String params, JsCallback callback) {
                try {
                    JSONObject json = new JSONObject(params);

                    // 句子permalink不做跟读
                    if (json.has("word")) {
                        // Only requests with "word" are spoken; any other request does nothing.
                        speakText(params, callback);
                    } else {
                        json.has("text");
                    }

                } catch (Exception e) {
                    Logger.log(
                            "QTranslatorAndroid.AppDictionaryDetailsActivityBridge==="
                                    + e.toString(), "AppDictionaryDetailsActivity.java",
                            "speakBridge", 1488);
                }

            }

        });

        /**
         * 分享文字
         */
        mainWebView.s0(new ShareTextHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                shareText(params, callback);
            }

        });
        /**
         * 分享网页
         */
        mainWebView.t0(new ShareWebPageHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                shareWebPageAction(params);
            }

        });

        /**
         * 打开图包拖一拖
         */
        mainWebView.i0(new OpdHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                try {
                    JSONObject json = new JSONObject(params);
                    String name = json.getString("name");
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    // Only the "opd" name opens something; other names are parsed and ignored.
                    if (name.equals("opd")) {
                        openOpdAction(params, callback);
                    }

                } catch (Exception e) {

                }
            }

        });

        /**
         * 初始化收藏按钮
         */
        mainWebView.b0(new FavorInitHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                initFavorAction(params, callback);
            }

        });

        /**
         * 收藏或取消收藏
         */
        mainWebView.n0(new FavorSetHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                setFavorStatus(params, callback);
            }

        });

        /**
         * 放置一个字符串类型的值
         */
        mainWebView.p0(new PrefPutHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                if (TextUtils.isEmpty(params)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(params);

                    String key = json.getString("key");

                    if (TextUtils.isEmpty(key)) {
                        return;
                    }

                    String value = json.getString("value");

                    // Keys are prefixed with "jsBridge", so page values live apart from the app's
                    // own preferences; "theme" is stored as "jsBridgetheme". A missing "value"
                    // throws and nothing is stored.
                    SharedPrefsUtil.getInstance().putString("jsBridge" + key, value);
                } catch (Exception e) {

                }

            }

        });

        /**
         * 获取一个字符串类型的值
         */
        mainWebView.f0(new PrefGetHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                if (TextUtils.isEmpty(params)) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(params);

                    String key = json.getString("key");

                    if (TextUtils.isEmpty(key)) {
                        return;
                    }

                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("key", key);

                        // "word_king" is answered from the feature flag as "1" or "0". Every other
                        // key reads the prefixed preference written by the put handler. The reply
                        // is {"key", "value"}.
                        switch (key) {
                            case "word_king":	//是否展示皇家认音
                                result.put("value", FeatureFlags.getInstance().isEnabled() ? "1" : "0");
                                break;
                            default:
                                result.put("value", SharedPrefsUtil.getInstance().getString2("jsBridge" + key));
                                break;
                        }

                        callback.onCallBack(result.toString());
                    }
                } catch (Exception e) {

                }
            }

        });

        /**
         * 查询h5参数值
         */
        mainWebView.d0(new PrefLookupHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                if (TextUtils.isEmpty(params)) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(params);

                    String key = json.getString("key");

                    if (TextUtils.isEmpty(key)) {
                        return;
                    }

                    JSONObject result = new JSONObject();
                    result.put("key", key);
                    // Only "autoFavor" gets a value, read from the same preference the auto-favor
                    // switch writes. Other keys are answered with the key alone.
                    if (key.equals("autoFavor")) {
                        result.put("value", SharedPrefsUtil.getInstance().getBoolean("KEY_AUTO_FAV_DICTIONARY"));
                    }

                    if (callback != null) {
                        callback.onCallBack(result.toString());
                    }
                } catch (Exception e) {

                }
            }

        });

        /**
         * 放置一个bool类型参数值
         */
        mainWebView.o0(new PrefBoolPutHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                if (TextUtils.isEmpty(params)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(params);
                    String key = json.getString("key");
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    boolean value = json.getBoolean("value");

                    // Only "autoFavor" is written; other keys are parsed and dropped.
                    if (key.equals("autoFavor")) {
                        SharedPrefsUtil.getInstance().putBoolean("KEY_AUTO_FAV_DICTIONARY", value);
                    }
                } catch (Exception e) {

                }

            }

        });

        /**
         * 不支持的方法返回通道
         */
        mainWebView.y0(new UnsupportedOpCallback() {
            @Override
            public void onUnsupported(String op) {
                // Reports an unsupported operation back to the page under the fixed callback id
                // "unsupported", with {"op": op} as params.
                JSONObject json = new JSONObject();
                try {
                    json.put("op", op);
                } catch (Exception e) {
                }

                sendBridgeCallback("unsupported", json.toString(), mainWebView);
            }
        });

        /**
         * 离线的数据
         */
        mainWebView.c0(new OfflineDicHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                // The main page's offline-data request is answered into the main view, so it gets
                // data even while online.
                sendOfflineDicData(params, mainWebView);
            }
        });

        mainWebView.a0(new WordDetailHandler() {

            @Override
            public void handle(String params) {
                sendWordDetail(params, mainWebView);
            }

        });

        // offlineWebView 因为网络失败加载的页面
        offlineWebView.t0(new ShareWebPageHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                shareWebPageAction(params);
            }
        });

        offlineWebView.n0(new FavorSetHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                setFavorStatus(params, callback);
            }
        });

        offlineWebView.b0(new FavorInitHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                initFavorAction(params, callback);
            }
        });

        offlineWebView.c0(new OfflineDicHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                //离线数据
                sendOfflineDicData(params, offlineWebView);
            }
        });

        offlineWebView.l0(new ReloadHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                // Clears the offline flag before reloading, so a successful load hides the offline
                // view in onPageFinished; a new error sets the flag again.
                isOffline = false;
                mainWebView.reload();
            }
        });

        offlineWebView.a0(new WordDetailHandler() {

            @Override
            public void handle(String params) {
                sendWordDetail(params, offlineWebView);
            }

        });
        offlineWebView.y0(new UnsupportedOpCallback() {
            @Override
            public void onUnsupported(String op) {
                JSONObject json = new JSONObject();
                try {
                    json.put("op", op);
                } catch (Exception e) {
                }

                sendBridgeCallback("unsupported", json.toString(),
                        offlineWebView);
            }
        });

        /**
         * 皇家认音
         */
        mainWebView.g0(new KingOfPronHandler() {
            @Override
            public void handle(String params, JsCallback callback) {
                if (TextUtils.isEmpty(params)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject.has("url")) {
                        String url = jsonObject.getString("url");
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // The URL arrives percent-encoded and is decoded as UTF-8 before it is
                        // opened.
                        String decodeUrl = URLDecoder.decode(url, "utf-8");
                        if (TextUtils.isEmpty(decodeUrl)) {
                            return;
                        }

                        //解析url，打点
                        UrlOpener.open(decodeUrl);
                        Uri uri = Uri.parse(decodeUrl);
                        String host = uri.getHost();
                        String queryParams = uri.getQueryParameter("params");
                        String pageName = uri.getQueryParameter("page");

                        // Only "flutter" URLs are tracked. For "GotoWordFromDict", haswinner 1
                        // maps to WordsDubbingDetailPage and anything else to WordsDubbingPage;
                        // the page name then picks the element, with "to_occupy" as the fallback.
                        if ("flutter".equals(host)) {
                            if ("GotoWordFromDict".equals(pageName)) {
                                JSONObject paramJson = new JSONObject(queryParams);
                                int hasWinner = paramJson.getInt("haswinner");
                                if (hasWinner == 1) {
                                    pageName = "WordsDubbingDetailPage";
                                } else {
                                    pageName = "WordsDubbingPage";
                                }
                            }

                            String element;
                            if ("WordsDubbingProfilePage".equals(pageName)) {
                                element = "user_icon";
                            } else if ("WordsDubbingDetailPage".equals(pageName)) {
                                element = "rubberneck";
                            } else {
                                element = "to_occupy";
                            }

                            HashMap<String, String> eventParamMap = new HashMap<>();
                            eventParamMap.put("page", "dict_detail");
                            // Login state is judged only by whether the stored "TID" preference is
                            // empty.
                            eventParamMap.put("is_login", TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("TID")) ? "0" : "1");
                            eventParamMap.put("element", element);
                            eventParamMap.put("exp_name", "fea_exp_category_id");
                            eventParamMap.put("switch_status", String.valueOf(SharedPrefsUtil.getInstance().getIntOrDefault("KEY_CLOUD_ABTEST")));
                            eventParamMap.put("group_id", String.valueOf(SharedPrefsUtil.getInstance().getIntOrDefault("KEY_ADHOC_WORD_KING_GROUP_ID")));
                            EventReporter.getInstance().trackEventWithFlag("kingofpron_page_click", eventParamMap, 3);
                        }

                    }

                } catch (Exception e) {

                }
            }
        });
    }

    private void showAutoFavorGuide() {
        // Reads the one-time flag and clears it before any check, so the guide gets a single
        // chance: a first page with auto-favor off, or without a search bar, uses up that chance
        // without showing anything.
        boolean showGuide = SharedPrefsUtil.getInstance().getBoolean("key_auto_favor_guide");
        boolean autoFavorStatus = SharedPrefsUtil.getInstance().getBoolean("KEY_AUTO_FAV_DICTIONARY");
        SharedPrefsUtil.getInstance().putBoolean("key_auto_favor_guide", false);
        if (!showGuide) {
            return;
        }

        if (!autoFavorStatus) {
            return;
        }

        if (!searchBarVisible) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The guide shows the switch in the on position, matching the preference just
                // checked.
                autoFavorGuideView.setVisibility(View.VISIBLE);
                autoFavorSwitch.setSwitchBtnStatus(true);
            }

        });

    }

    private void initWebViews() {
        mainWebView.setDefaultHandler(new DefaultJsHandler() {

            @Override
            public void handle(String param, JsCallback callback) {
            }
        });

        // The loading animation stops as soon as the page title arrives, which is usually before
        // onPageFinished.
        mainWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                stopLoadingAnimation();
            }

        });


        offlineWebView.setDefaultHandler(new DefaultJsHandler() {

            @Override
            public void handle(String param, JsCallback callback) {

            }
        });

        offlineWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });

        // The offline view's client only passes each event on to the bridge client.
        offlineWebView.setWebViewClient(new BridgeWebViewClient(offlineWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        mainWebView.setWebViewClient(new BridgeWebViewClient(mainWebView) {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                stopLoadingAnimation();

                // Hides the in-page loading image on every finish, whether the load went forward
                // or back.
                pageLoadingIcon.setVisibility(View.INVISIBLE);

                Logger.log("Dictionary detail end.", "AppDictionaryDetailsActivity.java",
                        "onPageFinished", 714);

                // 假如是后退，不应该计入
                if (previousLoadUrlIndex < loadUrlIndex) {
                    addUrlCache(url);

                    // The duration is measured from the begin/start calls made in loadUrl.
                    long duriation = TimeRecorder.getInstance().recordFirstInterval(TimeRecorder.WORD_DETAIL_URL_LOAD_KEY);

                    HashMap<String, String> eventParamMap = new HashMap<String, String>();
                    eventParamMap.put(EventReporter.paramUseDurationTime, String.valueOf(duriation));
                    EventReporter.getInstance().sendEvent(EventReporter.dictionaryDetailLoad, eventParamMap);
                }

                // The guide is offered only when the screen was opened with the detail title and
                // the main page is not in the offline state.
                if (getString(R.string.detail_word).equals(pageTitle) && !isOffline) {
                    showAutoFavorGuide();
                }

                // Only pages from the three listed dictionary host fragments retitle the screen.
                // The first page of an entity with a word list shows "all words"; every other page
                // shows the detail title.
                if (!TextUtils.isEmpty(url)
                        && (url.contains("app.translator.qq.com")
                        || url.contains("apptranslator.sparta.html5.qq.com") || url
                        .contains("apptranslator147"))) {
                    if (hasWordList() && !mainWebView.canGoBack()) {
                        titleText
                                .setText(getString(R.string.all_word_title));
                    } else {
                        titleText.setText(getString(R.string.detail_word));
                    }
                }

                // While offline, the offline view stays on top even after the main view finishes
                // loading.
                if (!isOffline) {
                    offlineWebView.setVisibility(View.INVISIBLE);
                }

                String wordId = "";
                try {
                    // The word id is the "id" query parameter. Opaque URLs make getQueryParameter
                    // throw, and the empty id is used instead.
                    Uri uri = Uri.parse(url);
                    wordId = uri.getQueryParameter("id");
                } catch (Exception e1) {
                }
                SingleWinnerLoader singleWinnerLoader = new SingleWinnerLoader(new WinnersListener() {
                    @Override
                    public void onWinnersLoaded(HashMap<String, EvreNixModel> data) {
                        // A null result means no winners were loaded, so the show event is not
                        // reported.
                        if (data != null) {
                            HashMap<String, String> eventParamMap = new HashMap<>();
                            eventParamMap.put("page", "dict_detail");
                            eventParamMap.put("is_login", TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("TID")) ? "0" : "1");
                            eventParamMap.put("element", "pron_card");
                            eventParamMap.put("exp_name", "fea_exp_category_id");
                            eventParamMap.put("switch_status", String.valueOf(SharedPrefsUtil.getInstance().getIntOrDefault("KEY_CLOUD_ABTEST")));
                            eventParamMap.put("group_id", String.valueOf(SharedPrefsUtil.getInstance().getIntOrDefault("KEY_ADHOC_WORD_KING_GROUP_ID")));
                            EventReporter.getInstance().trackEventWithFlag("kingofpron_page_show", eventParamMap, 3);
                        }
                    }
                });
                singleWinnerLoader.loadWinner(wordId);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Only the very first page start shows the loading animation; later navigations
                // rely on the in-page loading image.
                if (firstPageLoad) {
                    startLoadingAnimation();
                    firstPageLoad = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                stopLoadingAnimation();

                // Marks the screen offline, reports the failure, and covers the main view with the
                // bundled offline page, whose bridge can later ask for a reload.
                isOffline = true;
                EventReporter.getInstance().trackLoadingFail(errorCode,
                        failingUrl, getApplicationContext(), description);
                offlineWebView.setVisibility(View.VISIBLE);
                offlineWebView
                        .loadUrl("file:///android_asset/offline/page/dict-offline.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 注册bridge
        registerBridgeHandlers();
    }

    private void initViews() {
        offlineWebView = (BridgeWebView) findViewById(R.id.offline_webview);
        slidePanel = findViewById(R.id.appdictionary_details_slideview);
        loadingIcon = (ImageView) findViewById(R.id.detail_loading_image);
        previewImage = (ImageView) findViewById(R.id.appdictionary_details_preview_image);

        titleText = (TextView) findViewById(R.id.titlebar_text);
        // Shows the "title" extra right away; it can be null when the extra is missing.
        titleText.setText(pageTitle);

        autoFavorSwitch = (CrossbarSlideSwitchBtnView) findViewById(R.id.autofavor_switchbtn);
        autoFavorGuideView = findViewById(R.id.dictionary_autofavor_guide);
        autoFavorGuideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                autoFavorGuideView.setVisibility(View.INVISIBLE);
            }

        });
        autoFavorSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {

            @Override
            public void onChanged(SlideSwitchButton button, boolean isSwitchOn) {
                // Writes the same preference that the page's autoFavor bridge calls read and
                // write.
                SharedPrefsUtil.getInstance().putBoolean("KEY_AUTO_FAV_DICTIONARY", isSwitchOn);
            }

        });

        backButton = (ImageButton) findViewById(R.id.titlebar_left_button);

        mainWebView = (BridgeWebView) findViewById(R.id.appdictionary_details_webview);
        mainWebView.setOnScrollChangedCallback(new BridgeWebView.c_2() {

            @Override
            public void a(int l, int t) {
                // Forwards the WebView's scroll reports to onScrollChanged, which blocks swipes
                // once the page has scrolled.
                AppDictionaryDetailsActivity.this.onScrollChanged(l, t);
            }

        });

        pageLoadingIcon = (ImageView) findViewById(R.id.appdictionary_details_loading_image);
        searchEntry = findViewById(R.id.appdictionary_serchbar_edittext);

        searchEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AppDictionaryDetailsActivity.this, SearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_top);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.detailWebClickInputArea);

            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainWebView.canGoBack()) {
                    mainWebView.goBack();
                    onGoBackState();
                } else {
                    closeActivity();
                }
            }

        });

        // The initial load runs 200 ms later, after the page enters PAGE_DETAIL. The synchronous
        // index bump and cache entry below run first, so the entry at index 0 exists before that
        // load moves the index to 1.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().enterPage(ActivityStack.PAGE_DETAIL);
                loadUrl(currentUrl);
            }
        }, 200);

        // BitmapCache receives uiHandler before its bitmap is read for the index-0 entry.
        BitmapCache.getInstance().setHandler(uiHandler);
        previousLoadUrlIndex = loadUrlIndex;
        loadUrlIndex += 1;
        addUrlCache(currentUrl);

        mainWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int iTouchAction = event.getAction();

                // Down records the start x. Move drives the swipe and returns isSwipeActive,
                // consuming events only during a swipe. Up settles the panel. Every other case
                // returns false so the WebView still scrolls and taps.
                if (MotionEvent.ACTION_DOWN == iTouchAction) {
                    touchStartX = (int) event.getX();
                    Logger.log("webview on touch down", "AppDictionaryDetailsActivity.java",
                            "onTouch", 404);
                } else if (MotionEvent.ACTION_MOVE == iTouchAction) {
                    int currentX = (int) event.getX();
                    // Positive when the finger is right of where it went down; for example, down
                    // at 100 and now at 180 gives 80.
                    int dx = currentX - touchStartX;
                    onSwipeMove(dx);
                    return isSwipeActive;
                } else if (MotionEvent.ACTION_UP == iTouchAction) {
                    onSwipeUp();
                    Logger.log("webview on touch up", "AppDictionaryDetailsActivity.java",
                            "onTouch", 412);
                }

                return false;
            }
        });

        if (searchBarVisible) {
            findViewById(R.id.main_webview_framelayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.main_webview_framelayout).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.main_webview_framelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens favorites for a result, so returning with RESULT_OK reloads the word page.
                Intent intent = new Intent(AppDictionaryDetailsActivity.this, FavoriteActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                AppDictionaryDetailsActivity.this.startActivityForResult(intent, favorRequestCode);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.clickIntoFavInDetailWord);
            }
        });

    }

    private void initWebSettings() {
        mainWebSettings = mainWebView.getSettings();
        mainWebSettings.setJavaScriptEnabled(true);
        // 给Webview的UA添加标识信息
        String ua = mainWebSettings.getUserAgentString()
                + "/QTranslator:qtbridge/QQTranslator("
                + VersionUtil.getVersionName() + ")";

        mainWebSettings.setUserAgentString(ua);
        // LOAD_NO_CACHE makes every load go to the network rather than the HTTP cache.
        mainWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mainWebSettings.setAllowFileAccess(true);
        mainWebSettings.setAppCacheEnabled(true);
        mainWebSettings.setDomStorageEnabled(true);
        mainWebSettings.setDatabaseEnabled(true);

        mainWebSettings.setUseWideViewPort(true);
        mainWebSettings.setLoadWithOverviewMode(true);

        offlineWebSettings = offlineWebView.getSettings();
        offlineWebSettings.setJavaScriptEnabled(true);
        // 给Webview的UA添加标识信息
        String offlineUA = offlineWebSettings.getUserAgentString()
                + "/QTranslator:qtbridge/QQTranslator("
                + VersionUtil.getVersionName() + ")";

        offlineWebSettings.setUserAgentString(offlineUA);
        offlineWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        offlineWebSettings.setAllowFileAccess(true);
        offlineWebSettings.setAppCacheEnabled(true);
        offlineWebSettings.setDomStorageEnabled(true);
        offlineWebSettings.setDatabaseEnabled(true);

        offlineWebSettings.setUseWideViewPort(true);
        offlineWebSettings.setLoadWithOverviewMode(true);
    }

    private void loadUrl(final String url) {
        // The index moves synchronously while the load itself is posted to the WebView's queue, so
        // this can be called from a translate callback thread. For example, index 1 becomes 2 with
        // previous 1.
        previousLoadUrlIndex = loadUrlIndex;
        loadUrlIndex += 1;
        currentUrl = url;
        mainWebView.post(new Runnable() {
            @Override
            public void run() {
                mainWebView.invalidate();
                mainWebView.loadUrl(url);
            }
        });
        // Resets and starts the detail-load timer that onPageFinished reads on forward loads.
        TimeRecorder.getInstance().begin(TimeRecorder.WORD_DETAIL_URL_LOAD_KEY);
        TimeRecorder.getInstance().start(TimeRecorder.WORD_DETAIL_URL_LOAD_KEY);
    }

    private class UrlCacheEntry {
        /**
         * May hold null when a snapshot could not be captured; the preview then shows nothing.
         */
        public Bitmap bitmap = null;
        public String url = "";
    }

    /**
     * 后退时更新页面索引和预览图
     */
    private void onGoBackState() {
        Logger.log("enter removeUrlCacheBitmap, the mLoadUrlIndex is " + loadUrlIndex,
                "AppDictionaryDetailsActivity.java", "onGoBack", 1392);
        // Pops the top snapshot and lowers the index. Going from index 2 to 1, the stack shrinks
        // from 3 to 2 and the preview shows entry 0.
        previousLoadUrlIndex = loadUrlIndex;
        loadUrlIndex -= 1;
        if (bitmapCache.size() >= 1) {
            bitmapCache.remove(bitmapCache.size() - 1);
        }

        refreshPreviewImage();
        // Index 1 is the first page this screen loaded, so its original title and, where it
        // exists, the search bar come back.
        if (1 == loadUrlIndex) {
            titleText.setText(pageTitle);
            if (searchBarVisible) {
                updateSearchBar(true);
            }
        }

    }

    /*手指向右滑动时的事件处理*/
    private void onSwipeMove(int dx) {
        // A drag must pass 50 px to start a swipe. After that the threshold no longer applies, so
        // dragging back below 50 keeps moving the panel.
        if (!isSwipeActive && (dx < 50)) {  //右滑动距离太短
            return;
        }

        // A page that has scrolled vertically since the last finger-up does not start a swipe.
        if (webViewScrolled) {  //webView可上下滚动过
            return;
        }
        int screenWidth = UiUtils.getScreenShortSide();
        isSwipeActive = true;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slidePanel.getLayoutParams();

        // The margin follows the drag, clamped between 0 and the short screen side; with 1080 px,
        // dx 1200 gives 1080 and dx -30 gives 0. The matching negative right margin keeps the
        // panel's width fixed.
        layoutParams.leftMargin = dx;

        if (layoutParams.leftMargin > screenWidth) {
            layoutParams.leftMargin = screenWidth;
        }

        if (layoutParams.leftMargin < 0) {
            layoutParams.leftMargin = 0;
        }

        layoutParams.width = screenWidth;
        layoutParams.rightMargin = -layoutParams.leftMargin;

        slidePanel.setLayoutParams(layoutParams);
    }

    /*手指从屏幕上抬起时的事件处理*/
    private void onSwipeUp() {
        slidePanel.clearAnimation();

        // Cleared on every finger-up, so each new touch can start a swipe again.
        webViewScrolled = false;

        if (!isSwipeActive) {
            return;
        }

        isSwipeActive = false;
        int screenWidth = UiUtils.getScreenShortSide();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slidePanel.getLayoutParams();

        // 滑动距离大于屏幕的一半，后退
        if (layoutParams.leftMargin >= screenWidth / 2) {

            EventReporter.getInstance().trackSimpleEvent(EventReporter.returnByRightSlideDetailWeb);
            if (mainWebView.canGoBack()) {
                // The return animation runs for 500 ms while the WebView goes back at once. The
                // index and snapshot update waits 600 ms, until after the animation has ended and
                // the panel has been reset.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.dictionary_detail_return);
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        slidePanel.clearAnimation();
                        resetPanelLayout();
                    }
                };

                animation.setAnimationListener(animationListener);
                animation.setFillAfter(true);
                animation.setDuration(500);
                animation.setDetachWallpaper(true);
                Logger.log("do go back animation", "AppDictionaryDetailsActivity.java",
                        "onTouchWebViewUp", 516);
                slidePanel.setAnimation(animation);
                mainWebView.goBack();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onGoBackState();
                    }
                }, 600);
            } else {
                // With no history to go back to, a completed swipe closes the screen.
                Logger.log("finish activity", "AppDictionaryDetailsActivity.java", "onTouchWebViewUp", 483);
                closeActivity();
            }
        } else {
            AnimationSet set = new AnimationSet(true);
            // The panel is animated left by the fraction it was dragged, and then its margins are
            // reset. Released at 300 of 1080, it moves by about 27.8% of its width over 700 ms.
            float percent = (float) layoutParams.leftMargin / (float) screenWidth;
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -percent,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);

            animation.setDuration(700);

            set.addAnimation(animation);
            set.setFillAfter(true);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    slidePanel.clearAnimation();
                    resetPanelLayout();
                }
            };

            set.setAnimationListener(animationListener);
            Logger.log("do return animation", "AppDictionaryDetailsActivity.java", "onTouchWebViewUp", 562);
            slidePanel.setAnimation(set);
        }
    }

    /*webView上下滚动回调*/
    private void onScrollChanged(int l, int t) {
        // Scroll reports during an active swipe are ignored, so the drag cannot block itself.
        if (isSwipeActive) {
            return;
        }
        webViewScrolled = true;
    }

    /*还原layoutParam为初始状态*/
    private void resetPanelLayout() {
        // Puts the panel back at the left edge, at full short-side width, after either release
        // animation ends.
        int screenWidth = UiUtils.getScreenShortSide();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slidePanel.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.width = screenWidth;
        slidePanel.setLayoutParams(layoutParams);
    }

    /*刷新预览图片*/
    private void refreshPreviewImage() {
        // Shows the entry below the current page, or nothing when there is none. At index 0 the
        // slot would be -1, so the image is cleared.
        if (previewImage.getVisibility() != View.VISIBLE) {
            previewImage.setVisibility(View.VISIBLE);
        }

        if ((loadUrlIndex - 1) < 0 || (loadUrlIndex - 1) >= bitmapCache.size()) {
            previewImage.setImageBitmap(null);
        } else {
            previewImage.setImageBitmap(bitmapCache.get(loadUrlIndex - 1).bitmap);
        }
    }

    private void shareWebPage(String title, String url, String desp, Bitmap bitmap) {
        // Web page share: type four with a title, link, description and thumbnail; the dialog is
        // opened on this activity.
        ShareStats.setPageInfo(6, "");

        ShareData data = new ShareData();
        data.type = ShareStats.TYPE_FOUR;

        data.title = title;
        data.url = url;
        data.description = desp;
        data.thumbnail = bitmap;
        LogicFunctionUtil.showShareDialog(AppDictionaryDetailsActivity.this, data);
    }

    private void startLoadingAnimation() {
        // Stops any earlier animation, then loads a fresh frame animation drawable each time, so a
        // repeated start does not reuse a stopped one.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(R.drawable.spk_loading_in);
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(
                R.drawable.detail_loading);
        loadingIcon.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
    }

}
