package com.qb.qtranslator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen translation direction and its flag, kept in preferences.
 */
public class LangPrefs {
    private static final String PREFS_NAME = "lang_prefs";
    private static final String KEY_LANG = "lang";
    private static final String KEY_FLAG = "flag";

    private final SharedPreferences prefs;

    public LangPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The saved direction code, or "" when none was saved. */
    public String getLang() {
        return prefs.getString(KEY_LANG, "");
    }

    public void setLang(String lang) {
        prefs.edit().putString(KEY_LANG, lang).apply();
    }

    public int getFlag() {
        return prefs.getInt(KEY_FLAG, 0);
    }

    public void setFlag(int flag) {
        prefs.edit().putInt(KEY_FLAG, flag).apply();
    }
}
