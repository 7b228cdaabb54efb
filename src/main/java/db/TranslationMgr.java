/*
 * Stores translation results as TranslationRecord rows and turns them back into TranslateEntity
 * objects. The entity's sourceExtra is the row uuid that ties the two together, and each row
 * carries separate flags for the use list, search history and favorites, so adding a row to one
 * list leaves the others as they were. A row holds the response either as serialized rsp bytes or
 * as dictionary JSON, and createEntityFromGd reverses fillGdFromEntity with the rsp bytes taking
 * priority. Many public methods are thin aliases of others, while clearTemp and the reset methods
 * decide which rows survive.
 */
package db;

import com.qb.qtranslator.component.db.FavDBUtil;
import com.qb.qtranslator.qgreendo.TranslationGDDao;
import com.qb.qtranslator.qutil.BaseDataUtil;

import app.config.DictResult;
import app.config.TranslateEntity;
import velrotro.VelroTroModel;
import velrotro.VelroTroParser;
import dao.TranslationRecord;
import logging.Logger;
import drabevia.QB.AppTextTranslateRsp;
import tts.TtsReciteManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TranslationMgr extends BaseTableManager<TranslationRecord> {
    /**
     * Stores the response in one of two forms: serialized rsp bytes when the entity has an rsp,
     * otherwise dictionary JSON when it is a DictResult with entries. Nothing is cleared, so on an
     * existing row an earlier value in the other column stays, and a serialization error is logged
     * with the column left unchanged.
     */
    private void fillGdFromEntity(TranslateEntity word, TranslationRecord output) {
        if (word == null || output == null) {
            return;
        }

        if (word.getRsp() != null) {
            try {
                byte[] rspBytes = BaseDataUtil.serializeJceStruct(word.getRsp());
                output.setAppTextTranslateRspBytes(rspBytes);
            } catch (Exception ex) {
                Logger.log(ex.toString(), "TranslationGDTMgr.java", "convertWordToGDImpl", 784);
            }
        } else {
            if ((word instanceof DictResult) && ((DictResult) word).getEntryList() != null) {
                try {
                    // getBytes uses the platform default charset, matching the new String call
                    // that reads the entry back in createEntityFromGd.
                    byte[] h5DictInfo = ((DictResult) word).toJson().getBytes();
                    output.setDictEntry(h5DictInfo);
                } catch (Exception ex) {
                    Logger.log(ex.toString(), "TranslationGDTMgr.java", "convertWordToGDImpl", 796);
                }
            }
        }
    }

    /**
     * Rebuilds an entity from a row. Rsp bytes win over dictionary JSON, and if decoding fails in
     * either branch a plain TranslateEntity is used, so only a null row yields null. The row's
     * uuid, texts, languages and target extra then overwrite whatever the decoded data set.
     */
    private TranslateEntity createEntityFromGd(TranslationRecord gd) {
        if (gd == null) {
            return null;
        }

        TranslateEntity trnsEntity = null;
        if (gd.getAppTextTranslateRspBytes() != null) {
            try {
                AppTextTranslateRsp textTranslateRsp = new AppTextTranslateRsp();
                AppTextTranslateRsp textRsp = BaseDataUtil.deserializeJceStruct(gd.getAppTextTranslateRspBytes(),
                        textTranslateRsp);

                int typeBits = textRsp.getTypeBits();

                // 该位表示词典结果
                if ((typeBits & 2) != 0) {
                    // For example typeBits 3 gives 3 & 2 = 2 and lands here, while typeBits 1
                    // gives 0 and takes the plain branch.
                    trnsEntity = new DictResult();
                    trnsEntity.applyTranslateRsp(textRsp);
                } else {
                    trnsEntity = new TranslateEntity();
                    trnsEntity.applyTranslateRsp(textRsp);
                }
                Logger.log("createEntityFromTranslationGD set word entry , the word src is "
                        + trnsEntity.getSourceText2(), "TranslationGDTMgr.java", "createEntityFromTranslationGD", 685);
            } catch (Exception ex) {
                Logger.log("deserialize AppTextTranslateRspBytes has exception " + ex.toString(),
                        "TranslationGDTMgr.java", "createEntityFromTranslationGD", 688);
            }
            // Covers a failed deserialization, so the column copy below has an object to fill.
            if (trnsEntity == null) {
                trnsEntity = new TranslateEntity();
            }
        } else if (gd.getDictEntry() != null) {
            try {
                String historyInfo = new String(gd.getDictEntry());
                // Parsed by FavDBUtil; an exception or a null result falls back to a plain entity
                // below.
                trnsEntity = FavDBUtil.createEntityByFavJson(historyInfo);
            } catch (Exception ex) {
                ex.toString();
            }
            if (trnsEntity == null) {
                trnsEntity = new TranslateEntity();
            }
        } else {
            trnsEntity = new TranslateEntity();
        }

        trnsEntity.setSourceExtra(gd.getUuid());
        trnsEntity.setSourceText(gd.getSrcText());
        trnsEntity.setSourceLang(gd.getSrcLang());
        trnsEntity.setTargetText(gd.getTargetText());
        trnsEntity.setTargetLang(gd.getTargetLang());
        trnsEntity.setTargetExtra(gd.getTargetExtra());

        // A null entity type leaves the entity's own cache key in place; findUseList relies on
        // this key to spot dictionary rows.
        if (gd.getEntityType() != null) {
            trnsEntity.setCacheKey(gd.getEntityType());
        }

        return trnsEntity;
    }

    /**
     * 将TranslateEntity转化为TranslationGD 所以有数据都只基本转换，不对parse
     */
    private TranslationRecord createGdFromEntity(TranslateEntity input) {
        if (input == null) {
            return null;
        }

        // New rows start with the use-list, favorite and search-history flags at 0; addToUseList
        // and addSearchHistory set the one they need before inserting.
        TranslationRecord output = new TranslationRecord();
        output.setUuid(input.getSourceExtra());

        // set main key
        output.setUuid(input.getSourceExtra());
        output.setSrcText(input.getSourceText2());
        output.setSrcLang(input.getSourceLang());

        output.setTargetText(input.getTargetText2());
        output.setTargetLang(input.getTargetLang());

        // set flag
        output.setUseList(0);
        output.setFav(0);
        output.setSearchHistory(0);

        output.setTargetExtra(input.getTargetExtra());
        // The cache key is saved as the entity type, which createEntityFromGd restores and
        // clearTemp, findAllWebBubbleIds and clearMediaRecords filter on.
        output.setEntityType(input.getCacheKey());

        fillGdFromEntity(input, output);

        return output;
    }

    /**
     * Creates the row with only the use-list flag set, or sets the flag on the existing row with
     * the same uuid, leaving that row's other flags and stored data untouched.
     */
    public void addToUseList(TranslateEntity word) {
        TranslationRecord gd = findGdByEntity(word);
        if (gd == null) {
            gd = createGdFromEntity(word);
            gd.setUseList(1);
            super.insertObject(gd);
        } else {
            gd.setUseList(1);
            super.updateObject(gd);
        }
    }

    /**
     * Same pattern as addToUseList, for the search-history flag.
     */
    public void addSearchHistory(TranslateEntity word) {
        TranslationRecord gd = findGdByEntity(word);
        if (gd == null) {
            gd = createGdFromEntity(word);
            gd.setSearchHistory(1);
            super.insertObject(gd);
        } else {
            gd.setSearchHistory(1);
            super.updateObject(gd);
        }
    }

    /**
     * Returns null, not an empty list, when no row has the flag; the list can still come back
     * empty if every row is skipped below.
     */
    public List<TranslateEntity> findUseList() {
        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MUseList.eq(1));
        List<TranslationRecord> gdList = queryBuilder.list();
        if (gdList != null && !gdList.isEmpty()) {
            List<TranslateEntity> output = new ArrayList<>();
            for (int i = 0, len = gdList.size(); i < len; i++) {
                TranslateEntity trnsEntity = createEntityFromGd(gdList.get(i));
                if (trnsEntity != null) {
                    // A row whose type says dictionary but whose bytes did not decode into a
                    // DictResult is left out of the list.
                    if (trnsEntity.getCacheKey().equals("dictEntityType")
                            && !(trnsEntity instanceof DictResult)) {
                        continue;
                    }

                    output.add(trnsEntity);
                }
            }
            return output;
        }

        return null;
    }

    /**
     * Unlike findUseList no dictionary check is made, so every flagged row that converts is
     * returned; null when no row is flagged.
     */
    public List<TranslateEntity> findSearchHistory() {
        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MSearchHistory.eq(1));
        List<TranslationRecord> gdList = queryBuilder.list();
        if (gdList != null && !gdList.isEmpty()) {
            List<TranslateEntity> output = new ArrayList<>();
            for (int i = 0, len = gdList.size(); i < len; i++) {
                TranslateEntity trnsEntity = createEntityFromGd(gdList.get(i));
                if (trnsEntity != null) {
                    output.add(trnsEntity);
                }
            }
            return output;
        }

        return null;
    }

    /**
     * Removes the row whatever flags it carries, so it also drops out of favorites and history;
     * false only when no row has this uuid, and a failed delete is only logged while true is still
     * returned.
     */
    public boolean deleteEntity(String gd_uuid) {
        TranslationRecord del_gd = findGdByUuid(gd_uuid);
        if (del_gd == null) {
            Logger.log("removeEntityFromMainList gd is null", "TranslationGDTMgr.java", "deleteEntityFromDB", 160);
            return false;
        } else {
            super.deleteObject(del_gd);
            return true;
        }
    }

    /**
     * Needs a non-empty sourceExtra, which is the row uuid.
     */
    public boolean removeEntityFromUseList(TranslateEntity word) {
        if (word == null || word.getSourceExtra().isEmpty()) {
            return false;
        }
        return removeFromUseList(word.getSourceExtra());
    }

    /**
     * Clears only the use-list flag; the row and its other flags stay, and it is kept until
     * clearTemp finds fav, tempFlag and useCount all at zero.
     */
    public boolean removeFromUseList(String gd_uuid) {
        TranslationRecord udpate_gd = findGdByUuid(gd_uuid);
        if (udpate_gd == null) {
            Logger.log("removeEntityFromMainList gd is null", "TranslationGDTMgr.java", "removeEntityFromMainList",
                    142);
            return false;
        } else {
            udpate_gd.setUseList(0);
            super.updateObject(udpate_gd);
            return true;
        }
    }

    /**
     * Scans every row and deletes the ones nothing holds: rows of type clEntityType are kept, as
     * is any row with fav, tempFlag or useCount non-zero. Use-list and search-history flags are
     * not checked, so a row held only by them is deleted. For example a row with fav 0, tempFlag 0
     * and useCount 2 stays, while one with all three at 0 and useList 1 goes.
     */
    public void clearTemp() {
        QueryBuilder<TranslationRecord> qb = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();

        List<TranslationRecord> records = qb.list();
        if (records == null || records.isEmpty()) {
            return;
        }

        int recordSize = records.size();
        for (int i = 0; i < recordSize; i++) {
            TranslationRecord one = records.get(i);

            if (one == null) {
                continue;
            }

            if ("clEntityType".equals(one.getEntityType())) {
                continue;
            }

            if (one.getFav() != 0 //
                    || one.getTempFlag() != 0 //
                    || one.getUseCount() != 0) {
                continue;
            }

            super.deleteObject(records.get(i));
            TtsReciteManager.getInstance().preloadRecite(records.get(i).getUuid());
        }
    }

    /**
     * Clears the flag on each listed row one update at a time without deleting anything; true
     * means at least one row had the flag.
     */
    public boolean resetUseList() {
        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MUseList.eq(1));
        List<TranslationRecord> gdList = queryBuilder.list();
        if (gdList != null && !gdList.isEmpty()) {
            int size = gdList.size();
            for (int i = 0; i < size; i++) {
                gdList.get(i).setUseList(0);
                super.updateObject(gdList.get(i));
            }
            return true;
        }
        return false;
    }

    /**
     * Search-history counterpart of resetUseList.
     */
    public boolean resetSearchHistory() {
        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MSearchHistory.eq(1));
        List<TranslationRecord> gdList = queryBuilder.list();
        if (gdList != null && !gdList.isEmpty()) {
            int size = gdList.size();
            for (int i = 0; i < size; i++) {
                gdList.get(i).setSearchHistory(0);
                super.updateObject(gdList.get(i));
            }
            return true;
        }
        return false;
    }


    /**
     * Several rows can share a source text and any one with a non-zero fav counts; findFavorites,
     * by contrast, matches fav equal to 1 only.
     */
    public boolean isFavorite(String src) {
        List<TranslationRecord> gds = findBySrcText(src);
        if (gds == null || gds.isEmpty()) {
            return false;
        }

        for (int i = 0; i < gds.size(); i++) {
            if (gds.get(i).getFav() != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only for a row with useCount above zero; a missing uuid reads as unused.
     */
    public boolean hasUsed(String gd_uuid) {
        TranslationRecord gd = findGdByUuid(gd_uuid);
        if (gd == null) {
            return false;
        }

        if (gd.getUseCount() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null for null or empty text, otherwise all rows with exactly this source text, possibly
     * none.
     */
    public List<TranslationRecord> findBySrcText(String srcText) {
        if (srcText == null || srcText.isEmpty()) {
            return null;
        }

        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MSrcText.eq(srcText));

        return queryBuilder.list();
    }

    /**
     * The uuid is the entity's sourceExtra; the first matching row is returned, or null.
     */
    public TranslationRecord findGdByUuid(String sourceExtra) {
        if (sourceExtra == null || sourceExtra.isEmpty()) {
            return null;
        }

        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MUUID.eq(sourceExtra));
        queryBuilder.list();
        if (queryBuilder.list() != null && !queryBuilder.list().isEmpty()) {
            return queryBuilder.list().get(0);
        }

        return null;
    }

    public TranslationRecord findGdByEntity(TranslateEntity entity) {
        if (entity == null || entity.getSourceExtra().isEmpty()) {
            return null;
        }

        return findGdByUuid(entity.getSourceExtra());
    }

    /**
     * No guard on the uuid here; the first matching row is converted, or null when none matches.
     */
    public TranslateEntity findEntityByUuid(String uuid) {
        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MUUID.eq(uuid));
        List<TranslationRecord> gds = queryBuilder.list();
        if (gds != null && !gds.isEmpty()) {
            return createEntityFromGd(gds.get(0));
        }

        return null;
    }

    /**
     * Returns null when no row has fav set to 1; otherwise each such row converted to an entity.
     */
    public List<TranslateEntity> findFavorites() {
        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MFav.eq(1));
        List<TranslationRecord> gdList = queryBuilder.list();
        if (gdList == null || gdList.isEmpty()) {
            return null;
        }

        List<TranslateEntity> output = new ArrayList<>();

        int len = gdList.size();
        for (int i = 0; i < len; i++) {
            TranslateEntity one = createEntityFromGd(gdList.get(i));
            if (one != null) {
                output.add(one);
            }
        }

        return output;
    }

    /**
     * 用entity的字段更新数据库中已有的记录
     */
    public boolean updateEntity(TranslateEntity entity) {
        TranslationRecord output = findGdByEntity(entity);
        if (output == null) {
            Logger.log("updateEntity gd is null", "TranslationGDTMgr.java", "updateEntity", 76);
            return false;
        }

        // Core columns are overwritten from the entity while the list and favorite flags are kept;
        // target extra is not copied, so its stored value stays.
        output.setUuid(entity.getSourceExtra());
        output.setEntityType(entity.getCacheKey());
        output.setSrcText(entity.getSourceText2());
        output.setSrcLang(entity.getSourceLang());
        output.setTargetText(entity.getTargetText2());
        output.setTargetLang(entity.getTargetLang());

        // Only the form present on the entity is written, so the other stored form from an earlier
        // save is left as it was.
        fillGdFromEntity(entity, output);

        super.updateObject(output);
        return true; 
    }

    /**
     * For rows of type clEntityType the source text holds layout JSON; each is parsed and its
     * operationId appended with a trailing comma, so two rows with ids a and b give "a,b,". Null
     * when no such row exists, an empty string when every row is skipped.
     */
    public String findAllWebBubbleIds() {

        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MEntityType
                .eq("clEntityType"));

        List<TranslationRecord> gdList = queryBuilder.list();
        if (gdList == null || gdList.isEmpty()) {
            return null;
        }

        String results = "";
        VelroTroModel cldata = null;

        for (int i = 0, len = gdList.size(); i < len; i++) {

            if (gdList.get(i) == null) {
                continue;
            }

            // 跳过测试用的气泡
            if ("b337ad30-500f-4d62-838e-e3b1f0bd5766".equals(gdList.get(i).getUuid())) {
                continue;
            }

            String entityJson = gdList.get(i).getSrcText();
            if (entityJson == null || entityJson.isEmpty()) {
                Logger.log("in findAllWebBubbleInDB, the entity json is error", "TranslationGDTMgr.java",
                        "findAllWebBubbleIdsInDB", 213);
                continue;
            }
            cldata = VelroTroParser.getInstance().parseLayoutJson(entityJson);
            if (cldata == null) {
                Logger.log("in findAllWebBubbleInDB, the cldata is null", "TranslationGDTMgr.java",
                        "findAllWebBubbleIdsInDB", 219);
                continue;
            }

            results += cldata.operationId + ",";
        }

        return results;
    }

    /**
     * Alias of addToUseList; the single-line methods that follow likewise forward to the method
     * they call, with no extra logic.
     */
    public void insertEntity(TranslateEntity entity) {
        addToUseList(entity);
    }

    /**
     * Puts the entity on the search history.
     */
    public void insert(TranslateEntity entity) {
        addSearchHistory(entity);
    }

    /**
     * True when at least one row has exactly this source text; false for null or empty text.
     */
    public boolean contains(String srcText) {
        List<TranslationRecord> gds = findBySrcText(srcText);
        return gds != null && !gds.isEmpty();
    }

    public boolean hasEntity(String uuid) {
        return findGdByUuid(uuid) != null;
    }

    /**
     * Deletes the whole row, same as deleteEntity.
     */
    public boolean deleteEntityById(String uuid) {
        return deleteEntity(uuid);
    }

    public boolean deleteByUuid(String uuid) {
        return deleteEntity(uuid);
    }

    /**
     * Only clears the use-list flag; the row itself stays.
     */
    public boolean removeEntity(TranslateEntity entity) {
        return removeEntityFromUseList(entity);
    }

    public boolean syncEntity(TranslateEntity entity) {
        return updateEntity(entity);
    }

    public List<TranslateEntity> getEntityList() {
        return findUseList();
    }

    public List<TranslateEntity> getHistoryList() {
        return findSearchHistory();
    }

    /**
     * Clears flags rather than deleting rows.
     */
    public boolean clearEntities() {
        return resetUseList();
    }

    /**
     * clearHistory and clearSearchHistory do the same thing.
     */
    public boolean clearHistory() {
        return resetSearchHistory();
    }

    public boolean clearSearchHistory() {
        return resetSearchHistory();
    }

    /**
     * Runs the clearTemp pass, which deletes rows nothing holds.
     */
    public void clearRecords() {
        clearTemp();
    }

    /**
     * Deletes the rows of recorded speech: simultaneous interpretation and weak-network audio.
     */
    public void clearMediaRecords() {
        QueryBuilder<TranslationRecord> queryBuilder = DaoManager.getInstance().getDaoSession()
                .getTranslationGDDao().queryBuilder();
        queryBuilder.where(TranslationGDDao.Properties.MEntityType.in("siEntityType", "weakNetAudioEntityType"));
        // Each row goes through deleteObject, so a failure on one row is logged and the loop moves
        // on to the next.
        for (TranslationRecord one : queryBuilder.list()) {
            super.deleteObject(one);
        }
    }

    /**
     * Removes every row in one DAO call, favorites included, and lets exceptions reach the caller.
     */
    public void deleteAll() {
        DaoManager.getInstance().getDaoSession().getTranslationGDDao().deleteAll();
    }

    /**
     * Same comma-joined id string as findAllWebBubbleIds.
     */
    public String getActivityIds() {
        return findAllWebBubbleIds();
    }
}
