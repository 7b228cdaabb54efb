/*
 * Receives the cloud response for a favorites sync request and applies it to the current favorites
 * Realm. onSuccess rejects any status other than 200 and hands the body to onReceiveCloudData
 * through EditorMessageSender's task queue. onReceiveCloudData then stores new records, updates
 * the sync times of existing ones, clears locally deleted entries and saves the account's new sync
 * time, in that order. A single shared instance reports the outcome to whichever
 * CloudFavResultCallback was set last, so callers should call setResultCl before starting the
 * request.
 */
package com.qb.qtranslator.component.db;

import com.qb.qtranslator.component.db.realm.ObridexDBRO;

import logging.Logger;

import io.realm.Realm;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import obridex.ObridexCallback;

import app.message.EditorMessageSender;

public class ObridexFavRequestCallback implements ObridexCallback {

    private static final String TAG = "QTranslatorAndroid.ObridexFavRequestCallback";

    /**
     * Created lazily under the class lock in getInstance, and then shared by every request that
     * uses this callback.
     */
    private static ObridexFavRequestCallback mInstance = null;

    /**
     * Only one listener is held; setResultCl replaces it. When it is null, results and errors are
     * only logged.
     */
    private CloudFavResultCallback mResultCl = null;

    public static synchronized ObridexFavRequestCallback getInstance() {
        if (mInstance == null) {
            mInstance = new ObridexFavRequestCallback();
        }
        return mInstance;
    }

    private ObridexFavRequestCallback() {
    }

    /**
     * Runs on the thread that EditorMessageSender posts to. Any exception, including JSON parsing
     * errors, goes to mResultCl.onFailure, and changes committed before the error stay in the
     * database.
     */
    private void onReceiveCloudData(String jsonString){
        Logger.log("onReceiveCloudData", "ObridexFavRequestCallback.java", "onReceiveCloudData", 83);

        try {
            JSONObject jsonCon = new JSONObject(jsonString);
            Realm realmFav = RealmUtil.getCurrentFavRealm();

            // Each added item gets its own transaction, so if item 3 fails, items 0 to 2 stay
            // committed.
            if (jsonCon.has("toAdd")) {
                JSONArray jsonArray = jsonCon.getJSONArray("toAdd");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ObridexDBRO obridexDBRO = new ObridexDBRO();
                    // A record that comes without a status is stored as "new".
                    if (jsonArray.getJSONObject(i).has("status")) {
                        obridexDBRO.realmSet$status(jsonArray.getJSONObject(i).getString("status"));
                    } else {
                        obridexDBRO.realmSet$status("new");
                    }
                    // syncTime is read as a string and parsed, so a value that is not numeric
                    // throws NumberFormatException and ends the whole sync as a failure.
                    obridexDBRO.realmSet$syncTime(Long.parseLong(jsonArray.getJSONObject(i).getString("syncTime")));
                    obridexDBRO.realmSet$content(jsonArray.getJSONObject(i).getString("content"));
                    obridexDBRO.realmSet$key(jsonArray.getJSONObject(i).getString("key"));

                    realmFav.beginTransaction();
                    try {
                        realmFav.copyToRealm(obridexDBRO);
                    } catch (RuntimeException e) {
                        realmFav.cancelTransaction();
                        throw e;
                    }
                    realmFav.commitTransaction();

                    Logger.log(obridexDBRO.realmGet$status() + " key is :" + obridexDBRO.realmGet$key(), "ObridexFavRequestCallback.java",
                            "onReceiveCloudData", 107);
                }
            }

            // toUpdate entries only carry a key and a new syncTime. Their content is not
            // rewritten.
            if (jsonCon.has("toUpdate")) {
                JSONArray jsonArray = jsonCon.getJSONArray("toUpdate");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    RealmUtil.updateFavSyncTime(realmFav, jObj.getString("key"), jObj.getLong("syncTime"));
                }
            }
            // Runs whether or not toAdd or toUpdate were present.
            RealmUtil.clearObjStatusDel(realmFav);

            // The account-level sync time is saved only after all record changes succeed, so a
            // failure earlier leaves the previous sync time in place.
            if (jsonCon.has("syncTime")) {
                long reqSyncTime = jsonCon.getLong("syncTime");
                FavDBUtil.updateAccountFavSycTime(RealmUtil.getAccountIDByFavRealm(realmFav), reqSyncTime);
            }

            if (mResultCl != null) {
                mResultCl.onSuccess();
            }

        } catch (Exception ex) {
            Logger.log(ex.toString(), "ObridexFavRequestCallback.java", "onReceiveCloudData", 135);

            if (mResultCl != null) {
                mResultCl.onFailure(ex);
            }
        }
    }

    /**
     * to handle the failed situation when request.
     */
    @Override
    public void onFailure(IOException ex) {
        if (mResultCl != null) {
            mResultCl.onFailure(ex);
        }
    }

    @Override
    public void onSuccess(int code, final String jsonString) {
        Logger.log("onSuccess, the code is : " + code, "ObridexFavRequestCallback.java", "onSuccess", 60);
        Logger.log("onSuccess, the jsonString is : " + jsonString, "ObridexFavRequestCallback.java", "onSuccess", 61);
        // A non-200 response becomes an Exception whose message is the code and the body, for
        // example "500 {...}".
        if (200 != code) {
            if (mResultCl != null) {
                Exception ex = new Exception(String.valueOf(code) + " " + jsonString);
                mResultCl.onFailure(ex);
            }
        } else {
            Logger.log("onSuccess, will post to main ui ", "ObridexFavRequestCallback.java", "onSuccess", 72);
            // Database work is posted to EditorMessageSender instead of running on the callback's
            // own thread.
            EditorMessageSender.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    ObridexFavRequestCallback.this.onReceiveCloudData(jsonString);
                }
            });
        }
    }

    public void setResultCl(CloudFavResultCallback cl) {
        mResultCl = cl;
    }
}
