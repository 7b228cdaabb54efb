/*
 * Part of the stand-in for the BaaS API: the checkInternalUser function (CloudConfigLoader). The
 * staff accounts are UIDS, kept by the operator (or a test); a caller is an internal user when the
 * uid its call carries is one of them.
 */
package stubserver.baas;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.BaasFunction;

public class CheckInternalUserFunction implements BaasFunction {
    public static final Set<String> UIDS = ConcurrentHashMap.newKeySet();

    @Override
    public String call(String appId, JSONObject params) throws Exception {
        return new JSONObject().put("isInternalUser", UIDS.contains(params.optString("uid"))).toString();
    }
}
