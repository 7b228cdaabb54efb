/*
 * Sends the device's platform, OS version, device id, app version and model to the cloudConfig
 * remote call, and copies the blocks of the reply into shared preferences, where entrance flags,
 * titles, URLs and A/B test values are read. The blocks are handled in a fixed order inside one
 * callback. For the growingIO, activity, invite, wordking and cooperate blocks, a missing block
 * resets its keys to defaults, while a missing video_tab, use_trie or active_threshold block keeps
 * the stored values. The active_threshold block keeps a '#'-separated list of millisecond
 * timestamps for the days the user was active, uses toDateParts to tell whether the calendar day
 * changed, and can clear MyApplication.isUserAgreed. A lockscreen block triggers a second remote
 * call, checkInternalUser, whose reply is parsed by handleInternalUserResponse.
 */
package app.config2;

import android.text.TextUtils;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.DeviceInfo2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.baas.BaasClient;
import app.baas.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求 cloudConfig 云配置
 */
public class CloudConfigLoader {

    /**
     * Top-level keys of the cloudConfig reply; each names a JSON object block that onResponse
     * reads.
     */
    private final String growingIoKey = "growingIO";
    private final String activityEntranceKey = "activityEntrance";
    private final String inviteEntranceKey = "inviteEntrance";
    private final String wordKingKey = "wordking";
    private final String cooperateEntranceKey = "cooperateEntrance";

    /**
     * 请求 cloudConfig 云配置
     */
    public void fetchCloudConfig() {
        // Request body describing this install; K12ConfigLoader sends the same five fields.
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("platform", "android");
        jsonMap.put("osVersion", DeviceInfo2.getOsVersion());
        jsonMap.put("guid", DeviceIdUtil.getUUID());
        jsonMap.put("appVersion", VersionUtil.getVersionName());
        jsonMap.put("deviceType", DeviceInfo2.getModel());

        // Any exception in the callback, such as a malformed body or a field of the wrong type, is
        // caught and printed. Blocks written before the failing step stay written, and the later ones keep
        // their old values.
        BaasClient.getInstance()
                .setAppId("drabevia")
                .call("cloudConfig", jsonMap, new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String data) {
                        try {
                            // A non-zero code or an empty body writes nothing, so every stored
                            // value stays as it was.
                            if (code == 0 && !TextUtils.isEmpty(data)) {
                                JSONObject rsp = new JSONObject(data);
                                // growIO配置
                                if (rsp.has(growingIoKey)) {
                                    JSONObject growIO = rsp.getJSONObject(growingIoKey);
                                    // A block without allowReport also turns reporting off, the
                                    // same as a missing block.
                                    boolean allowReport = growIO.has("allowReport")? growIO.getBoolean("allowReport"): false;
                                    SharedPrefsUtil.getInstance().putBoolean("KEY_CLOUD_DATA_REPORT", allowReport);
                                } else {
                                    // 无数据的情况下，也要将以前的数据重置为默认false
                                    SharedPrefsUtil.getInstance().putBoolean("KEY_CLOUD_DATA_REPORT", false);
                                }
                                // 活动入口配置
                                if (rsp.has(activityEntranceKey)) {
                                    JSONObject activity = rsp.getJSONObject(activityEntranceKey);
                                    String title = activity.has("title") ? activity.getString("title") : "";
                                    String url = activity.has("url") ? activity.getString("url") : "";
                                    String icon = activity.has("icon") ? activity.getString("icon") : "";
                                    // The entrance flag is true only when title, url and icon are
                                    // all non-empty; a missing field reads as an empty string, so
                                    // a block with only title and url sets the flag false.
                                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || TextUtils.isEmpty(icon)) {
                                        SharedPrefsUtil.getInstance().putBoolean("KEY_ACTIVITY_ENTRANCE", false);
                                    } else{
                                        SharedPrefsUtil.getInstance().putBoolean("KEY_ACTIVITY_ENTRANCE", true);
                                    }

                                    // These three strings are stored whether the flag came out
                                    // true or false; when the whole block is absent they keep
                                    // their previous values.
                                    SharedPrefsUtil.getInstance().putString("KEY_ACTIVITY_ENTRANCE_URL", url);
                                    SharedPrefsUtil.getInstance().putString("KEY_ACTIVITY_TITLE", title);
                                    SharedPrefsUtil.getInstance().putString("KEY_ACTIVITY_ICON", icon);
                                } else {
                                    SharedPrefsUtil.getInstance().putBoolean("KEY_ACTIVITY_ENTRANCE", false);
                                }
                                // 邀请入口配置
                                if (rsp.has(inviteEntranceKey)) {
                                    JSONObject invite = rsp.getJSONObject(inviteEntranceKey);
                                    // A block without display hides the invite entrance.
                                    boolean display = invite.has("display") ? invite.getBoolean("display") : false;
                                    SharedPrefsUtil.getInstance().putBoolean("KEY_INVITE_ENTRANCE", display);
                                } else {
                                    SharedPrefsUtil.getInstance().putBoolean("KEY_INVITE_ENTRANCE", false);
                                }
                                // wordking A/B Test 配置
                                if (rsp.has(wordKingKey)) {
                                    JSONObject wordKing = rsp.getJSONObject(wordKingKey);
                                    int abTest = wordKing.has("abTest") ? wordKing.getInt("abTest") : 0;
                                    // The raw abTest value is stored as it is; values other than 1
                                    // and 2 leave KEY_ADHOC_WORD_KING_GROUP_ID as previously
                                    // stored.
                                    SharedPrefsUtil.getInstance().putInt("KEY_CLOUD_ABTEST", abTest);
                                    // abTest 为 1 或 2 时，分组设为 3
                                    if (abTest == 1 || abTest == 2) {
                                        SharedPrefsUtil.getInstance().putInt("KEY_ADHOC_WORD_KING_GROUP_ID", 3);
                                    }
                                } else {
                                    // Only abTest is reset here; a group id written by an earlier
                                    // reply stays in place.
                                    SharedPrefsUtil.getInstance().putInt("KEY_CLOUD_ABTEST", 0);
                                }
                                // 云端配置合作入口标题和链接
                                if (rsp.has(cooperateEntranceKey)) {
                                    JSONObject cooperateEntrance = rsp.getJSONObject(cooperateEntranceKey);
                                    // Title and url are written as a pair: both come from the
                                    // block, or both are cleared when either one is missing.
                                    if (cooperateEntrance.has("title") && cooperateEntrance.has("url")) {
                                        SharedPrefsUtil.getInstance().putString("KEY_COOPERATION_ENTRANCE", cooperateEntrance.getString("title"));
                                        SharedPrefsUtil.getInstance().putString("KEY_COOPERATION_ENTRANCE_URL", cooperateEntrance.getString("url"));
                                    } else {
                                        SharedPrefsUtil.getInstance().putString("KEY_COOPERATION_ENTRANCE", "");
                                        SharedPrefsUtil.getInstance().putString("KEY_COOPERATION_ENTRANCE_URL", "");
                                    }
                                } else {
                                    SharedPrefsUtil.getInstance().putString("KEY_COOPERATION_ENTRANCE", "");
                                    SharedPrefsUtil.getInstance().putString("KEY_COOPERATION_ENTRANCE_URL", "");
                                }
                                // 视频学习配置
                                if (rsp.has("video_tab")) {
                                    // Each of the three fields defaults to 0 when missing; with no
                                    // else branch, an absent video_tab block keeps the previously
                                    // stored values.
                                    JSONObject videoTab = rsp.getJSONObject("video_tab");
                                    int abTest = videoTab.has("abTest") ? videoTab.getInt("abTest") : 0;
                                    SharedPrefsUtil.getInstance().putInt("KEY_VIDEO_LEARN_VERSION", abTest);
                                    // 联盟开关
                                    int unionSwitch = videoTab.has("switch") ? videoTab.getInt("switch") : 0;
                                    SharedPrefsUtil.getInstance().putInt("KEY_VIDEO_UNION_SWITCH", unionSwitch);
                                    int channel = videoTab.has("channel") ? videoTab.getInt("channel") : 0;
                                    SharedPrefsUtil.getInstance().putInt("KEY_VIDEO_LEARN_CHANNEL", channel);
                                }
                                // 云端开关，是否使用字典树
                                if (rsp.has("use_trie")) {
                                    JSONObject json = rsp.getJSONObject("use_trie");
                                    // -1 is stored when the block has no use field; an absent
                                    // use_trie block leaves the key unchanged.
                                    int use = json.has("use") ? json.getInt("use") : -1;
                                    SharedPrefsUtil.getInstance().putInt("KEY_USE_TRIE", use);
                                }
                                // 锁屏配置：检查是否为内部用户
                                if (rsp.has("lockscreen")) {
                                    // Only the presence of a lockscreen block is checked; its
                                    // contents are not read, and both callback methods do nothing
                                    // with the result.
                                    checkInternalUser(new InternalUserCallback() {
                                        @Override
                                        public void onResult(boolean isInternalUser) {}
                                        @Override
                                        public void onFailure() {}
                                    });
                                }
                                // 活跃阈值配置
                                if (rsp.has("active_threshold")) {
                                    JSONObject activeThreshold = rsp.getJSONObject("active_threshold");
                                    // Defaults for missing fields: 32 recorded days needed, dialog
                                    // off, and 30 or 60 days of validity for records starting with
                                    // X or Y.
                                    int activePerMon = activeThreshold.has("activePerMon") ? activeThreshold.getInt("activePerMon") : 32;
                                    int showDialog = activeThreshold.has("showDialog") ? activeThreshold.getInt("showDialog") : 0;
                                    // 以 X 开头的记录的有效天数
                                    int X = activeThreshold.has("X")? activeThreshold.getInt("X") : 30;
                                    // 以 Y 开头的记录的有效天数
                                    int Y = activeThreshold.has("Y") ? activeThreshold.getInt("Y") : 60;
                                    // With showDialog 0 the stored record is neither read nor
                                    // changed, and the else branch clears
                                    // MyApplication.isUserAgreed.
                                    if (showDialog != 0) {
                                        // 读取活跃日期记录，格式为以 # 分隔的时间戳
                                        String dates = SharedPrefsUtil.getInstance().getString2("KEY_USER_ACTIVE_DATE");
                                        // A record starting with X or Y holds that letter followed
                                        // by one millisecond timestamp. Once more than X days have
                                        // passed, 30 × 86,400,000 = 2,592,000,000 ms by default,
                                        // the record is replaced by a fresh list holding only now.
                                        // The method returns in either case, so such a record
                                        // never reaches the day counting below.
                                        if (!TextUtils.isEmpty(dates)) {
                                            // 如果不为空
                                            if (dates.startsWith("X")) {
                                                // 超过 X 天后重新开始记录
                                                if (System.currentTimeMillis() - Long.parseLong(dates.substring(1)) > X * 24 * 60 * 60 * 1000L) {
                                                    SharedPrefsUtil.getInstance().putString("KEY_USER_ACTIVE_DATE", System.currentTimeMillis() + "#");
                                                }
                                                return;
                                            } else if (dates.startsWith("Y")) {
                                                if (System.currentTimeMillis() - Long.parseLong(dates.substring(1)) > Y * 24 * 60 * 60 * 1000L) {
                                                    SharedPrefsUtil.getInstance().putString("KEY_USER_ACTIVE_DATE", System.currentTimeMillis() + "#");
                                                }
                                                return;
                                            }
                                        }
                                        // 判断是否是跨天
                                        boolean isDiffDay = false;
                                        // split drops the trailing empty piece, so "t1#t2#" gives
                                        // [t1, t2], and the last element is the newest timestamp.
                                        String[] dateArray = dates.split("#");
                                        // An empty record starts the list as the current time
                                        // followed by #, which is the format each later append
                                        // keeps.
                                        if (TextUtils.isEmpty(dates) || dateArray.length == 0) {
                                            // 保存日期
                                            SharedPrefsUtil.getInstance().putString("KEY_USER_ACTIVE_DATE", System.currentTimeMillis() + "#");
                                            return;
                                        } else {
                                            long currentTimeMillis = System.currentTimeMillis();
                                            // Days are compared by year, month and day in the
                                            // device's default time zone, so two timestamps a few
                                            // minutes apart across midnight count as different
                                            // days.
                                            int[] dateLastArray = toDateParts(Long.parseLong(dateArray[dateArray.length - 1]));
                                            int[] currentDateArray = toDateParts(currentTimeMillis);
                                            isDiffDay = (dateLastArray[0] != currentDateArray[0] || dateLastArray[1] != currentDateArray[1] || dateLastArray[2] != currentDateArray[2]);
                                            // 跨天则追加当前时间并保存
                                            if (isDiffDay) {
                                                // Only the first refresh on a new calendar day
                                                // appends to the list; later refreshes on the same
                                                // day change nothing.
                                                dates =  dates + currentTimeMillis + "#";
                                                // 保存日期
                                                SharedPrefsUtil.getInstance().putString("KEY_USER_ACTIVE_DATE", dates);
                                                // 重新分割
                                                dateArray = dates.split("#");
                                                // 活跃天数不足 activePerMon
                                                int length = dateArray.length;
                                                // Example with the default activePerMon of 32: a
                                                // list of 5 days clears isUserAgreed; with 40 days,
                                                // startDay is element 8 and endDay is element 39,
                                                // the oldest and newest of the last 32 records.
                                                if (length < activePerMon) {
                                                    MyApplication.isUserAgreed = false;
                                                } else {
                                                    // 最近 activePerMon 次记录的起止日期
                                                    String startDay = dateArray[length - activePerMon];
                                                    String endDay = dateArray[length - 1];
                                                }
                                            }
                                        }
                                    } else {
                                        MyApplication.isUserAgreed = false;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 检查是否为内部用户
     */
    private void checkInternalUser(InternalUserCallback callback) {
        // Sends a null body to checkInternalUser under the same app id and passes the raw code and
        // body to handleInternalUserResponse.
        BaasClient.getInstance()
                .setAppId("drabevia")
                .call("checkInternalUser", null, (code, data) -> {
                    handleInternalUserResponse(callback, code, data);
                });
    }

    /**
     * Formats the timestamp as yyyy-MM-dd in the default time zone and splits it into {year,
     * month, day}; Integer.parseInt drops leading zeros, so a month of 03 becomes 3. If the split
     * does not give three parts, the array stays all zeros.
     */
    private int[] toDateParts(long time) {
        int[] cts = new int[3];
        // 将毫秒时间戳转换为日期字符串
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String currentDate = dateFormat.format(date);
        String[] currentDateArray = currentDate.split("-");
        if (currentDateArray.length == 3) {
            cts[0] = Integer.parseInt(currentDateArray[0]);
            cts[1] = Integer.parseInt(currentDateArray[1]);
            cts[2] = Integer.parseInt(currentDateArray[2]);
        }
        return cts;
    }

    /**
     * Reply handler for checkInternalUser: onResult receives the server's flag, and onFailure is
     * called for a non-zero code.
     */
    interface InternalUserCallback {
        void onResult(boolean isInternalUser);
        void onFailure();
    }

    private static void handleInternalUserResponse(InternalUserCallback callback, int code, String data) {
        if (callback == null) return;

        // With code 0, a reply that lacks isInternalUser or fails to parse calls neither method,
        // so the caller may get no callback at all.
        if (code == 0) {
            try {
                JSONObject rsp = new JSONObject(data);
                if (rsp.has("isInternalUser")) {
                    callback.onResult(rsp.getBoolean("isInternalUser"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callback.onFailure();
        }
    }

}
