/*
 * Holds one translation message: the source and target text with their language type numbers, a
 * session id, a sequence number, a UTC time string, an entity type tag, and the dictionary word
 * groups found in the text. setAppTextTranslateRsp is the main entry point. It copies the
 * languages and texts from an AppTextTranslateRsp, and when bit 0 of its type bits is set, it
 * decodes each AppExtDictGroupInfo extension with JceInputStream. It then hands the JSON to
 * readJasonDictGroupInfo, which keeps only the words that occur in the text. getCommonJson and
 * getMD5Str derive a JSON summary and a hash key from the same text and language fields.
 */
package com.tencent.translator.entity;

import com.qq.taf.jce.JceInputStream;
import drabevia.QB.AbstractType;
import drabevia.QB.AppTextTranslateRsp;
import drabevia.QB.AppExtDictGroupInfo;
import com.tencent.translator.utils.BaseDataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgEntity extends ListEntity implements Serializable {
    public static final String ENTITY_TYPE_DICT = "dictEntityType";
    public static final String ENTITY_TYPE_SENTENCE = "sentenceEntityType";
    public static final String ENTITY_TYPE_SENTENCE_CREATED_POSTER = "sentenceCreatedPosterEntityType";
    public static final String ENTITY_TYPE_SI = "siEntityType";
    public static final String ENTITY_TYPE_WEAK_NET_AUDIO = "weakNetAudioEntityType";
    public static final String ENTITY_TYPE_WEAK_NET_TEXT = "weakNetTextEntityType";
    public static final String ENTITY_TYPE_WEB_LAYOUT_CLOUD = "clEntityType";
    public static final String ENTITY_TYPE_WEB_LAYOUT_TEST = "clEntityTypeTest";
    public static final String JASON_KEY_ABSTRACTS = "abstracts";
    public static final String JASON_KEY_CATEGORY = "category";
    /**
     * Unlike most of the JSON keys, this one and the group, level and levelName keys are not
     * final. readJasonDictGroupInfo reads them on every parse, so reassigning them changes which
     * keys are looked up.
     */
    public static String JASON_KEY_DETAIL_ID = "detailId";
    public static final String JASON_KEY_EXPLANATIONS = "explanations";
    public static String JASON_KEY_GROUP = "group";
    public static final String JASON_KEY_ITEMS = "items";
    public static String JASON_KEY_LEVEL = "level";
    public static String JASON_KEY_LEVEL_NAME = "levelName";
    public static final String JASON_KEY_PH_AME = "ph_AmE";
    public static final String JASON_KEY_PH_BRE = "ph_BrE";
    public static final String JASON_KEY_PRONUNCIATION = "pronunciation";
    public static final String JASON_KEY_PROVIDER = "provider";
    public static final String JASON_KEY_PS = "ps";
    public static final String JASON_KEY_SRC_LANG = "srcLang";
    public static final String JASON_KEY_SRC_TEXT = "srcText";
    public static final String JASON_KEY_TGT_LANG = "tgtLang";
    public static final String JASON_KEY_TGT_TEXT = "tgtText";
    public static final String JASON_KEY_TYPE = "type";
    public static final String JASON_KEY_WORD = "word";
    private static final String TAG = "QTranslatorAndroid.MsgEntity";
    /**
     * Set only through setAppTextTranslateRsp, which ignores null, so once set it can be replaced
     * but is never cleared in this class.
     */
    protected AppTextTranslateRsp mAppTextTranslateRsp = null;
    protected String mEntityType = "";
    public boolean mIsFristCreate = false;
    private boolean mImportantWordTagged = false;
    protected String mMessageSrc;
    protected String mMessageTrans;
    private int mSeq = 0;
    protected String mSessionUUID = "";
    protected int mSrcLanguageType;
    protected int mTargetLanguageType;
    protected String mUTCTime = "";
    /**
     * Shared with callers, because getWordGroupInfoArrays returns this same list.
     * readJasonDictGroupInfo and setWordGroupInfoArrays can both clear it in place.
     */
    private List<WordGroupInfo> mWordGroupInfoArrays = new ArrayList();

    public AppTextTranslateRsp getAppTextTranslateRsp() {
        return this.mAppTextTranslateRsp;
    }

    /**
     * The type key is always 0. A null text makes org.json drop that key rather than store null. A
     * JSONException is swallowed, so the keys put before it are still returned.
     */
    public String getCommonJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("srcLang", this.mSrcLanguageType);
            jsonObject.put("srcText", this.mMessageSrc);
            jsonObject.put("tgtLang", this.mTargetLanguageType);
            jsonObject.put("tgtText", this.mMessageTrans);
            jsonObject.put("type", 0);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    public String getEntityType() {
        return this.mEntityType;
    }

    public boolean getImportantWordTagged() {
        return this.mImportantWordTagged;
    }

    /**
     * The source text and both language names are joined with no separator before hashing, so a
     * null source contributes the string "null".
     */
    public String getMD5Str() {
        return BaseDataUtil.md5(this.mMessageSrc + RequestData.getLangStringName(this.mSrcLanguageType) + RequestData.getLangStringName(this.mTargetLanguageType));
    }

    /**
     * Joins the two texts with a newline; a null text appears as "null".
     */
    public String getMaxString() {
        return getSrcLanguage() + "\n" + getTargetLanguage();
    }

    public int getSeq() {
        return this.mSeq;
    }

    public String getSessionUUID() {
        return this.mSessionUUID;
    }

    public String getSrcLanguage() {
        return this.mMessageSrc;
    }

    public int getSrcLanguageType() {
        return this.mSrcLanguageType;
    }

    public String getTargetLanguage() {
        return this.mMessageTrans;
    }

    public int getTargetLanguageType() {
        return this.mTargetLanguageType;
    }

    public String getUTCTime() {
        return this.mUTCTime;
    }

    public List<WordGroupInfo> getWordGroupInfoArrays() {
        return this.mWordGroupInfoArrays;
    }

    /**
     * Expects a JSON object keyed by word, where each value holds a detailId string and a group
     * array of level and levelName entries. Parsing fills a local list. Any exception stops it,
     * keeping the words finished before the failure and dropping the one in progress. An empty
     * argument leaves the current list untouched.
     */
    public void readJasonDictGroupInfo(String str) {
        if (!str.isEmpty()) {
            ArrayList<WordGroupInfo> parsedInfos = new ArrayList<>();
            try {
                JSONObject root = new JSONObject(str);
                Iterator<String> keys = root.keys();
                while (keys.hasNext()) {
                    WordGroupInfo wordGroupInfo = new WordGroupInfo();
                    wordGroupInfo.mWord = keys.next();
                    JSONObject wordObject = root.getJSONObject(wordGroupInfo.mWord);
                    wordGroupInfo.mDetailId = wordObject.getString(JASON_KEY_DETAIL_ID);
                    JSONArray groups = wordObject.getJSONArray(JASON_KEY_GROUP);
                    int length = groups.length();
                    for (int i = 0; i < length; i++) {
                        WordGroupInfo.GroupInfo groupInfo = wordGroupInfo.new GroupInfo();
                        groupInfo.mLevel = groups.getJSONObject(i).getInt(JASON_KEY_LEVEL);
                        groupInfo.mLevelName = groups.getJSONObject(i).getString(JASON_KEY_LEVEL_NAME);
                        wordGroupInfo.mGroupInfoArrays.add(groupInfo);
                    }
                    parsedInfos.add(wordGroupInfo);
                }
            } catch (Exception e) {
            }
            // A language type of 1 selects a text, with the source side checked first. If neither
            // side is 1, or the chosen text is empty, matching is skipped and the existing list
            // stays as it was.
            String removeHuanHang = "";
            if (this.mSrcLanguageType == 1) {
                removeHuanHang = BaseDataUtil.removeHuanHang(this.mMessageSrc);
            } else if (this.mTargetLanguageType == 1) {
                removeHuanHang = BaseDataUtil.removeHuanHang(this.mMessageTrans);
            }
            if (!removeHuanHang.isEmpty()) {
                // Cleared here, after parsing, so previous entries are replaced whenever a text is
                // chosen, even if parsing produced nothing.
                this.mWordGroupInfoArrays.clear();
                // Keep each parsed word once, in the order it first appears in the text
                String[] words = removeHuanHang.split(" ");
                // Each space-separated token takes at most one entry: the first remaining one
                // whose lowercased word is a substring of the lowercased token. For example, with
                // the text "Big apples" and parsed words apple and big, the token big takes big,
                // and apples takes apple through the substring test. Entries that match no token
                // are dropped.
                for (int wordIndex = 0; wordIndex < words.length; wordIndex++) {
                    String word = words[wordIndex].toLowerCase();
                    int infoIndex = 0;
                    while (true) {
                        if (infoIndex >= parsedInfos.size()) {
                            break;
                        } else if (word.contains(parsedInfos.get(infoIndex).mWord.toLowerCase())) {
                            this.mWordGroupInfoArrays.add(parsedInfos.get(infoIndex));
                            // Removing the match means a repeated word in the text takes a later
                            // entry or none, so no entry is added twice.
                            parsedInfos.remove(infoIndex);
                            break;
                        } else {
                            infoIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Null is ignored and leaves every field as it was.
     */
    public void setAppTextTranslateRsp(AppTextTranslateRsp appTextTranslateRsp) {
        if (appTextTranslateRsp != null) {
            this.mAppTextTranslateRsp = appTextTranslateRsp;
            // The languages and texts are set before the extension loop because
            // readJasonDictGroupInfo reads both type numbers and both texts to choose what to
            // match against.
            setSrcLanguageType(RequestData.getLangID(this.mAppTextTranslateRsp.getSource()));
            setTargetLanguageType(RequestData.getLangID(this.mAppTextTranslateRsp.getTarget()));
            setSrcLanguage(this.mAppTextTranslateRsp.getSourceText());
            setTargetLanguage(this.mAppTextTranslateRsp.getTargetText());
            // Only bit 0 of the type bits gates the extension scan. For example, type bits of 1 or
            // 3 enter the scan, and 2 does not.
            if ((this.mAppTextTranslateRsp.getTypeBits() & 1) != 0) {
                for (int i = 0; i < this.mAppTextTranslateRsp.getExtResults().size(); i++) {
                    AbstractType abstractType = this.mAppTextTranslateRsp.getExtResults().get(i);
                    // Every extension with this type name is decoded and parsed. When there are
                    // several, each one can replace the list built by the one before.
                    if (abstractType.getTypeName().equals("QB.AppExtDictGroupInfo")) {
                        JceInputStream input = new JceInputStream(abstractType.getData());
                        input.setServerEncoding("UTF-8");
                        AppExtDictGroupInfo appExtDictGroupInfo = new AppExtDictGroupInfo();
                        appExtDictGroupInfo.readFrom(input);
                        readJasonDictGroupInfo(appExtDictGroupInfo.groupMapJson);
                    }
                }
            }
        }
    }

    public void setEntityType(String str) {
        this.mEntityType = str;
    }

    public void setImportantWordTagged(boolean z) {
        this.mImportantWordTagged = z;
    }

    public void setSeq(int i) {
        this.mSeq = i;
    }

    public void setSessionUUID(String str) {
        this.mSessionUUID = str;
    }

    public void setSrcLanguage(String str) {
        this.mMessageSrc = str;
    }

    public void setSrcLanguageType(int i) {
        this.mSrcLanguageType = i;
    }

    public void setTargetLanguage(String str) {
        this.mMessageTrans = str;
    }

    public void setTargetLanguageType(int i) {
        this.mTargetLanguageType = i;
    }

    public void setUTCTime(String str) {
        this.mUTCTime = str;
    }

    /**
     * When a different list comes in, the old one is emptied in place before the swap, so a caller
     * still holding it from getWordGroupInfoArrays sees it empty. Passing the current list back
     * keeps its contents. The new list is stored as given.
     */
    public void setWordGroupInfoArrays(List<WordGroupInfo> list) {
        if (list != this.mWordGroupInfoArrays) {
            this.mWordGroupInfoArrays.clear();
        }
        this.mWordGroupInfoArrays = list;
    }
}
