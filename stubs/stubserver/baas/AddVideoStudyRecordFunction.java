/*
 * Part of the stand-in for the BaaS API: addVideoStudyRecord, records that the user (uid) studied
 * the video (vid); it then heads the user's learned list.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class AddVideoStudyRecordFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        VideoLearning.study(params.getString("uid"), params.getString("vid"));
        return "";
    }
}
