/*
 * Wraps one private SharedPreferences file for the download code, reading keys with fixed defaults
 * and writing or removing one key per call. Each write opens its own editor and commits it
 * synchronously, returning whether the value reached storage.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadPrefs {
    private final String prefName = "download_file";
    private SharedPreferences prefs;

    public DownloadPrefs(Context context) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Absent keys read as false, 0 and the empty string, so a caller cannot tell a missing key
     * from a stored default.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public boolean remove(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(name);
        return editor.commit();
    }

    public boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
