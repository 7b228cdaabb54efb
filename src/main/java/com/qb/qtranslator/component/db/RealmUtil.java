/*
 * Manages favourite and phrase stores kept in named Realm files, and mirrors favourite changes to
 * the cloud. Favourites live in one store per account (uid plus a suffix), or in a shared store
 * when no uid exists; getCurrentFavRealm picks between them. Each row carries a status of "new" or
 * "del" and a syncTime, where Long.MAX_VALUE marks a change still to be sent. Writes set that
 * marker, syncFavDataToCloud posts every marked row, and updateFavSyncTime overwrites the marker
 * with a given version. While logged in, deletes leave "del" rows that clearObjStatusDel removes
 * later, and the bubble cache is kept as JSON in shared preferences.
 */
package com.qb.qtranslator.component.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.component.db.realm.CloudActivityModel;
import com.qb.qtranslator.component.db.realm.PhraseTypeRO;
import com.qb.qtranslator.component.db.realm.ObridexDBRO;
import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.UserIdUtil;
import com.qb.qtranslator.qutil.TimeUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import logging.Logger;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import translate2.MainLogicStatusManager;

import org.json.JSONArray;

import app.config.DictResult;
import app.config.TranslateEntity;

import obridex.ObridexRequest;

/*
 *本地数据的读取操作
 * 本地类不是线程安全的，所以如果是后台线程如广播接受线程、
 * 服务线程，用完后必须主动调用realm.close() 进行关闭
 */
public class RealmUtil {
    private final static String TAG = "QTranslatorAndroid.RealmUtil";

    //未登录时收藏数据的数据库名字
    public static String NO_ACCOUNT_FAV_REALM_DB = "ncfavdb";
    /**
     * Appended to the uid to name the account's favourite store, e.g. uid "u1" gives "u1hcfavdb";
     * getAccountIDByFavRealm strips it again.
     */
    public static String ACCOUNT_FAV_REALM_DB_SUFFIX = "hcfavdb";
    public static String ACCOUNT_FAV_OPERATION_REALM_DB_SUFFIX = "favoperdb";

    public static String ACCOUNT_PHRASE_REALM_DB_SUFFIX = "phrasedb";

    public static String ACCOUNT_PHRASE_TYPE_DB = "phrasetypedb";

    public static final String BUBBLE_DATA_DB = "bubbledb";

    /**
     * Status values of favourite and phrase rows; "del" rows are tombstones that most queries
     * filter out.
     */
    public static String USER_OPER_CMD_NEW = "new";
    public static String USER_OPER_CMD_DELETE = "del";

    /**
     * syncTime value marking a row whose change still has to be sent; syncFavDataToCloud selects
     * exactly these rows, and ascending sorts on syncTime put them last.
     */
    public static Long LONG_MAX_NUM = Long.MAX_VALUE;

    /**
     * Returns the file name the instance was opened with, or "" for null, which
     * getAccountIDByFavRealm then returns as it is.
     */
    public static String getRealmName(Realm realm){
        if(realm == null){
            return "";
        }

        RealmConfiguration realmConfiguration = realm.getConfiguration();
        return realmConfiguration.getRealmFileName();
    }

    /**
     * Each name maps to its own file under the default configuration. Returns null for a null or
     * empty name and for any error while opening, so the result has to be checked before use.
     */
    public static Realm getRealmInstanceByName(String realmName){
        if(realmName == null || realmName.isEmpty()){
            return null;
        }

        RealmConfiguration realmConfig = new RealmConfiguration.Builder().name(realmName).build();
        Realm realm = null;
        try{
            realm = Realm.getInstance(realmConfig);
        }
        catch (Throwable e){
            return null;
        }

        // Main-thread instances refresh themselves, so their live results see commits made
        // elsewhere; background instances are closed instead, see afterOperateRealmInNoLoopThread.
        if(MainLogicStatusManager.getInstance().isMainThread() && realm != null){
            realm.setAutoRefresh(true);
        }
        return realm;
    }

    /**
     * Name of the account's operation store, e.g. "u1" gives "u1favoperdb"; a null or empty
     * account gives "", which getRealmInstanceByName turns into null.
     */
    public static String getAccountFavOperDBName(String account){
        if (account == null || account.isEmpty()){
            return "";
        }
        return account + ACCOUNT_FAV_OPERATION_REALM_DB_SUFFIX;
    }

    public static String getAccountFavDBName(String account){
        if (account == null || account.isEmpty()){
            return "";
        }
        return account + ACCOUNT_FAV_REALM_DB_SUFFIX;
    }

    /**
     * Recovers the uid by cutting the suffix length off the end, e.g. "u1hcfavdb" gives "u1";
     * names without the suffix, such as "ncfavdb", come back whole.
     */
    public static String getAccountIDByFavRealm(Realm realm){
        String realmName = getRealmName(realm);
        if(realmName.contains(ACCOUNT_FAV_REALM_DB_SUFFIX) == false){
            return realmName;
        }
        return realmName.substring(0, realmName.length() - ACCOUNT_FAV_REALM_DB_SUFFIX.length());
    }

    /**
     * Finds rows that are live in realm1 but whose key has no live row in realm2, and returns
     * unmanaged copies that can be written into realm2. Returns null if either store is null or
     * realm1 has no live rows, but an empty list when every key is already present.
     */
    public static List<ObridexDBRO> checkFavDataInRealm1NotRealm2(Realm realm1, Realm realm2){
        if(realm1 == null || realm2 == null){
            return null;
        }

        RealmResults<ObridexDBRO> allData = realm1.where(ObridexDBRO.class).notEqualTo("status", USER_OPER_CMD_DELETE).findAll();
        if(allData == null || allData.isEmpty()){
            return null;
        }

        List<ObridexDBRO> ret = new ArrayList<>();
        for(int i = 0; i < allData.size(); i++){
            // A "del" row in realm2 counts as absent, so a favourite deleted there is offered
            // again.
            ObridexDBRO existedData = realm2.where(ObridexDBRO.class).equalTo("key", allData.get(i).realmGet$key()).notEqualTo("status", USER_OPER_CMD_DELETE).findFirst();
            if(existedData == null){
                ObridexDBRO toRealm2Data = new ObridexDBRO();
                toRealm2Data.realmSet$key(allData.get(i).realmGet$key());
                toRealm2Data.realmSet$status(allData.get(i).realmGet$status());
                toRealm2Data.realmSet$content(allData.get(i).realmGet$content());
                toRealm2Data.realmSet$syncTime(allData.get(i).realmGet$syncTime());
                ret.add(toRealm2Data);
            }
        }

        return ret;
    }

    /**
     * Without a uid, getCurrentFavRealm opens the same anonymous store, and Realm hands back the
     * cached instance on the same thread, so this identity check stops a store being compared with
     * itself; two failed opens (both null) also end here.
     */
    public static List<ObridexDBRO> checkFavDataInNoaccountNotaccount(){
        Realm noaccountData = getRealmInstanceByName(NO_ACCOUNT_FAV_REALM_DB);
        Realm accountData = getCurrentFavRealm();
        if(noaccountData == accountData){
            Logger.log("CheckFavDataInNoaccountNotaccount has error!!!!", "RealmUtil.java", "checkFavDataInNoaccountNotaccount", 154);
            return null;
        }
        return checkFavDataInRealm1NotRealm2(noaccountData, accountData);
    }

    //同步数据，需要发送网络请求
    public static boolean syncFavDataToCloud(Realm realm, long codeVersion, CloudFavResultCallback cl){
        String accountIdInSharedPreference = SharedPrefsUtil.getInstance().getString2("OBRIDEX_UID");

        if(TextUtils.isEmpty(accountIdInSharedPreference)){
            Logger.log("in syncFavDataToCloud, the obridexUID is null", "RealmUtil.java", "syncFavDataToCloud", 473);
            return false;
        }
        // Every pending row is sent whatever its status, so additions and tombstones go up
        // together; realm must not be null.
        RealmResults<ObridexDBRO> allCommitData = realm.where(ObridexDBRO.class).equalTo("syncTime", LONG_MAX_NUM).findAll();
        // The callback sits on the shared singleton, so a later commitTransactionToCloud, which
        // sets it to null, replaces it.
        ObridexFavRequestCallback.getInstance().setResultCl(cl);

        ObridexFavReqModel reqModel = new ObridexFavReqModel();
        reqModel.set_method("POST");
        reqModel.setSyncTime(codeVersion);
        reqModel.setItems(allCommitData);
        ObridexRequest request = new ObridexRequest(ObridexFavRequestCallback.getInstance());
        request.postWithLogin("translator/dbsync/UserGlossary", reqModel);
        // True only means the request was handed to ObridexRequest, not that the server accepted
        // it; false when no OBRIDEX_UID is stored.
        return true;
    }

    /**
     * Posts one row with the account's stored sync time. Nothing is sent unless ro is non-null, a
     * uid exists and the OBRIDEX_UID preference is set.
     */
    private static void commitTransactionToCloud(ObridexDBRO ro){
        Logger.log("commitTransactionToCloud", "RealmUtil.java", "commitTransactionToCloud", 503);

        if(ro == null){
            Logger.log("in commitTransactionToCloud, but ro is null,so return", "RealmUtil.java", "commitTransactionToCloud", 506);
            return;
        }

        if(!UserIdUtil.hasUid()){
            Logger.log("in commitTransactionToCloud, but not login,so return", "RealmUtil.java", "commitTransactionToCloud", 511);
            return;
        }

        String accountIdInSharedPreference = SharedPrefsUtil.getInstance().getString2("OBRIDEX_UID");
        if(TextUtils.isEmpty(accountIdInSharedPreference)){
            Logger.log("in commitTransactionToCloud, the obridexUID is null", "RealmUtil.java", "commitTransactionToCloud", 518);
            return;
        }

        // Uses the account's stored sync version rather than one passed in, unlike
        // syncFavDataToCloud.
        long codeVersionNum = FavDBUtil.getAccountFavSycTime(UserIdUtil.getUid());
        ObridexFavReqModel reqModel = new ObridexFavReqModel();
        reqModel.set_method("POST");
        reqModel.setSyncTime(codeVersionNum);
        reqModel.addItem(ro);
        ObridexFavRequestCallback.getInstance().setResultCl(null);
        ObridexRequest request = new ObridexRequest(ObridexFavRequestCallback.getInstance());
        request.postWithLogin("translator/dbsync/UserGlossary", reqModel);
    }

    /**
     * Builds an unmanaged row keyed by the current signature form, never the legacy one, holding
     * the entity as JSON and marked pending; the status is left to the caller.
     */
    private static ObridexDBRO createFavROByEntity(TranslateEntity entity){
        if(entity == null){
            return null;
        }

        ObridexDBRO ro = new ObridexDBRO();
        ro.realmSet$key(entity.buildSignature());
        ro.realmSet$content(entity.toJson());
        //需要加入同步标志
        ro.realmSet$syncTime(LONG_MAX_NUM);
        return ro;
    }

    /**
     * Returns null for null input; turning the stored JSON back into an entity is left to
     * FavDBUtil.
     */
    private static TranslateEntity createEntityByFavRO(ObridexDBRO dbro) {
        if(dbro == null){
            return null;
        }
        String rOContent = dbro.realmGet$content();
        return FavDBUtil.createEntityByFavJson(rOContent);
    }

    /**
     * Writes the row as "new" and pending. A cloud commit needs both a uid and the OBRIDEX_UID
     * preference. Without a uid the local modify time is stamped whatever needCommitToCloud1 says.
     */
    private static boolean addEntityToFav(Realm realm, TranslateEntity entity, boolean needCommitToCloud1){
        ObridexDBRO ro = createFavROByEntity(entity);
        if(ro == null || realm == null){
            return false;
        }
        ro.realmSet$status(USER_OPER_CMD_NEW);
        // The local write is committed before any cloud attempt, so the favourite is stored even
        // when nothing is sent.
        realm.beginTransaction();
        realm.copyToRealm(ro);
        realm.commitTransaction();

        if(needCommitToCloud1){
            String accountIdInSharedPreference = SharedPrefsUtil.getInstance().getString2("OBRIDEX_UID");
            if(UserIdUtil.hasUid() && !TextUtils.isEmpty(accountIdInSharedPreference)){
                commitTransactionToCloud(ro);
            }
        }
        if(!UserIdUtil.hasUid()){
            SharedPrefsUtil.getInstance().putLong("KEY_LOCAL_FAV_DATA_MODIFY_TIME", TimeUtil.getUtcMillis());
        }
        return true;
    }

    /**
     * Same local write; the cloud commit is still skipped when no uid or no OBRIDEX_UID exists.
     */
    public static boolean addEntityToFavAndCloud(Realm realm, TranslateEntity entity){
        return addEntityToFav(realm, entity, true);
    }

    /**
     * Stores the pending row without posting it; syncFavDataToCloud can send it later because it
     * carries the pending marker.
     */
    public static boolean addEntityToFavAndNoCloud(Realm realm, TranslateEntity entity){
        return addEntityToFav(realm, entity, false);
    }


    public static boolean isExistInFav(Realm realm, TranslateEntity entity){
        return isExistInFavByIdentify(realm, entity);
    }

    //通过查找词条词典，查询单词是否有效。如果词条词典中存在，那么再决定是否加入收藏栏，幷进行收藏查重处理
    public static boolean addWordToFavByDicinfo(Realm realm, String word1){
        // Direction follows the script: a word containing Chinese characters is looked up as 0 to
        // 1, any other word as 1 to 0, e.g. "apple" gives source 1 and target 0.
        boolean isChinese = BaseDataUtil.containsChinese(word1);
        int srcLang = isChinese ? 0 : 1;
        int destLang = isChinese ? 1 : 0;
        String cacheKey = LogicFunctionUtil.encodeRequestKeyLegacy(word1, srcLang, destLang);; // 兼容老数据
        // The legacy key is tried before the new one, so rows saved under the older encoding are
        // still found.
        ObridexDBRO ro = realm.where(ObridexDBRO.class).equalTo("key", cacheKey).findFirst();
        if (ro == null) {
            cacheKey = LogicFunctionUtil.encodeRequestKey(word1, srcLang, destLang); // 新的key
            ro = realm.where(ObridexDBRO.class).equalTo("key", cacheKey).findFirst();
            if (ro == null) {
                // A word is added only if the local dictionary explains it; a word with no entry
                // returns false and nothing is written.
                String dictionaryCollResult = MyApplication.getInstance().getDictionaryHelper().getWordExplain(word1);
                if (!TextUtils.isEmpty(dictionaryCollResult)) {
                    DictResult entity = LogicFunctionUtil.createWordEntity(word1, dictionaryCollResult);
                    if (entity == null) {
                        return false;
                    }
                    addEntityToFavAndCloud(realm, entity);
                    return true;
                }
                return false;
            }
        }
        // A tombstoned row is revived as "new" in place and its syncTime is left as it was; a live
        // row needs no write, and the result is true either way.
        if (ro.realmGet$status().equals(USER_OPER_CMD_DELETE)) {
            realm.beginTransaction();
            ro.realmSet$status(USER_OPER_CMD_NEW);
            realm.copyToRealm(ro);
            realm.commitTransaction();
        }
        return true;
    }

    /**
     * Writes each row in its own transaction, marked pending and "new", so rows committed before a
     * failure stay written. Returns false for a null store or a null or empty list.
     */
    public static boolean addMultiRoToFav(Realm realm, List<ObridexDBRO> data){
        if(realm == null || data == null || data.isEmpty()){
            return false;
        }

        for (int i = 0; i < data.size(); i++){
            ObridexDBRO ro = data.get(i);
            realm.beginTransaction();
            ro.realmSet$syncTime(LONG_MAX_NUM);
            ro.realmSet$status(USER_OPER_CMD_NEW);
            realm.copyToRealm(ro);
            realm.commitTransaction();
        }
        return true;
    }

    /**
     * Looks the row up by the legacy key, then by the new one, and returns false if neither
     * matches or either argument is null.
     */
    public static boolean removeEntityFromFavByIdentify(Realm realm, TranslateEntity entity){
        Logger.log("removeEntityFromFavByIdentify", "RealmUtil.java", "removeEntityFromFavByIdentify", 571);

        if(realm == null){
            return false;
        }
        if(entity == null){
            return false;
        }
        String cacheKey = entity.buildLegacySignature(); // 兼容老数据
        ObridexDBRO existed = realm.where(ObridexDBRO.class).equalTo("key", cacheKey).findFirst();
        if(existed == null){
            Logger.log("removeEntityFromFavByIdentify, ro is null, first try fail", "RealmUtil.java", "removeEntityFromFavByIdentify", 580);
            cacheKey = entity.buildSignature(); // 在数据库查询新的key
            existed = realm.where(ObridexDBRO.class).equalTo("key", cacheKey).findFirst();
            if(existed == null){
                Logger.log("removeEntityFromFavByIdentify, ro is null, return", "RealmUtil.java", "removeEntityFromFavByIdentify", 585);
                return false;
            }
        }

        // The row is marked pending and "del" inside the open transaction before it is posted, so
        // the snapshot taken by addItem already carries the deletion.
        realm.beginTransaction();
        existed.realmSet$syncTime(LONG_MAX_NUM);
        existed.realmSet$status(USER_OPER_CMD_DELETE);
        commitTransactionToCloud(existed);

        // With a uid the tombstone is kept, so a later sync can still send it; without one the row
        // is removed outright and nothing remains to sync.
        if(UserIdUtil.hasUid()){
            Logger.log("removeEntityFromFavByIdentify, when login", "RealmUtil.java", "removeEntityFromFavByIdentify", 601);
            realm.copyToRealm(existed);
        }
        else {
            Logger.log("removeEntityFromFavByIdentify, when not login", "RealmUtil.java", "removeEntityFromFavByIdentify", 606);
            existed.deleteFromRealm();
        }
        realm.commitTransaction();

        return true;
    }

    //仅查询数据库符合条件是否存在，存在就返回真，不存在返回假
    public static boolean isExistInFavByIdentify(Realm realm, TranslateEntity entity) {
        if (entity == null || realm == null) {
            return false;
        }
        String cacheKey = entity.buildLegacySignature(); // 兼容老数据
        ObridexDBRO ro = realm.where(ObridexDBRO.class).equalTo("key", cacheKey).findFirst();
        if (ro == null) {
            cacheKey = entity.buildSignature();
            ro = realm.where(ObridexDBRO.class).equalTo("key", cacheKey).findFirst();
            if (ro == null) {
                return false;
            }
        }
        // A row found under either key counts only while its status is not "del"; a null realm or
        // entity gives false.
        if (!ro.realmGet$status().equals(USER_OPER_CMD_DELETE)) {
            return true;
        }
        return false;
    }

    /**
     * Checks through a bare entity that carries only the word and the language pair, so the lookup
     * uses the keys that entity's signatures produce.
     */
    public static boolean isExistInFavByWord(Realm realm, String word, int srcLang, int dstLang){
        String cacheKey = LogicFunctionUtil.encodeRequestKeyLegacy(word, srcLang, dstLang); // 兼容老数据
        TranslateEntity entity = new TranslateEntity();
        entity.setSourceText(word);
        entity.setSourceLang(srcLang);
        entity.setTargetLang(dstLang);
        return isExistInFavByIdentify(realm, entity);
    }

    /**
     * Tries pair 1 to 0 first, then 0 to 1, so a word saved in either direction is found.
     */
    public static boolean isExistInFavByWord(Realm realm, String word){
        if(isExistInFavByWord(realm, word, 1, 0)){
            return true;
        }
        return isExistInFavByWord(realm, word, 0, 1);
    }

    public static boolean isExistInFavByEnWord(Realm realm, String word){
        return isExistInFavByWord(realm, word, 1, 0);
    }

    /**
     * Removes the favourite of a bare entity built from the word and language pair, as
     * isExistInFavByWord finds it.
     */
    public static boolean removeEntityFromFavBySrcWord(Realm realm, String word, int srcLang, int dstLang){
        TranslateEntity entity = new TranslateEntity();
        entity.setSourceText(word);
        entity.setSourceLang(srcLang);
        entity.setTargetLang(dstLang);
        return removeEntityFromFavByIdentify(realm, entity);
    }

    /**
     * Removes only a favourite saved with pair 1 to 0.
     */
    public static boolean removeEntityFromFavBySrcEnWord(Realm realm, String word){
        return removeEntityFromFavBySrcWord(realm, word, 1, 0);
    }

    /**
     * True when the store holds any object of any type, rows with status "del" included.
     */
    public static boolean isRealmExistsData(Realm realm){
        if(realm == null){
            return false;
        }
        return !realm.isEmpty();
    }

    /**
     * Returns live favourites in ascending syncTime order, so pending rows marked Long.MAX_VALUE
     * come last. Gives null rather than an empty list when there are none, and skips rows for
     * which FavDBUtil returns no entity.
     */
    public static List<TranslateEntity> findAllEntityInFav(Realm realm){
        if(realm == null){
            return null;
        }
        RealmResults<ObridexDBRO> realmResults
                = realm.where(ObridexDBRO.class).notEqualTo("status", USER_OPER_CMD_DELETE).findAll();
        realmResults = realmResults.sort("syncTime");
        if(realmResults == null || realmResults.isEmpty()){
            Logger.log("findAllEntityInFav, num is 0", "RealmUtil.java", "findAllEntityInFav", 385);
            return null;
        }

        List<TranslateEntity> list = new ArrayList<>();
        for (int i = 0; i < realmResults.size(); i++){
            if (realmResults.get(i).realmGet$status().equals(USER_OPER_CMD_DELETE)) {
                continue;
            }
            TranslateEntity entity = createEntityByFavRO(realmResults.get(i));

            if(entity != null){
                list.add(entity);
            }
        }

        Logger.log("findAllEntityInFav, num is : " + list.size(), "RealmUtil.java", "findAllEntityInFav", 400);
        return list;
    }

    /**
     * Removes every favourite row, tombstones included, with no cloud commit, so no deletion is
     * left to sync.
     */
    public static void deleteAllEntityInFav(Realm realm){
        if(realm == null){
            return;
        }
        RealmResults<ObridexDBRO> realmResults
                = realm.where(ObridexDBRO.class).findAll();

        if(realmResults == null || realmResults.isEmpty()){
            Logger.log("findAllEntityInFav, num is 0", "RealmUtil.java", "deleteAllEntityInFav", 895);
            return;
        }
        // Walks from the end so that rows leaving the live results do not shift the indexes still
        // to be visited.
        for(int i = realmResults.size() - 1; i >= 0; i--){
            ObridexDBRO ro = realmResults.get(i);
            if(ro == null){
                continue;
            }
            realm.beginTransaction();
            ro.realmSet$status(USER_OPER_CMD_DELETE);
            ro.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Writes the given version into the row with this exact key, replacing the pending marker
     * unless codeVersion is Long.MAX_VALUE. There is no legacy-key fallback, and an unknown key
     * does nothing.
     */
    public static void updateFavSyncTime(Realm realm, String key, long codeVersion){
        if(realm == null){
            return;
        }
        ObridexDBRO ro = realm.where(ObridexDBRO.class).equalTo("key", key).findFirst();
        if(ro == null){
            return;
        }
        realm.beginTransaction();
        ro.realmSet$syncTime(codeVersion);
        realm.copyToRealm(ro);
        realm.commitTransaction();
    }

    /**
     * The store is chosen by obridexClass; status is forced to "new".
     */
    public static boolean addObridexDBRoToDB(ObridexDBRO ro, String obridexClass){
        if(ro == null){
            return false;
        }
        Realm realm = getPhraseDataRealmByUClassName(obridexClass);
        ro.realmSet$status(USER_OPER_CMD_NEW);
        realm.beginTransaction();
        realm.copyToRealm(ro);
        realm.commitTransaction();
        return true;
    }

    /**
     * The name is obridexClass plus "phrasedb", e.g. "abc" gives "abcphrasedb". A null obridexClass
     * gives "nullphrasedb", never an empty name.
     */
    public static Realm getPhraseDataRealmByUClassName(String obridexClass){
        return getRealmInstanceByName(obridexClass + ACCOUNT_PHRASE_REALM_DB_SUFFIX);
    }

    /**
     * Closes the instance only off the main thread; main-thread instances stay open with
     * auto-refresh.
     */
    public static void afterOperateRealmInNoLoopThread(Realm realm){
        if(realm == null){
            return;
        }
        if(!MainLogicStatusManager.getInstance().isMainThread()){
            realm.close();
        }
    }

    /**
     * Opens "<uid>hcfavdb" when a uid exists, else "ncfavdb"; returns null when the open fails.
     */
    public static Realm getCurrentFavRealm(){
        Realm realm = null;

        if(UserIdUtil.hasUid()){
            String accountFavName = getAccountFavDBName(UserIdUtil.getUid());
            realm = getRealmInstanceByName(accountFavName);
        }
        else {
            realm = getRealmInstanceByName(NO_ACCOUNT_FAV_REALM_DB);
        }

        return realm;
    }

    /**
     * Returns live results of every row, "del" rows included; null for a null store.
     */
    public static List<ObridexDBRO> findAllPhraseDataRo(Realm realm){
        if(realm == null){
            return null;
        }

        return realm.where(ObridexDBRO.class).findAll();
    }

    /**
     * Forces status "new" and writes into the shared phrase-type store, which must open for the
     * write to happen.
     */
    public static boolean addPhraseTypeRoToDB(PhraseTypeRO ro){
        if(ro == null){
            return false;
        }
        Realm realm = getPhraseTypeRealm();
        ro.realmSet$status(USER_OPER_CMD_NEW);
        realm.beginTransaction();
        realm.copyToRealm(ro);
        realm.commitTransaction();
        return true;
    }

    public static Realm getPhraseTypeRealm(){
        return getRealmInstanceByName(ACCOUNT_PHRASE_TYPE_DB);
    }

    /**
     * Returns the first phrase-type row with this class name whatever its status, so deleted types
     * are returned too; null when none matches.
     */
    public static PhraseTypeRO getPhraseTypeRoFromDB(String obridexClassName){
        Realm realm = getPhraseTypeRealm();
        return realm.where(PhraseTypeRO.class).equalTo("obridexClassName", obridexClassName).findFirst();
    }

    /**
     * Soft delete: the row stays with status "del" and getPhraseTypeRoFromDB still finds it;
     * returns false when no row has the name.
     */
    public static boolean deletePhraseTypeRoToDB(String obridexClassName){
        Realm phraseTypeRealm = getPhraseTypeRealm();
        PhraseTypeRO ro = phraseTypeRealm.where(PhraseTypeRO.class).equalTo("obridexClassName", obridexClassName).findFirst();
        if(ro == null){
            return false;
        }
        phraseTypeRealm.beginTransaction();
        ro.realmSet$status(USER_OPER_CMD_DELETE);
        phraseTypeRealm.copyToRealm(ro);
        phraseTypeRealm.commitTransaction();

        return true;
    }

    /**
     * Physically removes favourite rows whose status is "del", walking from the end as
     * deleteAllEntityInFav does. Rows with any other status are kept, and realm must not be null.
     */
    public static void clearObjStatusDel(Realm realm){
        RealmResults<ObridexDBRO> realmResults = realm.where(ObridexDBRO.class).findAll();

        if(realmResults == null){
            Logger.log("clearObjStatusDel, the fav num is 0", "RealmUtil.java", "clearObjStatusDel", 674);
            return;
        }
        Logger.log("clearObjStatusDel, the fav num is :" + realmResults.size(), "RealmUtil.java", "clearObjStatusDel", 678);
        for(int i = realmResults.size() - 1; i >= 0; i--){
            ObridexDBRO ro = realmResults.get(i);
            if(ro == null){
                continue;
            }

            if(!ro.realmGet$status().equals(USER_OPER_CMD_DELETE)){
                continue;
            }
            realm.beginTransaction();
            ro.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    //云端气泡数据缓存
    public static void addBubbleItem(ArrayList<CloudActivityModel> data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);

        SharedPrefsUtil.getInstance().putString("KEY_BUBBLE_CACHE", json);
    }

    /**
     * Returns an empty list when the cache cannot be parsed, e.g. the empty string stored by
     * deleteBubbleDataFromDB, which JSONArray rejects. Parsing into JSONArray first turns away
     * non-array text before Gson maps it.
     */
    public static ArrayList<CloudActivityModel> getBubbleDataFromDB() {
        ArrayList<CloudActivityModel> list = new ArrayList<CloudActivityModel>();
        Gson gson = new Gson();

        String jsonString = SharedPrefsUtil.getInstance().getString2("KEY_BUBBLE_CACHE");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<CloudActivityModel>>() {}.getType());
        } catch (Exception e) {
        }
        return list;
    }

    public static boolean deleteBubbleDataFromDB() {
        SharedPrefsUtil.getInstance().putString("KEY_BUBBLE_CACHE", "");
        return true;
    }

    /**
     * Returns the same rows as findAllPhraseDataRo, read from the class's phrase store, tombstones
     * included; null when the store cannot be opened.
     */
    public static List<ObridexDBRO> getObridexDBRos(String obridexClassName){
        Realm realm = getPhraseDataRealmByUClassName(obridexClassName);

        if(realm == null){
            return null;
        }

        return realm.where(ObridexDBRO.class).findAll();
    }
}
