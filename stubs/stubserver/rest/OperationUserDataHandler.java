/*
 * Part of the stand-in for the app's REST API (see RestApi): a user's counts on the profile centre
 * (GET /operation/userData?tid=…, ProfileCenterActivity through net.UrlLoader). PRAISES holds one
 * entry per praise given, the tid of the user whose work was praised, kept by the operator (or a
 * test). The answer is {"praiseCount": the praises of that tid}; a request without tid gets 400.
 */
package stubserver.rest;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.RestHandler;

public class OperationUserDataHandler implements RestHandler {
    public static final List<String> PRAISES = new CopyOnWriteArrayList<>();

    @Override
    public String handle(Request req) throws Exception {
        String tid = req.query.getOrDefault("tid", "");
        if (tid.isEmpty()) {
            throw new Failure(400, "{\"code\":400}");
        }
        return new JSONObject().put("praiseCount", Collections.frequency(PRAISES, tid)).toString();
    }
}
