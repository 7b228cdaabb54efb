/*
 * Part of the stand-in for the BaaS API: the k12Config function (K12ConfigLoader), the K12 tab's
 * page. The config is BLOCKS, filled by the operator (or a test) and chosen by platform and
 * version as for cloudConfig (see CloudConfigFunction).
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class K12ConfigFunction implements BaasFunction {
    public static final JSONObject BLOCKS = new JSONObject();

    @Override
    public String call(String appId, JSONObject params) throws Exception {
        return CloudConfigFunction.select(BLOCKS, params).toString();
    }
}
