/*
 * Part of the stand-in for the BaaS API: the checksumTest function, which answers what it was sent
 * once the checksum matched: {"test": the "test" param}. Without "test" it fails with errCode 1.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class ChecksumTestFunction implements BaasFunction {

    @Override
    public String call(String appId, JSONObject params) throws Exception {
        if (!params.has("test")) {
            throw new BaasFunction.Error(1, "test is missing");
        }
        return new JSONObject().put("test", params.get("test")).toString();
    }
}
