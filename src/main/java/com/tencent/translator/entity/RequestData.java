/*
 * Holds the endpoint, language, response-type and send-mode constants the translator client uses,
 * and builds its outgoing requests. createWSPackage wraps a type name and payload bytes, plus a
 * fresh AppUserDesc, into a WSPackageReq; getBytesFromWSPackageReq then turns it into UTF-8 JCE
 * bytes. createWupUniPacket instead puts the same default user description and the request into a
 * JceDecoder under the keys "appUserDesc" and "req". getLangID and getLangStringName convert
 * between short language codes and the _E_ numbers. The WUP and websocket URLs live in static
 * fields that the getters read and the setters overwrite for the whole process.
 */
package com.tencent.translator.entity;

import android.content.Context;

import com.qq.taf.jce.JceOutputStream;
import drabevia.QB.AbstractType;
import drabevia.QB.AppUserDesc;
import drabevia.QB.WSPackageReq;
import jce.JceDecoder;
import com.tencent.translator.utils.PrefsUtil;

public class RequestData {

    private static final String TAG = "QTranslatorAndroid." + RequestData.class.getSimpleName();

    /**
     * Base URLs for the normal, test and develop environments; no method in this class reads these
     * three.
     */
    public static final String GET_URL_NORMAL = "https://app.service.example";

    public static final String GET_URL_TEST = "https://app-test.service.example";

    public static final String GET_URL_DEVELOP = "https://app-dev.service.example";

    /**
     * Each environment has a secure wss form and a plain ws form; sWebsocketUrl starts from the
     * secure production one.
     */
    public static final String WEBSOCKET_NORMAL_URL = "wss://app.service.example/";

    public static final String WEBSOCKET_NORMAL_URL_WS = "ws://app.service.example/";

    public static final String WEBSOCKET_TEST_URL = "wss://app-test.service.example/";

    public static final String WEBSOCKET_TEST_URL_WS = "ws://app-test.service.example/";

    public static final String WEBSOCKET_DEVELOP_URL = "wss://app-dev.service.example/";

    public static final String WEBSOCKET_DEVELOP_URL_WS = "ws://app-dev.service.example/";

    public static final String WEBSOCKET_PROTOCOL = "appproxy";

    /**
     * URL and servant-name pairs per environment. Only the production pair is read, by the initial
     * sWupUrl and by getWupServiceName. The develop URL is the same as the test URL and differs
     * only in its servant name.
     */
    private static final String WUP_NORMAL_SERVANT_URL = "https://wup.service.example";

    private static final String WUP_NORMAL_SERVANT_NAME = "translatorsdk";

    private static final String WUP_TEST_SERVANT_URL = "https://wup-test.service.example";

    private static final String WUP_TEST_SERVANT_NAME = "translatorapptest";

    private static final String WUP_DEVELOP_SERVANT_URL = "https://wup-test.service.example";

    private static final String WUP_DEVELOP_SERVANT_NAME = "drabevia";

    private static final String ACTIVITY_RELEASE = "http://activity.service.example";

    private static final String ACTIVITY_DEBUG = "http://activity-test.service.example";

    private static final String TURL_RELEASE = "http://turl.service.example";

    private static final String TURL_DEBUG = "http://turl-test.service.example";

    /**
     * Placeholder that appears once in each detail URL template below; it is the spot where an
     * entry id belongs.
     */
    public static final String DEFAULT_TEMPLATE_ID = "{id}";

    public static final String DEFAULT_DETAIL_URL = "http://dict.service.example/?id={id}&ver=3";

    public static final String DEFAULT_DETAIL_URL_TEST
            = "https://dict-test.service.example/?id={id}&ver=3";

    /**
     * Short language codes. getLangID maps each one to the _E_ number of the same language, and
     * getLangStringName maps back. Japanese and Korean use "jp" and "kr", not "ja" and "ko".
     */
    public static final String CHINESE_LANG = "zh";
    public static final String ENGLISH_LANG = "en";
    public static final String JAPANESE_LANG = "jp";
    public static final String KOREAN_LANG = "kr";
    public static final String FRENCH_LANG = "fr";
    public static final String GERMAN_LANG = "de";
    public static final String RUSSIAN_LANG = "ru";
    public static final String ITALIAN_LANG = "it";
    public static final String PORTUGUESE_LANG = "pt";
    public static final String TURKISH_LANG = "tr";
    public static final String THAI_LANG = "th";
    public static final String VIETNAMESE_LANG = "vi";
    public static final String INDONESIA_LANG = "id";
    public static final String MALAY_LANG = "ms";
    public static final String SPANISH_LANG = "es";
    public static final String AUTO_LANG = "auto";

    /**
     * Numbers 0 to 14 name concrete languages. -1 means auto-detect, and it is also what getLangID
     * returns for any code it does not know.
     */
    public static final int _E_LANG_AUTO = -1;
    public static final int _E_CHINESE = 0;
    public static final int _E_ENGLISH = 1;
    public static final int _E_JAPANESE = 2;
    public static final int _E_KOREAN = 3;
    public static final int _E_FRENCH = 4;
    public static final int _E_GERMAN = 5;
    public static final int _E_RUSSIAN = 6;
    public static final int _E_ITALIAN = 7;
    public static final int _E_PORTUGUESE = 8;
    public static final int _E_TURKISH = 9;
    public static final int _E_THAI = 10;
    public static final int _E_VIETNAMESE = 11;
    public static final int _E_INDONESIA = 12;
    public static final int _E_MALAY = 13;
    public static final int _E_SPANISH = 14;

    /**
     * Response message type names, in the same "QB."-prefixed form that className() returns for
     * the package types.
     */
    public static final String LOGIN_RSP_NAME = "QB.AppUserLoginRsp";

    public static final String OCR_RSP_NAME = "QB.AppBatchTextTranslateRsp";

    public static final String AUDIO_UPLOAD_RSP_NAME = "QB.AppAudioUploadRsp";
    public static final String SPEECH_EVALUATE_RSP_NAME = "QB.AppSpeechEvaluateRsp";

    /**
     * Source|target pairs with Chinese on the left and a code from the _LANG constants on the
     * right; for example "zh|th" uses THAI_LANG's "th".
     */
    public static final String CANDIDATE_ZH_EN = "zh|en";

    public static final String CANDIDATE_ZH_DE = "zh|de";

    public static final String CANDIDATE_ZH_FR = "zh|fr";

    public static final String CANDIDATE_ZH_IT = "zh|it";

    public static final String CANDIDATE_ZH_PT = "zh|pt";

    public static final String CANDIDATE_ZH_RU = "zh|ru";

    public static final String CANDIDATE_ZH_JP = "zh|jp";

    public static final String CANDIDATE_ZH_KR = "zh|kr";

    public static final String CANDIDATE_ZH_TR = "zh|tr";

    public static final String CANDIDATE_ZH_THAI = "zh|th";

    public static final String CANDIDATE_ZH_VIETNAMESE = "zh|vi";

    public static final String CANDIDATE_ZH_MALAY = "zh|ms";

    public static final String CANDIDATE_ZH_INDONESIA = "zh|id";

    public static final String CANDIDATE_ZH_ES = "zh|es";

    /**
     * Each AUDIO_ value is a distinct single bit (1, 2, 4, 8, 16), so OR-ing them, as in 0x01 |
     * 0x02 = 0x03, keeps every flag testable by mask.
     */
    public static final int AUDIO_UPLOAD = 0x01;

    public static final int AUDIO_EVALUATE = 0x02;

    public static final int AUDIO_RECOGNIZE = 0x04;

    public static final int AUDIO_TRANSLATION = 0x08;

    public static final int AUDIO_TRANSLATION_TEXT_TTS = 0x10;

    public static final String SPEECH_RECOGNIZE_REQ_MODE = "vad";

    public static final String AUDIO_UPLOAD_EVALUATE_RSP_NAME = "QB.AppSpeechUploadEvaluateRsp";

    public static final String AUDIO_EVALUATE_RSP_NAME = "QB.AppSpeechEvaluateRsp";

    public static final String AUDIO_RECOGNIZE_RSP_NAME = "QB.AppSpeechRecognizeRsp";

    public static final String CORRECT_SPELL_RSP_NAME = "QB.AppCorrectSpellRsp";

    /**
     * Send-mode values stored under the preference key KEY_SWITCH_SEND_TYPE and normalized by
     * getWupWebsocketSendType.
     */
    public static final int SWITCH_AUTO_WUP_WEBSOCKET = 0;

    public static final int SWITCH_ONLY_WUP = 1;

    public static final int SWITCH_ONLY_WEBSOCKET = 2;

    public static final String TEXT_TRANSLATION_RSP_NAME = "QB.AppTextTranslateRsp";

    public static final String GET_WORD_EXAMPLES_RSP_NAME = "QB.AppGetWordExamplesRsp";

    public static final String TTS_DICT_RSP_NAME = "QB.AppDictTtsRsp";

    public static final String TTS_RSP_NAME = "QB.AppTtsRsp";

    public static final String APP_IMAGE_SCAN_TRANSLATE_RSP_NAME = "QB.AppImageScanTranslateRsp";

    public static final String ALL_CHAPTER_ABSTRACT_RSP_NAME = "QB.AppGetAllPicDictChapterAbstractRsp";

    public static final String DICT_CHAPTER_RSP_NAME = "QB.AppGetPicDictChapterRsp";

    public static final String DICT_PICT_RSP_NAME = "QB.AppGetDictPicItemImageRsp";

    public static final String DETAIL_WEB_ID_SUFFIX = "=_QQTranslator_1998_=";

    public static final String COMMON_OPERATION_RSP_NAME = "QB.AppOperationExecuteRsp";

    //策略/结果 对应代码
    public static final String STRATEGY_WORD_TRANSLATION = "textIfNoDict";  //单词查词结果
    public static final String STRATEGY_WORD_TRANSLATION_NO_OCD = "textIfNoOCD";  //三方词典结果
    public static final String STRATEGY_WORD_TRANSLATION_WITH_DICT_TAG = "textWithGroupIfNoDict";  //带词典标签词典结果

    public RequestData() {

    }

    /**
     * Returns null when desType is empty or desData is null; a null desType throws
     * NullPointerException from isEmpty(). Otherwise the result carries the payload as an
     * AbstractType and a default user description, with packageId left at whatever the imported
     * WSPackageReq defaults to.
     */
    public static WSPackageReq createWSPackage(String desType, byte[] desData) {
        if (desType.isEmpty() || desData == null) {
            return null;
        }
        WSPackageReq wsPackageReq = new WSPackageReq();
        AbstractType content = new AbstractType();
        content.setTypeName(desType);
        content.setData(desData);
        wsPackageReq.setData(content);
        // getAppUserDesc builds a new instance on every call, so no two packages share one
        // description object.
        AppUserDesc userDesc = RequestData.getAppUserDesc();
        wsPackageReq.setAppUserDesc(userDesc);
        return wsPackageReq;
    }

    public static AppUserDesc getAppUserDesc() {
        return new AppUserDesc();
    }

    /**
     * Second step after createWSPackage; a null package (for example from a rejected
     * createWSPackage call) passes straight through as null, so callers check once at the end.
     */
    public static byte[] getBytesFromWSPackageReq(WSPackageReq wsPackageReq) {
        if (wsPackageReq == null) {
            return null;
        }
        JceOutputStream outputStream = new JceOutputStream();
        // The encoding is set before writeTo, so string fields such as the type name are encoded
        // as UTF-8.
        outputStream.setServerEncoding("UTF-8");
        wsPackageReq.writeTo(outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Builds a packet addressed to servantName/funcName whose body holds two entries: the default
     * user description under "appUserDesc" and req under "req".
     */
    public static <T> JceDecoder createWupUniPacket(String servantName,
                                           String funcName, T req) {
        JceDecoder uniPacket = new JceDecoder();
        uniPacket.setEncoding("UTF-8");
        // Every packet built here gets request id 1; distinct ids are not produced by this method.
        uniPacket.setRequestId(1);
        // Both overloads call prepare() after the encoding and id are set and before the servant,
        // function and body entries are filled.
        uniPacket.prepare();
        uniPacket.setServantName(servantName);
        uniPacket.setFuncName(funcName);
        uniPacket.put("appUserDesc", getAppUserDesc());
        uniPacket.put("req", req);
        return uniPacket;
    }

    public static <T> JceDecoder createWupUniPacket(String servantName,
                                           String funcName, T req, Context context) {
        JceDecoder uniPacket = new JceDecoder();
        uniPacket.setEncoding("UTF-8");
        uniPacket.setRequestId(1);
        uniPacket.prepare();
        uniPacket.setServantName(servantName);
        uniPacket.setFuncName(funcName);
        // The Context goes unused: the user description is the same default as in the other
        // overload.
        uniPacket.put("appUserDesc", getAppUserDesc());
        uniPacket.put("req", req);
        return uniPacket;
    }

    public static String getDetailIdByWord(String word) {
        return "";
    }

    /**
     * A null lang throws NullPointerException from the String switch. Any other unknown code,
     * "auto" included, reaches the default and yields -1.
     */
    public static int getLangID(String lang) {
        switch (lang) {
            case CHINESE_LANG: {
                return RequestData._E_CHINESE;
            }
            case ENGLISH_LANG: {
                return RequestData._E_ENGLISH;
            }
            case JAPANESE_LANG: {
                return RequestData._E_JAPANESE;
            }
            case KOREAN_LANG: {
                return RequestData._E_KOREAN;
            }
            case FRENCH_LANG: {
                return RequestData._E_FRENCH;
            }
            case GERMAN_LANG: {
                return RequestData._E_GERMAN;
            }
            case RUSSIAN_LANG: {
                return RequestData._E_RUSSIAN;
            }
            case ITALIAN_LANG: {
                return RequestData._E_ITALIAN;
            }
            case PORTUGUESE_LANG: {
                return RequestData._E_PORTUGUESE;
            }
            case TURKISH_LANG: {
                return RequestData._E_TURKISH;
            }
            case THAI_LANG: {
                return RequestData._E_THAI;
            }
            case VIETNAMESE_LANG: {
                return RequestData._E_VIETNAMESE;
            }
            case INDONESIA_LANG: {
                return RequestData._E_INDONESIA;
            }
            case MALAY_LANG: {
                return RequestData._E_MALAY;
            }
            case SPANISH_LANG: {
                return RequestData._E_SPANISH;
            }
            default:
                return RequestData._E_LANG_AUTO;
        }
    }

    /**
     * Inverse of getLangID for 0 to 14; for example 2 gives "jp", and getLangID("jp") gives back
     * 2.
     */
    public static String getLangStringName(final int lang) {
        // Starting from "auto" lets any number outside 0 to 14, including _E_LANG_AUTO, fall
        // through the empty default and return it.
        String langString = "auto";
        switch (lang) {
            case _E_CHINESE: {
                langString = "zh";
                break;
            }
            case _E_ENGLISH: {
                langString = "en";
                break;
            }
            case _E_JAPANESE: {
                langString = "jp";
                break;
            }
            case _E_KOREAN: {
                langString = "kr";
                break;
            }
            case _E_FRENCH: {
                langString = "fr";
                break;
            }
            case _E_GERMAN: {
                langString = "de";
                break;
            }
            case _E_RUSSIAN: {
                langString = "ru";
                break;
            }

            case _E_ITALIAN: {
                langString = "it";
                break;
            }

            case _E_PORTUGUESE: {
                langString = "pt";
                break;
            }

            case _E_TURKISH: {
                langString = "tr";
                break;
            }

            case _E_THAI: {
                langString = "th";
                break;
            }

            case _E_VIETNAMESE: {
                langString = "vi";
                break;
            }

            case _E_INDONESIA: {
                langString = "id";
                break;
            }

            case _E_MALAY: {
                langString = "ms";
                break;
            }

            case _E_SPANISH: {
                langString = "es";
                break;
            }
            default:
        }
        return langString;
    }


    /**
     * 是否打开正式环境
     */
    public static boolean isPublicType() {
        // Constant true; no branch here depends on build or preference state.
        return true;
    }

    /**
     * 获取业务服务地址
     */
    public static String getWupUrl() {
        // The production servant URL unless setWupUrl chose another. The test and develop values
        // are never chosen by this getter.
        return sWupUrl;
    }

    /**
     * Set to the production servant URL when the class is initialized, and changed only through
     * setWupUrl.
     */
    private static String sWupUrl = WUP_NORMAL_SERVANT_URL;

    /**
     * 设置业务服务地址（本地替身服务）
     */
    public static void setWupUrl(String url) {
        // Stores url as given, without checks; a null here makes getWupUrl return null.
        sWupUrl = url;
    }

    /**
     * 获取业务服务名称
     */
    public static String getWupServiceName() {
        // Fixed production servant name; setWupUrl changes only the URL, not this name.
        return WUP_NORMAL_SERVANT_NAME;
    }

    /**
     * 获取长链接地址
     */
    public static String getWebsocketUrl() {
        // The secure wss production endpoint unless setWebsocketUrl chose another.
        return sWebsocketUrl;
    }

    /**
     * Starts as the secure production endpoint and changes only through setWebsocketUrl.
     */
    private static String sWebsocketUrl = WEBSOCKET_NORMAL_URL;

    /**
     * 设置长链接地址（本地替身服务）
     */
    public static void setWebsocketUrl(String url) {
        // Stores url as given, without checks; the change is seen by every later getWebsocketUrl
        // call in the process.
        sWebsocketUrl = url;
    }

    /**
     * 获取测试时是使用长链接还是wup
     */
    public static int getWupWebsocketSendType() {
        // The stored preference decides whether requests go over WUP, over the websocket, or are
        // chosen automatically.
        int switchType = PrefsUtil.getInstance().readIntValue("KEY_SWITCH_SEND_TYPE");
        if (switchType == SWITCH_AUTO_WUP_WEBSOCKET) {
            return SWITCH_AUTO_WUP_WEBSOCKET;
        }
        if (SWITCH_ONLY_WUP == switchType) {
            return SWITCH_ONLY_WUP;
        }
        if (SWITCH_ONLY_WEBSOCKET == switchType) {
            return SWITCH_ONLY_WEBSOCKET;
        }
        // Any stored value other than 0, 1 or 2 is treated as automatic; for example a stored 5
        // returns SWITCH_AUTO_WUP_WEBSOCKET (0).
        return SWITCH_AUTO_WUP_WEBSOCKET;
    }
}
