/*
 * Part of the stand-in for the BaaS API (see RestApi): what every cloud function call goes
 * through. The body is the app's JSON params with "checksum", the signature JsonSignUtil makes of
 * the other params; a call whose checksum does not match is refused with {"error": 141,
 * "message": ...}. Otherwise the function's data is sent as {"result": {"errCode": 0, "data"}},
 * its failure as {"result": {"errCode", "errMsg"}}.
 */
package stubserver;

import com.qb.qtranslator.qutil.JsonSignUtil;

import org.json.JSONObject;

final class Baas {
    private Baas() {
    }

    static String call(BaasFunction f, String appId, RestHandler.Request req) throws Exception {
        JSONObject params = new JSONObject(req.body.isEmpty() ? "{}" : req.body);
        String checksum = params.optString("checksum");
        params.remove("checksum");
        if (!checksum.equals(JsonSignUtil.signParams(params.toString()))) {
            return new JSONObject().put("error", 141).put("message", "checksum mismatch").toString();
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", 0).put("data", f.call(appId, params));
        } catch (BaasFunction.Error e) {
            result.put("errCode", e.errCode).put("errMsg", e.getMessage());
        }
        return new JSONObject().put("result", result).toString();
    }
}
