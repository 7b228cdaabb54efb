/*
 * Bridges recorded PCM audio to a websocket speech translation service and turns its replies into
 * one JSON list for an ISiCallback. start opens a session. sendRecordData then runs each chunk
 * through the voice activity detector, Speex-encodes it and sends it as a combined recognition and
 * translation request. stop, or a language switch, closes the session with an end package. Replies
 * arrive through onEvent, and each change resends the whole merged list under the key list.
 */
package com.tencent.translator.service.interpretation;

import android.content.Context;
import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.qq.wx.voice.vad.VoiceActivityDetector;
import drabevia.QB.AppSpeech2SpeechReq;
import drabevia.QB.AppSpeechRecognizeReq;
import drabevia.QB.AppSpeechRecognizeRsp;
import drabevia.QB.AppTextTranslateReq;
import drabevia.QB.AppTextTranslateRsp;
import drabevia.QB.WSPackageRsp;
import com.tencent.translator.config.VadConfig;
import com.tencent.translator.jni.Speex;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.module.network.NetworkWorker;
import com.tencent.translator.module.network.ModuleManager;
import com.tencent.translator.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同声传译中间层处理类
 */
public class SiFragmentImp implements QbEventListener {
    public static final String AUDIO_RECOGNIZE_RSP_NAME = "QB.AppSpeechRecognizeRsp";
    public static final String TEXT_TRANSLATION_RSP_NAME = "QB.AppTextTranslateRsp";
    private static final String TAG = "SiFragmentImpLog";
    private ISiCallback mCallback;
    //默认源语言为中文
    private String srcLangName = "zh";
    private String targetLangName = "en";
    private int seq = 0;
    private int voicePos;
    //speex 音频格式
    private int audioFormat = 16779154;
    //语音流uuid
    private String currentAudioSessionUUID = "";
    //网络交互
    private NetworkWorker mNetWorker = null;
    // speex
    private Speex mSpeex = null;
    private Context mContext;

    /**
     * Current and previous detector states; both start at 3, so the first chunk after construction
     * cannot count as the end of speech.
     */
    private int curr_state = 3;
    private int pre_state = 3;

    //key ==> sessionUUID + "_" + vadSeq
    private LinkedHashMap<String, JSONObject> recognizeMap = new LinkedHashMap<>();
    private ArrayList<JSONObject> translateResult = new ArrayList<>();
    /**
     * Latest list delivered to the callback, rebuilt from recognizeMap on every recognition
     * result; it holds the same JSONObject instances, so translations written into it also stay in
     * the map entries.
     */
    private JSONArray jsonArray = new JSONArray();
    private VoiceActivityDetector mEvad = null;
    private JSONArray translateJsonArray = new JSONArray();


    /**
     * Opens the Speex encoder and puts the network worker in websocket mode with this object as
     * its listener. The context is sent to the worker in an EVENT_REQUEST before ModuleManager is
     * initialised.
     */
    public SiFragmentImp(Context context) {
        mSpeex = new Speex();
        mSpeex.open(7);
        mNetWorker = new NetworkWorker();
        mNetWorker.setMode(NetworkWorker.MODE_WEBSOCKET);
        mNetWorker.setListener(this);

        //初始化网络模块
        HashMap netParams = new HashMap();
        netParams.put("context", context);
        mNetWorker.sendEvent(NetworkWorker.EVENT_REQUEST, netParams);


        mContext = context;


        ModuleManager.getInstance().init(context);


    }

    /**
     * Starts a new session for the given language pair: sequence numbering restarts at zero, and a
     * fresh UUID with its dashes removed, 32 hex characters, identifies the session in later
     * requests.
     */
    private void initPrefix(String source, String target) {
        srcLangName = source;
        targetLangName = target;

        seq = 0;
        voicePos = 1;
        //新一轮音频流的sessionUUID
        currentAudioSessionUUID = UUID.randomUUID().toString().replaceAll("-", "");
    }

    private boolean initVAD() {
        mEvad = new VoiceActivityDetector();
        mEvad.handle = mEvad.engine.Init(VadConfig.sampleRate, VadConfig.frameLength, VadConfig.threshold,
                VadConfig.silenceFrames, VadConfig.speechFrames);
        return mEvad.handle != 0L;
    }

    private void releaseVAD() {
        if (mEvad != null) {
            if (mEvad.handle != 0L) {
                mEvad.engine.Release(mEvad.handle);
            }
            mEvad = null;
        }
    }

    /**
     * Handles network replies. A missing map or result ends processing silently, and only the two
     * response type names above are parsed, compared without regard to case.
     */
    @Override
    public void onEvent(int eventType, HashMap map) {


        if (map == null)
            return;

        WSPackageRsp rsp = (WSPackageRsp) map.get("result");

        if (rsp == null) {
            return;
        }


        String typeName = rsp.getData().getTypeName();

        if (typeName.equalsIgnoreCase(AUDIO_RECOGNIZE_RSP_NAME)) {

            JceInputStream inputStream = new JceInputStream(rsp.getData().getData());
            inputStream.setServerEncoding("UTF-8");

            AppSpeechRecognizeRsp recognizeRsp = new AppSpeechRecognizeRsp();
            recognizeRsp.readFrom(inputStream);

            String recognizeText = recognizeRsp.getText();

            String sessionUUID = recognizeRsp.sessionUuid;

            int vadSeq = recognizeRsp.vadSeq;

            int status = recognizeRsp.recognizeStatus;

            LogUtil.e("SiFragmentImpLogaaa", " rsp === " + recognizeRsp.toString());


            if (!TextUtils.isEmpty(recognizeText)) {

                String key = sessionUUID + "_" + vadSeq;

                LogUtil.e("SiFragmentImpLogaaa", "status = " + status + " ;sessionUUID = " + sessionUUID + " seq = " + recognizeRsp.seq + " vad seq = " + vadSeq + " ;text =" + recognizeText);

                //等待翻译结果返回后，组装要返回给调用方的Json字符串
                JSONObject tempJson = recognizeMap.get(key);
                // Reusing the object for a repeated key keeps its position in the LinkedHashMap
                // and any targetText already attached, while source, target and sourceText are
                // overwritten. The target is zh for any language other than zh.
                if (tempJson == null) {
                    tempJson = new JSONObject();
                }

                try {
                    tempJson.put("source", recognizeRsp.lang);
                    tempJson.put("target", "zh".equals(recognizeRsp.lang) ? "en" : "zh");
                    tempJson.put("sourceText", recognizeText);
                } catch (Exception e) {
                }

                LogUtil.e("jjjj", "==== map key === " + key);
                //根据seq编号来规避顺序问题
                recognizeMap.put(key, tempJson);

                // The whole list is rebuilt and sent on every non-empty result, so the callback
                // gets all sentences of this instance in first-seen order.
                jsonArray = new JSONArray();
                for (Map.Entry<String, JSONObject> entry : recognizeMap.entrySet()) {
                    JSONObject result = entry.getValue();
                    jsonArray.put(result);
                }


                if (mCallback != null) {
                    HashMap cbMap = new HashMap();
                    cbMap.put("list", jsonArray.toString());
                    mCallback.onResult(cbMap);
                }
            }

        } else if (typeName.equalsIgnoreCase(TEXT_TRANSLATION_RSP_NAME)) {

            JceInputStream inputStream = new JceInputStream(rsp.getData().getData());
            inputStream.setServerEncoding("UTF-8");

            AppTextTranslateRsp textRsp = new AppTextTranslateRsp();
            textRsp.readFrom(inputStream);

            String targetText = textRsp.getTargetText();
            String sourceText = textRsp.getSourceText();

            LogUtil.e("SiFragmentImpLogaaa", "文本翻译结果返回raw: seq = " + textRsp.seq + " source text = " + sourceText + " target text : " + targetText + "==== rsp = " + textRsp.toString());
            if (!TextUtils.isEmpty(targetText)) {
                LogUtil.e("SiFragmentImpLogaaa", "文本翻译结果返回: seq = " + textRsp.seq + " source text = " + sourceText + " target text : " + targetText);
                synchronized (jsonArray) {

                    try {

                        // Matching is by exact source text, so one reply updates every entry with
                        // equal sourceText. For example, two entries that both read ok both get
                        // the same translation.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // An entry without sourceText throws here; the exception is swallowed,
                            // and the callback for this reply is skipped.
                            String tempText = jsonObject.getString("sourceText");

                            //这里不是最优解，更优的办法应该是传一个requestId
                            if (sourceText.equals(tempText) && !TextUtils.isEmpty(targetText)) {
                                jsonObject.put("targetText", targetText);
                            }
                        }


                        if (mCallback != null) {
                            HashMap cbMap = new HashMap();
                            cbMap.put("list", jsonArray.toString());
                            mCallback.onResult(cbMap);
                            LogUtil.e(TAG, "==== trans result ===" + jsonArray.toString());
                        }
                    } catch (Exception e) {

                    }
                }


            }
        }
    }


    /**
     * Builds one AppSpeech2SpeechReq that carries the recognition request and a translation
     * request sharing the current session UUID and language pair. The worker receives it as
     * EVENT_SEND along with its class name.
     */
    public void sendAudioData(byte[] data, int vadSeq, int positionBits,
                              boolean isVadPackage, boolean isEndPackage) {

        //audioReq
        AppSpeechRecognizeReq req = new AppSpeechRecognizeReq();
        req.setSessionUuid(currentAudioSessionUUID);

        AppSpeech2SpeechReq appSpeech2SpeechReq = new AppSpeech2SpeechReq();
        appSpeech2SpeechReq.setSessionUuid(currentAudioSessionUUID);
        //format
        req.setAudioFormat(audioFormat);
        //data
        req.setData(data);
        //source
        req.setLang(srcLangName);
        //mode
        req.setMode("vad");
        //positionBits
        if (isEndPackage) {
            // Position bits are chosen in priority order: an end package sends 4, otherwise
            // sequence 0 sends 1, otherwise the caller's value. sendRecordData passes 2, so its
            // first chunk after a language switch resets seq goes out as 1.
            req.setPosBits((byte) 4);
        } else if (vadSeq == 0) {
            req.setPosBits((byte) 1);
        } else {
            req.setPosBits((byte) positionBits);
        }


        LogUtil.e("SiFragmentImpLogbbb", "seq = " + vadSeq + " ;voicePos = " + req.posBits + " isVad = " + isVadPackage + " audioLength = " + data.length);

        req.setSeq(vadSeq);
        //voiceActivity
        if (isVadPackage) {
            // Voice activity is 1 for the chunk where sendRecordData saw speech end, and for the
            // empty start and end packages.
            req.setVoiceActivity(1);
        } else {
            req.setVoiceActivity(0);
        }

        AppTextTranslateReq appTextTranslateReq = new AppTextTranslateReq();
        appTextTranslateReq.setSessionUuid(currentAudioSessionUUID);
        appTextTranslateReq.setSource(srcLangName);
        appTextTranslateReq.setTarget(targetLangName);

        appSpeech2SpeechReq.setSpeechReq(req);
        appSpeech2SpeechReq.setTranslateReq(appTextTranslateReq);


        HashMap params = new HashMap();
        params.put("class_name", "QB.AppSpeech2SpeechReq");
        params.put("request_instance", appSpeech2SpeechReq);

        mNetWorker.sendEvent(NetworkWorker.EVENT_SEND, params);
    }


    /**
     * Requires start to have run, since the detector created there classifies every chunk. The
     * Speex buffer is one eighth of the input: a 640-byte chunk gets 80 bytes, and only the len
     * bytes the encoder reports are sent.
     */
    public void sendRecordData(final byte[] data) {

        LogUtil.e("SiFragmentImpLogbbb", "raw audio length = " + data.length);


        curr_state = mEvad.detect(data, data.length);              //判断音频数据是否包含人声
        boolean isWaveEnd = (curr_state == 3 && pre_state == 2);            //是否为从人声转为静音的一帧

        pre_state = curr_state;

        int originalLen = data.length;
        byte[] cbits = new byte[originalLen / 8];
        int len = mSpeex.encodeBuffer(data, cbits);

        byte[] out = new byte[len];
        System.arraycopy(cbits, 0, out, 0, len);

        sendAudioData(out, seq, 2, isWaveEnd, false);

        seq++;

    }


    public void setCallback(ISiCallback callback) {
        this.mCallback = callback;
    }


    /**
     * Closes the current session with an empty end package at the current sequence, then opens a
     * new English-to-Chinese session. The order matters, because initPrefix replaces the UUID the
     * end package must carry.
     */
    public void setEnInput() {
        sendAudioData(new byte[0], seq, 4, true, true);
        initPrefix("en", "zh");
    }

    public void setZhInput() {
        sendAudioData(new byte[0], seq, 4, true, true);
        initPrefix("zh", "en");
    }


    //开始同传
    public void start() {
        // Initialises the detector and opens a session with a new UUID, sending an empty package
        // at sequence 0 so recorded chunks start at 1. The language pair set earlier stays in use.
        initVAD();
        ModuleManager.getInstance().init(mContext);
        seq = 0;
        currentAudioSessionUUID = UUID.randomUUID().toString().replaceAll("-", "");
        sendAudioData(new byte[0], seq, 1, true, false);
        seq++;
    }


    //停止同传
    public void stop() {
        // Releases the detector, sends the end package for the current session, then releases
        // Speex, so this instance cannot encode again.
        releaseVAD();
        sendAudioData(new byte[0], seq, 4, true, true);
        mSpeex.release();
    }

}
