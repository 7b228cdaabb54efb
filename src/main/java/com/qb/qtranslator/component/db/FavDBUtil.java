/*
 * Converts favorite records between JSON and TranslateEntity objects and hands them to RealmUtil
 * for storage and cloud upload. It also keeps sync timestamps for each account in shared
 * preferences. The parsing methods catch every exception, log it and return null, so callers only
 * need a null check. A cloud sync needs a network connection and a user id, and it passes that
 * account's stored last-sync time to RealmUtil. The timestamps are stored as one Gson-serialized
 * FavSycInfoList under a single preference key; each update reads the whole list, changes or
 * appends one account entry, and writes the whole list back.
 */
package com.qb.qtranslator.component.db;

import com.google.gson.Gson;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UserIdUtil;

import db.DaoFactory;

import logging.Logger;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.DictResult;
import app.config.RequestData;
import app.config.TranslateEntity;

import drabevia.QB.AppDictEntry;
import drabevia.QB.AppDictGrammarBlock;

public class FavDBUtil {
    private static final String TAG = "QTranslatorAndroid.FavDBUtil";

    /**
     * Returns false for empty input or JSON that fails to parse; otherwise the result is whatever
     * RealmUtil returns when adding the entity to the current favorites realm with cloud upload.
     */
    public static boolean addFavByPhraseJson(String phraseJson) {
        if (phraseJson == null || phraseJson.isEmpty()) {
            return false;
        }
        TranslateEntity tEntity = FavDBUtil.createEntityByPhraseJson(phraseJson);
        if (tEntity == null) {
            return false;
        }

        Realm realmInst = RealmUtil.getCurrentFavRealm();
        return RealmUtil.addEntityToFavAndCloud(realmInst, tEntity);
    }

    public static void autoSyncFavDataToCloud3Times() {
    }

    /**
     * Returns null for empty input or when any required key (type, srcText, srcLang, tgtLang, and
     * tgtText for type 0) is missing or malformed, because the JSON getters throw and the catch
     * swallows the error.
     */
    public static TranslateEntity createEntityByFavJson(String favJsonStr) {
        if (favJsonStr == null || favJsonStr.isEmpty()) {
            return null;
        }

        TranslateEntity retEntity = null;
        try {
            JSONObject json = new JSONObject(favJsonStr);

            int fType = json.getInt("type");
            // Only type 0 yields a sentence entity; every other value, including unknown ones, is
            // parsed as a dictionary entry.
            if (fType == 0) {
                // 解析sentenceEntityType
                TranslateEntity tEntity = new TranslateEntity();
                tEntity.setCacheKey("sentenceEntityType");
                tEntity.setTargetText(json.getString("tgtText"));
                retEntity = tEntity;
            }
            else {
                // 解析dictEntityType
                DictResult dictEntity = new DictResult();
                dictEntity.setCacheKey("dictEntityType");
                // Without "items" the dictionary entity gets no entries list from this method,
                // though the entity itself is still returned.
                if (json.has("items")) {
                    ArrayList<AppDictEntry> items = new ArrayList<>();
                    dictEntity.setEntries(items);

                    JSONArray itemsArray = json.getJSONArray("items");
                    for (int i = 0; i < itemsArray.length(); i++) {
                        AppDictEntry item = new AppDictEntry();
                        item.grambs = new ArrayList<>();
                        items.add(item);

                        JSONObject jItem = itemsArray.getJSONObject(i);

                        // Optional item fields fall back to an empty string instead of throwing,
                        // so a sparse item still parses.
                        item.sourceText = jItem.has("word") ? jItem.getString("word") : "";
                        item.phAmE = jItem.has("ph_AmE") ? jItem.getString("ph_AmE") : "";
                        item.phBrE = jItem.has("ph_BrE") ? jItem.getString("ph_BrE") : "";
                        item.pronunciation = jItem.has("pronunciation") ? jItem.getString("pronunciation") : "";
                        item.dictProvider = jItem.has("provider") ? jItem.getString("provider") : "";

                        if (jItem.has("abstracts")) {
                            JSONArray jAbstracksArray = jItem.getJSONArray("abstracts");
                            if (jAbstracksArray != null) {

                                for (int j = 0; j < jAbstracksArray.length(); j++) {
                                    JSONObject jAbstract = jAbstracksArray.getJSONObject(j);
                                    if (jAbstract != null) {
                                        // 解析AbstractEntity 词性数组
                                        AppDictGrammarBlock gramb = new AppDictGrammarBlock();
                                        item.grambs.add(gramb);
                                        gramb.characteristic = jAbstract.has("ps") ? jAbstract.getString("ps") : "";

                                        // 解析explanations数组 转换为 targetText成员变量
                                        if (jAbstract.has("explanations")) {
                                            JSONArray expArray = jAbstract.getJSONArray("explanations");
                                            for (int k = 0; k < expArray.length(); k++) {
                                                // Explanations are joined with ";" and no trailing
                                                // separator; ["a","b","c"] appends "a;b;c" to
                                                // whatever targetText already holds.
                                                gramb.targetText += expArray.getString(k);
                                                if (k < expArray.length()-1) {
                                                    gramb.targetText += ";";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String srcText = json.getString("srcText");
                // The dictionary detail id is derived only from the source text, so two entries
                // with the same srcText get the same id.
                String detailId = RequestData.buildSign(srcText);
                dictEntity.setDetailId(detailId);
                retEntity = dictEntity;
            }
            // Applies to both branches; srcText, srcLang and tgtLang are required for every type.
            String srcText = json.getString("srcText");
            retEntity.setSourceText(srcText);
            retEntity.setSourceLang(json.getInt("srcLang"));
            retEntity.setTargetLang(json.getInt("tgtLang"));
        } catch (Exception e) {
            Logger.log("createEntityByFavJson has exception is " + e.toString(), "FavDBUtil.java",
                    "createEntityByFavJson", 144);
            return null;
        }
        // Runs only on the success path, after the source text, languages and type-specific fields
        // have all been set.
        retEntity.setSourceExtra(retEntity.buildSignature());
        return retEntity;
    }

    /**
     * Always builds a sentence entity; unlike createEntityByFavJson it does not set sourceExtra.
     */
    public static TranslateEntity createEntityByPhraseJson(String phraseJsonStr) {
        if (phraseJsonStr == null || phraseJsonStr.isEmpty()) {
            return null;
        }

        TranslateEntity retEntity = null;
        try {
            JSONObject json = new JSONObject(phraseJsonStr);

            // Both keys are required; a missing one aborts parsing
            json.getString(TranslateEntity.detailIdKey);
            json.getString("category");

            TranslateEntity tEntity = new TranslateEntity();
            tEntity.setCacheKey("sentenceEntityType");
            tEntity.setSourceText(json.getString("srcText"));
            tEntity.setSourceLang(json.getInt("srcLang"));
            tEntity.setTargetText(json.getString("tgtText"));
            tEntity.setTargetLang(json.getInt("tgtLang"));
            retEntity = tEntity;

        } catch (Exception e) {
            Logger.log("createEntityByPhraseJson has exception is " + e.toString(), "FavDBUtil.java",
                    "createEntityByPhraseJson", 176);
            return null;
        }
        return retEntity;
    }

    /**
     * The single preference key under which the whole FavSycInfoList JSON is stored for all
     * accounts.
     */
    private static final String KEY_ACCOUNT_FAV_SYNCTIME = "KEY_ACCOUNT_FAV_SYNCTIME";
    //json : FavSycInfoList
    //mFavAccountID : 帐号唯一ID
    //mFavAccountSycCloudTime 帐号syc 收藏记录到服务的时间，

    public static void onAppLoginSuccess(CloudFavResultCallback callback) {
        // Logging in just triggers a normal sync, which still needs a network connection and a
        // uid.
        FavDBUtil.syncFavDataToCloud(callback);
    }

    public static void syncFavDBFromGDToRealm() {
        // One-time import: if the no-account realm already holds data the method returns at once,
        // so repeated calls do not duplicate favorites.
        Realm realmInst = RealmUtil.getRealmInstanceByName(RealmUtil.NO_ACCOUNT_FAV_REALM_DB);
        boolean hasData = RealmUtil.isRealmExistsData(realmInst);
        if (hasData) {
            return;
        }
        List<TranslateEntity> entityList = DaoFactory.getTranslationMgr().findFavorites();
        if (entityList == null) {
            return;
        }
        int count = entityList.size();
        for (int i = 0; i < count; i++) {
            TranslateEntity item = entityList.get(i);
            if (item != null) {
                // 将收藏数据导入到realm中
                RealmUtil.addEntityToFavAndNoCloud(realmInst, item);
            }
        }
    }

    public static void syncFavDataToCloud(CloudFavResultCallback callback) {

        // Requires a network connection and a logged-in account
        if (!NetworkUtil2.isNetworkConnected()) {
            // Neither early return calls the callback, so a caller waiting on it gets no result in
            // these cases.
            Logger.log("syncFavDataToCloud return , because net not connect", "FavDBUtil.java",
                    "syncFavDataToCloud", 215);
            return;
        }
        if (!UserIdUtil.hasUid()) {
            return;
        }
        // The stored last-sync time for this uid is passed along, or 0 if none has been recorded.
        RealmUtil.syncFavDataToCloud(RealmUtil.getCurrentFavRealm(), getAccountFavSycTime(UserIdUtil.getUid()), callback);
    }

    // 全局的所有收藏记录状态信息
    public static FavSycInfoList getFavSycInfoFromPerf() {
        // Returns null when nothing is stored; a Gson parse error is not caught here and
        // propagates to the caller.
        String jsonStr = SharedPrefsUtil.getInstance().getString2(KEY_ACCOUNT_FAV_SYNCTIME);
        Logger.log("getFavSycInfoFromPerf : " + jsonStr, "FavDBUtil.java", "getFavSycInfoFromPerf", 257);
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(jsonStr, FavSycInfoList.class);
    }

    /**
     * Scans the list in order and returns the first matching account's time; it gives 0 for an
     * empty id, no stored list, no match, or an entry whose time was never set.
     */
    public static long getAccountFavSycTime(String accountID) {
        if (accountID == null || accountID.isEmpty()) {
            return 0;
        }

        FavSycInfoList list = getFavSycInfoFromPerf();
        if (list == null) {
            return 0;
        }
        int countList = list.mFavSycInfos.size();
        for (int i = 0; i < countList; i++) {
            if (list.mFavSycInfos.get(i).mFavAccountID.equals(accountID)) {
                return list.mFavSycInfos.get(i).mFavAccountSycCloudTime;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getAccountFavSycTime, but it reads the refuse-sync timestamp instead.
     */
    public static long getAccountFavRefuseSycLocalTime(String accountID) {
        if (accountID == null || accountID.isEmpty()) {
            return 0;
        }

        FavSycInfoList list = getFavSycInfoFromPerf();
        if (list == null) {
            return 0;
        }
        int countList = list.mFavSycInfos.size();
        for (int i = 0; i < countList; i++) {
            if (list.mFavSycInfos.get(i).mFavAccountID.equals(accountID)) {
                return list.mFavSycInfos.get(i).mFavAccountRefuseSycLocalTime;
            }
        }
        return 0;
    }

    // 更新帐号收藏数据到Cloud的最新时间戳信息
    public static void updateAccountFavSycTime(String accountID, long favSycTime) {
        // There are three paths: with no stored list, a new list with one entry is written; with a
        // match, only that entry's sync time changes; otherwise an entry is appended. For example,
        // with stored [{A, 100, 5}], calling update(B, 200) appends {B, 200, 0}.
        Gson gson = new Gson();
        FavSycInfoList list = FavDBUtil.getFavSycInfoFromPerf();
        if (list == null) {
            list = new FavSycInfoList();
            FavSycInfo favSycInfo = new FavSycInfo();
            favSycInfo.mFavAccountID = accountID;
            favSycInfo.mFavAccountSycCloudTime = favSycTime;
            list.mFavSycInfos.add(favSycInfo);

            String listJsonStr = gson.toJson(list);
            Logger.log("updateAccountFavSycTime : " + listJsonStr, "FavDBUtil.java", "updateAccountFavSycTime", 326);
            SharedPrefsUtil.getInstance().putString(KEY_ACCOUNT_FAV_SYNCTIME, listJsonStr);
            return;
        }

        int countList = list.mFavSycInfos.size();
        for (int i = 0; i < countList; i++) {
            if (list.mFavSycInfos.get(i).mFavAccountID.equals(accountID)) {
                // Only the first entry whose id matches is updated, and its refuse time is left
                // unchanged.
                list.mFavSycInfos.get(i).mFavAccountSycCloudTime = favSycTime;
                String listJsonStr = gson.toJson(list);
                Logger.log("updateAccountFavSycTime : " + listJsonStr, "FavDBUtil.java", "updateAccountFavSycTime",
                        336);
                SharedPrefsUtil.getInstance().putString(KEY_ACCOUNT_FAV_SYNCTIME, listJsonStr);
                return;
            }
        }

        FavSycInfo favSycInfo = new FavSycInfo();
        favSycInfo.mFavAccountID = accountID;
        favSycInfo.mFavAccountSycCloudTime = favSycTime;
        list.mFavSycInfos.add(favSycInfo);

        String listJsonStr = gson.toJson(list);
        Logger.log("updateAccountFavSycTime : " + listJsonStr, "FavDBUtil.java", "updateAccountFavSycTime", 351);
        SharedPrefsUtil.getInstance().putString(KEY_ACCOUNT_FAV_SYNCTIME, listJsonStr);
    }

    // 更新帐号收藏数据 不需要再同步到Cloud的最新时间戳信息
    public static void updateAccountFavRefuseSycLocalTime(String accountID, long favSycTime) {
        // Mirrors updateAccountFavSycTime on the refuse field; a newly created entry keeps a sync
        // time of 0.
        Gson gson = new Gson();
        FavSycInfoList list = FavDBUtil.getFavSycInfoFromPerf();
        if (list == null) {
            list = new FavSycInfoList();
            FavSycInfo favSycInfo = new FavSycInfo();
            favSycInfo.mFavAccountID = accountID;
            favSycInfo.mFavAccountRefuseSycLocalTime = favSycTime;
            list.mFavSycInfos.add(favSycInfo);

            String listJsonStr = gson.toJson(list);
            Logger.log("updateAccountFavRefuseSycLocalTime : " + listJsonStr, "FavDBUtil.java",
                    "updateAccountFavRefuseSycLocalTime", 375);
            SharedPrefsUtil.getInstance().putString(KEY_ACCOUNT_FAV_SYNCTIME, listJsonStr);
            return;
        }

        int countList = list.mFavSycInfos.size();
        for (int i = 0; i < countList; i++) {
            if (list.mFavSycInfos.get(i).mFavAccountID.equals(accountID)) {
                list.mFavSycInfos.get(i).mFavAccountRefuseSycLocalTime = favSycTime;
                String listJsonStr = gson.toJson(list);
                Logger.log("updateAccountFavRefuseSycLocalTime : " + listJsonStr, "FavDBUtil.java",
                        "updateAccountFavRefuseSycLocalTime", 386);
                SharedPrefsUtil.getInstance().putString(KEY_ACCOUNT_FAV_SYNCTIME, listJsonStr);
                return;
            }
        }

        FavSycInfo favSycInfo = new FavSycInfo();
        favSycInfo.mFavAccountID = accountID;
        favSycInfo.mFavAccountRefuseSycLocalTime = favSycTime;
        list.mFavSycInfos.add(favSycInfo);

        String listJsonStr = gson.toJson(list);
        Logger.log("updateAccountFavRefuseSycLocalTime : " + listJsonStr, "FavDBUtil.java",
                "updateAccountFavRefuseSycLocalTime", 401);
        SharedPrefsUtil.getInstance().putString(KEY_ACCOUNT_FAV_SYNCTIME, listJsonStr);
    }
}
