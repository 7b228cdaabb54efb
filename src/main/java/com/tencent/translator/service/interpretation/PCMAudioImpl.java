/*
 * Singleton that forwards PCM audio chunks to the registered QbEventListener as event 1103. Each
 * event carries the chunk, its decibel level from AudioRecordUtil truncated to an int, and the
 * running byte count. Command 1001 forwards the pcm entry of its params, and command 1002 emits
 * event 1102 with no payload.
 */
package com.tencent.translator.service.interpretation;

import android.util.Log;

import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.utils.AudioRecordUtil;

import java.util.HashMap;

/**
 * 录音模块功能的呈现类
 */
public class PCMAudioImpl implements RecordAudioInterface {

    private static final PCMAudioImpl ourInstance = new PCMAudioImpl();

    private QbEventListener mListener = null;
    /**
     * Running byte count reported as total_length; command 1001 forwards its chunk first and only
     * then resets this count to zero.
     */
    private int mTotalLength = 0;


    public static PCMAudioImpl getInstance() {
        return ourInstance;
    }

    private PCMAudioImpl() {
    }

    @Override
    public void setListener(QbEventListener listener) {
        mListener = listener;
    }

    @Override
    public void handleCommand(int command, HashMap params) {
        if (command == 1001) {
            if (params != null) {
                byte[] data = (byte[]) params.get("pcm");
                sendPCMData(data);

            }
            mTotalLength = 0;
        } else if (command == 1002) {
            if (mListener != null) {
                mListener.onEvent(1102, null);
            }
        }
    }


    public void sendPCMData(byte[] pcm) {
        if (pcm == null) {
            return;
        }

        mTotalLength += pcm.length;

        double db = AudioRecordUtil.getAudioDbValue(pcm);

        Log.e("aaaa", "==== send pcm data to server,db size ===" + db);

        if (mListener != null) {
            HashMap map = new HashMap();
            map.put("data", pcm);
            map.put("volume", (int) db);
            map.put("total_length", mTotalLength);
            mListener.onEvent(1103, map);

            Log.e("aaaa", "==== send pcm data to server===");
        }

    }

}
