/*
 * Singleton that implements the recognition, translation and speech-synthesis callbacks and routes
 * each result by MainLogicStatusManager.isSuspended(). While suspended, results are handed to
 * TaskMessageSender as a segment, clip or effect; otherwise they go to UI helpers together with
 * status changes and timing events. Recognition and translation errors are reported only when not
 * suspended, while a synthesis failure with a message is shown in every state.
 */
package audio;

import app.config.ErrorInfo;
import app.config.ResultBlob;
import app.config.TranslateEntity;
import app.message.EditorMessageSender;
import app.message.TaskMessageSender;
import app.galsalor.SegmentInfo;
import app.stats.ReportKeys;
import app.ui.TimeRecorder;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import speech.AudioRecognizeCallback;
import logging.Logger;
import status.ActionType;
import errors.ExceptionType;
import translate.TranslateCallback;
import translate2.MainLogicStatusManager;
import tts.TtsCallback;

import java.util.HashMap;
import java.util.Map;

public class TranslationCallback implements AudioRecognizeCallback, TranslateCallback, TtsCallback {
    private static TranslationCallback instance = null;

    private TranslationCallback() {
    }

    public synchronized static TranslationCallback getInstance() {
        if (null == instance) {
            instance = new TranslationCallback();
        }
        return instance;
    }

    @Override
    public void onRecognizeResult(final String sessionUuid, final String text, final int srcLang, final int vadSeqBegin, final int vadSeqEnd, final int inputType) {
        if (MainLogicStatusManager.getInstance().isSuspended()) {
            Logger.log(" seq is " + vadSeqEnd, "AudioRequestCallBackImpl.java", "onRecognizeResult", 52);
            SegmentInfo segmentInfo = new SegmentInfo();
            segmentInfo.vadSeqBegin = vadSeqBegin;
            segmentInfo.vadSeqEnd = vadSeqEnd;
            segmentInfo.srcText = text;
            segmentInfo.srcLang = srcLang;
            segmentInfo.sessionUUID = sessionUuid;
            TaskMessageSender.getInstance().sendSegment(segmentInfo);

        } else {
            TimeRecorder.getInstance().recordSecondInterval(TimeRecorder.AUDIO_WEBSOCKET_SEND_KEY);
            com.qb.qtranslator.qutil.EventReporter.getInstance().trackSimpleEvent(com.qb.qtranslator.qutil.EventReporter.audioRecognizeSuccess);
            LogicFunctionUtil.sendRecognizeCompleteMsgToUI(text);
        }
    }

    @Override
    public void onSuccess(TranslateEntity translateEntity) {
        if (MainLogicStatusManager.getInstance().isSuspended()) {
            Logger.log("target text is " + translateEntity.getTargetText2() + " in onTextTranslatorResponseMsg",
                    "AudioRequestCallBackImpl.java", "onTextTranslatorResponseMsg", 97);
            TaskMessageSender.getInstance().sendClip(translateEntity);
            return;
        }
        SharedPrefsUtil.getInstance().putBoolean("KEY_SHOW_VOICE_FEATURE_TIPS", false);
        MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_NONE);
        MainActivityUIMgr.getInstance().showTranslatedEntity(translateEntity, false);
        Map<String, String> params = new HashMap<>();
        params.put(EventReporter.paramUseDurationTime, String.valueOf(TimeRecorder.getInstance().getSecondInterval(TimeRecorder.AUDIO_WEBSOCKET_SEND_KEY)));
        params.put(EventReporter.paramUseDurationTime2, String.valueOf(TimeRecorder.getInstance().recordFirstInterval(TimeRecorder.AUDIO_WEBSOCKET_SEND_KEY)));
        params.put(EventReporter.paramCharLength, String.valueOf(translateEntity.getSourceText2().length()));
        EventReporter.getInstance().sendEvent(EventReporter.websocketAudioRecognizeTranslationTime, params);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // A null error is ignored, and while suspended nothing is reported at all.
        if (errorInfo == null) {
            return;
        }
        if(!MainLogicStatusManager.getInstance().isSuspended()) {
            // The item is named by the error's uuid before the exception type changes.
            EditorMessageSender.getInstance().sendItemName(errorInfo.uuid);
            MainLogicStatusManager.getInstance()
                    .setExceptionType(ExceptionType.EXCEPTION_TYPE_TRANSLATOR_RET_NEGATIVE_NUM);
            Map<String, String> props = new HashMap<>();
            props.put(ReportKeys.inputType, String.valueOf(1));
            props.put("errMsg", errorInfo.errorMsg);
            EventReporter.getInstance().sendEvent(ReportKeys.translateServerFail, props);
        }
    }

    @Override
    public void onRecognizeError(String uuid) {
        if (MainLogicStatusManager.getInstance().isSuspended()) {
            return;
        }
        EditorMessageSender.getInstance().sendItemName(uuid);
        MainLogicStatusManager.getInstance().setExceptionType(ExceptionType.EXCEPTION_TYPE_TRANSLATOR_RET_NEGATIVE_NUM);
        Map<String, String> props = new HashMap<>();
        props.put(ReportKeys.inputType, String.valueOf(1));
        EventReporter.getInstance().sendEvent(ReportKeys.translateServerFail, props);
    }


    @Override
    public void onTtsResponse(ResultBlob resultBlob) {
        if (MainLogicStatusManager.getInstance().isSuspended()) {
            Logger.log("get tts info in si ", "AudioRequestCallBackImpl.java", "onTTSResponseMsg", 149);
            TaskMessageSender.getInstance().applyEffect(resultBlob);
            return;
        }
        LogicFunctionUtil.sendTTSCompleteMsgToUI(resultBlob);
        long secondInterval = TimeRecorder.getInstance().recordFirstInterval(TimeRecorder.AUDIO_WEBSOCKET_SEND_KEY);
        Map<String, String> params = new HashMap<>();
        params.put(EventReporter.paramUseDurationTime, String.valueOf(secondInterval));
        EventReporter.getInstance().sendEvent(EventReporter.websocketAudioTtsTime, params);
    }

    @Override
    public void onTtsFailure(ErrorInfo errorInfo) {
        // Only a non-null error with a non-empty message is reported and toasted, whether
        // suspended or not.
        if(errorInfo != null && !errorInfo.errorMsg.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put(ReportKeys.errCode, errorInfo.errorMsg);
            EventReporter.getInstance().sendEvent(ReportKeys.ttsRequestFail, params);
            ToastUtils.getInstance().showToast("语音合成失败：" + errorInfo.errorMsg);
        }
    }
}
