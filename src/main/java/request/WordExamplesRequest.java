/*
 * Requests example sentences for a text and reports the returned text and examples through a
 * WordExamplesCallback. send chooses between a WebSocket path through AsyncSocketUtil and a WUP
 * path over HTTP, based on RequestData's send type and the socket state. The WUP path reads the
 * whole body, decodes it as JCE, closes the body on each outcome after decoding, and passes
 * rsp.getText() and rsp.getJsonExamples() on success.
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

import drabevia.QB.AppGetWordExamplesReq;
import drabevia.QB.AppGetWordExamplesRsp;

public class WordExamplesRequest {
    /**
     * Stateless; used only to reach the instance methods sendByWebSocket and encodeRequest.
     */
    private static final WordExamplesRequest instance = new WordExamplesRequest();

    // send type 2: WebSocket only, 1: WUP only, otherwise WebSocket while connected
    public static void send(String text,boolean retry, final WordExamplesCallback callback) {
        if(RequestData.getSendType() == 2)
        {
            instance.sendByWebSocket(text,callback);
        }else if(RequestData.getSendType() == 1)
        {
            sendByWup(text,callback);
        }else {
            if(AsyncSocketUtil.getInstance().isConnected())
            {
                instance.sendByWebSocket(text,callback);
            }else{
                sendByWup(text, callback);
            }
        }
    }

    private void sendByWebSocket(String text, WordExamplesCallback callback) {
        final byte[] buffer = encodeRequest(text);
        // An empty encoded buffer means nothing is sent and the callback is never called.
        if (buffer.length > 0) {
            Logger.log("requestByWebSocket", "GetWordExamplesRequest.java", "requestByWebSocket", 119);
            // From here on, AsyncSocketUtil takes over the reply and the callback.
            AsyncSocketUtil.getInstance().getWordExamplesRequest(buffer,callback);
        }
    }


    public static void sendByWup(String text, final WordExamplesCallback callback) {
        Logger.log("requestByWup", "GetWordExamplesRequest.java", "requestByWup", 60);
        byte[] requestData = encodeWup(text);
        RequestBody requestBoy = RequestBody.create(MediaType.parse("application/octet-stream"), requestData);
        Request okRequest = new Request.Builder()
                .url(RequestData.getHostUrl())
                .post(requestBoy)
                .build();

        HttpUtil.sendRequest(okRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("requestByWup onFailure", "GetWordExamplesRequest.java", "onFailure", 70);
                // Transport failures map to the network error type, with no message.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                callback.onError(errorInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing response or body ends here with no callback.
                if(response == null || response.body() == null){
                    return;
                }
                Logger.log("requestByWup onResponse", "GetWordExamplesRequest.java", "onResponse", 82);
                // Reading happens outside the try, so an IOException here leaves onResponse
                // without calling the callback.
                byte[] rspdata = response.body().source().readByteArray();
                JceDecoder jceDecoder = new JceDecoder();
                jceDecoder.setEncoding("UTF-8");
                AppGetWordExamplesRsp rsp = null;
                try {
                    // Exceptions from decoding are swallowed and leave rsp null.
                    jceDecoder.decode(rspdata);
                    rsp = jceDecoder.get("rsp",new AppGetWordExamplesRsp());
                } catch (Exception e) {
                }
                // A missing "rsp" entry, an undecodable body and a non-zero errCode all report an
                // unpack error; only the last carries the code as the message.
                if (rsp == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    callback.onError(errorInfo);
                    response.body().close();
                } else {
                    if (rsp.getErrCode() != 0)
                    {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                        // For example, errCode 2 gives errorMsg "2".
                        errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                        callback.onError(errorInfo);
                        response.body().close();
                    }
                    else {
                        // Both values are passed on as the response holds them; neither is checked
                        // for null.
                        callback.onSuccess(rsp.getText(),rsp.getJsonExamples());
                        response.body().close();
                    }
                }
            }
        });
    }

    private byte[] encodeRequest(String text) {
        AppGetWordExamplesReq req = new AppGetWordExamplesReq();
        req.setText(text);
        JceOutputStream outputStream = new JceOutputStream();
        outputStream.setServerEncoding("UTF-8");
        req.writeTo(outputStream);
        // Written as JCE with UTF-8 strings, wrapped in a package request keyed by the class name,
        // and serialized for the socket.
        return RequestData.serializeRequest(RequestData.buildPackageReq(req.className(),outputStream.toByteArray()));
    }

    private static byte[] encodeWup(String text)
    {
        AppGetWordExamplesReq req = new AppGetWordExamplesReq();
        req.setText(text);
        // The WUP encoding calls the "getWordExamples" function on the configured service.
        return RequestData.buildRequest(RequestData.getWupServiceName(),"getWordExamples",req).encode();
    }

}
