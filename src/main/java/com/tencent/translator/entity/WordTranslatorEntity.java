/*
 * Holds the dictionary results of a single-word translation and turns them into display strings
 * and a JSON string. setAppTextTranslateRsp is the entry point: it keeps the response and, when
 * the dictionary flag bit is set, decodes typed extension payloads into the entry list, the detail
 * id and the picture-dictionary fields. The getters all read the shared mDictionaryCard list, and
 * several branch on getSrcLanguageType(): type 0 shows the source texts of the entries, any other
 * type shows the grambs of the first entry. Most formatters return an empty string, not null, when
 * the list is missing.
 */
package com.tencent.translator.entity;

import com.qq.taf.jce.JceInputStream;
import drabevia.QB.AbstractType;
import drabevia.QB.AppDictEntry;
import drabevia.QB.AppExtDictEntries;
import drabevia.QB.AppPicDictCategory;
import drabevia.QB.AppExtPicDictCategories;
import drabevia.QB.AppTextTranslateRsp;
import com.tencent.translator.utils.BaseDataUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 单词翻译的Entity，包含单词翻译返回的信息
public class WordTranslatorEntity extends MsgEntity {

    /**
     * Dictionary entries from the last decoded response or setEntry; null until one of them runs,
     * so every reader null-checks it before use.
     */
    private ArrayList<AppDictEntry> mDictionaryCard = null;

    /**
     * These four stay null unless a response carries the picture-dictionary extension or a setter
     * is called; a later response without it leaves the old values in place.
     */
    private String mPicDictChapterID = null;
    private String mDetailID = null;
    private AppPicDictCategory mBestMatchCategory = null;
    private String mBestMatchItemId = null;

    /**
     * Joins the characteristic and target text of every gramb of every entry, each followed by two
     * spaces, skipping empty parts, null entries and null gramb lists; e.g. grambs ("n.", "apple")
     * and ("", "fruit") give "n.  apple  fruit  ".
     */
    public String getAllTargetString() {
        String strRet = "";
        if (null == mDictionaryCard) {
            return strRet;
        }

        for (int i=0; i<mDictionaryCard.size(); i++) {
            if (null != mDictionaryCard.get(i) && null != mDictionaryCard.get(i).getGrambs()) {
                for (int j=0; j<mDictionaryCard.get(i).getGrambs().size(); j++) {
                    if (!mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic().isEmpty()) {
                        strRet = strRet + mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic()
                                + "  ";
                    }
                    if (!mDictionaryCard.get(i).getGrambs().get(j).getTargetText().isEmpty()) {
                        strRet = strRet + mDictionaryCard.get(i).getGrambs().get(j).getTargetText()
                                + "  ";
                    }
                }
            }
        }
        return strRet;
    }

    public String getAllTargetStringShowInfo() {
        String strRet = "";
        if (null == mDictionaryCard || mDictionaryCard.isEmpty()) {
            return strRet;
        }

        // Nonzero source type shows target text of the first entry; type 0 shows source text of
        // the entries instead.
        if (getSrcLanguageType() != 0) {
            // 只使用第一个词条
            if (null == mDictionaryCard.get(0) || null == mDictionaryCard.get(0).getGrambs() || mDictionaryCard.get(0).getGrambs().size() <= 0) {
                return strRet;
            }

            String tmpStr = new String("");
            // Math.min(1, size) caps the loop at one pass, and size is known to be above zero
            // here, so only the first gramb's target text is used.
            int showNum =  Math.min(1, mDictionaryCard.get(0).getGrambs().size());
            for (int i=0; i<showNum; i++) {
                tmpStr = tmpStr + mDictionaryCard.get(0).getGrambs().get(i).getTargetText() + ";";
            }

            // The joined text, e.g. "apple;", is handed to getChildStrBySemicolon with 4 as its
            // count.
            strRet = BaseDataUtil.getChildStrBySemicolon(tmpStr, 4);
        }else {
            String tmpStr = new String("");
            int validCount = 0;
            // Again capped at one, so only the first entry is read; validCount ends as 1, or 0
            // when that entry is null, and is passed as the count.
            int showNum =  Math.min(1, mDictionaryCard.size());
            for (int i=0; i<showNum; i++) {
                if (null == mDictionaryCard.get(i)) {
                    continue;
                }

                tmpStr = tmpStr + mDictionaryCard.get(i).getSourceText() + ";";

                validCount++;
            }

            strRet = BaseDataUtil.getChildStrBySemicolon(tmpStr, validCount);
        }

        // 以换行结尾时去掉末尾两个字符
        if (strRet.length() > 2 && strRet.charAt(strRet.length() - 1) == '\n') {
            strRet = strRet.substring(0, strRet.length() - 2);
        }

        return strRet;
    }

    public AppPicDictCategory getBestMatchCategory() {
        return mBestMatchCategory;
    }

    public String getBestMatchItemId() {
        return mBestMatchItemId;
    }

    public String getChapterID() {
        return mPicDictChapterID;
    }

    /**
     * Builds the shared JSON form: source/target language and source text from the base class, an
     * empty tgtText and a fixed type of 1, plus an items array only when the list has entries.
     */
    @Override
    public String getCommonJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("srcLang", mSrcLanguageType);
            jsonObject.put("srcText", mMessageSrc);
            jsonObject.put("tgtLang", mTargetLanguageType);
            jsonObject.put("tgtText", "");
            jsonObject.put("type", 1);

            JSONArray wordArray = new JSONArray();
            if (mDictionaryCard != null && mDictionaryCard.size() > 0) {
                for (int i = 0; i < mDictionaryCard.size(); i++) {
                    JSONObject wordObject = new JSONObject();
                    wordObject.put("word", mDictionaryCard.get(i).sourceText);
                    wordObject.put("ph_AmE", mDictionaryCard.get(i).phAmE);
                    wordObject.put("ph_BrE", mDictionaryCard.get(i).phBrE);
                    wordObject.put("pronunciation", mDictionaryCard.get(i).pronunciation);
                    wordObject.put("provider", mDictionaryCard.get(i).dictProvider);

                    if (mDictionaryCard.get(i).grambs != null && mDictionaryCard.get(i).grambs.size() > 0) {
                        JSONArray grambArrays = new JSONArray();
                        for (int j = 0; j < mDictionaryCard.get(i).grambs.size(); j++) {
                            JSONObject grambsObject = new JSONObject();
                            String tmpStr = mDictionaryCard.get(i).grambs.get(j).targetText;
                            JSONArray explanationsArray = new JSONArray();
                            // A null or empty target text still yields an explanations key,
                            // holding an empty array.
                            if (null != tmpStr && !tmpStr.isEmpty()) {
                                // Each semicolon-separated part becomes one explanation;
                                // "apple;fruit" becomes ["apple","fruit"].
                                String[] explanatoins = tmpStr.split(";");
                                if (null != explanatoins && explanatoins.length > 0) {
                                    for (int k=0; k<explanatoins.length; k++) {
                                        explanationsArray.put(explanatoins[k]);
                                    }
                                }
                            }
                            grambsObject.put("explanations", explanationsArray);

                            grambsObject.put("ps",
                                    mDictionaryCard.get(i).grambs.get(j).characteristic);

                            grambArrays.put(grambsObject);
                        }

                        // The abstracts key is left out for an entry with a null or empty gramb
                        // list.
                        wordObject.put("abstracts", grambArrays);
                    }

                    wordArray.put(wordObject);
                }

                jsonObject.put("items", wordArray);
            }
        }catch (Exception e) {
            //nothing
        }

        return jsonObject.toString();
    }

    /**
     * Fills the detail id on demand from the source word and caches it; if the lookup yields null
     * or empty, it runs again on the next call.
     */
    public String getDetailID() {
        if (null == mDetailID || mDetailID.isEmpty()) {
            mDetailID = RequestData.getDetailIdByWord(mMessageSrc);
        }

        return mDetailID;
    }

    /**
     * Returns the field itself, so changes made through it are seen by this entity; getEntry
     * returns the same list.
     */
    public ArrayList<AppDictEntry> getDictionaryCardList() { return mDictionaryCard; }

    public ArrayList<AppDictEntry> getEntry() {
        return mDictionaryCard;
    }

    /**
     * Writes one line per entry ("source pronunciation") and one line per gramb; unlike
     * getMaxString it does not skip empty values, so empty parts still leave their separators.
     */
    public String getEntryMaxString() {
        String strRet = "";
        if (null == mDictionaryCard) {
            return  strRet;
        }

        for (int i=0; i<mDictionaryCard.size(); i++) {
            strRet = strRet + mDictionaryCard.get(i).getSource() + " ";
            strRet = strRet + mDictionaryCard.get(i).getPronunciation() + "\n";

            if (mDictionaryCard.get(i).getGrambs() != null) {
                for (int j=0; j<mDictionaryCard.get(i).getGrambs().size(); j++) {
                    strRet = strRet + mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic() + "  ";
                    strRet = strRet + mDictionaryCard.get(i).getGrambs().get(j).getTargetText() + "  ";

                    strRet = strRet + "\n";
                }
            }
        }

        return strRet;
    }

    public int getEntrySize() {
        if (null == mDictionaryCard) {
            return 0;
        }

        return mDictionaryCard.size();
    }

    /**
     * Out-of-range or negative index, or a null list, yields an empty string instead of throwing.
     */
    public String  getEntrySrcText(int index) {

        if (null == mDictionaryCard) {
            return "";
        }

        if (index < 0 || index >= mDictionaryCard.size()) {
            return "";
        }

        return  mDictionaryCard.get(index).getSourceText();
    }

    /**
     * Only for source type 0 does this return anything: the first entry's source text; any other
     * type gives an empty string.
     */
    public String getFirstTargetString() {
        if (getSrcLanguageType() == 0) {
            if (null != mDictionaryCard && mDictionaryCard.size() > 0) {
                return mDictionaryCard.get(0).getSourceText();
            }
        }

        return "";
    }

    @Override
    public String getMaxString() {
        String str = "";
        if (null == mDictionaryCard) {
            return str;
        }

        // The language header is written before the loop, so an empty but non-null list still
        // returns that one line.
        str = getSrcLanguage() + "\n";
        for (int i=0; i<mDictionaryCard.size(); i++) {
            if (null == mDictionaryCard.get(i)) {
                continue;
            }

            if (!mDictionaryCard.get(i).getSource().isEmpty()) {
                str = str + mDictionaryCard.get(i).getSource() + " ";
            }

            // The line break after an entry's header only appears when it has a pronunciation;
            // without one, the first gramb continues on the same line.
            if (!mDictionaryCard.get(i).getPronunciation().isEmpty()) {
                str = str + mDictionaryCard.get(i).getPronunciation() + "\n";
            }

            if (mDictionaryCard.get(i).getGrambs() != null) {
                for (int j = 0; j < mDictionaryCard.get(i).getGrambs().size(); j++) {
                    if (!mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic().isEmpty()) {
                        str = str + mDictionaryCard.get(i).getGrambs().get(j).getCharacteristic() + "  ";
                    }

                    if (!mDictionaryCard.get(i).getGrambs().get(j).getTargetText().isEmpty()) {
                        str = str + mDictionaryCard.get(i).getGrambs().get(j).getTargetText() + "  ";
                    }

                    str = str + "\n";
                }
            }
        }

        return str;
    }

    /**
     * Reads only the first entry; only the upper bound is checked, so position must be zero or
     * more.
     */
    public String getPropertyAndDescription(int position) {
        String strRet = "";
        if (null == mDictionaryCard || mDictionaryCard.size() <= 0) {
            return strRet;
        }

        if (null == mDictionaryCard.get(0).getGrambs()) {
            return strRet;
        }

        if (position >= mDictionaryCard.get(0).getGrambs().size()) {
            return strRet;
        }

        if (!mDictionaryCard.get(0).getGrambs().get(position).getCharacteristic().isEmpty()) {
            strRet = mDictionaryCard.get(0).getGrambs().get(position).getCharacteristic() + "  ";
        }

        if (!mDictionaryCard.get(0).getGrambs().get(position).getTargetText().isEmpty()) {
            strRet = strRet + mDictionaryCard.get(0).getGrambs().get(position).getTargetText() + "  ";
        }

        return strRet;
    }

    /**
     * 显示字符串，显示在搜索框后面的字符串
     * @return  显示的字符串；如果没有返回的词语为空
     */
    public String getTargetStringInSearch() {
        String strRet = "";
        if (null == mDictionaryCard || mDictionaryCard.isEmpty()) {
            return strRet;
        }

        if (getSrcLanguageType() != 0) {
            // 只使用第一个词条
            if (null == mDictionaryCard.get(0) || null == mDictionaryCard.get(0).getGrambs() || mDictionaryCard.get(0).getGrambs().size() <= 0) {
                return strRet;
            }

            // Each gramb contributes its characteristic directly followed by its target text
            // passed through getChildStrBySemicolon with count 4, then three spaces.
            for (int i=0; i< mDictionaryCard.get(0).getGrambs().size(); i++) {
                String tmpStr = BaseDataUtil.getChildStrBySemicolon(mDictionaryCard.get(0).getGrambs().get(i).getTargetText(), 4);
                strRet = strRet + mDictionaryCard.get(0).getGrambs().get(i).getCharacteristic() + tmpStr + "   ";
            }
        }else {
            String tmpStr = new String("");
            // Unlike getAllTargetStringShowInfo, every non-null entry's source text is joined
            // here, not just the first.
            int showNum =  mDictionaryCard.size();
            for (int i=0; i<showNum; i++) {
                if (null == mDictionaryCard.get(i)) {
                    continue;
                }

                tmpStr = tmpStr + mDictionaryCard.get(i).getSourceText() + ";";
            }

            strRet = BaseDataUtil.getChildStrBySemicolon(tmpStr, 4);
        }

        // 以换行结尾时去掉末尾两个字符
        if (strRet.length() > 2 && strRet.charAt(strRet.length() - 1) == '\n') {
            strRet = strRet.substring(0, strRet.length() - 2);
        }

        return strRet;
    }

    /**
     * Same shape as getAllTargetStringShowInfo, but joins the target texts of all grambs of the
     * first entry, or the source texts of all entries, and always passes 4 as the count.
     */
    public String getTargetStringShowInfo() {
        String strRet = "";
        if (null == mDictionaryCard || mDictionaryCard.isEmpty()) {
            return strRet;
        }

        if (getSrcLanguageType() != 0) {
            // 只使用第一个词条
            if (null == mDictionaryCard.get(0) || null == mDictionaryCard.get(0).getGrambs() || mDictionaryCard.get(0).getGrambs().size() <= 0) {
                return strRet;
            }

            String tmpStr = new String("");

            for (int i=0; i<mDictionaryCard.get(0).getGrambs().size(); i++) {
                tmpStr = tmpStr + mDictionaryCard.get(0).getGrambs().get(i).getTargetText() + ";";
            }

            strRet = BaseDataUtil.getChildStrBySemicolon(tmpStr, 4);
        }else {
            String tmpStr = new String("");
            for (int i=0; i<mDictionaryCard.size(); i++) {
                if (null == mDictionaryCard.get(i)) {
                    continue;
                }

                tmpStr = tmpStr + mDictionaryCard.get(i).getSourceText() + ";";
            }

            strRet = BaseDataUtil.getChildStrBySemicolon(tmpStr, 4);
        }

        // 以换行结尾时去掉末尾两个字符
        if (strRet.length() > 2 && strRet.charAt(strRet.length() - 1) == '\n') {
            strRet = strRet.substring(0, strRet.length() - 2);
        }

        return strRet;
    }

    @Override
    public void setAppTextTranslateRsp(AppTextTranslateRsp rsp) {
        // A null response is ignored and leaves the previous response and fields untouched.
        if (null == rsp) {
            return;
        }

        // The response is kept even when the dictionary bit below is clear, so the base class sees
        // it while the entry fields keep their old values.
        mAppTextTranslateRsp = rsp;

        // 未设置词典结果标志位时直接返回
        if ((mAppTextTranslateRsp.getTypeBits() & 2) == 0) {
            return;
        }

        // Payloads are matched by type name string; unknown names are skipped, and a later payload
        // of the same name overwrites the fields set by an earlier one.
        for (int i=0; i<mAppTextTranslateRsp.getExtResults().size(); i++) {
            AbstractType abstractType = mAppTextTranslateRsp.getExtResults().get(i);
            String strName = abstractType.getTypeName();
            if (strName.equals("QB.AppExtDictEntries")) {
                JceInputStream jceInputStream = new JceInputStream(abstractType.getData());
                // Strings inside the payload are decoded as UTF-8 before readFrom fills the new
                // object.
                jceInputStream.setServerEncoding("UTF-8");

                AppExtDictEntries appExtDictEntries = new AppExtDictEntries();
                appExtDictEntries.readFrom(jceInputStream);

                // 设置词典卡片信息
                setEntry(appExtDictEntries.dictEntries);
                // Setting the detail id here means getDetailID will not look it up again unless
                // this value is null or empty.
                setDetailID(appExtDictEntries.detailId);
            }else if (strName.equals("QB.AppExtPicDictCategories")) {
                JceInputStream jceInputStream = new JceInputStream(abstractType.getData());
                jceInputStream.setServerEncoding("UTF-8");

                AppExtPicDictCategories rstBody = new AppExtPicDictCategories();
                rstBody.readFrom(jceInputStream);

                // The three picture-dictionary values are taken together from one decoded payload.
                setBestMatchCategory(rstBody.bestMatchCategory);
                setPicDictChapterID(rstBody.picDictChapterId);
                setBestMatchItemId(rstBody.bestMatchItemId);
            }
        }
    }

    public void setBestMatchCategory(AppPicDictCategory bestMatchCategory) {
        mBestMatchCategory = bestMatchCategory;
    }

    public void setBestMatchItemId(String bestMatchItemId) {
        mBestMatchItemId = bestMatchItemId;
    }

    public void setDetailID(String detailID) {
        this.mDetailID = detailID;
    }

    /**
     * Stores the given list reference as is, including null, which every formatter treats as no
     * entries.
     */
    public void setEntry(ArrayList<AppDictEntry> entry) {
        this.mDictionaryCard = entry;
    }

    public void setPicDictChapterID(String picDictChapterID) {
        this.mPicDictChapterID = picDictChapterID;
    }
}
