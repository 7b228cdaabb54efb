/*
 * Watches activity lifecycle events to tell when the whole app moves between foreground and
 * background, and runs refresh or shutdown work on each change. While the main activity is on the
 * activity stack, each resume or pause reposts a check 500 ms out, and a pause also schedules a
 * socket close 60 seconds out that a later resume removes. The check compares the cached
 * isForeground flag with a fresh query. A background-to-foreground change refreshes config,
 * caches, sockets and the session, and any check that finds the app in background records an exit
 * event, stops timers, playback and recording, and requests garbage collection.
 */
package com.qb.qtranslator.qutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;

import java.io.IOException;
import java.util.HashMap;

import stack.ActivityStack;
import app.record.AudioRecorderFacade;
import app.cloud.CloudConfigMgr;
import cloudactivity.ActivityBubbleFetcher;
import app.config2.CloudConfigLoader;
import app.config2.K12ConfigLoader;
import app.baas.DeviceInfo2;
import feature.FeatureFlags;
import logging.Logger;
import app.message.EditorMessageSender;
import translate2.SharedHolder;
import translate2.UsageCounters;
import tts.TtsReciteManager;
import tabs.TabFragmentRegistry;
import foreground.ForegroundUtil;
import obridex.RequestParams;
import obridex.ObridexCallback;
import obridex.ObridexRequest;
import app.evrenix.EvreNixManager;

public class AppForegroundWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance; register does nothing until it is set.
     */
    private static AppForegroundWatcher instance;
    /**
     * Starts true, so a check that finds the app in foreground changes nothing until an earlier
     * check has seen it in background.
     */
    private boolean isForeground = true;
    /**
     * Set on each background check; the next foreground check compares it with the current time to
     * decide whether the session id is renewed.
     */
    private long lastBackgroundTime = 0;
    private final long backgroundTimeoutMs = 600 * 1000;

    /**
     * Held in a field so the same object can be passed to removeCallbacks before each new posting.
     */
    private class ForegroundCheckTask implements Runnable {
        @Override
        public void run() {
            checkForegroundStatus();
        }
    }
    private ForegroundCheckTask foregroundCheckTask = new ForegroundCheckTask();
    /**
     * Posted 60 seconds after a pause of the main activity; a resume removes it from the UI
     * handler's queue, so the socket stays open across short pauses.
     */
    private Runnable backgroundTask = new Runnable() {
        @Override
        public void run() {
            AsyncSocketUtil.getInstance().closeWebSocket();
        }
    };

    private AppForegroundWatcher() {
    }

    /**
     * Runs 500 ms after a resume or pause of the main activity.
     */
    private void checkForegroundStatus() {
        boolean isFore = isAppForeground();
        // Taken only when the previous check saw background and this one sees foreground.
        if (!isForeground && isFore) {
            Logger.log("from background to foreground", "ForegroundChangeReceiver.java", "checkForegroundStatusImpl", 173);
            isForeground = isAppForeground();
            TimeUtil.restartTimer();
            fetchConfig();
            fetchWordsWinnerInfo();
            syncPendingData();
            refreshCache();
            onAppForeground();
            new CloudConfigLoader().fetchCloudConfig();
            new K12ConfigLoader().fetchK12Config();
            CloudConfigMgr.requestConfig("", null);
            // 在后台超过60秒后回到前台，刷新session
            if (System.currentTimeMillis() - lastBackgroundTime >= 60 * 1000) {
                EventReporter.getInstance().refreshSessionId();
            }
            // Marks the start of this foreground stretch; the background branch subtracts it to
            // get the live duration.
            UsageCounters.totalCount = System.currentTimeMillis();

            // Network type code is "1" on WIFI and "2" for any other type name.
            String netType = "WIFI".equals(NetworkUtil2.getNetTypeName()) ? "1" : "2";
            DeviceInfo2.getInstance().setNetType(netType);
            return;
        }

        // Reached when there was no background-to-foreground change; it stores the current state
        // and stops here if the app is in foreground.
        isForeground = isAppForeground();
        if (isForeground) {
            return;
        }
        // Runs on each check that finds the app in background, not only the first. Example:
        // totalCount 1,000,000 and errorCount 1,300,000 give live_duration "300000" ms.
        UsageCounters.errorCount = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("live_duration", String.valueOf(UsageCounters.errorCount - UsageCounters.totalCount));
        EventReporter.getInstance().trackEvent("app_exit", map);
        Logger.log("from foreground to background", "ForegroundChangeReceiver.java", "checkForegroundStatusImpl", 213);
        lastBackgroundTime = System.currentTimeMillis();

        // Pauses timing, speech and recording while the app is hidden, then requests finalization
        // and a collection.
        TimeUtil.stopTimer();
        TtsReciteManager.getInstance().stopRecite();
        AudioRecorderFacade.getInstance().stopRecord();
        System.runFinalization();
        System.gc();

    }

    private void syncPendingData() {
        ActivityBubbleFetcher fetcher = new ActivityBubbleFetcher(TabFragmentRegistry.getInstance().getMainPage());
        fetcher.fetchActivities();
    }


    /**
     * Sends a config request carrying the app version number as cVer; neither callback acts on the
     * result.
     */
    private void fetchConfig() {
        ObridexCallback callback = new ObridexCallback() {
            @Override
            public void onSuccess(int businessCode, String data) {
                TextUtils.isEmpty(data);
            }
            @Override
            public void onFailure(IOException e) {
            }
        };
        ObridexRequest request = new ObridexRequest(callback);
        RequestParams params = new RequestParams();
        params.setcVer(VersionUtil.getAppVersionNumber());
        request.getConfig(params);
    }

    private void fetchWordsWinnerInfo() {
        // Refreshes only when the feature flag is on and more than 600,000 ms (ten minutes) have
        // passed since the stored fetch time; this method does not update that time.
        if (!FeatureFlags.getInstance().isEvreNixEnabled()) {
            return;
        }
        long lastFetchTime = SharedPrefsUtil.getInstance().getLong2("KEY_WORD_WINNER_LAST_FETCH");
        if ((System.currentTimeMillis() - lastFetchTime) > 600 * 1000) {
            Logger.log("wordking====switch to foreground====", "ForegroundChangeReceiver.java", "fetchWordsWinnerInfo", 284);
            EvreNixManager.getInstance().refreshWinners(MainActivityUIMgr.getInstance().getEntityList(), TabFragmentRegistry.getInstance().getMainPage());
        }
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized AppForegroundWatcher getInstance() {
        if (instance == null) {
            instance = new AppForegroundWatcher();
        }
        return instance;
    }

    private void refreshCache() {
        SharedHolder.getInstance().reset();
    }

    private void onAppForeground() {
        AsyncSocketUtil.getInstance().resetReconnectCount();
    }

    /**
     * Registers the shared instance, not necessarily this object, and does nothing if getInstance
     * has not yet created it.
     */
    public void register(Application application) {
        if (instance == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(instance);
    }

    /**
     * Queries the live state through the application instance rather than reading the cached flag.
     */
    public boolean isAppForeground() {
        return ForegroundUtil.isAppForeground(MyApplication.getInstance());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Without the main activity on the stack, the resume is ignored.
        if (ActivityStack.getInstance().contains(ActivityStack.MAIN_ACTIVITY)) {
            // Opens the socket, replaces any queued check with a fresh one 500 ms out, and cancels
            // the pending socket close.
            AsyncSocketUtil.getInstance().initWebSocket();

            MainActivityUIMgr.getInstance().getUiHandler().removeCallbacks(foregroundCheckTask);
            EditorMessageSender.getInstance().postTaskDelayed(foregroundCheckTask, 500);

            MainActivityUIMgr.getInstance().getUiHandler().removeCallbacks(backgroundTask);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Queues a check 500 ms out and restarts the 60-second countdown to closing the socket,
        // removing earlier postings of both first.
        if (ActivityStack.getInstance().contains(ActivityStack.MAIN_ACTIVITY)) {
            MainActivityUIMgr.getInstance().getUiHandler().removeCallbacks(foregroundCheckTask);
            EditorMessageSender.getInstance().postTaskDelayed(foregroundCheckTask, 500);

            MainActivityUIMgr.getInstance().getUiHandler().removeCallbacks(backgroundTask);
            EditorMessageSender.getInstance().postTaskDelayed(backgroundTask, 60*1000);
        }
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

}
