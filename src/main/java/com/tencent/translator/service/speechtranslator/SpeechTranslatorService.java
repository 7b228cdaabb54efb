/*
 * Runs a streaming speech translation session: audio chunks from the recorder are wrapped into
 * combined recognition-plus-translation requests and pushed through a network worker, and the
 * decoded replies reach the registered callback as source and target text. One process-wide
 * instance holds the session state that start must set up before recorder events arrive: session
 * id, languages, sequence counter and the reused request objects. The inner listener is attached
 * to the recorder, the network worker and the player, so one switch routes audio, end-of-recording
 * and result events. A separate TTS path swaps the worker's listener to play synthesized audio.
 */
package com.tencent.translator.service.speechtranslator;

import android.content.Context;

import com.qq.taf.jce.JceInputStream;
import drabevia.QB.AbstractType;
import drabevia.QB.AppDictEntry;
import drabevia.QB.AppDictGrammarBlock;
import drabevia.QB.AppExtDictEntries;
import drabevia.QB.AppSpeech2SpeechReq;
import drabevia.QB.AppSpeechRecognizeReq;
import drabevia.QB.AppSpeechRecognizeRsp;
import drabevia.QB.AppTextTranslateReq;
import drabevia.QB.AppTextTranslateRsp;
import drabevia.QB.AppTtsReq;
import drabevia.QB.AppTtsRsp;
import drabevia.QB.WSPackageRsp;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.module.network.NetworkWorker;
import com.tencent.translator.module.network.ModuleManager;
import com.tencent.translator.module.player.AudioPlayer;
import com.tencent.translator.module.recorder.AudioRecorder;
import com.tencent.translator.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 同传服务
 */

public class SpeechTranslatorService {

    /**
     * parseResult compares the type name of each incoming package against these names, ignoring
     * case, to choose the decoder.
     */
    public static final String AUDIO_RECOGNIZE_RSP_NAME = "QB.AppSpeechRecognizeRsp";
    private static final String TAG = "SpeechTranslatorService";
    public static final String TEXT_TRANSLATION_RSP_NAME = "QB.AppTextTranslateRsp";
    public static final String TTS_RSP_NAME = "QB.AppTtsRsp";
    private Context mContext;
    private String mSourceLanguage = "";
    private String mTargetLanguage = "";
    /**
     * Recorder, worker and player are created lazily by start and kept across sessions; only the
     * recorder is rebuilt, and only when the record type changes.
     */
    private AudioRecorder mRecorder = null;
    private NetworkWorker mNetworker = null;
    private AudioPlayer mPlayer = null;
    private String mLanguage = "zh";
    /**
     * start regenerates this id, and every speech and translate request in the session carries it.
     */
    private String mSessionId = "";
    private boolean mIsWorking = false;
    /**
     * start resets the counter to 0 and startDecode pre-increments it, so the first chunk of a
     * session goes out as 1.
     */
    private int mSequence = -1;

    /**
     * Both request objects are reused for every chunk, and startDecode overwrites each field it
     * uses before every send.
     */
    private AppSpeech2SpeechReq mRequest = new AppSpeech2SpeechReq();
    private AppSpeechRecognizeReq mSpeechReq = new AppSpeechRecognizeReq();
    private SpeechTranslatorListener mListener = new SpeechTranslatorListener();
    private static final String WEBSOCKET_SPEECH_2_SPEECH_CLASS_NAME = "QB.AppSpeech2SpeechReq";
    private ISpeechTranslatorCallback mCallback = null;
    /**
     * parseResult sets this together with mTtsText when a dictionary-style translation arrives;
     * start clears both.
     */
    private boolean mApplyTtsAgain = false;
    private String mTtsText = "";
    /**
     * The same response object is passed as response_instance in every TTS request.
     */
    private AppTtsRsp mTtsRsp = new AppTtsRsp();

    /**
     * start sets the recorder mode to 1 or 2 when asked and to 0 otherwise; a change from the
     * previous value forces a new AudioRecorder.
     */
    private int recordType = 0;

    /**
     * Audio chunks and the end-of-recording event lead to startDecode, network results go to
     * parseResult, and any other id is ignored.
     */
    class SpeechTranslatorListener implements QbEventListener {

        @Override
        public void onEvent(int eventId, HashMap map) {

            // The flag stays false unless the end-of-recording event sets it, and it decides
            // whether startDecode sends the empty closing chunk.
            boolean lastPackage = false;

            switch (eventId) {
                case 1103: {
                    lastPackage = false;

                    byte[] data = (byte[]) map.get("data");
                    // This is an unboxing cast, so the map must hold an Integer under volume or
                    // the cast throws before the chunk is sent.
                    int volume = (int) map.get("volume");
                    if (mCallback != null) {
                        HashMap retMap = new HashMap();
                        retMap.put("volume", volume);
                        retMap.put("data", data);
                        mCallback.onAudioUpdated(retMap);
                    }
                }
                break;
                // No audio is read from the map here; startDecode sends an empty payload marked as
                // final.
                case 1102: {
                    lastPackage = true;

                }
                break;
                // This case returns rather than breaks, so results never reach startDecode.
                case NetworkWorker.EVENT_RESULT://收到语音识别和文本翻译的结果
                    parseResult(map);
                    return;
                default:
                    return;
            }
            // Only the two recorder events get this far, because every other id has already
            // returned.
            startDecode(map, lastPackage);
        }
    }

    /**
     * In this holder idiom the JVM builds the instance on first access to this class, on the first
     * getInstance call, and class initialisation runs only once.
     */
    static class SingletonHolder {
        private static SpeechTranslatorService instance = new SpeechTranslatorService();

        private SingletonHolder() {
        }
    }

    private SpeechTranslatorService() {
    }

    /**
     * 获取实例
     */
    public static SpeechTranslatorService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 开始发数据给后台
     */
    private void startDecode(HashMap map, boolean isLast) {

        // Because of the pre-increment, three audio chunks followed by the end event go out as
        // sequences 1, 2, 3 and 4.
        mSequence++;
        // Position bits are 1 for the chunk with sequence 1, 2 for any later audio chunk and 4 for
        // the empty closing chunk. For example, sequence 5 with audio gives 2, and the end event
        // gives 4 whatever the sequence.
        int outputPosbits = 2;
        byte[] data = null;
        if (isLast) {
            data = new byte[0];
            outputPosbits = 4;
        } else {
            data = (byte[]) map.get("data");
            if (mSequence == 1) {
                outputPosbits = 1;
            } else {
                outputPosbits = 2;
            }
        }

        // The session id is set on the outer request, the recognition part and the translate part
        // alike.
        mRequest.setSessionUuid(mSessionId);
        mSpeechReq.setSessionUuid(mSessionId);
        mSpeechReq.setAudioFormat(146);
        mSpeechReq.setData(data);
        mSpeechReq.setLang(mSourceLanguage);
        mSpeechReq.setPosBits((byte) outputPosbits);
        mSpeechReq.setSeq(mSequence);

        mRequest.setSpeechReq(mSpeechReq);

        // A new translate part is built per chunk and carries only the session id and the language
        // pair.
        AppTextTranslateReq textTransReq = new AppTextTranslateReq();
        textTransReq.setSessionUuid(mSessionId);
        textTransReq.setSource(mSourceLanguage);
        textTransReq.setTarget(mTargetLanguage);
        mRequest.setTranslateReq(textTransReq);


        HashMap sendMap = new HashMap();
        sendMap.put("class_name", WEBSOCKET_SPEECH_2_SPEECH_CLASS_NAME);
        sendMap.put("request_instance", mRequest);
        // The request is sent as a class-name plus instance pair. mNetworker is created only by
        // start, so calling this before start throws NullPointerException.
        mNetworker.sendEvent(NetworkWorker.EVENT_SEND, sendMap);
    }

    /**
     * 处理文本翻译和语言识别数据
     */
    private void parseResult(HashMap map) {
        // The result entry must be a WSPackageRsp whose payload holds a type name plus serialized
        // JCE bytes.
        WSPackageRsp data = (WSPackageRsp) map.get("result");
        String packname = data.getData().getTypeName();
        LogUtil.e(TAG, "typeName = " + packname);
        if (packname.equalsIgnoreCase(AUDIO_RECOGNIZE_RSP_NAME)) {//语音识别结果
            // The payload is read with UTF-8 as the string encoding before its fields are decoded.
            JceInputStream jce_sourceCode = new JceInputStream(data.getData().getData());
            jce_sourceCode.setServerEncoding("UTF-8");
            AppSpeechRecognizeRsp appAudioRecognizeRsp = new AppSpeechRecognizeRsp();
            appAudioRecognizeRsp.readFrom(jce_sourceCode);

            String source_text = appAudioRecognizeRsp.getText();
            LogUtil.e(TAG, "解析语音识别数据完成 text = " + source_text + "== code : " + appAudioRecognizeRsp.errCode + " msg : " + appAudioRecognizeRsp.errMsg);

            if (mCallback != null) {
                // Recognition text is forwarded as source text even when errCode is set; the error
                // only appears in the log.
                mCallback.onSourceResult(source_text);
            }

        } else if (packname.equalsIgnoreCase(TEXT_TRANSLATION_RSP_NAME)) {//文本翻译结果
            JceInputStream jce_sourceCode = new JceInputStream(data.getData().getData());
            jce_sourceCode.setServerEncoding("UTF-8");
            AppTextTranslateRsp appTextTranslateRsp = new AppTextTranslateRsp();
            appTextTranslateRsp.readFrom(jce_sourceCode);

            // Only typeBits 1 (plain target text) and 2 (dictionary extraction) produce callbacks.
            // Any other value leaves target_text empty and reports nothing.
            int typeBits = appTextTranslateRsp.getTypeBits();
            String target_text = "";
            if (typeBits == 0x1) {
                target_text = appTextTranslateRsp.getTargetText();
            } else if (typeBits == 0x2) {
                // Dictionary results build the target text from the ext entries and also store it
                // as pending TTS text.
                target_text = getResultFromAppTextTranslateRsp(appTextTranslateRsp);
                mApplyTtsAgain = true;
                mTtsText = target_text;
            }
            String source_text = appTextTranslateRsp.getSourceText();

            if (mCallback != null && (typeBits == 0x1 || typeBits == 0x2)) {
                LogUtil.e(TAG, "解析文本翻译数据完成 " + "sourceText = " + source_text + " targetText = " + target_text + " ===" + typeBits);
                mCallback.onSourceResult(source_text);
                mCallback.onTargetResult(target_text);
            }

        } else if (packname.equalsIgnoreCase(TTS_RSP_NAME)) {//tts结果
        }
    }

    /**
     * 发送tts请求
     */
    private void startRequestTts(String text) {
        // The method does nothing when start has not created the worker yet.
        if (mNetworker != null) {
            AppTtsReq req_tts = new AppTtsReq();
            // Each TTS call gets its own random session id, separate from the streaming session
            // id.
            String uuid = UUID.randomUUID().toString();
            LogUtil.e(TAG, "uuid = " + uuid);
            req_tts.setSessionUuid(uuid);
            req_tts.setText(text);
            req_tts.setLang(mTargetLanguage);
            req_tts.setRspAudioType(33554432);
            HashMap ttsMap = new HashMap();
            ttsMap.put("method_name", "tts");
            ttsMap.put("request_instance", req_tts);
            ttsMap.put("response_instance", mTtsRsp);
            // This switches the shared worker out of websocket mode and replaces its listener, so
            // later results bypass parseResult. start reattaches mListener but sets websocket mode
            // only when it creates the worker.
            mNetworker.setMode(2);


            mNetworker.setListener(new QbEventListener() {
                @Override
                public void onEvent(int eventId, HashMap map) {
                    if (eventId == NetworkWorker.EVENT_RESULT) {
                        AppTtsRsp rsp = (AppTtsRsp) map.get("result");
                        if (rsp == null) {
                            return;
                        }
                        if (mPlayer != null) {
                            byte[] audioData = rsp.getData();
                            HashMap playMap = new HashMap();
                            playMap.put("audio_data", audioData);
                            // Each TTS response is played as one complete clip marked as the end.
                            playMap.put("isEnd", true);
                            mPlayer.play(playMap);
                        }
                    }
                }
            });

            mNetworker.sendEvent(NetworkWorker.EVENT_REQUEST, ttsMap);
        }
    }

    /*
     *  提取结果字符串
     **/
    public String getResultFromAppTextTranslateRsp(AppTextTranslateRsp rsp) {
        StringBuilder sb = new StringBuilder();
        if (rsp == null) {
            return null;
        }
        if ((rsp.getTypeBits() & 0x02) == 0) {
            return null;
        }
        final int len = Math.min(4,
                rsp.getExtResults().size());

        for (int i = 0; i < len; i++) {
            AbstractType result = rsp.getExtResults().get(i);
            if (result.getTypeName().equals("QB.AppExtDictEntries")) {
                final JceInputStream jceIs = new JceInputStream(result.getData());
                jceIs.setServerEncoding("UTF-8");
                AppExtDictEntries dictExtQuery = new AppExtDictEntries();
                dictExtQuery.readFrom(jceIs);
                dictExtQuery.getDetailId();
                ArrayList<AppDictEntry> list = dictExtQuery.getDictEntries();
                if (list != null) {
                    // Only the first dictionary entry of each ext result is used.
                    int length = Math.min(1, list.size());
                    for (int j = 0; j < length; ++j) {
                        AppDictEntry ade = list.get(j);
                        if (null != ade) {
                            // 如果是target语言为中文就取目标字符串的第一个
                            if ("zh".equals(rsp
                                    .getTarget())) {
                                ArrayList<AppDictGrammarBlock> dictBlockList = ade
                                        .getGrambs();
                                if (dictBlockList != null) {
                                    int size = Math.min(1,
                                            dictBlockList.size());
                                    for (int k = 0; k < size; k++) {
                                        String target = dictBlockList.get(k).targetText;
                                        // If targetText is null, StringBuilder appends the literal
                                        // text null.
                                        sb.append(target);
                                    }
                                }
                            } else {   // 外语直接取源词条
                                String sourceText = ade.getSourceText();
                                sb.append(sourceText);
                            }
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * 设置回调
     */
    public void setListener(ISpeechTranslatorCallback listener) {
        // start does not require a callback, but while it is null all results and audio updates
        // are dropped.
        mCallback = listener;
    }

    /**
     * 开启服务
     *
     * @param params ：源语言，目标语言
     */
    public void start(HashMap params) {
        // Each start begins a new session id and resets the sequence and the pending TTS state, so
        // chunk numbering restarts at 1.
        mSessionId = UUID.randomUUID().toString();
        mIsWorking = true;
        mSourceLanguage = (String) params.get("source_language");
        mTargetLanguage = (String) params.get("target_language");

        // This context is used both for ModuleManager init and for the worker's connect request.
        mContext = (Context) params.get("context");

        mSequence = 0;
        mApplyTtsAgain = false;
        mTtsText = "";

        ModuleManager.getInstance().init(mContext);

        int previousType = recordType;
        int startType = 0;
        if (params.containsKey("type")) {
            startType = (int) params.get("type");
        }
        switch (startType) {
            case 1:
                recordType = 1;
                break;
            case 2:
                recordType = 2;
                break;
            default:
                recordType = 0;
                break;
        }
        // The recorder is reused across sessions unless its type changed.
        if (mRecorder == null || previousType != recordType) {
            mRecorder = new AudioRecorder(recordType);
        }
        mRecorder.setListener(mListener);

        if (mRecorder != null) {
            // The listener is attached before the command is sent, so events raised by the command
            // reach mListener.
            mRecorder.sendCommand(1001);
        }

        //初始化网络
        if (mNetworker == null) {
            mNetworker = new NetworkWorker();
            // Websocket mode is set only when the worker is first created.
            mNetworker.setMode(NetworkWorker.MODE_WEBSOCKET);
        }
        // The listener is reattached on every start, which also restores it after a TTS request
        // replaced it.
        mNetworker.setListener(mListener);
        if (mNetworker != null) {
            HashMap map = new HashMap();
            map.put("context", mContext);
            // An EVENT_REQUEST carrying only the context goes to the worker before any chunk is
            // sent.
            mNetworker.sendEvent(NetworkWorker.EVENT_REQUEST, map);
        }

        //初始化播放器
        if (mPlayer == null) {
            // The player is created and initialised once and kept for later sessions.
            mPlayer = new AudioPlayer();
            mPlayer.init();
            mPlayer.setListener(mListener);
        }
    }

    /**
     * 结束服务
     */
    public void stop() {
        // Only the recorder is signalled. The worker, player, session id and mIsWorking stay as
        // they are, and the empty closing chunk goes out only if the recorder later raises its end
        // event.
        if (mRecorder != null) {
            mRecorder.sendCommand(1002);
        }
    }
}
