/*
 * Application subclass that sets up process-wide services at startup and exposes the instance,
 * system services, the resumed activity and the dictionary helper. onCreate registers the activity
 * stack and logging and stores instance. When privacy consent is stored, it stops unless it is
 * running in the process named after the package. It then sets up channel data, crash reporting,
 * Parse, a connectivity receiver, activity tracking, dictionary paths, Realm and device info. It
 * also starts two threads: one copies and opens the dictionary database, and one records the clock
 * offset and then loads the cloud configs.
 */
package com.qb.qtranslator;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import app.baas.DeviceInfo2;
import app.channel.ChannelUtil;
import app.config2.CloudConfigLoader;
import app.config2.K12ConfigLoader;
import app.dictionary.DictCipherDbHelper;
import app.download.DownloadPrefs;
import app.easteregg.EasterEggManager;

import com.parse.Parse;
import com.qb.qtranslator.base.log.LoggerInitializer;
import com.qb.qtranslator.business.offline.NetWorkSwitchTips;
import com.qb.qtranslator.common.netutil.netstate.NetWorkStateReceiver;
import com.qb.qtranslator.qutil.CrashHandler;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;
import com.tencent.wemeet.sdk.appcommon.ServiceLogger;
import com.tencent.wemeet.sdk.base.ActivityStackProvider;
import com.tencent.wemeet.sdk.util.log.LoggerWrapper;

import activitystack.ActivityStackManager;
import dictionary.DictionaryPaths;
import domain.CrashReporter;
import feature.FeatureFlags;
import io.realm.Realm;
import logging.Logger;
import netstate.NetStateListener;
import storage.StoragePaths;
import androidx.multidex.MultiDex;
import translate2.SharedHolder;
import translate2.UsageCounters;
import obridex.ObridexUrls;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyApplication extends Application {
    public static boolean isDebugMode;
    public static Set<String> pendingNames = new HashSet<>();
    public static boolean isUserAgreed = false;
    public static boolean isLogEnabled = false;
    /** Whether video voting is open; off unless a setting turns it on. */
    public static boolean voteEnabled = false;
    private static String logTag = "QTranslatorAndroid.MyApplication";
    /**
     * Assigned in onCreate, so getInstance, getContext and the static service getters return null
     * before that.
     */
    private static MyApplication instance = null;
    /**
     * Weak reference to the resumed activity, so tracking it does not keep a finished activity
     * alive; the lifecycle callbacks and setCurrentActivity replace it.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Filled only as a side effect of isDictDbReady, which getDictDbName calls before reading it.
     */
    private String dictDbName;
    private NetWorkStateReceiver netStateReceiver;
    /**
     * Created in onCreate before the init thread starts; openOfflineDictDb replaces it with a new
     * instance.
     */
    private DictCipherDbHelper dictionaryHelper = null;

    /**
     * Runs on the network-time thread after the time check, whether the check succeeded or failed.
     */
    private void initSdks() {
        EasterEggManager.getInstance().loadEasterEggs();
        final CloudConfigLoader loader = new CloudConfigLoader();
        loader.fetchCloudConfig();
        K12ConfigLoader k12ConfigLoader = new K12ConfigLoader();
        k12ConfigLoader.fetchK12Config();
    }

    /**
     * Returns null when called before onCreate has set instance.
     */
    public static ConnectivityManager getConnectivityManager() {
        Context context = instance;
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns the downloaded database name only when isDictDbReady passes; otherwise it returns
     * the bundled name dictionary.db.
     */
    private String getDictDbName() {
        if (isDictDbReady()) {
            return dictDbName;
        } else {
            return "dictionary.db";
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Matches this process's pid against the running processes. It returns null when the list is
     * null, when no entry matches, or when the matching name is null.
     */
    private String getCurrentProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        if (processList == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (info.pid == android.os.Process.myPid()) {
                String name = info.processName;
                if (name != null) return name;
            }
        }
        return null;
    }

    public static WindowManager getWindowManager() {
        Context context = instance;
        if (context == null) {
            return null;
        }
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private void initActivityStack() {
        // The provider's finishAll only logs; it closes no activities.
        ActivityStackManager.INSTANCE.register(this, new ActivityStackProvider() {
            @Override
            public void finishAll() {
                Logger.log("finishAll: ", "MyApplication.java", "finishAll", 158);
            }
        });
    }

    private void initAnalytics() {
        FeatureFlags.getInstance().setMode(0);
    }

    private void initCrashReporter() {
        CrashReporter.init();
    }

    private void initAbTestGroup() {
        // Must run after instance is set in onCreate, because it reads the channel through
        // getInstance.
        String channel = ChannelUtil.getChannel(MyApplication.getInstance()).getChannelId();
        // Only this one channel ID gets group 3 written to preferences; every other channel leaves
        // the key untouched.
        if ("10034941".equals(channel)) {
            SharedPrefsUtil.getInstance().putInt("KEY_ADHOC_WORD_KING_GROUP_ID", 3);
        }
    }

    /**
     * 初始化local db相关信息
     */
    private void initLocalDbInfo() {
        // Sets the shared dictionary name and absolute path that DictionaryInitTask later deletes
        // and creates.
        DictionaryPaths.fileName = getDictDbName();
        DictionaryPaths.filePath = getDatabasePath(DictionaryPaths.fileName).getPath();

        Logger.log("====db name===" + DictionaryPaths.fileName, "MyApplication.java", "initLocalDBInfo", 149);
        Logger.log("====db path===" + DictionaryPaths.filePath, "MyApplication.java", "initLocalDBInfo", 150);
    }

    private void initLog() {
        String dir = StoragePaths.INSTANCE.getLogDir(this).getPath();
        LoggerInitializer.INSTANCE.initLog(dir, "qbmp");
        LoggerWrapper.INSTANCE.setLogger(new ServiceLogger());
        Logger.log("init wmp Log Success !!", "MyApplication.java", "initLog", 167);
    }

    private boolean isDictDbReady() {
        DownloadPrefs dp = new DownloadPrefs(this);
        // A version mismatch means the recorded database came from another build. If the stored
        // version differs from the installed version name, the downloaded database is ignored and
        // the bundled name is used.
        if (!dp.getString("current_app_version").equals(VersionUtil.getVersionNameFromContext(this))) {
            return false;
        }
        dictDbName = dp.getString("current_dict_db");
        // An empty name is treated like a missing database. Otherwise the file must exist in the
        // app's database directory.
        if (TextUtils.isEmpty(dictDbName)) {
            return false;
        } else {
            File file = getDatabasePath(dictDbName);
            return file.exists();
        }
    }

    /**
     * 检测正确时间
     */
    private void checkNetworkTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local time is read before the request, so the stored offset also
                    // includes the request latency.
                    long systemTime = System.currentTimeMillis();
                    // The clock host is a setting, so runs on this machine can point it elsewhere.
                    URL url = new URL(System.getProperty("qtranslator.networkTimeUrl", "https://www.qq.com"));
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    // Reads the server's Date header, in milliseconds.
                    long networkTime = uc.getDate();
                    if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }
                    // Stores only non-zero offsets. If the server is 1500 ms ahead, 1500 is saved;
                    // if the clocks are equal, the key keeps any earlier value.
                    if (networkTime - systemTime != 0) {
                        SharedPrefsUtil.getInstance().putLong("KEY_BAAS_TIME_INTERVAL", networkTime - systemTime);
                    }
                    // initSdks runs on both the success and the exception path, so configs load
                    // even when the time request fails.
                    initSdks();
                } catch (Exception e) {
                    initSdks();
                }
            }
        }).start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files here so their classes can load before onCreate runs.
        MultiDex.install(base);
    }

    public Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity.get();
        } else {
            return null;
        }
    }

    public DictCipherDbHelper getDictionaryHelper() {
        return dictionaryHelper;
    }

    /**
     * Resets SharedHolder, then reports the cloud switch status and the group ID from preferences
     * as a startup event.
     */
    public void reportAbTestStartup() {
        SharedHolder.getInstance().reset();
        HashMap<String, String> map = new HashMap<>();
        map.put("fea_name", "kingofpron");
        map.put("exp_name", "fea_exp_category_id");
        map.put("switch_status", String.valueOf(SharedPrefsUtil.getInstance().getIntOrDefault("KEY_CLOUD_ABTEST")));
        map.put("group_id", String.valueOf(SharedPrefsUtil.getInstance().getIntOrDefault("KEY_ADHOC_WORD_KING_GROUP_ID")));
        EventReporter.getInstance().report("ab_exp_devi_startups", map, 3);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initActivityStack();
        initLog();

        // initActivityStack and initLog run before this assignment, so they must not depend on
        // getInstance.
        instance = this;

        boolean isAgreePrivacy = SharedPrefsUtil.getInstance().getBoolean("KEY_PRIVACY_AGREE_V2");

        // 已同意隐私协议时，只在主进程继续初始化
        if (isAgreePrivacy){
            String currentProcessName = getCurrentProcessName(instance);
            // Only consenting installs skip secondary processes. Without consent, initialization
            // continues in every process, including one named after the package with a suffix.
            if (null == currentProcessName || !currentProcessName.equals(instance.getPackageName())) {
                return;
            }
        }

        initAbTestGroup();
        initCrashReporter();
        ChannelUtil.getChannel(this);

        String api_url2 = ObridexUrls.getApiUrl();
        // Parse is configured with the application ID and server URL taken from ObridexUrls.
        Parse.Configuration parseConfiguration = new Parse.Configuration.Builder(this).applicationId(ObridexUrls.apiPath).server(api_url2).build();
        Parse.initialize(parseConfiguration);

        //检测网络切换状态
        netStateReceiver = new NetWorkStateReceiver(new NetStateListener() {
            @Override
            public void onNetStateChanged(boolean isWiFi, boolean isDataNetWork) {
                // Only a switch to mobile data without Wi-Fi shows the tip, which asks whether to
                // pause the running engine download.
                if (!isWiFi && isDataNetWork) {
                    // currentActivity is null between a pause and the next resume, so the tip is
                    // shown only while an activity is resumed.
                    if (currentActivity != null) {
                        Logger.log("NetWorkState===current activity with dialog===" + currentActivity.get().toString(), "MyApplication.java", "onWiFiAndDataNetWorkState", 246);
                        NetWorkSwitchTips netWorkSwitchTips = new NetWorkSwitchTips(currentActivity.get());
                        netWorkSwitchTips.showNetworkSwitchTips();
                    } else {
                        Logger.log("NetWorkState===current activity without dialog===", "MyApplication.java", "onWiFiAndDataNetWorkState", 249);
                    }
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver hears the connectivity-change broadcast, and it stays registered because no
        // unregister call follows.
        registerReceiver(netStateReceiver, intentFilter);


        // The first lifecycle callback sets currentActivity on resume and clears it on pause, so
        // it tracks only the foreground activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<Activity>(activity);
                Logger.log("NetWorkState===onResumed", "MyApplication.java", "onActivityResumed", 272);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                currentActivity = null;
                Logger.log("NetWorkState===onPause", "MyApplication.java", "onActivityPaused", 279);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Must precede the init thread, because DictionaryInitTask reads DictionaryPaths.filePath.
        initLocalDbInfo();
        CrashHandler.getInstance().init(this);
        // The helper exists before the thread starts, because the task calls createDataBase and
        // openDataBase on it.
        dictionaryHelper = new DictCipherDbHelper(this);

        new Thread(new DictionaryInitTask()).start();

        Realm.init(this);

        // The second callback also sets currentActivity on resume, but it never clears it.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });

        //记录网络时间与本地时间的差值
        checkNetworkTime();

        //abtest打点
        reportAbTestStartup();

        // Stores the startup time in milliseconds.
        UsageCounters.totalCount = System.currentTimeMillis();

        String uid = SharedPrefsUtil.getInstance().getString2("QT_UID");
        // The network type is coded as 1 for WIFI and 2 for anything else.
        String netType = "WIFI".equals(NetworkUtil2.getNetworkType()) ? "1" : "2";
        // 同意隐私协议时才设置设备相关参数
        if (isAgreePrivacy){
            // With consent, the model, OS version and GUID are sent as well; without it, only the
            // network type, app version and uid.
            DeviceInfo2.getInstance().setDeviceType(com.qb.qtranslator.qutil.DeviceInfo2.getModel()).setOsVersion(com.qb.qtranslator.qutil.DeviceInfo2.getOsVersion()).setNetType(netType).setAppVersion(VersionUtil.getVersionName()).setGuid(DeviceIdUtil.getUUID()).setUid(uid);
        } else {
            DeviceInfo2.getInstance().setNetType(netType).setAppVersion(VersionUtil.getVersionName()).setUid(uid);
        }

        initAnalytics();
    }

    /**
     * 内存不够的时候才调用
     */
    @Override
    public void onLowMemory() {
        // System.gc() is only a request; the runtime may ignore it.
        super.onLowMemory();

        // 触发gc
        System.gc();
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    /**
     * Replaces the helper with a fresh instance and opens it; any failure is logged and not
     * thrown.
     */
    public void openOfflineDictDb() {
        dictionaryHelper = new DictCipherDbHelper(this);
        try {
            dictionaryHelper.openDataBase();
        } catch (Exception e) {
            Logger.log("DictionaryInitThread Error openDataBase" + e.toString(), "MyApplication.java", "onUpdateOfflineDictDBSuccess", 141);
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Background step that resets the dictionary database when its stored schema version differs
     * from 5, then creates it and opens it.
     */
    private class DictionaryInitTask implements Runnable {
        @Override
        public void run() {
            try {
                int version = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_DICTIONARY_LOCAL_DB_VERSION");
                // For a stored version of 4 or the default, the file at filePath is deleted before
                // createDataBase; for 5 it is kept.
                if (version != 5) {
                    FileUtil.deleteFile(DictionaryPaths.filePath);
                    Logger.log("delete last local dictionary cipher db file, last version is " + version, "MyApplication.java", "run", 99);
                }

                // A copy failure is only logged, and opening is still attempted in the next block.
                dictionaryHelper.createDataBase();
            } catch (IOException ioe) {
                Logger.log("DictionaryInitThread Error copying database", "MyApplication.java", "run", 103);
            }

            try {
                // Only SQLException is caught here; other runtime errors end the thread.
                dictionaryHelper.openDataBase();
            } catch (SQLException sqle) {
                Logger.log("DictionaryInitThread Error openDataBase" + sqle.toString(), "MyApplication.java", "run", 109);
            }
        }
    }
}
