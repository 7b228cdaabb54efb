/*
 * Handles the results of a voice-translation chain and reports each step's duration as an event.
 * Recognized text is shown, its language pair is taken from the stored request or, for two
 * weak-network cache keys, from the editor entity, and a text translation is requested with this
 * singleton as its callback. A finished translation is shown and sent for speech synthesis in the
 * target language, or in the source language when the target is 0. The synthesized audio is handed
 * to the UI, and failures are reported as events, with a recognition failure also cancelling the
 * current session.
 */
package audio;

import app.config.ErrorInfo;
import app.config.ResultBlob;
import app.config.TranslateEntity;
import app.message.EditorMessageSender;
import app.stats.ReportKeys;
import app.ui.TimeRecorder;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import speech.AudioRecognizeCallback;
import status.ActionType;
import errors.ExceptionType;
import translate.TextTranslateRequest;
import translate.TranslateCallback;
import translate2.MainLogicStatusManager;
import tts.TtsCallback;
import tts.TtsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared callback for recognition, text translation and speech synthesis. onRecognizeResult
 * starts the translation, onSuccess starts synthesis, and each step reads the timer the previous
 * step started.
 */
public class SpeechCallback implements AudioRecognizeCallback, TranslateCallback, TtsCallback {
    /**
     * Created lazily by getInstance; every request made here passes this single instance as its
     * callback.
     */
    private static SpeechCallback instance;

    private SpeechCallback() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized SpeechCallback getInstance() {
        if (instance == null) {
            instance = new SpeechCallback();
        }
        return instance;
    }

    /**
     * Clears the tip flag and action type, shows the entity, reports the translation time, then
     * requests speech for the result and starts the timer that onTtsResponse reads.
     */
    @Override
    public void onSuccess(TranslateEntity result) {
        SharedPrefsUtil.getInstance().putBoolean("KEY_SHOW_VOICE_FEATURE_TIPS", false);
        MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_NONE);
        MainActivityUIMgr.getInstance().showTranslatedEntity(result,  false);
        // Reads the timer started at the end of onRecognizeResult and reports it as the text
        // translation duration.
        long t = TimeRecorder.getInstance().recordFirstInterval(TimeRecorder.TEXT_TRANSLATION_WUP_SEND_KEY);
        Map<String, String> map = new HashMap<String, String>();
        map.put(EventReporter.paramUseDurationTime, String.valueOf(t));
        EventReporter.getInstance().sendEvent(EventReporter.wupTextTranslationTime, map);

        // fall back to the source text when no target language is set
        int multilang = result.getTargetLang();
        String tts_text = result.getTargetText2();
        // Example: an entity whose target language is 0 is spoken from getSourceText2 in
        // getSourceLang.
        if (multilang == 0) {
            multilang = result.getSourceLang();
            tts_text = result.getSourceText2();
        }
        TtsRequest.request(tts_text, result.getSourceExtra(), multilang,
                83886080, getInstance());

        // onTtsResponse reads this timer with recordFirstInterval when the synthesized audio
        // arrives.
        TimeRecorder.getInstance().begin(TimeRecorder.TTS_WUP_SEND_KEY);
        TimeRecorder.getInstance().start(TimeRecorder.TTS_WUP_SEND_KEY);

    }

    /**
     * Shows the recognized text, reports recognition time and text length, picks the language pair
     * and requests translation of the text under the same opid.
     */
    @Override
    public void onRecognizeResult(final String opid, final String text, int source, int target, int mline, int fline) {
        LogicFunctionUtil.sendRecognizeCompleteMsgToUI(text);

        long t = TimeRecorder.getInstance().recordFirstInterval(TimeRecorder.AUDIO_WUP_SEND_KEY);
        Map<String, String> map = new HashMap<String, String>();
        map.put(EventReporter.paramUseDurationTime, String.valueOf(t));
        map.put(EventReporter.paramCharLength, String.valueOf(text.length()));
        EventReporter.getInstance().sendEvent(EventReporter.wupAudioRecognizeTime, map);
        EventReporter.getInstance().trackSimpleEvent(EventReporter.audioRecordWupRecognizeSuccess);

        // Defaults to the current left and right languages; a request stored under opid overrides
        // them, and failing that an editor entity does, but only when its cache key is one of the
        // two weak-network types.
        int sourceLang = MainLogicStatusManager.getInstance().getLeftLangType();
        int targetLang = MainLogicStatusManager.getInstance().getRightLangType();

        TranslateEntity entity = MainLogicStatusManager.getInstance().findRequest(opid);
        if (entity != null) {
            sourceLang = entity.getSourceLang();
            targetLang = entity.getTargetLang();
        } else {
            TranslateEntity entityFromEditor = MainActivityUIMgr.getInstance().findEntity(opid);
            // getCacheKey must not return null here, since equals is called on its result.
            if (entityFromEditor != null &&
                    (entityFromEditor.getCacheKey().equals("weakNetAudioEntityType")
                            || entityFromEditor.getCacheKey().equals("weakNetTextEntityType"))) {
                sourceLang = entityFromEditor.getSourceLang();
                targetLang = entityFromEditor.getTargetLang();
            }
        }
        TextTranslateRequest.translate(text, opid, "",
                sourceLang, targetLang, true, getInstance());

        // onSuccess reads this timer when the translation arrives.
        TimeRecorder.getInstance().begin(TimeRecorder.TEXT_TRANSLATION_WUP_SEND_KEY);
        TimeRecorder.getInstance().start(TimeRecorder.TEXT_TRANSLATION_WUP_SEND_KEY);
    }

    /**
     * Notifies the editor with opid, shows the server-failure toast, cancels the current session
     * and reports a failure with input type 1.
     */
    @Override
    public void onRecognizeError(String opid) {
        EditorMessageSender.getInstance().sendItemName(opid);
        ToastUtils.getInstance().showToastRes(R.string.translate_server_fail);
        MainLogicStatusManager.getInstance().cancelCurrentTranslateSession();
        Map<String, String> map = new HashMap<String, String>();
        map.put(ReportKeys.inputType, String.valueOf(1));
        EventReporter.getInstance().sendEvent(ReportKeys.translateServerFail, map);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // A null error is ignored.
        if (errorInfo == null) {
            return;
        }
        // While the status manager is suspended, errors are dropped without a report.
        if (!MainLogicStatusManager.getInstance().isSuspended()) {
            //远端反馈错误状态
            EditorMessageSender.getInstance().sendItemName(errorInfo.uuid);
            MainLogicStatusManager.getInstance().setExceptionType(ExceptionType.EXCEPTION_TYPE_TRANSLATOR_RET_NEGATIVE_NUM);
            Map<String, String> map = new HashMap<String, String>();
            map.put(ReportKeys.inputType, String.valueOf(1));
            map.put("errMsg", errorInfo.errorMsg);
            EventReporter.getInstance().sendEvent(ReportKeys.translateServerFail, map);
        }
    }

    /**
     * Hands the synthesized audio to the UI and reports the time since onSuccess started the
     * synthesis timer.
     */
    @Override
    public void onTtsResponse(ResultBlob listenAndPlayBlob) {
        LogicFunctionUtil.sendTTSCompleteMsgToUI(listenAndPlayBlob);

        long t = TimeRecorder.getInstance().recordFirstInterval(TimeRecorder.TTS_WUP_SEND_KEY);
        Map<String, String> map = new HashMap<String, String>();
        map.put(EventReporter.paramUseDurationTime, String.valueOf(t));
        EventReporter.getInstance().sendEvent(EventReporter.wupTtsTime, map);
    }

    @Override
    public void onTtsFailure(ErrorInfo errorInfo) {
        // Failures with null info or an empty message are ignored; errorMsg itself must not be
        // null here.
        if (errorInfo != null && !errorInfo.errorMsg.isEmpty()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(ReportKeys.errCode, errorInfo.errorMsg);
            EventReporter.getInstance().sendEvent(ReportKeys.ttsRequestFail, map);

            ToastUtils.getInstance().showToast("语音合成失败：" + errorInfo.errorMsg);
        }
    }
}
