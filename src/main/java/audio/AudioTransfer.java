/*
 * Loads the recording saved for a uuid, wraps its bytes in an AppSpeechRecognizeReq encoded
 * through RequestData, and posts it with OkHttp through HttpUtil. The reply is handled
 * asynchronously: failures end either in onRecognizeError or in an exception type set on
 * MainLogicStatusManager, and a valid text ends in onRecognizeResult. The callback lives in one
 * static weak reference shared by every call, so each new transfer decides which listener receives
 * replies still pending. Analytics events are sent for the request and for each response.
 */
package audio;

import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import drabevia.QB.AppSpeechRecognizeReq;
import drabevia.QB.AppSpeechRecognizeRsp;

import app.config.RequestData;
import jce.JceDecoder;
import speech.AudioRecognizeCallback;
import logging.Logger;
import status.ActionType;
import errors.ExceptionType;
import translate2.MainLogicStatusManager;
import app.ui.TimeRecorder;

/**
 * Sends one whole recorded file for speech recognition and routes the result to the last
 * registered AudioRecognizeCallback.
 */
public class AudioTransfer {

    private static AudioTransfer instance = null;
    /**
     * Read when a reply arrives, not when the request was sent, so a reply reaches whichever
     * callback was registered last.
     */
    private static WeakReference<AudioRecognizeCallback> callback = null;

    private AudioTransfer() {
    }

    public static synchronized AudioTransfer getInstance() {
        if (null == instance) {
            instance = new AudioTransfer();
        }
        return instance;
    }

    /**
     * Returns silently when no network is available or reading the file throws; a missing file
     * only shows a toast. In none of these cases is a callback called.
     */
    public void startTransfer(boolean netWork,String uuid, int lang, AudioRecognizeCallback recognizeCallback) {
        if (!NetworkUtil2.isNetworkAvailable()) {
            return;
        }
        File file = new File(RecordAudio.getRecordDir(), uuid + ".speexpcm");
        if (!file.exists()) {
            ToastUtils.getInstance().showToast("音频已失效");
            return;
        }
        byte[] audioBytes;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length cast to int.
            audioBytes = new byte[(int) file.length()];
            in.read(audioBytes);
            in.close();
        } catch (Exception e) {
            return;
        }

        // A non-null callback replaces the stored reference only when it differs from the current
        // referent. Null clears it, so a later reply is dropped at the callback check in
        // onAudioRecognizeResponse and a failure reaches no listener.
        if (null != recognizeCallback) {
            if (null == callback || callback.get() != recognizeCallback) {
                callback = new WeakReference<AudioRecognizeCallback>(recognizeCallback);
            }
        } else {
            callback = null;
        }

        MainLogicStatusManager instance = MainLogicStatusManager.getInstance();
        // Stored globally; onFailure reads the uuid back from here, so it reports the uuid of the
        // most recent transfer.
        instance.setUuid(uuid);
        int format = !netWork ? 146 : 16779154;

        AppSpeechRecognizeReq req = new AppSpeechRecognizeReq();
        req.setSessionUuid(uuid);
        req.setAudioFormat(format);
        req.setData(audioBytes);
        req.setLang(RequestData.getLangCode(lang));
        req.setPosBits((byte) 0x7);
        // The request is wrapped for the WUP service under the function name speechRecognize and
        // encoded to bytes for the POST body.
        byte[] bodys = RequestData.buildRequest(RequestData.getWupServiceName(), "speechRecognize", req).encode();
        MediaType mediaType = MediaType.parse("application/octet-formdata");
        RequestBody requestBody = RequestBody.create(mediaType, bodys);
        Request request = new Request.Builder()
                .url(RequestData.getHostUrl())
                .post(requestBody)
                .build();

        Logger.log("startTransfer, the uuid is : " + uuid, "AudioAllTransferImplByWup.java", "startAudioTransfer", 127);
        // Starts timing under AUDIO_WUP_SEND_KEY before the request is sent.
        TimeRecorder.getInstance().begin(TimeRecorder.AUDIO_WUP_SEND_KEY);
        TimeRecorder.getInstance().start(TimeRecorder.AUDIO_WUP_SEND_KEY);
        Map<String, String> params = new HashMap<>();
        params.put("session_id", uuid);
        params.put("channel", "wup");
        params.put("req_name", req.fullClassName());
        EventReporter.getInstance().sendEvent("trans_h_network_req_ck", params);

        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("OkHttpUtil onFailure" + e.toString(), "AudioAllTransferImplByWup.java", "onFailure", 142);
                // A failure arriving once the action type is NONE is ignored entirely, with no
                // callback and no event.
                if (ActionType.ACTION_TYPE_NONE == MainLogicStatusManager.getInstance().getActionType()) {
                    return;
                }
                String uuid = MainLogicStatusManager.getInstance().getUuid();
                if (null != callback && null != callback.get()) {
                    callback.get().onRecognizeError(uuid);
                }
                Map<String, String> params = new HashMap<>();
                params.put("session_id", uuid);
                params.put("channel", "wup");
                AppSpeechRecognizeRsp rsp = new AppSpeechRecognizeRsp();
                params.put("rsp_name", rsp.fullClassName());
                params.put("message", e.getMessage());
                EventReporter.getInstance().sendEvent("trans_h_network_rsp_ck", params);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The finally block closes the body whether handling returns early or throws.
                try {
                    onAudioRecognizeResponse(response);
                } finally {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }


    /**
     * Checks run in order: a null response sets NO_NET_RESPONSE, a non-2xx status sets NO_NET, and
     * a missing callback returns without reading the body. After decoding, a nonzero errCode sets
     * UNABLE_TRANSLATOR, and text failing isValidText sets TRANSLATOR_EMPTY for that session. Only
     * a valid text reaches onRecognizeResult and the final send-type event; any exception while
     * decoding or delivering sets TRANSLATOR_EMPTY.
     */
    private void onAudioRecognizeResponse(Response response) {
        Logger.log("onAudioRecognizeResponse", "AudioAllTransferImplByWup.java", "onAudioRecognizeResponse", 171);
        MainLogicStatusManager instance = MainLogicStatusManager.getInstance();
        if (response == null) {
            Logger.log("response is null in onAudioRecognizeResponse", "AudioAllTransferImplByWup.java",
                    "onAudioRecognizeResponse", 176);
            instance.setExceptionType(ExceptionType.EXCEPTION_TYPE_NO_NET_RESPONSE);
            return;
        }

        if (!response.isSuccessful()) {
            Logger.log("response is not successful in onAudioRecognizeResponse", "AudioAllTransferImplByWup.java",
                    "onAudioRecognizeResponse", 182);
            instance.setExceptionType(ExceptionType.EXCEPTION_TYPE_NO_NET);
            return;
        }

        if (null == callback || null == callback.get()) {
            Logger.log("mAudioRecognizeCallBack is null in onAudioRecognizeResponse", "AudioAllTransferImplByWup.java",
                    "onAudioRecognizeResponse", 188);
            return;
        }
        try {
            JceDecoder wupPacket = new JceDecoder();
            wupPacket.setEncoding("UTF-8");
            wupPacket.decode(response.body().source().readByteArray());
            // The response structure is read from the entry named rsp in the decoded packet.
            AppSpeechRecognizeRsp rsp = wupPacket.get("rsp", new AppSpeechRecognizeRsp());
            Map<String, String> params = new HashMap<>();
            params.put("session_id", rsp.sessionUuid);
            params.put("channel", "wup");
            params.put("rsp_name", rsp.fullClassName());
            params.put("code", String.valueOf(rsp.errCode));
            params.put("message", rsp.errMsg);
            EventReporter.getInstance().sendEvent("trans_h_network_rsp_ck", params);
            if (rsp.getErrCode() != 0) {
                Logger.log("onAudioRecognizeResponse, the error code is " + rsp.getErrCode(),
                        "AudioAllTransferImplByWup.java", "onAudioRecognizeResponse", 216);
                instance.setExceptionType(ExceptionType.EXCEPTION_TYPE_UNABLE_TRANSLATOR);
                return;
            }

            final String uuid = rsp.getSessionUuid();
            final String text = rsp.getText();
            if (!BaseDataUtil.isValidText(text)) {
                Logger.log("onAudioRecognizeResponse has exception , src text is empty ",
                        "AudioAllTransferImplByWup.java", "onAudioRecognizeResponse", 225);
                MainLogicStatusManager.getInstance().setExceptionTypeForUuid(ExceptionType.EXCEPTION_TYPE_TRANSLATOR_EMPTY, uuid);
                return;
            }

            final int seq = rsp.getSeq();
            final int vadSeq = rsp.getVadSeq();
            final int srcLang = RequestData.getLangId(rsp.getLang());
            Logger.log("onAudioRecognizeResponse sessionUUID " + uuid, "AudioAllTransferImplByWup.java",
                    "onAudioRecognizeResponse", 237);
            Logger.log("onAudioRecognizeResponse srcText " + text, "AudioAllTransferImplByWup.java",
                    "onAudioRecognizeResponse", 238);
            // vadSeq goes in as the begin sequence and seq as the end sequence, with input type 0.
            callback.get().onRecognizeResult(uuid, text, srcLang, vadSeq, seq,0);
        } catch (Exception e) {
            Logger.log("nAudioRecognizeResponse" + e.toString(), "AudioAllTransferImplByWup.java",
                    "onAudioRecognizeResponse", 243);
            instance.setExceptionType(ExceptionType.EXCEPTION_TYPE_TRANSLATOR_EMPTY);
            return;
        }
        // Reached only after a result was delivered; every error path returns before this event.
        Map<String, String> params = new HashMap<>();
        params.put(EventReporter.paramAudioSendType, "1");
        EventReporter.getInstance().sendEvent(EventReporter.audioSendType, params);
    }

}
