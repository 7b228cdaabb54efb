/*
 * Wraps one private SharedPreferences file as a small typed key-value store that the downloaders
 * use to keep resume state across runs. Reads return false, 0 or an empty string for an absent
 * key. Every write or removal is committed synchronously and returns whether it reached storage.
 */
package com.tencent.translator.module.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DownloadFileInfo {
    private final String fileName = "download_file";

    private SharedPreferences sp;

    public DownloadFileInfo(Context context) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * A null or empty name is replaced by the current time in milliseconds, so each such instance
     * opens a new preferences file and cannot see values written by earlier ones.
     */
    public DownloadFileInfo(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }

        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean readBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * A stored 0 and a missing key read the same.
     */
    public long readLongValue(String key) {
        return sp.getLong(key, 0L);
    }

    public String readStringValue(String key) {
        return sp.getString(key, "");
    }

    public boolean removeValue(String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        return editor.commit();
    }

    public boolean saveBooleanValue(String key, boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean saveLongValue(String key, long value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean saveStringValue(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
