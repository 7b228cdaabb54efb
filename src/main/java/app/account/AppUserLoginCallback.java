package app.account;

import drabevia.QB.AppUserLoginRsp;

/** Called once AppUserLoginHandler has stored a successful login. */
public interface AppUserLoginCallback {
    void onLoginSuccess(AppUserLoginRsp rsp);
}
