package app.account;

/**
 * Told by the login dialog which sign-in the user picked: WeChat answers through WXEntryActivity,
 * so its observer is registered before the request; QQ shows the login toast.
 */
public interface LoginCallback {
    void registerWxObserver();

    void showLoginToast();
}
