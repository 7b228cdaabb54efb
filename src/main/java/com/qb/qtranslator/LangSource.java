/*
 * Builds the list of translation directions from a fixed table of languages, pairing each one with
 * Chinese in both directions.
 */
package com.qb.qtranslator;

import android.content.Context;

import com.tencent.translator.lang.TranslationLangType;

import java.util.ArrayList;

/**
 * The translation directions offered: Chinese to and from each language of TranslationLangType.
 */
public class LangSource {
    /**
     * Each row holds a TranslationLangType code and the English name used in the label; the row
     * order is the list order.
     */
    private static final String[][] LANGS = {
            {TranslationLangType.ENGLISH_LANG, "English"},
            {TranslationLangType.JAPANESE_LANG, "Japanese"},
            {TranslationLangType.KOREAN_LANG, "Korean"},
            {TranslationLangType.FRENCH_LANG, "French"},
            {TranslationLangType.GERMAN_LANG, "German"},
            {TranslationLangType.RUSSIAN_LANG, "Russian"},
            {TranslationLangType.ITALIAN_LANG, "Italian"},
            {TranslationLangType.PORTUGUESE_LANG, "Portuguese"},
            {TranslationLangType.SPANISH_LANG, "Spanish"},
            {TranslationLangType.TURKISH_LANG, "Turkish"},
            {TranslationLangType.THAI_LANG, "Thai"},
            {TranslationLangType.VIETNAMESE_LANG, "Vietnamese"},
            {TranslationLangType.INDONESIAN_LANG, "Indonesian"},
            {TranslationLangType.MALAY_LANG, "Malay"},
    };

    public final ArrayList<LangItem> items = new ArrayList<>();

    public LangSource(Context context) {
        String zh = TranslationLangType.CHINESE_LANG;
        // Each row adds two items, Chinese to the language first and then the reverse, so the 14
        // rows give 28 items. The code is the two language codes joined by "2", and every item
        // uses the same background drawable.
        for (String[] lang : LANGS) {
            items.add(new LangItem(zh + "2" + lang[0], "Chinese → " + lang[1], R.drawable.ocr_lang_type_background));
            items.add(new LangItem(lang[0] + "2" + zh, lang[1] + " → Chinese", R.drawable.ocr_lang_type_background));
        }
    }
}
