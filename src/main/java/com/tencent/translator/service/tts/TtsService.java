/*
 * Turns a piece of text into spoken audio through one shared instance. start() stores the text,
 * target language and Context from a parameter map, creates the NetworkWorker and AudioPlayer the
 * first time they are needed, and then calls startRequestTts. That method sends a tts request
 * whose result listener passes the returned audio bytes to the player in one call. Player status
 * events reach the registered ITtsCallback through TtsListener, and stop() halts and drops the
 * player so that the next start() builds a new one.
 */
package com.tencent.translator.service.tts;

import android.content.Context;

import drabevia.QB.AppTtsReq;
import drabevia.QB.AppTtsRsp;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.module.network.NetworkWorker;
import com.tencent.translator.module.player.AudioPlayer;
import com.tencent.translator.utils.LogUtil;

import java.util.HashMap;
import java.util.UUID;

public class TtsService {
    private static final String TAG = "TtsService";
    private ITtsCallback mCallback = null;
    private NetworkWorker mNetworker = null;
    private AudioPlayer mPlayer = null;
    private Context mContext;
    private TtsListener mListener = new TtsListener();
    private AppTtsReq mTtsReq = new AppTtsReq();
    private AppTtsRsp mTtsRsp = new AppTtsRsp();

    private String mTtsText = "";
    private String mTargetLanguage = "";

    /**
     * The JVM creates the instance only when getInstance first touches this holder class, and
     * class initialization runs once, so there is a single TtsService.
     */
    static class SingletonHolder {
        private static TtsService instance = new TtsService();

        private SingletonHolder() {
        }
    }

    public static TtsService getInstance() {
        return SingletonHolder.instance;
    }

    private TtsService() {

    }

    class TtsListener implements QbEventListener {

        @Override
        public void onEvent(int event, HashMap params) {
            if (mCallback != null) {
                mCallback.onStatus(event);
            }
        }
    }

    /**
     * Does nothing unless start() has already created mNetworker, and it reads mTargetLanguage and
     * mContext as start() last set them.
     */
    private void startRequestTts(String text) {
        if (mNetworker != null){
            final AppTtsReq ttsReq = new AppTtsReq();
            // Each request gets a fresh random session id.
            String uuid = UUID.randomUUID().toString();
            LogUtil.e(TAG, "uuid = " + uuid);
            ttsReq.setSessionUuid(uuid);
            ttsReq.setText(text);
            ttsReq.setLang(mTargetLanguage);
            ttsReq.setRspAudioType(0x02000000);

            HashMap<String, Object> ttsParam = new HashMap<>();
            ttsParam.put("method_name", "tts");
            ttsParam.put("request_instance", ttsReq);
            ttsParam.put("response_instance", mTtsRsp);
            ttsParam.put("context", mContext);

            LogUtil.e(TAG, "mNetworker before 111");
            mNetworker.setMode(2);
            // The listener is replaced on every request, and only EVENT_RESULT events with a
            // non-null response lead to playback.
            mNetworker.setListener(new QbEventListener() {
                @Override
                public void onEvent(int event, HashMap param) {
                    LogUtil.e(TAG, "event = " + event);
                    if (event == NetworkWorker.EVENT_RESULT){
                        AppTtsRsp ttsRsp = (AppTtsRsp)param.get("result");
                        LogUtil.e(TAG, "ttsRsp = " + ttsRsp);
                        if (ttsRsp == null){ return; }
                        LogUtil.e(TAG, "ttsRsp data = " + ttsRsp.getData().length);
                        // If stop() has cleared mPlayer before the result arrives, the audio is
                        // discarded.
                        if (mPlayer == null) return;
                        final byte[] bytes = ttsRsp.getData();
                        HashMap<String, Object> playerParam = new HashMap<>();
                        playerParam.put("audio_data", bytes);
                        // isEnd is true because the whole clip is handed over in this single call.
                        playerParam.put("isEnd", true);
                        // 播放translate目的地音频
                        mPlayer.play(playerParam);
                    }
                }
            });
            mNetworker.sendEvent(NetworkWorker.EVENT_REQUEST, ttsParam);
        }

    }

    public void setListener(ITtsCallback callback) {
        mCallback = callback;
    }

    /**
     * Expects the keys "text", "language" and "context"; a missing key gives null, and a value of
     * the wrong type throws ClassCastException.
     */
    public void start(HashMap param){
        mTtsText = (String)param.get("text");
        mTargetLanguage = (String)param.get("language");
        mContext = (Context)param.get("context");
        LogUtil.e(TAG, "mTtsText = " + mTtsText + " mTargetLanguage = " + mTargetLanguage);

        // Created once and reused across later start() calls.
        if (mNetworker == null) {
            mNetworker = new NetworkWorker();
            mNetworker.setMode(2);
        }

        if (mNetworker != null) {
            HashMap<String, Object> sessionParam = new HashMap<>();
            sessionParam.put("context", mContext);
        }

        // The player is created and initialized once and wired to mListener so that its status
        // events reach the callback.
        if (mPlayer == null) {
            mPlayer = new AudioPlayer();
            mPlayer.init();
            mPlayer.setListener(mListener);
        }
        startRequestTts(mTtsText);
    }

    /**
     * Sends EVENT_STOP only if the player has an event handler, then clears the field either way.
     */
    public void stop() {

        if (mPlayer != null) {
            if (mPlayer.eventHandler != null) {
                mPlayer.eventHandler.handleEvent(AudioPlayer.EVENT_STOP, null);
            }
            mPlayer = null;
        }
    }

}
