/*
 * Sends image OCR-and-translate requests to a server over one of two channels: a persistent socket
 * through AsyncSocketUtil, or an HTTP POST of an encoded WUP packet through HttpUtil.
 * translateImage handles one image and chooses the channel from RequestData.getSendType.
 * translateBatch handles a list of images and chooses by socket connection state alone. Each send
 * path stores the session id in the shared static sessionUuid and schedules HandlerHolder's 10 s
 * delayed message before sending. HTTP replies are decoded with JceDecoder and reported through
 * OcrCallback or TranslateCallback, and the static cancelled flag silences single-image callbacks.
 */
package app.camera;

import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;
import com.qq.taf.jce.JceOutputStream;

import jce.JceDecoder;
import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.config.RequestData;
import app.ocr.TranslateCallback;
import app.ui.TimeRecorder;

import drabevia.QB.AppBatchTextTranslateReq;
import drabevia.QB.AppImageData;
import drabevia.QB.AppImageRecognizeReq;
import drabevia.QB.AppImageScanTranslateRecord;
import drabevia.QB.AppImageScanTranslateReq;
import drabevia.QB.AppImageScanTranslateRsp;
import drabevia.QB.AppImageTranslateReq;
import drabevia.QB.AppImageTranslateRsp;
import drabevia.QB.AppUserDesc;

/*
 * ocr请求类
 *
 * */
public class OcrTranslatorRequest {


    /**
     * OCR请求的回调函数定义
     */
    public interface OcrCallback {
        /**
         * Called on the HTTP callback thread with a non-empty record list and the source and
         * target languages the server returned.
         */
        void onSuccess(ArrayList<AppImageScanTranslateRecord> list, String source, String target);
        /**
         * Receives an exception message, a fixed text, or the server's own errMsg.
         */
        void onError(String errMsg);
    }

    // 用于保存session id
    public static String sessionUuid = "";

    // 是否中断
    public static volatile boolean cancelled = false;

    // 单例
    private static final OcrTranslatorRequest instance = new OcrTranslatorRequest();

    // 根据发送方式选择WebSocket或WUP通道
    public static void translateImage(String session, AppImageData image, String source, String target, boolean first, OcrCallback callback) {
        // Cleared before sending so this request's callbacks are delivered. The flag is volatile
        // because HTTP callbacks read it on another thread, and it is shared, so clearing it also
        // lets replies to any earlier request still in flight through.
        cancelled = false;
        // Send type 2 forces the socket and 1 forces HTTP. Any other value uses the socket only
        // while it is connected.
        if (RequestData.getSendType() == 2) {
            translateByWebsocket(session, image, source, target, callback);
        } else if (RequestData.getSendType() == 1) {
            translateByWup(session, image, source, target, callback);
        } else {
            if (AsyncSocketUtil.getInstance().isConnected()) {
                translateByWebsocket(session, image, source, target, callback);
            } else {
                translateByWup(session, image, source, target, callback);
            }
        }
    }

    /**
     * OCR Translate请求函数
     */
    public static void translateByWup(String sceneId, AppImageData data, String source, String target, OcrCallback callback) {

        // Overwrites the shared session id, so a newer request replaces the one an earlier request
        // stored.
        sessionUuid = sceneId;
        // 设置自动消失时间
        HandlerHolder.getInstance().sendDelayedMessage(sessionUuid);
        // If encoding yields nothing (empty sceneId or null data), no request is sent and the
        // callback is never called.
        requestScanByWup(sceneId, data, source, target, callback);

    }

    /**
     * OCR GetWord请求函数
     */
    public static void translateBatch(String sceneId, ArrayList<AppImageData> list, TranslateCallback callback) {

        // An empty id, a null or empty list, or a null callback ends the call before sessionUuid
        // changes or any message is scheduled.
        if (sceneId.isEmpty()) {
            return;
        }

        if (list == null || list.isEmpty()) {
            return;
        }

        if (callback == null) {
            return;
        }

        sessionUuid = sceneId;
        // 设置自动消失时间
        HandlerHolder.getInstance().sendDelayedMessage(sessionUuid);
        // Unlike translateImage, this path ignores the configured send type and looks only at the
        // socket connection.
        if (AsyncSocketUtil.getInstance().isConnected()) {
            sendBatchWebsocket(sceneId, list, false, callback);
        } else {
            requestBatchByWup(sceneId, list, callback);
        }

        // Tracked right after dispatch, however the request later turns out.
        EventReporter.getInstance().trackSimpleEvent(EventReporter.ocrGetwordRequest);

    }

    /**
     * Tolerates a null callback, so the error paths need no check of their own.
     */
    private static void notifyError(OcrCallback callback, String errMsg) {
        if (callback != null) {
            callback.onError(errMsg);
        }
    }

    /**
     * Releases the response body and its connection; each exit of the scan callback closes it
     * exactly once.
     */
    private static void closeBody(Response response) {
        if (response != null && response.body() != null) {
            response.body().close();
        }
    }

    /**
     * Encodes the scan request and POSTs it to RequestData.getHostUrl as an octet stream. Unless
     * cancelled is set, the reply ends in exactly one onSuccess or one onError.
     */
    private static void requestScanByWup(final String sceneId, final AppImageData data, final String source, final String target, final OcrCallback callback) {
        final byte[] requestData = encodeScanWup(sceneId, data, source, target);
        if (requestData == null || requestData.length == 0) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), requestData);
        Request request = new Request.Builder()
                    .url(RequestData.getHostUrl())
                    .post(body)
                    .build();

        Callback cb = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After cancellation, failures are dropped so a stopped session reports no error.
                if (cancelled) {
                    return;
                }
                notifyError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed even though the result is thrown away, to free the
                // connection.
                if (cancelled) {
                    closeBody(response);
                    return;
                }

                Logger.log("requestOcrDocumentByWup onResponse begin", "OcrTranslatorRequest.java", "onResponse", 122);

                // A null response, a missing body or a non-2xx status all give the same "rsp is
                // invalidate" error.
                if (response == null || response.body() == null || !response.isSuccessful()) {
                    closeBody(response);
                    notifyError(callback, "rsp is invalidate");
                    return;
                }

                // Reads the whole body into memory and decodes it; the result struct is then read
                // under the key "rsp".
                JceDecoder decoder = new JceDecoder();
                decoder.setEncoding("UTF-8");
                try {
                    decoder.decode(response.body().source().readByteArray());
                } catch (Exception e) {
                    closeBody(response);
                    notifyError(callback, e.getMessage());
                    return;
                }
                AppImageScanTranslateRsp rsp = decoder.get("rsp", new AppImageScanTranslateRsp());
                if (rsp == null) {
                    closeBody(response);
                    notifyError(callback, "AppImageScanTranslateRsp is null");
                    return;
                }

                // A non-zero error code passes the server's errMsg straight to the caller.
                int errCode = rsp.getErrCode();
                if (errCode != 0) {
                    closeBody(response);
                    notifyError(callback, rsp.errMsg);
                    return;
                }

                ArrayList<AppImageScanTranslateRecord> recordArrayList = rsp.getRecords();

                // An empty record list counts as an error, not as an empty success.
                if (recordArrayList == null || recordArrayList.size() == 0) {
                    closeBody(response);
                    notifyError(callback, "NO AppImageScanTranslateRecord");
                    return;
                }

                // Reports the duration recorded under OCR_DOCUMENT_KEY, plus a success event,
                // before handing the records over.
                long useTime = TimeRecorder.getInstance().getDuration(TimeRecorder.OCR_DOCUMENT_KEY);

                Map<String, String> props = new HashMap<>();
                props.put(EventReporter.paramUseDurationTime, String.valueOf(useTime));
                EventReporter.getInstance().sendEvent(EventReporter.ocrDocumentTimeUse, props);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.ocrPhotoTranslationSuccess);

                if (callback != null) {
                    callback.onSuccess(recordArrayList, rsp.getSource(), rsp.getTarget());
                }

                // Closed only after onSuccess returns.
                response.body().close();
            }
        };

        HttpUtil.sendRequest(request, cb);
    }

    /**
     * Encodes the batch as a non-continuous request (scene 0) and hands the bytes to
     * AsyncSocketUtil.ocrRequest along with the callback; empty output sends nothing.
     */
    private static void sendBatchWebsocket(String sceneId, ArrayList<AppImageData> list, boolean isContinuous, TranslateCallback callback) {
        byte[] data = encodeBatchRequest(sceneId, list, isContinuous);
        if (data == null || data.length == 0) {
            return;
        }
        AsyncSocketUtil.getInstance().ocrRequest(data, callback);
    }

    /**
     * HTTP path for batches. Success calls onBatchResult and failure calls
     * onTranslateStatus(false), and unlike the scan path it never checks cancelled.
     */
    private static void requestBatchByWup(final String sceneId, final ArrayList<AppImageData> list, TranslateCallback callback) {

        Logger.log("requestGetWordByWup begin", "OcrTranslatorRequest.java", "requestGetWordByWup", 220);

        final byte[] requestData = encodeBatchWup(sceneId, list, false);
        if (requestData == null || requestData.length == 0) {
            return;
        }
        final TranslateCallback finalCallback = callback;

        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), requestData);
        Request request = new Request.Builder()
                .url(RequestData.getHostUrl())
                .post(body)
                .build();

        // Reset and then start, so the timer measures from this send and not from an earlier one.
        TimeRecorder.getInstance().reset(TimeRecorder.OCR_GET_WORD_KEY);
        TimeRecorder.getInstance().start(TimeRecorder.OCR_GET_WORD_KEY);

        Logger.log("requestGetWordByWup enqueue", "OcrTranslatorRequest.java", "requestGetWordByWup", 248);

        HttpUtil.sendRequest(request, new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("requestGetWordByWup onFailure, the exception is :" + e.toString(), "OcrTranslatorRequest.java", "onFailure", 255);
                finalCallback.onTranslateStatus(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.log("requestGetWordByWup onResponse", "OcrTranslatorRequest.java", "onResponse", 262);

                // A null response or body returns without notifying the callback.
                if (response == null || response.body() == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    Logger.log("requestGetWordByWup response is not successful", "OcrTranslatorRequest.java", "onResponse", 268);
                    closeBody(response);
                    finalCallback.onTranslateStatus(false);
                    return;
                }

                JceDecoder decoder = new JceDecoder();
                decoder.setEncoding("UTF-8");
                try {
                    decoder.decode(response.body().source().readByteArray());
                } catch (Exception e) {
                    Logger.log("requestGetWordByWup response decode exception", "OcrTranslatorRequest.java", "onResponse", 280);
                    closeBody(response);

                    finalCallback.onTranslateStatus(false);
                    return;
                }
                // The batch result is nested inside the outer response, so both must be present
                // before its error code is read.
                AppImageTranslateRsp rsp = decoder.get("rsp", new AppImageTranslateRsp());
                if (rsp == null || rsp.getTranslateRsp() == null) {
                    Logger.log("requestGetWordByWup rep is null", "OcrTranslatorRequest.java", "onResponse", 290);
                    closeBody(response);

                    finalCallback.onTranslateStatus(false);
                    return;
                }

                int errCode = rsp.getTranslateRsp().getErrCode();
                if (errCode != 0) {
                    Logger.log("requestGetWordByWup rsp get error code is" + errCode, "OcrTranslatorRequest.java", "onResponse", 298);
                    closeBody(response);
                    finalCallback.onTranslateStatus(false);
                    return;
                }

                // Only the nested batch translate response is passed to the caller.
                finalCallback.onBatchResult(rsp.getTranslateRsp());

                response.body().close();
            }
        });

    }

    /**
     * 通过WebSocket发送OCR翻译请求
     */
    public static void translateByWebsocket(String sceneId, AppImageData data, String source, String target, OcrCallback callback) {

        // Stores the session and schedules the delayed message the same way the HTTP path does.
        sessionUuid = sceneId;
        // 设置自动消失时间
        HandlerHolder.getInstance().sendDelayedMessage(sessionUuid);
        // Encoding returns null for an empty id or null image; then nothing is sent and the
        // callback is never invoked.
        byte[] requestData = encodeScanWebsocket(sceneId, data, source, target);
        if (requestData != null && requestData.length > 0) {
            Logger.log("requestByWebSocket", "OcrTranslatorRequest.java", "requestOcrTranslateByWebsocket", 450);
            // The socket utility receives the callback and reports the reply through it.
            AsyncSocketUtil.getInstance().getOcrTranslateRequest(requestData, callback);
        }

    }

    /**
     * Builds a nested request. An AppImageRecognizeReq carries the images and a scene (1
     * continuous, 0 otherwise). An AppBatchTextTranslateReq goes from "auto" to "zh" with strategy
     * "textIfNoOCD". Both are wrapped in an AppImageTranslateReq, serialized in UTF-8, and
     * packaged under the wrapper's class name.
     */
    private static byte[] encodeBatchRequest(String sceneId, ArrayList<AppImageData> list, boolean isContinuous) {
        AppImageRecognizeReq imageRecognizeReq = new AppImageRecognizeReq();
        imageRecognizeReq.setSessionUuid(sceneId);
        imageRecognizeReq.setImages(list);
        if (isContinuous) {
            imageRecognizeReq.setScene(1);
        } else {
            imageRecognizeReq.setScene(0);
        }
        AppBatchTextTranslateReq apiBatchTranslateReq = new AppBatchTextTranslateReq();
        apiBatchTranslateReq.setSessionUuid(sceneId);
        apiBatchTranslateReq.setSource("auto");
        apiBatchTranslateReq.setTarget("zh");
        apiBatchTranslateReq.setStrategy("textIfNoOCD");
        AppImageTranslateReq appImageTranslateReq = new AppImageTranslateReq();
        appImageTranslateReq.setImageReq(imageRecognizeReq);
        appImageTranslateReq.setTranslateReq(apiBatchTranslateReq);
        // The outer request gets a fresh random id, while the two inner requests carry sceneId.
        appImageTranslateReq.setSessionUuid(IdUtils.randomUuid());
        JceOutputStream sendBuffer = new JceOutputStream();
        sendBuffer.setServerEncoding("UTF-8");
        appImageTranslateReq.writeTo(sendBuffer);
        return RequestData.serializeRequest(RequestData.buildPackageReq(appImageTranslateReq.className(), sendBuffer.toByteArray()));
    }

    /**
     * Socket encoding of a single-image scan in "paragraph" mode, packaged under the request's
     * class name.
     */
    private static byte[] encodeScanWebsocket(String sceneId, AppImageData data, String source, String target) {
        if (sceneId.isEmpty() || data == null) {
            return null;
        }
        AppImageScanTranslateReq appImageScanTranslateReq = new AppImageScanTranslateReq();
        appImageScanTranslateReq.setSessionUuid(sceneId);
        appImageScanTranslateReq.setImage(data);
        appImageScanTranslateReq.setSource(source);
        appImageScanTranslateReq.setTarget(target);
        appImageScanTranslateReq.setMode("paragraph");
        // Candidate languages come from the stored language-switch setting, mapped through
        // RequestData.getLangPair.
        int languageType = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_OCR_LANGUAGE_SWITCH");
        appImageScanTranslateReq.setCandidateLangs(RequestData.getLangPair(languageType));

        JceOutputStream sendBuffer = new JceOutputStream();
        sendBuffer.setServerEncoding("UTF-8");
        appImageScanTranslateReq.writeTo(sendBuffer);
        return RequestData.serializeRequest(RequestData.buildPackageReq(appImageScanTranslateReq.className(), sendBuffer.toByteArray()));

    }


    /**
     * Holds the same request content as encodeScanWebsocket but packs it as a WUP call. JceDecoder
     * serves as the encoder here, with request id 1, the servant name from RequestData and the
     * function "imageScanTranslate". An AppUserDesc goes with it, carrying device id, network
     * type, platform and app version.
     */
    private static byte[] encodeScanWup(String sceneId, AppImageData data, String source, String target) {
        if (sceneId.isEmpty() || data == null) {
            return null;
        }

        AppImageScanTranslateReq appImageScanTranslateReq = new AppImageScanTranslateReq();
        appImageScanTranslateReq.setSessionUuid(sceneId);
        appImageScanTranslateReq.setImage(data);
        appImageScanTranslateReq.setSource(source);
        appImageScanTranslateReq.setTarget(target);
        appImageScanTranslateReq.setMode("paragraph");

        int languageType = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_OCR_LANGUAGE_SWITCH");
        appImageScanTranslateReq.setCandidateLangs(RequestData.getLangPair(languageType));


        JceDecoder jceDecoder = new JceDecoder();
        jceDecoder.setEncoding("UTF-8");
        jceDecoder.setRequestId(1);
        jceDecoder.prepare();
        jceDecoder.setServantName(RequestData.getWupServiceName());
        jceDecoder.setFuncName("imageScanTranslate");

        AppUserDesc appUserDesc = new AppUserDesc();
        appUserDesc.setGuid(DeviceIdUtil.getUUID());
        appUserDesc.setNetType(NetworkUtil2.getNetType());
        appUserDesc.setPlatform("Android_APP");
        appUserDesc.setClientVersion(VersionUtil.getVersionName());

        // The scan request goes under the key "req" next to the user description; the HTTP reply
        // is read back under "rsp".
        jceDecoder.put("appUserDesc", appUserDesc);
        jceDecoder.put("req", appImageScanTranslateReq);
        return jceDecoder.encode();
    }

    /**
     * Builds the same nested struct as encodeBatchRequest, but RequestData.buildRequest wraps it
     * as an "imageTranslate" WUP call rather than a class-name package.
     */
    private static byte[] encodeBatchWup(String sceneId, ArrayList<AppImageData> list, boolean isContinuous) {
        AppImageRecognizeReq imageRecognizeReq = new AppImageRecognizeReq();
        imageRecognizeReq.setSessionUuid(sceneId);
        imageRecognizeReq.setImages(list);
        if (isContinuous) {
            imageRecognizeReq.setScene(1);
        } else {
            imageRecognizeReq.setScene(0);
        }
        AppBatchTextTranslateReq apiBatchTranslateReq = new AppBatchTextTranslateReq();
        apiBatchTranslateReq.setSessionUuid(sceneId);
        apiBatchTranslateReq.setSource("auto");
        apiBatchTranslateReq.setTarget("zh");
        apiBatchTranslateReq.setStrategy("textIfNoOCD");
        AppImageTranslateReq appImageTranslateReq = new AppImageTranslateReq();
        appImageTranslateReq.setImageReq(imageRecognizeReq);
        appImageTranslateReq.setTranslateReq(apiBatchTranslateReq);
        appImageTranslateReq.setSessionUuid(IdUtils.randomUuid());
        JceDecoder jceDecoder = RequestData.buildRequest(RequestData.getWupServiceName(), "imageTranslate", appImageTranslateReq);
        return jceDecoder.encode();
    }
}
