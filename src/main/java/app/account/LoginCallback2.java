package app.account;

import app.config.ErrorInfo;

import drabevia.QB.AppUserLoginRsp;

/**
 * Outcome of an app login (QQ, WeChat or quick login) after the server has answered.
 */
public interface LoginCallback2 {
    void onLoginSuccess(AppUserLoginRsp rsp);

    void onLoginError(ErrorInfo errorInfo);

    void onLoginFinished();

    default void onLoginCancel() {
    }
}
