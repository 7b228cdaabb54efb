/*
 * Sends a keyword to a spell-correction service and reports the result through a
 * CorrectSpellCallback. send picks a transport from RequestData's send type and from whether the
 * socket is connected. The WebSocket path hands a package-wrapped JCE request to AsyncSocketUtil.
 * The WUP path posts an encoded request to the host URL over HTTP and decodes the reply itself. On
 * the WUP path, network failures, undecodable bodies and non-zero error codes each become an
 * ErrorInfo, and success passes on the response's data string.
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

import drabevia.QB.AppCorrectSpellReq;
import drabevia.QB.AppCorrectSpellRsp;

public class CorrectSpellRequest {
    /**
     * Holds no state; it is needed only to call the instance methods sendByWebSocket and
     * encodeRequest.
     */
    private static final CorrectSpellRequest instance = new CorrectSpellRequest();

    // send type 2: WebSocket only, 1: WUP only, otherwise WebSocket while connected
    public static void send(String keyword,boolean retry, final CorrectSpellCallback callback) {
        if(RequestData.getSendType() == 2)
        {
            instance.sendByWebSocket(keyword,callback);
        }else if(RequestData.getSendType() == 1)
        {
            sendByWup(keyword, callback);
        }else {
            if(AsyncSocketUtil.getInstance().isConnected())
            {
                instance.sendByWebSocket(keyword,callback);
            }else{
                sendByWup(keyword, callback);
            }
        }
    }

    private void sendByWebSocket(String keyword, CorrectSpellCallback callback) {
        final byte[] buffer = encodeRequest(keyword);
        // If encoding yields an empty buffer, nothing is sent and the callback is never invoked.
        if (buffer.length > 0) {
            Logger.log("requestByWebSocket", "CorrectSpellRequest.java", "requestByWebSocket", 124);
            // From here on, AsyncSocketUtil handles the reply and the callback.
            AsyncSocketUtil.getInstance().correctSpellRequest(buffer,callback);
        }
    }


    public static void sendByWup(String keyword, final CorrectSpellCallback callback) {
        Logger.log("requestByWup", "CorrectSpellRequest.java", "requestByWup", 59);
        byte[] requestData = encodeWup(keyword);
        RequestBody requestBoy = RequestBody.create(MediaType.parse("application/octet-stream"), requestData);
        Request okRequest = new Request.Builder()
                .url(RequestData.getHostUrl())
                .post(requestBoy)
                .build();

        HttpUtil.sendRequest(okRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("requestByWup onFailure", "CorrectSpellRequest.java", "onFailure", 69);
                // Any transport failure maps to the network error type, with no message.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                callback.onError(errorInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing response or body returns without calling the callback, so the caller
                // gets no answer.
                if(response == null || response.body() == null){
                    return;
                }
                Logger.log("requestByWup onResponse", "CorrectSpellRequest.java", "onResponse", 81);
                // The whole body is read into memory before decoding.
                byte[] rspdata = response.body().source().readByteArray();
                response.body().close();
                JceDecoder jceDecoder = new JceDecoder();
                jceDecoder.setEncoding("UTF-8");
                try{
                    // A decode failure reports an unpack error to the caller.
                    jceDecoder.decode(rspdata);
                }catch (Exception e)
                {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    callback.onError(errorInfo);
                    return;
                }
                AppCorrectSpellRsp rsp = jceDecoder.get("rsp",new AppCorrectSpellRsp());
                if (rsp == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    callback.onError(errorInfo);
                } else {
                    if (rsp.getErrCode() != 0)
                    {
                        // For example, errCode 5 gives errorMsg "5" with the unpack error type;
                        // only errCode 0 counts as success.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                        errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                        callback.onError(errorInfo);
                    }
                    else {
                        // Only the data string of the response is handed on; the body is already
                        // closed once it has been read.
                        callback.onSuccess(rsp.getData());
                        response.body().close();
                    }
                }
            }
        });
    }

    private byte[] encodeRequest(String keyword) {
        AppCorrectSpellReq req = new AppCorrectSpellReq();
        req.setKeyword(keyword);
        JceOutputStream outputStream = new JceOutputStream();
        outputStream.setServerEncoding("UTF-8");
        req.writeTo(outputStream);
        // The request is written as JCE with UTF-8 strings, wrapped in a package request keyed by
        // its class name, and serialized for the socket.
        return RequestData.serializeRequest(RequestData.buildPackageReq(req.className(),outputStream.toByteArray()));
    }

    private static byte[] encodeWup(String keyword)
    {
        AppCorrectSpellReq req = new AppCorrectSpellReq();
        req.setKeyword(keyword);
        // The WUP path instead builds a service call that names the "correctSpell" function, with
        // no separate JCE step here.
        return RequestData.buildRequest(RequestData.getWupServiceName(),"correctSpell",req).encode();
    }



}
