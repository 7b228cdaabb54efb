/*
 * Runs one speech-evaluation session at a time. start reads the text, language and context from a
 * parameter map, starts an AudioRecorder and a websocket NetworkWorker that both report to one
 * shared listener, opens the Speex encoder and creates a fresh SpeechEvaluateV2ProxyImp. The
 * listener encodes each recorded chunk with Speex, forwards it through the proxy and reports
 * volume and raw audio to the callback; a recorder stop event sends an empty final packet, and
 * network results go to the proxy for parsing. stop halts recording, closes the network and
 * releases the encoder. setListener should come before start, since the proxy keeps the callback
 * it was given.
 */
package com.tencent.translator.service.evaluator;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.translator.jni.Speex;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.module.network.NetworkWorker;
import com.tencent.translator.module.network.ModuleManager;
import com.tencent.translator.module.recorder.AudioRecorder;
import com.tencent.translator.service.evaluator.proxy.EvaluateProxyInterface;
import com.tencent.translator.service.evaluator.proxy.SpeechEvaluateV2ProxyImp;

import java.util.HashMap;

/**
 * 
 * <b>Application Name:</b> evaluator service模块<br>
 * <b>Application Describing:</b>
 * 实现evaluator service模块的入口<br>
 * 
 */
public class EvaluatorService {

	private static final String TAG = "EvaluatorService";
	// module implement
	private AudioRecorder mRecorder = null;
	private NetworkWorker mNetworker = null;
	private Speex mSpeex = null;
	private String mEvaluateText = "nice to meet you";
	private String mLanguage = "en";
	private Context mContext;
	private IEvaluatorCallback mCallback = null;
	// module listener
	private EvaluatorListener mListener = new EvaluatorListener();
	/**
	 * Stays null until the first start, so data sends are dropped and getmSessionId returns an
	 * empty string before then.
	 */
	private EvaluateProxyInterface evaluateProxy; // 评测协议相关字段的代理

	private static class SingletonHolder {
		private static EvaluatorService instance = new EvaluatorService();
	}

	public static EvaluatorService getInstance() {
		return SingletonHolder.instance;
	}

	private EvaluatorService() {
		mSpeex = new Speex();
	}

	/**
	 * 发送数据到网络，协议由具体的EvaluateProxy实现了填充
	 * 
	 * @param audioData
	 * @param isLast
	 */
	private void sendData2Network(byte[] audioData, boolean isLast) {
		if (evaluateProxy != null) {
			evaluateProxy.sendDataToNetwork(audioData, isLast);
		}
	}

	/**
	 * 获取当前SessionId
	 * 
	 * @return
	 */
	public String getmSessionId() {
		if (evaluateProxy == null) {
			return "";
		} else {
			return evaluateProxy.getSessionId();
		}
	}

	/*
	 * module listener implement
	 */
	class EvaluatorListener implements QbEventListener {

		@Override
		public void onEvent(int evtID, HashMap param) {
			switch (evtID) {
				case 1101: // 录音开始
					break;
				case 1103: {//录音中 音频数据更新
					byte[] audioData = (byte[]) param.get("data");
					// The output buffer is one eighth of the input length, e.g. 80 bytes for a
					// 640-byte chunk; only the first speexSize bytes the encoder reports are
					// copied and sent.
					byte[] speexData = new byte[audioData.length / 8];
					int speexSize = mSpeex.encodeBuffer(audioData, speexData);
					byte[] speexSendData = new byte[speexSize];
					System.arraycopy(speexData, 0, speexSendData, 0, speexSize);
					int volume = (int) param.get("volume");

					sendData2Network(speexSendData, false);

					if (mCallback != null) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("volume", volume);
						map.put("data", audioData);
						mCallback.onAudioUpdated(map);
					}
					break;
				}

				case 1102: //录音停止
					// An empty packet flagged as last lets the proxy mark the end position with a
					// further sequence number.
					sendData2Network(new byte[0], true);
					break;

				case NetworkWorker.EVENT_RESULT: //接受到测评结果
					if (evaluateProxy != null) {
						evaluateProxy.parseEvaluateResult(param);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 通过Listener设置返回结果
	 * 
	 * @param listener
	 */
	public void setListener(IEvaluatorCallback listener) {
		mCallback = listener;
	}

	/**
	 * 开始 测评
	 * 
	 */
	public void start(HashMap paramMap) {

		mEvaluateText = (String) paramMap.get("text");
		mLanguage = (String) paramMap.get("language");
		if(TextUtils.isEmpty(mLanguage)) {
			// A missing or empty language falls back to English, while a missing text stays null.
			mLanguage = "en";
		}
		mContext = (Context)paramMap.get("context");
		ModuleManager.getInstance().init(mContext);

		// 语音录制
		if (mRecorder == null) {
			// The recorder and network worker are created once and reused by later sessions, so
			// their listener is attached only the first time.
			mRecorder = new AudioRecorder();
			// setting 值设置为0
			if (mRecorder.setting != 0) {
				mRecorder.setting = 0;
				mRecorder.updateSetting();
			}
			mRecorder.setListener(mListener);
		}
		if (mRecorder != null) {
			mRecorder.sendCommand(1001);
		}

		// 网络通信
		if (mNetworker == null) {
			mNetworker = new NetworkWorker();
			mNetworker.setMode(NetworkWorker.MODE_WEBSOCKET);
			mNetworker.setListener(mListener);
		}
		if (mNetworker != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("context", mContext);
			// Every start sends a new EVENT_REQUEST carrying the context, even when the worker is
			// reused.
			mNetworker.sendEvent(NetworkWorker.EVENT_REQUEST, map);
		}

		mSpeex.open(7);
		// A new proxy per start gives each session a new session id and restarts its sequence
		// numbers; it captures mCallback as it is at this moment.
		evaluateProxy = new SpeechEvaluateV2ProxyImp(mEvaluateText, mLanguage, mNetworker,
				mCallback);
	}

	/**
	 * 结束 测评
	 * 
	 */
	public void stop() {

		if (mRecorder != null) {
			mRecorder.sendCommand(1002);
		}

		if (mNetworker != null) {
			mNetworker.sendEvent(NetworkWorker.EVENT_CLOSE, null);
		}

		// Releases the encoder opened in start, so each start needs a matching stop before the
		// encoder is reused.
		mSpeex.release();
	}
}
