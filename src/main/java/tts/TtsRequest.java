/*
 * Sends one TTS request for a text and voice index and reports the outcome to a TtsCallback.
 * request chooses the transport from the configured send type and the socket state. Both builders
 * fill an AppTtsReq with the session uuid, the text, and the language code and voice name looked
 * up by the index. The WebSocket path hands serialized bytes and the callback to AsyncSocketUtil.
 * The WUP path posts over OkHttp and decodes the reply here into a ResultBlob holding the session
 * uuid, the audio bytes and a language id as result code.
 */
package tts;

import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.HttpUtil;

import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.ResultBlob;
import app.voice.TimbreTypeStore;

import com.qq.taf.jce.JceOutputStream;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import drabevia.QB.AppTtsReq;
import drabevia.QB.AppTtsRsp;

import jce.JceDecoder;
import logging.Logger;
import errors.ExceptionType;

public class TtsRequest {
    private static final TtsRequest INSTANCE = new TtsRequest();

    // Send type 2 forces WebSocket, 1 forces WUP; otherwise the socket is used while connected.
    public static void request(String text, String uuid, int langIndex, int codeId, TtsCallback callback) {
        Logger.log("request type = " + RequestData.getSendType(), "TTSRequest.java", "Request", 46);
        if (RequestData.getSendType() == 2) {
            INSTANCE.requestByWebSocket(text, uuid, langIndex, codeId, callback);
        } else if (RequestData.getSendType() == 1) {
            INSTANCE.requestByWup(text, uuid, langIndex, codeId, callback);
        } else {
            // With any other send type, such as 0, a connected socket is preferred and WUP is the
            // fallback.
            if (AsyncSocketUtil.getInstance().isConnected()) {
                INSTANCE.requestByWebSocket(text, uuid, langIndex, codeId, callback);
            } else {
                INSTANCE.requestByWup(text, uuid, langIndex, codeId, callback);
            }
        }
    }

    private void requestByWebSocket(String text, String uuid, int langIndex, int codeId, TtsCallback callback) {
        byte[] data = buildWebSocketBody(text, uuid, langIndex, codeId);
        // An empty body sends nothing, and the callback is never called.
        if (data.length > 0) {
            Logger.log("requestByWebSocket", "TTSRequest.java", "requestByWebSocket", 69);
            AsyncSocketUtil.getInstance().ttsRequest(data, callback);
        }
    }

    private void requestByWup(String text, String uuid, int langIndex, int codeId, TtsCallback callback) {
        Logger.log("requestByWup", "TTSRequest.java", "requestByWup", 79);

        byte[] data = buildWupBody(text, uuid, langIndex, codeId);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        Request request = new Request.Builder().url(RequestData.getHostUrl()).post(body).build();
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call,final IOException e) {
                // Transport errors carry the constant's name as errorMsg, so TtsReciteManager's
                // non-empty check reports them and shows a toast.
                Logger.log("requestByWup， onFailure" + e.toString(), "TTSRequest.java", "onFailure", 89);
                if (callback != null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_HTTP_NET_ERROR;
                    errorInfo.errorMsg = "ExceptionType.EXCEPTION_TYPE_TTS_HTTP_NET_ERROR";
                    callback.onTtsFailure(errorInfo);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.log("requestByWup, onResponse", "TTSRequest.java", "onResponse", 102);
                // A missing response or body ends here with no callback.
                if (response == null || response.body() == null) {
                    Logger.log("response is null", "TTSRequest.java", "onResponse", 105);
                    return;
                }

                // The finally closes the body on every path past the null check, errors included.
                try {
                byte[] bufAll = response.body().source().readByteArray();

                JceDecoder jceDecoder = new JceDecoder();
                jceDecoder.setEncoding("UTF-8");
                AppTtsRsp rsp = null;
                // Decode exceptions are swallowed; rsp then stays null and is reported as an
                // unpack error.
                try {
                    jceDecoder.decode(bufAll);
                    rsp = jceDecoder.get("rsp", new AppTtsRsp());
                } catch (Exception e) {
                }

                if (rsp == null) {
                    if (callback != null) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_HTTP_UNPACK_ERROR;
                        errorInfo.errorMsg = "ExceptionType.EXCEPTION_TYPE_TTS_HTTP_UNPACK_ERROR";
                        callback.onTtsFailure(errorInfo);
                    }
                    return;
                }

                // A server error code goes out as text; for example, 1002 becomes "1002".
                if (rsp.getErrCode() != 0) {
                    if (callback != null) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_HTTP_UNPACK_ERROR;
                        errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                        callback.onTtsFailure(errorInfo);
                    }
                    return;
                }

                byte[] audioData = rsp.getData();

                ResultBlob resultBlob = new ResultBlob();
                resultBlob.setSessionUuid(rsp.sessionUuid);
                resultBlob.setData(audioData);
                // The reply's language code is mapped back to a language id and passed as the
                // result code.
                resultBlob.setResultCode(RequestData.getLangId(rsp.getLang()));

                // This call has no null check, unlike the failure paths, so callback must be
                // non-null for a successful reply.
                callback.onTtsResponse(resultBlob);
                } finally {
                    response.body().close();
                }
            }
        });
    }

    /**
     * Writes the request to Jce bytes with UTF-8 strings, then wraps them in a package named by
     * the request's class name before serializing.
     */
    private byte[] buildWebSocketBody(String sentence, String uuid, int langIndex, int codeId) {
        AppTtsReq request = new AppTtsReq();
        request.setSessionUuid(uuid);
        request.setLang(RequestData.getLangCode(langIndex));
        request.setText(sentence);
        request.setVoiceName(TimbreTypeStore.getTimbreType(langIndex));
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("UTF-8");
        request.writeTo(jceOutputStream);

        return RequestData.serializeRequest(RequestData.buildPackageReq(request.className(), jceOutputStream.toByteArray()));
    }

    /**
     * Sets the same fields as the WebSocket body, but wraps them as a "tts" call on the WUP
     * service.
     */
    private byte[] buildWupBody(String sentence, String uuid, int langIndex, int codeId) {
        AppTtsReq request = new AppTtsReq();
        request.setSessionUuid(uuid);
        request.setLang(RequestData.getLangCode(langIndex));
        request.setText(sentence);
        request.setVoiceName(TimbreTypeStore.getTimbreType(langIndex));
        return RequestData.buildRequest(RequestData.getWupServiceName(), "tts", request).encode();
    }
}
