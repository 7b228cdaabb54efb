/*
 * Wraps one private SharedPreferences file holding offline engine state, with typed getters that
 * fall back to false or an empty string when a key is absent. Local and server values share a key
 * prefix and differ only by the suffix localKey or serverKey appends, so prefix "x" maps to
 * "x_LOCAL" and "x_SERVER". The put methods write with commit and return whether it succeeded,
 * while clearAll uses apply.
 */
package app.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class OfflineEnginePrefs {
    private final String prefsName;
    private final String enterFlagKey;
    private final String fileSizeSuffix;
    private final String inviteFlagKey;
    private final String newEngineVersionKey;
    private final String updatingSuffix;
    private SharedPreferences prefs;

    public OfflineEnginePrefs(Context context) {
        prefsName = "offline_engine_file";
        inviteFlagKey = "INVITE_FLAG";
        enterFlagKey = "ENTER_FLAG";
        newEngineVersionKey = "HAS_NEW_ENGINE_VERSION";
        fileSizeSuffix = "_FILE_SIZE";
        updatingSuffix = "_UPDATEING";
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private String localKey(String keyPrefix) {
        return keyPrefix + "_LOCAL";
    }

    private String serverKey(String keyPrefix) {
        return keyPrefix + "_SERVER";
    }

    public void clearAll() {
        // apply queues the write in the background and reports no result.
        prefs.edit().clear().apply();
    }

    public String getLocalValue(String keyPrefix) {
        return getString(localKey(keyPrefix));
    }

    public String getServerValue(String keyPrefix) {
        return getString(serverKey(keyPrefix));
    }

    /**
     * Reads the key lang + "_done", so "zh-en" reads "zh-en_done"; a null or empty lang returns
     * false without reading prefs.
     */
    public boolean isDone(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return false;
        }
        return getBoolean(lang + "_done");
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * commit writes synchronously and returns false if the write fails.
     */
    public boolean putBoolean(String key, boolean val) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, val);
        return edit.commit();
    }

    public boolean putLong(String key, long val) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, val);
        return edit.commit();
    }

    /**
     * Stores the value under prefix + "_FILE_SIZE", so "a" becomes "a_FILE_SIZE".
     */
    public void putFileSize(String keyPrefix, long fileSize) {
        putLong(keyPrefix + fileSizeSuffix, fileSize);
    }

    public boolean putString(String key, String val) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, val);
        return edit.commit();
    }

    /**
     * Same as putString except that the commit result is discarded.
     */
    public void saveString(String key, String val) {
        putString(key, val);
    }

    public void setHasNewEngineVersion(boolean hasNewVersion) {
        putBoolean(newEngineVersionKey, hasNewVersion);
    }

    public void setLocal(String keyPrefix, String val) {
        putString(localKey(keyPrefix), val);
    }

    public void setServer(String keyPrefix, String val) {
        putString(serverKey(keyPrefix), val);
    }

}
