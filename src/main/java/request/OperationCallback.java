/*
 * Receives a decoded AppOperationExecuteRsp on success, or an ErrorInfo on failure.
 */
package request;

import app.config.ErrorInfo;

import drabevia.QB.AppOperationExecuteRsp;

public interface OperationCallback {
    void onSuccess(AppOperationExecuteRsp rsp);
    void onError(ErrorInfo errorInfo);
}
