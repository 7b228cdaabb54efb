/*
 * Launch page that decides where the app opens, and on most paths finishes itself. onCreate first
 * handles push links whose host is com.xg.push, opening an accepted launchUrl through UrlOpener.
 * Next it blanks the stored account keys once, then asks checkFirstLaunch whether the guide
 * animation was started instead of the main page. Otherwise it routes notification action codes
 * and ACTION_VIEW deep links (group, dubbing, dict, flutter) to MainActivity with extras, and
 * falls through to launchMainPage. onCreate sets startTime, and onDestroy reports the time since
 * then as the start duration.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.stats.ServerReporter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qService.LaunchNotification;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UrlValidator;
import com.qb.qtranslator.qutil.VersionUtil;

import db.DaoFactory;

import logging.Logger;

import router.UrlOpener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import stack.ActivityStack;

import translate2.MainLogicStatusManager;

/**
 *
 * @Description  : 轻启动页面
 */
public class SplashActivity extends Activity {

    /**
     * Passed as the first argument to both ServerReporter.postLaunchInfoWithExtras calls in this
     * class.
     */
    private final String placeholderText = "";

    //  log start time
    private long startTime;
    private Handler handler = new Handler();

    //Creating the Notification Channel：Android 8.0 以后支持渠道
    private void createNotificationChannel2() {
        // Notification channels exist only from API 26 (O), so earlier versions skip this.
        // Creating the channel "quick" again on each launch is accepted by NotificationManager and
        // does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "quick";
            String name = "快捷入口";
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    //  standard launch into the main page
    private void launchMainPage() {
        // Reported as mode 0, so the startup event says "app_launch".
        reportLaunchType(0);
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Returns true only when the animated guide (UserGuideCartoonActivity) was started: on a first launch with data.json
     * present, or after an upgrade whose old_user.json SHA-1 differs from the stored one or has
     * none stored. The caller then finishes without opening the main page. An exception yields
     * false unless boolRet was already set.
     */
    private boolean checkFirstLaunch() {
        // If data.json yields no SHA-1, the method returns before "is first launch" is cleared, so
        // this branch, cache wipe included, runs again on the next launch.
        if (SharedPrefsUtil.getInstance().getBoolean("is first launch")) {
            //  user is totally new install, not the update mode

            SharedPrefsUtil.getInstance().putBoolean("KEY_IS_TOTALY_NEW_USER", true);

            //  clear the cache directory
            String cacheDir = MainLogicStatusManager.getInstance().getCacheDirPath();
            FileUtil.clearFolder(cacheDir);

            //  check if the assets has the animation file
            String newSha = FileUtil.getAssetSha1(getApplicationContext(), "data.json");
            if (TextUtils.isEmpty(newSha)) {
                //  If the sha not available, it will go to main activity directly.
                return false;
            }

            // Passing userTag true marks a fresh install. After the guide starts, its SHA-1, the
            // cleared first-launch flag and the version are stored, and the true result makes
            // onCreate finish without opening the main page.
            launchSplashAnimation(true);

            //  backup the SHA key of the animation
            SharedPrefsUtil.getInstance().putString("KEY_FALSH_ANIMATION_FILE_SHA", newSha);

            //  backup the first launch flag
            SharedPrefsUtil.getInstance().putBoolean("is first launch", false);

            // Storing the version now gives the update branch a version to compare against on the
            // next launch.
            SharedPrefsUtil.getInstance().putString("KEY_STORED_VERSION_STRING",
                    VersionUtil.getVersionName());
            
            return true;
        }

        //  it is not first lauch -- update
        String storedVerString = SharedPrefsUtil.getInstance().getString2("KEY_STORED_VERSION_STRING");
        //  Current version
        String currentVerString = VersionUtil.getVersionName();

        // If no version was stored, the current one is written, but the local storedVerString
        // stays empty for the comparisons below.
        if (storedVerString.isEmpty()) {
            SharedPrefsUtil.getInstance().putString("KEY_STORED_VERSION_STRING",
                    VersionUtil.getVersionName());
        }

        boolean boolRet = false;
        try {
            //  not a totally new user
            SharedPrefsUtil.getInstance().putBoolean("KEY_IS_TOTALY_NEW_USER", false);

            // The existing note reads compareVersion as positive when the first argument is newer.
            // On that reading, stored "3.1.0" and current "3.2.2" give storedVerWithBaseVer > 0
            // and currentVerWithBaseVer == 0, so the record is deleted. That upgrade also stores
            // "3.2.2", so later launches skip the deletion.
            int currentVerWithStored = VersionUtil.compareVersion(currentVerString, storedVerString);
            int storedVerWithBaseVer = VersionUtil.compareVersion("3.2.2", storedVerString);
            int currentVerWithBaseVer = VersionUtil.compareVersion(currentVerString, "3.2.2");
            //  仅当存储版本小于base版本，并且当前版本大于等于base版本时候，才删除示例
            if ((storedVerWithBaseVer > 0) && (currentVerWithBaseVer >= 0)) {
                DaoFactory.getTranslationMgr().deleteByUuid("b337ad30-500f-4d62-838e-e3b1f0bd5766");
                Logger.info("delete CLOUD_VIEW_ITEM_UUID", "SplashActivity.java", "launchUserGuide", 377);
            }

            // Only a newer current version rechecks the guide asset; the same or an older version
            // leaves boolRet false.
            if (currentVerWithStored > 0) {
                //  Backup the current version name
                SharedPrefsUtil.getInstance().putString("KEY_STORED_VERSION_STRING",
                        VersionUtil.getVersionName());

                //  Check the animation
                String storedShaKey = SharedPrefsUtil.getInstance().
                        getString2("KEY_FALSH_ANIMATION_FILE_SHA");
                // Upgrades hash old_user.json, while a first launch stored the hash of data.json
                // under the same key. So the first upgrade after a fresh install replays the guide
                // whenever the two files' hashes differ.
                String newShaKey = FileUtil.getAssetSha1(getApplicationContext(), "old_user.json");
                if (TextUtils.isEmpty(newShaKey)) {
                    boolRet = false;
                    //  If the sha not available, it will go to main activity directly.
                } else if (TextUtils.isEmpty(storedShaKey)) {
                    //  The animation is available for the first time, re-launch
                    launchSplashAnimation(false);
                    //  Backup the SHA key
                    SharedPrefsUtil.getInstance().putString("KEY_FALSH_ANIMATION_FILE_SHA", newShaKey);

                    // This and the branch below start the guide with userTag false, marking an
                    // upgrading user.
                    boolRet = true;
                } else if (storedShaKey.equals(newShaKey)) {
                    boolRet = false;
                } else {    //  The new animation is available

                    if (TextUtils.isEmpty(newShaKey)) {
                        //  If the sha not available, it will go to main activity directly.
                        boolRet = false;
                    } else {
                        launchSplashAnimation(false);
                        //  Backup the SHA key
                        SharedPrefsUtil.getInstance().putString("KEY_FALSH_ANIMATION_FILE_SHA", newShaKey);

                        boolRet = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(e.toString(), "SplashActivity.java", "launchUserGuide", 414);
        }

        return boolRet;
    }

    /**
     * Maps mode to the "launch_type" of an app_startup event: 0 gives app_launch, 1 gives push and
     * 5 gives notification_center. Any other mode gives its decimal text because method starts
     * empty; for example, mode 3 gives "3".
     */
    private void reportLaunchType(int mode) {
        String method = "";
        switch (mode) {
            case 0:
                method = "app_launch";
                break;
            case 1:
                method = "push";
                break;
            case 5:
                method = "notification_center";
                break;
            default:
                method += mode;
        }
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("launch_type", method);
        EventReporter.getInstance().trackEvent("app_startup", eventData);
    }

    /**
     * Starts the guide with comeFromSplash always true and counts it as a mode-0 launch. It does
     * not finish this activity; the caller does.
     */
    private void launchSplashAnimation(boolean userTag) {
        reportLaunchType(0);
        Intent intent = new Intent(SplashActivity.this, UserGuideCartoonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("comeFromSplash", true);
        bundle.putBoolean("userTag", userTag);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("onCreate", "SplashActivity.java", "onCreate", 73);
        super.onCreate(savedInstanceState);
        // Channel creation comes first, so it runs on every path, including the early returns for
        // push links and the guide.
        createNotificationChannel2();
        try {
            //接收信鸽推送的数据
            if (getIntent() != null && getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                Logger.info("intent uri:" + uri, "SplashActivity.java", "onCreate", 102);
                // The launch is reported as a push (mode 1) as soon as the host matches, before
                // the link itself is examined.
                if(null != uri && "com.xg.push".equals(uri.getHost())) {
                    reportLaunchType(1);
                    String data = uri.getQueryParameter("launchUrl");
                    String params = uri.getQueryParameter("params");
                    if (!TextUtils.isEmpty(params)) {
                        //  escape stray % signs that are not followed by two hex digits
                        String str = params.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        try {
                            // For example, params "a%zz%20b" is escaped to "a%25zz%20b" and
                            // decodes to "a%zz b". Decoding the raw text would throw
                            // IllegalArgumentException on "%zz".
                            String encodedParams = URLDecoder.decode(str, "UTF-8");
                            data = data + "&params=" + encodedParams;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(data)) {
                        //  only open trusted push URLs
                        if (UrlValidator.isLaunchUrlTrusted(data)) {
                            // startTime is set here because this path returns before the later
                            // assignment, which keeps the duration reported in onDestroy
                            // meaningful for push launches.
                            startTime = System.currentTimeMillis();
                            MyApplication.getInstance().setCurrentActivity(this);
                            UrlOpener.openUrl(data);
                            finish();
                            return;
                        } else {
                            // A rejected link is only logged, and startup continues to the normal
                            // routing below.
                            Logger.warn("SplashActivity: Rejected untrusted launchUrl from push: " + data, "SplashActivity.java", "onCreate", 120);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        MainLogicStatusManager.getInstance().setWorkerThread();

        SharedPrefsUtil.getInstance().putBoolean("KEY_OFFLINE_HOMEPAGE_TIPS", false);

        // Runs once: the flag is cleared right after the three account keys are blanked, so later
        // launches skip this block.
        if (SharedPrefsUtil.getInstance().getBoolean("KEY_IS_FIRST_INSTALL_RN_VERSION") == true) {
            //清除uid、tid和QQ账号
            SharedPrefsUtil.getInstance().putString("QT_UID", "");
            SharedPrefsUtil.getInstance().putString("TID", "");
            SharedPrefsUtil.getInstance().putString("QQ_ACCOUNT", "");
            SharedPrefsUtil.getInstance().putBoolean("KEY_IS_FIRST_INSTALL_RN_VERSION", false);
        }
        startTime = System.currentTimeMillis();
        // Read before checkFirstLaunch, which clears this flag on a first launch, so the report
        // still sends "1" for that launch.
        boolean isFirstLaunch = SharedPrefsUtil.getInstance().getBoolean("is first launch");
        HashMap<String, String> launchInfoMap = new HashMap<>();
        if (isFirstLaunch) {
            launchInfoMap.put("bFirstLaunch", "1");
        } else {
            launchInfoMap.put("bFirstLaunch", "0");
        }

        //  first check wether is a firstly launched
        boolean isFirstLaunchPage = checkFirstLaunch();
        // When the guide was started, launch info is still posted, and then this page finishes
        // without starting MainActivity.
        if (isFirstLaunchPage) {
            ServerReporter.postLaunchInfoWithExtras(placeholderText, launchInfoMap);    // 上报启动数据
            finish();
            return;
        }

        Bundle cicNotifyBundle = null;
        try {
            cicNotifyBundle = getIntent().getExtras();
        } catch (Exception e) {
        }

        try {
            // ACTION_CODE_1 opens the main page and selects index 0 as a mode-0 launch.
            // ACTION_CODE_2, _3 or _4 is reported as mode 5 and forwarded to MainActivity under
            // the same extra key. Any other code falls through to the deep-link check.
            if (null != cicNotifyBundle && cicNotifyBundle.containsKey(LaunchNotification.REQUEST_NAME_EXTRA_KEY)) {
                int code = cicNotifyBundle.getInt(LaunchNotification.REQUEST_NAME_EXTRA_KEY);
                if (LaunchNotification.ACTION_CODE_1 == code) {
                    reportLaunchType(0);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    ActivityStack.getInstance().setPendingExit(ActivityStack.PAGE_SPLASH);
                    finish();

                    //通知选中下标为0
                    LogicFunctionUtil.sendSelectedIndex(0);
                    return;
                } else if (LaunchNotification.ACTION_CODE_2 == code || LaunchNotification.ACTION_CODE_3 == code
                        || LaunchNotification.ACTION_CODE_4 == code) {
                    reportLaunchType(5);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra(LaunchNotification.REQUEST_NAME_EXTRA_KEY, code);
                    startActivity(intent);
                    ActivityStack.getInstance().setPendingExit(ActivityStack.PAGE_SPLASH);
                    finish();

                    return;
                }
            }

            // Only ACTION_VIEW intents with data reach the authority routing. Group and dubbing
            // links need a non-empty id, otherwise they fall through to the main page just like an
            // empty or unknown authority. A dict link forwards its id even when it is absent.
            if ((getIntent() != null) && (getIntent().getData() != null) && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (null == uri) {
                    return;
                }

                String authority = uri.getAuthority();
                if (TextUtils.isEmpty(authority)) {
                    // No target page in the link; startup continues to the main page below.
                } else if ("group".equals(authority)) {
                    String groupId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(groupId)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("groupId", groupId);
                        startActivity(intent);
                        ActivityStack.getInstance().setPendingExit(ActivityStack.PAGE_SPLASH);
                        finish();
                        return;
                    }
                } else if ("dubbing".equals(authority)) {
                    String dubbingId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(dubbingId)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("dubbingId", dubbingId);
                        startActivity(intent);
                        ActivityStack.getInstance().setPendingExit(ActivityStack.PAGE_SPLASH);
                        finish();
                        return;
                    }
                } else if ("dict".equals(authority)) {
                    String detailID = uri.getQueryParameter("id");
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("detailID", detailID);
                    startActivity(intent);
                    ActivityStack.getInstance().setPendingExit(ActivityStack.PAGE_SPLASH);
                    finish();
                    return;
                } else if ("flutter".equals(authority)) {
                    String params = uri.getQueryParameter("params");
                    // URLDecoder.decode throws on a missing params value; the outer catch then
                    // prints the trace, and startup falls back to launchMainPage.
                    final String decoded = URLDecoder.decode(params, "utf-8");
                    String page = uri.getQueryParameter("page");
                    HashMap map = new HashMap<String, Object>();
                    map.put("flutter", true);

                    Gson gson = new Gson();
                    // With Object as the value type, Gson parses JSON numbers as Double, so
                    // haswinner usually arrives as 1.0 and intValue turns it into 1; the Integer
                    // branch covers any other map contents.
                    HashMap jsonMap = gson.fromJson(decoded, new TypeToken<HashMap<String, Object>>() {}.getType());
                    String goPage = "";
                    if (null != jsonMap && "GotoWordFromDict".equals(page)) {
                        Object object = jsonMap.get("haswinner");
                        int haswinner = 0;
                        if (object instanceof Integer) {
                            haswinner = (int) object;
                        } else if (object instanceof Double) {
                            haswinner = ((Double) object).intValue();
                        }
                        // haswinner 1 selects the detail page and any other value the dubbing
                        // page. A page other than GotoWordFromDict, or a null parse result, leaves
                        // goPage empty, so it defaults to the group list.
                        if (1 == haswinner) {
                            goPage = "WordsDubbingDetailPage";
                        } else {
                            goPage = "WordsDubbingPage";
                        }
                    }
                    if (TextUtils.isEmpty(goPage)) {
                        goPage = "WordsGroupListPage";
                    }

                    //保存当前进入单词频道页面的来源
                    Context applicationContext = MyApplication.getInstance().getApplicationContext();
                    // goPage only decides the wordFrom text saved in these preferences; the page
                    // started below is MainActivity in every case.
                    SharedPreferences prefs = applicationContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;
                    if (editor != null) {
                        editor.putString("wordFrom", "WordsDubbingDetailPage".equals(goPage) ? "推送-详情页" : "推送-占领页");
                        editor.apply();
                    }
                    Log.e("QTranslatorAndroid.SplashActivity", "flutter XURLRouter");

                    // The words pages need a Flutter engine this app does not carry, so the link
                    // lands on the main page.
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    ActivityStack.getInstance().setPendingExit(ActivityStack.PAGE_SPLASH);
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no route above returned, including a rejected push link, an unknown
        // authority or an exception caught while routing.
        setContentView(R.layout.activity_splash);

        //  Final step, launch main activity directly
        launchMainPage();

        // Registration follows the finish() inside launchMainPage; since finish only schedules
        // destruction, it still takes effect.
        ActivityStack.getInstance().register(ActivityStack.PAGE_SPLASH, this);

        // Launch info is posted only on this path and the guide path; the push, notification and
        // deep-link routes return before reaching it.
        ServerReporter.postLaunchInfoWithExtras(placeholderText, launchInfoMap);    // 上报启动数据
    }

    @Override
    protected void onDestroy() {
        // Drops any pending callbacks and messages on handler before the activity is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // The duration is measured from startTime, which onCreate sets before opening a push link
        // or after push handling, until this page is destroyed.
        long timeInterver = System.currentTimeMillis() - startTime;//启动耗时
        HashMap<String, String> eventData = new HashMap<>();
        // For example, a startTime of 1000 ms and destruction at 1850 ms report "850".
        eventData.put("start_duration", String.valueOf(timeInterver));
        EventReporter.getInstance().sendEvent(EventReporter.TRANS_H_HOME_START_TIME_COMMON_CK, eventData);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.info("onNewIntent", "SplashActivity.java", "onNewIntent", 319);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
