/*
 * Mutable holder for one language entry, pairing an abbreviation with two display texts. Every
 * field is a String that stays null until set, and nothing validates the values.
 */
package com.qb.qtranslator.qmodel;

public class LangTypeModel {
    private String abbr;
    private String zhText;
    private String enText;

    public String getAbbr() {
        return abbr;
    }

    public String getEnText() {
        return enText;
    }

    public String getZhText() {
        return zhText;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public void setZhText(String zhText) {
        this.zhText = zhText;
    }
}
