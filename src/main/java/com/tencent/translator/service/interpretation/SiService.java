/*
 * Singleton that runs an interpretation session: start builds a fresh SiFragmentImp and an
 * AudioRecorder of the requested type. SiListener routes recorder events to them and to the
 * ISiCallback. Event 1103 carries recorded audio, which is reported to the callback and then fed
 * to the fragment; 2101 delivers a JSON result string, and 2102 an error.
 */
package com.tencent.translator.service.interpretation;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.module.record.AudioRecorder;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class SiService {
	private static final String TAG = "SiService";

	class SiListener implements QbEventListener {
		@Override
		public void onEvent(int eventID, HashMap params) {
			switch (eventID) {
				case 2101: {
					parseResult(params);
					break;
				}				
				case 1103:
					if (mCallback != null) {
						mCallback.onAudioUpdated(params);
					}

					byte[] data = (byte[]) params.get("data");
					siFragmentImp.sendRecordData(data);
					break;              			
				case 2102:
					if (mCallback != null) {
						mCallback.onError(params);
					}
					break;
				default:
					break;
			}
		}
	};


	static class SingletonHolder {  
		private static SiService instance = new SiService();  

		private SingletonHolder() {
		}
    }  

	private AudioRecorder mRecorder = null;

	private ISiCallback mCallback = null;
	private SiListener mListener = new SiListener();

	private String mLanguage = "zh";

	private String mSessionId = "";
	private boolean mIsWorking = false;

	private int recordType = 0;

	private SiFragmentImp siFragmentImp;

	private Context mContext;


	private SiService() {
	}
	
	public static SiService getInstance() {  
        return SingletonHolder.instance;  
    }  

	/**
	 * Parses the result string as JSON and forwards its data field as a string under the key list;
	 * malformed JSON is printed and dropped.
	 */
	private void parseResult(HashMap params) {
		String result = (String) params.get("result");

		try {
			JSONObject ret = new JSONObject(result);
			ret.optJSONArray("data");


			if (mCallback != null && ret.has("data")) {
				HashMap map = new HashMap();
				map.put("list", ret.getString("data"));
				mCallback.onResult(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		if (mRecorder != null) {
			mRecorder.sendCommand(1003);
		}
	}

	public void resume() {
		if (mRecorder != null) {
			mRecorder.sendCommand(1004);
		}
	}
	
	/**
	 * Valid only after start, which creates siFragmentImp. zh opens a Chinese-input session, and
	 * any other value, including null, opens an English one; an empty language leaves mLanguage
	 * unchanged.
	 */
	public void setLangType(String language) {
		if (!TextUtils.isEmpty(language)) {
			mLanguage = language;
		}

		if ("zh".equals(language)) {
			siFragmentImp.setZhInput();
		} else {
			siFragmentImp.setEnInput();
		}


	}

	public void setListener(ISiCallback listener) {
		mCallback = listener;
	}
	
	/**
	 * The context must be in params, and a running session is stopped first. The recorder is
	 * reused unless none exists yet or the type changed, and types other than 1 and 2 map to 0.
	 */
	public void start(HashMap params) {
		mContext = (Context) params.get("context");

		if (mIsWorking) {
			stop();
		}

		siFragmentImp = new SiFragmentImp(mContext);
		siFragmentImp.setCallback(mCallback);

		siFragmentImp.start();
		
		mSessionId = UUID.randomUUID().toString();
		mIsWorking = true;
		
		mLanguage = (String) params.get("language");

		int previousType = recordType;
		int type = 0;

		if (params.containsKey("type")) {
			type = (Integer) params.get("type");
		}

		switch (type) {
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

		if (mRecorder == null || previousType != recordType) {
			mRecorder = new AudioRecorder(recordType);
		}

		mRecorder.setListener(mListener);

		if (mRecorder != null) {
			mRecorder.sendCommand(1001);
		}
	}
	
	/**
	 * Sends command 1002 to the recorder and stops the fragment, which sends its end package; the
	 * next start replaces the fragment.
	 */
	public void stop() {				
		if (mRecorder != null) {
			mRecorder.sendCommand(1002);
		}

		if (siFragmentImp != null) {
			siFragmentImp.stop();
		}
		mIsWorking = false;
	}
}
