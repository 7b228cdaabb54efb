package app.account;

import android.os.Handler;
import android.os.Looper;

import com.parse.ParseUser;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import app.baas.DeviceInfo2;

import drabevia.QB.AppUserLoginRsp;

/**
 * Stores the account of a successful login (user id, ticket, nickname, avatar) under the keys the
 * rest of the app reads, then tells the callback on the main thread.
 */
public class AppUserLoginHandler {
    private final AppUserLoginCallback callback;

    public AppUserLoginHandler(AppUserLoginCallback callback) {
        this.callback = callback;
    }

    public void parseLoginSuccess(AppUserLoginRsp rsp) {
        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
        prefs.putString("QT_UID", rsp.getUid());
        prefs.putString("TID", rsp.getTid());
        prefs.putString("QT_NICK_NAME", rsp.getNickname());
        prefs.putString("QT_AVATAR", rsp.getAvatar());
        DeviceInfo2.getInstance().setUid(rsp.getUid());
        // The cloud (Parse) user of the same account: the ticket signs it in; its session token is
        // what obridex requests with login send.
        ParseUser.logInInBackground(rsp.getUid(), rsp.getTid(), (user, e) -> {
            if (user != null) {
                prefs.putString("OBRIDEX_TOKEN", user.getSessionToken());
            }
        });
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onLoginSuccess(rsp));
        }
    }
}
