/*
 * Builds the request packets for one evaluation session and turns the response into callback maps.
 * Each sendDataToNetwork call wraps one audio chunk in an AppSpeechEvaluateReqV2 carrying the
 * text, language, session id, sequence number and position, and hands it to the NetworkWorker as
 * an EVENT_SEND with method and class names. parseEvaluateResult expects the response object
 * itself under "result" and reports either the score, audio URL, JSON form of the response and
 * session id, or an error code and message, to the callback.
 */
package com.tencent.translator.service.evaluator.proxy;

import drabevia.QB.AppSpeechEvaluateReqV2;
import drabevia.QB.AppSpeechEvaluateRspV2;
import com.tencent.translator.module.network.NetworkWorker;
import com.tencent.translator.service.evaluator.IEvaluatorCallback;

import java.util.HashMap;
import java.util.UUID;

public class SpeechEvaluateHttpProxyImp implements EvaluateProxyInterface{
	private static final String TAG = "EvaluateHttpProxyImp";

	private static final String WEBSOCKET_SPEECH_EVALUATE_V2_CLASS_NAME = "QB.AppSpeechEvaluateReqV2";

	private String mEvaluateText; // 需要评测的文本
	private String mType = "sentence_follow";
	private String mPrefer = "self"; // 暂传self
	private String mLanguage; // 语言
	private int mVoicePos = 0; // 语音位置
	private int mSequence; // 语音段序号
	private String mSessionId; // 每次评测的唯一uuid
	private int mAudioFormat;
	private NetworkWorker mNetworkProxy; // 上层发送接口的代理
	private IEvaluatorCallback mCallback; // 上层返回接口的代理

	private String sessionIdPrefix = "androidEdu_";

	public SpeechEvaluateHttpProxyImp(String evaluateText, String language, NetworkWorker networkProxy,
			IEvaluatorCallback callback) {

		mEvaluateText = evaluateText;
		mLanguage = language;
		mNetworkProxy = networkProxy;
		mCallback = callback;
		// The UUID with hyphens removed is 32 hex characters, so the id is the prefix followed by
		// those 32 characters.
		mSessionId = sessionIdPrefix + UUID.randomUUID().toString().replaceAll("-", "");
		// Starting at -1 makes the first request built carry sequence 0.
		mSequence = -1;
		mAudioFormat = 16779154;
	}

	/**
	 * 构造评测请求
	 * 
	 * @param audio 音频数据
	 * @param isLast 是否最后一包
	 * @return 评测请求
	 */
	private AppSpeechEvaluateReqV2 constructRequest(byte audio[], boolean isLast) {
		AppSpeechEvaluateReqV2 ret = new AppSpeechEvaluateReqV2();
		mSequence = mSequence + 1;

		byte[] mAudio = audio;
		// A null chunk becomes an empty array, so audioLength is 0 instead of failing on length.
		if (mAudio == null) {
			mAudio = new byte[0];
		}

		// sequence pos
		if (isLast) {
			mVoicePos = E_SPEECH_POSITION.E_POS_END.value;
		} else {
			if (mSequence == 0) {
				mVoicePos = E_SPEECH_POSITION.E_POS_BEGIN.value;
			} else {
				mVoicePos = E_SPEECH_POSITION.E_POS_CONTINUE.value;
			}
		}

		ret.text = mEvaluateText;
		ret.audio = mAudio;
		ret.audioFormat = mAudioFormat;
		ret.audioLength = mAudio.length;
		ret.lang = mLanguage;
		ret.prefer = mPrefer;
		ret.type = mType;
		ret.sessionUuid = mSessionId;
		ret.posBits = (byte) mVoicePos;
		ret.seq = mSequence;
		ret.needUpload = 1; // 一直填1

		return ret;
	}

	@Override
	public String getSessionId() {
		return mSessionId;
	}

	@Override
	public void parseEvaluateResult(HashMap param) {
		// 解析响应数据
		AppSpeechEvaluateRspV2 rsp = null;

		// Any other value, including a missing key, leaves rsp null and the method returns without
		// calling back.
		if (param.get("result") instanceof AppSpeechEvaluateRspV2) {
			rsp = (AppSpeechEvaluateRspV2) param.get("result");
		}
		if(rsp == null) {
			return;
		}
		
		float score = rsp.getScore();

		if (mCallback != null) {
			// Only an errCode of 0 counts as success; every other code goes to onError with the
			// code as a string.
			if (rsp.errCode == 0) {
				HashMap<String, Object> callBack = new HashMap<String, Object>();
				callBack.put("score", score);
				callBack.put("user_audio", rsp.audioUrl);
				callBack.put("rsp", new com.google.gson.Gson().toJson(rsp));
				callBack.put("session", mSessionId);
				mCallback.onResult(callBack);
			} else {
				HashMap<String, Object> error = new HashMap<String, Object>();
				error.put("errCode", String.valueOf(rsp.errCode));
				error.put("errDesc", rsp.errMsg);
				error.put("session", mSessionId);
				mCallback.onError(error);
			}
		}
	}
	
	@Override
	public void sendDataToNetwork(byte[] speexData, boolean isLast) {
		// send speex data to net
		if (mNetworkProxy != null) {
			// With no network proxy nothing is built, so the sequence number does not advance.
			AppSpeechEvaluateReqV2 reqData = null;
			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			reqData = constructRequest(speexData, isLast);
			
			reqMap.clear();
			reqMap.put("method_name", "speechEvaluateV2");
			reqMap.put("class_name", WEBSOCKET_SPEECH_EVALUATE_V2_CLASS_NAME);
			reqMap.put("request_instance", reqData);
			mNetworkProxy.sendEvent(NetworkWorker.EVENT_SEND, reqMap);
		}
	}
	
}
