/*
 * Part of the stand-in for the WUP gateway: operation config (function operationExecute, type
 * QB.AppOperationExecuteReq). cmd is JSON {"method", "mod", "func"}, params a JSON object. POST
 * keeps params as an item of mod/func and answers {"id": n}; GET answers {"items": [...],
 * "total": n}: the kept items of mod/func whose fields equal every params field other than
 * offset and limit, sliced by offset and limit. A cmd that is not such JSON gets errCode -1.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import drabevia.QB.AppOperationExecuteReq;
import drabevia.QB.AppOperationExecuteRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public class OperationExecuteHandler extends GatewayHandler<AppOperationExecuteReq> {
    private final ConcurrentHashMap<String, List<JSONObject>> store = new ConcurrentHashMap<>();

    @Override
    public AppOperationExecuteReq newRequest() {
        return new AppOperationExecuteReq();
    }

    @Override
    public JceStruct handle(AppOperationExecuteReq req, AppUserDesc user) throws Exception {
        AppOperationExecuteRsp rsp = new AppOperationExecuteRsp();
        rsp.errMsg = "";
        JSONObject cmd;
        JSONObject params;
        try {
            cmd = new JSONObject(req.cmd);
            params = req.params == null || req.params.isEmpty() ? new JSONObject() : new JSONObject(req.params);
        } catch (Exception e) {
            rsp.errCode = -1;
            rsp.errMsg = "bad cmd or params";
            return rsp;
        }
        List<JSONObject> items = store.computeIfAbsent(cmd.optString("mod") + "/" + cmd.optString("func"),
                k -> new ArrayList<>());
        synchronized (items) {
            if (cmd.optString("method").equalsIgnoreCase("POST")) {
                items.add(params);
                rsp.data = new JSONObject().put("id", items.size()).toString();
                return rsp;
            }
            int offset = params.optInt("offset", 0);
            int limit = params.optInt("limit", Integer.MAX_VALUE);
            JSONArray out = new JSONArray();
            int matched = 0;
            for (JSONObject item : items) {
                if (!matches(item, params)) {
                    continue;
                }
                if (matched >= offset && out.length() < limit) {
                    out.put(item);
                }
                matched++;
            }
            rsp.data = new JSONObject().put("items", out).put("total", matched).toString();
        }
        return rsp;
    }

    private static boolean matches(JSONObject item, JSONObject params) {
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equals("offset") || k.equals("limit")) {
                continue;
            }
            if (!String.valueOf(params.opt(k)).equals(String.valueOf(item.opt(k)))) {
                return false;
            }
        }
        return true;
    }
}
