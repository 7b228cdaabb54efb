/*
 * Callback that reports a failure with its exception and the request's ErrorInfo.
 */
package app.callback;

import app.config.ErrorInfo;

public interface ErrorCallback {
    void onFailure(Exception e, ErrorInfo requestError);
}
