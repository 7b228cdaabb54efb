/*
 * Holds the dictionary data for one translation: a list of AppDictEntry objects plus
 * picture-dictionary ids, filled from the extension results of an AppTextTranslateRsp.
 * applyTranslateRsp decodes those JCE payloads into the fields, and the text getters then render
 * the entries by source language: when getSourceLang() is 0 they join each entry's source text,
 * otherwise they use the grambs of the first entry only. toJson serializes the same entries into
 * an items/abstracts structure, and getDetailKey falls back to a sign of the source text when no
 * detail id was received.
 */
package app.config;

import com.qq.taf.jce.JceInputStream;

import com.qb.qtranslator.qutil.BaseDataUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drabevia.QB.AppDictEntry;
import drabevia.QB.AppExtDictEntries;
import drabevia.QB.AppExtPicDictCategories;
import drabevia.QB.AppPicDictCategory;
import drabevia.QB.AppTextTranslateRsp;

public class DictResult extends TranslateEntity {
    /**
     * Null until setEntries or applyTranslateRsp runs; getEntryCount reports 0 and the text
     * builders return an empty string when it is null.
     */
    private ArrayList<AppDictEntry> entries = null;
    private String chapterId = null;
    private String detailId = null;
    private AppPicDictCategory category = null;
    private String itemId = null;

    public ArrayList<AppDictEntry> getEntries() {
        return entries;
    }

    public ArrayList<AppDictEntry> getEntryList() {
        return this.entries;
    }

    public int getEntryCount() {
        if (this.entries == null) {
            return 0;
        }
        return this.entries.size();
    }

    public String getFirstSourceText() {
        // Only source language 0 yields text here; any other language, or a null or empty list,
        // gives an empty string.
        if (getSourceLang() != 0 || this.entries == null || this.entries.size() <= 0) {
            return "";
        }
        return this.entries.get(0).getSourceText();
    }

    /**
     * Builds a multi-line dump: the source text line, then for each non-null entry its source and
     * pronunciation, then one line per gramb. An empty list still yields the header line.
     */
    public String describe() {
        if (this.entries == null) {
            return "";
        }
        String list = (getSourceText2() + "\n");
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.entries.get(i) != null) {
                if (!this.entries.get(i).getSource().isEmpty()) {
                    list = list + this.entries.get(i).getSource() + " ";
                }
                if (!this.entries.get(i).getPronunciation().isEmpty()) {
                    list = list + this.entries.get(i).getPronunciation() + "\n";
                }
                if (this.entries.get(i).getGrambs() != null) {
                    for (int j = 0; j < this.entries.get(i).getGrambs().size(); j++) {
                        if (!this.entries.get(i).getGrambs().get(j).getCharacteristic().isEmpty()) {
                            list = list + this.entries.get(i).getGrambs().get(j).getCharacteristic() + "  ";
                        }
                        if (!this.entries.get(i).getGrambs().get(j).getTargetText().isEmpty()) {
                            list = list + this.entries.get(i).getGrambs().get(j).getTargetText() + "  ";
                        }
                        // Each gramb ends its own line, even when both of its parts were empty.
                        list = list + "\n";
                    }
                }
            }
        }
        return list;
    }

    /**
     * For a nonzero source language, each gramb's characteristic is glued directly to its target
     * text passed through joinUniqueSegments with 4, and the pairs are separated by three spaces.
     * For language 0, the entries' source texts are joined with ';' and passed through
     * joinUniqueSegments once.
     */
    public String getFormattedText() {
        String text = "";
        if (this.entries == null || this.entries.isEmpty()) {
            return text;
        }
        if (getSourceLang() != 0) {
            // Only the first entry is read in this branch; a missing first entry or an empty gramb
            // list returns an empty string.
            if (this.entries.get(0) == null || this.entries.get(0).getGrambs() == null || this.entries.get(0).getGrambs().size() <= 0) {
                return "";
            }
            for (int i = 0; i < this.entries.get(0).getGrambs().size(); i++) {
                text = text + this.entries.get(0).getGrambs().get(i).getCharacteristic() + BaseDataUtil.joinUniqueSegments((this.entries.get(0).getGrambs().get(i)).getTargetText(), 4) + "   ";
            }
        } else {
            for (int i2 = 0; i2 < this.entries.size(); i2++) {
                if (this.entries.get(i2) != null) {
                    text = text + this.entries.get(i2).getSourceText() + ";";
                }
            }
            text = BaseDataUtil.joinUniqueSegments(text, 4);
        }
        // The trim drops two characters, the newline and the one before it, so "a;\n" (length 3)
        // becomes "a". Strings of length 2 or less are kept as they are.
        if (text.length() > 2 && text.charAt(text.length() - 1) == '\n') {
            text = text.substring(0, text.length() - 2);
        }
        return text;
    }

    /**
     * Follows the same branches as getFormattedText but collects only target texts, each followed
     * by ';', and applies joinUniqueSegments with 4 once to the whole string in either branch.
     */
    public String getShortText() {
        String text = "";
        if (this.entries == null || this.entries.isEmpty()) {
            return text;
        }
        String text2 = "";
        if (getSourceLang() != 0) {
            if (this.entries.get(0) == null || this.entries.get(0).getGrambs() == null || this.entries.get(0).getGrambs().size() <= 0) {
                return text;
            }
            for (int i = 0; i < this.entries.get(0).getGrambs().size(); i++) {
                text2 = text2 + this.entries.get(0).getGrambs().get(i).getTargetText() + ";";
            }
            text = BaseDataUtil.joinUniqueSegments(text2, 4);
        } else {
            for (int i = 0; i < this.entries.size(); i++) {
                if (this.entries.get(i) != null) {
                    text2 = text2 + this.entries.get(i).getSourceText() + ";";
                }
            }
            text = BaseDataUtil.joinUniqueSegments(text2, 4);
        }
        if (text.length() > 2 && text.charAt(text.length() - 1) == '\n') {
            text = text.substring(0, text.length() - 2);
        }
        return text;
    }

    public void setCategory(AppPicDictCategory category2) {
        this.category = category2;
    }

    public void setItemId(String itemId2) {
        this.itemId = itemId2;
    }

    public void setDetailId(String detailId2) {
        this.detailId = detailId2;
    }

    public void setEntries(ArrayList<AppDictEntry> entries2) {
        this.entries = entries2;
    }

    public void setChapterId(String chapterId2) {
        this.chapterId = chapterId2;
    }

    /**
     * Writes srcLang, srcText, tgtLang, an empty tgtText and type 1, then an items array with one
     * object per entry. Any exception stops the filling, and whatever was put so far is returned.
     */
    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("srcLang", this.sourceLang);
            json.put("srcText", this.sourceText);
            json.put("tgtLang", this.targetLang);
            json.put("tgtText", "");
            json.put("type", 1);
            JSONArray jsonEntries = new JSONArray();
            if (this.entries != null && this.entries.size() > 0) {
                for (int j = 0; j < this.entries.size(); j++) {
                    JSONObject entryjJson = new JSONObject();
                    entryjJson.put("word", this.entries.get(j).sourceText);
                    entryjJson.put("ph_AmE", this.entries.get(j).phAmE);
                    entryjJson.put("ph_BrE", this.entries.get(j).phBrE);
                    entryjJson.put("pronunciation", this.entries.get(j).pronunciation);
                    entryjJson.put("provider", this.entries.get(j).dictProvider);
                    // Entries without grambs get no abstracts key at all rather than an empty
                    // array.
                    if (this.entries.get(j).grambs != null && this.entries.get(j).grambs.size() > 0) {
                        JSONArray grambs = new JSONArray();
                        for (int k = 0; k < this.entries.get(j).grambs.size(); k++) {
                            JSONObject abstract_item = new JSONObject();
                            // The target text is split on ';' into explanations, so "run;jog"
                            // gives ["run","jog"], while null or empty text gives an empty array.
                            String text = this.entries.get(j).grambs.get(k).targetText;
                            JSONArray explanations = new JSONArray();
                            if (text == null || text.isEmpty()) {
                                abstract_item.put("explanations", explanations);
                            } else {
                                String[] texts = text.split(";");
                                if (texts == null || texts.length <= 0) {
                                    abstract_item.put("explanations", explanations);
                                } else {
                                    for (int idx = 0; idx < texts.length; idx++) {
                                        explanations.put(texts[idx]);
                                    }
                                    abstract_item.put("explanations", explanations);
                                }
                            }
                            abstract_item.put("ps", this.entries.get(j).grambs.get(k).characteristic);
                            grambs.put(abstract_item);
                        }
                        entryjJson.put("abstracts", grambs);
                    }
                    jsonEntries.put(entryjJson);
                }
                // The items key is absent when entries is null or empty.
                json.put("items", jsonEntries);
            }
            return json.toString();
        } catch (JSONException e) {
            // On failure the JSON built up to that point is still returned.
            e.toString();
            return json.toString();
        } catch (Exception e2) {
            e2.toString();
            return json.toString();
        }
    }

    @Override
    public void applyTranslateRsp(AppTextTranslateRsp rsp) {
        // A null response is ignored and the previously stored rsp is kept.
        if (rsp == null) {
            return;
        }
        this.rsp = rsp;
        // extension results are only parsed when bit 2 of the type bits is set
        if ((this.rsp.getTypeBits() & 2) != 0) {
            // Each extension result is chosen by its typeName and unknown types are skipped; if a
            // type appears twice, the later result overwrites the fields.
            for (int i = 0; i < this.rsp.getExtResults().size(); i++) {
                String typeName = this.rsp.getExtResults().get(i).getTypeName();
                if (typeName.equals("QB.AppExtDictEntries")) {
                    JceInputStream jis = new JceInputStream(this.rsp.getExtResults().get(i).getData());
                    // Strings inside the JCE payload are decoded as UTF-8.
                    jis.setServerEncoding("UTF-8");
                    AppExtDictEntries dictEntries = new AppExtDictEntries();
                    dictEntries.readFrom(jis);
                    // The decoded list replaces entries wholesale, and detailId is overwritten
                    // too; if it is null or empty, getDetailKey later computes a sign instead.
                    setEntries(dictEntries.dictEntries);
                    setDetailId(dictEntries.detailId);
                } else if (typeName.equals("QB.AppExtPicDictCategories")) {
                    JceInputStream jis2 = new JceInputStream(this.rsp.getExtResults().get(i).getData());
                    jis2.setServerEncoding("UTF-8");
                    AppExtPicDictCategories picDictCategories = new AppExtPicDictCategories();
                    picDictCategories.readFrom(jis2);
                    setCategory(picDictCategories.bestMatchCategory);
                    setChapterId(picDictCategories.picDictChapterId);
                    setItemId(picDictCategories.bestMatchItemId);
                }
            }
        }
    }

    /**
     * Mirrors getShortText except that the language-0 branch passes the number of non-null entries
     * to joinUniqueSegments instead of 4; three non-null entries pass 3.
     */
    public String getPlainText() {
        String text = "";
        if (this.entries == null || this.entries.isEmpty()) {
            return text;
        }
        String text2 = "";
        String result;
        if (getSourceLang() != 0) {
            if (this.entries.get(0) == null || this.entries.get(0).getGrambs() == null || this.entries.get(0).getGrambs().size() <= 0) {
                return text;
            }
            for (int i2 = 0; i2 < this.entries.get(0).getGrambs().size(); i2++) {
                text2 = text2 + this.entries.get(0).getGrambs().get(i2).getTargetText() + ";";
            }
            result = BaseDataUtil.joinUniqueSegments(text2, 4);
        } else {
            int lineNum = 0;
            for (int i = 0; i < this.entries.size(); i++) {
                if (this.entries.get(i) != null) {
                    text2 = text2 + this.entries.get(i).getSourceText() + ";";
                    lineNum++;
                }
            }
            result = BaseDataUtil.joinUniqueSegments(text2, lineNum);
        }
        text = result;
        if (text.length() > 2 && text.charAt(text.length() - 1) == '\n') {
            text = text.substring(0, text.length() - 2);
        }
        return text;
    }

    /**
     * Fills detailId from RequestData.buildSign(sourceText) when it is null or empty and keeps it,
     * so later calls return the same key even if sourceText changes afterwards.
     */
    public String getDetailKey() {
        if (this.detailId == null || this.detailId.isEmpty()) {
            this.detailId = RequestData.buildSign(this.sourceText);
        }
        return this.detailId;
    }

    public String getSign() {
        return getDetailKey();
    }

    public String getText() {
        return getPlainText();
    }

    /**
     * Only the first entry's pronunciation is used, and a null first entry gives an empty string.
     */
    public String getPhonetic() {
        if (this.entries == null || this.entries.isEmpty() || this.entries.get(0) == null) {
            return "";
        }
        return this.entries.get(0).getPronunciation();
    }

    /**
     * The result type is the source language code itself.
     */
    public int getResultType() {
        return getSourceLang();
    }
}
