/*
 * Part of the stand-in for the BaaS API: unregisterAccount (BaasDataCleaner, when an account is
 * deleted): forgets everything the stand-in keeps for the user (uid), its video study records and
 * likes (see VideoLearning). The user's id is required.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class UnregisterAccountFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        String uid = params.optString("uid");
        if (uid.isEmpty()) {
            throw new BaasFunction.Error(400, "no uid");
        }
        VideoLearning.forget(uid);
        return new JSONObject().put("uid", uid).toString();
    }
}
