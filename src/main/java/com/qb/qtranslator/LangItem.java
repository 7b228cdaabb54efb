package com.qb.qtranslator;

/**
 * One translation direction in the language list: its code (e.g. "zh2en"), the text shown and its
 * icon.
 */
public class LangItem {
    public final String code;
    public final String label;
    public final int iconRes;

    public LangItem(String code, String label, int iconRes) {
        this.code = code;
        this.label = label;
        this.iconRes = iconRes;
    }
}
