/*
 * Part of the stand-in for the BaaS API (see RestApi and Baas): one cloud function. Each function
 * is a class of its own, stubserver.baas.{Name}Function for /{appId}/functions/{name}, so every
 * area adds its functions in separate files.
 */
package stubserver;

import org.json.JSONObject;

public interface BaasFunction {

    /** The function's data (sent as result.data with errCode 0); throw Error for a failure. */
    String call(String appId, JSONObject params) throws Exception;

    /** A failure the function reports: result.errCode and result.errMsg. */
    final class Error extends Exception {
        public final int errCode;

        public Error(int errCode, String errMsg) {
            super(errMsg);
            this.errCode = errCode;
        }
    }
}
