/*
 * Stand-in for the QQ Connect sign-in and share SDK (package com.tencent.tauth), written from its
 * callers in this source tree. No QQ client or account is reached: nothing signs in or shares.
 */
package com.tencent.tauth;

/** Outcome of a sign-in or share request. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
