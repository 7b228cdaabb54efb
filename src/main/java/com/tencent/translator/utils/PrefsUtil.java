/*
 * Stores and reads the translator's app settings in one private SharedPreferences file, with a
 * single shared instance handed out by getInstance. Each key is a public string constant, and
 * KEY_DEFAULT_VALUE_MAP holds the value a key returns before anything has been saved under it. The
 * read methods look up that default, parsing it to int, long or boolean as needed, and pass it to
 * the matching SharedPreferences getter. The save methods write one key at a time with commit, so
 * each save reaches disk before it returns.
 */
package com.tencent.translator.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.translator.SDKContext;

import java.util.HashMap;

public class PrefsUtil {
    /**
     * Created lazily by getInstance. The instance has no fields of its own, so every instance
     * would read and write the same file and see the same values.
     */
    private static PrefsUtil mInstance;

    /**
     * Every read and save opens the file by this name with MODE_PRIVATE. Changing the name would
     * leave previously saved values unreachable, and every read would fall back to its default.
     */
    private static final String FILE_NAME = "prefs file";

    /**
     * The two language button keys have different defaults, "0" on the left and "1" on the right,
     * so a fresh install starts with two different selections.
     */
    public static final String KEY_LEFT_LANGUAGE_BTN_TYPE = "left language btn type";

    public static final String KEY_RIGHT_LANGUAGE_BTN_TYPE = "right language btn type";

    public static final String KEY_RECITE_WOMAN_TYPE = "recite woman type";

    public static final String KEY_RECITE_RATE_TYPE = "recite rate type";

    public static final String KEY_RECITE_ALLOW_TYPE = "recite allow type";

    public static final String KEY_CROSS_TRANSLATE_TYPE = "cross translate type";

    public static final String KEY_CROSS_CHINESE_TYPE = "cross chinese type";

    public static final String KEY_SHOW_OCR_TIPS = "KEY_SHOW_OCR_TIPS";

    /**
     * The default "1" makes readBoolValue return true until false is saved under this key.
     */
    public static final String KEY_IS_FIRST__LAUNCH_TYPE = "is first launch";

    /**
     * The three cloud config keys default to an empty string, so readStringValue returns "" for
     * them rather than null before any config is stored.
     */
    public static final String KEY_TTS_CONTROL_CLOUD_CONFIG = "tts control cloud config";

    public static final String KEY_LANG_SUPPORT_CLOUD_CONFIG = "language support cloud config";

    public static final String KEY_TRANSFER_AUDIO_FORMAT_SUPPORT_CLOUD_CONFIG = "transfer audio format support cloud config";

    public static final String AISEEDATA = "AISEE_DATA";

    /**
     * Both app timing keys default to an empty string, and parsing "" fails. Read them as strings
     * unless a value has already been saved under them.
     */
    public static final String KEY_APP_RUN_DURATION = "KEY_APP_RUN_DURATION";

    public static final String KEY_APP_LAUNCH_TIME = "KEY_APP_LAUNCH_TIME";

    public static final String KEY_SWITCH_NOTIFICATION_LAUNCH = "KEY_SWITCH_NOTIFICATION_LAUNCH";

    public static final String KEY_SWITCH_TEST = "KEY_SWITCH_TEST";

    public static final String KEY_SWITCH_SEND_TYPE = "KEY_SWITCH_SEND_TYPE";

    public static final String KEY_NMT_TYPE = "KEY_NMT_TYPE";

    public static final String KEY_ALL_CHAPTER_REQ_CONFIG = "KEY_ALL_CHAPTER_REQ_CONFIG";

    /**
     * 是否用户第一次进入收藏页
     */
    public static final String KEY_FIRST_ENTER_FAV_COATED = "KEY_FIRST_ENTER_FAV_COATED";

    public static final String KEY_AUTO_FAV_DICTIONARY = "KEY_AUTO_FAV_DICTIONARY";

    public static final String KEY_AUTO_FAV_DICTIONARY_MODIFY_USER = "KEY_AUTO_FAV_DICTIONARY_MODIFY_USER";

    public static final String KEY_DICTIONARY_LOCAL_DB_VERSION = "KEY_DICTIONARY_LOCAL_DB_VERSION"; /*离线词典版本*/
    /**
     * This key has no entry in KEY_DEFAULT_VALUE_MAP, unlike the version key above it.
     * readStringValue returns null for it until a value is saved.
     */
    public static final String KEY_DICTIONARY_LOCAL_DB_CHECK_SUM = "KEY_DICTIONARY_LOCAL_DB_CHECK_SUM";

    public static final String KEY_NEED_ADD_NO_FAV_TIPS = "KEY_NEED_ADD_NO_FAV_TIPS"; /*收藏词为空时的提示信息*/

    public static final String KEY_CLOUD_DICT_VERSION = "KEY_CLOUD_DICT_VERSION";  /*在线词典版本*/

    public static final String KEY_SI_AUDIO_DATA_AUTO_SAVE = "KEY_SI_AUDIO_DATA_AUTO_SAVE";

    public static final String KEY_SI_AUTO_RECITE_TTS = "KEY_SI_AUTO_RECITE_TTS";

    public static final String KEY_CLOUD_DICT_DETAIL_URL = "KEY_CLOUD_DICT_DETAIL_URL";  /*在线词典详情H5 URL*/
    public static final String KEY_CLOUD_DICT_SHARE_URL = "KEY_CLOUD_DICT_SHARE_URL"; /*在线词典分享H5 URL*/
    /**
     * Holds the placeholder token that appears in the default detail and share URLs; the map pairs
     * "{id}" here with "{id}" inside those URLs.
     */
    public static final String KEY_CLOUD_DICT_DETAIL_ID_TEMPLATE = "KEY_CLOUD_DICT_DETAIL_ID_TEMPLATE";

    public static final String KEY_CLOUD_SENTENCE_DICT_DETAIL_URL = "KEY_CLOUD_SENTENCE_DICT_DETAIL_URL";  /*在线词典详情H5 URL-例句*/
    /**
     * Its default "{ids}" matches the placeholder in the sentence detail URL default. The word
     * dictionary URLs use "{id}" instead.
     */
    public static final String KEY_CLOUD_SENTENCE_DICT_DETAIL_URL_TEMPLATE = "KEY_CLOUD_SENTENCE_DICT_DETAIL_URL_TEMPLATE"; /*在线词典占位符*/

    public static final String KEY_AUTO_FAVOR_GUIDE = "key_auto_favor_guide";

    public static final String KEY_STORED_VERSION_STRING = "KEY_STORED_VERSION_STRING";

    public static final String KEY_FALSH_ANIMATION_FILE_SHA = "KEY_FALSH_ANIMATION_FILE_SHA";

    /**
     * 新版本标记
     */
    public static final String KEY_HAS_NEW_VERSION = "KEY_HAS_NEW_VERSION";

    /**
     * 当前SI播放模式下，主页tips显示
     */
    public static final String KEY_SI_PLAYBACK_VOLUME_TIPS = "KEY_SI_PLAYBACK_VOLUME_TIPS";
    /**
     * Both SI tips keys default to "0", so readBoolValue returns false for them on a fresh
     * install.
     */
    public static final String KEY_SI_VOLUME_TIPS = "KEY_SI_VOLUME_TIPS";

    /**
     * 气泡：用户使用指南href,title,json
     */
    public static final String KEY_CLOUD_BUBBLE_USER_GUIDE_URL = "KEY_CLOUD_BUBBLE_USER_GUIDE_URL";
    public static final String KEY_CLOUD_BUBBLE_USER_GUIDE_TITLE = "KEY_CLOUD_BUBBLE_USER_GUIDE_TITLE";
    public static final String KEY_CLOUD_BUBBLE_USER_GUIDE_JSON = "KEY_CLOUD_BUBBLE_USER_GUIDE_JSON";
    public static final String KEY_SWITCH_TEST_BUSINESS_BUBBLE = "KEY_SWITCH_TEST_BUSINESS_BUBBLE";
    public static final String KEY_REPORT_WINDOW = "KEY_REPORT_WINDOW";
    public static final String KEY_BUNDLE_FILE_SHA1 = "KEY_BUNDLE_FILE_SHA1";
    /**
     * Its default points into the app's assets, while the matching SHA1 key starts empty.
     */
    public static final String KEY_BUNDLE_FILE_PATH = "KEY_BUNDLE_FILE_PATH";

    /**
     * RN埋点
     */
    public static final String KEY_IS_FIRST_INSTALL_RN_VERSION = "KEY_IS_FIRST_INSTALL_RN_VERSION";

    /**
     * 是否是全新用户
     */
    public static final String KEY_IS_TOTALY_NEW_USER = "KEY_IS_TOTALY_NEW_USER";

    /**
     * 展示过用户体验提示
     */
    public static final String KEY_SHOW_VOICE_FEATURE_TIPS = "KEY_SHOW_VOICE_FEATURE_TIPS";
    public static final String KEY_SHOW_TEXT_FEATURE_TIPS = "KEY_SHOW_TEXT_FEATURE_TIPS";

    /** 离线添加tips*/
    public static final String KEY_OFFLINE_HOMEPAGE_TIPS = "KEY_OFFLINE_HOMEPAGE_TIPS";

    /**主界面气泡上报间隔*/
    public static final String KEY_BUSINESS_BUBBLE_REPORT_NUM = "KEY_BUSINESS_BUBBLE_REPORT_NUM";

    /**存储当前已展示过的气泡*/
    public static final String KEY_CLOUD_BUBBLE_CURRENT_SHOW = "KEY_CLOUD_BUBBLE_CURRENT_SHOW";

    /**
     * Defaults to an empty string like KEY_CLOUD_BUBBLE_CURRENT_SHOW, so read it with
     * readStringValue.
     */
    public static final String KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS = "KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS";

    /**截屏来记住上次截屏时间*/
    public static final String KEY_SCREENSHOT_TAKEN_TIME = "KEY_SCREENSHOT_TAKEN_TIME";

    /** 来判断存储是否触发聊天功能，只弹一次引导页*/
    public static final String KEY_HAS_TRIGGER_CHAT = "KEY_HAS_TRIGGER_CHAT";

    /** 伪人音色是否进入过，是否需要蓝点小红点*/
    public static final String KEY_HAS_ENTER_TIMBRE = "KEY_HAS_ENTER_TIMBRE";

    /**
     * Has no default entry, so readIntValue, readLongValue and readBoolValue would throw a
     * NumberFormatException for it. readDefaultIntValue falls back to 0, and readStringValue
     * returns null.
     */
    public static final String KEY_TIMBRE_TYPE_BASE = "KEY_TIMBRE_TYPE_BASE";

    /**更多页面入口红点*/
    public static final String KEY_RED_TIMESTAMP = "KEY_RED_TIMESTAMP";

    /** 用户是否看见文字气泡*/
    public static final String KEY_HAS_TEXT_BUBBLE = "KEY_HAS_TEXT_BUBBLE";

    /**OCR语言切换开关*/
    public static final String KEY_OCR_LANGUAGE_SWITCH = "KEY_OCR_LANGUAGE_SWITCH";

    /**OCR语言切换标识，标识左侧是否是中文*/
    public static final String KEY_OCR_LANGUAGE_SWITCH_LEFT_CH = "KEY_OCR_LANGUAGE_SWITCH_LEFT_CH";

    /** 是否显示OCR语言タップして写真を翻訳 布局传导*/
    public static final String KEY_OCR_LANGUAGE_JAPANESE_TIPS_SHOW = "KEY_OCR_LANGUAGE_JAPANESE_TIPS_SHOW";

    /** 是否顯示OCR語言曰文提示*/
    public static final String KEY_OCR_JAPANESE_TOP_TIPS_SHOW = "KEY_OCR_JAPANESE_TOP_TIPS_SHOW";

    /** 是否给dev guid分配一个*/
    public static final String KEY_DEV_GUID = "KEY_DEV_GUID";

    /** 是否是云测场景*/
    public static final String KEY_CHAT_ACCOUNT_TEST = "KEY_CHAT_ACCOUNT_TEST";

    /** 发送方昵称*/
    public static final String KEY_CHAT_SENDER_NAME = "KEY_CHAT_SENDER_NAME";

    /** 发送方头像*/
    public static final String KEY_CHAT_SENDER_FACE_URL = "KEY_CHAT_SENDER_FACE_URL";

    /** 发送方语言*/
    public static final String KEY_CHAT_SENDER_LANG = "KEY_CHAT_SENDER_LANG";

    /** 是否放开了云端控制*/
    public static final String KEY_CLOUD_FIRST_LAUNCH = "KEY_CLOUD_FIRST_LAUNCH";

    /**
     * Defaults to "1", unlike most of the flag keys around it, which default to "0".
     */
    public static final String KEY_CLOUD_DATA_REPORT = "KEY_CLOUD_DATA_REPORT";

    /** 是否是检查版本跳转*/
    public static final String KEY_SKIP_CHECK_VERSION = "KEY_SKIP_CHECK_VERSION";

    /** 跳过检查版本对应的版本号*/
    public static final String KEY_SKIP_ABOUT_PAGE_VERSION = "KEY_SKIP_ABOUT_PAGE_VERSION";

    /** 跳过检查版本对应的版本号*/
    public static final String KEY_SKIP_SETTING_PAGE_VERSION = "KEY_SKIP_SETTING_PAGE_VERSION";

    /** SI最右侧为小U得tips*/
    public static final String KEY_SI_TIPS_HOMEPAGE = "KEY_SI_TIPS_HOMEPAGE";

    /** 证书tips*/
    public static final String KEY_CET_TIPS = "KEY_CET_TIPS";

    /** 活动云配入口*/
    public static final String KEY_ACTIVITY_ENTRANCE = "KEY_ACTIVITY_ENTRANCE";

    /** 活动云配入口跳转url*/
    public static final String KEY_ACTIVITY_ENTRANCE_URL = "KEY_ACTIVITY_ENTRANCE_URL";

    /** 活动title*/
    public static final String KEY_ACTIVITY_TITLE = "KEY_ACTIVITY_TITLE";

    /** 活动icon*/
    public static final String KEY_ACTIVITY_ICON = "KEY_ACTIVITY_ICON";

    /** 是否展示过配音功能滑动引导*/
    public static final String KEY_DUB_SLIDE_GUIDE = "KEY_DUB_SLIDE_GUIDE";

    /**
     * Has no default entry, as is also true of KEY_CHAT_ACCOUNT_TEST and the three skip version
     * keys. Reads of it follow the same rules as for KEY_TIMBRE_TYPE_BASE.
     */
    public static final String KEY_CURRENT_NEW_VERSION = "KEY_CURRENT_NEW_VERSION";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PrefsUtil() {}

    /**
     * Synchronized so that two threads calling it the first time cannot each create an instance.
     * Every later call returns the instance stored in mInstance.
     */
    public static synchronized PrefsUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PrefsUtil();
        }
        return mInstance;
    }

    /**
     * Default values are kept as strings whatever the stored type is, and each read method parses
     * the string into the type it returns. The map is filled in the static block below, and a key
     * missing from it gets null from get.
     */
    public final static HashMap<String, String> KEY_DEFAULT_VALUE_MAP;

    public final static String KEY_ACCOUNT_TYPE = "";

    public final static String KEY_ACCOUNT_FAV_SYNCTIME = "KEY_ACCOUNT_FAV_SYNCTIME";

    public final static String UID = "QT_UID";

    public final static String TID = "TID";

    /**
     * USER_AVATAR, USER_NAME, QQ_ACCOUNT and OPEN_ID have no default entry, whereas UID, TID,
     * QT_AVATAR and QT_NICK_NAME default to an empty string.
     */
    public final static String USER_AVATAR = "CDC_USER_AVATAR";

    public final static String USER_NAME = "CDC_USER_NAME";

    public final static String QQ_ACCOUNT = "QQ_ACCOUNT";

    public final static String QT_AVATAR = "QT_AVATAR";

    public final static String QT_NICK_NAME = "QT_NICK_NAME";

    public final static String OPEN_ID = "OPEN_ID";

    public final static String OBRIDEX_UID = "OBRIDEX_UID";

    public final static String OBRIDEX_TOKEN = "OBRIDEX_TOKEN";

    public final static String KEY_LOCAL_FAV_DATA_MODIFY_TIME = "KEY_LOCAL_FAV_DATA_MODIFY_TIME";

    public final static String KEY_HAS_ENTER_PROFILE_CENTER = "KEY_HAS_ENTER_PROFILE_CENTER";

    static {
        // The double brace form builds an anonymous HashMap subclass whose initializer block puts
        // every default as the class loads. It runs after all the key constants above are already
        // set.
        KEY_DEFAULT_VALUE_MAP = new HashMap<String, String>() {
            {
                put(KEY_LEFT_LANGUAGE_BTN_TYPE, "0");
                put(KEY_RIGHT_LANGUAGE_BTN_TYPE, "1");
                put(KEY_RECITE_WOMAN_TYPE, "1");
                put(KEY_RECITE_RATE_TYPE, "0");
                put(KEY_RECITE_ALLOW_TYPE, "1");
                put(KEY_CROSS_TRANSLATE_TYPE, "0");
                put(KEY_CROSS_CHINESE_TYPE, "1");
                put(KEY_SHOW_OCR_TIPS, "1");
                put(KEY_IS_FIRST__LAUNCH_TYPE, "1");
                put(KEY_IS_TOTALY_NEW_USER, "1");
                put(KEY_SHOW_VOICE_FEATURE_TIPS, "1");
                put(KEY_SHOW_TEXT_FEATURE_TIPS, "1");

                put(KEY_TTS_CONTROL_CLOUD_CONFIG, "");
                put(KEY_LANG_SUPPORT_CLOUD_CONFIG, "");
                put(KEY_TRANSFER_AUDIO_FORMAT_SUPPORT_CLOUD_CONFIG, "");
                put(KEY_APP_RUN_DURATION, "");
                put(KEY_APP_LAUNCH_TIME, "");

                put(KEY_SWITCH_NOTIFICATION_LAUNCH, "1");

                put(KEY_SWITCH_TEST, "0");

                put(KEY_SWITCH_SEND_TYPE, "0");

                put(KEY_NMT_TYPE, "0");

                put(KEY_ALL_CHAPTER_REQ_CONFIG, "0");

                put(KEY_FIRST_ENTER_FAV_COATED, "0");

                put(KEY_AUTO_FAV_DICTIONARY, "1");

                put(KEY_AUTO_FAV_DICTIONARY_MODIFY_USER, "0");

                put(KEY_NEED_ADD_NO_FAV_TIPS, "1");

                put(KEY_DICTIONARY_LOCAL_DB_VERSION, "0");


                put(KEY_CLOUD_DICT_VERSION, "1");

                put(KEY_SI_AUDIO_DATA_AUTO_SAVE, "0");
                put(KEY_SI_AUTO_RECITE_TTS, "0");

                // The literal {id} inside this URL is the same token stored under
                // KEY_CLOUD_DICT_DETAIL_ID_TEMPLATE.
                put(KEY_CLOUD_DICT_DETAIL_URL, "https://app.host.example/dict/detail?id={id}&ver=1");
                put(KEY_CLOUD_DICT_SHARE_URL, "https://app.host.example/dict/share?id={id}&ver=1");
                put(KEY_CLOUD_DICT_DETAIL_ID_TEMPLATE, "{id}");

                put(KEY_CLOUD_SENTENCE_DICT_DETAIL_URL, "https://app.host.example/dict/detail?id={ids}&ver=1");
                put(KEY_CLOUD_SENTENCE_DICT_DETAIL_URL_TEMPLATE, "{ids}");

                put(KEY_AUTO_FAVOR_GUIDE, "1");
                put(KEY_STORED_VERSION_STRING, "");

                put(KEY_FALSH_ANIMATION_FILE_SHA, "");
                put(KEY_HAS_NEW_VERSION, "0");


                put(KEY_SI_PLAYBACK_VOLUME_TIPS, "0");
                put(KEY_SI_VOLUME_TIPS, "0");

                put(KEY_CLOUD_BUBBLE_USER_GUIDE_URL, "");
                put(KEY_CLOUD_BUBBLE_USER_GUIDE_TITLE, "");
                put(KEY_CLOUD_BUBBLE_USER_GUIDE_JSON, "");
                put(KEY_SWITCH_TEST_BUSINESS_BUBBLE, "0");
                put(KEY_REPORT_WINDOW, "0");
                // This is the one default here that is not "0", "1", an empty string or text.
                // readIntValue returns 20 for this key until another value is saved.
                put(KEY_BUSINESS_BUBBLE_REPORT_NUM, "20");
                put(KEY_CLOUD_BUBBLE_CURRENT_SHOW, "");
                put(KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS, "");

                put(KEY_OCR_LANGUAGE_SWITCH, "1");
                put(KEY_OCR_LANGUAGE_SWITCH_LEFT_CH, "0");
                put(KEY_OCR_LANGUAGE_JAPANESE_TIPS_SHOW, "0");
                put(KEY_OCR_JAPANESE_TOP_TIPS_SHOW, "0");

                put(KEY_ACCOUNT_FAV_SYNCTIME, "");
                put(KEY_ACCOUNT_TYPE, "");
                put(UID, "");
                put(TID, "");
                put(QT_AVATAR, "");
                put(QT_NICK_NAME, "");

                put(OBRIDEX_UID, "");
                put(OBRIDEX_TOKEN, "");

                put(KEY_LOCAL_FAV_DATA_MODIFY_TIME, "0");
                put(KEY_HAS_ENTER_PROFILE_CENTER, "0");
                put(KEY_BUNDLE_FILE_SHA1, "");
                // The default is a path string, so this key can only be read with readStringValue.
                put(KEY_BUNDLE_FILE_PATH, "assets://index.android.bundle");

                put(KEY_IS_FIRST_INSTALL_RN_VERSION, "1");
                put(KEY_OFFLINE_HOMEPAGE_TIPS, "0");
                put(KEY_SCREENSHOT_TAKEN_TIME, "0");
                put(KEY_HAS_TRIGGER_CHAT, "0");
                put(KEY_HAS_ENTER_TIMBRE, "0");

                put(KEY_CHAT_SENDER_NAME, "");
                put(KEY_CHAT_SENDER_FACE_URL, "");
                put(KEY_CHAT_SENDER_LANG, "");
                put(KEY_RED_TIMESTAMP, "0");

                put(KEY_HAS_TEXT_BUBBLE, "0");
                put(KEY_DEV_GUID, "");
                put(KEY_CLOUD_FIRST_LAUNCH, "0");
                put(KEY_SI_TIPS_HOMEPAGE, "0");
                put(KEY_CET_TIPS, "0");
                put(KEY_ACTIVITY_ENTRANCE, "0");
                put(KEY_ACTIVITY_ENTRANCE_URL, "");
                put(KEY_ACTIVITY_TITLE, "");
                put(KEY_ACTIVITY_ICON, "");
                put(KEY_DUB_SLIDE_GUIDE, "0");
                put(KEY_CLOUD_DATA_REPORT, "1");
            }
        };
    }

    public boolean readBoolValue(String key) {
        // The file is the same one that every read and save in this class uses.
        SharedPreferences preference = SDKContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default is parsed as an integer and any value above zero counts as true. For
        // example, "1" gives true, "0" gives false, and "20" would also give true. A missing or
        // empty default makes parseInt throw before the file is consulted.
        boolean bValue = Integer.parseInt(KEY_DEFAULT_VALUE_MAP.get(key)) > 0 ? true : false;
        return preference.getBoolean(key, bValue);
    }

    /**
     * Unlike readIntValue, this ignores KEY_DEFAULT_VALUE_MAP and returns 0 when nothing is
     * stored. That makes it usable for keys that have no default entry or whose default is not
     * numeric.
     */
    public int readDefaultIntValue(String key) {
        SharedPreferences preference = SDKContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preference.getInt(key, 0);
    }

    /**
     * Falls back to the parsed map default. For example, KEY_BUSINESS_BUBBLE_REPORT_NUM returns 20
     * until saved, while a key whose default is "" or absent throws a NumberFormatException.
     * SharedPreferences throws a ClassCastException if the key was saved with a different type.
     */
    public int readIntValue(String key) {
        SharedPreferences preference = SDKContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preference.getInt(key, Integer.parseInt(KEY_DEFAULT_VALUE_MAP.get(key)));
    }

    /**
     * Parses the map default with Long.parseLong, so KEY_SCREENSHOT_TAKEN_TIME returns 0L before
     * any save. Keys whose default is empty or absent throw when nothing is stored under them.
     */
    public long readLongValue(String key) {
        SharedPreferences preference = SDKContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preference.getLong(key, Long.parseLong(KEY_DEFAULT_VALUE_MAP.get(key)));
    }

    /**
     * The only read method that never parses. It returns the stored string, else the map default,
     * else null when the key has no default entry.
     */
    public String readStringValue(String key) {
        SharedPreferences preference = SDKContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preference.getString(key, KEY_DEFAULT_VALUE_MAP.get(key));
    }

    /**
     * A fresh editor is opened for each save. commit writes synchronously and returns whether the
     * write succeeded, so callers on the calling thread wait for the disk write.
     */
    public boolean saveBoolean(String key, boolean value) {
        SharedPreferences preference = SDKContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Stores a real int, which readIntValue and readDefaultIntValue can then read back. A string
     * saved under the same key would make those reads throw a ClassCastException.
     */
    public boolean saveInt(String key, int value) {
        SharedPreferences preference = SDKContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Pair this with readLongValue only. Reading a saved long through readIntValue throws a
     * ClassCastException in SharedPreferences.
     */
    public boolean saveLong(String key, long value) {
        SharedPreferences preference = SDKContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Like the other saves, this commits at once and returns false if the write to the file fails.
     */
    public boolean saveStringValue(String key, String value) {
        SharedPreferences preference = SDKContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        return editor.commit();
    }

}
