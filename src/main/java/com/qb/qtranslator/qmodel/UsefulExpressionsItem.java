/*
 * Holds one phrase entry: source and target texts with integer language codes, an index, category
 * and group labels, and two pronunciation strings. The string fields stay null until set, and the
 * int fields start at 0. Every accessor reads or writes its field directly, with no validation or
 * links between fields.
 */
package com.qb.qtranslator.qmodel;

public class UsefulExpressionsItem {

    /**
     * Language codes here are ints, while the multitrans models carry languages as Strings, so
     * values cannot be passed between them without a conversion.
     */
    private int srcLang;
    private int tgtLang;
    private String srcText;
    private String tgtText;
    private int index;
    private String category;
    private String group;
    /**
     * The two pronunciation fields are independent, so either can be null while the other is set.
     */
    private String malePronun;
    private String femalePronun;
    /**
     * An int flag rather than a boolean. The explicit 0 matches Java's default, and setIsWord
     * accepts any int, not just 0 or 1.
     */
    private int isWord=0;  //是否是单词

    public String getCategory() {
        return category;
    }

    public String getFemalePronun() {
        return femalePronun;
    }

    public String getGroup() {
        return group;
    }

    public int getIndex() {
        return index;
    }

    public int getIsWord() {
        return isWord;
    }

    public String getMalePronun() {
        return malePronun;
    }

    public int getSrcLang() {
        return srcLang;
    }

    public String getSrcText() {
        return srcText;
    }

    public int getTgtLang() {
        return tgtLang;
    }

    public String getTgtText() {
        return tgtText;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFemalePronun(String femalePronun) {
        this.femalePronun = femalePronun;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsWord(int isWord) {
        this.isWord = isWord;
    }

    public void setMalePronun(String malePronun) {
        this.malePronun = malePronun;
    }

    public void setSrcLang(int srcLang) {
        this.srcLang = srcLang;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public void setTgtLang(int tgtLang) {
        this.tgtLang = tgtLang;
    }

    public void setTgtText(String tgtText) {
        this.tgtText = tgtText;
    }

}
