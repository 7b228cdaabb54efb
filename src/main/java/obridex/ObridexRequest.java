/*
 * Sends JSON POST requests for a single callback: buildRequest turns RequestParams into a Gson
 * body under a fixed base URL, execute hands the call to HttpUtil, and the asynchronous result is
 * passed to the ObridexCallback given at construction. post and postWithLogin differ only in
 * whether a session-token header is added, and getConfig is post with a fixed relative path.
 */
package obridex;

import com.google.gson.Gson;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.io.IOException;

import logging.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 对okhttp的封装，传入参数，请求数据
 */
public class ObridexRequest {
    /**
     * Relative paths are appended as they are, so translator/config from getConfig follows the
     * trailing slash here.
     */
    private final String baseUrl = "https://api.server.example/";
    private ObridexCallback callback;


    public ObridexRequest(ObridexCallback callback) {
        this.callback = callback;
    }



    /**
     * 普通的向服务器端发送消息
     * @param url 相对路径
     * @param params 参数
     */
    public void post(String url, RequestParams params) {
        Request request = buildRequest(url, params,false);
        execute(request);
    }

    /**
     * 向服务器端发送需要登录态的消息
     */
    public void postWithLogin(String url, RequestParams params) {
        Logger.log("baseObridexRequestLogin", "ObridexConfigManager.java", "baseObridexRequestLogin", 57);
        // The session token stored under OBRIDEX_TOKEN is read at the moment each request is built,
        // not when this object is created.
        Request request = buildRequest(url, params, true);
        execute(request);
    }

    private Request buildRequest(String url, RequestParams params, boolean isLogin) {
        String completeUrl = getBaseUrl() + url;
        // Gson writes the public fields of RequestParams under their own names, giving a flat JSON
        // object with platform and _method alongside the device fields.
        String paramsJson = new Gson().toJson(params);
        Logger.log("the json is : " + paramsJson, "ObridexConfigManager.java", "getRequest", 69);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        Request request = null;
        // The two branches differ only in the session-token header; both send the same
        // application-id header and JSON body.
        if(isLogin){
            String token = SharedPrefsUtil.getInstance().getString2("OBRIDEX_TOKEN");
            request = new Request.Builder()
                .header("Content-Type", "application/json")
                .addHeader("X-Parse-Application-Id","YOUR_PARSE_APP_ID")
                .addHeader("X-Parse-Session-Token",token)
                .url(completeUrl)
                .post(requestBody).build();
        }else{
            request = new Request.Builder()
                .header("Content-Type", "application/json")
                .addHeader("X-Parse-Application-Id","YOUR_PARSE_APP_ID")
                .url(completeUrl)
                .post(requestBody).build();
        }

        return request;
    }

    private String getBaseUrl(){
        return baseUrl;
    }

    private void execute(Request request){
        Logger.log("baseObridexRequestImpl", "ObridexConfigManager.java", "baseObridexRequestImpl", 93);
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("baseObridexRequestImpl onFailure, the e is : " +e.toString(), "ObridexConfigManager.java",
                        "onFailure", 98);
                // IO failures such as timeouts reach onFailure; with a null callback the request
                // is fire and forget.
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Logger.log("baseObridexRequestImpl onResponse", "ObridexConfigManager.java", "onResponse", 106);
                // Any status code, error codes included, goes to onSuccess, so callers must check
                // the code themselves; string() reads the whole body and closes it.
                if (callback != null && response != null) {
                    ResponseBody responseBody = response.body();
                    // A response without a body reaches neither callback method.
                    if(responseBody != null) {
                        callback.onSuccess(response.code(), responseBody.string());
                    }
                } else if (response != null) {
                    response.close();
                }
            }
        });
    }

    /**
     * 向服务器端获取config
     */
    public void getConfig(RequestParams requestParams){
        post("translator/config", requestParams);
    }



}
