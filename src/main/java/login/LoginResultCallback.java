package login;

/** Receives the account a QQ quick login yielded. */
public interface LoginResultCallback {
    void onLoginResult(UserLoginInfo userLoginInfo);
}
