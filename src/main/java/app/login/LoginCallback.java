/*
 * Receives the outcome of a login request: the decoded response or an error.
 */
package app.login;

import app.config.ErrorInfo;

import drabevia.QB.AppUserLoginRsp;

public interface LoginCallback {
    void onLoginSuccess(AppUserLoginRsp rsp);

    void onLoginError(ErrorInfo error);
}
