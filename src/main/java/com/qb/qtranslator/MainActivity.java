/*
 * Hosts the app's home screen: a tab bar and a ViewPager holding, as built here, a single
 * translation tab, plus an avatar button and a debug entry. onCreate builds the views, then starts
 * background work: a dictionary version check and download, the offline-engine config fetch, voice
 * timbre defaults, red-point counts and an upgrade check. Consent-dependent services (the X5 web
 * core, Beacon, crash reporting, the clipboard monitor) start only in
 * initServicesWhenAgreePrivacy, which runs once the privacy agreement flag is stored. Much of the
 * state lives in SharedPrefsUtil keys and in the static DictionaryPaths fields, which other
 * screens read later. onNewIntent routes launch extras to the dubbing, dictionary-detail or tab
 * screens.
 */
package com.qb.qtranslator;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qb.qtranslator.business.offline.model.EngineConfigModel;
import com.qb.qtranslator.business.offline.model.EngineInfoModel;
import com.qb.qtranslator.business.profile.ProfileCenterActivity;
import com.qb.qtranslator.business.tab.k12.K12ClassesFragment;
import com.qb.qtranslator.business.tab.learn.LearnFragment;
import com.qb.qtranslator.business.tab.practice.PracticeSpeakingFragment;
import com.qb.qtranslator.business.tab.trans.TranslateTabFragment;
import com.qb.qtranslator.business.video.VideoDubActivity;
import com.qb.qtranslator.component.db.FavDBUtil;
import com.qb.qtranslator.qactivity.AppDictionaryDetailsActivity;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qactivity.PhotoActivity;
import com.qb.qtranslator.qactivity.RawWebViewActivity;
import com.qb.qtranslator.qmodel.TimbreBaseItem;
import com.qb.qtranslator.qmodel.TimbreItemGroup;
import com.qb.qtranslator.qmodel.upgrade.UpgradeContent;
import com.qb.qtranslator.qutil.AppForegroundWatcher;
import com.qb.qtranslator.business.clipboard.ClipboardMonitorService;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.DeviceInfo2;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.VersionUtil;
import com.tencent.smtt.sdk.QbSdk;

import analytics.BeaconUtil;
import audio.RecordAudio;
import bubble.CloudBubbleListener;
import callbacks.Listener;
import callbacks.ListenerRegistry;
import app.channel.AppChannelInfo;
import app.config.RequestData;
import diagnostic.CrashGuard;
import app.diagnostic.DiagManager;
import diagnostic.DiagReporter;
import dialogs.CenterDialog;
import dialogs.ConfirmDialog;
import dialogs.LockedDialog;
import dictionary.DictionaryDownloader;
import dictionary.DictionaryPaths;
import app.download.DownloadListener2;
import app.download.DownloadPrefs;
import download.FileChecksum;
import app.download.ProgressDownloader;
import obridex.ObridexCallback;
import obridex.ObridexRequest;
import obridex.RequestParams;
import feature.FeatureFlags;
import intent.IntentHandler;
import logging.Logger;
import app.network.StringCallback;
import app.offline.OfflineEnginePrefs;
import app.stats.ReportKeys;
import app.state.TencentShareListener;
import stack.ActivityStack;
import translate2.UsageCounters;
import translate2.CountsRequester;
import tabs.TabFragmentRegistry;
import tabs.TabPagerAdapter;
import tts.TtsReciteManager;
import app.upgrade.UpgradeChecker;
import app.voice.TimbreListCallback;
import app.voice.TimbreListFetcher;
import app.voice.TimbreTypeStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Activity that owns the home screen. It is also the listener for its own tab bar, pager, clicks,
 * upgrade results and cloud-bubble events, so all of these callbacks arrive on this one object.
 */
public class MainActivity extends AppCompatActivity implements CloudBubbleListener,
        UpgradeChecker.UpgradeListener, View.OnClickListener,
        ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, Listener {
    /**
     * Local-broadcast receiver registered in onCreate and unregistered in onDestroy; onReceive
     * rereads the stored uid.
     */
    private WhiteListReceiver whiteListReceiver;
    /**
     * Second-level confirmation shown when the user declines the privacy terms; its exit button
     * dismisses both this dialog and privacyAgreeDialog before finishing.
     */
    private ConfirmDialog privacyDialog;
    private ImageView avatarView;
    private TabLayout tabLayout;
    /**
     * Created in initHandler; onPause clears every callback and message queued on it.
     */
    private Handler uiHandler;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Pages backing the ViewPager, in the same order as the tabs, so onPageSelected can map a page
     * position to its fragment type.
     */
    private ArrayList<Fragment> fragmentList;
    private PracticeSpeakingFragment practiceFragment;
    private LearnFragment learnFragment;
    private String env = "";
    /**
     * Set false in onPause and true in onResume.
     */
    private boolean isResumed = true;
    private IntentHandler schemeHandler = null;
    /**
     * Holds the current dictionary download started by downloadDictionary; each call replaces it
     * with a new downloader.
     */
    private ProgressDownloader dictionaryDownloader;
    private HashMap<String, String> extraParams = new HashMap<>();
    private PopupWindow screenshotPopup = null;
    /**
     * Refreshed to the current time in onResume through updateLastActiveTime.
     */
    private long lastActiveTime = System.currentTimeMillis();
    /**
     * Image path shown by showScreenshotTask; an empty string means there is nothing to show.
     */
    private String screenshotPath = "";
    /**
     * Activity results with this request code are kept here; every other code is passed on to
     * TencentShareListener in onActivityResult.
     */
    private int requestCode = 0x1101;
    private ImageView debugEntryView;
    /**
     * Counts read from the red-point response; a field keeps its previous value when the response
     * lacks its key, and their sum decides whether checkCetTips runs.
     */
    private int posterCount = 0;
    private int repeatCount = 0;
    /**
     * Time of the last back press that showed the exit toast; starts at 0 so the first press is
     * always more than 2000 ms after it.
     */
    private long lastBackPressTime = 0;
    private LockedDialog guideDialog = null;
    private CenterDialog privacyAgreeDialog = null;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Listens for the WhiteListReceiver action on LocalBroadcastManager, so only broadcasts sent
     * inside this process reach it.
     */
    private void registerWhiteListReceiver() {
        whiteListReceiver = new WhiteListReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WhiteListReceiver.INTENT_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(whiteListReceiver, filter);
    }

    /**
     * Attaches this activity as the listener for clicks, page changes and tab selection; onCreate
     * calls it after initTabs, so the initial tab selection there does not reach onTabSelected.
     */
    private void bindListeners() {
        avatarView.setOnClickListener(this);
        debugEntryView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    private void checkCetTips() {
        SharedPrefsUtil.getInstance().getBoolean("KEY_CET_TIPS");
    }

    /**
     * Requests the offline engine config with the device uuid, app version and OS release. Before
     * parsing, the success path clears the new-engine flag and the activity-entrance flag, so an
     * empty, partial or unparseable response leaves both off.
     */
    private void fetchEngineConfig() {
        RequestParams p = new RequestParams();
        p.setmGuid(DeviceIdUtil.getUUID());
        p.setcVer(VersionUtil.getAppVersionNumber());
        p.setOsVer(Build.VERSION.RELEASE);
        ObridexRequest request = new ObridexRequest(new ObridexCallback() {
            @Override
            public void onFailure(IOException e) {
                Logger.log("fetchEngineConfig fail, " + e.toString(), "MainActivity.java", "onFailure", 239);
            }

            @Override
            public void onSuccess(int code, String body) {
                Logger.log("fetchEngineConfig onSuccess, json is " + body, "MainActivity.java", "onSuccess", 244);
                // Engine versions, download URLs and sizes are stored per language pair through
                // this prefs object.
                OfflineEnginePrefs prefs = new OfflineEnginePrefs(getApplicationContext());
                prefs.setHasNewEngineVersion(false);
                SharedPrefsUtil.getInstance().putBoolean("KEY_ACTIVITY_ENTRANCE", false);

                // An empty body means no offline engines, so the offline entrance is hidden.
                if (TextUtils.isEmpty(body)) {
                    // 拉取不到离线翻译数据
                    prefs.putBoolean("OFFLINE_ENTRANCE", false);
                } else {
                    try {
                        EngineConfigModel model = new Gson().fromJson(body, EngineConfigModel.class);
                        // The activity entrance is enabled only when URL, title and icon are all
                        // non-empty; if any is missing the flag stays false from the reset above
                        // and the old URL, title and icon strings are left as they were.
                        if (model != null && model.getParams() != null && model.getParams().getActivityEntrance() != null
                                && !TextUtils.isEmpty(model.getParams().getActivityEntrance().getUrl()) &&
                                !TextUtils.isEmpty(model.getParams().getActivityEntrance().getTitle())
                                && !TextUtils.isEmpty(model.getParams().getActivityEntrance().getIcon())) {
                            SharedPrefsUtil.getInstance().putBoolean("KEY_ACTIVITY_ENTRANCE", true);
                            SharedPrefsUtil.getInstance().putString("KEY_ACTIVITY_ENTRANCE_URL",
                                    model.getParams().getActivityEntrance().getUrl());
                            SharedPrefsUtil.getInstance().putString("KEY_ACTIVITY_TITLE",
                                    model.getParams().getActivityEntrance().getTitle());
                            SharedPrefsUtil.getInstance().putString("KEY_ACTIVITY_ICON",
                                    model.getParams().getActivityEntrance().getIcon());
                        }

                        // Without an engine list the offline entrance is turned off and the method
                        // returns before the loop, leaving the new-version flag false.
                        if (model == null || model.getParams() == null || model.getParams().getNmtEngines() == null) {
                            // 拉取不到离线翻译数据
                            prefs.putBoolean("OFFLINE_ENTRANCE", false);
                            Logger.log("fetchEngineConfig onSuccess, but return ", "MainActivity.java", "onSuccess", 275);
                            return ;
                        } else {
                            prefs.putBoolean("OFFLINE_ENTRANCE", true);
                        }
                        boolean hasNewVersionExist = false;

                        // Entries missing a language pair or version are skipped. For each other
                        // entry, a version that differs from the stored server version marks an
                        // update; for example a stored "1.0" against a returned "1.1" for the same
                        // pair sets the flag, and the stored server version then becomes "1.1".
                        for (EngineInfoModel m : model.getParams().getNmtEngines()) {
                            // 拉取到离线翻译数据, 有版本信息
                            if (m != null && !TextUtils.isEmpty(m.getLangpair()) &&
                                    !TextUtils.isEmpty(m.getVersion())) {
                                String oldVersion = prefs.getServerValue(m.getLangpair());
                                if (!m.getVersion().equals(oldVersion)) {
                                    // 有更新
                                    hasNewVersionExist = true;
                                }

                                // local version, if not exist
                                String localV = prefs.getLocalValue(m.getLangpair());
                                // The local version is seeded only the first time a pair is seen,
                                // so an installed engine keeps its own version while the server
                                // version moves ahead; the two differing is what marks an engine
                                // as out of date.
                                if (TextUtils.isEmpty(localV)) {
                                    prefs.setLocal(m.getLangpair(), m.getVersion());
                                }

                                // server version
                                prefs.setServer(m.getLangpair(), m.getVersion());

                                prefs.saveString(m.getLangpair(), m.getUrl());
                                prefs.putFileSize(m.getLangpair(), m.getFileSize());
                            }
                        }
                        // Written once after the loop, so a single changed pair is enough to flag
                        // new engine versions.
                        prefs.setHasNewEngineVersion(hasNewVersionExist);
                    } catch (Exception t) {
                        // 拉取不到离线翻译数据
                        prefs.putBoolean("OFFLINE_ENTRANCE", false);
                        // Any exception during parsing or storing, for example malformed JSON from
                        // Gson, turns the offline entrance off; values already written for earlier
                        // pairs are kept.
                        Logger.log("fetchEngineConfig onSuccess, but return by exception:  " + t.toString(), "MainActivity.java", "onSuccess", 303);
                    }

                }
            }
        });

        // The request is asynchronous; the results above arrive later in the callbacks.
        request.getConfig(p);
    }

    /**
     * Copies the stored uid into the app.baas DeviceInfo2 singleton; it also runs again whenever
     * WhiteListReceiver gets its broadcast.
     */
    private void readUid() {
        app.baas.DeviceInfo2.getInstance().setUid(SharedPrefsUtil.getInstance().getString("QT_UID"));
    }

    /**
     * Fetches the voice timbre groups and, for each language with no saved timbre, saves the first
     * voice in that group as its default. A language that already has a saved timbre keeps it, so
     * this never overrides a user's choice.
     */
    private void fetchTimbres() {
        TimbreListFetcher fetcher = new TimbreListFetcher(new TimbreListCallback() {
            @Override
            public void onTimbreListLoaded(ArrayList<TimbreItemGroup> timbreItemGroups) {
                if (null == timbreItemGroups) {
                    return;
                }
                for (TimbreItemGroup group : timbreItemGroups) {
                    // Null groups and groups with an empty item list are skipped because there is
                    // no first voice to take.
                    if (null == group || null == group.getItemList() ||
                            group.getItemList().size() == 0) {
                        continue;
                    }
                    String lang = group.getLanguage();
                    String currentLangTimbre = TimbreTypeStore.getTimbreTypeByKey(lang);
                    if (!TextUtils.isEmpty(currentLangTimbre)) {
                        continue;
                    } else {
                        String voiceName = group.getItemList().get(0).getVoiceName();
                        TimbreTypeStore.saveTimbreType(lang, voiceName);
                    }
                }
            }
        });
        fetcher.fetchTimbreList();
    }

    /**
     * Requests red-point counts since the timestamp stored by the previous successful response,
     * then keeps the new counts and timestamp.
     */
    private void fetchRedPoint() {
        CountsRequester requester = new CountsRequester(new StringCallback() {
            @Override
            public void onFailure() {
                // The failure callback may arrive off the main thread, so checkCetTips is posted
                // to the UI thread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkCetTips();
                    }
                });


            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject result = new JSONObject(json);
                    // Each key is optional; a missing posterCnt or repeatCnt leaves the field's
                    // earlier value in place.
                    if (result.has("posterCnt")) {
                        posterCount = result.getInt("posterCnt");
                    }
                    if (result.has("repeatCnt")) {
                        repeatCount = result.getInt("repeatCnt");
                    }
                    if (result.has("timestamp")) {
                        long time = result.getLong("timestamp");
                        // Stored so the next call to fetchRedPoint sends this timestamp as its
                        // starting point.
                        SharedPrefsUtil.getInstance().putLong("KEY_RED_TIMESTAMP", time);
                    }
                    int result2 = posterCount + repeatCount;
                    // Only when both counts are zero does checkCetTips run, for example 0 posters
                    // and 0 repeats; 2 posters and 0 repeats take the other branch.
                    if (result2 == 0) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkCetTips();
                            }
                        });

                    } else {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                } catch (Exception e) {

                }
            }
        });

        // On the first run nothing is stored under this key yet, and whatever getLong returns for
        // a missing key is sent as the starting timestamp.
        long lastTimestamp = SharedPrefsUtil.getInstance().getLong("KEY_RED_TIMESTAMP");
        requester.requestCounts(lastTimestamp);

    }

    /**
     * Runnable that can be run from any thread because it switches to the UI thread itself; it
     * shows the screenshot popup and records the exposure event only if screenshotPath is
     * non-empty.
     */
    private Runnable showScreenshotTask = new Runnable() {
        @Override
        public void run() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(screenshotPath)) {
                        showScreenshotPopup(screenshotPath);
                        EventReporter.getInstance().trackSimpleEvent(EventReporter.transHPictQuickNoticeCommonSw);
                    }
                }
            });
        }
    };

    /**
     * Counterpart of showScreenshotTask: on the UI thread it closes the popup, and does nothing if
     * no popup exists or it is already closed.
     */
    private Runnable dismissScreenshotTask = new Runnable() {
        @Override
        public void run() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (screenshotPopup != null && screenshotPopup.isShowing()) {
                        screenshotPopup.dismiss();
                    }
                }
            });

        }
    };

    /**
     * Builds a tab with the custom title-and-indicator layout; selectTab relies on this custom
     * view being present to style the tab.
     */
    private TabLayout.Tab createTabView(String text) {
        TabLayout.Tab tab = tabLayout.newTab();
        View root = this.getLayoutInflater().inflate(
                R.layout.layout_subtab_view, null, false);
        TabViewHolder holder = new TabViewHolder(root);
        holder.setTitle(text);
        tab.setCustomView(root);
        return tab;
    }

    /**
     * Sets up channel info, the crash guard, the diagnostics manager and reporter keyed by the
     * device uuid; it is called only from initServicesWhenAgreePrivacy, after privacy consent.
     */
    private void initBuglyReport() {
        AppChannelInfo.getChannelString(this);
        CrashGuard.install(this);
        DiagManager.Companion companion = DiagManager.Companion;
        companion.getInstance().register(this);
        // Registers the diagnostics manager and then enables it with false as the second argument.
        companion.getInstance().enable(this, false);
        DiagReporter.Companion.getInstance().initialize(this, DeviceIdUtil.getUUID());
        Logger.log("QTranslatorAndroid.MainActivity" + "initBuglyReport", "MainActivity.java", "initBuglyReport", 566);
    }

    /**
     * Creates the pager contents. Only the translation fragment is added here, so the tab bar and
     * the adapter each have exactly one entry.
     */
    private void initTabs() {
        Bundle transFragBundle = new Bundle();
        transFragBundle.putString("uid", "");
        transFragBundle.putString("from", "FROM_HOME_PAGE");

        Bundle frontBundle = new Bundle();
        try {
            // Defaults to true when the launch intent lacks the extra; any exception while reading
            // the intent is swallowed and the bundle is passed on as far as it was filled.
            frontBundle.putBoolean("comeFromUserGuide", getIntent().getBooleanExtra("comeFromUserGuide", true));
            // The launch extras (notification code, dubbing and dictionary ids) go on to the tab, which acts on them.
            if (getIntent().getExtras() != null) {
                frontBundle.putAll(getIntent().getExtras());
            }
        } catch (Exception e) {
        }

        TranslateTabFragment translateFragment = TranslateTabFragment.newInstance(frontBundle);
        fragmentList = new ArrayList<>();
        fragmentList.add(translateFragment);

        // The tab is selected and styled by hand here, because bindListeners has not yet attached
        // onTabSelected at this point in onCreate.
        TabLayout.Tab tab = this.createTabView("翻译");
        tabLayout.addTab(tab, 0);
        selectTab(tab, true);
        EventReporter.getInstance().trackAppStartTab("翻译", -1);


        // Records in prefs whether the practice and learn fragments are in the pager list.
        // contains compares by equals, and the list built above holds only the translation
        // fragment, so both flags are written false unless one of those fields refers to that same
        // fragment.
        if (fragmentList.contains(practiceFragment)) {
            SharedPrefsUtil.getInstance().putBoolean("KEY_PRACTICE_TAB_CONTROL", true);
        } else {
            SharedPrefsUtil.getInstance().putBoolean("KEY_PRACTICE_TAB_CONTROL", false);
        }

        if (fragmentList.contains(learnFragment)) {
            SharedPrefsUtil.getInstance().putBoolean("KEY_LEARN_TAB_CONTROL", true);

        } else {
            SharedPrefsUtil.getInstance().putBoolean("KEY_LEARN_TAB_CONTROL", false);
        }
        // The adapter is given the same list instance that onPageSelected indexes, so the two must
        // stay in step.
        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Registers the translation fragment with the tab fragment registry.
        TabFragmentRegistry.getInstance().register(translateFragment);
    }

    /**
     * Starts a worker thread that asks for the latest dictionary URL and version, then downloads
     * it only if isLocalDbUpToDate says the local copy does not match and a network is available.
     */
    private void checkDictionary() {
        // 检查更新
        Thread DictionaryInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DictionaryDownloader dictionaryDownloader = new DictionaryDownloader(new DictionaryDownloader.Listener() {
                    @Override
                    public void onDictionaryReady(String url, String version) {
                        // The version given here is compared as a checksum of the dictionary file
                        // in isLocalDbUpToDate; true also points DictionaryPaths at the matching
                        // file.
                        if (isLocalDbUpToDate(version)) {
                            Logger.log("initDBData=====本地db不需要更新", "MainActivity.java", "dictionaryCheckInfo", 885);
                            // no need to update
                            return;
                        } else {
                            // With no network the check ends here; a later run of checkDictionary
                            // will try again.
                            if (NetworkUtil2.isNetworkAvailable()) {
                                EventReporter.getInstance().trackSimpleEvent(EventReporter.offlineDictDownload);
                                downloadDictionary(url, version);
                                Logger.log("initDBData=====need to download db from server", "MainActivity.java", "dictionaryCheckInfo", 891);
                            }
                        }
                    }
                });
                dictionaryDownloader.fetchDictionary();

            }
        });
        DictionaryInfoThread.start();
    }

    /**
     * Starts consent-dependent services at once if the agreement flag is set; otherwise shows a
     * non-cancelable agreement dialog whose agree button stores the flag and then starts them.
     */
    private void showPrivacyDialog() {
        // 先判断用户是否同意隐私协议，如果没有，则弹出隐私协议
        boolean isAgree = SharedPrefsUtil.getInstance().getBoolean("KEY_PRIVACY_AGREE_V2");
        if (isAgree) {
            initServicesWhenAgreePrivacy();
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            View privacyView = inflater.inflate(R.layout.privacy_agree_dialog, null);
            TextView title = (TextView) privacyView.findViewById(R.id.alertTitle);
            title.setText("服务协议及隐私条款");
            TextView privacyText = (TextView) privacyView.findViewById(R.id.privacy_desc_text);
            // The link spans below use fixed character offsets into this text, so any change to
            // its wording needs each start and end index recomputed.
            String desc = "欢迎使用演示语言通！我们将通过《软件许可及服务协议》、《隐私保护指引》、《儿童隐私保护声明》、《收集个人信息明示清单》和《隐私保护指引摘要》帮助您了解我们收集、使用、存储个人信息的情况，以及您所享有的相关权利。\n请您务必审慎阅读、充分理解以上协议各条款，包括但不限于：为了给您提供更优质的翻译服务，我们将会在经过明示授权的前提下，使用您的设备权限。\n如您理解并同意，请点击“同意”开始接受我们的服务。";
            SpannableString serviceAgreeStr = new SpannableString(desc);

            // Each LinkSpan opens its URL in RawWebViewActivity with the given title.
            LinkSpan l0 = new LinkSpan("https://cloudpages.example/translator/translatorterms.html",
                    getString(R.string.software_agreement));
            LinkSpan l1 = new LinkSpan("https://privacy.example/document/preview/acd3fcf3304e4e7eb89a21dfee6734de",
                    getString(R.string.userInfo_privacy_agreement));
            LinkSpan l2 = new LinkSpan("https://privacy.example/document/preview/59eb5417ec6d4e8792ca544b44f67481",
                    "儿童隐私保护声明");
            LinkSpan l3 = new LinkSpan("https://privacy.example/document/preview/f990d4ff936947b1880ba68b8f259da8",
                    "收集个人信息明示清单");
            LinkSpan l4 = new LinkSpan("https://privacy.example/document/preview/df052cce33af4d6c9adabdb00c9dcbbb",
                    "隐私保护指引摘要");
            // Offsets are start-inclusive, end-exclusive character indices; the first span covers
            // characters 15 through 25, the next starts at 27, leaving one character between
            // ranges unlinked.
            serviceAgreeStr.setSpan(l0, 15, 26, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            serviceAgreeStr.setSpan(l1, 27, 35, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            serviceAgreeStr.setSpan(l2, 36, 46, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            serviceAgreeStr.setSpan(l3, 47, 59, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            serviceAgreeStr.setSpan(l4, 60, 70, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // LinkSpan.updateDrawState does not call the ClickableSpan default, which would set
            // the link color, so each linked range gets the theme color through a separate span
            // over the same offsets.
            serviceAgreeStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme)),
                    15,
                    26,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            serviceAgreeStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme)),
                    27,
                    35,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            serviceAgreeStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme)),
                    36,
                    46,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            serviceAgreeStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme)),
                    47,
                    59,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            serviceAgreeStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme)),
                    60,
                    70,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // LinkMovementMethod is required for the clickable spans to receive taps in a plain
            // TextView.
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyText.setText(serviceAgreeStr);
            TextView unAgree = privacyView.findViewById(R.id.unagree);
            unAgree.setText("不同意");
            // Declining opens a second dialog that lets the user leave the app or read the privacy
            // guide; reading it does not close either dialog, so the choice is offered again on
            // return.
            unAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                    builder.setTitle("您需要同意隐私协议以继续使用服务");
                    builder.setMessage("如果您不同意本用户服务及隐私协议，我们将无法为您提供服务。");
                    builder.setLeftText("不同意并退出");
                    builder.setRightText("查看协议");
                    builder.setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both dialogs are dismissed before finish so no dialog window is left
                            // open on a finishing activity.
                            privacyDialog.dismiss();
                            if (privacyAgreeDialog != null) {
                                privacyAgreeDialog.dismiss();
                            }
                            MainActivity.this.finish();
                        }
                    });

                    builder.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, RawWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://privacy.example/document/preview/acd3fcf3304e4e7eb89a21dfee6734de");
                            bundle.putString("textStr", MainActivity.this.getString(R.string.userInfo_privacy_agreement));
                            intent.putExtras(bundle);
                            MainActivity.this.startActivity(intent);
                        }
                    });
                    privacyDialog = new ConfirmDialog(MainActivity.this, builder);
                    privacyDialog.show();
                }
            });

            TextView agree = privacyView.findViewById(R.id.agree);
            agree.setText("同意");
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before the services start, so later launches skip the
                    // dialog and call initServicesWhenAgreePrivacy directly.
                    if (privacyAgreeDialog != null) {
                        privacyAgreeDialog.dismiss();
                    }
                    SharedPrefsUtil.getInstance().putBoolean("KEY_PRIVACY_AGREE_V2", true);
                    initServicesWhenAgreePrivacy();
                }
            });
            privacyAgreeDialog = new CenterDialog(this,privacyView);
            // setCancelable(false) means back and outside taps cannot close it; only the two
            // buttons can.
            privacyAgreeDialog.setCancelable(false);
            privacyAgreeDialog.show();
        }
    }

    /**
     * Replaces uiHandler with a new Handler on the calling thread; onCreate and
     * initServicesWhenAgreePrivacy each call it, so the later call's handler is the one onPause
     * clears.
     */
    private void initHandler() {
        uiHandler = new Handler();
    }

    /**
     * Starts everything that waits for privacy consent: the X5 web core, the foreground watcher,
     * the optional clipboard service, device info for the backend, Beacon and crash reporting.
     */
    private void initServicesWhenAgreePrivacy() {
        Logger.log("initServiceWhenAgreePrivacy", "MainActivity.java", "initServiceWhenAgreePrivacy", 499);
        initHandler();
        Bundle userAttr = new Bundle();
        String model = DeviceInfo2.getModel();
        userAttr.putString("model", model);
        // The X5 SDK gets the device model as a user attribute, and the three canGet calls turn
        // off its reading of device id, subscriber id and Android id; they come before
        // initX5Environment.
        QbSdk.setUserID(MainActivity.this, userAttr);
        QbSdk.canGetDeviceId(false);
        QbSdk.canGetSubscriberId(false);
        QbSdk.canGetAndroidId(false);
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                // Only a failed view init is reported, with the phone model and OS version;
                // success sends nothing.
                if (!success) {
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put(EventReporter.paramFailType, "X5 failed");
                    paramsMap.put(EventReporter.paramPhoneType, DeviceInfo2.getModel());
                    paramsMap.put(EventReporter.paramAndroidVersion, DeviceInfo2.getOsVersion());
                    EventReporter.getInstance().sendEventQuietly(EventReporter.x5InitFailed, paramsMap);
                }
            }

            @Override
            public void onCoreInitFinished() {
                // do nothing
            }
        });

        AppForegroundWatcher.getInstance().register(this.getApplication());

        // Cross-app translation switched on in the clipboard settings keeps its service running.
        if (SharedPrefsUtil.getInstance().getBoolean("cross translate type")) {
            startService(new Intent(this, ClipboardMonitorService.class));
        }

        // Any network type other than "WIFI", including mobile data or no network, is reported as
        // "2"; Wi-Fi is "1".
        String type = NetworkUtil2.getNetworkType();
        if ("WIFI".equals(type)) {
            type = "1";
        } else {
            type = "2";
        }

        String uid = SharedPrefsUtil.getInstance().getString("QT_UID");
        app.baas.DeviceInfo2.getInstance()
                .setDeviceType(DeviceInfo2.getModel())
                .setOsVersion(DeviceInfo2.getOsVersion())
                .setNetType(type)
                .setAppVersion(VersionUtil.getVersionName())
                .setGuid(DeviceIdUtil.getUUID())
                .setUid(uid);

        // Beacon is initialised only if it is not ready yet, so repeated calls do not run its init
        // twice.
        if (!BeaconUtil.isReady()) {
            Logger.log("not init , so initBeacon", "MainActivity.java", "initServiceWhenAgreePrivacy", 547);
            BeaconUtil.init2(this);
        }
        initBuglyReport();
    }

    /**
     * Inflates the main layout and finds the pager, avatar, debug entry and tab bar; initTabs and
     * bindListeners need these views, so this runs first.
     */
    private void initView() {
        setContentView(R.layout.qt_activity_main);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        avatarView = (ImageView) findViewById(R.id.avatarView);
        debugEntryView = (ImageView) findViewById(R.id.debugEntryView);
        // The debug entry is hidden in production builds, but its icon is still set below from the
        // stored environment name.
        if (RequestData.isProduction()) {
            debugEntryView.setVisibility(View.GONE);
        }
        tabLayout = (TabLayout) findViewById(R.id.main_tablayout);

        String currentEnv = SharedPrefsUtil.getInstance().getString("KEY_CUR_ENV");
        Logger.log("cur env is " + currentEnv, "MainActivity.java", "initView", 1345);
        // Objects.equals also handles a null stored value, which gets the second icon.
        if (Objects.equals(currentEnv, "正式环境")) {
            debugEntryView.setImageDrawable(getResources().getDrawable(R.drawable.icon_sw));
        } else {
            debugEntryView.setImageDrawable(getResources().getDrawable(R.drawable.icon_st));
        }
    }

    /**
     * Decides whether a dictionary matching serverVersion, a checksum string, is already on disk.
     * On true it records the matching file in DownloadPrefs and in the static DictionaryPaths
     * fields, which is how the caller learns which file to open.
     */
    private boolean isLocalDbUpToDate(String serverVersion) {
        // 1. check from sharedPrefs
        String currentVersion = SharedPrefsUtil.getInstance().getString("KEY_DICTIONARY_LOCAL_DB_CHECK_SUM");
        // Without a stored checksum the bundled dictionary.db is hashed; if its checksum equals
        // the server version it is remembered and used, saving the hash for next time.
        if (TextUtils.isEmpty(currentVersion)) {
            String curCheckSum = FileChecksum.computeChecksum(getDatabasePath("dictionary.db").getPath());
            if (!TextUtils.isEmpty(curCheckSum) && curCheckSum.equals(serverVersion)) {
                SharedPrefsUtil.getInstance().putString("KEY_DICTIONARY_LOCAL_DB_CHECK_SUM", curCheckSum);
                DownloadPrefs downloadPrefs = new DownloadPrefs(MainActivity.this);
                downloadPrefs.putString("current_dict_db","dictionary.db");
                downloadPrefs.putString("current_app_version",VersionUtil.getVersionName());
                String mFileName = "dictionary.db";
                String mFilePath = getDatabasePath(mFileName).getPath();
                DictionaryPaths.fileName = mFileName;
                DictionaryPaths.filePath = mFilePath;
                return true;
            }
        } else {
            // With a stored checksum the file is hashed again, and both the stored value and the
            // fresh hash must equal the server version, so a changed or replaced dictionary.db
            // fails here.
            String curCheckSum =
                    FileChecksum.computeChecksum(getDatabasePath("dictionary.db").getPath());
            if (currentVersion.equals(serverVersion) && currentVersion.equals(curCheckSum)) {

                DownloadPrefs downloadPrefs = new DownloadPrefs(MainActivity.this);
                downloadPrefs.putString("current_dict_db","dictionary.db");
                downloadPrefs.putString("current_app_version",VersionUtil.getVersionName());
                String mFileName = "dictionary.db";
                String mFilePath = getDatabasePath(mFileName).getPath();
                DictionaryPaths.fileName = mFileName;
                DictionaryPaths.filePath = mFilePath;
                return true;
            }

        }


        // 2. check if already downloaded
        String newDicName = serverVersion + ".db";
        String newDictPath = getDatabasePath(newDicName).getPath();
        File newDictDb = new File(newDictPath);
        DownloadPrefs prefs = new DownloadPrefs(MainActivity.this);
        if (newDictDb.exists()) {
            if (TextUtils.isEmpty(newDictDb.getName())) {
                return false;
            }
            // This key is written only by downloadDictionary after a successful checksum match, so
            // a file that exists but failed verification has no value here and returns false,
            // leading to a new download.
            String localCheckSum = prefs.getString(newDictDb.getName() + "_check_sum");
            if (TextUtils.isEmpty(localCheckSum)) {
                return false;
            } else {
                if (localCheckSum.equals(serverVersion)) {
                    prefs.putString("current_dict_db",newDictDb.getName());
                    prefs.putString("current_app_version",VersionUtil.getVersionName());
                    String mFileName = newDictDb.getName();
                    String mFilePath = getDatabasePath(mFileName).getPath();
                    DictionaryPaths.fileName = mFileName;
                    DictionaryPaths.filePath = mFilePath;
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Downloads the dictionary into the databases folder as "<version>.db" and switches to it only
     * if the finished file's checksum equals the version string.
     */
    private void downloadDictionary(String url, String v) {
        HashMap<String, String> paramsMap2 = new HashMap<>();
        paramsMap2.put("guid", DeviceIdUtil.getUUID());
        int offlineDownloadType = 0;
        // The type parameter sent with this event is always 0 here.
        paramsMap2.put("type", offlineDownloadType + "");
        EventReporter.getInstance().sendEvent("trans_h_home_request_network_common_ck", paramsMap2);

        String newDicName = v + ".db";
        String newDictPath = getDatabasePath(newDicName).getPath();
        File dictDb = new File(newDictPath);
        dictionaryDownloader = new ProgressDownloader(this, url,
                dictDb, new DownloadListener2() {
            @Override
            public void onFailure2() {
                // no implement
            }

            @Override
            public void onStart(long contentLength) {
                // no impl
            }

            @Override
            public void onProgress(long progress, boolean done) {
                // Work is done only on the final progress call; intermediate progress and the
                // start and failure callbacks do nothing.
                if (done) {
                    Logger.log("offlineDictionaryDownload update: path === " + getDatabasePath(newDicName).getPath(), "MainActivity.java", "update", 992);
                    String checkSum = FileChecksum.computeChecksum(getDatabasePath(newDicName).getPath());
                    Logger.log("offlineDictionaryDownload update: ===下载完成===" + "serverCheckSum : " + v, "MainActivity.java", "update", 995);
                    Logger.log("offlineDictionaryDownload update: ---local===" + " checkSum: " + checkSum, "MainActivity.java", "update", 997);
                    // An empty checksum leaves the file unverified: no checksum key is stored, so
                    // isLocalDbUpToDate will not accept it later.
                    if (TextUtils.isEmpty(checkSum)) {
                        Logger.log("offlineDictionaryDownload return: checkSum is empty", "MainActivity.java", "update", 1003);
                        // 下载完成却无本地校验值
                    } else {
                        // On a match the checksum is stored for isLocalDbUpToDate, the current
                        // dictionary and app version are recorded, DictionaryPaths is pointed at
                        // the new file, and the application reopens the offline dictionary
                        // database.
                        if (checkSum.equals(v)) {
                            // 记录当前词典版本
                            // 切换数据库
                            EventReporter.getInstance().trackSimpleEvent(EventReporter.offlineDictDownloadSucc);
                            DownloadPrefs prefs = new DownloadPrefs(MainActivity.this);
                            prefs.putString(dictDb.getName() + "_check_sum", checkSum);
                            Logger.log("offlineDictionaryDownload update success, we will checkout to offline dict db", "MainActivity.java", "update", 1016);
                            prefs.putString("current_dict_db",dictDb.getName());
                            prefs.putString("current_app_version",VersionUtil.getVersionName());
                            String newFileName = dictDb.getName();
                            DictionaryPaths.fileName = newFileName;
                            DictionaryPaths.filePath = getDatabasePath(newFileName).getPath();
                            MyApplication.getInstance().openOfflineDictDb();
                        } else {
                            // A mismatched file is not switched to and is left without a checksum
                            // key, so the next check downloads it again.
                            Logger.log("offlineDictionaryDownload checkSum != serverCheckSum", "MainActivity.java", "update", 1031);
                        }
                    }
                }
            }
        });
        dictionaryDownloader.download();
    }

    private void updateLastActiveTime() {
        this.lastActiveTime = System.currentTimeMillis();
    }

    /**
     * Shows a centered popup for a screenshot path; tapping it opens PhotoActivity with that
     * image. An empty path shows nothing.
     */
    private void showScreenshotPopup(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Any earlier popup is dismissed first, so at most one is on screen and the field always
        // refers to the latest.
        if (screenshotPopup != null && screenshotPopup.isShowing()) {
            screenshotPopup.dismiss();
        }

        View customView = LayoutInflater.from(MainActivity.this).inflate(R.layout.screenshot_popup, null);
        screenshotPopup = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set alongside outside-touchable and focusable so touches
        // outside the popup and the back key can close it.
        screenshotPopup.setBackgroundDrawable(new BitmapDrawable());
        screenshotPopup.setOutsideTouchable(true);
        screenshotPopup.setFocusable(true);
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenshotPopup.dismiss();
                Intent intent = new Intent(MainActivity.this, PhotoActivity.class);
                intent.putExtra("from", "from_screenshot");
                intent.putExtra("pic", "file://" + path);
                MainActivity.this.startActivity(intent);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.transHPictQuickNoticeCommonCk);
            }
        });
        screenshotPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends home-page exposure events and advances the first-launch counter.
     */
    private void reportHomeExposure() {
        // 首页曝光
        if (FeatureFlags.getInstance().isEnabled()) {
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("page", "home");
            String isLogin = "0";
            String tid = SharedPrefsUtil.getInstance().getString("TID");
            // The user counts as logged in when a TID is stored.
            if (TextUtils.isEmpty(tid)) {
                isLogin = "0";
            } else {
                isLogin = "1";
            }
            params2.put("is_login", isLogin);

            params2.put("exp_name", "fea_exp_category_id");
            int currentSwitch = SharedPrefsUtil.getInstance().getInt("KEY_CLOUD_ABTEST");
            params2.put("switch_status", String.valueOf(currentSwitch));
            int groupId = SharedPrefsUtil.getInstance().getInt("KEY_ADHOC_WORD_KING_GROUP_ID");
            params2.put("group_id", String.valueOf(groupId));
            EventReporter.getInstance().sendEvent("kingofpron_audio_show", params2);
        }

        // Steps 0 to 1 on the first call and 1 to 2 on the second, then stays at 2, so it tells
        // first, second and later launches apart.
        int adhocFreshUser = SharedPrefsUtil.getInstance().getInt("KEY_CLOUD_FIRST_LAUNCH");
        if (0 == adhocFreshUser) {
            SharedPrefsUtil.getInstance().putInt("KEY_CLOUD_FIRST_LAUNCH", 1);
        } else if (1 == adhocFreshUser) {
            SharedPrefsUtil.getInstance().putInt("KEY_CLOUD_FIRST_LAUNCH", 2);
        }

        HashMap<String, String> p = new HashMap<>();
        p.put("GUID", DeviceIdUtil.getUUID());
        // Reports whether notifications are enabled for the app as "1" or "0".
        if (NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled()) {
            p.put("push_permission", "1");
        } else {
            p.put("push_permission", "0");
        }
        EventReporter.getInstance().sendEvent(ReportKeys.permissionRequestOpen, p);
    }

    /**
     * Styles a tab's custom view as selected or not; tabs without a custom view are left
     * unchanged.
     */
    private void selectTab(TabLayout.Tab tab, boolean selected) {
        View tv1Layout = tab.getCustomView();
        if (null == tv1Layout) {
            return;
        }
        TabViewHolder holder = new TabViewHolder(tv1Layout);
        holder.setSelectedState(selected);
    }

    /**
     * Shows a guide dialog with an image, title, text and button; the close icon only dismisses
     * it, while the button dismisses it and then runs the given listener, if any.
     */
    private void showGuideDialog(String title, String desc, int icon,
                                 View.OnClickListener runnable, String btnText) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View guideView = inflater.inflate(R.layout.guide_learn_dialog_layout, null);
        ImageView guideImg = (ImageView) guideView.findViewById(R.id.guideImg);
        guideImg.setImageResource(icon);
        ((TextView) guideView.findViewById(R.id.title)).setText(title);
        TextView okText = (TextView) guideView.findViewById(R.id.okText);
        okText.setText(btnText);
        ((TextView) guideView.findViewById(R.id.desc)).setText(desc);
        guideView.findViewById(R.id.deleteIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideDialog != null) {
                    guideDialog.dismiss();
                }
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideDialog != null) {
                    guideDialog.dismiss();
                }
                if (runnable != null) {
                    runnable.onClick(v);
                }
            }
        });
        // Each call replaces guideDialog, so the close handlers act on the most recently shown
        // dialog.
        guideDialog = new LockedDialog(this, guideView);
        guideDialog.show();
    }

    /**
     * Styles the chosen tab, refreshes the adapter and scrolls the pager to the matching page; the
     * previous tab is restyled in onTabUnselected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.selectTab(tab, true);
        int position = tab.getPosition();
        pagerAdapter.refresh();
        this.viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onError() {
        // no implementation
    }

    /**
     * Each call resets the resources' configuration to defaults from Configuration.setToDefaults,
     * so values such as font scale are the defaults rather than the user's system settings.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Returns the env field, which starts as an empty string.
     */
    public String getEnv() {
        return env;
    }

    @Override
    public void onUpgradeAvailable(Activity activity, final UpgradeContent content) {


    }

    /**
     * Records that no newer app version is available.
     */
    @Override
    public void onNoUpdate() {
        SharedPrefsUtil.getInstance().putBoolean("KEY_HAS_NEW_VERSION", false);
    }

    /**
     * Resets the bottom talk view through the UI manager when the cloud bubble is cleared.
     */
    @Override
    public void onCloudBubbleClear() {
        MainActivityUIMgr.getInstance().resetBottomTalkView();
    }

    /**
     * Results carrying this activity's own request code stop here; all others go to the share
     * listener, and any exception it throws is swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != this.requestCode) {
            try {
                TencentShareListener.getInstance().onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }

    }

    /**
     * The avatar opens the profile center after reporting a click event; the debug entry opens the
     * debug web page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        switch (id) {
            case R.id.avatarView:
                BeaconUtil.report2("e#main#homepage#click", null);
                intent = new Intent();
                intent.setClass(MainActivity.this, ProfileCenterActivity.class);
                MainActivity.this.startActivity(intent);
                break;
            case R.id.debugEntryView:
                intent = new Intent();
                intent.setClass(MainActivity.this, DebugWebActivity.class);
                startActivity(intent);
                break;
            default:
                // no impl
        }
    }

    /**
     * The call order matters: views exist before tabs, tabs before listeners, and the launch
     * intent is handled once the tab bar exists. The privacy check comes near the end, and it
     * alone starts the consent-dependent services.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy.
        ListenerRegistry.getInstance().addListener(this);
        reportHomeExposure();
        this.initView();
        this.initTabs();
        this.bindListeners();
        this.registerWhiteListReceiver();
        readUid();
        fetchTimbres();
        MainActivityUIMgr.getInstance().setActivity(this);
        // Registered under the main key and attached, so popTop, clearStack and unregister calls
        // elsewhere in this class act on a known stack.
        ActivityStack.getInstance().register(ActivityStack.MAIN_KEY, this);
        ActivityStack.getInstance().attach(ActivityStack.MAIN_KEY, this);
        RecordAudio.getInstance();
        this.schemeHandler = IntentHandler.getInstance();
        // The launch intent goes through the scheme handler here; later intents arrive in
        // onNewIntent.
        schemeHandler.handleIntent(this, getIntent());
        checkDictionary();
        FavDBUtil.syncFavDBFromGDToRealm();
        fetchEngineConfig();
        new UpgradeChecker(MainActivity.this, this).checkUpdate();
        initHandler();
        fetchRedPoint();
        // Clears this flag on every creation of the home screen.
        SharedPrefsUtil.getInstance().putBoolean("FREE_FLOW_EVER_SHOW", false);
        showPrivacyDialog();
        BeaconUtil.report2("e#app_start_page#app_start#exposure", null);
        BeaconUtil.report2("e#main#all#exposure", null);
    }

    /**
     * Sends an exit event whose live_duration is the current time stored in
     * UsageCounters.errorCount minus UsageCounters.totalCount, then unregisters the receiver, the
     * stack entry and the listener added in onCreate.
     */
    @Override
    public void onDestroy() {
        UsageCounters.errorCount = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("live_duration", String.valueOf(UsageCounters.errorCount - UsageCounters.totalCount));
        EventReporter.getInstance().sendEvent("app_exit", map);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(whiteListReceiver);
        Logger.log("onDestroy", "MainActivity.java", "onDestroy", 1158);
        super.onDestroy();
        ActivityStack.getInstance().unregister(ActivityStack.MAIN_KEY);
        ListenerRegistry.getInstance().removeListener(this);
    }

    /**
     * Back needs two presses within 2000 ms to leave: a press at time t shows a toast and stores
     * t, and a second press at t+1500 pops the top of the activity stack, while one at t+2500
     * shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long passTime = System.currentTimeMillis() - lastBackPressTime;
                if (passTime > 2000) {
                    ToastUtils.getInstance().showToast(getString(R.string.tap_back_tips));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    ActivityStack.getInstance().popTop();
                }
                // Returning true consumes every back press, so the default back handling never
                // runs for this key.
                return true;
            default:
                // do nothing
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles intents delivered to the running activity. Scheme intents are consumed by the
     * handler first; otherwise one of three extras is acted on, checked in this order: dubbingId,
     * then detailID, then navigateToTab.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        Logger.log("onNewIntent", "MainActivity.java", "onNewIntent", 1082);
        super.onNewIntent(intent);
        if (this.schemeHandler.handleIntent(this, intent)) {
            // scheme intent
            return;
        }
        Bundle bundle = null;
        try {
            bundle = intent.getExtras();
        } catch (Exception e) {
            // do nothing
        }
        // 通知栏过来的
        if (null == bundle) {
            return;
        }
        try {
            if (bundle.containsKey("dubbingId")) {
                Logger.log("onNewIntent, contain dubbingId", "MainActivity.java", "onNewIntent", 1100);
                String id = bundle.getString("dubbingId");
                // The activity stack is cleared and the dubbing entry unregistered before the new
                // dubbing screen starts.
                ActivityStack.getInstance().clearStack();
                ActivityStack.getInstance().unregister(ActivityStack.DUB_KEY);
                Intent i = new Intent(MainActivity.this, VideoDubActivity.class);
                int activityId = -1;
                try {
                    // A non-numeric id such as "abc" leaves the activity id at -1; "42" gives 42.
                    activityId = Integer.valueOf(id);
                } catch (Exception e) {
                    // no impl
                }

                i.putExtra("DUB_ACTIVITY_ID", activityId);
                startActivity(i);
            } else if (bundle.containsKey("detailID")) {
                String id = bundle.getString("detailID");
                ActivityStack.getInstance().clearStack();
                Intent i = new Intent(MainActivity.this, AppDictionaryDetailsActivity.class);
                // The detail page URL is built from the id by RequestData and opened without a
                // search bar.
                String url = RequestData.getDictDetailUrl(id);
                Bundle extras = new Bundle();
                extras.putString("url", url);
                extras.putString("title", getString(R.string.kingOfPron));
                extras.putBoolean("showSearchBar", false);
                i.putExtras(extras);
                startActivity(i);
            } else if (bundle.containsKey("navigateToTab")) { // 外部打开app，指定了导航到主tab的某个子tab
                String tabName = bundle.getString("navigateToTab");
                // 找到所有主tab里对应的子tab，进行动态切换
                int childTabCount = tabLayout.getTabCount();
                if ("shortvideo".equals(tabName)) {
                    if (childTabCount >= 2) {
                        TabLayout.Tab tab = tabLayout.getTabAt(1);
                        // Calling onTabSelected directly styles the tab and moves the pager;
                        // onPageSelected then selects the tab in the tab bar.
                        this.onTabSelected(tab);
                    }
                } else if ("minivideo".equals(tabName)) {
                    if (childTabCount >= 3) {
                        TabLayout.Tab tab = tabLayout.getTabAt(2);
                        this.onTabSelected(tab);
                    } else if (childTabCount == 2) {
                        TabLayout.Tab tab = tabLayout.getTabAt(1);
                        this.onTabSelected(tab);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while routing the extras is printed and otherwise ignored.
            e.printStackTrace();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the tab bar in step with swipes, reports which kind of tab is shown, and shows a
     * one-time guide dialog for the practice and learn tabs.
     */
    @Override
    public void onPageSelected(int position) {
        TabLayout.Tab tab = this.tabLayout.getTabAt(position);
        if (tab == null) {
            return;
        }
        // Selecting the tab fires onTabSelected, which asks the pager for the page it is already
        // on.
        tab.select();
        // 1 练口语 2 学知识 3 k12
        int type = 0;

        // The page position indexes fragmentList directly, so the list must match the adapter's
        // order and size.
        Fragment f = fragmentList.get(position);
        if (f instanceof TranslateTabFragment) {
            // Fragment types map to 0 translate, 1 practice, 2 learn, 3 K12; any other type keeps
            // 0.
            type = 0;
        } else if (f instanceof PracticeSpeakingFragment) {
            type = 1;
        } else if (f instanceof LearnFragment) {
            type = 2;
        } else if (f instanceof K12ClassesFragment) {
            type = 3;
        }
        String tabName = "";
        switch (type) {
            case 0:
                tabName = "trans_tab";
                break;
            case 1:
                tabName = "listen_oral_tab";
                break;
            case 2:
                tabName = "easy_learn_tab";
                break;
            case 3:
                tabName = "k12_tab";
            default:
                break;
        }
        EventReporter.getInstance().trackPageShow(tabName);
        if (type == 1) {
            // The flag is set before the dialog is shown, so the guide appears only once even if
            // the user leaves without tapping it.
            if (!SharedPrefsUtil.getInstance().getBoolean("KEY_VIDEO_GUIDE_PRACTICE")) {
                SharedPrefsUtil.getInstance().putBoolean("KEY_VIDEO_GUIDE_PRACTICE", true);
                showGuideDialog("欢迎体验「练听说」",
                        "精选 英美剧电影 / TED演讲 等内容，\n提供 听力 / 口语 两种模式，\n刷视频，轻松学英语",
                        R.drawable.img_guide_t2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        },
                        "开始学习");
            }
        } else if (type == 2) {
            if (!SharedPrefsUtil.getInstance().getBoolean("KEY_VIDEO_GUIDE_PLAY")) {
                SharedPrefsUtil.getInstance().putBoolean("KEY_VIDEO_GUIDE_PLAY", true);
                showGuideDialog("欢迎体验「看世界」",
                        "海内外语言大咖，每天1分钟小视频，带你涨点外语小知识。",
                        R.drawable.img_guide_t3, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        },
                        "开始看看");
            }
        }
    }

    /**
     * Marks the screen as not resumed, stops any TTS recitation, drops every pending callback and
     * message on uiHandler (a null token matches all of them) and closes the screenshot popup.
     */
    @Override
    protected void onPause() {
        Logger.log("onPause", "MainActivity.java", "onPause", 1047);
        super.onPause();
        isResumed = false;
        TtsReciteManager.getInstance().stopRecite();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (screenshotPopup != null && screenshotPopup.isShowing()) {
            screenshotPopup.dismiss();
        }
    }

    /**
     * Closes the permission explanation dialog once the system permission result arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissDialog();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Marks the screen as resumed and refreshes lastActiveTime. The log flag is cleared once the
     * user has agreed, so it stays off from then on.
     */
    @Override
    protected void onResume() {
        Logger.log("onResume", "MainActivity.java", "onResume", 1062);
        super.onResume();
        isResumed = true;
        updateLastActiveTime();
        if (MyApplication.isUserAgreed && MyApplication.isLogEnabled) {
            MyApplication.isLogEnabled = false;
        }
    }

    /**
     * Reloads the avatar on each start so a login or logout made on another screen is shown when
     * returning. A stored avatar URL is loaded only when a TID shows a logged-in user; otherwise
     * the placeholder is used.
     */
    @Override
    protected void onStart() {
        Logger.log("onStart：" + DeviceIdUtil.getUUID(), "MainActivity.java", "onStart", 852);
        super.onStart();
        String avatar = SharedPrefsUtil.getInstance().getString("QT_AVATAR");
        String tid = SharedPrefsUtil.getInstance().getString("TID");
        if (!TextUtils.isEmpty(tid)) {
            if (!TextUtils.isEmpty(avatar)) {
                Logger.log("avatar: " + avatar, "MainActivity.java", "onStart", 859);
                // Glide is given the application context, so the request is tied to the
                // application's lifetime rather than to this activity's.
                Glide.with(getApplicationContext())
                        .load(avatar)
                        .asBitmap()
                        .placeholder(R.drawable.head_placeholder)
                        .into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.head_placeholder);
            }
        } else {
            avatarView.setImageResource(R.drawable.head_placeholder);
        }
    }

    @Override
    protected void onStop() {
        Logger.log("onStop", "MainActivity.java", "onStop", 871);
        super.onStop();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Restores the normal style on the tab that lost selection.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        selectTab(tab, false);
    }

    /**
     * Inner class so that onReceive can call readUid on this activity; any broadcast of
     * INTENT_ACTION through LocalBroadcastManager refreshes the stored uid.
     */
    private class WhiteListReceiver extends BroadcastReceiver {
        public static final String INTENT_ACTION = "WhiteList";

        @Override
        public void onReceive(Context context, Intent intent) {
            readUid();
        }
    }

    /**
     * Wraps a tab's custom view; a new holder is made on each use, so it holds no state beyond the
     * two looked-up views.
     */
    private class TabViewHolder {
        private TextView titleView;
        private View indicatorView;

        public TabViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.tv_sub_title);
            indicatorView = rootView.findViewById(R.id.ic_indicator);
        }

        /**
         * Selected tabs get 20sp bold text and a visible indicator; others get 16sp normal text.
         * INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout does not
         * shift when selection changes.
         */
        public void setSelectedState(boolean isSelected) {
            titleView.setSelected(isSelected);
            if (isSelected) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                indicatorView.setVisibility(View.INVISIBLE);
            }
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    /**
     * Clickable text span that opens its URL in RawWebViewActivity with the given title as the
     * page text.
     */
    class LinkSpan extends ClickableSpan {
        private String url;
        private String title;

        public LinkSpan(String url0, String title0) {
            url = url0;
            title = title0;
        }

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent();
            intent.setClass(MainActivity.this, RawWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("textStr", title);
            intent.putExtras(bundle);
            MainActivity.this.startActivity(intent);
        }

        /**
         * Replaces the ClickableSpan default without calling super, so neither underline nor link
         * color is applied; color comes from the ForegroundColorSpan set over the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
