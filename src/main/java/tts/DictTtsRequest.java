/*
 * Sends one dictionary TTS request and reports the result to a DictCallback. buildDictBody packs
 * the text, session uuid, provider, voice name and param into an AppDictTtsReq, wrapped as a
 * "dictTts" call on the WUP service. requestByWup posts those bytes over OkHttp to the configured
 * host. The reply is decoded with JceDecoder under the key "rsp". A decode failure or a non-zero
 * error code becomes an ErrorInfo; otherwise the session uuid and audio bytes go out in a
 * ResultBlob. Every call goes through the one shared instance, which holds no fields.
 */
package tts;

import com.qb.qtranslator.qutil.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import drabevia.QB.AppDictTtsReq;
import drabevia.QB.AppDictTtsRsp;

import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.ResultBlob;
import logging.Logger;
import errors.ExceptionType;
import jce.JceDecoder;

public class DictTtsRequest {
    private static final DictTtsRequest INSTANCE = new DictTtsRequest();

    /**
     * lang becomes the provider and voiceName the voice name. The callback must be non-null on every
     * path that reaches it.
     */
    public static void request(String text, String uuid, String lang, String voiceName, String param, DictCallback callback) {
        INSTANCE.requestByWup(text, uuid, lang, voiceName, param, callback);
    }

    private void requestByWup(String text, String uuid, String lang, String voiceName, String param, DictCallback callback) {
        Logger.log("requestByWup", "TtsDictRequest.java", "requestByWup", 80);

        byte[] data = buildDictBody(text, uuid, lang, voiceName, param);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        Request request = new Request.Builder().url(RequestData.getHostUrl()).post(body).build();
        // A transport-level IOException maps to a net error, with no errorMsg set.
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call,final IOException e) {
                Logger.log("requestByWup， onFailure", "TtsDictRequest.java", "onFailure", 90);
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_HTTP_NET_ERROR;
                callback.onDictFailure(errorInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.log("requestByWup， onResponse", "TtsDictRequest.java", "onResponse", 98);
                // A missing response or body returns here without calling the callback.
                if (response == null || response.body() == null) {
                    return;
                }

                byte[] bufAll = response.body().source().readByteArray();
                response.body().close();

                JceDecoder jceDecoder = new JceDecoder();
                jceDecoder.setEncoding("UTF-8");
                AppDictTtsRsp rsp = null;
                // Any decode exception is swallowed and leaves rsp null, so it is reported below
                // as an unpack error.
                try {
                    jceDecoder.decode(bufAll);
                    rsp = jceDecoder.get("rsp", new AppDictTtsRsp());
                } catch (Exception e) {
                }

                if (rsp == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_HTTP_UNPACK_ERROR;
                    callback.onDictFailure(errorInfo);
                    return;
                }

                // A server error code is passed on as text in errorMsg; for example, code 5 gives
                // "5".
                if (rsp.getErrCode() != 0) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_HTTP_UNPACK_ERROR;
                    errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                    callback.onDictFailure(errorInfo);
                    return;
                }

                byte[] audioData = rsp.getData();

                ResultBlob resultBlob = new ResultBlob();
                resultBlob.setSessionUuid(rsp.sessionUuid);
                resultBlob.setData(audioData);

                callback.onDictResponse(resultBlob);

                response.body().close();
            }
        });
    }

    private byte[] buildDictBody(String sentence, String uuid, String lang, String voiceName, String param) {
        AppDictTtsReq request = new AppDictTtsReq();
        request.setSessionUuid(uuid);
        request.setText(sentence);
        request.setParam(param);
        request.setProvider(lang);
        request.setVoiceName(voiceName);
        // The param string is sent as given: TtsReciteManager passes an empty one for OCD items
        // and the source key for OPD items.
        return RequestData.buildRequest(RequestData.getWupServiceName(), "dictTts", request).encode();
    }
}
