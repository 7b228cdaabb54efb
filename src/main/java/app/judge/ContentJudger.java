/*
 * Sends a content-judging request under the name "contentJudge" and reports one verdict to a
 * listener. judge stores the listener in a field and passes a fresh response object and a callback
 * to JceRequestSender. The callback reads the listener from the field, so a later judge call
 * replaces it and a reply to an earlier call reaches the newest listener.
 */
package app.judge;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;

import org.json.JSONObject;

import app.network.JceCallback;
import app.network.JceRequestSender;
import drabevia.QB.AppContentJudgeReq;
import drabevia.QB.AppContentJudgeRsp;

public class ContentJudger {
    private AppContentJudgeRsp response;
    private ContentJudgeListener listener;

    public void judge(AppContentJudgeReq req, ContentJudgeListener listener) {
        this.listener = listener;
        response = new AppContentJudgeRsp();
        JceRequestSender.sendRequest(req, "contentJudge", response, new JceCallback() {
            @Override
            public void onSuccess(JceStruct response) {
                // A response of any other type gets neither onResult nor onError from this
                // callback.
                if (response instanceof AppContentJudgeRsp) {
                    boolean isAbnormal = false;
                    String reason = "";
                    // The verdict is abnormal if any entry has isAbnormal true, and reason comes
                    // from the last such entry that has one: {isAbnormal:true,reason:"a"} then
                    // {isAbnormal:true,reason:"b"} give (true, "b"). Empty or unparsable entries
                    // are skipped.
                    for (String data : ((AppContentJudgeRsp) response).dataList) {
                        if (TextUtils.isEmpty(data)) {
                            continue;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.has("isAbnormal") && jsonObject.getBoolean("isAbnormal")) {
                                isAbnormal = true;
                                if (jsonObject.has("reason")) {
                                    reason = jsonObject.getString("reason");
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (ContentJudger.this.listener != null) {
                        ContentJudger.this.listener.onResult(isAbnormal, reason);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (ContentJudger.this.listener != null) {
                    ContentJudger.this.listener.onError();
                }
            }

        });
    }
}
