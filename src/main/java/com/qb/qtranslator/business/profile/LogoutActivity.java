/*
 * Account deactivation screen: the confirm button is enabled only while the agreement box is
 * checked, and it opens a non-cancelable dialog asking for final consent. On consent, logout
 * starts a cloud sync of stored favourites, clears cached and local user data, sends the
 * deactivation request and deletes local favourites on a worker thread. A sync reply is turned
 * into del records posted back to the cloud. A deactivation reply with errCode zero blanks the
 * stored account values, broadcasts the unregister action that AccountSettingActivity listens for,
 * and closes this screen.
 */
package com.qb.qtranslator.business.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.wemeet.sdk.base.R;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.db.ObridexFavReqModel;
import com.qb.qtranslator.component.db.realm.ObridexDBRO;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qq.taf.jce.JceStruct;

import app.welvilix.BaasDataCleaner;

import dialogs.CenterDialog;

import db.DaoFactory;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.network.JceCallback;
import app.network.JceRequestSender;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.TranslateEntity;

import drabevia.QB.AppUserDeactivatingReq;
import drabevia.QB.AppUserDeactivatingRsp;

import obridex.ObridexCallback;
import obridex.ObridexRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LogoutActivity extends Activity {
    private final String TAG = "LogoutActivity";

    private CheckBox agreeCheckBox;
    private TextView confirmButton;
    private TextView agreementText;
    /**
     * Kept as a field so the dialog's button listeners, created before it is assigned, can dismiss
     * it when clicked.
     */
    private CenterDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_cb);
        confirmButton = findViewById(R.id.confirm);
        agreementText = findViewById(R.id.agreement_text);
        agreementText.setText(Html.fromHtml(getString(R.string.agree_content)));
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        ((TextView) findViewById(R.id.activity_title)).setText("\u8d26\u53f7\u6ce8\u9500");
        confirmButton.setOnClickListener(this::onConfirmClick);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Confirm tracks the box exactly; before the first toggle its enabled state is
                // whatever the layout sets.
                if (b) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        findViewById(R.id.termsDetailLayout).setOnClickListener(this::onTermsClick);
    }

    /**
     * 注销账号
     */
    private void logout() {
        // deleteFavEntitiesLocally works on a new thread, so logout can return before it finishes;
        // this screen closes only through onUnregisterSuccess, reached from a zero errCode reply.
        syncFavDataToCloud();
        clearLocalCache();
        requestUserDeactivating();
        clearLocalUserData();
        deleteFavEntitiesLocally();
    }

    /**
     * 请求注销。
     */
    private void requestUserDeactivating() {
        AppUserDeactivatingReq req = new AppUserDeactivatingReq();
        String loginType = SharedPrefsUtil.getInstance().getString2("");

        // Login type 0 maps to wechat and 1 to qq; any other value leaves the request type unset.
        if (loginType.equals("0")) {
            req.setType("wechat");
        } else if (loginType.equals("1")) {
            req.setType("qq");
        }
        req.setTid(SharedPrefsUtil.getInstance().getString2("TID"));

        // The error toast and onUnregisterSuccess are both routed through runOnUiThread, so the
        // callbacks may run on any thread.
        JceRequestSender.sendRequest(req, "userDeactivating", new AppUserDeactivatingRsp(), new JceCallback() {
            @Override
            public void onSuccess(JceStruct rsp) {
                // errCode is logged; only a zero errCode runs the success path.
                AppUserDeactivatingRsp realRsp = (AppUserDeactivatingRsp) rsp;
                Logger.log("destroy user info : " + realRsp.errCode, "LogoutActivity.java", "onRspSuccess", 228);
                if (realRsp.errCode != 0) {
                    runOnUiThread(() -> showErrorToast());
                    return;
                }
                onUnregisterSuccess();
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> showErrorToast());
                Logger.log("destroy user info fail", "LogoutActivity.java", "onFailure", 238);
            }

            // Shared by the nonzero errCode path and the transport failure path; it is only called
            // from inside runOnUiThread.
            private void showErrorToast() {
                Toast.makeText(LogoutActivity.this, "出错了，请稍后再试~", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 清除缓存中的数据
     */
    private void clearLocalCache() {
        new BaasDataCleaner().clearBaasData();
    }

    /**
     * 删除所有本地收藏。
     */
    private void deleteFavEntitiesLocally() {
        // Reads the whole list once, then removes each entity through a freshly fetched Realm.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Realm realm = RealmUtil.getCurrentFavRealm();
                List<TranslateEntity> list = RealmUtil.findAllEntityInFav(realm);
                RealmUtil.afterOperateRealmInNoLoopThread(realm);
                // A null list means nothing to remove; null entries inside the list are skipped
                // one by one.
                if (list == null) {
                    return;
                }

                for (int i = 0; i < list.size(); i++) {
                    TranslateEntity entity = list.get(i);
                    if (entity == null) {
                        continue;
                    }

                    realm = RealmUtil.getCurrentFavRealm();
                    RealmUtil.removeEntityFromFavByIdentify(realm, entity);

                    // After each removal, the entity's getSourceExtra value is passed to
                    // resetChapterFlag on DaoFactory.getPicChapterMgr().
                    DaoFactory.getPicChapterMgr().resetChapterFlag(entity.getSourceExtra());
                }
            }
        }).start();
    }

    /**
     * 清除关联的数据库数据
     */
    private void clearLocalUserData() {
        // Clears history, every translation record, and favourites in both the current Realm and
        // the one named by NO_ACCOUNT_FAV_REALM_DB.
        MainActivityUIMgr.getInstance().clearHistory();
        DaoFactory.getTranslationMgr().deleteAll();

        RealmUtil.deleteAllEntityInFav(RealmUtil.getCurrentFavRealm());
        Realm noAccountRealm = RealmUtil.getRealmInstanceByName(
                RealmUtil.NO_ACCOUNT_FAV_REALM_DB);
        RealmUtil.deleteAllEntityInFav(noAccountRealm);
    }


    /**
     * 同步词库到云上。
     */
    private void syncFavDataToCloud() {
        // Without a stored OBRIDEX_UID nothing is sent, so onReceiveCloudData is never reached and
        // no del records are posted.
        String uid = SharedPrefsUtil.getInstance().getString2("OBRIDEX_UID");
        if (TextUtils.isEmpty(uid)) {
            Logger.log("in syncFavDataToCloud, the obridexUID is null", "LogoutActivity.java", "clearObridexData", 178);
            return;
        }

        Realm realm = RealmUtil.getCurrentFavRealm();
        // Sends every stored ObridexDBRO with Long.MIN_VALUE as sync time; the reply body goes to
        // onReceiveCloudData.
        RealmResults<ObridexDBRO> items = realm.where(ObridexDBRO.class).findAll();
        ObridexFavReqModel reqModel = new ObridexFavReqModel();
        reqModel.set_method("POST");
        reqModel.setSyncTime(Long.MIN_VALUE);
        reqModel.setItems(items);
        ObridexRequest request = new ObridexRequest(new ObridexCallback() {
            // A failed request ends the sync quietly: nothing is logged and no del records follow.
            @Override
            public void onFailure(IOException e) {
            }

            @Override
            public void onSuccess(int code, String body) {
                onReceiveCloudData(body);
            }
        });

        request.postWithLogin("translator/dbsync/UserGlossary", reqModel);
    }

    /**
     * 将数据提交到云上。
     */
    private void commitTransactionToCloud(ArrayList<ObridexDBRO> items) {
        // Posts the del records built by onReceiveCloudData with Long.MAX_VALUE as sync time; the
        // outcome is only logged.
        Logger.log("commitTransactionToCloud", "LogoutActivity.java", "commitTransactionToCloud", 289);
        String uid = SharedPrefsUtil.getInstance().getString2("OBRIDEX_UID");
        if (TextUtils.isEmpty(uid)) {
            Logger.log("in commitTransactionToCloud, the obridexUID is null", "LogoutActivity.java",
                    "commitTransactionToCloud", 298);
            return;
        }

        ObridexFavReqModel reqModel = new ObridexFavReqModel();
        reqModel.set_method("POST");
        reqModel.setSyncTime(Long.MAX_VALUE);
        // An empty list still sends a request, just with no items.
        for (ObridexDBRO item : items) {
            reqModel.addItem(item);
        }

        ObridexRequest request = new ObridexRequest(new ObridexCallback() {
            @Override
            public void onFailure(IOException e) {
                Logger.log("delete result : " + e.getMessage(), "LogoutActivity.java", "onFailure", 311);
            }

            @Override
            public void onSuccess(int code, String body) {
                Logger.log("delete result : " + code + "; msg : " + body, "LogoutActivity.java", "onSuccess", 316);
            }
        });

        request.postWithLogin("translator/dbsync/UserGlossary", reqModel);
    }

    /**
     * 显示注销对话框
     */
    private void showLogoutDialog() {
        // Built anew on each confirm click and made non-cancelable, so only its two buttons close
        // it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_alert, null);
        ((TextView) view.findViewById(com.tencent.wemeet.sdk.base.R.id.alertTitle)).setText("账号注销");
        ((TextView) view.findViewById(R.id.alertMessage))
                .setText("\u8d26\u53f7\u4e0b\u7684\u6240\u6709\u4fe1\u606f\u548c\u6570\u636e\u5c06\u88ab\u6e05\u7a7a\uff0c\u662f\u5426\u6ce8\u9500\uff1f");
        TextView cancel = view.findViewById(R.id.alertCancel);
        cancel.setText("不注销");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });

        TextView confirm = view.findViewById(R.id.alertConfirm);
        confirm.setText("注销");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // logout runs before the dismiss, so all of its synchronous steps, including
                // clearing local data, finish inside this click.
                logout();
                confirmDialog.dismiss();
            }
        });

        confirmDialog = new CenterDialog(this, view);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onConfirmClick(View v) {
        showLogoutDialog();
    }

    private void onTermsClick(View v) {
        Intent intent = new Intent(this, UnregisterTermsDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 处理云端返回的数据，将条目标记为删除并提交到云上。
     */
    private void onReceiveCloudData(String body) {
        // Expects a JSON object with optional toAdd and toUpdate arrays; a parse error or any
        // exception below is caught and logged, which skips the cloud commit and
        // clearObjStatusDel.
        Logger.log("onReceiveCloudData：" + body, "LogoutActivity.java", "onReceiveCloudData", 244);

        try {
            JSONObject jsonObject = new JSONObject(body);

            Realm localRealm = RealmUtil.getCurrentFavRealm();
            ArrayList<ObridexDBRO> deletedItems = new ArrayList<>();

            if (jsonObject.has("toAdd")) {
                JSONArray addedItems = jsonObject.getJSONArray("toAdd");
                for (int i = 0; i < addedItems.length(); i++) {
                    JSONObject json = addedItems.getJSONObject(i);
                    ObridexDBRO item = new ObridexDBRO();

                    // Each toAdd entry is stored locally with status del in its own transaction,
                    // and the unmanaged object is queued for the commit; for example,
                    // {"toAdd":[{"key":"a","content":"x"}]} stores and queues one del item with
                    // key a and content x.
                    item.realmSet$status("del");
                    item.realmSet$content(json.getString("content"));
                    item.realmSet$key(json.getString("key"));

                    localRealm.beginTransaction();
                    try {
                        localRealm.copyToRealm(item);
                    } catch (RuntimeException e) {
                        // Cancels the open transaction before rethrowing, so the Realm is not left
                        // mid-transaction; the outer catch then stops all further processing.
                        localRealm.cancelTransaction();
                        throw e;
                    }
                    localRealm.commitTransaction();

                    deletedItems.add(item);
                }
            }

            if (jsonObject.has("toUpdate")) {
                JSONArray updatedItems = jsonObject.getJSONArray("toUpdate");
                for (int i = 0; i < updatedItems.length(); i++) {
                    JSONObject json = updatedItems.getJSONObject(i);

                    // For each toUpdate entry the local sync time is updated from the reply, and a
                    // key-only del record is queued without being stored.
                    RealmUtil.updateFavSyncTime(localRealm,
                            json.getString("key"),
                            json.getLong("syncTime"));

                    ObridexDBRO item = new ObridexDBRO();
                    item.realmSet$status("del");
                    item.realmSet$key(json.getString("key"));
                    deletedItems.add(item);
                }
            }

            // deletedItems holds the toAdd items first, then the toUpdate items, each in reply
            // order; they are posted before clearObjStatusDel runs on the local Realm.
            commitTransactionToCloud(deletedItems);
            RealmUtil.clearObjStatusDel(localRealm);
        } catch (Exception e) {
            Logger.log(e.toString(), "LogoutActivity.java", "onReceiveCloudData", 284);
        }
    }

    /**
     * 清除用户相关的配置文件
     */
    private void clearUserPrefs() {
        // Blanks the stored account values with empty strings, then sends the local unregister
        // broadcast that makes AccountSettingActivity finish.
        SharedPrefsUtil.getInstance().putString("QT_UID", "");
        SharedPrefsUtil.getInstance().putString("TID", "");
        SharedPrefsUtil.getInstance().putString("QQ_ACCOUNT", "");
        SharedPrefsUtil.getInstance().putString("QT_AVATAR", "");
        SharedPrefsUtil.getInstance().putString("QT_NICK_NAME", "");
        Intent intent = new Intent();
        intent.setAction("com.qb.qtranslator.unregister");
        LocalBroadcastManager.getInstance(LogoutActivity.this).sendBroadcast(intent);
    }

    /**
     * 注销成功
     */
    private void onUnregisterSuccess() {
        // Reached from the request callback, so the preference clearing, toast and finish all run
        // on the UI thread in that order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearUserPrefs();
                Toast.makeText(LogoutActivity.this, "注销成功", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
