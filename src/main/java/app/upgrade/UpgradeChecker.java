/*
 * Asks the server whether a newer app version exists and reports the answer to an UpgradeListener.
 * checkUpdate logs an analytics event and sends a GET with the current version name. The HTTP
 * callback sorts the reply into an error, no update, or an available upgrade. Each listener call
 * goes through the handler, so it runs on the looper thread the checker was created on. An
 * available upgrade is stored in upgradeContent and passed on through message 1, whose handler
 * also saves the version string in shared preferences.
 */
package app.upgrade;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qb.qtranslator.qmodel.upgrade.UpgradeContent;
import com.qb.qtranslator.qmodel.upgrade.UpgradeRsp;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;

import app.config.RequestData;
import logging.Logger;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class UpgradeChecker {
    private Activity activity;
    private UpgradeListener listener;

    /**
     * Written by the HTTP callback just before message 1 is sent, and read by the handler when
     * that message arrives.
     */
    private UpgradeContent upgradeContent;
    /**
     * A Handler made with no arguments binds to the looper of the creating thread, so the checker
     * must be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only message 1, the upgrade-available signal, is handled; other what values are
            // ignored.
            if (message.what == 1) {
                if (upgradeContent != null) {
                        // The version is saved before the listener is told, so it is already in
                        // preferences when onUpgradeAvailable runs.
                        SharedPrefsUtil.getInstance().putString("KEY_CURRENT_NEW_VERSION", upgradeContent.getVersion());
                }
                if (listener != null) {
                    listener.onUpgradeAvailable(activity, upgradeContent);
                }
            }
        }
    };

    public interface UpgradeListener {
        void onError();
        void onUpgradeAvailable(Activity activity, UpgradeContent version);
        void onNoUpdate();
    }

    public UpgradeChecker(Activity context, UpgradeListener listener) {
        this.activity = context;
        this.listener = listener;
    }

    public void checkUpdate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", DeviceIdUtil.getUUID());
        // The guid and type 2 go only to the analytics event; they are not part of the update
        // request.
        params.put("type", "2");
        EventReporter.getInstance().sendEvent("trans_h_home_request_network_common_ck", params);

        // With version name 1.2.0, the request goes to the base URL followed by
        // /update?clientVersion=1.2.0.
        String updateurl = RequestData.getBaseUrl() + "/update?clientVersion=" + VersionUtil.getVersionName();
        Logger.debug("updateurl===" + updateurl, "AppVersionUpgradeCheck.java", "checkAppVersion", 70);
        Request getRequest = new Request.Builder()
                .url(updateurl)
                .build();

        HttpUtil.sendRequest(getRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Cleared on every response, whatever its outcome; this class never sets it back
                // to true.
                SharedPrefsUtil.getInstance().putBoolean("KEY_HAS_NEW_VERSION", false);
                // A null response, or a null body, falls through to onError.
                if (response != null && response.body() != null) {
                    String update = new String(response.body().bytes(), "utf-8");
                    Logger.debug("update===" + update, "AppVersionUpgradeCheck.java", "onResponse", 100);
                    if (TextUtils.isEmpty(update)) {//返回空时也走错误回调
                        if (listener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError();
                                }
                            });
                        }
                    } else {
                        Gson gson = new Gson();
                        UpgradeRsp rsp = null;
                        try {
                            // Malformed JSON is caught and treated like a null result, so it ends
                            // as no update rather than as an error.
                            rsp = gson.fromJson(update, UpgradeRsp.class);
                        } catch (Exception e) {
                            rsp = null;
                        }
                        if (rsp == null || rsp.getAndroidApp() == null) {//当成无更新处理
                            if (listener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onNoUpdate();
                                    }
                                });
                            }
                        } else {
                            // A non-empty description or a non-empty subtitles list is enough to
                            // offer the upgrade; only when both are missing does the reply count
                            // as no update.
                            if (TextUtils.isEmpty(rsp.getAndroidApp().getDescription()) && (rsp.getAndroidApp().getSubtitles() == null || rsp.getAndroidApp().getSubtitles().size() == 0)) {
                                //没有版本信息也当成没有更新回调
                                if (listener != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onNoUpdate();
                                        }
                                    });
                                }
                            } else {
                                upgradeContent = rsp.getAndroidApp();
                                // Sent as a message rather than a posted Runnable so that
                                // handleMessage can save the version before notifying the
                                // listener, which it checks for null there.
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError();
                            }
                        });
                    }
                }
            }
        });
    }
}
