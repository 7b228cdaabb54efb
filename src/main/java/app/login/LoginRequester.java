/*
 * Sends a user login request and reports the result through a LoginCallback. RequestData packs the
 * request object into a binary body under the operation name userLogin. HttpUtil posts that body
 * to the host URL, and JceDecoder decodes the reply. Each request ends in at most one callback:
 * success, a network error, or an unpack error.
 */
package app.login;

import com.qb.qtranslator.qutil.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import app.config.ErrorInfo;
import app.config.RequestData;

import logging.Logger;

import errors.ExceptionType;

import jce.JceDecoder;

import drabevia.QB.AppUserLoginReq;
import drabevia.QB.AppUserLoginRsp;

public class LoginRequester {
    public static final LoginRequester INSTANCE = new LoginRequester();
    public static void login(drabevia.QB.AppUserLoginReq loginReq, boolean isForce, LoginCallback callback) {
        sendLoginRequest(loginReq, callback);
    }

    public static void sendLoginRequest(drabevia.QB.AppUserLoginReq loginReq, LoginCallback callback) {
        Logger.debug("requestByWup", "QTLoginRequest.java", "requestByWup", 59);

        byte[] loginData = packLoginRequest(loginReq);
        // The packed bytes are sent as raw binary, not as form data or JSON.
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(MediaType.parse("application/octet-stream"), loginData);
        HttpUtil.sendRequest(new Request.Builder()
                .url(RequestData.getHostUrl())
                .post(requestBody)
                .build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug("requestByWup onFailure", "QTLoginRequest.java", "onFailure", 69);
                ErrorInfo error = new ErrorInfo();
                // Any transport failure maps to the network error type, with no message set.
                error.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;

                callback.onLoginError(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null response, or a null body, returns without calling the callback at all.
                if (response == null || response.body() == null) {
                    return;
                }
                Logger.debug("requestByWup onResponse", "QTLoginRequest.java", "onResponse", 81);

                byte[] buffer = response.body().bytes();

                // The reply is read under the key rsp, with a fresh AppUserLoginRsp as the
                // template to decode into.
                JceDecoder decoder = new JceDecoder();
                decoder.setEncoding("UTF-8");
                decoder.decode(buffer);
                AppUserLoginRsp loginRsp = decoder.get("rsp", new AppUserLoginRsp());

                if (loginRsp == null) {
                    ErrorInfo error = new ErrorInfo();
                    error.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    callback.onLoginError(error);
                    return;
                }
                // A non-zero error code is reported as an unpack error, with the code as the
                // message text; code 5 gives the message "5".
                if(loginRsp.getErrCode() != 0){
                    ErrorInfo error = new ErrorInfo();
                    error.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    error.errorMsg = String.valueOf(loginRsp.getErrCode());
                    callback.onLoginError(error);
                    return;
                }
                callback.onLoginSuccess(loginRsp);

                response.body().close();
            }
        });
    }

    private static byte[] packLoginRequest(drabevia.QB.AppUserLoginReq loginReq) {
        // Wraps the request in a call to the WUP service name for the operation userLogin and
        // encodes the whole call to bytes.
        return RequestData.buildRequest(RequestData.getWupServiceName(), "userLogin", loginReq).encode();
    }


}
