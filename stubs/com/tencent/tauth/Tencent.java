/*
 * Stand-in for the QQ Connect sign-in and share SDK (package com.tencent.tauth), written from its
 * callers in this source tree. No QQ client or account is reached: nothing signs in or shares.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sign-in and share requests, and the hand-over of their activity results to a listener. With no
 * QQ client every request ends in onError, a cancelled activity result in onCancel.
 */
public class Tencent {
    public static final int ERROR_NO_CLIENT = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return noClient(listener, "login " + scope);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        noClient(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        noClient(listener, "shareToQzone");
    }

    private static int noClient(IUiListener listener, String what) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_CLIENT, "no QQ client", what));
        }
        return ERROR_NO_CLIENT;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            noClient(listener, "request " + requestCode);
        }
        return true;
    }
}
