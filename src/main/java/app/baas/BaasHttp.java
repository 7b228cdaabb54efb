/*
 * Performs the signed POST for a cloud-function call and turns the reply into a (code, result)
 * pair for ResponseCallback. The parameters become a JSON body carrying a checksum and go out
 * through HttpUtil.sendRequest. The response is checked in order: a top-level "error", then
 * result.errCode, then result.data. Every failure path hands the callback a Gson-serialized
 * BaasErrorResult; success hands it code 0 and the raw data string.
 */
package app.baas;

import com.google.gson.Gson;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.JsonSignUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BaasHttp {
    public static void post(BaasRequest baasRequest, final ResponseCallback callback) {
        String url = baasRequest.getUrl();
        JSONObject jSONObject = new JSONObject(baasRequest.getParams());
        // The parameters are signed before "checksum" is inserted, so the signed text is exactly
        // the parameters without the checksum key.
        String signParams = JsonSignUtil.signParams(jSONObject.toString());
        try {
            jSONObject.put("checksum", signParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String bodyJson = jSONObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);
        Request request = new Request.Builder().header("Content-Type", "application/json").url(url).post(requestBody).build();
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                BaasErrorResult baasErrorResult = new BaasErrorResult();
                baasErrorResult.setMessage(iOException.getMessage());
                Gson gson = new Gson();
                callback.onResponse(-101100, gson.toJson(baasErrorResult));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                if (callback != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(responseBody);
                        // A top-level "error" field takes precedence: its value becomes the code,
                        // and "message" (or "" if absent) becomes the error text.
                        if (jSONObject.has("error")) {
                            int error = jSONObject.getInt("error");
                            String message = jSONObject.has("message") ? jSONObject.getString("message") : "";
                            BaasErrorResult baasErrorResult = new BaasErrorResult();
                            baasErrorResult.setMessage(message);
                            Gson gson = new Gson();
                            callback.onResponse(error, gson.toJson(baasErrorResult));
                            return;
                        }
                        // A reply without "error" must carry a "result" object; if it is missing,
                        // getJSONObject throws and the catch below reports -101100.
                        JSONObject resultObject = jSONObject.getJSONObject("result");
                        // A result lacking errCode keeps -101100 and is treated as a failure; only
                        // an explicit errCode of 0 counts as success.
                        int errCode = -101100;
                        if (resultObject.has("errCode")) {
                            errCode = resultObject.getInt("errCode");
                        }
                        if (errCode != 0) {
                            String errMsg = resultObject.has("errMsg") ? resultObject.getString("errMsg") : "";
                            BaasErrorResult baasErrorResult2 = new BaasErrorResult();
                            baasErrorResult2.setMessage(errMsg);
                            Gson gson2 = new Gson();
                            callback.onResponse(errCode, gson2.toJson(baasErrorResult2));
                            return;
                        }
                        // On success, data is read as a string (empty if absent) and passed along
                        // with code 0.
                        String data = resultObject.has("data") ? resultObject.getString("data") : "";
                        callback.onResponse(errCode, data);
                    } catch (Exception e2) {
                        // Any parse failure, including a non-JSON body, ends here with -101100 and
                        // the exception message.
                        BaasErrorResult baasErrorResult3 = new BaasErrorResult();
                        baasErrorResult3.setMessage(e2.getMessage());
                        Gson gson3 = new Gson();
                        callback.onResponse(-101100, gson3.toJson(baasErrorResult3));
                    }
                }
            }
        });
    }
}
