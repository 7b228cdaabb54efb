/*
 * Part of the stand-in for the app's REST API (see RestApi): the feedback service's signing
 * (GET /feedback/sign?src=…, stubs/feedback/FeedbackUrlLoader from the settings' and the rating
 * prompt's feedback entry). It signs the source id the app sends (uid followed by the device id)
 * with the server's key and answers the signed data the feedback page URL ends with, as plain
 * text: "data=<src, URL-encoded>&sign=<hex MD5 of src and the key>". Without src: 400.
 */
package stubserver.rest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import stubserver.RestHandler;

public class FeedbackSignHandler implements RestHandler {
    private static final String KEY = "feedback-stand-in-key";

    @Override
    public String handle(Request req) throws Exception {
        String src = req.query.getOrDefault("src", "");
        if (src.isEmpty()) {
            throw new Failure(400, "{\"code\":400}");
        }
        return "data=" + URLEncoder.encode(src, StandardCharsets.UTF_8) + "&sign=" + md5(src + KEY);
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
