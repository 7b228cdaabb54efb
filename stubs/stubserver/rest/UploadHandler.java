/*
 * Part of the stand-in for the app's REST API (see RestApi): the upload service (POST /upload,
 * UploadHelper's multipart form). Each part with a file name is stored in FILES under the
 * request's host and /uploads/{n}/{name}, where RestApi serves it, and the answer lists its URL as
 * {"errCode":0,"data":[{"urlList":["https://{host}/uploads/{n}/{name}"]}]} (UploadRsp). Another
 * method, a body that is not multipart or a form without a file: 400.
 */
package stubserver.rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.RestApi;
import stubserver.RestHandler;

public class UploadHandler implements RestHandler {
    /** The stored files by URL. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final Pattern NAME = Pattern.compile("filename=\"([^\"]*)\"");

    @Override
    public String handle(Request req) throws Exception {
        String type = req.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (!req.method.equals("POST") || !type.startsWith("multipart/form-data") || b < 0) {
            throw new Failure(400, "{\"errCode\":400}");
        }
        String delimiter = "--" + type.substring(b + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes
        String text = new String(req.bytes, StandardCharsets.ISO_8859_1);
        JSONArray urls = new JSONArray();
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            Matcher m = NAME.matcher(text.substring(start, headEnd));
            if (m.find()) {
                String path = "/uploads/" + COUNT.incrementAndGet() + "/" + m.group(1);
                byte[] data = Arrays.copyOfRange(req.bytes, headEnd + 4, next);
                RestApi.FILES.put(req.host + path, data);
                String url = "https://" + req.host + path;
                FILES.put(url, data);
                urls.put(url);
            }
            start = next + 2;
        }
        if (urls.length() == 0) {
            throw new Failure(400, "{\"errCode\":400}");
        }
        return new JSONObject().put("errCode", 0)
                .put("data", new JSONArray().put(new JSONObject().put("urlList", urls))).toString();
    }
}
