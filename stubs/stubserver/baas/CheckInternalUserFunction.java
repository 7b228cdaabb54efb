/*
 * Part of the stand-in for the BaaS API: the checkInternalUser function (CloudConfigLoader). The
 * stand-in knows no staff accounts, so no caller is an internal user.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class CheckInternalUserFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        return new JSONObject().put("isInternalUser", false).toString();
    }
}
