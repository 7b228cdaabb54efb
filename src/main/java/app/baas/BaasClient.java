/*
 * Sends a named cloud-function call: call checks the function name and appId, builds a BaasRequest
 * for base URL + appId + "/functions/" + name, and passes it to sendRequest. sendRequest runs
 * BaasHttp.post on an IO thread and delivers the code and result to the caller's ResponseCallback
 * on the Android main thread. appId lives on the single shared instance, so setAppId retargets
 * every later call.
 */
package app.baas;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;


public class BaasClient {
    /**
     * Eager singleton; the private constructor leaves getInstance as the only access.
     */
    private static final BaasClient instance = new BaasClient();
    private boolean testMode = false;
    private String appId = "YOUR_APP_ID";
    private String baseUrl = "https://api.example/";
    private String testBaseUrl = "https://api-test.example/";

    private BaasClient() {
    }

    public static BaasClient getInstance() {
        return instance;
    }

    private void sendRequest(final BaasRequest baasRequest, final ResponseCallback callback) {
        // subscribeOn(io) moves the HTTP work off the caller's thread, and observeOn(mainThread)
        // brings the result back to the UI thread.
        Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> emitter) throws Exception {
                BaasHttp.post(baasRequest, new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String result) {
                        // Code and result travel as one JSONObject because the stream carries a
                        // single item; onNext unpacks them.
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("code", code);
                            jSONObject.put("result", result);
                        } catch (Exception unused) {
                        }
                        emitter.onNext(jSONObject);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onError(Throwable th) {
                ResponseCallback responseCallback = callback;
                if (responseCallback != null) {
                    // Stream errors reach the callback as -101100 with the raw throwable message,
                    // not as a Gson-wrapped error object.
                    responseCallback.onResponse(-101100, th.getMessage());
                }
            }

            @Override
            public void onNext(JSONObject jSONObject) {
                if (callback != null) {
                    // These defaults are used if a key is missing or unreadable.
                    int code = 0;
                    String result = "";
                    try {
                        if (jSONObject.has("code")) {
                            code = jSONObject.getInt("code");
                        }
                        if (jSONObject.has("result")) {
                            result = jSONObject.getString("result");
                        }
                    } catch (Exception unused) {
                    }
                    callback.onResponse(code, result);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private String resolveBaseUrl() {
        int intOrDefault = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST");
        this.testMode = false;
        if (intOrDefault == 1 || intOrDefault == 2) {
            this.testMode = true;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.testMode ? this.testBaseUrl : this.baseUrl);
        sb.append(this.appId);
        sb.append("/functions/");
        return sb.toString();
    }

    public void call(String functionName, HashMap<String, Object> hashMap, ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(functionName) || TextUtils.isEmpty(this.appId)) {
            if (responseCallback != null) {
                Gson gson = new Gson();
                BaasErrorResult baasErrorResult = new BaasErrorResult();
                // If both are empty, the appId check below wins, giving -101101 and "app id is
                // empty".
                int i = -101102;
                String errorMsg = "function name is empty";
                if (TextUtils.isEmpty(this.appId)) {
                    i = -101101;
                    errorMsg = "app id is empty";
                }
                baasErrorResult.setMessage(errorMsg);
                responseCallback.onResponse(i, gson.toJson(baasErrorResult));
                return;
            }
            // Without a callback, an invalid call is dropped silently.
            return;
        }
        BaasRequest baasRequest = new BaasRequest();
        // The URL is fixed now, so a later setAppId does not alter a call already made.
        baasRequest.setUrl(resolveBaseUrl() + functionName);
        baasRequest.initParams(hashMap);
        sendRequest(baasRequest, responseCallback);
    }

    /**
     * Returns this for chaining; the change persists on the shared instance.
     */
    public BaasClient setAppId(String str) {
        this.appId = str;
        return this;
    }
}
