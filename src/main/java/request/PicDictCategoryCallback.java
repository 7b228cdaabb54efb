/*
 * Receives the AppPicDictCategory from a successful reply, or an ErrorInfo.
 */
package request;

import app.config.ErrorInfo;

import drabevia.QB.AppPicDictCategory;

public interface PicDictCategoryCallback {
    void onSuccess(AppPicDictCategory category);
    void onError(ErrorInfo errorInfo);
}
