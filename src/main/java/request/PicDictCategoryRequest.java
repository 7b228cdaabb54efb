/*
 * Requests the category for a given id over WUP HTTP and passes the reply's AppPicDictCategory to
 * a PicDictCategoryCallback. send goes straight to sendByWup. The reply is read whole and decoded
 * as JCE. Every failure, whether transport, decoding or a non-zero error code, is reported with
 * the single GET_PIC_DICT_CATEGEORY_ERROR type.
 */
package request;

import com.qb.qtranslator.qutil.HttpUtil;

import errors.ExceptionType;
import logging.Logger;
import app.config.ErrorInfo;
import app.config.RequestData;
import jce.JceDecoder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import drabevia.QB.AppGetPicDictCategoryReq;
import drabevia.QB.AppGetPicDictCategoryRsp;
import drabevia.QB.AppPicDictCategory;

public class PicDictCategoryRequest {
    private static final PicDictCategoryRequest instance = new PicDictCategoryRequest();

    public static void send(String lan, final PicDictCategoryCallback callback) {
        // Always goes over WUP HTTP, whatever RequestData's send type is.
        sendByWup(lan, callback);
    }


    public static void sendByWup(String lan, final PicDictCategoryCallback callback) {
        Logger.log("requestByWup", "PicDictCategoryRequest.java", "requestByWup", 46);
        byte[] requestData = encodeWup(lan);
        RequestBody requestBoy = RequestBody.create(MediaType.parse("application/octet-stream"), requestData);
        Request okRequest = new Request.Builder()
                .url(RequestData.getHostUrl())
                .post(requestBoy)
                .build();

        HttpUtil.sendRequest(okRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("requestByWup onFailure", "PicDictCategoryRequest.java", "onFailure", 56);
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_GET_PIC_DICT_CATEGEORY_ERROR;
                callback.onError(errorInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Returns without calling back when the response or its body is missing.
                if(response == null || response.body() == null){
                    return;
                }
                Logger.log("requestByWup onResponse", "PicDictCategoryRequest.java", "onResponse", 68);
                byte[] rspdata = response.body().source().readByteArray();
                // The body is closed right after it is read, before decoding starts.
                response.body().close();
                JceDecoder jceDecoder = new JceDecoder();
                jceDecoder.setEncoding("UTF-8");
                AppGetPicDictCategoryRsp rsp = null;
                // Decode errors are swallowed here and leave rsp null, which the next check
                // reports as an error without a message.
                try {
                    jceDecoder.decode(rspdata);
                    rsp = jceDecoder.get("rsp",new AppGetPicDictCategoryRsp());
                } catch (Exception e) {
                }
                if (rsp == null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_GET_PIC_DICT_CATEGEORY_ERROR;
                    callback.onError(errorInfo);
                } else {
                    if (rsp.getErrCode() != 0)
                    {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_GET_PIC_DICT_CATEGEORY_ERROR;
                        // A non-zero code such as 4 becomes errorMsg "4"; this is the only error
                        // that carries a message.
                        errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                        callback.onError(errorInfo);
                    }
                    else {
                        AppPicDictCategory category = rsp.getCategory();
                        // The category is passed on as returned; it is not checked for null.
                        callback.onSuccess(category);
                        // The body is already closed once read; closing it again here has no effect.
                        response.body().close();
                    }
                }
            }
        });
    }


    private static byte[] encodeWup(String lan)
    {
        AppGetPicDictCategoryReq req = new AppGetPicDictCategoryReq();
        // The lan argument is sent as the request's category id.
        req.setCategoryId(lan);
        // Calls the "getPicDictCategory" function on the configured WUP service.
        return RequestData.buildRequest(RequestData.getWupServiceName(),"getPicDictCategory",req).encode();
    }
}
