/*
 * Sends text translation requests to the translation service and turns the packed replies into
 * TranslateEntity objects, or into batch responses, for the caller. translate picks WebSocket or
 * HTTP from RequestData's send type, and otherwise falls back to the socket's connection state.
 * Each HTTP entry point builds a Wup body, posts it to RequestData's host URL through HttpUtil and
 * decodes the reply's "rsp" entry with JceDecoder. The single-text paths share the same decode,
 * error and entity-building steps, and record elapsed time and a language pair through
 * EventReporter.
 */
package translate;

import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.TimeUtil;
import com.qq.taf.jce.JceOutputStream;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.TranslateEntity;

import errors.ExceptionType;
import jce.JceDecoder;
import logging.Logger;

import drabevia.QB.AppBatchTextTranslateReq;
import drabevia.QB.AppBatchTextTranslateRsp;
import drabevia.QB.AppTextTranslateReq;
import drabevia.QB.AppTextTranslateRsp;

/**
 * 发送文本翻译请求
 */
public class TextTranslateRequest {

    /**
     * Used only by translate, to reach translateByWebSocket and buildWebSocketBody, which are
     * instance methods.
     */
    private final static TextTranslateRequest instance = new TextTranslateRequest();

    /**
     * 文本翻译请求
     */
    public static void translate(String data, String uuid, String type, int srcType, int dstType, boolean needForeRefresh, final TranslateCallback callback) {

        // 发送方式：2 为 WebSocket，1 为 HTTP，其他值按 WebSocket 连接状态选择
        if (RequestData.getSendType() == 2) {
            instance.translateByWebSocket(data, uuid, type, srcType, dstType, callback);
        } else if (RequestData.getSendType() == 1) {
            // skipStrategy is false, so the HTTP body still carries the strategy field.
            requestByWup(data, uuid, type, srcType, dstType, false, callback);
        } else {

            // For any other send type the choice is made anew on each call: a connected socket is
            // used, otherwise the request goes over HTTP.
            if (AsyncSocketUtil.getInstance().isConnected()) {
                instance.translateByWebSocket(data, uuid, type, srcType, dstType, callback);
            } else {
                requestByWup(data, uuid, type, srcType, dstType, false, callback);
            }

        }

    }

    /**
     * 通过WebSocket进行请求
     * @param content 翻译内容
     * @param uuid 会话id（识别一次翻译请求及回包）
     * @param type 输入类型
     * @param srcType 源语言类型
     * @param dstType 目标语言类型
     * @param callback 请求回调
     */
    private void translateByWebSocket(String content, String uuid, String type, int srcType, int dstType, TranslateCallback callback) {

        // This body always sets the strategy field and takes its candidate languages from the
        // saved right-language button setting.
        byte[] serialBody = buildWebSocketBody(content, uuid, type, srcType, dstType);

        // When the serialized body is empty, nothing is sent and the callback is never invoked.
        if (serialBody.length > 0) {
            Logger.info("requestByWebSocket", "TextTranslatorRequest.java", "requestByWebSocket", 380);

            // Handling of the reply, including calls to callback, is left to AsyncSocketUtil.
            AsyncSocketUtil.getInstance().textTranslateRequest(serialBody, callback);
        }

    }

    /**
     * 文本输入翻译：通过 HTTP 发送 Wup 包请求，处理响应。
     * @param content      用户输入文本
     * @param uuid         会话id
     * @param type         输入来源
     * @param srcType      源语言索引
     * @param dstType      目标语言索引
     * @param skipStrategy true 表示不设置 strategy（textWithGroupIfNoDict）
     */
    public static void requestByWup(final String content, final String uuid, final String type, final int srcType, final int dstType, boolean skipStrategy, final TranslateCallback callback) {

        // Taken before the body is built, so the measured cost covers serialization as well as the
        // network round trip.
        final long startTime = System.currentTimeMillis();

        Logger.info("requestByWup", "TextTranslatorRequest.java", "requestByWup", 86);

        // onlyZhEn is false here, so candidate languages come from the saved setting, and
        // skipStrategy decides whether strategy is set.
        byte[] serialBody = buildWupBody(content, uuid, type, srcType, dstType, false, skipStrategy);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), serialBody);

        // A POST to RequestData's host URL with the raw octet-stream body.
        Request request = new Request.Builder().url(RequestData.getHostUrl()).post(body).build();
        {
            // Records the outgoing request under the caller's session id before it is sent. A
            // matching trans_h_network_rsp_ck event follows on failure or on a decoded reply.
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("session_id", uuid);
            eventParams.put("channel", "wup");
            eventParams.put("req_name", new AppTextTranslateReq().fullClassName());
            EventReporter.getInstance().sendEvent("trans_h_network_req_ck", eventParams);

        }
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("requestByWup onFailure", "TextTranslatorRequest.java", "onFailure", 103);

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                // The callback hears of the failure before the failure event and the monitor
                // record are sent.
                callback.onError(errorInfo);

                {
                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("session_id", uuid);
                    eventParams.put("channel", "wup");
                    eventParams.put("rsp_name", new AppTextTranslateRsp().fullClassName());
                    eventParams.put("message", e.getMessage());
                    EventReporter.getInstance().sendEvent("trans_h_network_rsp_ck", eventParams);

                }
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                String langPair = RequestData.getLangCode(srcType) + "2" + RequestData.getLangCode(dstType);
                // The elapsed time is passed as both cost arguments, with -1 where the response
                // path passes 0. For example, a call started at 1000 ms that fails at 1450 ms
                // reports 450 and 450. The codes are joined by "2", so codes "zh" and "en" give
                // "zh2en".
                EventReporter.getInstance().trackTranslateMonitor(costTime, costTime, 0L, -1, langPair, "text", uuid);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The monitor entry with 0 is written for every HTTP reply, before the body is
                // checked or decoded, so later unpack or server errors are still recorded with 0.
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                String langPair = RequestData.getLangCode(srcType) + "2" + RequestData.getLangCode(dstType);
                EventReporter.getInstance().trackTranslateMonitor(costTime, costTime, 0L, 0, langPair, "text", uuid);

                // A null response or body ends the call here without calling the callback.
                if (response == null || response.body() == null) {
                    return;
                }

                Logger.info("requestByWup onResponse", "TextTranslatorRequest.java", "onResponse", 133);

                // Reads the whole body into one byte array, because the decoder takes the complete
                // packet at once.
                byte[] byteArray = response.body().source().readByteArray();
                JceDecoder jc = new JceDecoder();
                jc.setEncoding("UTF-8");
                jc.decode(byteArray);
                // A null result from the "rsp" lookup is reported below as an unpack error.
                AppTextTranslateRsp appTextTranslateRsp = jc.get("rsp", new AppTextTranslateRsp());

                // The response event is sent whenever decoding yields an object, even with a
                // non-zero errCode. It uses the session id echoed in the reply rather than uuid.
                if (appTextTranslateRsp != null) {

                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("session_id", appTextTranslateRsp.sessionUuid);
                    eventParams.put("channel", "wup");
                    eventParams.put("rsp_name", appTextTranslateRsp.fullClassName());
                    eventParams.put("code", String.valueOf(appTextTranslateRsp.errCode));
                    eventParams.put("message", appTextTranslateRsp.errMsg);
                    eventParams.put("langs", appTextTranslateRsp.source + "|" + appTextTranslateRsp.target);
                    eventParams.put("text", appTextTranslateRsp.sourceText);

                    EventReporter.getInstance().sendEvent("trans_h_network_rsp_ck", eventParams);
                }
                if (appTextTranslateRsp == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    callback.onError(errorInfo);
                    return;
                }
                // A non-zero server code is reported under the same unpack error type, with the
                // code as text; for example, errCode 5 gives errorMsg "5".
                if (appTextTranslateRsp.getErrCode() != 0) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    errorInfo.errorMsg = String.valueOf(appTextTranslateRsp.getErrCode());
                    callback.onError(errorInfo);
                    return;
                }

                TranslateEntity translateEntity;
                // Bit 0x2 of typeBits selects DictResult. typeBits 3 gives 3 & 2 = 2 and a
                // DictResult, while typeBits 1 gives 0 and a plain TranslateEntity.
                if ((appTextTranslateRsp.getTypeBits() & 0x2) != 0) {
                    translateEntity = new DictResult();
                    translateEntity.applyTranslateRsp(appTextTranslateRsp);
                } else {
                    translateEntity = new TranslateEntity();
                    // Only the plain entity has targetText set here, before applyTranslateRsp
                    // fills in the rest.
                    translateEntity.setTargetText(appTextTranslateRsp.getTargetText());
                    translateEntity.applyTranslateRsp(appTextTranslateRsp);
                }

                translateEntity.setSourceText(appTextTranslateRsp.getSourceText());

                // The languages come from the codes in the reply, mapped to ids by RequestData,
                // not from srcType and dstType.
                translateEntity.setSourceLang(RequestData.getLangId(appTextTranslateRsp.getSource()));
                translateEntity.setTargetLang(RequestData.getLangId(appTextTranslateRsp.getTarget()));

                // sourceExtra holds the reply's session id, and targetExtra holds the current UTC
                // date-time from TimeUtil.
                translateEntity.setSourceExtra(appTextTranslateRsp.getSessionUuid());
                translateEntity.setTargetExtra(TimeUtil.getCurrentDateTimeUtc());
                callback.onSuccess(translateEntity);

                // On this success path the body is closed only after the callback returns.
                response.body().close();

            }
        });

    }

    /**
     * 海报翻译：通过 HTTP 发送 Wup 包请求，处理响应。
     * @param content     用户输入文本
     * @param uuid        会话id
     * @param srcType     源语言索引
     * @param dstType     目标语言索引
     */
    public static void requestByWupForPoster(final String content, final String uuid, final int srcType, final int dstType, final TranslateCallback callback) {

        // Timing works as in requestByWup, but this path sends no req or rsp events, only the
        // monitor record.
        final long startTime = System.currentTimeMillis();

        Logger.info("requestByWup", "TextTranslatorRequest.java", "requestByWupForPoster", 422);

        // The poster body has the cross-language flag, a fixed candidate list and input type
        // operationPoster, and no strategy field.
        byte[] serialBody = buildPosterBody(content, uuid, srcType, dstType);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), serialBody);

        HttpUtil.sendRequest(new Request.Builder().url(RequestData.getHostUrl()).post(body).build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("requestByWup onFailure", "TextTranslatorRequest.java", "onFailure", 432);

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                callback.onError(errorInfo);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                String langPair = RequestData.getLangCode(srcType) + "2" + RequestData.getLangCode(dstType);
                EventReporter.getInstance().trackTranslateMonitor(costTime, costTime, 0L, -1, langPair, "text", uuid);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                String langPair = RequestData.getLangCode(srcType) + "2" + RequestData.getLangCode(dstType);
                // Recorded under the "text" category, like the other single-text paths.
                EventReporter.getInstance().trackTranslateMonitor(costTime, costTime, 0L, 0, langPair, "text", uuid);

                if (response == null || response.body() == null) {
                    return;
                }

                Logger.info("requestByWup onResponse", "TextTranslatorRequest.java", "onResponse", 455);

                byte[] byteArray = response.body().source().readByteArray();
                JceDecoder jc = new JceDecoder();
                jc.setEncoding("UTF-8");
                jc.decode(byteArray);
                // Decoding, error reporting and entity building from here on match requestByWup
                // step for step.
                AppTextTranslateRsp appTextTranslateRsp = jc.get("rsp", new AppTextTranslateRsp());
                if (appTextTranslateRsp == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    callback.onError(errorInfo);
                    return;
                }
                if (appTextTranslateRsp.getErrCode() != 0) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    errorInfo.errorMsg = String.valueOf(appTextTranslateRsp.getErrCode());
                    callback.onError(errorInfo);
                    return;
                }

                TranslateEntity translateEntity;
                if ((appTextTranslateRsp.getTypeBits() & 0x2) != 0) {
                    translateEntity = new DictResult();
                    translateEntity.applyTranslateRsp(appTextTranslateRsp);
                } else {
                    translateEntity = new TranslateEntity();
                    translateEntity.setTargetText(appTextTranslateRsp.getTargetText());
                    translateEntity.applyTranslateRsp(appTextTranslateRsp);
                }

                translateEntity.setSourceText(appTextTranslateRsp.getSourceText());
                translateEntity.setSourceLang(RequestData.getLangId(appTextTranslateRsp.getSource()));
                translateEntity.setTargetLang(RequestData.getLangId(appTextTranslateRsp.getTarget()));
                translateEntity.setSourceExtra(appTextTranslateRsp.getSessionUuid());
                translateEntity.setTargetExtra(TimeUtil.getCurrentDateTimeUtc());

                callback.onSuccess(translateEntity);
                response.body().close();

            }
        });

    }

    /**
     * Sends the same textTranslate request as requestByWup, but fixes the candidate languages to
     * "zh|en" instead of the saved setting and keeps the strategy field. It sends no req or rsp
     * events, and the reply is handled as in requestByWup.
     */
    public static void requestByWupOnlyZhEn(final String content, final String uuid, final String type, final int srcType, final int dstType, final TranslateCallback callback) {
        final long startTime = System.currentTimeMillis();

        Logger.info("requestByWup", "TextTranslatorRequest.java", "requestByWupOnlyZhEn", 218);

        byte[] serialBody = buildWupBody(content, uuid, type, srcType, dstType, true, false);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), serialBody);
        HttpUtil.sendRequest(new Request.Builder().url(RequestData.getHostUrl()).post(body).build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("requestByWup onFailure", "TextTranslatorRequest.java", "onFailure", 228);

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                callback.onError(errorInfo);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                String langPair = RequestData.getLangCode(srcType) + "2" + RequestData.getLangCode(dstType);
                EventReporter.getInstance().trackTranslateMonitor(costTime, costTime, 0L, -1, langPair, "text", uuid);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                String langPair = RequestData.getLangCode(srcType) + "2" + RequestData.getLangCode(dstType);
                EventReporter.getInstance().trackTranslateMonitor(costTime, costTime, 0L, 0, langPair, "text", uuid);

                if (response == null || response.body() == null) {
                    return;
                }

                Logger.info("requestByWup onResponse", "TextTranslatorRequest.java", "onResponse", 252);

                byte[] byteArray = response.body().source().readByteArray();
                JceDecoder jc = new JceDecoder();
                jc.setEncoding("UTF-8");
                jc.decode(byteArray);
                AppTextTranslateRsp appTextTranslateRsp = jc.get("rsp", new AppTextTranslateRsp());

                if (appTextTranslateRsp == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    callback.onError(errorInfo);
                    return;
                }
                if (appTextTranslateRsp.getErrCode() != 0) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    errorInfo.errorMsg = String.valueOf(appTextTranslateRsp.getErrCode());
                    callback.onError(errorInfo);
                    return;
                }

                TranslateEntity translateEntity;
                if ((appTextTranslateRsp.getTypeBits() & 0x2) != 0) {
                    translateEntity = new DictResult();
                    translateEntity.applyTranslateRsp(appTextTranslateRsp);
                } else {
                    translateEntity = new TranslateEntity();
                    translateEntity.setTargetText(appTextTranslateRsp.getTargetText());
                    translateEntity.applyTranslateRsp(appTextTranslateRsp);
                }

                translateEntity.setSourceText(appTextTranslateRsp.getSourceText());

                translateEntity.setSourceLang(RequestData.getLangId(appTextTranslateRsp.getSource()));
                translateEntity.setTargetLang(RequestData.getLangId(appTextTranslateRsp.getTarget()));

                translateEntity.setSourceExtra(appTextTranslateRsp.getSessionUuid());
                translateEntity.setTargetExtra(TimeUtil.getCurrentDateTimeUtc());
                callback.onSuccess(translateEntity);

                response.body().close();

            }
        });


    }

    /**
     * ocr结果纠错翻译
     */
    public static void requestOcrEditTextByWup(AppBatchTextTranslateReq request, final TranslateListener listener) {

        // Sends a batch request built by the caller as it is. Unlike the single-text paths, it
        // records no timing and no events.
        Logger.info("requestByWup", "TextTranslatorRequest.java", "requestOCREditTextByWup", 316);

        byte[] serialBody = buildBatchBody(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), serialBody);
        HttpUtil.sendRequest(new Request.Builder().url(RequestData.getHostUrl()).post(body).build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("requestByWup onFailure", "TextTranslatorRequest.java", "onFailure", 326);

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_NET_ERROR;
                listener.onError(errorInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in the other paths, a missing response or body returns without calling the
                // listener.
                if (response == null || response.body() == null) {
                    return;
                }

                Logger.info("requestByWup onResponse", "TextTranslatorRequest.java", "onResponse", 338);

                byte[] byteArray = response.body().source().readByteArray();
                JceDecoder jc = new JceDecoder();
                jc.setEncoding("UTF-8");
                jc.decode(byteArray);
                // The batch reply is decoded from the same "rsp" key and, once errCode is 0, is
                // handed to the listener unchanged.
                AppBatchTextTranslateRsp batchTextTranslateRsp = jc.get("rsp", new AppBatchTextTranslateRsp());

                if (batchTextTranslateRsp == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    listener.onError(errorInfo);
                    return;
                }
                if (batchTextTranslateRsp.getErrCode() != 0) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TEXT_TRANS_HTTP_UNPACK_ERROR;
                    errorInfo.errorMsg = String.valueOf(batchTextTranslateRsp.getErrCode());
                    listener.onError(errorInfo);
                    return;
                }

                listener.onSuccess(batchTextTranslateRsp);

                response.body().close();

            }
        });
    }

    /**
     * Builds the WebSocket packet. The request is first JCE-encoded on its own in UTF-8, then
     * wrapped with its class name by buildPackageReq and serialized, instead of going through the
     * Wup buildRequest that the HTTP paths use.
     */
    private byte[] buildWebSocketBody(String content, String uuid, String type, int srcType, int dstType) {
        AppTextTranslateReq data = new AppTextTranslateReq();
        data.setSessionUuid(uuid);
        data.setSourceText(content);
        data.setSource(RequestData.getLangCode(srcType));
        data.setTarget(RequestData.getLangCode(dstType));
        data.setStrategy("textWithGroupIfNoDict");
        data.setInputType(type);
        // Candidate languages come from the int stored under "right language btn type", turned
        // into a pair string by RequestData.getLangPair.
        String langPair = RequestData.getLangPair(SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type"));
        data.setCandidateLangs(langPair);

        JceOutputStream jos = new JceOutputStream();
        jos.setServerEncoding("UTF-8");
        data.writeTo(jos);

        return RequestData.serializeRequest(RequestData.buildPackageReq(data.className(), jos.toByteArray()));
    }

    /**
     * Shared by requestByWup and requestByWupOnlyZhEn; both encode a textTranslate call for the
     * Wup service name.
     */
    private static byte[] buildWupBody(String content, String uuid, String type, int srcType, int dstType, boolean onlyZhEn, boolean skipStrategy) {
        AppTextTranslateReq data = new AppTextTranslateReq();
        data.setSessionUuid(uuid);
        data.setSource(RequestData.getLangCode(srcType));
        data.setSourceText(content);
        data.setTarget(RequestData.getLangCode(dstType));
        data.setInputType(type);
        // With skipStrategy true, strategy stays unset and the request goes out without it.
        if (!skipStrategy) {
            data.setStrategy("textWithGroupIfNoDict");
        }

        // onlyZhEn replaces the saved candidate list with the fixed "zh|en" pair.
        if (onlyZhEn) {
            data.setCandidateLangs("zh|en");
        } else {
            String langPair = RequestData.getLangPair(SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type"));
            data.setCandidateLangs(langPair);
        }

        // The returned bytes are the entire HTTP request body.
        return RequestData.buildRequest(RequestData.getWupServiceName(), "textTranslate", data).encode();

    }

    /**
     * Encodes the caller's batch request as a batchTextTranslate call without altering it.
     */
    private static byte[] buildBatchBody(AppBatchTextTranslateReq data) {
        return RequestData.buildRequest(RequestData.getWupServiceName(),  "batchTextTranslate", data).encode();
    }

    private static byte[] buildPosterBody(String content, String uuid, int srcType, int dstType) {
        AppTextTranslateReq data = new AppTextTranslateReq();
        data.setSessionUuid(uuid);
        data.setSource(RequestData.getLangCode(srcType));
        data.setSourceText(content);
        data.setTarget(RequestData.getLangCode(dstType));
        // crossLang is set to 1 and the candidate list is fixed, while the source and target still
        // come from srcType and dstType.
        data.setCrossLang(1);
        data.setCandidateLangs("zh|en|jp|kr|de|fr|th|ms");
        data.setInputType("operationPoster");
        return RequestData.buildRequest(RequestData.getWupServiceName(),  "textTranslate", data).encode();
    }

}
