/*
 * Base translation record holding source and target language ids, texts and extra strings, a
 * status, a cache key, dictionary word groups and the AppTextTranslateRsp it was filled from.
 * applyTranslateRsp copies languages and texts out of a response. When the response flags extended
 * results, it decodes group info and hands the JSON to parseDictGroups, which keeps only groups
 * whose title appears in the English side of the text. toJson and both signature methods derive
 * their output from the same source and target fields, so those fields must be set first.
 */
package app.config;

import com.qq.taf.jce.JceInputStream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.BaseDataUtil;

import logging.Logger;
import com.qb.qtranslator.qutil.Md5Util;

import drabevia.QB.AbstractType;
import drabevia.QB.AppExtDictGroupInfo;
import drabevia.QB.AppTextTranslateRsp;

public class TranslateEntity extends BaseEntity implements Serializable
{
    /**
     * JSON field names read by parseDictGroups. They are static and not final, so changing one
     * affects every instance.
     */
    public static String detailIdKey = "detailId";
    public static String groupKey = "group";
    public static String levelKey = "level";
    public static String levelNameKey = "levelName";
    protected int sourceLang;
    protected String sourceText;
    /**
     * sourceExtra and targetExtra start empty rather than null; PicDictChapterEntity stores its
     * chapter id in sourceExtra.
     */
    protected String sourceExtra = "";

    protected int targetLang;
    protected String targetText;
    protected String targetExtra = "";
    private int status = 0;
    private List<WordBook> groups = new ArrayList<>();

    protected AppTextTranslateRsp rsp = null;

    protected String cacheKey = "";

    public AppTextTranslateRsp getRsp() {
        return rsp;
    }

    /**
     * Languages are written as numeric ids, not codes, and type is fixed at 0. JSONObject.put
     * drops a key whose value is null, so an unset text is absent from the output. A JSONException
     * is only logged, and the partial object is still returned.
     */
    public String toJson() {
            String commonJson = null;

            JSONObject jason = new JSONObject();
            try {
                jason.put("srcLang", sourceLang);
                jason.put("srcText", sourceText);
                jason.put("tgtLang", this.targetLang);
                jason.put("tgtText", targetText);
                jason.put("type", 0);

            } catch (JSONException e) {
                Logger.log("saveSIAvdTranslationInfoToJasonFile jason exception is " + e.toString(), "MsgEntity.java", "getCommonJson", 379);
            }
            commonJson = jason.toString();
            return commonJson;

    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Hex MD5 of the source text followed by both language codes; for text hi, source 1 and target
     * 0, the hashed string is hienzh.
     */
    public String buildSignature()
    {
        return Md5Util.md5Hex(sourceText + RequestData.getLangCode(sourceLang) + RequestData.getLangCode(targetLang));
    }

    @Deprecated
    public String buildLegacySignature()
    {
        return BaseDataUtil.legacyEncode(sourceText + RequestData.getLangCode(sourceLang) + RequestData.getLangCode(targetLang));
    }

    public int getStatus() {
        return status;
    }

    public String getSourceExtra() {
        return sourceExtra;
    }

    public String getSourceText2() {
        return sourceText;
    }

    public int getSourceLang() {
        return sourceLang;
    }

    // 目标语言的文本
    public String getTargetText2() {
        return targetText;
    }

    public int getTargetLang() {
        return targetLang;
    }

    public String getTargetExtra() {
        return targetExtra;
    }

    public List<WordBook> getGroups() {
        return groups;
    }
    /**
     * Expects a JSON object keyed by group title, where each value holds a detailId string and a
     * group array of level and levelName pairs. A parse failure is logged, and any groups read
     * before it are still matched.
     */
    public void parseDictGroups(String groupInfo) {
        if (groupInfo.isEmpty()) {
            return;
        }
        Logger.log("readJasonDictGroupInfo read jason string is " + groupInfo, "MsgEntity.java", "readJasonDictGroupInfo", 240);

        List<WordBook> tempGroups = new ArrayList<WordBook>();
        try {
            JSONObject jason0 = new JSONObject(groupInfo);
            Iterator<String> keys0 = jason0.keys();
            while (keys0.hasNext()) {
                String teacherKey = keys0.next();
                WordBook group = new WordBook();
                group.title = teacherKey;
                JSONObject mapInfo = jason0.getJSONObject(teacherKey);
                group.description = mapInfo.getString(detailIdKey);
                JSONArray listInfo = mapInfo.getJSONArray(groupKey);
                int teacherValueLen = listInfo.length();
                for (int i = 0; i < teacherValueLen; i++) {
                    WordBook.WordEntry entry = group.new WordEntry();
                    entry.count = listInfo.getJSONObject(i).getInt(levelKey);
                    entry.meaning = listInfo.getJSONObject(i).getString(levelNameKey);
                    group.entries.add(entry);
                }
                tempGroups.add(group);
            }
        } catch (Exception e) {
            Logger.log("readJasonDictGroupInfo has exception is " + e.toString(), "MsgEntity.java", "readJasonDictGroupInfo", 271);
        }
        // Matching uses the English side: the source text when sourceLang is 1, otherwise the
        // target text when targetLang is 1, since getLangCode gives en for 1. With neither, the
        // method returns and groups keeps its earlier contents.
        String emptyOrSourceText = "";
        if (sourceLang == 1) {
            emptyOrSourceText = BaseDataUtil.removeNewlines(sourceText);
        } else if (targetLang == 1) {
            emptyOrSourceText = BaseDataUtil.removeNewlines(targetText);
        }
        if (emptyOrSourceText.isEmpty()) {
            return;
        }
        groups.clear();
        String[] array = emptyOrSourceText.split(" ");
        for (int i = 0 ; i < array.length; i ++) {
            String key = array[i].toLowerCase();
            // Each space-separated word, lowercased, takes the first remaining group whose
            // lowercased title is a substring of it, and that group leaves the pool so it is added
            // at most once. For example, the text Good mornings with titles good and morning
            // yields [good, morning] in word order.
            for (int j = 0 ; j < tempGroups.size(); j ++) {
                if (key.contains(tempGroups.get(j).title.toLowerCase())) {
                    groups.add(tempGroups.get(j));
                    tempGroups.remove(j);
                    break;
                }
            }

        }
    }

    /**
     * A null response is ignored. Codes become ids through getLangId, so an unknown code becomes
     * -1. Texts are set before any group parsing because parseDictGroups reads them.
     */
    public void applyTranslateRsp(AppTextTranslateRsp rsp) {
        if(rsp == null) {
            return;
        }

        this.rsp = rsp;

        this.setSourceLang(RequestData.getLangId(this.rsp.getSource()));
        this.setTargetLang(RequestData.getLangId(this.rsp.getTarget()));

        this.setSourceText(this.rsp.getSourceText());
        this.setTargetText(this.rsp.getTargetText());

        // Extended results are scanned only when bit 0 of typeBits is set.
        if((this.rsp.getTypeBits() & 1) == 0) {
            return;
        }

        for(int i = 0 ; i < this.rsp.getExtResults().size() ; ++i) {
            AbstractType ext = this.rsp.getExtResults().get(i);

            if(ext.getTypeName().equals("QB.AppExtDictGroupInfo")) {
                JceInputStream jis = new JceInputStream(ext.getData());
                jis.setServerEncoding("UTF-8");

                AppExtDictGroupInfo groupInfo = new AppExtDictGroupInfo();
                groupInfo.readFrom(jis);

                // Every group-info entry is parsed, and the number of matched groups is reported
                // as an event.
                parseDictGroups(groupInfo.groupMapJson);

                if (null != this.groups) {
                    int count = groups.size();

                    Map<String, String> map = new HashMap<String, String>();
                    map.put(EventReporter.paramNum, String.valueOf(count));

                    EventReporter.getInstance().sendEvent(EventReporter.importantDictInSentence, map);
                }
            }
        }
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSourceExtra(String sourceExtra) {
        this.sourceExtra = sourceExtra;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setSourceLang(int sourceLang) {
        this.sourceLang = sourceLang;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public void setTargetLang(int targetLang) {
        this.targetLang = targetLang;
    }

    public void setTargetExtra(String targetExtra) {
        this.targetExtra = targetExtra;
    }

    private boolean loaded = false;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean enabled = false;

    /**
     * Alias that returns sourceExtra, which PicDictChapterEntity sets to the chapter id.
     */
    public String getEntityId() {
        return sourceExtra;
    }

    /**
     * Writes cacheKey, the same field that getCacheKey returns and setCacheKey sets.
     */
    public void setEntityType(String entityType) {
        this.cacheKey = entityType;
    }

    /**
     * Returns the same value as getSourceLang.
     */
    public int getBaseLang() {
        return sourceLang;
    }
}
