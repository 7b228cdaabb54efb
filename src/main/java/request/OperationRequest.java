/*
 * Executes an operation request built by the caller and reports the decoded AppOperationExecuteRsp
 * through an OperationCallback. send chooses WebSocket or WUP from RequestData's send type and
 * from whether the socket is connected. The WebSocket path serializes the request and hands it,
 * with the callback, to AsyncSocketUtil. The WUP path posts it to the host URL, checks the HTTP
 * status, decodes the reply and passes the whole response object on success.
 */
package request;

import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qq.taf.jce.JceOutputStream;

import errors.ExceptionType;
import logging.Logger;
import app.config.ErrorInfo;
import app.config.RequestData;
import jce.JceDecoder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import drabevia.QB.AppOperationExecuteReq;
import drabevia.QB.AppOperationExecuteRsp;

public class OperationRequest {
    /**
     * Holds no state; it exists only to call the instance methods sendByWebSocket and
     * encodeRequest.
     */
    private static final OperationRequest instance = new OperationRequest();
    // send type 2: WebSocket only, 1: WUP only, otherwise WebSocket while connected
    public static void send(final AppOperationExecuteReq req, boolean retry, final OperationCallback callback) {
        if(RequestData.getSendType() == 2)
        {
            instance.sendByWebSocket(req,callback);
        }else if(RequestData.getSendType() == 1)
        {
            sendByWup(req,callback);
        }else {
            if(AsyncSocketUtil.getInstance().isConnected())
            {
                instance.sendByWebSocket(req,callback);
            }else{
                sendByWup(req,callback);
            }
        }
    }

    private void sendByWebSocket(AppOperationExecuteReq req, OperationCallback callback) {
        final byte[] buffer = encodeRequest(req);
        // If encoding yields no bytes, nothing is sent and the callback never fires.
        if (buffer.length > 0) {
            Logger.log("requestByWebSocket", "CommonOperationRequest.java", "requestByWebSocket", 118);
            AsyncSocketUtil.getInstance().commonOperationRequest(buffer,callback);
        }
    }


    public static void sendByWup(AppOperationExecuteReq req, final OperationCallback callback) {
        Logger.log("requestByWup", "CommonOperationRequest.java", "requestByWup", 60);
        byte[] requestData = encodeWup(req);
        RequestBody requestBoy = RequestBody.create(MediaType.parse("application/octet-stream"), requestData);
        Request okRequest = new Request.Builder()
                .url(RequestData.getHostUrl())
                .post(requestBoy)
                .build();

        HttpUtil.sendRequest(okRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("requestByWup onFailure", "CommonOperationRequest.java", "onFailure", 70);
                // Transport failures use the network error type and carry no message.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                callback.onError(errorInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No callback is made when the response or its body is missing.
                if(response == null || response.body() == null){
                    return;
                }
                Logger.log("requestByWup onResponse", "CommonOperationRequest.java", "onResponse", 82);
                // A non-2xx status is reported as a network error before any decoding, and the
                // body is closed first so its connection is released.
                if (!response.isSuccessful()) {
                    response.body().close();
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                    callback.onError(errorInfo);
                    return;
                }
                AppOperationExecuteRsp rsp = null;
                try {
                    // Reading sits inside the try, so an I/O failure here also ends in the
                    // null-rsp unpack error.
                    byte[] rspdata = response.body().source().readByteArray();
                    JceDecoder jceDecoder = new JceDecoder();
                    jceDecoder.setEncoding("UTF-8");
                    jceDecoder.decode(rspdata);
                    // A missing "rsp" entry, an undecodable body and a non-zero errCode all report
                    // an unpack error; only the last carries the code as the message.
                    rsp = jceDecoder.get("rsp",new AppOperationExecuteRsp());
                } catch (Exception e) {
                    rsp = null;
                } finally {
                    // finally closes the body on every path through the try, decode failures
                    // included.
                    response.body().close();
                }
                if (rsp == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    callback.onError(errorInfo);
                } else {
                    if (rsp.getErrCode() != 0)
                    {
                        // For example, errCode 7 gives errorMsg "7"; only errCode 0 reaches
                        // onSuccess.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                        errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                        callback.onError(errorInfo);
                    }
                    else {
                        // The body is already closed after decoding; closing it again is harmless.
                        callback.onSuccess(rsp);
                        response.body().close();
                    }
                }
            }
        });
    }

    private byte[] encodeRequest(AppOperationExecuteReq req) {
        JceOutputStream outputStream = new JceOutputStream();
        outputStream.setServerEncoding("UTF-8");
        req.writeTo(outputStream);
        // The caller's request is written as JCE with UTF-8 strings, wrapped in a package request
        // keyed by its class name, and serialized for the socket.
        return RequestData.serializeRequest(RequestData.buildPackageReq(req.className(),outputStream.toByteArray()));
    }

    private static byte[] encodeWup(AppOperationExecuteReq req)
    {
        // The WUP encoding names the "operationExecute" function on the configured WUP service.
        return RequestData.buildRequest(RequestData.getWupServiceName(),"operationExecute",req).encode();
    }



}
