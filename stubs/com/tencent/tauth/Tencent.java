/*
 * Stand-in for the QQ Connect sign-in and share SDK (package com.tencent.tauth), written from its
 * callers in this source tree. No QQ client or account is reached: nothing signs in or shares.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands an activity result of a sign-in or share request to its listener. With no QQ client
 * there is never a result to report: a cancelled result ends in onCancel, any other in onError.
 */
public class Tencent {
    public static final int ERROR_NO_CLIENT = -6;

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(ERROR_NO_CLIENT, "no QQ client", "request " + requestCode));
        }
        return true;
    }
}
