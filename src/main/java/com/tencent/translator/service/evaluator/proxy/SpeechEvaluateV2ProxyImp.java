/*
 * Builds the request packets for one evaluation session and decodes the websocket response into
 * callback maps. Each sendDataToNetwork call wraps one audio chunk in an AppSpeechEvaluateReqV2
 * with the text, language, session id, a sequence number starting at 0 and a begin, continue or
 * end position, then hands it to the NetworkWorker as an EVENT_SEND. parseEvaluateResult unwraps a
 * WSPackageRsp, decodes its payload with JCE only when the payload type name matches the
 * evaluation response, and reports either score, audio URL, JSON form and session id, or error
 * code and message, to the callback. EvaluatorService creates one instance per start.
 */
package com.tencent.translator.service.evaluator.proxy;

import drabevia.QB.AppSpeechEvaluateReqV2;
import drabevia.QB.AppSpeechEvaluateRspV2;
import drabevia.QB.WSPackageRsp;
import com.tencent.translator.module.network.NetworkWorker;
import com.tencent.translator.service.evaluator.IEvaluatorCallback;

import java.util.HashMap;
import java.util.UUID;

public class SpeechEvaluateV2ProxyImp implements EvaluateProxyInterface{
	private static final String TAG = "EvaluateV2ProxyImp";

	private static final String WEBSOCKET_SPEECH_EVALUATE_V2_CLASS_NAME = "QB.AppSpeechEvaluateReqV2";
	private static final String SPEECH_EVALUATE_V2_RSP_NAME = "QB.AppSpeechEvaluateRspV2";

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

	public SpeechEvaluateV2ProxyImp(String evaluateText, String language, NetworkWorker networkProxy,
			IEvaluatorCallback callback) {

		mEvaluateText = evaluateText;
		mLanguage = language;
		mNetworkProxy = networkProxy;
		mCallback = callback;
		// The UUID with hyphens stripped is 32 hex characters, giving ids of the form prefix plus
		// 32 characters that stay fixed for this instance.
		mSessionId = sessionIdPrefix + UUID.randomUUID().toString().replaceAll("-", "");
		// Starting at -1 makes the first constructRequest call produce sequence 0.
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
		// Incremented before use, so each call, including the final empty one, takes the next
		// number.
		mSequence = mSequence + 1;

		byte[] mAudio = audio;
		if (mAudio == null) {
			// A null chunk is replaced by an empty array so audioLength is 0.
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
		// The position value is narrowed to a byte for the posBits field.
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

		// The value is cast without a check, so "result" must hold a WSPackageRsp whose data is
		// set.
		WSPackageRsp wsRsp = (WSPackageRsp) param.get("result");
		// The type name is compared ignoring case; a payload of any other type leaves rsp null and
		// no callback is made.
		if (wsRsp.getData().getTypeName().equalsIgnoreCase(SPEECH_EVALUATE_V2_RSP_NAME)) {
			com.qq.taf.jce.JceInputStream d = new com.qq.taf.jce.JceInputStream(wsRsp.getData().getData());
			// Strings in the payload are decoded as UTF-8 before readFrom fills the response
			// fields.
			d.setServerEncoding("UTF-8");
			rsp = new AppSpeechEvaluateRspV2();
			rsp.readFrom(d);
		}
		if(rsp == null) {
			return;
		}
		
		float score = rsp.getScore();

		if (mCallback != null) {
			// Only errCode 0 is treated as success; any other code is sent to onError as a string
			// along with the message and session id.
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
			AppSpeechEvaluateReqV2 reqData = null;
			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			// The sequence number advances only when a network proxy exists and a request is
			// actually built.
			reqData = constructRequest(speexData, isLast);
			
			reqMap.clear();
			reqMap.put("method_name", "speechEvaluateV2");
			reqMap.put("class_name", WEBSOCKET_SPEECH_EVALUATE_V2_CLASS_NAME);
			reqMap.put("request_instance", reqData);
			// EVENT_SEND hands the request to the network worker. class_name and method_name tell
			// it how to send the request.
			mNetworkProxy.sendEvent(NetworkWorker.EVENT_SEND, reqMap);
		}
	}
	
}
