/*
 * Static helpers for the translation backend. They wrap payloads in Jce request packages that
 * carry a device and client description, serialize those packages to bytes, and decode response
 * entries into a DictResult. They also convert between numeric language ids, two-letter codes,
 * language pairs and fixed resource ids, and choose hosts and service names. Most host and name
 * choices call isProduction first; outside production, switch values stored in SharedPrefsUtil
 * select test or normal targets.
 */
package app.config;

import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.DeviceInfo2;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.Objects;

import jce.JceDecoder;
import logging.Logger;
import com.qb.qtranslator.qutil.Md5Util;
import domain.DomainUtil;

import drabevia.QB.AbstractType;
import drabevia.QB.AppExtDictEntries;
import drabevia.QB.AppExtPicDictCategories;
import drabevia.QB.AppUserDesc;
import drabevia.QB.WSPackageReq;

public class RequestData {
    /**
     * Tags the payload bytes with typeName so the receiver knows how to decode them, and attaches
     * a freshly built AppUserDesc. An empty typeName or null data gives null, which
     * serializeRequest also passes through as null.
     */
    public static WSPackageReq buildPackageReq(String typeName, byte[] data) {
        if(typeName.isEmpty() || data == null) {
            return null;
        }

        AbstractType at = new AbstractType();
        at.setTypeName(typeName);
        at.setData(data);

        WSPackageReq req = new WSPackageReq();
        req.setData(at);

        req.setAppUserDesc(getAppUserDesc());

        return req;
    }

    /**
     * A null or empty list gives null. Otherwise a DictResult is returned even if no entry has a
     * known type, with its fields left unset, and a later entry of the same type overwrites the
     * fields set by an earlier one.
     */
    public static DictResult parseResponse(ArrayList<AbstractType> rsp) {
        if (null == rsp) {
            return null;
        }
        if (rsp.size() <= 0) {
            return null;
        }

        DictResult dictResult = new DictResult();
        for (int j = 0; j < rsp.size(); j++) {
            AbstractType  aType = rsp.get(j);
            String typeName = aType.getTypeName();
            if (typeName.equals("QB.AppExtDictEntries")) {
                JceInputStream jis = new JceInputStream(aType.getData());
                jis.setServerEncoding("UTF-8");

                AppExtDictEntries entries = new AppExtDictEntries();
                entries.readFrom(jis);
                dictResult.setEntries(entries.dictEntries);
                dictResult.setDetailId(entries.detailId);
            } else if (typeName.equals("QB.AppExtPicDictCategories")) {
                JceInputStream jis = new JceInputStream(aType.getData());
                jis.setServerEncoding("UTF-8");

                // The decoded categories object supplies the chapter id and also picks the
                // best-matching category and item id itself.
                AppExtPicDictCategories picDictCategories = new AppExtPicDictCategories();
                picDictCategories.readFrom(jis);
                dictResult.setChapterId(picDictCategories.picDictChapterId);
                dictResult.setCategory(picDictCategories.getBestMatchCategory());
                dictResult.setItemId(picDictCategories.getBestMatchItemId());
            }
        }
        return dictResult;
    }

    /**
     * Each call builds a new JceDecoder with UTF-8 encoding and request id fixed at 1, then stores
     * two named entries: a freshly built appUserDesc and the caller's req.
     */
    public static <T> JceDecoder buildRequest(String servantName, String sFuncName, T req)
    {
        JceDecoder jceDecodeBuffer = new JceDecoder();
        jceDecodeBuffer.setEncoding("UTF-8");
        jceDecodeBuffer.setRequestId(1);
        jceDecodeBuffer.prepare();

        jceDecodeBuffer.setServantName(servantName);
        jceDecodeBuffer.setFuncName(sFuncName);

        jceDecodeBuffer.put("appUserDesc", RequestData.getAppUserDesc());
        jceDecodeBuffer.put("req", req);

        return jceDecodeBuffer;
    }

    /**
     * Encodes the whole package with UTF-8 strings; a null package gives null rather than an empty
     * array.
     */
    public static byte[] serializeRequest(WSPackageReq req) {
        if(null == req) {
            return null;
        }

        JceOutputStream jos = new JceOutputStream();

        jos.setServerEncoding("UTF-8");

        req.writeTo(jos);

        return jos.toByteArray();
    }

    /**
     * Accepts modes 0 to 3 inclusive; any other value, negatives included, is rejected.
     */
    public static boolean isValidMode(int mode) {
        return (mode == 0
                || mode == 1
                || mode == 2
                || mode == 3);
    }

    /**
     * Maps ids 1 to 14 to a pair that starts from zh, using the same codes as getLangCode, so 3
     * gives zh|kr. Id 0 and any unknown id give an empty string.
     */
    public static String getLangPair(int language) {
        switch (language) {
            case 1:
                return "zh|en";
            case 2:
                return "zh|jp";
            case 3:
                return "zh|kr";
            case 4:
                return "zh|fr";
            case 5:
                return "zh|de";
            case 6:
                return "zh|ru";
            case 7:
                return "zh|it";
            case 8:
                return "zh|pt";
            case 9:
                return "zh|tr";
            case 10:
                return "zh|th";
            case 11:
                return "zh|vi";
            case 12:
                return "zh|id";
            case 13:
                return "zh|ms";
            case 14:
                return "zh|es";
            default:
                return "";
        }
    }

    /**
     * Hex MD5 of the text with a fixed suffix appended, so the same text always gives the same
     * sign.
     */
    public static String buildSign(String text) {
        return Md5Util.md5Hex(text + "SIGN_SALT_PLACEHOLDER");
    }

    /**
     * Outside production, a stored switch of 1 or 2 selects the test host, and any other value
     * selects the normal host.
     */
    public static String getActivityBaseUrl() {
        if (RequestData.isProduction()) {
            return "http://activity.app.example";
        }
        int switchTest = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST");
        if (switchTest == 1) {
            return "http://activity-test.app.example";
        } else if (switchTest == 2) {
            return "http://activity-test.app.example";
        }
        return "http://activity.app.example";
    }
    /**
     * Inverse of getLangCode for ids 0 to 14; unknown codes, auto included, give -1. A null code
     * throws NullPointerException, as any switch on a null String does.
     */
    public static int getLangId(String language) {
        switch (language) {
            case "zh":
                return 0;
            case "en":
                return 1;
            case "jp":
                return 2;
            case "kr":
                return 3;
            case "fr":
                return 4;
            case "de":
                return 5;
            case "ru":
                return 6;
            case "it":
                return 7;
            case "pt":
                return 8;
            case "tr":
                return 9;
            case "th":
                return 10;
            case "vi":
                return 11;
            case "id":
                return 12;
            case "ms":
                return 13;
            case "es":
                return 14;
            default:
                return -1;
        }
    }

    /**
     * Builds the description attached by buildPackageReq and buildRequest: the device id as guid,
     * network type, a fixed platform label, client version, device model and the stored TID.
     */
    public static AppUserDesc getAppUserDesc()
    {
        AppUserDesc appUserDesc = new AppUserDesc();
        String qimei = DeviceIdUtil.getUUID();
        Logger.log("in getAppUserDesc, the qimei is" + qimei, "RequestData.java", "getAppUserDesc", 502);
        appUserDesc.setGuid(qimei);
        appUserDesc.setNetType(NetworkUtil2.getNetType());
        appUserDesc.setPlatform("Android_APP");
        appUserDesc.setClientVersion(VersionUtil.getVersionName());
        appUserDesc.setDeviceModel(DeviceInfo2.getModel());
        appUserDesc.setTid(SharedPrefsUtil.getInstance().getString2("TID"));
        // In production the description is returned with moreInfo never set.
        if (RequestData.isProduction()) {
            return appUserDesc;
        }
        // Outside production, a stored value of 1 to 8 puts a fixed label in moreInfo; 0 or any
        // other value leaves it unset.
        int netType = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_NMT_TYPE");
        if (netType != 0) {
            if (1 == netType) {
                appUserDesc.setMoreInfo("xiaoniu");
            } else if (2 == netType) {
                appUserDesc.setMoreInfo("google");
            } else if (3 == netType) {
                appUserDesc.setMoreInfo("bing");
                Logger.log("getAppUserDesc use bing", "RequestData.java", "getAppUserDesc", 529);
            } else if (4 == netType) {
                appUserDesc.setMoreInfo("baidu");
            } else if (5 == netType) {
                appUserDesc.setMoreInfo("nmt");
            } else if (6 == netType) {
                appUserDesc.setMoreInfo("xiaoniu_nmt");
            } else if (7 == netType) {
                appUserDesc.setMoreInfo("nmt_cpp");
            } else if (8 == netType) {
                appUserDesc.setMoreInfo("youdao");
            }
        }
        return appUserDesc;
    }

    /**
     * Returns a constant true, so the callers in this class that consult it take their production
     * branch.
     */
    public static boolean isProduction() {

        return true;
    }

    public static String getBaseUrl() {
        if (isProduction()) {
            return "https://api.app.example";
        } else {
            // Objects.equals tolerates a missing stored value, which selects the normal host; only
            // an exact match of the fixed label selects the test host.
            if (Objects.equals(SharedPrefsUtil.getInstance().getString2("KEY_CUR_ENV"),
                    "测试环境")) {
                Logger.log("db version check use test Environment",
                        "RequestData.java", "getBaseUrl", 230);
                return "https://api-test.app.example";
            } else {
                Logger.log("db version check use normal Environment",
                        "RequestData.java", "getBaseUrl", 233);
                return "https://api.app.example";
            }
        }
    }

    public static String getQimei() { return DeviceIdUtil.getUUID(); }
    public static String getWoaBaseUrl() {
        return "https://env.app.example";
    }
    /**
     * A null or empty id gives an empty string. When both a stored URL and a stored placeholder
     * exist, every occurrence of the placeholder is replaced by the id. Without them, {id} in the
     * built-in template is replaced, so the id abc yields a query of id=abc.
     */
    public static String getDictDetailUrl(String detailId) {
        if (detailId == null || detailId.isEmpty()) {
            return "";
        }
        if (isProduction()) {
            String detailUrl = SharedPrefsUtil.getInstance().getString2("KEY_CLOUD_DICT_DETAIL_URL");
            String detailIdTemplate = SharedPrefsUtil.getInstance().getString2("KEY_CLOUD_DICT_DETAIL_ID_TEMPLATE");
            if (detailUrl != null && detailIdTemplate != null) {
                return detailUrl.replace(detailIdTemplate, detailId);
            }
            return "http://dict.app.example/?id={id}&ver=3".replace("{id}", detailId);
        } else {
            // Outside production, a stored switch of 2 selects the test template, and any other
            // value behaves as in production.
            int switchTest = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST");
            if (2 == switchTest) { //如果是2的话，网页的指向的是测试地址
                    return "https://dict-test.app.example/?id={id}&ver=3".replace("{id}", detailId);
            } else {
                String detailUrl = SharedPrefsUtil.getInstance().getString2("KEY_CLOUD_DICT_DETAIL_URL");
                String detailIdTemplate = SharedPrefsUtil.getInstance().getString2("KEY_CLOUD_DICT_DETAIL_ID_TEMPLATE");
                if (detailUrl != null && detailIdTemplate != null) {
                    return detailUrl.replace(detailIdTemplate, detailId);
                }
                return "http://dict.app.example/?id={id}&ver=3".replace("{id}", detailId);
            }
        }
    }
    /**
     * Maps language ids 2 to 14 to fixed resource ids, while 1, 0 and any other value get the
     * default. resIdToLangId maps the default back to 1, so langIdToResId(0) followed by
     * resIdToLangId gives 1, not 0.
     */
    public static int langIdToResId(int id) {
        int resId = 2131820697;
        switch (id) {
            case 2:
                resId = 2131820904;
                break;
            case 3:
                resId = 2131820911;
                break;
            case 4:
                resId = 2131820916;
                break;
            case 5:
                resId = 2131820917;
                break;
            case 6:
                resId = 2131820922;
                break;
            case 7:
                resId = 2131820919;
                break;
            case 8:
                resId = 2131820921;
                break;
            case 9:
                resId = 2131820925;
                break;
            case 10:
                resId = 2131820924;
                break;
            case 11:
                resId = 2131820926;
                break;
            case 12:
                resId = 2131820918;
                break;
            case 13:
                resId = 2131820920;
                break;
            case 14:
                resId = 2131820923;
                break;
            default:
        }
        return resId;
    }
    /**
     * Unlike getDictDetailUrl, there is no built-in fallback: the stored share URL and the stored
     * placeholder must both be present, and every placeholder occurrence is replaced by the id.
     */
    public static String getDictShareUrl(String detailId) {
        if (detailId == null || detailId.isEmpty()) {
            return "";
        }
        String detailUrl = SharedPrefsUtil.getInstance().getString2("KEY_CLOUD_DICT_SHARE_URL");
        String detailIdTemplate = SharedPrefsUtil.getInstance().getString2("KEY_CLOUD_DICT_DETAIL_ID_TEMPLATE");
        return detailUrl.replace(detailIdTemplate, detailId);
    }
    /**
     * Outside production, switch 0 keeps the normal service name, and any other value selects the
     * test name.
     */
    public static String getWupServiceName() {
        if (isProduction()) {
            return "drabevia";
        }
        int switchTest = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST");
        if (switchTest == 0) {
            Logger.log("getWupServiceName use normal Environment", "RequestData.java", "getWupServiceName", 267);
            return "drabevia";
        } else if (2 == switchTest) {
            Logger.log("getWupServiceName use test Environment", "RequestData.java", "getWupServiceName", 272);
            return "translatorapptest";
        } else {
            Logger.log("getWupServiceName use develop Environment", "RequestData.java", "getWupServiceName", 276);
            return "translatorapptest";
        }
    }

    /**
     * Always uses HTTPS on the domain from DomainUtil, whatever isProduction returns.
     */
    public static String getHostUrl() {
        return "https://" + DomainUtil.getWupDomainValue() ;
    }
    /**
     * Reverses the langIdToResId table, with the default id mapped to 1; any id not in the table
     * gives -1.
     */
    public static int resIdToLangId(int resId) {
        int langId = -1;
        switch (resId) {
            case 2131820697:
                langId = 1;
                break;
            case 2131820904:
                langId = 2;
                break;
            case 2131820911:
                langId = 3;
                break;
            case 2131820916:
                langId = 4;
                break;
            case 2131820917:
                langId = 5;
                break;
            case 2131820922:
                langId = 6;
                break;
            case 2131820919:
                langId = 7;
                break;
            case 2131820921:
                langId = 8;
                break;
            case 2131820925:
                langId = 9;
                break;
            case 2131820924:
                langId = 10;
                break;
            case 2131820926:
                langId = 11;
                break;
            case 2131820918:
                langId = 12;
                break;
            case 2131820920:
                langId = 13;
                break;
            case 2131820923:
                langId = 14;
                break;
            default:
                break;
        }
        return langId;
    }
    /**
     * Ids outside 0 to 14 give auto, which getLangId maps back to -1.
     */
    public static String getLangCode(int langId) {
        String lang = "auto";
        switch (langId) {
            case 0:
                lang = "zh";
                break;
            case 1:
                lang = "en";
                break;
            case 2:
                lang = "jp";
                break;
            case 3:
                lang = "kr";
                break;
            case 4:
                lang = "fr";
                break;
            case 5:
                lang = "de";
                break;
            case 6:
                lang = "ru";
                break;
            case 7:
                lang = "it";
                break;
            case 8:
                lang = "pt";
                break;
            case 9:
                lang = "tr";
                break;
            case 10:
                lang = "th";
                break;
            case 11:
                lang = "vi";
                break;
            case 12:
                lang = "id";
                break;
            case 13:
                lang = "ms";
                break;
            case 14:
                lang = "es";
                break;
            default:
        }
        return lang;
    }

    /**
     * Passes through a stored 0, 1 or 2 and turns any other value into 0, so the result is always
     * in 0 to 2. This method does not consult isProduction.
     */
    public static int getSendType() {

        int result = 0;
            int switchNum = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_SEND_TYPE");
            if(switchNum == 0) {
                result = 0;
            }else if(1 == switchNum) {
                result = 1;
            }else if(2 == switchNum) {
                result = 2;
            }else {
                result = 0;
            }
        return result;
    }

    /**
     * Follows the same switch rule as getActivityBaseUrl: outside production, 1 or 2 gives the
     * test host.
     */
    public static String getTurlBaseUrl() {
        if (isProduction()) {
            return "http://shorturl.app.example";
        }
        int switchTest = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST");
        if (switchTest == 1) {
            return "http://shorturl-test.app.example";
        } else if (switchTest == 2) {
            return "http://shorturl-test.app.example";
        }
        return "http://shorturl.app.example";
    }

    /**
     * Uses plain ws only while the socket helper's useFallbackWs flag is set; the domain comes
     * from DomainUtil in both cases.
     */
    public static String getWsUrl() {
        if (AsyncSocketUtil.getInstance().useFallbackWs) {
            return "ws://" + DomainUtil.getWsDomainValue();
        }
        return "wss://" + DomainUtil.getWsDomainValue();
    }
}
