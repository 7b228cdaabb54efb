/*
 * Encodes a JCE request struct together with a command name, POSTs the bytes as
 * application/octet-stream to the configured host, and decodes the rsp field of the reply into the
 * caller's template struct before calling back. A network error and a reply without a decodable
 * rsp both end in onFailure, and the callback may be null.
 */
package app.network;

import com.qb.qtranslator.qutil.HttpUtil;
import com.qq.taf.jce.JceStruct;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.config.RequestData;
import jce.JceDecoder;

public class JceRequestSender {

    private static final JceRequestSender INSTANCE = new JceRequestSender();

    private JceRequestSender() {
    }

    public static void sendRequest(JceStruct req, String cmdName, JceStruct rspTemplate, JceCallback callback) {
        byte[] out = encodeRequest(req, cmdName);

        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), out);
        Request request = new Request.Builder()
                .url(RequestData.getHostUrl())
                .post(body)
                .build();
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JceCallback jceCallback = callback;
                if (jceCallback != null) {
                    jceCallback.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null response returns without calling either callback method.
                if (response == null) return;
                byte[] data;
                // The body is read fully into memory and closed in finally, so the connection is
                // released even if reading throws.
                try {
                    data = response.body().source().readByteArray();
                } finally {
                    response.body().close();
                }

                JceDecoder decoder = new JceDecoder();
                decoder.setEncoding("UTF-8");
                decoder.decode(data);
                // The reply is looked up under the key rsp, with rspTemplate giving the type to
                // fill; a null result, such as a missing key, is reported as a failure.
                JceStruct rsp = decoder.get("rsp", rspTemplate);

                if (rsp != null) {
                    JceCallback jceCallback = callback;
                    if (jceCallback != null) {
                        jceCallback.onSuccess(rsp);
                    }
                } else {
                    JceCallback jceCallback = callback;
                    if (jceCallback != null) {
                        jceCallback.onFailure();
                    }
                }
            }
        });

    }

    /**
     * Wraps the struct in a request built from the WUP service name and the command, then
     * serialises it to bytes.
     */
    private static byte[] encodeRequest(JceStruct req, String cmdName) {
        return RequestData.buildRequest(RequestData.getWupServiceName(), cmdName, req).encode();
    }
}
