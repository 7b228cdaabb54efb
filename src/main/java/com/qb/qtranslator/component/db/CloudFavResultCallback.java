/*
 * Reports whether a cloud favorites sync succeeded or failed, with the cause.
 */
package com.qb.qtranslator.component.db;

public interface CloudFavResultCallback {
    void onSuccess();
    void onFailure(Exception exception);
}
