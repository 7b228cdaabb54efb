/*
 * Keeps one shared WebSocket to the translation backend and sends request packets over it for
 * speech recognition, translation, TTS, OCR, spell correction, word examples, speech evaluation
 * and generic operations. Each reply is routed to the callback registered for that kind of
 * request. Audio requests are assembled here as Jce structs and wrapped by
 * RequestData.buildPackageReq, while the other requests arrive as ready bytes. Incoming frames go
 * from the socket event listener to onResponseData, which reads a WSPackageRsp envelope and
 * switches on its type name to a process method that decodes the inner struct. Each callback slot
 * holds only the latest listener, so a new request of the same kind replaces the listener of an
 * earlier one. initWebSocket must succeed before any send method does anything, and close or end
 * events trigger delayed reconnect attempts up to a fixed count.
 */
package com.qb.qtranslator.qutil;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stack.ActivityStack;
import analytics.BeaconUtil;
import audiosend.AudioSendKeys;
import qr.callback.ErrorListener;
import qr.callback.EventListener;
import app.camera.OcrTranslatorRequest;
import app.config.AudioTranslateEntity;
import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.PicDictChapterEntity;
import app.config.PicDictChapterListEntity;
import app.config.RequestData;
import app.config.ResultBlob;
import app.config.TranslateEntity;
import errors.ExceptionType;
import logging.Logger;
import app.login.LoginCallback;
import picdict.AllChapterAbstractCallback;
import picdict.DictChapterCallback;
import picdict.DictImageCallback;
import request.CorrectSpellCallback;
import request.OperationCallback;
import request.WordExamplesCallback;
import speech.AudioRecognizeCallback;
import speech.SpeechEvaluateCallback;
import app.ui.TimeRecorder;
import translate.TranslateCallback;
import translate2.MainLogicStatusManager;
import transport.Event;
import transport.Session;
import tts.DictCallback;
import tts.TtsCallback;
import app.voice.TimbreTypeStore;
import websocket.WebSocket;
import websocket.WebSocketClient;

import drabevia.QB.AppAudioUploadReq;
import drabevia.QB.AppAudioUploadRsp;
import drabevia.QB.AppBatchTextTranslateRsp;
import drabevia.QB.AppCorrectSpellRsp;
import drabevia.QB.AppDictTtsRsp;
import drabevia.QB.AppGetAllPicDictChapterAbstractRsp;
import drabevia.QB.AppGetPicDictChapterRsp;
import drabevia.QB.AppGetPicDictImageRsp;
import drabevia.QB.AppGetWordExamplesRsp;
import drabevia.QB.AppImageScanTranslateRecord;
import drabevia.QB.AppImageScanTranslateRsp;
import drabevia.QB.AppOperationExecuteRsp;
import drabevia.QB.AppSpeech2SpeechReq;
import drabevia.QB.AppSpeechEvaluateReq;
import drabevia.QB.AppSpeechEvaluateReqV2;
import drabevia.QB.AppSpeechEvaluateRsp;
import drabevia.QB.AppSpeechEvaluateRspV2;
import drabevia.QB.AppSpeechRecognizeReq;
import drabevia.QB.AppSpeechRecognizeRsp;
import drabevia.QB.AppSpeechUploadEvaluateReq;
import drabevia.QB.AppSpeechUploadEvaluateRsp;
import drabevia.QB.AppTextTranslateReq;
import drabevia.QB.AppTextTranslateRsp;
import drabevia.QB.AppTtsReq;
import drabevia.QB.AppTtsRsp;
import drabevia.QB.AppUserLoginRsp;
import drabevia.QB.StreamAckRsp;
import drabevia.QB.WSPackageRsp;

/**
 * Process-wide singleton obtained through getInstance. Every caller shares all state below, so two
 * features that register the same kind of callback overwrite each other.
 */
public class AsyncSocketUtil {

    /**
     * Last socket handed over by a successful connect. It is replaced on the next successful
     * connect and is not cleared on close, so isConnected checks whether it is open rather than
     * only whether it is non-null.
     */
    private WebSocket socket;

    /**
     * Set when a connect attempt starts and cleared in the connect callback. Together with
     * lastConnectTime it suppresses duplicate attempts within a 2000 ms window.
     */
    private boolean connecting = false;
    /**
     * Wall-clock millis of the most recent connect attempt started by initWebSocket.
     */
    private long lastConnectTime = 0;

    //true: use ws://   false : use wss://
    public boolean useFallbackWs = false;

    /**
     * Upper bound for reconnectCount. The count is pre-incremented and compared with >=, so at
     * most 35 retries are scheduled between calls to resetReconnectCount.
     */
    private int maxReconnectCount = 36;
    /**
     * Counts retries scheduled by reconnectWebSocketOnClose. A successful connect does not reset
     * it in this class; only resetReconnectCount does.
     */
    private int reconnectCount = 0;

    /** 音频识别结果的回调 */
    private WeakReference<AudioRecognizeCallback> audioRecognizeCallback = null;
    /** 文本翻译结果回调 **/
    private WeakReference<TranslateCallback> textTranslateCallback = null;
    /** tts合成结果回调 */
    private WeakReference<TtsCallback> ttsCallback = null;
    /** 测评的回调**/
    private WeakReference<SpeechEvaluateCallback> speechEvaluateCallback = null;
    /** ocr翻译回调 **/
    private app.ocr.TranslateCallback ocrCallback = null;
    /** 拍图词典翻译回调 */
    private WeakReference<DictImageCallback> dictImageCallback = null;
    /** 拍图词典章节回调 */
    private WeakReference<DictChapterCallback> dictChapterCallback = null;
    /** 拍图词典所有章节的摘要回调 */
    private WeakReference<AllChapterAbstractCallback> allChapterAbstractCallback = null;
    /** tts字典合成结果回调 */
    private WeakReference<DictCallback> dictTtsCallback = null;
    /** 拼写纠错回调 **/
    private WeakReference<CorrectSpellCallback> correctSpellCallback = null;
    /** 词典例句回调 **/
    private WeakReference<WordExamplesCallback> wordExamplesCallback = null;
    /** 操作执行请求的回调 */
    private WeakReference<OperationCallback> operationExecuteCallback = null;
    /** 用户登录的回调 */
    private WeakReference<LoginCallback> userLoginCallback = null;
    /** ocr翻译结果回调 */
    private OcrTranslatorRequest.OcrCallback ocrResultCallback = null;

    /**
     * Session uuid of the last sendAudioData call, used so the network start event is sent once
     * per session rather than once per audio chunk.
     */
    private  String lastSessionUuid = "";

    /**
     * Private, so the only instance is the one created by getInstance.
     */
    private AsyncSocketUtil() {
    }

    /**
     * Schedules one delayed reconnect after a close, an end or a failed wss connect. It gives up
     * when the target activity is not on the stack or the retry budget is used up. Otherwise it
     * posts a task delayed by 1000 ms on the UI handler.
     */
    private void reconnectWebSocketOnClose() {
        Logger.log("webSocket doReConnectWebSocketWhenClose: " + reconnectCount, "AsyncSocketUtil.java",
                "doReConnectWebSocketWhenClose", 313);

        // No retry while the target activity is absent. This check comes before the increment, so
        // such skips do not use up the retry budget.
        if (!ActivityStack.getInstance().isInStack(ActivityStack.TARGET_ACTIVITY)) {
            return;
        }

        // Pre-increment with maxReconnectCount 36: calls that raise the count to 1 through 35
        // schedule a retry, and the call that raises it to 36, like every later one, returns.
        if (++reconnectCount >= maxReconnectCount) {
            return;
        }

        MainActivityUIMgr.getInstance().getUiHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Network and foreground state are read when the task runs, not when it
                        // was posted. If either check fails, the retry is dropped and nothing
                        // reschedules it.
                        if (NetworkUtil2.isNetworkAvailable()) {
                            if (AppForegroundWatcher.getInstance().isAppForeground()) {
                                // initWebSocket has its own guards, so an open socket or an
                                // attempt still inside its 2000 ms window turns this call into a
                                // no-op.
                                initWebSocket();
                            }
                        }
                    }
                }, 1000);
    }

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static AsyncSocketUtil instance = null;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized AsyncSocketUtil getInstance() {
        if (instance == null) {
            instance = new AsyncSocketUtil();
        }
        return instance;
    }

    /**
     * Entry point for every incoming frame, called from the socket's event listener. It reads the
     * outer WSPackageRsp from the frame bytes and dispatches on the inner type name string. Each
     * process method decodes the inner payload bytes itself with a fresh JceInputStream.
     */
    private void onResponseData(Session webSocketMessage) {
        Logger.log("onResponseData", "AsyncSocketUtil.java", "onResponseData", 1116);
        byte[] msgBytes = webSocketMessage.getBytes();

        JceInputStream inputStream = new JceInputStream(msgBytes);
        // Strings inside Jce structs are decoded with this charset, so it must be set before
        // readFrom. Every decoder in this class sets UTF-8 the same way.
        inputStream.setServerEncoding("UTF-8");

        WSPackageRsp wsPackageRsp = new WSPackageRsp();
        wsPackageRsp.readFrom(inputStream);

        //data层失败
        if (wsPackageRsp.getData() == null) {
            // An envelope without inner data is dropped without notifying any callback, so the
            // pending request gets no reply.
            return;
        }

        //根据类名解析
        switch (wsPackageRsp.getData().getTypeName()) {
            // Type names are compared as exact strings. A name not listed here falls to default
            // and the frame is ignored.
            case "QB.AppSpeechRecognizeRsp":
                Logger.log("onResponseData, voice recognize", "AsyncSocketUtil.java", "onResponseData", 1132);
                processAudioRecognizeRsp(wsPackageRsp);
                break;
            case "QB.AppTextTranslateRsp":
                Logger.log("onResponseData, text translation", "AsyncSocketUtil.java", "onResponseData", 1136);
                processTextTranslateRsp(wsPackageRsp);
                break;
            case "QB.AppTtsRsp":
                Logger.log("onResponseData, tts", "AsyncSocketUtil.java", "onResponseData", 1140);
                processTtsRsp(wsPackageRsp);
                break;
            case "QB.AppDictTtsRsp":
                Logger.log("onResponseData, dictTTS", "AsyncSocketUtil.java", "onResponseData", 1144);
                processDictTtsRsp(wsPackageRsp);
                break;
            case "QB.AppBatchTextTranslateRsp":
                Logger.log("onResponseData, ocr translation", "AsyncSocketUtil.java", "onResponseData", 1148);
                processOcrTranslateRsp(wsPackageRsp);
                break;
            case "QB.AppGetDictPicItemImageRsp":
                Logger.log("onResponseData, pic request", "AsyncSocketUtil.java", "onResponseData", 1152);
                processDictImageRsp(wsPackageRsp);
                break;
            case "QB.AppGetPicDictChapterRsp":
                Logger.log("onResponseData, dict chapter rsp", "AsyncSocketUtil.java", "onResponseData", 1160);
                processDictChapterRsp(wsPackageRsp);
                break;
            case "QB.AppGetAllPicDictChapterAbstractRsp":
                Logger.log("onResponseData, all chapter abstract", "AsyncSocketUtil.java", "onResponseData", 1156);
                processAllChapterAbstractRsp(wsPackageRsp);
                break;
            case "QB.AppCorrectSpellRsp":
                Logger.log("onResponseData, correct spell rsp", "AsyncSocketUtil.java", "onResponseData", 1164);
                processCorrectSpellRsp(wsPackageRsp);
                break;
            case "QB.AppGetWordExamplesRsp":
                Logger.log("onResponseData, get word examples rsp", "AsyncSocketUtil.java", "onResponseData", 1168);
                processWordExamplesRsp(wsPackageRsp);
                break;
            case "QB.AppSpeechUploadEvaluateRsp":
                Logger.log("onResponseData, voice upload and evaluate", "AsyncSocketUtil.java", "onResponseData",
                        1178);
                processSpeechUploadEvaluateRsp(wsPackageRsp);
                break;
            case "QB.AppSpeechEvaluateRsp":
                Logger.log("onResponseData, voice evaluate", "AsyncSocketUtil.java", "onResponseData", 1186);
                processSpeechEvaluateRsp(wsPackageRsp);
                break;
            case "QB.AppAudioUploadRsp":
                Logger.log("onResponseData, voice upload", "AsyncSocketUtil.java", "onResponseData", 1182);
                processAudioUploadRsp(wsPackageRsp);
                break;
            case "QB.AppImageScanTranslateRsp":
                Logger.log("onResponseData, get word examples rsp", "AsyncSocketUtil.java", "onResponseData", 1190);
                processImageScanTranslateRsp(wsPackageRsp);
                break;
            case "QB.StreamAckRsp":
                Logger.log("onRsp evaluate version 2 ack rsp", "AsyncSocketUtil.java", "onResponseData", 1198);
                processStreamAckRsp(wsPackageRsp);
                break;
            case "QB.AppSpeechEvaluateRspV2":
                Logger.log("onRsp evaluate version 2", "AsyncSocketUtil.java", "onResponseData", 1194);
                processSpeechEvaluateRspV2(wsPackageRsp);
                break;
            case "QB.AppOperationExecuteRsp":
                processOperationExecuteRsp(wsPackageRsp);
                break;
            case "QB.AppUserLoginRsp":
                processUserLoginRsp(wsPackageRsp);
                break;
            // Reply types without a case here are ignored.
            default:
                break;
        }
    }

    /**
     * Delivers speech recognition results. A cancelled session uuid stops processing before any
     * callback. A nonzero error code calls onRecognizeError and reports a translation failure
     * event unless the main logic is suspended. On success the language code is converted to an
     * id, and the text, ids and sequence numbers go to the recognize callback.
     */
    private void processAudioRecognizeRsp(WSPackageRsp wsPackageRsp) {

        Logger.log("processAudioRecognize", "AsyncSocketUtil.java", "processAudioRecognize", 1439);
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppSpeechRecognizeRsp recognizeRsp = new AppSpeechRecognizeRsp();
        recognizeRsp.readFrom(inputStream);

        String uuid = recognizeRsp.getSessionUuid();
        Map<String, String> map = new HashMap<>();
        map.put("session_id", uuid);
        map.put("channel", "ws");
        // 响应类型
        map.put("rsp_name", recognizeRsp.fullClassName());
        // 状态码
        map.put("code", String.valueOf(recognizeRsp.errCode));
        // 消息
        map.put("message", recognizeRsp.errMsg);

        // Cancellation is checked for the uuid in each response, so late chunks of an abandoned
        // session are discarded.
        if (MainLogicStatusManager.getInstance().isCanceled(uuid)) {
            Logger.log("in processTextTranslateRsp, receive uuid is :" + uuid +
                    "; already canceled", "AsyncSocketUtil.java", "processAudioRecognize", 1461);
            return;
        }

        // Suspension is read once at this point and only affects the error branch below.
        boolean isSuspendAction = MainLogicStatusManager.getInstance().isSuspended();
        Logger.log("in processAudioRecognize, receive uuid is :" + uuid +
                "; current uuid is : " + MainLogicStatusManager.getInstance().getUuid(), "AsyncSocketUtil.java",
                "processAudioRecognize", 1469);
        //识别结果有异常
        int ret = recognizeRsp.getErrCode();
        // Any nonzero code counts as a failure, whether negative or positive.
        if (ret != 0) {
            Logger.log("processAudioRecognize recognizeRsp is error " + ret, "AsyncSocketUtil.java",
                    "processAudioRecognize", 1473);
            // While suspended, errors are swallowed: no callback is called and no failure event is
            // sent.
            if(isSuspendAction){
                return;
            }
            if (audioRecognizeCallback != null && audioRecognizeCallback.get() != null) {
                audioRecognizeCallback.get().onRecognizeError(uuid);
            }
            Map<String, String> failMap = new HashMap<>();
            failMap.put(EventReporter.paramFailType, String.valueOf(ret));
            // The input type is fixed at "1" for failures reported from this method.
            failMap.put(EventReporter.paramInputType, "1");
            EventReporter.getInstance().sendEvent(EventReporter.translationFail, failMap);
        } else {
            String srcText = recognizeRsp.getText();
            int seq = recognizeRsp.getSeq();
            int vadSeq = recognizeRsp.getVadSeq();
            int recognizeStatus = recognizeRsp.recognizeStatus;

            // The language code from the reply is mapped to the app's numeric id through
            // RequestData.getLangId before delivery.
            int srcLangType = RequestData.getLangId(recognizeRsp.getLang());
            Logger.log("processAudioRecognize srcText " + srcText,
                    "AsyncSocketUtil.java", "processAudioRecognize", 1504);

            // Successful results are not filtered by the suspended flag. They are delivered
            // whenever a live callback exists.
            if (audioRecognizeCallback != null && audioRecognizeCallback.get() != null) {
                audioRecognizeCallback.get().onRecognizeResult(uuid, srcText, srcLangType, vadSeq, seq, recognizeStatus);
            } else {
                Logger.log("mAudioRecognizeCallBack is null in processAudioRecognize ", "AsyncSocketUtil.java",
                        "processAudioRecognize", 1510);
            }
        }
    }

    /**
     * Turns a text translation reply into a TranslateEntity or DictResult for the text translate
     * callback. Without a live callback it returns before decoding, so no events are reported.
     * Otherwise it sends two network events and then drops cancelled sessions. A nonzero error
     * code goes to onError, and a reply with neither valid source nor valid target text is
     * recorded as an empty-result exception.
     */
    private void processTextTranslateRsp(WSPackageRsp wsPackageRsp) {
        Logger.log("enter processTextTranslateRsp", "AsyncSocketUtil.java",
                "processTextTranslateRsp", 1205);
        //文本翻译回调
        if (textTranslateCallback == null || textTranslateCallback.get() == null) {
            Logger.log("mTextTranslatorRequestCallBack is null in processTextTranslateRsp ", "AsyncSocketUtil.java",
                    "processTextTranslateRsp", 1208);
            return;
        }

        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppTextTranslateRsp translateRsp = new AppTextTranslateRsp();
        translateRsp.readFrom(inputStream);

        boolean isSuspendAction = MainLogicStatusManager.getInstance().isSuspended();

        String uuid = translateRsp.getSessionUuid();

        Map<String, String> map = new HashMap<>();
        map.put("session_id", uuid);
        map.put("channel", "ws");
        // 响应类型
        map.put("rsp_name", translateRsp.fullClassName());
        // 状态码
        map.put("code", String.valueOf(translateRsp.errCode));
        // 消息
        map.put("message", translateRsp.errMsg);
        //语种类型 eg:en|zh
        map.put("langs", translateRsp.source + "|" + translateRsp.target);
        map.put("text", translateRsp.sourceText);

        // Both events are sent before the cancellation check, so cancelled sessions are still
        // counted in the report.
        EventReporter.getInstance().sendEvent("trans_h_network_rsp_ck", map);
        EventReporter.getInstance().sendEvent("trans_h_network_end_ck", map);

        if (MainLogicStatusManager.getInstance().isCanceled(uuid)) {
            Logger.log("in processTextTranslateRsp, receive uuid is :" + uuid +
                    "; already canceled", "AsyncSocketUtil.java", "processTextTranslateRsp", 1232);
            return;
        }

        // Current uuid of the main logic. It can differ from the reply's uuid; it is logged for
        // comparison and placed in the error info below.
        String currentUuid = MainLogicStatusManager.getInstance().getUuid();
        Logger.log("in processTextTranslateRsp, receive uuid is :" + uuid +
                "; current uuid is : " + currentUuid, "AsyncSocketUtil.java", "processTextTranslateRsp", 1237);
        int ret = translateRsp.getErrCode();
        if (ret != 0) {
            if(isSuspendAction) return; //快速挂起流程
            ErrorInfo errorInfo = new ErrorInfo();
            // The error carries the current session uuid, not the uuid read from this reply.
            errorInfo.uuid = currentUuid;
            errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TRANSLATOR_RET_NEGATIVE_NUM;
            errorInfo.errorMsg = String.valueOf(translateRsp.getErrCode());
            textTranslateCallback.get().onError(errorInfo);
            Logger.log("translateRsp get error code is" + translateRsp.getErrCode()
                    , "AsyncSocketUtil.java", "processTextTranslateRsp", 1248);
            return;
        }

        String srcText = translateRsp.getSourceText();
        String dstText = translateRsp.getTargetText();

        //翻译结果有异常
        if (BaseDataUtil.isValidText(srcText) || BaseDataUtil.isValidText(dstText)) {
            TranslateEntity translateEntity;

            // Bit value 2 in typeBits selects a dictionary result. For example, typeBits 3 gives 3
            // & 2 = 2, so a DictResult is built. typeBits 1 gives 0, so a plain TranslateEntity is
            // built with the target text set explicitly.
            if ((translateRsp.getTypeBits() & 2) != 0) {
                translateEntity = new DictResult();
                // For DictResult the target text is not set here, so the caller receives whatever
                // applyTranslateRsp filled in.
                translateEntity.applyTranslateRsp(translateRsp);
            } else {
                translateEntity = new TranslateEntity();
                translateEntity.setTargetText(dstText);
                translateEntity.applyTranslateRsp(translateRsp);
            }

            // These setters run after applyTranslateRsp, so they override any source text,
            // languages, extras or status it set.
            translateEntity.setSourceText(srcText);
            translateEntity.setSourceLang(RequestData.getLangId(translateRsp.getSource()));
            translateEntity.setTargetLang(RequestData.getLangId(translateRsp.getTarget()));
            // sourceExtra carries the reply's session uuid, targetExtra the UTC time of receipt
            // and status the reply's seq. Consumers must read those meanings from these generic
            // fields.
            translateEntity.setSourceExtra(translateRsp.getSessionUuid());
            //保存结果的时间
            translateEntity.setTargetExtra(TimeUtil.getCurrentDateTimeUtc());
            translateEntity.setStatus(translateRsp.getSeq());
            textTranslateCallback.get().onSuccess(translateEntity);
        } else {
            Logger.log("translateRsp has exception , src text and target text are all empty "
                    , "AsyncSocketUtil.java", "processTextTranslateRsp", 1255);
            if(isSuspendAction) return; //快速挂起流程
            // No callback is called for an empty result. The exception type is stored in
            // MainLogicStatusManager against the reply's uuid.
            MainLogicStatusManager.getInstance().setExceptionTypeForUuid(ExceptionType.EXCEPTION_TYPE_TRANSLATOR_EMPTY,
                    translateRsp.getSessionUuid());
        }
    }

    /**
     * Delivers synthesized speech to the TTS callback as a ResultBlob holding the session uuid,
     * audio bytes and text. A nonzero error code is reported as a failure only when the reply's
     * text is non-empty.
     */
    private void processTtsRsp(WSPackageRsp wsPackageRsp) {
        Logger.log(" processTTSRsp ", "AsyncSocketUtil.java", "processTTSRsp", 1291);
        if (ttsCallback == null || ttsCallback.get() == null) {
            Logger.log("mTTSRequestCallBack is null in processTTSRsp ", "AsyncSocketUtil.java", "processTTSRsp", 1294);
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");
        AppTtsRsp ttsRsp = new AppTtsRsp();
        ttsRsp.readFrom(inputStream);
        Map<String, String> map = new HashMap<>();
        map.put("session_id", ttsRsp.sessionUuid);
        map.put("channel", "ws");
        // 响应类型
        map.put("rsp_name", ttsRsp.fullClassName());
        // 状态码
        map.put("code", String.valueOf(ttsRsp.errCode));
        // 消息
        map.put("message", ttsRsp.errMsg);
        // Any nonzero code takes this branch. The blob below is built only if control falls
        // through.
        if (ttsRsp.getErrCode() != 0) {
            String source = ttsRsp.getText();
            String lang = ttsRsp.getLang();
            Logger.log("processTTSRsp source:" + source + ", lang:" + lang, "AsyncSocketUtil.java", "processTTSRsp",
                    1316);
            Logger.log("processTTSRsp error, code:" + ttsRsp.getErrCode() + ", msg:" + ttsRsp.getErrMsg(),
                    "AsyncSocketUtil.java", "processTTSRsp", 1317);
            // 若source为空，忽略tts错误
            if (source.isEmpty()) {
                Logger.log("source is empty, just ignore tts error", "AsyncSocketUtil.java", "processTTSRsp", 1319);
            } else {
                //tts的错误码返回给前台去处理
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_WEBSOCKET_NET_ERROR;
                errorInfo.errorMsg = String.valueOf(ttsRsp.getErrCode());
                // The error code is passed as the message string; for example, errCode 5 gives
                // errorMsg "5".
                ttsCallback.get().onTtsFailure(errorInfo);
                return;
            }
        }
        Logger.log("processTTSRsp, the tts text is :" + ttsRsp.getText(), "AsyncSocketUtil.java", "processTTSRsp",
                1329);

        ResultBlob resultBlob = new ResultBlob();
        resultBlob.setSessionUuid(ttsRsp.getSessionUuid());
        resultBlob.setData(ttsRsp.getData());
        resultBlob.setText(ttsRsp.getText());
        ttsCallback.get().onTtsResponse(resultBlob);
    }

    /**
     * Delivers dictionary TTS audio to dictTtsCallback, and needs that callback to be live even to
     * handle errors. An error is reported through the general ttsCallback instead, with the unpack
     * error type. If that callback is gone, the error is dropped.
     */
    private void processDictTtsRsp(WSPackageRsp wsPackageRsp) {
        Logger.log(" processTTSDictRsp ", "AsyncSocketUtil.java", "processTTSDictRsp", 1340);
        if (dictTtsCallback == null || dictTtsCallback.get() == null) {
            Logger.log("mTtsDictRequestCallBack is null in processTTSDictRsp ", "AsyncSocketUtil.java",
                    "processTTSDictRsp", 1343);
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");
        AppDictTtsRsp ttsRsp = new AppDictTtsRsp();
        ttsRsp.readFrom(inputStream);

        // A reply with a nonzero error code never reaches dictTtsCallback.
        if (ttsRsp.getErrCode() != 0) {
            Logger.log("processTTSDictRsp, ttsRsp.getRet() < 0 return", "AsyncSocketUtil.java", "processTTSDictRsp",
                    1354);
            if (ttsCallback != null && ttsCallback.get() != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_WEBSOCKET_UNPACK_ERROR;
                errorInfo.errorMsg = String.valueOf(ttsRsp.getErrCode());
                ttsCallback.get().onTtsFailure(errorInfo);
            }
            return;
        }

        // Unlike processTtsRsp, no text is copied into this blob, only the uuid and the audio
        // data.
        ResultBlob resultBlob = new ResultBlob();
        resultBlob.setSessionUuid(ttsRsp.getSessionUuid());
        resultBlob.setData(ttsRsp.getData());
        dictTtsCallback.get().onDictResponse(resultBlob);
    }

    //处理ocr响应
    private void processOcrTranslateRsp(WSPackageRsp wsPackageRsp) {

        // ocrCallback is held strongly, unlike the weak slots. It stays set until ocrRequest
        // replaces it or a close or end clears it, so every batch reply reaches it until then.
        if (ocrCallback == null) {
            Logger.log("onResponseData processOCRTranslateRsp mOcrRequestCallback is null", "AsyncSocketUtil.java",
                    "processOCRTranslateRsp", 1515);
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppBatchTextTranslateRsp rsp = new AppBatchTextTranslateRsp();
        rsp.readFrom(inputStream);

        // The decoded batch reply is passed on as a whole; no error code is checked here.
        ocrCallback.onBatchResult(rsp);
    }

    //处理ocr响应
    private void processImageScanTranslateRsp(WSPackageRsp wsPackageRsp) {

        // OcrTranslatorRequest.cancelled is a shared static flag. While it is set, replies are
        // discarded and the pending callback is kept.
        if (OcrTranslatorRequest.cancelled) return;

        // ocrResultCallback is one-shot: it is nulled after an error or a success. A second reply
        // for the same request finds it null and is ignored.
        if (ocrResultCallback != null) {
            JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
            inputStream.setServerEncoding("UTF-8");

            AppImageScanTranslateRsp rsp = new AppImageScanTranslateRsp();
            rsp.readFrom(inputStream);

            ArrayList<AppImageScanTranslateRecord> results = rsp.getRecords();
            // A missing or empty record list is treated as an error on its own.
            if (results == null || results.size() == 0) {
                ocrResultCallback.onError("NO AppImageScanTranslateRecord");
                ocrResultCallback = null;
                return;
            }
            // The elapsed time that TimeRecorder returns for the OCR document key is reported as
            // the duration parameter, before the success event.
            long useTime = TimeRecorder.getInstance().recordFirstInterval(TimeRecorder.OCR_DOCUMENT_KEY);

            Map<String, String> map = new HashMap<>();
            map.put(EventReporter.paramUseDurationTime, String.valueOf(useTime));
            EventReporter.getInstance().sendEvent(EventReporter.ocrDocumentTimeUse, map);
            EventReporter.getInstance().trackSimpleEvent(EventReporter.ocrPhotoTranslationSuccess);

            ocrResultCallback.onSuccess(results, rsp.getSource(), rsp.getTarget());
            ocrResultCallback = null;
        }
    }

    //处理词典拍图响应
    private void processDictImageRsp(WSPackageRsp wsPackageRsp) {
        // Picture dictionary image reply. It is ignored when no live image callback is registered.
        if (dictImageCallback == null || dictImageCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppGetPicDictImageRsp rsp = new AppGetPicDictImageRsp();
        rsp.readFrom(inputStream);

        // The image travels in an AudioTranslateEntity: the audio field holds the image bytes,
        // text holds the image id and extra holds the type. Readers must use these fields with
        // those meanings.
        AudioTranslateEntity audioTranslateEntity = new AudioTranslateEntity();
        audioTranslateEntity.setAudio(rsp.getImageData());
        //text here save image id
        audioTranslateEntity.setText(rsp.getImageId());
        audioTranslateEntity.setExtra(rsp.getType());

        dictImageCallback.get().onImageResult(audioTranslateEntity);
    }

    //处理词典 一个章节 响应
    private void processDictChapterRsp(WSPackageRsp wsPackageRsp) {
        // Wraps the chapter id and chapter content in a PicDictChapterEntity for the chapter
        // callback. No error code is checked.
        if (dictChapterCallback == null || dictChapterCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppGetPicDictChapterRsp rsp = new AppGetPicDictChapterRsp();
        rsp.readFrom(inputStream);

        PicDictChapterEntity entity = new PicDictChapterEntity();
        entity.setChapterId(rsp.getChapterId());
        entity.setChapter(rsp.getChapter());

        dictChapterCallback.get().onChapterResult(entity);
    }

    //处理词典 全部章节 响应
    private void processAllChapterAbstractRsp(WSPackageRsp wsPackageRsp) {
        // Passes the list of all chapter abstracts to the abstract callback in a
        // PicDictChapterListEntity.
        if (allChapterAbstractCallback == null || allChapterAbstractCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppGetAllPicDictChapterAbstractRsp rsp = new AppGetAllPicDictChapterAbstractRsp();
        rsp.readFrom(inputStream);

        PicDictChapterListEntity entity = new PicDictChapterListEntity();
        entity.setChapters(rsp.getAllChapterAbstract());

        allChapterAbstractCallback.get().onAbstractResult(entity);
    }

    /* process correct spell response*/
    private void processCorrectSpellRsp(WSPackageRsp wsPackageRsp) {
        // Only rsp.getData() is passed on, through onSuccess. This method never calls onError.
        if (correctSpellCallback == null || correctSpellCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppCorrectSpellRsp rsp = new AppCorrectSpellRsp();
        rsp.readFrom(inputStream);

        correctSpellCallback.get().onSuccess(rsp.getData());
    }

    /* process word examples response*/
    private void processWordExamplesRsp(WSPackageRsp wsPackageRsp) {
        // Forwards the queried text and the examples as a JSON string to onSuccess. onError is
        // used only when the send fails.
        if (wordExamplesCallback == null || wordExamplesCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppGetWordExamplesRsp rsp = new AppGetWordExamplesRsp();
        rsp.readFrom(inputStream);

        wordExamplesCallback.get().onSuccess(rsp.getText(), rsp.getJsonExamples());
    }

    /**
     * The whole decoded operation reply goes to onSuccess, and the callback interprets it.
     */
    private void processOperationExecuteRsp(WSPackageRsp wsPackageRsp) {
        if (operationExecuteCallback == null || operationExecuteCallback.get() == null) {
            return;
        }

        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");
        AppOperationExecuteRsp rsp = new AppOperationExecuteRsp();
        rsp.readFrom(inputStream);

        operationExecuteCallback.get().onSuccess(rsp);
    }

    /**
     * Every decoded login reply goes to onLoginSuccess when the callback is live. Any failure
     * inside the reply must be read from AppUserLoginRsp by the callback.
     */
    private void processUserLoginRsp(WSPackageRsp wsPackageRsp) {
        if (userLoginCallback == null || userLoginCallback.get() == null) {
            return;
        }

        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");
        AppUserLoginRsp rsp = new AppUserLoginRsp();
        rsp.readFrom(inputStream);

        userLoginCallback.get().onLoginSuccess(rsp);
    }

    /**
     * Restores the full retry budget of reconnectWebSocketOnClose. Callers decide when to do this,
     * because a successful connect does not reset it here.
     */
    public void resetReconnectCount() {
        reconnectCount = 0;
    }

    /**
     * Sends one audio chunk as a combined recognize, translate and TTS request for the language
     * pair currently chosen in MainLogicStatusManager. A callback passed as null clears its slot;
     * a non-null one is stored as a weak reference. Nothing is sent when the socket is closed or
     * the envelope cannot be built, and a send exception is only logged.
     */
    public void sendAudioData(byte[] audioData, int type, int posBits,
                  String uuid, int seq, boolean vad, AudioRecognizeCallback audioRecognizeCallback,
                  TranslateCallback textTranslateCallback, TtsCallback ttsCallback) {
        // Returns before touching the callbacks, so a closed socket leaves earlier registrations
        // in place and gives the caller no error.
        if (!isConnected()) {
            return;
        }
        Logger.log("sendAudioData uuid " + uuid + "  " + posBits,
                "AsyncSocketUtil.java", "sendAudioData", 351);
        // The weak reference is rebuilt only when the stored referent is a different object, so
        // repeated chunks with the same callback reuse one reference.
        if (audioRecognizeCallback != null) {
            if (this.audioRecognizeCallback == null || this.audioRecognizeCallback.get() != audioRecognizeCallback) {
                this.audioRecognizeCallback = new WeakReference<>(audioRecognizeCallback);
            }
        } else {
            // A null argument clears the slot. Replies of that kind that arrive later for an
            // earlier request are then dropped.
            this.audioRecognizeCallback = null;
        }
        if (textTranslateCallback != null) {
            if (this.textTranslateCallback == null || this.textTranslateCallback.get() != audioRecognizeCallback) {
                this.textTranslateCallback = new WeakReference<>(textTranslateCallback);
            }
        } else {
            this.textTranslateCallback = null;
        }
        if (ttsCallback != null) {
            if (this.ttsCallback == null || this.ttsCallback.get() != audioRecognizeCallback) {
                this.ttsCallback = new WeakReference<>(ttsCallback);
            }
        } else {
            this.ttsCallback = null;
        }

        // Left is used as the source side and right as the target side of the language pair below.
        int leftLangType = MainLogicStatusManager.getInstance().getLeftLangType();
        int rightLangType = MainLogicStatusManager.getInstance().getRightLangType();

        String srcLangName = RequestData.getLangCode(leftLangType);
        String targetLangName = RequestData.getLangCode(rightLangType);

        // The outer request and each part carry the same session uuid.
        AppSpeech2SpeechReq speech2SpeechReq = new AppSpeech2SpeechReq();
        speech2SpeechReq.setSessionUuid(uuid);

        AppSpeechRecognizeReq speechRecognizeReq = new AppSpeechRecognizeReq();
        speechRecognizeReq.setSessionUuid(uuid);
        speechRecognizeReq.setAudioFormat(type);
        speechRecognizeReq.setData(audioData);
        speechRecognizeReq.setLang(srcLangName);
        speechRecognizeReq.setPosBits((byte) posBits);
        speechRecognizeReq.setSeq(seq);
        if (vad) {
            speechRecognizeReq.setVoiceActivity(1);
        } else {
            speechRecognizeReq.setVoiceActivity(0);
        }

        /* text translate request*/
        AppTextTranslateReq textTranslateReq = new AppTextTranslateReq();
        textTranslateReq.setSessionUuid(uuid);
        textTranslateReq.setSource(srcLangName);
        textTranslateReq.setTarget(targetLangName);
        textTranslateReq.setStrategy("textWithGroupIfNoDict");

        speech2SpeechReq.setTranslateReq(textTranslateReq);

        /* tts request*/
        AppTtsReq ttsReq = new AppTtsReq();
        ttsReq.setSessionUuid(uuid);
        // TTS speaks the target language, except when the target is Chinese, where the source
        // language is used. For example, left en and right zh gives TTS language en; left zh and
        // right ja gives ja.
        ttsReq.setLang(targetLangName.equals("zh") ? srcLangName : targetLangName);

        // The voice name is looked up by the chosen TTS language code, so the language must be set
        // first.
        String voiceName = TimbreTypeStore.getTimbreTypeByKey(ttsReq.lang);
        ttsReq.setVoiceName(voiceName);
        Logger.log("websocket tts req voice name is : " + ttsReq.voiceName, "AsyncSocketUtil.java", "sendAudioData",
                417);

        speech2SpeechReq.setTtsReq(ttsReq);
        speech2SpeechReq.setSpeechReq(speechRecognizeReq);

        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("UTF-8");
        speech2SpeechReq.writeTo(jceOutputStream);

        // buildPackageReq wraps the serialized body with its class name into the outer package. A
        // null result means nothing can be sent, and the method returns without notice.
        JceStruct sendData = RequestData.buildPackageReq(speech2SpeechReq.className(),
                jceOutputStream.toByteArray());

        if (sendData == null) {
            return;
        }
        byte[] data = sendData.toByteArray();

        Map<String, String> map = new HashMap<>();
        map.put("session_id", uuid);
        map.put("channel", "ws");
        map.put("req_name", speech2SpeechReq.fullClassName());

        try {
            // The start event fires once per session: for chunks with uuids A, A, B it fires on
            // the first A and on B only.
            if (TextUtils.isEmpty(lastSessionUuid)){
                EventReporter.getInstance().sendEvent("trans_h_network_start_ck", map);
                lastSessionUuid = uuid;
            }else if (!lastSessionUuid.equals(uuid)){
                EventReporter.getInstance().sendEvent("trans_h_network_start_ck", map);
                lastSessionUuid = uuid;
            }

            // A posBits value of 4 triggers the request event for this chunk; other values send no
            // such event.
            if (posBits == 4) {
                EventReporter.getInstance().sendEvent("trans_h_network_req_ck", map);
            }

            // Send failures are caught and logged, and no callback is notified of them.
            socket.send(data);
        } catch (Exception e) {
            Logger.log("websocket send has exception " + e.toString(), "AsyncSocketUtil.java",
                    "sendAudioData", 460);
        }
    }

    /**
     * Sends an audio chunk whose request type is chosen by the bit flags stored in args under
     * AudioSendKeys.ACTION_KEY. Evaluation-style actions are handed to sendAudioDataUploadEvaImpl.
     * Otherwise bits 4, 8 and 16 choose between a full speech-to-speech request and recognition
     * only. The weak references passed in are stored as they are, so the caller owns their
     * lifetime and may pass null.
     */
    public void sendAudioDataByDoWhatType(byte[] audioData, int type, int posBits,
                  String uuid, int seq, boolean vad, Bundle args,
                  WeakReference<AudioRecognizeCallback> senderRecognizeCallback,
                  WeakReference<TranslateCallback> senderTranslateCallback,
                  WeakReference<TtsCallback> senderTtsCallback,
                  WeakReference<SpeechEvaluateCallback> senderEvaluateCallback) {
        if (!isConnected()) {
            return;
        }

        // A missing args bundle or action key sends nothing and leaves the stored callbacks
        // unchanged.
        if (args == null) {
            return;
        }
        if (!args.containsKey(AudioSendKeys.ACTION_KEY)) {
            return;
        }
        int action = args.getInt(AudioSendKeys.ACTION_KEY);

        Logger.log("sendAudioData uuid " + uuid + "  " + posBits,
                "AsyncSocketUtil.java", "sendAudioDataByDoWhatType", 724);
        //语音评测对应关键词
        if (((action & 1) != 0 && (action & 2) != 0) ||
                (action == 1) ||
                (action == 2)) {

            // The recognize, translate and TTS callbacks are left untouched on this route; only
            // the evaluation callback is replaced.
            sendAudioDataUploadEvaImpl(audioData, type, posBits, uuid, seq, vad, args, senderEvaluateCallback);
            return;
        }

        // The callbacks are replaced before it is known whether a branch below builds a request.
        // An action that matches neither branch still overwrites them while sending nothing.
        this.audioRecognizeCallback = senderRecognizeCallback;
        this.textTranslateCallback = senderTranslateCallback;
        this.ttsCallback = senderTtsCallback;


        int leftLangType = MainLogicStatusManager.getInstance().getLeftLangType();
        int rightLangType = MainLogicStatusManager.getInstance().getRightLangType();

        String srcLangName = RequestData.getLangCode(leftLangType);
        String targetLangName = RequestData.getLangCode(rightLangType);

        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("UTF-8");
        JceStruct sendData = null;

        //语音识别、翻译与 tts
        if ((action & 4) != 0
                && (action & 8) != 0
                && (action & 0x10) != 0) {
            AppSpeech2SpeechReq speech2SpeechReq = new AppSpeech2SpeechReq();
            speech2SpeechReq.setSessionUuid(uuid);

            AppSpeechRecognizeReq speechRecognizeReq = new AppSpeechRecognizeReq();

            speechRecognizeReq.setSessionUuid(uuid);
            speechRecognizeReq.setAudioFormat(type);
            speechRecognizeReq.setData(audioData);
            speechRecognizeReq.setLang(srcLangName);
            speechRecognizeReq.setPosBits((byte) posBits);
            speechRecognizeReq.setSeq(seq);

            if (vad) {
                speechRecognizeReq.setVoiceActivity(1);
            } else {
                speechRecognizeReq.setVoiceActivity(0);
            }

            speech2SpeechReq.setSpeechReq(speechRecognizeReq);
            if ((action & 8) != 0) {
                /* text translate request*/
                AppTextTranslateReq textTranslateReq = new AppTextTranslateReq();
                textTranslateReq.setSessionUuid(uuid);
                textTranslateReq.setSource(srcLangName);
                textTranslateReq.setTarget(targetLangName);
                textTranslateReq.setStrategy("textWithGroupIfNoDict");

                speech2SpeechReq.setTranslateReq(textTranslateReq);
            }

            if ((action & 0x10) != 0) {
                /* tts request*/
                AppTtsReq ttsReq = new AppTtsReq();
                ttsReq.setSessionUuid(uuid);
                // Here TTS always uses the target language and sets no voice name, unlike
                // sendAudioData.
                ttsReq.setLang(targetLangName);

                speech2SpeechReq.setTtsReq(ttsReq);
            }

            speech2SpeechReq.writeTo(jceOutputStream);

            sendData = RequestData.buildPackageReq(speech2SpeechReq.className(),
                    jceOutputStream.toByteArray());
            //语音识别
        } else if ((action & 4) != 0
                && (action & 8) == 0
                && (action & 0x10) == 0) {
            AppSpeechRecognizeReq speechRecognizeReq = new AppSpeechRecognizeReq();

            // This request is sent without a voice activity value, so the vad argument has no
            // effect in this branch.
            speechRecognizeReq.setSessionUuid(uuid);
            speechRecognizeReq.setAudioFormat(type);
            speechRecognizeReq.setData(audioData);
            speechRecognizeReq.setLang(srcLangName);
            speechRecognizeReq.setPosBits((byte) posBits);
            speechRecognizeReq.setSeq(seq);

            speechRecognizeReq.writeTo(jceOutputStream);
            sendData = RequestData.buildPackageReq(speechRecognizeReq.className(),
                    jceOutputStream.toByteArray());
        }

        // Null when no branch matched or the envelope could not be built.
        if (sendData == null) {
            return;
        }
        byte[] data = sendData.toByteArray();

        try {
            socket.send(data);
        } catch (Exception e) {
            Logger.log("websocket send has exception " + e.toString(), "AsyncSocketUtil.java",
                    "sendAudioDataByDoWhatType", 831);
        }
    }

    /**
     * Builds a speech evaluation or audio upload request from args and sends it. The evaluate
     * version in args takes precedence: the V2 value selects AppSpeechEvaluateReqV2 whatever the
     * action bits. Otherwise the action chooses upload plus evaluate, upload only, or evaluate
     * only. The evaluation callback is replaced on every call that passes the connection and args
     * checks.
     */
    public void sendAudioDataUploadEvaImpl(byte[] audioData, int type, int posBits,
                  String uuid, int seq, boolean vad, Bundle args,
                  WeakReference<SpeechEvaluateCallback> senderEvaluateCallback) {
        if (!isConnected()) {
            return;
        }

        if (args == null) {
            return;
        }

        // Bundle.getInt returns 0 for a missing key. Unless the version is V2, 0 matches no branch
        // below, so such a call sends nothing.
        int action = args.getInt(AudioSendKeys.ACTION_KEY);
        String text = args.getString(AudioSendKeys.TEXT_KEY);
        String lang = args.getString(AudioSendKeys.TEXT_TYPE_KEY);
        String source = args.getString(AudioSendKeys.SOURCE_KEY);
        String version = args.getString(AudioSendKeys.EVALUATE_VERSION_KEY);
        this.speechEvaluateCallback = senderEvaluateCallback;

        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("UTF-8");
        JceStruct sendData = null;

        // The constant is placed first in equals, so a missing version string simply fails the
        // test.
        if (AudioSendKeys.EVALUATE_V2_VALUE.equals(version)) {
            AppSpeechEvaluateReqV2 speechEvaluateReq = new AppSpeechEvaluateReqV2();
            speechEvaluateReq.text = text;
            speechEvaluateReq.audio = audioData;
            // audioLength is taken from the array, and needUpload is fixed at 1 for every V2
            // request.
            speechEvaluateReq.audioLength = audioData.length;
            speechEvaluateReq.audioFormat = type;
            speechEvaluateReq.lang = lang;
            speechEvaluateReq.needUpload = 1;
            speechEvaluateReq.sessionUuid = uuid;
            speechEvaluateReq.posBits = (byte) posBits;
            speechEvaluateReq.seq = seq;

            speechEvaluateReq.writeTo(jceOutputStream);

            sendData = RequestData.buildPackageReq(speechEvaluateReq.className(),
                    jceOutputStream.toByteArray());
            Logger.log("=====sendAudioDataUploadEvaImpl version2", "AsyncSocketUtil.java",
                    "sendAudioDataUploadEvaImpl", 627);
        } else if ((action & 1)!= 0 &&
        (action & 2) != 0) {

            // Bits 1 and 2 both set: one composite request. Its upload part carries the audio, and
            // its evaluation part carries only text, format and language.
            AppSpeechUploadEvaluateReq speechUploadEvaluateReq = new AppSpeechUploadEvaluateReq();

            //set AppAudioUploadReq
            AppAudioUploadReq uploadAudioReq = new AppAudioUploadReq();
            uploadAudioReq.sessionUuid = uuid;
            uploadAudioReq.audio = audioData;
            uploadAudioReq.audioFormat = type;
            uploadAudioReq.audioSource = source;
            uploadAudioReq.setPosBits((byte)posBits);

            speechUploadEvaluateReq.setUploadReq(uploadAudioReq);

            //set AppSpeechEvaluateReq
            AppSpeechEvaluateReq evaluateReq = new AppSpeechEvaluateReq();
            evaluateReq.text = text;
            evaluateReq.audioFormat = type;
            evaluateReq.lang = lang;

            speechUploadEvaluateReq.setEvalReq(evaluateReq);

            speechUploadEvaluateReq.writeTo(jceOutputStream);

            sendData = RequestData.buildPackageReq(speechUploadEvaluateReq.className(),
                    jceOutputStream.toByteArray());
            Logger.log("sendAudioDataUploadEvaImpl upload and eveluate", "AsyncSocketUtil.java",
                    "sendAudioDataUploadEvaImpl", 651);
        } else if (action == 1) {
            // Action exactly 1: upload only, with the audio source taken from args. No text or
            // language is sent.
            AppAudioUploadReq uploadAudioReq = new AppAudioUploadReq();
            uploadAudioReq.sessionUuid = uuid;
            uploadAudioReq.audio = audioData;
            uploadAudioReq.audioFormat = type;
            uploadAudioReq.audioSource = source;
            uploadAudioReq.setPosBits((byte)posBits);

            uploadAudioReq.writeTo(jceOutputStream);

            sendData = RequestData.buildPackageReq(uploadAudioReq.className(),
                    jceOutputStream.toByteArray());
            Logger.log("sendAudioDataUploadEvaImpl upload", "AsyncSocketUtil.java",
                    "sendAudioDataUploadEvaImpl", 665);
        } else if (action == 2) {
            // Action exactly 2: evaluation only. Here the audio travels inside the evaluation
            // request itself.
            AppSpeechEvaluateReq evaluateReq = new AppSpeechEvaluateReq();
            evaluateReq.text = text;
            evaluateReq.audio = audioData;
            evaluateReq.audioFormat = type;
            evaluateReq.lang = lang;

            evaluateReq.writeTo(jceOutputStream);

            sendData = RequestData.buildPackageReq(evaluateReq.className(),
                    jceOutputStream.toByteArray());
            Logger.log("sendAudioDataUploadEvaImpl eveluate", "AsyncSocketUtil.java",
                    "sendAudioDataUploadEvaImpl", 678);
        }

        // Null when no branch matched, for example action 4 without the V2 version, or when the
        // envelope could not be built.
        if (sendData == null) {
            return;
        }

        byte[] data = sendData.toByteArray();

        try {
            Logger.log("websocket send sendAudioDataUploadEvaImpl ", "AsyncSocketUtil.java",
                    "sendAudioDataUploadEvaImpl", 688);
            socket.send(data);
        } catch (Exception e) {
            Logger.log("websocket send has exception " + e.toString(), "AsyncSocketUtil.java",
                    "sendAudioDataUploadEvaImpl", 691);
        }
    }

    /**
     * Variant of sendAudioData that takes the language pair as explicit ids instead of reading it
     * from MainLogicStatusManager. It sets recognition mode "vad", always adds a translation
     * request, and adds TTS only when the KEY_SI_AUTO_RECITE_TTS preference is true. Callbacks are
     * handled as in sendAudioData, and send failures are only logged.
     */
    public void sendSiAudioData(byte[] audioData, int type, int srcLangId, int tarLangId, int posBits,
                  String uuid, int seq, boolean vad, AudioRecognizeCallback audioRecognizeCallback,
                  TranslateCallback textTranslateCallback, TtsCallback ttsCallback) {
        if (!isConnected()) {
            return;
        }

        Logger.log("sendSiAudioData uuid " + uuid + "  " + posBits +
                " ;srclang is " + srcLangId + " ;targetlang is " + tarLangId + " ;seq is " + seq,
                "AsyncSocketUtil.java", "sendSiAudioData", 478);
        if (audioRecognizeCallback != null) {
            if (this.audioRecognizeCallback == null || this.audioRecognizeCallback.get() != audioRecognizeCallback) {
                this.audioRecognizeCallback = new WeakReference<>(audioRecognizeCallback);
            }
        } else {
            this.audioRecognizeCallback = null;
        }
        if (textTranslateCallback != null) {
            if (this.textTranslateCallback == null || this.textTranslateCallback.get() != audioRecognizeCallback) {
                this.textTranslateCallback = new WeakReference<>(textTranslateCallback);
            }
        } else {
            this.textTranslateCallback = null;
        }
        if (ttsCallback != null) {
            if (this.ttsCallback == null || this.ttsCallback.get() != audioRecognizeCallback) {
                this.ttsCallback = new WeakReference<>(ttsCallback);
            }
        } else {
            this.ttsCallback = null;
        }

        // The ids are converted to codes with RequestData.getLangCode, the same mapping
        // sendAudioData applies to the stored pair.
        String srcLangName = RequestData.getLangCode(srcLangId);
        String targetLangName = RequestData.getLangCode(tarLangId);

        Logger.log("sendSiAudioData srcLangName is : " + srcLangName + "; targetLangName is : " +
                targetLangName, "AsyncSocketUtil.java", "sendSiAudioData", 509);

        AppSpeech2SpeechReq speech2SpeechReq = new AppSpeech2SpeechReq();
        speech2SpeechReq.setSessionUuid(uuid);

        AppSpeechRecognizeReq speechRecognizeReq = new AppSpeechRecognizeReq();

        speechRecognizeReq.setSessionUuid(uuid);
        speechRecognizeReq.setAudioFormat(type);
        speechRecognizeReq.setData(audioData);
        speechRecognizeReq.setLang(srcLangName);
        speechRecognizeReq.setPosBits((byte) posBits);
        speechRecognizeReq.setSeq(seq);

        if (vad) {
            speechRecognizeReq.setVoiceActivity(1);
        } else {
            speechRecognizeReq.setVoiceActivity(0);
        }
        // The mode is set to "vad" in addition to the voice activity flag; sendAudioData sets no
        // mode.
        speechRecognizeReq.setMode("vad");

        /* text translate request*/
        AppTextTranslateReq textTranslateReq = new AppTextTranslateReq();
        textTranslateReq.setSessionUuid(uuid);
        textTranslateReq.setSource(srcLangName);
        // No strategy is set on this translation request, unlike sendAudioData.
        textTranslateReq.setTarget(targetLangName);

        // The preference is read for each chunk, so a change takes effect from the next chunk of
        // the same session.
        boolean autoReciteTTS = SharedPrefsUtil.getInstance().getBoolean("KEY_SI_AUTO_RECITE_TTS");

        /* tts request*/
        if (autoReciteTTS) {
            // When the preference is off, the combined request carries no TTS part.
            AppTtsReq ttsReq = new AppTtsReq();
            ttsReq.setSessionUuid(uuid);
            ttsReq.setLang(targetLangName);

            String voiceName = TimbreTypeStore.getTimbreTypeByKey(ttsReq.lang);
            ttsReq.setVoiceName(voiceName);

            speech2SpeechReq.setTtsReq(ttsReq);
        }

        speech2SpeechReq.setSpeechReq(speechRecognizeReq);
        speech2SpeechReq.setTranslateReq(textTranslateReq);

        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("UTF-8");
        speech2SpeechReq.writeTo(jceOutputStream);

        JceStruct sendData = RequestData.buildPackageReq(speech2SpeechReq.className(),
                jceOutputStream.toByteArray());

        if (sendData == null) {
            return;
        }

        byte[] data = sendData.toByteArray();

        try {
            socket.send(data);
        } catch (Exception e) {
            Logger.log("sendSiAudioData has exception " + e.toString(), "AsyncSocketUtil.java",
                    "sendSiAudioData", 574);
        }
    }

    /**
     * Sends an already serialized text translation request and registers its callback. Null or
     * empty data, a null callback or a closed socket returns without calling the callback. On a
     * send exception the failure is recorded, and onError receives an error with the TTS websocket
     * net error type and no message.
     */
    public void textTranslateRequest(byte[] textData, TranslateCallback callback) {
        if (!isConnected() || textData == null || textData.length <= 0 || callback == null) {
            return;
        }

        Logger.log("textTranslateRequest", "AsyncSocketUtil.java", "textTranslateRequest", 842);
        // Replaces any earlier text translation callback, including one set by the audio methods,
        // before sending.
        textTranslateCallback = new WeakReference<>(callback);
        try {
            socket.send(textData);
            Logger.log("textTranslateRequest send", "AsyncSocketUtil.java", "textTranslateRequest", 848);
        } catch (Exception e) {
            e.printStackTrace();
            EventRecorder.getInstance().recordEventDetail(EventRecorder.EVENT_WEBSOCKET_SEND_FAIL,
                    e.toString());
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_WEBSOCKET_NET_ERROR;
            // The parameter still holds the callback strongly during this call, so get() returns
            // it here.
            textTranslateCallback.get().onError(errorInfo);
        }
    }

    /**
     * Sends an already serialized TTS request under the same guards as textTranslateRequest. A
     * send failure reaches onTtsFailure with a fixed message string.
     */
    public void ttsRequest(byte[] ttsData, TtsCallback callback) {
        if (!isConnected() || ttsData == null || ttsData.length <= 0 || callback == null) {
            return;
        }

        Logger.log("TTSRequest", "AsyncSocketUtil.java", "TTSRequest", 867);
        ttsCallback = new WeakReference<>(callback);
        try {
            socket.send(ttsData);
            Logger.log("TTSRequest send", "AsyncSocketUtil.java", "TTSRequest", 873);
        } catch (Exception e) {
            e.printStackTrace();
            EventRecorder.getInstance().recordEventDetail(EventRecorder.EVENT_WEBSOCKET_SEND_FAIL,
                    e.toString());
            if (ttsCallback != null && ttsCallback.get() != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_TTS_WEBSOCKET_NET_ERROR;
                errorInfo.errorMsg = "ExceptionType.EXCEPTION_TYPE_TTS_WEBSOCKET_NET_SEND_ERROR";
                ttsCallback.get().onTtsFailure(errorInfo);
            }
        }
    }

    /**
     * Closes only an open socket; a closed or never created socket is left alone. The field keeps
     * the closed socket afterwards.
     */
    public void closeWebSocket() {
        if (!isConnected()) {
            return;
        }
        Logger.log("closeWebSocket", "AsyncSocketUtil.java", "closeWebSocket", 161);
        socket.close();
    }

    /**
     * Sends an already serialized generic operation request, whose reply
     * processOperationExecuteRsp delivers. On a send failure, onError receives the correct spell
     * net error type.
     */
    public void commonOperationRequest(byte[] data, OperationCallback callback) {
        if (!isConnected() || data == null || data.length <= 0 || callback == null) {
            return;
        }

        Logger.log("speechEvaluateRequest", "AsyncSocketUtil.java", "commonOperationRequest", 1072);
        // Replaces any earlier operation callback, so only the latest operation request has a
        // listener.
        operationExecuteCallback = new WeakReference<>(callback);
        try {
            socket.send(data);
            Logger.log("speechEvaluateRequest send", "AsyncSocketUtil.java", "commonOperationRequest", 1078);
        } catch (Exception e) {
            Logger.log("speechEvaluateRequest has exception: " + e.toString(), "AsyncSocketUtil.java",
                    "commonOperationRequest", 1080);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_CORRECT_SPELL_WEBSOCKET_NET_ERROR;
            operationExecuteCallback.get().onError(errorInfo);
        }
    }

    /**
     * Sends an already serialized spelling correction request. The reply goes through
     * processCorrectSpellRsp to onSuccess, and onError is used only for a send failure.
     */
    public void correctSpellRequest(byte[] spellData, CorrectSpellCallback callback) {
        if (!isConnected() || spellData == null || spellData.length <= 0 || callback == null) {
            return;
        }

        Logger.log("CorrectSpellRequest", "AsyncSocketUtil.java", "correctSpellRequest", 993);
        correctSpellCallback = new WeakReference<>(callback);
        try {
            socket.send(spellData);
            Logger.log("CorrectSpellRequest send", "AsyncSocketUtil.java", "correctSpellRequest", 999);
        } catch (Exception e) {
            Logger.log("CorrectSpellRequest has exception: " + e.toString(), "AsyncSocketUtil.java",
                    "correctSpellRequest", 1001);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_CORRECT_SPELL_WEBSOCKET_NET_ERROR;
            correctSpellCallback.get().onError(errorInfo);
        }
    }

    /**
     * Sends an already serialized image scan request, whose reply processImageScanTranslateRsp
     * handles once. Unlike the other request methods, it reports a closed socket or empty data to
     * the callback through onError. The callback is held strongly until the reply, an error, or a
     * socket close or end clears it.
     */
    public void getOcrTranslateRequest(byte[] imgData, OcrTranslatorRequest.OcrCallback callback) {
        // A cancelled OCR flow returns before any callback is called.
        if (OcrTranslatorRequest.cancelled) return;

        if (!isConnected() || imgData == null || imgData.length <= 0) {
            if (callback != null)
                callback.onError("websocket not work");
            return;
        }

        Logger.log("getOcrTranslateRequest", "AsyncSocketUtil.java", "getOcrTranslateRequest", 1050);
        // Replaces any earlier pending callback, which then never hears about its own request.
        ocrResultCallback = callback;
        try {
            socket.send(imgData);
            Logger.log("getOcrTranslateRequest send", "AsyncSocketUtil.java", "getOcrTranslateRequest", 1055);
        } catch (Exception e) {
            Logger.log("getOcrTranslateRequest has exception: " + e.toString(), "AsyncSocketUtil.java",
                    "getOcrTranslateRequest", 1057);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_CORRECT_SPELL_WEBSOCKET_NET_ERROR;
            if (ocrResultCallback != null) {
                // Only the exception message reaches the callback, and the callback stays
                // registered afterwards.
                ocrResultCallback.onError(e.getMessage());
            }
        }
    }

    /**
     * Sends an already serialized word examples request, with the same guards and failure handling
     * as correctSpellRequest. processWordExamplesRsp delivers the reply.
     */
    public void getWordExamplesRequest(byte[] data, WordExamplesCallback callback) {
        if (!isConnected() || data == null || data.length <= 0 || callback == null) {
            return;
        }

        Logger.log("getWordExamplesRequest", "AsyncSocketUtil.java", "getWordExamplesRequest", 1019);
        wordExamplesCallback = new WeakReference<>(callback);
        try {
            socket.send(data);
            Logger.log("getWordExamplesRequest send", "AsyncSocketUtil.java", "getWordExamplesRequest", 1025);
        } catch (Exception e) {
            Logger.log("getWordExamplesRequest has exception: " + e.toString(), "AsyncSocketUtil.java",
                    "getWordExamplesRequest", 1027);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_CORRECT_SPELL_WEBSOCKET_NET_ERROR;
            wordExamplesCallback.get().onError(errorInfo);
        }
    }

    /**
     * True before the first successful connect. Afterwards the field keeps the last socket even
     * once it has closed.
     */
    public boolean isSocketNull() {
        return socket == null;
    }

    /**
     * Every send method checks this first. It requires a stored socket whose isOpen reports true.
     */
    public boolean isConnected() {
        return !isSocketNull() && socket.isOpen();
    }

    /**
     * Starts a connection when the network is available, no open socket exists, a client instance
     * exists and no attempt has started within the last 2000 ms. The outcome arrives in the
     * connect callback. On success it stores the socket and installs listeners; on failure it
     * reports the error and, only in wss mode, schedules a retry.
     */
    public void initWebSocket() {
        if (!NetworkUtil2.isNetworkAvailable()) {
            return;
        }

        // An open socket makes this call a no-op, so repeated calls from reconnect tasks change
        // nothing.
        if (isConnected()) {
            return;
        }
        // A null client means no attempt is made and no retry is scheduled.
        WebSocketClient wsClient = WebSocketClient.getInstance();
        if (wsClient == null) {
            return;
        }

        // A pending attempt blocks new ones for 2000 ms only. For example, an attempt at t = 0
        // with no callback yet blocks a call at t = 1500 but lets a call at t = 2500 start another
        // attempt.
        if (connecting && System.currentTimeMillis() - lastConnectTime < 2000) {
            return;
        }

        lastConnectTime = System.currentTimeMillis();
        // Both values are set before connect is called, so a call made while this attempt is
        // pending is blocked by the guard above.
        connecting = true;

        Logger.log("initWebSocket", "AsyncSocketUtil.java", "initWebSocket", 187);

        // Within this class the flag only selects which events are reported and whether a failure
        // retries. The URL always comes from RequestData.getWsUrl().
        if (useFallbackWs) {
            EventReporter.getInstance().trackSimpleEvent("trans_a_websocket_ws_attempt_report_ck");
        } else {
            EventReporter.getInstance().trackSimpleEvent("trans_h_websocket_wss_attempt_report_ck");
            Map<String, String> startWssConnectParams = new HashMap<>();
            startWssConnectParams.put("wss_url", RequestData.getWsUrl());
            BeaconUtil.report2("e#core_indicator#start_wss_connect", startWssConnectParams);
        }

        // onCompleted below receives either an exception or the connected socket.
        wsClient.connect(RequestData.getWsUrl(), "appproxy",
                new WebSocketClient.ConnectCallback() {
                    @Override
                    public void onCompleted(Exception ex, final WebSocket webSocket) {

                        // Cleared first, whatever the outcome, so later initWebSocket calls are
                        // not held back by the 2000 ms guard.
                        connecting = false;

                        if (ex != null) {

                            String error = ex.toString();
                            Logger.log("websocket init fail " + error, "AsyncSocketUtil.java", "onCompleted", 211);
                            // In fallback ws mode a failure is reported but not retried. Only wss
                            // failures go through reconnectWebSocketOnClose and its retry budget.
                            if (useFallbackWs) {
                                app.stats.EventReporter.reportAnomaly("trans_a_websocket_ws_fail_report_ck", error);
                            } else {
                                app.stats.EventReporter.reportAnomaly("trans_h_websocket_wss_anomaly_report_ck", error);
                                Map<String, String> wssConnectFailedParams = new HashMap<>();
                                wssConnectFailedParams.put("wss_url", RequestData.getWsUrl());
                                wssConnectFailedParams.put("error_msg", error);
                                BeaconUtil.report2(
                                    "e#core_indicator#wss_connect_failed",
                                        wssConnectFailedParams);
                                Logger.log("init wss has exception, so retry wss",
                                        "AsyncSocketUtil.java", "onCompleted", 230);
                                reconnectWebSocketOnClose();
                            }
                            Logger.log("websocket init fail ", "AsyncSocketUtil.java", "onCompleted", 242);
                            return;
                        }

                        // Stored before the listeners are set. Frames received afterwards reach
                        // onResponseData through the event listener.
                        socket = webSocket;

                        Logger.log("websocket init success", "AsyncSocketUtil.java", "onCompleted", 249);

                        BeaconUtil.report2("e#core_indicator#wss_connect_succeeded", null);

                        // Every received message is passed to onResponseData; the event argument
                        // is not inspected.
                        webSocket.setEventListener(new EventListener() {
                            @Override
                            public void onEvent(Event event, Session message) {
                                AsyncSocketUtil.this.onResponseData(message);
                            }
                        });

                        // Close and end both drop the OCR callbacks and schedule a retry. The weak
                        // callback slots are kept, so their owners still receive replies on the
                        // next socket.
                        webSocket.setCloseListener(new ErrorListener() {
                            @Override
                            public void onError(Exception ex) {
                                Logger.log("webSocket server closed", "AsyncSocketUtil.java", "onCompleted", 262);
                                Map<String, String> wssCloseParams = new HashMap<>();
                                wssCloseParams.put("wss_url", RequestData.getWsUrl());
                                if (ex != null) {
                                    wssCloseParams.put("error_msg", ex.toString());
                                }
                                BeaconUtil.report2("e#core_indicator#wss_connect_close", wssCloseParams);

                                clearOcrCallbacks();
                                reconnectWebSocketOnClose();
                            }
                        });

                        // End also records a close event in EventRecorder, which the close
                        // listener does not do.
                        webSocket.setEndListener(new ErrorListener() {
                            @Override
                            public void onError(Exception ex) {
                                Logger.log("webSocket server end", "AsyncSocketUtil.java", "onCompleted", 279);
                                EventRecorder.getInstance()
                                        .recordEvent(EventRecorder.EVENT_WEBSOCKET_CLOSE);
                                clearOcrCallbacks();
                                reconnectWebSocketOnClose();
                            }
                        });

                        // Ping and pong frames are only logged here.
                        webSocket.setPingListener(new WebSocket.PingListener() {
                            @Override
                            public void onPing(String message) {
                                Logger.log("webSocket server ping " + message,
                                        "AsyncSocketUtil.java", "onPingReceived", 292);
                            }
                        });

                        webSocket.setPongListener(new WebSocket.PongListener() {
                            @Override
                            public void onPong(String message) {
                                Logger.log("webSocket server pong " + message,
                                        "AsyncSocketUtil.java", "onPongReceived", 299);
                            }
                        });
                    }
                });

    }

    /**
     * Only the two strongly held OCR callbacks are cleared. The weak slots stay until later
     * requests replace them or their referents are collected.
     */
    private void clearOcrCallbacks() {
        ocrResultCallback = null;
        ocrCallback = null;
    }

    /**
     * Sends an already serialized batch OCR translation request and stores the callback strongly
     * for processOcrTranslateRsp. A null callback is stored as null, and batch replies are then
     * dropped. Send failures are only printed.
     */
    public void ocrRequest(byte[] ocrData, app.ocr.TranslateCallback callback) {
        if (!isConnected() || ocrData == null || ocrData.length == 0) {
            return;
        }

        Logger.log("ocrRequest", "AsyncSocketUtil.java", "ocrRequest", 921);
        Logger.log("ocrRequest bytes length" + ocrData.length, "AsyncSocketUtil.java", "ocrRequest", 922);
        // The net effect is to replace the stored callback whenever it differs from the argument.
        if (ocrCallback == null || callback != ocrCallback) {
            ocrCallback = callback;
        }

        if (ocrCallback == null) {
            Logger.log("ocrRequest processOCRTranslateRsp mOcrRequestCallback is null", "AsyncSocketUtil.java",
                    "ocrRequest", 928);
        }

        try {
            socket.send(ocrData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload-only replies go to onUploadResult of the evaluation callback set by
     * sendAudioDataUploadEvaImpl.
     */
    private void processAudioUploadRsp(WSPackageRsp wsPackageRsp) {
        if (speechEvaluateCallback == null || speechEvaluateCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppAudioUploadRsp rsp = new AppAudioUploadRsp();
        rsp.readFrom(inputStream);

        speechEvaluateCallback.get().onUploadResult(rsp);
    }

    /**
     * Composite reply: the upload part is delivered before the evaluation part, both to the same
     * callback.
     */
    private void processSpeechUploadEvaluateRsp(WSPackageRsp wsPackageRsp) {
        if (speechEvaluateCallback == null || speechEvaluateCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppSpeechUploadEvaluateRsp rsp = new AppSpeechUploadEvaluateRsp();
        rsp.readFrom(inputStream);

        speechEvaluateCallback.get().onUploadResult(rsp.uploadRsp);
        speechEvaluateCallback.get().onEvaluateResult(rsp.evalRsp);
    }

    /**
     * Evaluation-only replies are delivered through onEvaluateResult.
     */
    private void processSpeechEvaluateRsp(WSPackageRsp wsPackageRsp) {
        if (speechEvaluateCallback == null || speechEvaluateCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppSpeechEvaluateRsp rsp = new AppSpeechEvaluateRsp();
        rsp.readFrom(inputStream);

        speechEvaluateCallback.get().onEvaluateResult(rsp);
    }

    /**
     * Reached for QB.StreamAckRsp replies. Returns early when no evaluation callback is alive.
     */
    public void processStreamAckRsp(WSPackageRsp wsPackageRsp) {
        if (speechEvaluateCallback == null || speechEvaluateCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        StreamAckRsp rsp = new StreamAckRsp();
        rsp.readFrom(inputStream);
    }

    /**
     * V2 evaluation replies go to onEvaluateV2Result.
     */
    public void processSpeechEvaluateRspV2(WSPackageRsp wsPackageRsp) {
        if (speechEvaluateCallback == null || speechEvaluateCallback.get() == null) {
            return;
        }
        JceInputStream inputStream = new JceInputStream(wsPackageRsp.getData().getData());
        inputStream.setServerEncoding("UTF-8");

        AppSpeechEvaluateRspV2 rsp = new AppSpeechEvaluateRspV2();
        rsp.readFrom(inputStream);

        // Reading the referent once into a local keeps it strongly reachable, so it cannot be
        // cleared between the null check and the call. The local shadows the field of the same
        // name.
        SpeechEvaluateCallback speechEvaluateCallback = this.speechEvaluateCallback.get();
        if (speechEvaluateCallback != null) {
            speechEvaluateCallback.onEvaluateV2Result(rsp);
        }
    }
}
