/*
 * Reads and writes a timbre type for each language in shared preferences, keyed by a fixed prefix
 * plus the language code. getTimbreType first maps a numeric language id to that code through
 * RequestData. Reads return an empty string when nothing usable is stored.
 */
package app.voice;

import android.text.TextUtils;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

import app.config.RequestData;

public class TimbreTypeStore {
    public static String getTimbreType(int langId) {
        String langCode = RequestData.getLangCode(langId);
        String key = "KEY_TIMBRE_TYPE_BASE" + langCode;
        String result = SharedPrefsUtil.getInstance().getString2(key);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }
    public static String getTimbreTypeByKey(String langCode) {
        String key = "KEY_TIMBRE_TYPE_BASE" + langCode;
        String result = SharedPrefsUtil.getInstance().getString2(key);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }
    public static void saveTimbreType(String langCode, String timbreType) {
        String key = "KEY_TIMBRE_TYPE_BASE" + langCode;
        SharedPrefsUtil.getInstance().putString(key, timbreType);
    }
}
