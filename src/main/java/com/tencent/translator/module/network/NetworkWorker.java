package com.tencent.translator.module.network;

import com.qq.taf.jce.JceStruct;
import com.tencent.translator.entity.RequestData;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.network.wup.WupRequester;

import java.util.HashMap;

/**
 * Runs the services' requests. Event EVENT_REQUEST sends params "request_instance" under
 * "method_name" to the WUP servant and answers EVENT_RESULT with the decoded "response_instance"
 * as "result", or EVENT_FAILURE with "error".
 */
public class NetworkWorker {
    public static final int EVENT_REQUEST = 2001;
    public static final int EVENT_RESULT = 2101;
    public static final int EVENT_FAILURE = 2102;

    private QbEventListener mListener;
    private int mMode;

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setListener(QbEventListener listener) {
        mListener = listener;
    }

    public void sendEvent(int event, HashMap params) {
        if (event != EVENT_REQUEST) {
            return;
        }
        String method = (String) params.get("method_name");
        JceStruct req = (JceStruct) params.get("request_instance");
        JceStruct rspTemplate = (JceStruct) params.get("response_instance");
        final QbEventListener listener = mListener;
        WupRequester.sendRequest(RequestData.getWupUrl(), req, method, rspTemplate, new WupRequester.Callback<JceStruct>() {
            @Override
            public void onResponse(JceStruct rsp) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("result", rsp);
                if (listener != null) {
                    listener.onEvent(EVENT_RESULT, result);
                }
            }

            @Override
            public void onFailure(String reason) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("error", reason);
                if (listener != null) {
                    listener.onEvent(EVENT_FAILURE, result);
                }
            }
        });
    }
}
