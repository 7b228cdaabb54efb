/*
 * Reads and writes typed values in the app's private preferences file "prefs file", which every
 * call obtains again from MyApplication's context. Fallback values for reads come from the static
 * defaults map. Every value in that map is a string that each getter parses into its own type, so
 * a key's default must parse as the type it is read with. Writes go through an editor and commit
 * synchronously, returning whether storage succeeded. The singleton has no fields; all data lives
 * in the preferences file and the map.
 */
package com.qb.qtranslator.qutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.qb.qtranslator.MyApplication;

import java.util.HashMap;

// Preferences 工具类
public class SharedPrefsUtil {
    // 默认参数
    public static final HashMap<String, String> defaults = new HashMap<String, String>() {
        {
            // Double-brace initialization: these puts run in the initializer of an anonymous
            // HashMap subclass when the class loads. Booleans are kept as "0" or "1" because
            // getBoolean treats any value above zero as true.
            put("left language btn type", "0");
            put("right language btn type", "1");

            put("recite woman type", "1");
            put("recite rate type", "3");
            put("recite allow type", "1");
            put("default recite translation type", "0");

            put("cross translate type", "0");
            put("cross chinese type", "1");

            put("KEY_SHOW_OCR_TIPS", "1");

            put("is first launch", "1");
            put("KEY_IS_TOTALY_NEW_USER", "1");

            put("KEY_SHOW_VOICE_FEATURE_TIPS", "1");
            put("KEY_SHOW_TEXT_FEATURE_TIPS", "1");

            // Empty defaults suit only string reads: getBoolean returns false for them, and the
            // int and long getters cannot parse them.
            put("tts control cloud config", "");
            put("language support cloud config", "");
            put("transfer audio format support cloud config", "");

            put("KEY_APP_RUN_DURATION", "");
            // Putting a key twice with the same value leaves one entry, because the later put
            // replaces the earlier one.
            put("KEY_APP_RUN_DURATION", "");

            put("KEY_SWITCH_NOTIFICATION_LAUNCH", "0");
            put("KEY_SWITCH_TEST", "0");
            put("KEY_SWITCH_SEND_TYPE", "0");
            put("KEY_NMT_TYPE", "0");
            put("KEY_ALL_CHAPTER_REQ_CONFIG", "0");

            put("KEY_FIRST_ENTER_FAV_COATED", "0");
            put("KEY_AUTO_FAV_DICTIONARY", "1");
            put("KEY_AUTO_FAV_DICTIONARY_MODIFY_USER", "0");
            put("KEY_NEED_ADD_NO_FAV_TIPS", "1");

            put("KEY_DICTIONARY_LOCAL_DB_VERSION", "0");
            put("KEY_CLOUD_DICT_VERSION", "1");
            put("KEY_SI_AUDIO_DATA_AUTO_SAVE", "0");
            put("KEY_SI_AUTO_RECITE_TTS", "0");

            put("KEY_CLOUD_DICT_DETAIL_URL", "https://app.example/dict/detail?id={id}&ver=1");
            put("KEY_CLOUD_DICT_SHARE_URL", "https://app.example/dict/share?id={id}&ver=1");
            put("KEY_CLOUD_DICT_DETAIL_ID_TEMPLATE", "{id}");
            put("KEY_CLOUD_SENTENCE_DICT_DETAIL_URL", "https://app.example/dict/detail?id={ids}&ver=1");
            put("KEY_CLOUD_SENTENCE_DICT_DETAIL_URL_TEMPLATE", "{ids}");

            put("key_auto_favor_guide", "1");

            put("KEY_STORED_VERSION_STRING", "");
            put("KEY_FALSH_ANIMATION_FILE_SHA", "");
            put("KEY_HAS_NEW_VERSION", "0");
            put("KEY_SI_PLAYBACK_VOLUME_TIPS", "0");
            put("KEY_SI_VOLUME_TIPS", "0");
            put("KEY_CLOUD_BUBBLE_USER_GUIDE_URL", "");
            put("KEY_CLOUD_BUBBLE_USER_GUIDE_TITLE", "");
            put("KEY_CLOUD_BUBBLE_USER_GUIDE_JSON", "");
            put("KEY_SWITCH_TEST_BUSINESS_BUBBLE", "0");

            put("KEY_REPORT_WINDOW", "0");
            put("KEY_BUSINESS_BUBBLE_REPORT_NUM", "20");
            put("KEY_CLOUD_BUBBLE_CURRENT_SHOW", "");
            put("KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS", "");
            put("KEY_OCR_LANGUAGE_SWITCH", "1");
            put("KEY_OCR_LANGUAGE_SWITCH_LEFT_CH", "0");
            put("KEY_OCR_LANGUAGE_JAPANESE_TIPS_SHOW", "0");
            put("KEY_OCR_JAPANESE_TOP_TIPS_SHOW", "0");
            put("KEY_ACCOUNT_FAV_SYNCTIME", "");

            put("", "");
            put("QT_UID", "");
            put("TID", "");
            put("QT_AVATAR", "");
            put("QT_NICK_NAME", "");
            put("OBRIDEX_UID", "");
            put("OBRIDEX_TOKEN", "");

            put("KEY_LOCAL_FAV_DATA_MODIFY_TIME", "0");
            put("KEY_HAS_ENTER_PROFILE_CENTER", "0");

            put("KEY_BUNDLE_FILE_SHA1", "");
            put("KEY_BUNDLE_FILE_PATH", "assets://index.android.bundle");
            put("KEY_IS_FIRST_INSTALL_RN_VERSION", "1");

            put("KEY_OFFLINE_HOMEPAGE_TIPS", "0");

            put("KEY_SCREENSHOT_TAKEN_TIME", "0");
            put("KEY_HAS_TRIGGER_CHAT", "0");
            put("KEY_HAS_ENTER_TIMBRE", "0");
            put("KEY_HAS_ENTER_LOCK_SCREEN", "0");
            put("KEY_CHAT_SENDER_NAME", "");
            put("KEY_CHAT_SENDER_FACE_URL", "");
            put("KEY_CHAT_SENDER_LANG", "");
            put("KEY_RED_TIMESTAMP", "0");
            put("KEY_HAS_TEXT_BUBBLE", "0");

            put("KEY_DEV_GUID", "");
            put("KEY_CLOUD_FIRST_LAUNCH", "0");
            put("KEY_SI_TIPS_HOMEPAGE", "0");
            put("KEY_CET_TIPS", "0");
            put("KEY_ACTIVITY_ENTRANCE", "0");
            put("KEY_ACTIVITY_ENTRANCE_URL", "");
            put("KEY_ACTIVITY_TITLE", "");
            put("KEY_ACTIVITY_ICON", "");

            put("KEY_DUB_SLIDE_GUIDE", "0");
            put("KEY_BAAS_TIME_INTERVAL", "0");

            put("KEY_WORD_WINNER_LAST_FETCH", "0");

            put("KEY_CLOUD_DATA_REPORT", "1");
            put("KEY_CLOUD_ABTEST", "2");
            put("KEY_INVITE_ENTRANCE", "1");
            put("KEY_ADHOC_WORD_KING_GROUP_ID", "3");
            put("KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS", "");
            put("KEY_COOPERATION_ENTRANCE", "");
            put("KEY_COOPERATION_ENTRANCE_URL", "");
            put("KEY_BUBBLE_CACHE", "");

            put("KEY_AR_SWITCH_STATUS", "0");
            put("KEY_LISTEN_AND_SPEAK", "0");

            put("KEY_VIDEO_LEARN_VERSION", "3");
            put("KEY_VIDEO_UNION_SWITCH", "1");
            put("KEY_VIDEO_LEARN_CHANNEL", "1");
            put("KEY_VIDEO_GUIDE_PRACTICE", "0");
            put("KEY_VIDEO_GUIDE_PLAY", "0");
            put("KEY_VIDEO_BROWSER_TIPS", "0");
            put("KEY_VIDEO_BOTTOM_TIPS", "0");

            put("KYE_IS_IN_TAB_AB", "0");
            put("KEY_AB_DELTA_VALUE", "-1");
            put("KEY_K12_TAB_URL", "");

            // Negative defaults parse normally, so getInt on these keys returns -1 until a value
            // is stored.
            put("KEY_LOCK_SCREEN_SWITCH", "-1");
            put("KEY_LOCK_SCREEN_SWITCH_STRATEGY_DEFAULT", "-1");
            put("KEY_LOCK_SCREEN_TARGET_SIZE", "-1");
            put("KEY_USE_TRIE", "-1");

            put("KEY_PRACTICE_TAB_CONTROL", "0");
            put("KEY_LEARN_TAB_CONTROL", "0");
            put("KEY_PRACTICE_TAB_CHANGE_STATUS", "0");
            put("KEY_LEARN_TAB_CHANGE_STATUS", "0");

            put("FREE_FLOW_EVER_SHOW", "0");

            put("KEY_USER_ACTIVE_DATE", "");
            put("KEY_PRIVACY_AGREE_V2", "0");
            put("KEY_PUSH_AGREE", "1");
            put("KEY_CLIPBOARD_ACCESS", "1");
            put("KEY_FAVOR_DICT_SYNC", "0");
            put("KEY_DATA_REPORT_AGREE", "1");
            put("KEY_TRUSTED_HOSTS", "");
        }
    };
    // preferences 唯一类
    private static SharedPrefsUtil instance = null;

    private SharedPrefsUtil() {
    }

    /**
     * Lazy and synchronized on the class, so all callers share one instance, which only groups the
     * methods.
     */
    public static synchronized SharedPrefsUtil getInstance() {
        if (instance == null) {
            instance = new SharedPrefsUtil();
        }

        return instance;
    }

    // 函数：获取Boolean类型的Preferences
    // 参数：key - Preferences的Key
    // 返回值：Preferences的值
    public boolean getBoolean(String key) {
        Context myApp = MyApplication.getInstance();
        // With no application context, false is returned without reading storage.
        if (myApp == null) return false;

        SharedPreferences preferences = myApp.getSharedPreferences("prefs file", Context.MODE_PRIVATE);
        String defVal = SharedPrefsUtil.defaults.get(key);
        // Keys missing from defaults, or with an empty default, return false without looking at
        // the stored value.
        if (defVal == null || defVal.isEmpty()) return false;

        // The string default becomes the fallback boolean: for "recite woman type" the default "1"
        // parses to 1, which is above zero, so true is returned unless false has been stored. A
        // non-numeric default would make parseInt throw NumberFormatException.
        return (preferences.getBoolean(key, (Integer.parseInt(defVal) > 0) ? true : false));
    }

    // 函数：获取Int类型的Preferences，缺省值为0
    // 参数：key - Preferences的Key
    // 返回值：Preferences的值
    public int getInt2(String key) {
        Context myApp = MyApplication.getInstance();
        SharedPreferences preferences = myApp.getSharedPreferences("prefs file", Context.MODE_PRIVATE);
        // The fallback is always 0, so this variant also works for keys that have no entry in
        // defaults.
        return (preferences.getInt(key, 0));
    }

    // 函数：获取Int类型的Preferences，缺省值取自默认参数
    public int getIntOrDefault(String key) {
        Context myApp = MyApplication.getInstance();
        SharedPreferences preferences = myApp.getSharedPreferences("prefs file", Context.MODE_PRIVATE);
        // The fallback is parsed before the lookup, so the key needs a numeric default even when a
        // value is stored. A missing key passes null to parseInt and an empty default passes an
        // empty string, and both throw NumberFormatException. For "KEY_BUSINESS_BUBBLE_REPORT_NUM"
        // the fallback is 20. A value stored under the key with another type makes getInt throw
        // ClassCastException.
        return (preferences.getInt(key, (Integer.parseInt(SharedPrefsUtil.defaults.get(key)))));
    }

    // Same as getIntOrDefault.
    public int getInt(String key) {
        return getIntOrDefault(key);
    }

    // Same as getLong2.
    public long getLong(String key) {
        return getLong2(key);
    }

    // Same as getString2.
    public String getString(String key) {
        return getString2(key);
    }

    // 函数：获取Long类型的Preferences
    // 参数：key - Preferences的Key
    // 返回值：Preferences的值
    public long getLong2(String key) {
        Context myApp = MyApplication.getInstance();
        SharedPreferences preferences = myApp.getSharedPreferences("prefs file", Context.MODE_PRIVATE);
        // Same rule as getIntOrDefault, using Long.parseLong: "KEY_RED_TIMESTAMP" falls back to
        // 0L, while "KEY_USER_ACTIVE_DATE", whose default is empty, throws NumberFormatException.
        return (preferences.getLong(key, (Long.parseLong(SharedPrefsUtil.defaults.get(key)))));
    }

    // 函数：获取String类型的Preferences
    // 参数：key - Preferences的Key
    // 返回值：Preferences的值
    public String getString2(String key) {
        Context myApp = MyApplication.getInstance();
        SharedPreferences preferences = myApp.getSharedPreferences("prefs file", Context.MODE_PRIVATE);
        // Falls back to the map's string; a key that is absent from defaults and was never stored
        // yields null.
        return (preferences.getString(key, (SharedPrefsUtil.defaults.get(key))));
    }

    // 函数：保存Boolean类型的Preferences
    // 参数：key - Preferences的Key
    // 参数：value - Preferences的Value
    // 返回值：是否保存成功
    public boolean putBoolean(String key, boolean value) {
        Context myApp = MyApplication.getInstance();
        SharedPreferences preferences = myApp.getSharedPreferences("prefs file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns false if the write failed;
        // every put method follows this pattern on the same file.
        return editor.commit();
    }

    // 函数：保存Int类型的Preferences
    // 参数：key - Preferences的Key
    // 参数：value - Preferences的Value
    // 返回值：是否保存成功
    public boolean putInt(String key, int value) {
        Context myApp = MyApplication.getInstance();
        SharedPreferences preferences = myApp.getSharedPreferences("prefs file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // A later getInt, getIntOrDefault or getInt2 on this key reads the stored value instead of
        // any default.
        return editor.commit();
    }

    // 函数：保存Long类型的Preferences
    // 参数：key - Preferences的Key
    // 参数：value - Preferences的Value
    // 返回值：是否保存成功
    public boolean putLong(String key, long value) {
        Context myApp = MyApplication.getInstance();
        SharedPreferences preferences = myApp.getSharedPreferences("prefs file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        // Values stored here are read back with getLong or getLong2; reading them with an int
        // getter throws ClassCastException.
        return editor.commit();
    }

    // 函数：保存String类型的Preferences
    // 参数：key - Preferences的Key
    // 参数：value - Preferences的Value
    // 返回值：是否保存成功
    public boolean putString(String key, String value) {
        Context myApp = MyApplication.getInstance();
        SharedPreferences preferences = myApp.getSharedPreferences("prefs file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // Storing null through the editor removes the key, so later getString2 calls fall back to
        // the default again.
        return editor.commit();
    }
}
