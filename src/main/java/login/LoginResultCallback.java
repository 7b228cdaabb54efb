package login;

import app.config.ErrorInfo;

/** Receives the account a QQ quick login yielded, or the error that ended it. */
public interface LoginResultCallback {
    void onLoginResult(UserLoginInfo userLoginInfo);

    void onLoginError(ErrorInfo errorInfo);
}
