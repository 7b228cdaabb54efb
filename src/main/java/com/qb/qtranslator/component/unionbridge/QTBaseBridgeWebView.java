/*
 * Hosts a bridge-enabled web page inside an Activity and answers its native requests. The activity
 * registers itself as the handler for every bridge operation, parses the JSON string each request
 * carries, and replies with a {callbackId, params} envelope passed to webView.O on the UI thread.
 * Callback ids arrive with requests and are kept in a MultiJsCallbackManager, so later
 * asynchronous events can reach the right page function: recording results, login outcomes, button
 * clicks and timeouts. Audio work shares audioMode and audioConfig: a start request sets both,
 * checkRecordPermission leads to startAudioRecord, the inner callback classes stream audio and
 * report results, and stopRecordWithTimeout arms a 10-second timeout that any result cancels.
 * Login state reaches the app's hosts as cookies through syncCookies, and reaches the page as the
 * stored tid after login or page load.
 */
package com.qb.qtranslator.component.unionbridge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.follow.MultiJsCallbackManager;
import com.qb.qtranslator.business.follow.QTAppSpeechEvaluateRsp;
import com.qb.qtranslator.business.follow.QTSpeechEvaluateLines;
import com.qb.qtranslator.business.follow.QTSpeechEvaluateWord;
import com.qb.qtranslator.business.follow.SpeechParams;
import com.qb.qtranslator.business.postershare.PosterShareActivity;
import com.qb.qtranslator.component.QTUnionShareDialog;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.login.WeChatLoginBroadcastReceiver;
import com.qb.qtranslator.qactivity.AppDictionaryDetailsActivity;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qutil.VersionUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.ui2.LoginActivity;
import audiosend.AudioSendKeys;
import bridge.ClosePageHandler;
import bridge.EventCallbackHandler;
import bridge.ExternalUrlHandler;
import bridge.FavorHandler;
import bridge.FinishRecordHandler;
import bridge.LoginHandler;
import bridge.NavigationBarHandler;
import bridge.OpenPageHandler;
import bridge.OpenUrlHandler;
import bridge.PageShareHandler;
import bridge.RecognizeHandler;
import bridge.RecordHandler;
import bridge.ReloadHandler;
import bridge.ReservedActionHandler;
import bridge.SearchWordHandler;
import bridge.SettingHandler;
import bridge.ShareHandler;
import bridge.SpeakHandler;
import bridge.SpeechEvaluateHandler;
import bridge.StopRecordHandler;
import bridge.StopSpeechHandler;
import bridge.StorageHandler;
import bridge.ToastHandler;
import bridge.UnsupportedOpCallback;
import bridge.UserInfoHandler;
import bridge.VolumeHandler;
import router.UrlOpener;
import bridge.JsCallback;
import feature.FeatureFlags;
import logging.Logger;
import logic.LaunchState;
import translate2.MainLogicStatusManager;
import permission.PermissionHelper;
import request.PicDictCategoryCallback;
import request.PicDictCategoryRequest;
import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.TranslateEntity;
import qq.QQLoginHelper;
import storage.ShareFileSaver;
import login.QuickLoginController;
import app.record.AudioRecorder;
import app.record.AudioRecorderFacade;
import app.state.ShareHelper;
import app.state.ShareImageBuilder;
import app.state.ShareStats;
import app.state.ShareTarget;
import speech.AudioRecognizeCallback;
import speech.SpeechEvaluateCallback;
import app.statistics.TranslateStatistics;
import app.message.EditorMessageSender;
import translate.TranslateCallback;
import tts.OcdReciteItem;
import tts.ReciteItem;
import tts.TtsReciteManager;
import sharesave.WeChatShare;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drabevia.QB.AppAudioUploadRsp;
import drabevia.QB.AppPicDictCategory;
import drabevia.QB.AppSpeechEvaluateRsp;
import drabevia.QB.AppSpeechEvaluateRspV2;
import drabevia.QB.AppUserLoginRsp;
import drabevia.QB.speechEvaluateLines;
import drabevia.QB.speechEvaluateWord;

/**
 * Extends LoginActivity so the login flow's onLoginSuccess, onLoginError and onLoginCancel hooks
 * land here. It implements every bridge handler interface, so registerBridgeHandlers can pass this
 * one instance to each registration call. All per-page state lives in instance fields, apart from
 * the static instance counter.
 */
public class QTBaseBridgeWebView extends LoginActivity implements ShareHandler, PageShareHandler, RecognizeHandler,
        SpeechEvaluateHandler, RecordHandler, SettingHandler, StorageHandler, VolumeHandler, FavorHandler,
        EventCallbackHandler, ReservedActionHandler, FinishRecordHandler, OpenPageHandler, OpenUrlHandler,
        ReloadHandler, SpeakHandler, LoginHandler, StopSpeechHandler, UserInfoHandler, NavigationBarHandler,
        ExternalUrlHandler, StopRecordHandler, ToastHandler, ClosePageHandler, SearchWordHandler {

    // 外链跳转最大嵌套层数
    protected final int maxWebViewDepth = 5;

    /**
     * Default back arrow built in initViews. resetLeftButtons re-adds this same instance whenever
     * the page has no custom left buttons, so it must not be attached to any other parent.
     */
    private ImageButton backButton;
    private TextView titleView;
    private ImageView shareButton;
    private LinearLayout rightButtonLayout;
    private LinearLayout leftButtonLayout;
    /**
     * Set when setNavigationBar installs left buttons and cleared in onPageStarted. onPageFinished
     * restores the default back arrow only while this is false, so buttons a page sets during its
     * own load survive the finish callback.
     */
    private boolean hasCustomLeftButton;

    private final String logTag = "QTBaseBridgeWebView";
    /**
     * These five host constants are the set that isAppPage matches against and that syncCookies
     * writes cookies for. A host added to one list must be added to the other, or pages on it
     * would get cookies but no tid, or the reverse.
     */
    private final String appHost = "https://main.service.example";
    private final String spartaHost = "https://main-test.service.example";
    private final String activityHttpHost = "http://event-test.service.example";
    private final String activityHost = "http://event.service.example";
    private final String activitySpartaHost = "http://event-test2.service.example";

    protected BridgeWebView webView;
    private RelativeLayout titleBar;
    private WebSettings webSettings;
    /**
     * Start URL from the intent extra. syncCookies also sets cookies on it, and shareBridge falls
     * back to it as the image URL when the page gives none.
     */
    private String url = "";
    private String pageTitle = "";
    private String pageDesc = "";
    private String shareTitle = "";
    /**
     * Set from a successful upload response in onUploadResult.
     */
    private String audioUrl;
    /**
     * Image prepared by ShareImageTarget. saveShareImage reads it later, possibly after a storage
     * permission prompt, so it must keep the intended image until then.
     */
    private Bitmap shareBitmap;
    
    /**
     * Pending pick for the single-Uri chooser opened under request code 2; onActivityResult
     * answers it and clears it.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Pending pick for onShowFileChooser under request code 1. A newer request first answers the
     * older one with null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Callback of the full-screen custom view currently shown. onPause and the back key use it to
     * close that view.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private QQLoginHelper qqShareApi;
    private WeChatShare wechatApi;
    private WeChatLoginBroadcastReceiver wechatLoginReceiver;
    /**
     * Stores the page's callback ids for each operation. Handlers call its setters when a request
     * arrives, and the result paths call its getters when the asynchronous answer is sent.
     */
    private MultiJsCallbackManager callbackIds;
    /**
     * Language, text, source and title parsed from bridge requests. The recorder callbacks read it
     * while audio flows, and login reads its title for the dialog text.
     */
    private SpeechParams audioConfig;

    /**
     * Set to 0 by startRecognizeWithToken, 1 by startRecord and 2 by startSpeechEvaluate.
     * startAudioRecord picks the listener by it, and RecordAudioCallbackImpl routes each audio
     * chunk and release by it.
     */
    private int audioMode = 2;
    /**
     * Last intermediate recognition text sent to the page, so repeated identical partial results
     * are not sent again.
     */
    private String lastRecognizedText = "";

    /**
     * Request codes shared between the permission and activity-result calls and the matching
     * branches in onRequestPermissionsResult and onActivityResult; changing one means changing
     * both ends.
     */
    private final int audioPermissionRequestCode = 0x1001;
    private final int posterRequestCode = 257;
    private final int storagePermissionRequestCode = 0x1002;

    /**
     * Overwritten with audioConfig.getSource() before every evaluate or upload call in
     * RecordAudioCallbackImpl.
     */
    private String audioSessionId = "test";
    /**
     * Created once per activity, wired into the recorder by startAudioRecord, and set to null in
     * onDestroy.
     */
    private RecordAudioCallbackImpl audioRecordCallback = new RecordAudioCallbackImpl();
    private SpeechEvaluateCallbackImpl speechEvaluateCallback = new SpeechEvaluateCallbackImpl();
    private AudioRecognizeCallbackImpl audioRecognizeCallback = new AudioRecognizeCallbackImpl();

    /**
     * False from stopRecordWithTimeout until a recognition or evaluation result or error arrives.
     * The timeout runnable reports a timeout only while this is still false.
     */
    private boolean speechResponded = false;
    /**
     * Built with the no-argument constructor during activity construction, so it posts to the main
     * thread's looper. Result callbacks clear every pending message on it, which cancels the
     * timeout.
     */
    private Handler handler = new Handler();
    /**
     * Created lazily on the first stop and then reused for every later stop.
     */
    private Runnable timeoutRunnable;
    /**
     * Set by onNewIntent and consumed by onPageFinished, so history is cleared only after the
     * newly requested page has finished loading.
     */
    private boolean needClearHistory = false;
    /**
     * True between startAudioRecord and stopRecordWithTimeout. onPause stops a recording only when
     * this is set.
     */
    private boolean isRecording = false;
    /**
     * Static, so it counts open instances across the whole process. It is incremented at the end
     * of onCreate, decremented in onDestroy, and compared with maxWebViewDepth in navigateToUrl.
     */
    private static int activeInstanceCount;
    /**
     * Counts onProgress calls; only every tenth reading is sent to the page.
     */
    private int volumeReportCount = 0;

    /**
     * Order matters. The layout must exist before setupWebView touches webView. Handlers must be
     * registered and cookies synced before loadStartUrl, so the first request already carries
     * cookies and the page can call native code at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the launch source only when none has been recorded yet, so an earlier source
        // is kept.
        if (LaunchState.source == 0) {
            LaunchState.source = 5;
        }

        readIntentExtras();
        initViews();
        setupWebView();
        registerBridgeHandlers();
        syncCookies();
        loadStartUrl();
        registerWeChatReceiver();
        activeInstanceCount++;
    }

    /**
     * Copies the url, title, desc and shareTitle extras. A missing extra becomes null, since
     * getStringExtra returns null. A null intent keeps the empty-string defaults.
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }
        url = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        pageDesc = getIntent().getStringExtra("desc");
        shareTitle = getIntent().getStringExtra("shareTitle");
    }

    /**
     * Inflates the layout, looks up the title bar pieces and web view, and builds the default back
     * arrow in code.
     */
    private void initViews() {
        setContentView(R.layout.activity_web_view);

        shareButton = findViewById(R.id.share_iv);
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.main_web_view);
        titleView = findViewById(R.id.act_web_view_title_tv);
        rightButtonLayout = findViewById(R.id.act_web_view_right_button_ll);
        leftButtonLayout = findViewById(R.id.act_web_view_left_button_ll);

        // Built in code rather than in the layout, so resetLeftButtons can detach it with
        // removeAllViews and add the same instance back.
        backButton = new ImageButton(this);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setPadding(UiUtils.dp2px(15.0F), 0, 0, 0);
        backButton.setImageResource(R.mipmap.aqt_back);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Goes back in web history first and closes the activity only when there is nothing left
        // to go back to. Unlike the hardware back key, it ignores any back callback the page has
        // registered.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        leftButtonLayout.addView(backButton, params);

        // Shares the currently shown page, with the current title, URL and favicon, and empty
        // description and icon URL, through showShareDialog.
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = webView.getTitle();
                    String url = webView.getUrl();
                    Bitmap bitmap = webView.getFavicon();
                    showShareDialog(title, url, "", bitmap, "");
                }
            });
        }
    }

    /**
     * Configures settings, the chrome client for full-screen video and file pickers, the page-load
     * client and the download listener; it must run after initViews has set webView.
     */
    private void setupWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Appends a bridge marker and VersionUtil.getVersionName() in parentheses to the default
        // user agent, so server and page can recognise this container and its app version.
        String userAgent = webSettings.getUserAgentString()
                + "/QTranslator:qtbridge/QQTranslator("
                + VersionUtil.getVersionName() + ")";
        webSettings.setUserAgentString(userAgent);
        // LOAD_NO_CACHE makes every page load fetch from the network instead of the HTTP cache,
        // while DOM storage and the database stay enabled below.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMixedContentMode(0);

        // The custom view is tracked inside this client, while its callback is kept in the
        // activity field, so onPause and onKeyDown can close it.
        webView.setWebChromeClient(new WebChromeClient() {
            private View customView;

            @Override
            public void onHideCustomView() {
                // Makes the web view visible even when no custom view is tracked. It then detaches
                // the view from titleBar, tells the player through the stored callback, and
                // switches back to portrait.
                super.onHideCustomView();
                webView.setVisibility(View.VISIBLE);
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                titleBar.removeView(customView);
                customViewCallback.onCustomViewHidden();
                customView = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Only one custom view at a time: a second request is refused at once by calling
                // its own callback's onCustomViewHidden.
                super.onShowCustomView(view, callback);
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                // The custom view goes into titleBar and the web view is hidden. onKeyDown relies
                // on that hidden state to tell that a full-screen view is up, and the landscape
                // switch triggers the fullscreen flags in onConfigurationChanged.
                titleBar.addView(customView);
                customViewCallback = callback;
                webView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A chooser still waiting is answered with null first, so the page never waits on
                // a callback that would be overwritten.
                if (QTBaseBridgeWebView.this.filePathCallback != null) {
                    QTBaseBridgeWebView.this.filePathCallback.onReceiveValue(null);
                }
                QTBaseBridgeWebView.this.filePathCallback = filePathCallback;
                Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentIntent.setType("image/*");
                // Only image files are offered. The pick returns under request code 1, where
                // onActivityResult turns getDataString into a single-element Uri array.
                Intent[] extraIntents = new Intent[0];
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                startActivityForResult(chooserIntent, 1);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadCallback, String acceptType, String capture) {
                // Single-Uri file picker path. The result returns under request code 2 and is
                // passed to fileUploadCallback, which is then cleared.
                fileUploadCallback = uploadCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 2);
            }
        });

        // Each override calls super first, so the bridge client's own page handling still runs
        // before the app-specific steps.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears history only once, right after the page loaded by onNewIntent finishes,
                // so back does not return to the previous page.
                if (needClearHistory) {
                    webView.clearHistory();
                    needClearHistory = false;
                }
                // Keeps the title bar in step with the document title after each load, which
                // replaces any title set earlier by openUrl or loadStartUrl if the two differ.
                if (titleView.getText() != null
                        && !titleView.getText().toString().equals(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
                // A page that set custom left buttons during this load keeps them; otherwise the
                // default back arrow is put back.
                if (!hasCustomLeftButton) {
                    resetLeftButtons();
                }
                Logger.log(
                        "back forward list size=" + webView.copyBackForwardList().getSize()
                                + "_____current index=" + webView.copyBackForwardList().getCurrentIndex(),
                        logTag + ".java", "onPageFinished", 614);

                // Only pages on the app's own hosts get the stored tid. The tid is passed through
                // webView.N under the name cookie, and the login success callback is sent once
                // that call answers.
                final String tid = SharedPrefsUtil.getInstance().getString2("TID");
                if (!TextUtils.isEmpty(tid) && isAppPage(url)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.N("cookie", tid, new JsCallback() {
                                @Override
                                public void onCallBack(String data) {
                                    Logger.log(data, logTag + ".java", "onCallBack", 626);
                                    sendLoginSuccess();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset at every navigation, so custom left buttons must be set again by each new
                // page.
                hasCustomLeftButton = false;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        // Downloads started from the page trigger nothing in this listener.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            }
        });
    }

    /**
     * Creates the callback store and speech params before any handler can fire, then passes this
     * activity to each of webView's handler registration calls. Reordering so a handler is
     * registered before callbackIds exists would let an early request fail.
     */
    private void registerBridgeHandlers() {
        callbackIds = new MultiJsCallbackManager();
        audioConfig = new SpeechParams();

        webView.X();
        webView.s0(this);
        webView.t0(this);
        webView.j0(this);
        webView.i0(this);
        webView.r0(this);
        webView.e0(this);
        webView.u0(this);
        webView.b0(this);
        webView.n0(this);
        webView.d0(this);
        webView.o0(this);
        webView.m0(this);
        webView.p0(this);
        webView.f0(this);
        webView.k0(this);
        webView.v0(this);
        webView.w0(this);
        webView.q0(this);
        webView.z0(this);
        webView.x0(this);
        webView.Y(this);
        webView.h0(this);
        webView.Z(this);
        webView.l0(this);
        webView.y0(new UnsupportedOpCallback() {
            @Override
            public void onUnsupported(String name) {
                // Sends the unknown operation's name to the page's fixed callback id unsupported;
                // for an operation foo the params string is {"op":"foo"}.
                JSONObject unsupported = new JSONObject();
                try {
                    unsupported.put("op", name);
                } catch (Exception ignored) {
                }
                sendBaseBridgeCallback("unsupported", unsupported.toString());
            }
        });
        webView.g0(this);
    }

    /**
     * The token supplies the language and text and is stored as the recognition start callback
     * source. Replies go through callbackIds, not the direct callback, and recording begins only
     * after the permission check.
     */
    @Override
    public void startRecognizeWithToken(String token, JsCallback callback, String source) {
        audioMode = 0;
        audioConfig.parseLanguageAndText(token);
        audioConfig.parseSource(source);
        callbackIds.setSpeechRecognitionStartCallback(token);
        checkRecordPermission();
    }

    /**
     * Expects {"key":..., "value":true|false}. Only autoFavor is stored; other keys, a missing
     * value and unparsable input are ignored without any reply.
     */
    @Override
    public void setSetting(String key, JsCallback callback) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(key);
            String settingName = json.getString("key");
            if (TextUtils.isEmpty(settingName)) {
                return;
            }
            boolean value = json.getBoolean("value");
            if (settingName.equals("autoFavor")) {
                SharedPrefsUtil.getInstance().putBoolean("KEY_AUTO_FAV_DICTIONARY", value);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same sequence as recognition but in evaluate mode; the token is stored as the evaluate start
     * callback source before the permission check.
     */
    @Override
    public void startSpeechEvaluate(String token, JsCallback callback, String source) {
        audioMode = 2;
        callbackIds.setSpeechEvaluateStartCallback(token);
        audioConfig.parseSource(source);
        audioConfig.parseLanguageAndText(token);
        checkRecordPermission();
    }

    /**
     * Replies through the direct callback. For keys other than autoFavor the reply carries only
     * the key, for example {"key":"x"}; a null callback gets no reply.
     */
    @Override
    public void getSetting(String key, JsCallback callback) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(key);
            String settingName = json.getString("key");
            if (TextUtils.isEmpty(settingName)) {
                return;
            }
            JSONObject result = new JSONObject();
            result.put("key", settingName);
            if (settingName.equals("autoFavor")) {
                result.put("value", SharedPrefsUtil.getInstance().getBoolean("KEY_AUTO_FAV_DICTIONARY"));
            }
            if (callback != null) {
                callback.onCallBack(result.toString());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves under the prefix jsBridge plus the key, so getBridgeValue's default branch can read it
     * back; {"key":"k","value":"v"} is stored as jsBridgek = v. A missing value throws, and
     * nothing is saved.
     */
    @Override
    public void setStorageItem(String storageJson, JsCallback callback) {
        if (TextUtils.isEmpty(storageJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(storageJson);
            String key = json.getString("key");
            if (TextUtils.isEmpty(key)) {
                return;
            }
            String value = json.getString("value");
            SharedPrefsUtil.getInstance().putString("jsBridge" + key, value);
        } catch (Exception ignored) {
        }
    }

    /**
     * A null response sends nothing, and a response with an empty tid answers the login callback
     * with fail. Otherwise cookies are refreshed first, so later page requests carry the new id,
     * then the tid is passed to the page and the login callback gets status success.
     */
    @Override
    public void onLoginSuccess(AppUserLoginRsp response) {
        super.onLoginSuccess(response);
        if (response != null) {
            final String tid = response.getTid();
            if (TextUtils.isEmpty(tid)) {
                sendLoginFailure("login fail");
                return;
            }
            Logger.log("tid===***===uid===" + response.getUid(), logTag + ".java", "appLoginRsp", 264);
            syncCookies();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.N("cookie", tid, new JsCallback() {
                        @Override
                        public void onCallBack(String data) {
                            Logger.log(data, logTag + ".java", "onCallBack", 272);
                            sendLoginSuccess();
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens each link in a new instance until maxWebViewDepth instances exist, then reuses this
     * web view. With four open, a fifth activity starts; with five open, the URL loads in place.
     * The counter is static, so instances opened from anywhere count.
     */
    protected void navigateToUrl(String targetUrl) {
        if (activeInstanceCount < maxWebViewDepth) {
            Intent intent = new Intent(QTBaseBridgeWebView.this, QTBaseBridgeWebView.class);
            intent.putExtra("url", targetUrl);
            startActivity(intent);
            Logger.log("OpenUrl===open base bridge webView in new activity", logTag + ".java", "openUrlAction", 930);
        } else {
            webView.loadUrl(targetUrl);
            Logger.log("OpenUrl===open in current webView", logTag + ".java", "openUrlAction", 933);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * A url key wins over word. The optional title is applied to this activity's bar before
     * navigating, even if the URL then opens in a new instance. A word key stores the whole
     * parameter as the open-url callback source and hands the lookup to loadWordDetail.
     */
    @Override
    public void openUrl(String parameter, JsCallback callback) {
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(parameter);
            if (json.has("url")) {
                String targetUrl = json.getString("url");
                if (json.has("title")) {
                    String newTitle = json.getString("title");
                    setTitleText(newTitle);
                }
                if (!TextUtils.isEmpty(targetUrl)) {
                    navigateToUrl(targetUrl);
                }
            } else if (json.has("word")) {
                Logger.log("Bridge===" + parameter, logTag + ".java", "openUrlBridge", 911);
                callbackIds.setOpenUrlCallback(parameter);
                loadWordDetail(parameter, callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * loadStartUrl and openUrl both set titles through this method, so an override changes both
     * paths; setNavigationBar and onPageFinished set the view directly.
     */
    protected void setTitleText(String newTitle) {
        titleView.setText(newTitle);
    }

    /**
     * Reloads the current page; the parameter and callback are not used.
     */
    @Override
    public void reloadPage(String parameter, JsCallback callback) {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * The url value arrives percent-encoded and is decoded as UTF-8 before UrlOpener receives it,
     * so a%20b becomes "a b". An empty value before or after decoding stops here, and decoding
     * errors are swallowed.
     */
    @Override
    public void openExternalUrl(String parameter, JsCallback callback) {
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(parameter);
            if (json.has("url")) {
                String encoded = json.getString("url");
                if (TextUtils.isEmpty(encoded)) {
                    return;
                }
                String decodedUrl = URLDecoder.decode(encoded, "utf-8");
                if (TextUtils.isEmpty(decodedUrl)) {
                    return;
                }
                UrlOpener.open(decodedUrl);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each call rebuilds the bar from scratch. Left buttons are removed at once, right buttons are
     * cleared unless new ones are added, and the back callback resets to empty unless
     * customBackButton is true. A JSON error leaves both sides empty, without the default back
     * arrow.
     */
    @Override
    public void setNavigationBar(String configStr, JsCallback callback) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        leftButtonLayout.removeAllViews();
        try {
            JSONObject config = new JSONObject(configStr);
            if (config.has("title")) {
                String newTitle = config.getString("title");
                titleView.setText(newTitle);
            }

            // An empty back callback id makes onKeyDown fall back to ordinary history navigation
            // instead of calling the page.
            if (config.has("customBackButton")) {
                boolean customBack = config.getBoolean("customBackButton");
                if (customBack) {
                    if (config.has("onBackButtonClickFunctionId")) {
                        String funcId = config.getString("onBackButtonClickFunctionId");
                        callbackIds.setOnBackButtonClickCallback(funcId);
                    } else {
                        callbackIds.setOnBackButtonClickCallback("");
                    }
                } else {
                    callbackIds.setOnBackButtonClickCallback("");
                }
            } else {
                callbackIds.setOnBackButtonClickCallback("");
            }

            if (config.has("customRightButton")) {
                boolean customRight = config.getBoolean("customRightButton");
                if (customRight) {
                    // customRightButton true with no rightButtons array throws, and the catch
                    // below clears both sides.
                    JSONArray rightButtons = config.getJSONArray("rightButtons");
                    if (rightButtons.length() > 0) {
                        rightButtonLayout.removeAllViews();
                        addNavigationButtons("right", rightButtons, rightButtonLayout);
                    } else {
                        rightButtonLayout.removeAllViews();
                    }
                } else {
                    rightButtonLayout.removeAllViews();
                }
            } else {
                rightButtonLayout.removeAllViews();
            }

            if (config.has("customLeftButton")) {
                boolean customLeft = config.getBoolean("customLeftButton");
                if (customLeft) {
                    if (config.has("leftButtons")) {
                        JSONArray leftButtons = config.getJSONArray("leftButtons");
                        // Marks the left side as page-owned, so onPageFinished does not put the
                        // default back arrow back over these buttons.
                        if (leftButtons != null && leftButtons.length() > 0) {
                            hasCustomLeftButton = true;
                            addNavigationButtons("left", leftButtons, leftButtonLayout);
                        } else {
                            // An empty left list leaves the left side bare, with no back arrow at
                            // all.
                            leftButtonLayout.removeAllViews();
                        }
                    } else {
                        // customLeftButton true without a leftButtons key falls back to the
                        // default arrow, unlike an empty list.
                        resetLeftButtons();
                    }
                } else {
                    resetLeftButtons();
                }
            } else {
                resetLeftButtons();
            }
        } catch (Exception e) {
            rightButtonLayout.removeAllViews();
            leftButtonLayout.removeAllViews();
        }
    }

    /**
     * Builds at most two buttons for one side. Each entry uses the first key found among
     * <side>ButtonIconUrl, <side>ButtonIcon and <side>ButtonText, with the side string as prefix,
     * such as rightButtonText. Click ids are registered per side and position in callbackIds.
     */
    private void addNavigationButtons(String side, JSONArray buttons, LinearLayout container) {
        if (TextUtils.isEmpty(side) || buttons == null) {
            return;
        }
        try {
            // Three entries yield buttons only for the first two; the third is neither shown nor
            // registered.
            int limit = buttons.length() >= 2 ? 2 : buttons.length();
            for (int i = 0; i < limit; i++) {
                // Each click asks callbackIds at click time for the id stored at this position, so
                // the id registered further down for the same entry still applies.
                final int index = i;
                JSONObject btnJson = (JSONObject) buttons.get(i);
                if (btnJson.has(side + "ButtonIconUrl")) {
                    String iconUrl = btnJson.getString(side + "ButtonIconUrl");
                    // An empty icon URL or the literal text null adds no button, but a click id
                    // for this position is still recorded below.
                    if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals("null")) {
                        ImageButton imageButton = new ImageButton(getApplicationContext());
                        if (side.equals("right")) {
                            imageButton.setPadding(0, 0, UiUtils.dp2px(15.0F), 0);
                        } else {
                            imageButton.setPadding(UiUtils.dp2px(15.0F), 0, 0, 0);
                        }
                        imageButton.setBackgroundColor(Color.TRANSPARENT);
                        imageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (side.equals("right")) {
                                    sendBaseBridgeCallback(callbackIds.getRightButtonClickCallback(index), null);
                                } else {
                                    sendBaseBridgeCallback(callbackIds.getLeftButtonClickCallback(index), null);
                                }
                            }
                        });
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        if (side.equals("right")) {
                            // Right buttons are inserted at position 0, so they appear reversed:
                            // entries [A, B] show as B then A from the left. Left buttons are
                            // appended and keep their order.
                            container.addView(imageButton, 0, params);
                        } else {
                            container.addView(imageButton, params);
                        }
                        Glide.with(QTBaseBridgeWebView.this)
                                .load(iconUrl)
                                .into(imageButton);
                    }
                } else if (btnJson.has(side + "ButtonIcon")) {
                    String iconType = btnJson.getString(side + "ButtonIcon");
                    // Only share, more, back and close are accepted; any other value adds no
                    // button, and close is drawn by the last branch below.
                    if (!TextUtils.isEmpty(iconType) && (iconType.equals("share") || iconType.equals("more")
                            || iconType.equals("back") || iconType.equals("close"))) {
                        ImageButton imageButton = new ImageButton(getApplicationContext());
                        if (side.equals("right")) {
                            imageButton.setPadding(0, 0, UiUtils.dp2px(15.0F), 0);
                        } else {
                            imageButton.setPadding(UiUtils.dp2px(15.0F), 0, 0, 0);
                        }
                        imageButton.setBackgroundColor(Color.TRANSPARENT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        if (side.equals("right")) {
                            container.addView(imageButton, 0, params);
                        } else {
                            container.addView(imageButton, params);
                        }
                        imageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (side.equals("right")) {
                                    sendBaseBridgeCallback(callbackIds.getRightButtonClickCallback(index), null);
                                } else {
                                    sendBaseBridgeCallback(callbackIds.getLeftButtonClickCallback(index), null);
                                }
                            }
                        });
                        if (iconType.equals("share")) {
                            imageButton.setImageResource(R.mipmap.aqt_web_share);
                        } else if (iconType.equals("more")) {
                            imageButton.setImageResource(R.mipmap.aqt_more);
                        } else if (iconType.equals("back")) {
                            imageButton.setImageResource(R.mipmap.aqt_back);
                        } else {
                            imageButton.setImageResource(R.mipmap.aqt_web_navigation_close);
                        }
                    }
                } else if (btnJson.has(side + "ButtonText")) {
                    TextView textView = new TextView(getApplicationContext());
                    textView.setGravity(Gravity.CENTER);
                    if (side.equals("right")) {
                        textView.setPadding(0, 0, UiUtils.dp2px(15.0F), 0);
                    } else {
                        textView.setPadding(UiUtils.dp2px(15.0F), 0, 0, 0);
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (side.equals("right")) {
                                sendBaseBridgeCallback(callbackIds.getRightButtonClickCallback(index), null);
                            } else {
                                sendBaseBridgeCallback(callbackIds.getLeftButtonClickCallback(index), null);
                            }
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    if (side.equals("right")) {
                        container.addView(textView, 0, params);
                    } else {
                        container.addView(textView, params);
                    }
                    textView.setTextColor(Color.rgb(51, 51, 51));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    String text = btnJson.getString(side + "ButtonText");
                    if (btnJson.has(side + "ButtonTextColor")) {
                        String color = btnJson.getString(side + "ButtonTextColor");
                        if (!TextUtils.isEmpty(color)) {
                            // An unparsable color is logged and the text turns black. An absent or
                            // empty color keeps the dark grey rgb(51, 51, 51) set above.
                            int colorInt = Color.BLACK;
                            try {
                                colorInt = Color.parseColor(color);
                            } catch (Exception e) {
                                Logger.log("convert color exception===" + e.toString(), logTag + ".java", "bridgeNavigationConfig", 1370);
                            }
                            textView.setTextColor(colorInt);
                        }
                    }
                    textView.setText(text);
                }

                // The click id key also follows the side, so the second entry's
                // onRightButtonClickFunctionId is stored for right index 1.
                String callbackKey;
                if (side.equals("right")) {
                    callbackKey = "onRightButtonClickFunctionId";
                } else {
                    callbackKey = "onLeftButtonClickFunctionId";
                }
                if (btnJson.has(callbackKey)) {
                    String funcId = btnJson.getString(callbackKey);
                    if (side.equals("right")) {
                        callbackIds.setRightButtonClickCallback(funcId, index);
                    } else {
                        callbackIds.setLeftButtonClickCallback(funcId, index);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed entry clears every view on this side, including buttons added by earlier
            // entries in the same call.
            container.removeAllViews();
        }
    }

    /**
     * After removeAllViews the back arrow has no parent if it was in this layout. The parent check
     * keeps addView from being called on a view still attached elsewhere.
     */
    private void resetLeftButtons() {
        leftButtonLayout.removeAllViews();
        if (backButton.getParent() == null) {
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            leftButtonLayout.addView(backButton, btnParams);
        }
    }

    /**
     * Counts as logged in only when both TID and QT_UID are non-empty. The reply goes to the
     * success or fail id that callbackIds returns after storing callbackId. Its params field is a
     * JSON string, for example {"status":"nologin"}.
     */
    @Override
    public void getUserInfo(String callbackId, JsCallback callback, String source) {
        callbackIds.setUserInfoCallback(callbackId);
        JSONObject sendJson = new JSONObject();
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("TID"))
                || TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("QT_UID"))) {
            try {
                json.put("status", "nologin");
                sendJson.put("callbackId", callbackIds.getUserInfoFailCallback());
                sendJson.put("params", json.toString());
            } catch (Exception e) {
                Logger.log("exception=" + e.toString(), logTag + ".java", "getUserInfoBridge", 955);
            }
        } else {
            try {
                json.put("status", "logined");
                json.put("tid", SharedPrefsUtil.getInstance().getString2("TID"));
                json.put("uid", SharedPrefsUtil.getInstance().getString2("QT_UID"));
                json.put("avatar", SharedPrefsUtil.getInstance().getString2("QT_AVATAR"));
                json.put("nickname", SharedPrefsUtil.getInstance().getString2("QT_NICK_NAME"));
                sendJson.put("callbackId", callbackIds.getUserInfoSuccessCallback());
                sendJson.put("params", json.toString());
            } catch (Exception e) {
                Logger.log("exception=" + e.toString(), logTag + ".java", "getUserInfoBridge", 967);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.O(sendJson.toString(), new JsCallback() {
                    @Override
                    public void onCallBack(String data) {
                        Logger.log("QTBaseBridgeWebView getUserInfo=" + data, logTag + ".java", "onCallBack", 976);
                    }
                });
            }
        });
    }

    /**
     * word_king answers from FeatureFlags as "1" or "0". Any other key returns the string saved by
     * setStorageItem under jsBridge plus the key. Without a callback nothing is computed or sent.
     */
    @Override
    public void getBridgeValue(String key, JsCallback callback) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(key);
            final String settingName = json.getString("key");
            if (TextUtils.isEmpty(settingName)) {
                return;
            }
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("key", settingName);
                switch (settingName) {
                    case "word_king":
                        boolean enabled = FeatureFlags.getInstance().isWordKingEnabled();
                        result.put("value", enabled ? "1" : "0");
                        break;
                    default:
                        String storedValue = SharedPrefsUtil.getInstance().getString2("jsBridge" + settingName);
                        result.put("value", storedValue);
                        break;
                }
                callback.onCallBack(result.toString());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the text value as a toast; input without text, or that fails to parse, shows nothing.
     */
    @Override
    public void showToast(String parameter, JsCallback callback) {
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(parameter);
            if (json.has("text")) {
                final String text = json.getString("text");
                ToastUtils.getInstance().showToast(text);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setFavorStatusBridge(String params, JsCallback callback) {
        setFavorStatus(params, callback);
    }

    /**
     * The id registered here receives the volume meter updates that
     * RecordAudioCallbackImpl.onProgress sends.
     */
    @Override
    public void setEventCallbacks(String callbackId, JsCallback callback) {
        callbackIds.setVoiceIndicatorCallback(callbackId);
    }

    /**
     * The three stop handlers differ only in which stop callback id they store before the shared
     * stopRecordWithTimeout.
     */
    @Override
    public void finishRecord(String callbackId, JsCallback callback) {
        callbackIds.setAudioRecordEndCallback(callbackId);
        stopRecordWithTimeout();
    }

    @Override
    public void stopSpeech(String callbackId, JsCallback callback) {
        callbackIds.setSpeechEvaluateStopCallback(callbackId);
        stopRecordWithTimeout();
    }

    @Override
    public void stopRecordBridge(String callbackId, JsCallback callback) {
        callbackIds.setSpeechRecognitionStopCallback(callbackId);
        stopRecordWithTimeout();
    }

    /**
     * The whole parameter is stored as the speak callback source before parsing, so
     * notifySpeakFinished can answer it later. word takes precedence over text when both are
     * present.
     */
    @Override
    public void speak(String parameter, JsCallback callback) {
        callbackIds.setSpeakCallback(parameter);
        try {
            JSONObject json = new JSONObject(parameter);
            if (json.has("word")) {
                speakWord(parameter, callback);
            } else if (json.has("text")) {
                speakText(parameter, callback);
            }
        } catch (Exception e) {
            Logger.log("QTBaseBridgeWebViewBridge===" + e.toString(), logTag + ".java", "speakBridge", 995);
        }
    }

    @Override
    public void searchWordBridge(String parameter, JsCallback callback) {
        searchWord(parameter, callback);
    }

    /**
     * url, title and desc are required; a missing one throws and the share is silently dropped.
     * With a non-empty iconUrl, the dialog opens only after Glide delivers the bitmap.
     */
    @Override
    public void shareWebPage(String parameter, JsCallback callback) {
        try {
            JSONObject json = new JSONObject(parameter);
            final String url = json.getString("url");
            final String title = json.getString("title");
            final String desc = json.getString("desc");
            if (json.has("iconUrl") && !TextUtils.isEmpty(json.getString("iconUrl"))) {
                final String iconUrl = json.getString("iconUrl");
                Glide.with(QTBaseBridgeWebView.this.getApplicationContext())
                        .load(json.getString("iconUrl"))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (bitmap == null) {
                                    // inSampleSize 2 decodes the launcher icon at half its width
                                    // and height, a quarter of the pixels, as the fallback share
                                    // image.
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 2;
                                    Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(),
                                            R.drawable.ic_launch_icon, options);
                                    showShareDialog(title, url, desc, iconBitmap,
                                            "http://static.sample.example/logo.png");
                                } else {
                                    showShareDialog(title, url, desc, bitmap, iconUrl);
                                }
                            }
                        });
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launch_icon, options);
                showShareDialog(title, url, desc, defaultBitmap,
                        "http://static.sample.example/logo.png");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * An empty URL does nothing. The /kingofspeak/home path goes straight to an image-with-text
     * share. Every other URL opens the share dialog: two buttons share with the bitmap, the second
     * folding desc into the title, and two share with the icon URL.
     */
    private void showShareDialog(final String title, final String url, final String desc, final Bitmap iconBitmap, final String iconUrl) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri parsed = Uri.parse(url);
        String path = parsed.getPath();
        if ("/kingofspeak/home".equals(path)) {
            ShareHelper.shareImageWithText(iconBitmap, QTBaseBridgeWebView.this, title, desc, url, desc);
        } else {
            QTUnionShareDialog dialog = new QTUnionShareDialog(this);
            dialog.setQuaternaryShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareLinkWithBitmap(QTBaseBridgeWebView.this, title, desc, url, iconBitmap, true);
                }
            });
            dialog.setQuinaryShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Title and description are joined with a newline for this target, for example
                    // "Title\nDesc".
                    ShareHelper.shareLinkWithBitmap(QTBaseBridgeWebView.this, title + "\n" + desc, desc, url, iconBitmap, false);
                }
            });
            dialog.setSecondaryShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareLink(QTBaseBridgeWebView.this, title, desc, url, iconUrl, true, QTBaseBridgeWebView.this);
                }
            });
            dialog.setTertiaryShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareLink(QTBaseBridgeWebView.this, title, desc, url, iconUrl, false, QTBaseBridgeWebView.this);
                }
            });
            dialog.show();
        }
    }

    /**
     * ShareStats page info is set even for empty input. Only imageUrl is used from the parameters;
     * without it the start URL field is passed as the image to load.
     */
    @Override
    public void shareBridge(String parameter, JsCallback callback) {
        ShareStats.setPageInfo(11, "");
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(parameter);
            if (json.has("title")) {
                json.getString("title");
            }
            if (json.has("desc")) {
                json.getString("desc");
            }
            String imageUrl = url;
            if (json.has("imageUrl")) {
                imageUrl = json.getString("imageUrl");
            }
            showShareMenu(imageUrl);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each of the six dialog buttons maps to one ShareTarget. All of them use the same image URL,
     * which shareToChannel loads only when a button is clicked.
     */
    private void showShareMenu(final String shareImageUrl) {
        QTUnionShareDialog dialog = new QTUnionShareDialog(QTBaseBridgeWebView.this);
        dialog.setQuaternaryShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToChannel(ShareTarget.WeChatSceneSession, shareImageUrl);
            }
        });
        dialog.setQuinaryShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToChannel(ShareTarget.WeChatTimeline, shareImageUrl);
            }
        });
        dialog.setSecondaryShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToChannel(ShareTarget.QQFriend, shareImageUrl);
            }
        });
        dialog.setTertiaryShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToChannel(ShareTarget.Qzone, shareImageUrl);
            }
        });
        dialog.setPrimaryShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToChannel(ShareTarget.MoreType, shareImageUrl);
            }
        });
        dialog.setExtraShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving to the album also records an event before the image is loaded.
                EventReporter.getInstance().trackSimpleEvent(EventReporter.savePosterToAlbumInH5);
                shareToChannel(ShareTarget.LocalAlbum, shareImageUrl);
            }
        });
        dialog.show();
    }

    /**
     * Dispatches on name. poster needs activityId, sourceText, targetText, source and target, and
     * any missing field aborts through the catch. opd passes the raw parameter on, and miniProgram
     * defaults path and userName to empty. Unknown names do nothing.
     */
    @Override
    public void openPage(String parameter, JsCallback callback) {
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(parameter);
            String pageName = json.getString("name");
            if (TextUtils.isEmpty(pageName)) {
                return;
            }
            if (pageName.equals("poster")) {
                String activityId = json.getString("activityId");
                String sourceText = json.getString("sourceText");
                String targetText = json.getString("targetText");
                String sourceLang = json.getString("source");
                String targetLang = json.getString("target");
                Intent intent = new Intent(QTBaseBridgeWebView.this, PosterShareActivity.class);
                intent.putExtra("extra_source_type", sourceLang);
                intent.putExtra("extra_target_type", targetLang);
                intent.putExtra("extra_source_text", sourceText);
                intent.putExtra("extra_target_text", targetText);
                intent.putExtra("extra_activity_id", activityId);
                intent.putExtra("extra_from", "H5");
                // The result returns in onActivityResult, where RESULT_OK re-syncs cookies and
                // asks the page to reload the poster page.
                startActivityForResult(intent, posterRequestCode);
            } else if (pageName.equals("opd")) {
                openOpdPage(parameter, callback);
            } else if (pageName.equals("miniProgram")) {
                String path = "";
                if (json.has("path")) {
                    path = json.getString("path");
                }
                String userName = "";
                if (json.has("userName")) {
                    userName = json.getString("userName");
                }
                WeChatShare shareLogic = new WeChatShare(QTBaseBridgeWebView.this);
                shareLogic.launchMiniProgram(path, userName);
            }
        } catch (Exception e) {
            Logger.log("playBill====" + e.toString(), logTag + ".java", "openPageBridge", 728);
        }
    }

    /**
     * Needs both categoryId and itemId; a missing one is only logged.
     */
    private void openOpdPage(String parameter, JsCallback callback) {
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(parameter);
            openOpdItem(json.getString("categoryId"), json.getString("itemId"));
        } catch (JSONException e) {
            Logger.log(e.toString(), logTag + ".java", "openOPDAction", 745);
        }
    }

    @Override
    public void getFavorStatus(String parameter, JsCallback callback) {
        queryFavorStatus(parameter, callback);
    }

    /**
     * Level is the music stream volume divided by its maximum: 3 of 15 gives 0.2. It is rounded to
     * two places with BigDecimal rounding mode 4, ROUND_HALF_UP, and sent as {"level":0.2} to
     * callbackFunctionId. The low-volume toast needs a level under 0.1 and isShowToast true, as 1
     * of 15 (about 0.067) gives.
     */
    @Override
    public void getVolumeLevel(String parameter, JsCallback callback) {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float volumeLevel = 0.0F;
        if (manager != null) {
            float currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeLevel = currentVolume / maxVolume;
        }
        boolean showToast = false;
        try {
            JSONObject json = new JSONObject(parameter);
            if (json.has("isShowToast")) {
                showToast = json.getBoolean("isShowToast");
            }
            if (json.has("callbackFunctionId")) {
                String functionId = json.getString("callbackFunctionId");
                JSONObject result = new JSONObject();
                result.put("level", new BigDecimal(volumeLevel).setScale(2, 4).doubleValue());
                sendBaseBridgeCallback(functionId, result.toString());
            }
        } catch (Exception ignored) {
        }
        if (volumeLevel < 0.1F && showToast) {
            ToastUtils.getInstance().showCustomToast(getLayoutInflater().inflate(R.layout.aqt_volume_alert, null));
        }
    }

    /**
     * Mode 1 takes its speech settings from the parameter and stores it as the record start
     * callback source before the permission check.
     */
    @Override
    public void startRecord(String parameter, JsCallback callback) {
        audioMode = 1;
        audioConfig.parseSpeechConfig(parameter);
        callbackIds.setAudioRecordStartCallback(parameter);
        checkRecordPermission();
    }

    /**
     * A word already cached locally opens the dictionary page at once. Otherwise it is translated
     * first, and the page opens only if the result is a DictResult. Both failure paths answer the
     * open-url fail id with errCode -502.
     */
    private void loadWordDetail(String parameter, JsCallback callback) {
        if (parameter == null || parameter.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(parameter);
            final String word = json.getString("word");
            if (TextUtils.isEmpty(word)) {
                return;
            }
            boolean hasCached = LogicFunctionUtil.hasCachedWord(word);
            if (hasCached) {
                String url = RequestData.getDictDetailUrl(RequestData.buildSign(word));
                Logger.log("Bridge===" + url, logTag + ".java", "doLoadWordsDetail", 1642);
                Intent intent = new Intent(QTBaseBridgeWebView.this, AppDictionaryDetailsActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.activity_dictionary_deatils));
                startActivity(intent);
                sendBaseBridgeCallback(callbackIds.getOpenUrlSuccessCallback(), null);
            } else {
                LogicFunctionUtil.translateWithCallback(new TranslateCallback() {
                    @Override
                    public void onError(ErrorInfo error) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("errCode", -502);
                        } catch (Exception ignored) {
                        }
                        sendBaseBridgeCallback(callbackIds.getOpenUrlFailCallback(), result.toString());
                    }

                    @Override
                    public void onSuccess(TranslateEntity entity) {
                        if (entity instanceof DictResult) {
                            String url = RequestData.getDictDetailUrl(RequestData.buildSign(word));
                            Logger.log("Bridge===" + url, logTag + ".java", "onTextTranslatorResponseMsg", 1657);
                            Intent intent = new Intent(QTBaseBridgeWebView.this, AppDictionaryDetailsActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", getString(R.string.activity_dictionary_deatils));
                            startActivity(intent);
                            sendBaseBridgeCallback(callbackIds.getOpenUrlSuccessCallback(), null);
                        } else {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("errCode", -502);
                            } catch (Exception ignored) {
                            }
                            sendBaseBridgeCallback(callbackIds.getOpenUrlFailCallback(), result.toString());
                        }
                    }
                }, word);
            }
        } catch (JSONException e) {
            Logger.log(e.toString(), logTag + ".java", "doLoadWordsDetail", 1692);
        }
    }

    /**
     * Applies the intent title when one was given. onPageFinished later replaces it with the
     * document title if the two differ.
     */
    private void loadStartUrl() {
        if (!TextUtils.isEmpty(pageTitle)) {
            setTitleText(pageTitle);
        }
        webView.loadUrl(url);
    }

    /**
     * One recorder callback serves all three modes and checks audioMode at each event, so a change
     * of audioMode while recording changes where later audio goes.
     */
    private class RecordAudioCallbackImpl extends AudioRecorder {

        @Override
        public void onRecordStart() {
            JSONObject callbackJson = new JSONObject();
            try {
                callbackJson.put("message", "start failed");
            } catch (Exception ignored) {
            }
            sendBridgeCallback(callbackIds.getSpeechEvaluateStartFailCallback(), callbackJson.toString());
            sendBridgeCallback(callbackIds.getAudioRecordStartFailCallback(), callbackJson.toString());
        }

        @Override
        public void onRecordEnd() {
            Logger.log("onAudioRecordIniSuccess", logTag + ".java", "onAudioRecordIniSuccess", 2146);
            sendBridgeCallback(callbackIds.getAudioRecordStartSuccessCallback(), "");
        }

        /**
         * Only mode 2 sends the evaluate request on release, built from audioConfig's text and
         * language with type 1. Without audioConfig nothing is sent.
         */
        @Override
        public void onRelease(boolean cancelled) {
            super.onRelease(cancelled);
            if (audioConfig == null) {
                return;
            }
            audioSessionId = audioConfig.getSource();
            if (audioMode != 0 && 2 == audioMode) {
                super.sendEvaluateRequest(audioConfig.getText(), audioConfig.getTextLanguage(),
                        1, audioSessionId);
            }
        }

        @Override
        public void onRecordError(int info) {
            Logger.log("RecordAudioClGenduImpl, onVADInfo ", logTag + ".java", "onVADInfo", 2193);
        }

        /**
         * Clamps volume to 30..80 and maps it linearly to 0..1, so 55 gives (55 - 30) / 50 = 0.5,
         * 20 gives 0 and 95 gives 1. Only every tenth reading is sent to the voice-indicator id,
         * and the counter resets after each send.
         */
        @Override
        public void onProgress(int volume) {
            Logger.log("QTBaseBridgeWebViewBridgeRecordAudioClGenduImpl, notifyVolumeInfo *****" + volume,
                    logTag + ".java", "notifyVolumeInfo", 2153);
            if (volume < 30) {
                volume = 30;
            } else if (volume > 80) {
                volume = 80;
            }
            double percent = (volume - 30) / 50.f;
            final JSONObject callbackJson = new JSONObject();
            JSONObject json = new JSONObject();
            try {
                json.put("power", percent);
                callbackJson.put("callbackId", callbackIds.getVoiceIndicatorCallback());
                callbackJson.put("params", json.toString());
            } catch (Exception e) {
                Logger.log("QTBaseBridgeWebViewBridgeexception-----" + e.toString(), logTag + ".java", "notifyVolumeInfo", 2170);
            }
            volumeReportCount++;
            if (volumeReportCount == 10) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.O(callbackJson.toString(), new JsCallback() {
                            @Override
                            public void onCallBack(String data) {
                                Logger.log("QTBaseBridgeWebViewBridgenative callback===" + data, logTag + ".java", "onCallBack", 2181);
                            }
                        });
                    }
                });
                volumeReportCount = 0;
            }
        }

        /**
         * Each audio chunk is routed by mode. Mode 0 goes to the HTTP upload-or-evaluate call with
         * the evaluate-version extra and type 3, mode 1 streams to the recognition websocket, and
         * mode 2 streams to the evaluate websocket with type 1.
         */
        @Override
        public void onAudioData(int sampleRate, byte[] data, int length) {
            super.onAudioData(sampleRate, data, length);
            if (audioMode == 0 && audioConfig != null) {
                audioSessionId = audioConfig.getSource();
                String language = audioConfig.getText();
                String text = audioConfig.getTextLanguage();
                HashMap<String, String> extra = new HashMap<>();
                extra.put(AudioSendKeys.EVALUATE_VERSION_KEY, AudioSendKeys.EVALUATE_V2_VALUE);
                super.sendUploadOrEvaluateHttp(language, text, 3, audioSessionId, sampleRate, data, length, extra);
            } else if (audioMode == 1) {
                super.sendRecognizeRequestWebsocket(sampleRate, data, length);
            } else if (2 == audioMode && audioConfig != null) {
                audioSessionId = audioConfig.getSource();
                String language = audioConfig.getText();
                String text = audioConfig.getTextLanguage();
                super.sendUploadOrEvaluateWebsocket(language, text, 1, audioSessionId, sampleRate, data, length);
            }
        }
    }

    /**
     * Installed as the upload listener in mode 1. Any result or error marks speechResponded and
     * clears every pending handler message, which cancels the stop timeout.
     */
    private class AudioRecognizeCallbackImpl implements AudioRecognizeCallback {
        @Override
        public void onRecognizeResult(String sessionId, String text, int tokenStart, int tokenEnd, int latency, int seqFlag) {
            speechResponded = true;
            handler.removeCallbacksAndMessages(null);
            Logger.log("AudioRecognizeCallbackImpl , onAudioRecognizeResponseMsg, the srcText is :"
                    + text, logTag + ".java", "onAudioRecognizeResponseMsg", 2098);
            JSONObject callbackJson = new JSONObject();
            try {
                callbackJson.put("text", text);
            } catch (Exception ignored) {
            }
            Logger.log("QTBaseBridgeWebViewBridgeevaluate===srcText***" + text, logTag + ".java", "onAudioRecognizeResponseMsg", 2106);
            // seqFlag 0 is handled as the final result and sent to the recognition stop success
            // id. seqFlag 1 is intermediate and is sent only when it differs from the previous
            // one, so partials he, he, hello send he and then hello.
            if (seqFlag == 0) {
                Logger.log("AudioRecognizeCallbackImpl , onAudioRecognizeResponseMsg, OK:", logTag + ".java", "onAudioRecognizeResponseMsg", 2109);
                sendBridgeCallback(callbackIds.getSpeechRecognitionStopSuccessCallback(), callbackJson.toString());
            } else if (1 == seqFlag) {
                Logger.log("AudioRecognizeCallbackImpl , onAudioRecognizeResponseMsg, in processing:", logTag + ".java", "onAudioRecognizeResponseMsg", 2113);
                if (text != null && !text.equals(lastRecognizedText)) {
                    sendBridgeCallback(callbackIds.getSpeechRecognitionMiddleResultCallback(), callbackJson.toString());
                    lastRecognizedText = text;
                }
            }
        }

        /**
         * Only cancels the timeout and logs; the page gets no reply for a recognition error.
         */
        @Override
        public void onRecognizeError(String sessionId) {
            speechResponded = true;
            handler.removeCallbacksAndMessages(null);
            Logger.log("AudioRecognizeCallbackImpl , onAudioRecognizeFailure, the uuid is :"
                    + sessionId, logTag + ".java", "onAudioRecognizeFailure", 2124);
        }
    }

    /**
     * Installed as the result listener in modes 0 and 2. It turns evaluation and upload responses
     * into page-facing JSON and answers the stop or record-end callbacks.
     */
    private class SpeechEvaluateCallbackImpl implements SpeechEvaluateCallback {

        @Override
        public void onEvaluateV2Result(AppSpeechEvaluateRspV2 rsp) {
            if (rsp instanceof AppSpeechEvaluateRspV2) {
                AppSpeechEvaluateRspV2 evalRsp = rsp;
                speechResponded = true;
                handler.removeCallbacksAndMessages(null);
                if (evalRsp == null) {
                    sendBridgeCallback(callbackIds.getSpeechEvaluateStopFailCallback(), null);
                    return;
                }
                // errCode 0 is success. Line and word scores are cast to int, so 87.6 becomes 87,
                // and null lines or words are skipped. A conversion error is swallowed, so a
                // partly filled response may still be sent, serialized with Gson.
                if (evalRsp.errCode == 0) {
                    QTAppSpeechEvaluateRsp qtRsp = new QTAppSpeechEvaluateRsp();
                    try {
                        ArrayList<QTSpeechEvaluateLines> qtLines = new ArrayList<>();
                        if (evalRsp.lines != null) {
                            for (int i = 0; i < evalRsp.lines.size(); i++) {
                                speechEvaluateLines line = evalRsp.lines.get(i);
                                if (line == null) {
                                    continue;
                                }
                                QTSpeechEvaluateLines qtLine = new QTSpeechEvaluateLines();
                                qtLine.setScore((int) line.getScore());
                                qtLine.setText(line.getText());
                                ArrayList<QTSpeechEvaluateWord> qtWords = new ArrayList<>();
                                for (speechEvaluateWord word : line.getWords()) {
                                    if (word == null) {
                                        continue;
                                    }
                                    QTSpeechEvaluateWord qtWord = new QTSpeechEvaluateWord();
                                    qtWord.setText(word.getText());
                                    qtWord.setScore((int) word.getScore());
                                    qtWord.setBad(word.getIsBad());
                                    qtWords.add(qtWord);
                                    qtLine.setWords(qtWords);
                                }
                                qtLines.add(qtLine);
                            }
                        }
                        qtRsp.setAudioUrl(evalRsp.audioUrl);
                        qtRsp.setScore((int) evalRsp.score);
                        qtRsp.setLines(qtLines);
                        qtRsp.setStars(evalRsp.stars);
                        // The response signature is exposed to the page as the evaluate key.
                        qtRsp.setEvaluateKey(evalRsp.signature);
                    } catch (Exception ignored) {
                    }
                    sendBridgeCallback(callbackIds.getSpeechEvaluateStopSuccessCallback(), new Gson().toJson(qtRsp));
                } else {
                    // Nonzero codes go to the stop fail id as {"message":..., "code":...}.
                    JSONObject error = new JSONObject();
                    try {
                        error.put("message", evalRsp.errMsg);
                        error.put("code", evalRsp.errCode);
                    } catch (Exception ignored) {
                    }
                    sendBridgeCallback(callbackIds.getSpeechEvaluateStopFailCallback(), error.toString());
                }
            }
        }

        /**
         * Only the V2 path answers the page; responses arriving here are not forwarded.
         */
        @Override
        public void onEvaluateResult(AppSpeechEvaluateRsp rsp) {
        }

        /**
         * Any error cancels the timeout and answers the evaluate stop fail id, with
         * {"message":...} when an error object is present.
         */
        @Override
        public void onError(ErrorInfo error) {
            speechResponded = true;
            handler.removeCallbacksAndMessages(null);
            if (error == null) {
                sendBridgeCallback(callbackIds.getSpeechEvaluateStopFailCallback(), null);
                return;
            }
            JSONObject errJson = new JSONObject();
            try {
                errJson.put("message", error.errorMsg);
            } catch (Exception ignored) {
            }
            sendBridgeCallback(callbackIds.getSpeechEvaluateStopFailCallback(), errJson.toString());
        }

        /**
         * On errCode 0 the response is serialized with Gson and errCode and errMsg are stripped
         * before sending to the record-end success id. If reparsing fails, the full Gson text is
         * sent instead.
         */
        @Override
        public void onUploadResult(AppAudioUploadRsp rsp) {
            if (rsp == null) {
                sendBridgeCallback(callbackIds.getAudioRecordEndFailCallback(), null);
                return;
            }
            if (rsp.errCode == 0) {
                audioUrl = rsp.audioUrl;
                String body = new Gson().toJson(rsp);
                try {
                    JSONObject json = new JSONObject(body);
                    json.remove("errCode");
                    json.remove("errMsg");
                    sendBridgeCallback(callbackIds.getAudioRecordEndSuccessCallback(), json.toString());
                } catch (Exception e) {
                    sendBridgeCallback(callbackIds.getAudioRecordEndSuccessCallback(), body);
                }
            } else {
                JSONObject errJson = new JSONObject();
                try {
                    errJson.put("message", rsp.errMsg);
                    errJson.put("code", rsp.errCode);
                } catch (Exception ignored) {
                }
                sendBridgeCallback(callbackIds.getAudioRecordEndFailCallback(), errJson.toString());
            }
        }
    }

    /**
     * Starts at once when RECORD_AUDIO is granted. Otherwise recording resumes from
     * onRequestPermissionsResult under audioPermissionRequestCode, or the start fail id is
     * answered on denial.
     */
    private void checkRecordPermission() {
        boolean hasPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            startAudioRecord();
        } else {
            PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO,
                    audioPermissionRequestCode, this);
        }
    }

    /**
     * Maps speechLanguage to the index given to MainLogicStatusManager: zh 0, en 1, jp 2, any
     * other value 3, and null keeps 1. Modes 0 and 2 attach the evaluate listener and mode 1 the
     * recognize listener, and the callback is set on the facade before startRecord.
     */
    private void startAudioRecord() {
        int textLang = 1;
        String speechLanguage = audioConfig.getSpeechLanguage();
        if (speechLanguage != null) {
            if (speechLanguage.equals("zh")) {
                textLang = 0;
            } else if (speechLanguage.equals("en")) {
                textLang = 1;
            } else if (speechLanguage.equals("jp")) {
                textLang = 2;
            } else {
                textLang = 3;
            }
        }
        MainLogicStatusManager.getInstance().setLanguageTypes(textLang, 0);

        if (audioMode == 0 || audioMode == 2) {
            audioRecordCallback.setResultListener(speechEvaluateCallback);
        } else if (audioMode == 1) {
            audioRecordCallback.setUploadListener(audioRecognizeCallback);
        }
        AudioRecorderFacade.getInstance().setCallback(audioRecordCallback);
        AudioRecorderFacade.getInstance().startRecord();
        isRecording = true;
    }

    // Stops recording and reports a timeout to the page if no result arrives within 10 seconds.
    private void stopRecordWithTimeout() {
        // speechResponded is reset before the timeout is posted, so only a result arriving after
        // this call cancels it. Each call posts the same runnable again. On timeout the page gets
        // {"message":"time out"} on the evaluate stop fail id, whichever mode was used, and the
        // upload is cancelled.
        isRecording = false;
        speechResponded = false;
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!speechResponded) {
                        JSONObject callbackJson = new JSONObject();
                        try {
                            callbackJson.put("message", "time out");
                        } catch (Exception ignored) {
                        }
                        sendBridgeCallback(callbackIds.getSpeechEvaluateStopFailCallback(), callbackJson.toString());
                        if (audioRecognizeCallback != null) {
                            audioRecordCallback.cancelUpload();
                        }
                    }
                }
            };
        }
        handler.postDelayed(timeoutRunnable, 10000);
        AudioRecorderFacade.getInstance().stopRecord();
        AudioRecorderFacade.getInstance().setCallback(null);
    }

    /**
     * Builds the envelope replies use: ("cb1", null) sends {"callbackId":"cb1"}, and ("cb1",
     * "{\"a\":1}") adds params as a string, not a nested object. An empty id drops the reply. The
     * send is posted with runOnUiThread, so callers on any thread can use it.
     */
    private void sendBaseBridgeCallback(String callbackId, String params) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            if (!TextUtils.isEmpty(params)) {
                json.put("params", params);
            }
        } catch (Exception e) {
            Logger.log(e.toString(), logTag + ".java", "baseBridgeCallback", 2582);
        }
        Logger.log("QTBaseBridgeWebViewBridge1evaluate===" + callbackId, logTag + ".java", "baseBridgeCallback", 2584);
        Logger.log("QTBaseBridgeWebViewBridge1evaluate===" + json.toString(), logTag + ".java", "baseBridgeCallback", 2585);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.O(json.toString(), new JsCallback() {
                    @Override
                    public void onCallBack(String data) {
                        Logger.log("QTBaseBridgeWebViewBridgeevaluate===" + data, logTag + ".java", "onCallBack", 2592);
                    }
                });
            }
        });
    }

    /**
     * Same envelope and rules as sendBaseBridgeCallback, differing only in log labels; the audio,
     * permission and timeout paths use this one.
     */
    private void sendBridgeCallback(String callbackId, String params) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            if (!TextUtils.isEmpty(params)) {
                json.put("params", params);
            }
        } catch (Exception e) {
            Logger.log(e.toString(), logTag + ".java", "bridgeCallback", 1909);
        }
        Logger.log("QTBaseBridgeWebViewBridge1evaluate===" + callbackId, logTag + ".java", "bridgeCallback", 1911);
        Logger.log("QTBaseBridgeWebViewBridge1evaluate===" + json.toString(), logTag + ".java", "bridgeCallback", 1912);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.O(json.toString(), new JsCallback() {
                    @Override
                    public void onCallBack(String data) {
                        Logger.log("QTBaseBridgeWebViewBridgeevaluate===" + data, logTag + ".java", "onCallBack", 1919);
                    }
                });
            }
        });
    }

    /**
     * Takes a JSON array of words and answers {word: isFavorited} through the direct callback, so
     * ["apple", "", "pear"] gives keys for apple and pear only. A repeated word keeps its last
     * lookup. A non-string element throws, the exception is caught, and no reply is sent.
     */
    private void queryFavorStatus(String parameter, JsCallback callback) {
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        try {
            JSONArray json = new JSONArray(parameter);
            if (json.length() <= 0) {
                return;
            }
            JSONObject result = new JSONObject();
            for (int i = 0; i < json.length(); i++) {
                String word = (String) json.get(i);
                if (TextUtils.isEmpty(word)) {
                    continue;
                }
                boolean exist = RealmUtil.isExistInFavByEnWord(
                        RealmUtil.getCurrentFavRealm(), word);
                result.put(word, exist);
            }
            Logger.log("Bridge===" + result.toString(), logTag + ".java", "doInitFavorAction", 1588);
            callback.onCallBack(result.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps language en to 1, zh 0, jp 2 and kr 3; any other value, or a missing key, gives -1.
     * Each call gets a random request id, and a finished recital answers the speak complete id
     * through notifySpeakFinished.
     */
    private void speakText(String parameter, JsCallback callback) {
        try {
            JSONObject json = new JSONObject(parameter);
            int lang = -1;
            if (json.has("language")) {
                String lanStr = json.getString("language");
                if (!TextUtils.isEmpty(lanStr)) {
                    if (lanStr.equals("en")) {
                        lang = 1;
                    } else if (lanStr.equals("zh")) {
                        lang = 0;
                    } else if (lanStr.equals("jp")) {
                        lang = 2;
                    } else if (lanStr.equals("kr")) {
                        lang = 3;
                    } else {
                        lang = -1;
                    }
                }
            }

            String text = json.getString("text");
            String requestId = IdUtils.randomUuid();
            TtsReciteManager ttsManager = TtsReciteManager.getInstance();
            ttsManager.setListener(new TtsReciteManager.ReciteListener() {
                @Override
                public void onReciteStart(String requestId, int result) {
                    // no-op
                }

                @Override
                public void onReciteDone() {
                    notifySpeakFinished();
                }

                @Override
                public void onReciteFailed() {
                    // no-op
                }
            });
            ttsManager.reciteText(requestId, lang, text);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends only the speak complete id, without params, on the UI thread.
     */
    private void notifySpeakFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("callbackId", callbackIds.getSpeakCompleteCallback());
                } catch (Exception ignored) {
                }
                webView.O(json.toString(), new JsCallback() {
                    @Override
                    public void onCallBack(String data) {
                        Logger.log("SpeakCallback===" + json.toString(), logTag + ".java", "onCallBack", 1710);
                    }
                });
            }
        });
    }

    /**
     * Needs sessionUuid and word, and every lookup is recorded in TranslateStatistics. The reply
     * always carries sessionUuid and sourceText. Only the first entity whose source text equals
     * the word exactly adds an ocd object, parsed from its target text with the word added.
     */
    private void searchWord(String parameter, JsCallback callback) {
        try {
            JSONObject json = new JSONObject(parameter);
            String sessionUuid = "";
            if (json.has("sessionUuid")) {
                sessionUuid = json.getString("sessionUuid");
            }
            String word = json.getString("word");
            if (TextUtils.isEmpty(sessionUuid) || TextUtils.isEmpty(word)) {
                return;
            }
            List<TranslateEntity> entities = MyApplication.getInstance()
                    .getDictionaryHelper().fetchInfoByInput(word);
            TranslateStatistics.addWord(word);
            if (entities == null || entities.size() == 0) {
                JSONObject result = new JSONObject();
                result.put("sessionUuid", sessionUuid);
                result.put("sourceText", word);
                callback.onCallBack(result.toString());
                return;
            }
            boolean matched = false;
            for (TranslateEntity entity : entities) {
                if (entity != null && word.equals(entity.getSourceText2())) {
                    JSONObject result = new JSONObject();
                    result.put("sessionUuid", sessionUuid);
                    result.put("sourceText", word);
                    // Target text that is not JSON throws, and the exception is only logged, so
                    // the page gets no reply for that search.
                    JSONObject ocd = new JSONObject(entity.getTargetText2());
                    ocd.put("word", word);
                    result.put("ocd", ocd);
                    Logger.log(result.toString(), logTag + ".java", "doSearchWordAction", 1550);
                    callback.onCallBack(result.toString());
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                JSONObject result = new JSONObject();
                result.put("sessionUuid", sessionUuid);
                result.put("sourceText", word);
                callback.onCallBack(result.toString());
            }
        } catch (JSONException e) {
            Logger.log(e.toString(), logTag + ".java", "doSearchWordAction", 1562);
        }
    }

    /**
     * An empty category id sends no request. On success the picture view opens at the requested
     * item; on error a toast is posted through MainActivityUIMgr's UI handler.
     */
    private void openOpdItem(String pictureId, final String itemId) {
        if (pictureId == null || pictureId.isEmpty()) {
            return;
        }
        PicDictCategoryRequest.send(pictureId, new PicDictCategoryCallback() {
            @Override
            public void onSuccess(AppPicDictCategory category) {
                LogicFunctionUtil.showPictureDrag(QTBaseBridgeWebView.this, category, itemId);
            }

            @Override
            public void onError(ErrorInfo error) {
                MainActivityUIMgr.getInstance().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToastRes(R.string.opd_unspport_back);
                    }
                });
            }
        });
    }

    /**
     * Loads the image URL as a bitmap; the actual share happens in ShareImageTarget once Glide
     * delivers it.
     */
    private void shareToChannel(ShareTarget shareTarget, String coverImageUrl) {
        Glide.with(getApplicationContext())
                .load(coverImageUrl)
                .asBitmap()
                .into(new ShareImageTarget(shareTarget));
    }

    /** Whether the page is on one of the app's own hosts, the ones syncCookies gives the login cookie. */
    private boolean isAppPage(String pageUrl) {
        // Matches by exact host, so scheme and path are ignored and subdomains do not match. An
        // empty or null URL gives a null host, which never equals a constant's host.
        String pageHost = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl).getHost();
        for (String appPageHost : new String[]{appHost, spartaHost, activityHost, activityHttpHost, activitySpartaHost}) {
            if (Uri.parse(appPageHost).getHost().equals(pageHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes x-user-id with the stored TID and x-guid with the device id on all five hosts. The
     * start URL gets x-user-id only when isAppPage accepts it, but gets x-guid whenever it is
     * non-empty. sync() runs last, after both cookies are written, and any exception is swallowed.
     */
    private void syncCookies() {
        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String cookieString = "x-user-id=" + SharedPrefsUtil.getInstance().getString2("TID");
            cookieManager.setCookie(appHost, cookieString);
            cookieManager.setCookie(spartaHost, cookieString);
            cookieManager.setCookie(activityHost, cookieString);
            cookieManager.setCookie(activityHttpHost, cookieString);
            cookieManager.setCookie(activitySpartaHost, cookieString);
            if (isAppPage(url)) {
                cookieManager.setCookie(url, cookieString);
            }
            String guestCookie = "x-guid=" + DeviceIdUtil.getUUID();
            cookieManager.setCookie(appHost, guestCookie);
            cookieManager.setCookie(spartaHost, guestCookie);
            cookieManager.setCookie(activityHost, guestCookie);
            cookieManager.setCookie(activityHttpHost, guestCookie);
            cookieManager.setCookie(activitySpartaHost, guestCookie);
            if (!TextUtils.isEmpty(url)) {
                cookieManager.setCookie(url, guestCookie);
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception ignored) {
        }
    }

    /**
     * The parameter is stored as the login callback source and its title parsed before the empty
     * check. Without force, or with force false, the dialog appears only when no TID is stored;
     * otherwise the page hears logined. force true always shows it. A parse error answers fail
     * with the exception text.
     */
    @Override
    public void login(String parameter, JsCallback callback) {
        callbackIds.setLoginCallback(parameter);
        audioConfig.parseTitle(parameter);
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(parameter);
            if (json.has("force")) {
                boolean forceLogin = json.getBoolean("force");
                if (json.has("type")) {
                    alertType = json.getString("type");
                }
                // The wechat type is checked before the force decision, so a missing WeChat app
                // answers notInstall and shows no dialog.
                if ("wechat".equals(alertType)) {
                    WeChatShare shareLogic = new WeChatShare(QTBaseBridgeWebView.this);
                    if (!shareLogic.isWeChatInstalled()) {
                        try {
                            JSONObject json2 = new JSONObject();
                            json2.put("status", "notInstall");
                            json2.put("message", "WeChat not install");
                            sendLoginCallback(json2.toString());
                        } catch (Exception e) {
                            Logger.log("QTBaseBridgeWebViewBridge exception-----" + e.toString(), logTag + ".java", "loginBridge", 1474);
                        }
                        return;
                    }
                }
                if (forceLogin) {
                    alertText = audioConfig.getTitle();
                    showLoginAlertDialog();
                } else if (TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("TID"))) {
                    alertText = audioConfig.getTitle();
                    showLoginAlertDialog();
                } else {
                    sendAlreadyLogged();
                }
            } else if (TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("TID"))) {
                alertText = audioConfig.getTitle();
                showLoginAlertDialog();
            } else {
                sendAlreadyLogged();
            }
        } catch (Exception e) {
            sendLoginFailure(e.toString());
        }
    }

    /**
     * A null error sends nothing; otherwise the page hears fail with the error message.
     */
    @Override
    public void onLoginError(ErrorInfo error) {
        if (error != null) {
            sendLoginFailure(error.errorMsg);
        }
    }

    /**
     * Tells the page the user cancelled, with params {"status":"cancel"}.
     */
    @Override
    public void onLoginCancel() {
        super.onLoginCancel();
        try {
            JSONObject json = new JSONObject();
            json.put("status", "cancel");
            sendLoginCallback(json.toString());
        } catch (Exception e) {
            Logger.log("Bridge exception-----" + e.toString(), logTag + ".java", "appLoginCancel", 299);
        }
    }

    /**
     * Sends the status with tid, uid, avatar and nickname read from SharedPrefsUtil; success is
     * used after a fresh login and logined when one already existed.
     */
    private void sendLoginInfo(String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("tid", SharedPrefsUtil.getInstance().getString2("TID"));
            json.put("uid", SharedPrefsUtil.getInstance().getString2("QT_UID"));
            json.put("avatar", SharedPrefsUtil.getInstance().getString2("QT_AVATAR"));
            json.put("nickname", SharedPrefsUtil.getInstance().getString2("QT_NICK_NAME"));
        } catch (Exception e) {
            Logger.log("exception=" + e.toString(), logTag + ".java", "hasLoginInfoCallback", 2382);
        }
        sendLoginCallback(json.toString());
    }

    /**
     * Unlike sendBaseBridgeCallback there is no empty-id check, so an envelope is sent even when
     * no login id was stored.
     */
    private void sendLoginCallback(String params) {
        final JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackIds.getLoginCallback());
            json.put("params", params);
        } catch (Exception e) {
            Logger.log("QTBaseBridgeWebViewBridgeexception-----" + e.toString(), logTag + ".java", "loginCallback", 2406);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.O(json.toString(), new JsCallback() {
                    @Override
                    public void onCallBack(String data) {
                        Logger.log("QTBaseBridgeWebViewLogin" + data, logTag + ".java", "onCallBack", 2414);
                    }
                });
            }
        });
    }

    private void sendLoginFailure(String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", "fail");
            json.put("message", message);
            sendLoginCallback(json.toString());
        } catch (Exception e) {
            Logger.log("QTBaseBridgeWebViewBridgeexception-----" + e.toString(), logTag + ".java", "loginFailCallback", 2395);
        }
    }

    private void sendLoginSuccess() {
        sendLoginInfo("success");
    }

    private void sendAlreadyLogged() {
        sendLoginInfo("logined");
    }

    /**
     * favorStatus true adds the word only when it is not already a favorite, so no duplicate entry
     * is made; false removes it. If word parses but favorStatus is missing, favorStatus stays
     * false and the word is removed.
     */
    private void setFavorStatus(String parameter, JsCallback callback) {
        if (TextUtils.isEmpty(parameter)) {
            return;
        }
        String word = null;
        boolean favorStatus = false;
        try {
            JSONObject json = new JSONObject(parameter);
            word = json.getString("word");
            favorStatus = json.getBoolean("favorStatus");
        } catch (JSONException e) {
            Logger.log(e.toString(), logTag + ".java", "doSetFavorStatusAction", 1607);
        }
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (favorStatus) {
            boolean exist = RealmUtil.isExistInFavByEnWord(
                    RealmUtil.getCurrentFavRealm(), word);
            if (!exist) {
                LogicFunctionUtil.addWordToFavorites(word, 1, 0, false);
            }
        } else {
            RealmUtil.removeEntityFromFavBySrcEnWord(
                    RealmUtil.getCurrentFavRealm(), word);
        }
    }

    /**
     * Recites the word record built by parseSpeechRecord. A finished recital answers the speak
     * complete id; a failure shows a server error toast when online and a network error toast when
     * offline.
     */
    private void speakWord(String parameter, JsCallback callback) {
        ReciteItem recordItem = parseSpeechRecord(parameter);
        if (recordItem == null || TextUtils.isEmpty(recordItem.getText())) {
            return;
        }
        TtsReciteManager ttsManager = TtsReciteManager.getInstance();
        ttsManager.setListener(new TtsReciteManager.ReciteListener() {
            @Override
            public void onReciteStart(String requestId, int result) {
                // no-op
            }

            @Override
            public void onReciteDone() {
                notifySpeakFinished();
            }

            @Override
            public void onReciteFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkUtil2.isNetworkConnected()) {
                            ToastUtils.getInstance().showToastRes(R.string.aqt_server_no_response);
                        } else {
                            ToastUtils.getInstance().showToastRes(R.string.aqt_network_error);
                        }
                    }
                });
            }
        });
        ttsManager.reciteItem(recordItem);
    }

    /**
     * The record's text is the decimal hashCode of the word, so "a" gives "97", while the word
     * itself goes to originText. A record is always returned; a missing voice or word leaves the
     * fields after it unset.
     */
    private OcdReciteItem parseSpeechRecord(String parameter) {
        OcdReciteItem record = new OcdReciteItem();
        try {
            JSONObject json = new JSONObject(parameter);
            record.setSourceKey(json.getString("voice"));
            record.setOriginText(json.getString("word"));
            record.setLang("ocd");
            record.setText(String.valueOf(json.getString("word").hashCode()));
            record.setIndex(1);
        } catch (JSONException ignored) {
        }
        return record;
    }

    /**
     * Writes shareBitmap on a new thread and posts the result toast through EditorMessageSender;
     * an empty returned path counts as failure.
     */
    private void saveShareImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = shareBitmap;
                Context context = getApplicationContext();
                String path = ShareFileSaver.saveBitmap(context, bitmap, getString(R.string.share));
                if (TextUtils.isEmpty(path)) {
                    EditorMessageSender.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getString(R.string.save_photo_failed));
                        }
                    });
                } else {
                    EditorMessageSender.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(getString(R.string.save_photo_success));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * An empty permissions array returns before grantResults is read, and only the first grant
     * result is checked. A denied microphone answers the evaluate start fail id; granted storage
     * saves the pending share image.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        if (requestCode == audioPermissionRequestCode) {
            boolean allGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (allGranted) {
                startAudioRecord();
            } else {
                JSONObject callbackJson = new JSONObject();
                try {
                    callbackJson.put("message", "start failed");
                } catch (Exception ignored) {
                }
                sendBridgeCallback(callbackIds.getSpeechEvaluateStartFailCallback(), callbackJson.toString());
            }
        }
        if (requestCode == storagePermissionRequestCode) {
            boolean allGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (allGranted) {
                saveShareImage();
            }
        }
        // For request codes 124 and 125, a denial or an empty result shows the storage permission
        // tip.
        if ((125 == requestCode || 124 == requestCode)
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            PermissionHelper.showPermissionTip(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Listens for the WeChat_login local broadcast; onDestroy unregisters this same receiver
     * instance.
     */
    private void registerWeChatReceiver() {
        wechatLoginReceiver = new WeChatLoginBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("WeChat_login");
        LocalBroadcastManager.getInstance(this).registerReceiver(wechatLoginReceiver, filter);
    }

    /**
     * Glide target that carries the chosen ShareTarget until the bitmap arrives. A null bitmap
     * aborts. LocalAlbum and MoreType keep the bitmap as loaded, and every other target gets the
     * decorated image.
     */
    private class ShareImageTarget extends SimpleTarget<Bitmap> {

        private ShareTarget shareTarget;

        public ShareImageTarget(ShareTarget shareTarget) {
            this.shareTarget = shareTarget;
        }

        @Override
        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            if (bitmap == null) {
                return;
            }
            if (shareTarget == ShareTarget.LocalAlbum
                    || shareTarget == ShareTarget.MoreType) {
                shareBitmap = bitmap;
            } else {
                shareBitmap = ShareImageBuilder.decorateShareImage(bitmap,
                        QTBaseBridgeWebView.this.getApplicationContext());
            }
            switch (shareTarget) {
                case Qzone:
                    // The share helpers are created lazily and reused by later shares from this
                    // activity.
                    if (qqShareApi == null) {
                        qqShareApi = new QQLoginHelper(QTBaseBridgeWebView.this.getApplicationContext());
                    }
                    ShareStats.reportSharePlatform(3);
                    qqShareApi.shareImage(shareBitmap, "翻译君", QTBaseBridgeWebView.this,
                            QTBaseBridgeWebView.this, false);
                    break;
                case QQFriend:
                    if (qqShareApi == null) {
                        qqShareApi = new QQLoginHelper(QTBaseBridgeWebView.this.getApplicationContext());
                    }
                    ShareStats.reportSharePlatform(2);
                    qqShareApi.shareImage(shareBitmap, "翻译君", QTBaseBridgeWebView.this,
                            QTBaseBridgeWebView.this, true);
                    break;
                case MoreType:
                    ShareStats.reportSharePlatform(5);
                    // The bitmap is saved first and the saved path becomes the EXTRA_STREAM Uri; a
                    // failed save ends the share without a message.
                    String imagePath = ShareFileSaver.saveBitmap(QTBaseBridgeWebView.this.getApplicationContext(),
                            shareBitmap, getString(R.string.share));
                    if (TextUtils.isEmpty(imagePath)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                    startActivity(Intent.createChooser(intent, "分享"));
                    break;
                case LocalAlbum:
                    ShareStats.reportSharePlatform(7);
                    // Without storage permission the save waits for onRequestPermissionsResult,
                    // which relies on shareBitmap still holding this image.
                    boolean hasWriteExternalPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED;
                    if (!hasWriteExternalPermission) {
                        PermissionUtil.requestPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                storagePermissionRequestCode,
                                QTBaseBridgeWebView.this);
                    } else {
                        saveShareImage();
                    }
                    break;
                case WeChatSceneSession:
                    if (wechatApi == null) {
                        wechatApi = new WeChatShare(QTBaseBridgeWebView.this.getApplicationContext());
                    }
                    ShareStats.reportSharePlatform(0);
                    wechatApi.shareImage(shareBitmap, true);
                    break;
                case WeChatTimeline:
                    if (wechatApi == null) {
                        wechatApi = new WeChatShare(QTBaseBridgeWebView.this.getApplicationContext());
                    }
                    ShareStats.reportSharePlatform(1);
                    wechatApi.shareImage(shareBitmap, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reserved operations are accepted and given no reply.
     */
    @Override
    public void onReservedAction(String params, JsCallback callback) {
    }

    /**
     * Landscape, entered when a custom view goes full screen, sets the fullscreen flag. Portrait
     * clears it and forces the non-fullscreen flag again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * A url extra is loaded in this instance and history is marked for clearing once it finishes,
     * so back does not return to the old page. An intent without url changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String newUrl = intent.getStringExtra("url");
            if (newUrl != null) {
                webView.loadUrl(newUrl);
                needClearHistory = true;
            }
        }
    }

    /**
     * Every result first passes through a new QuickLoginController. Codes 10103 and 10104 go to
     * Tencent.onActivityResultData, whose listener shows success, failure or cancel toasts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new QuickLoginController(this, this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object arg) {
                    ToastUtils.getInstance().showToastRes(R.string.aqt_wechat_share_success);
                }

                @Override
                public void onError(UiError err) {
                    ToastUtils.getInstance().showToastRes(R.string.aqt_qq_share_fail);
                }

                @Override
                public void onCancel() {
                    ToastUtils.getInstance().showToastRes(R.string.aqt_qq_share_cancel);
                }

                @Override
                public void onWarning(int warningCode) {
                }
            });
        }

        if (requestCode == posterRequestCode && resultCode == RESULT_OK) {
            syncCookies();
            webView.N("funcInJS", "reloadPosterPage", new JsCallback() {
                @Override
                public void onCallBack(String data) {
                    Logger.log("posterBridge=====" + data, logTag + ".java", "onCallBack", 336);
                }
            });
        }

        // Code 2 answers the single-Uri picker with the picked Uri, or null on cancel. Code 1
        // answers the array picker with one Uri or null. Each callback is cleared afterwards, so a
        // later picker starts fresh.
        if (requestCode == 2) {
            if (fileUploadCallback == null) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            fileUploadCallback.onReceiveValue(result);
            fileUploadCallback = null;
        } else if (requestCode == 1 && filePathCallback != null) {
            Uri[] uris = null;
            if (resultCode == RESULT_OK && data != null) {
                String uriStr = data.getDataString();
                if (uriStr != null) {
                    uris = new Uri[]{Uri.parse(uriStr)};
                }
            }
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }

    /**
     * Closes a full-screen custom view, pauses the web view, and stops an active recording, which
     * also starts the 10-second timeout.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        webView.onPause();
        Logger.log("Video====onPause====", logTag + ".java", "onPause", 418);
        if (isRecording) {
            stopRecordWithTimeout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        Logger.log("Video====onResume====", logTag + ".java", "onResume", 426);
    }

    /**
     * The handler is cleared right after stopRecordWithTimeout, so the timeout it posts is removed
     * before it can run. Loading an empty URL and stopping before destroy leaves no page running,
     * and the decrement pairs with the increment in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatLoginReceiver);
        audioRecognizeCallback = null;
        speechEvaluateCallback = null;
        audioRecordCallback = null;
        stopRecordWithTimeout();
        handler.removeCallbacksAndMessages(null);
        webView.loadUrl("");
        webView.stopLoading();
        webView.destroy();
        activeInstanceCount--;
    }

    /**
     * Back goes first to a page-registered back callback, which consumes the key. Otherwise right
     * buttons are cleared, and a full-screen custom view is closed while the web view is hidden.
     * Failing that, web history is popped or the activity finishes; the key is consumed in each of
     * these paths.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(callbackIds.getOnBackButtonClickCallback())) {
                sendBaseBridgeCallback(callbackIds.getOnBackButtonClickCallback(), null);
                return true;
            }
            rightButtonLayout.removeAllViews();
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && webView.getVisibility() != View.VISIBLE) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
