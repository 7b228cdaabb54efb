/*
 * Stands in for the diagnosis service the TDDiag SDK talks to (log-config commands, upload status),
 * the COS bucket it puts the log zips into and its key-value report endpoint. Listens on
 * 127.0.0.1; the SDK reaches it through TDDiagConfig.Builder.setEnvironment(server.environment())
 * and TraceReporter.reportUrl (server.environment() + "kv").
 */
package com.tencent.tddiag.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DiagStandInServer implements AutoCloseable {
    /** A finished upload as the service saw it. */
    public static final class Upload {
        public final String label;
        public final String url;
        public final byte[] zip;

        Upload(String label, String url, byte[] zip) {
            this.label = label;
            this.url = url;
            this.zip = zip;
        }
    }

    private final Gson gson = new Gson();
    private final String appId;
    private final String appKey;
    private final HttpServer server;
    /** secretId -> secretKey of the tickets handed out. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** COS path -> stored object. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    public final List<Upload> finished = new CopyOnWriteArrayList<>();
    public final List<String> failures = new CopyOnWriteArrayList<>();
    /** The "code" of each key-value report received. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public DiagStandInServer(String appId, String appKey) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the SDK's environment setting takes. */
    public String environment() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/cos/")) {
                handleCos(ex, path, body);
                return;
            }
            if (path.equals("/kv")) {
                String query = String.valueOf(ex.getRequestURI().getQuery());
                for (String pair : query.split("&")) {
                    if (pair.startsWith("code=")) {
                        reports.add(pair.substring(5));
                    }
                }
                reply(ex, 200, "");
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8);
            if (!signatureValid(ex, text)) {
                reply(ex, 401, "{\"code\":401,\"msg\":\"bad signature\"}");
                return;
            }
            JsonObject req = gson.fromJson(text, JsonObject.class);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", 0);
            rsp.addProperty("serverTime", System.currentTimeMillis() / 1000);
            if (path.endsWith("/GetLogConfig")) {
                rsp.addProperty("version", req.get("version").getAsString());
                rsp.addProperty("reqInterval", 3600);
            } else if (path.endsWith("/UpdateUploadStatus")) {
                int status = req.get("status").getAsInt();
                if (status == 0) {
                    String secretId = UUID.randomUUID().toString();
                    String secretKey = UUID.randomUUID().toString();
                    tickets.put(secretId, secretKey);
                    JsonObject ticket = new JsonObject();
                    ticket.addProperty("secretId", secretId);
                    ticket.addProperty("secretKey", secretKey);
                    ticket.addProperty("expiredTime", System.currentTimeMillis() / 1000 + 3600);
                    rsp.add("cosSecretInfo", ticket);
                    rsp.addProperty("uploadUrl", environment() + "cos/");
                } else if (status == 3) {
                    String url = req.get("url").getAsString();
                    byte[] zip = objects.get(url.substring(environment().length() - 1));
                    if (zip == null) {
                        rsp.addProperty("code", 404);
                        rsp.addProperty("msg", "no object at " + url);
                    } else {
                        finished.add(new Upload(req.get("label").getAsString(), url, zip));
                    }
                } else {
                    failures.add(req.get("failCode").getAsInt() + " " + req.get("failMsg").getAsString());
                }
            } else if (!path.endsWith("/UpdateLogConfigStatus")) {
                reply(ex, 404, "{}");
                return;
            }
            reply(ex, 200, gson.toJson(rsp));
        } catch (RuntimeException e) {
            reply(ex, 500, String.valueOf(e));
        }
    }

    private boolean signatureValid(HttpExchange ex, String body) {
        String id = ex.getRequestHeaders().getFirst("X-Diag-AppId");
        String ts = ex.getRequestHeaders().getFirst("X-Diag-Timestamp");
        String nonce = ex.getRequestHeaders().getFirst("X-Diag-Nonce");
        String sign = ex.getRequestHeaders().getFirst("X-Diag-Signature");
        if (!appId.equals(id) || ts == null || nonce == null || sign == null) {
            return false;
        }
        return sign.equals(hex(hmac("HmacSHA256", id + "\n" + ts + "\n" + nonce + "\n" + body, appKey)));
    }

    /** A simple signed PUT: checks the ticket signature and the Content-MD5, then stores the object. */
    private void handleCos(HttpExchange ex, String path, byte[] body) throws IOException {
        // Only a single PUT with no query string is accepted here, so any multipart or other COS
        // request gets 501, unlike COS, which also takes multipart uploads.
        if (!"PUT".equals(ex.getRequestMethod()) || ex.getRequestURI().getQuery() != null) {
            reply(ex, 501, "<Error>only simple upload</Error>");
            return;
        }
        Map<String, String> auth = new java.util.HashMap<>();
        for (String pair : String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) auth.put(pair.substring(0, i), pair.substring(i + 1));
        }
        String secretKey = tickets.get(auth.get("q-ak"));
        if (secretKey == null) {
            reply(ex, 403, "<Error>unknown ticket</Error>");
            return;
        }
        StringBuilder headers = new StringBuilder();
        for (String key : auth.get("q-header-list").split(";")) {
            String value = ex.getRequestHeaders().getFirst(key);
            if (value == null) value = "";
            if (key.equals("host")) value = value.replaceFirst(":\\d+$", "");
            if (headers.length() > 0) headers.append('&');
            headers.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        String keyTime = auth.get("q-key-time");
        String format = "put\n" + path + "\n\n" + headers + "\n";
        String src = "sha1\n" + keyTime + "\n" + hex(digest("SHA-1", format.getBytes(StandardCharsets.UTF_8))) + "\n";
        String signKey = hex(hmac("HmacSHA1", keyTime, secretKey));
        // The q-key-time window is signed but never compared with the clock, so an expired ticket
        // still passes here, unlike COS, which refuses a request past its key time.
        if (!hex(hmac("HmacSHA1", src, signKey)).equals(auth.get("q-signature"))) {
            reply(ex, 403, "<Error>SignatureDoesNotMatch</Error>");
            return;
        }
        String md5 = Base64.getEncoder().encodeToString(digest("MD5", body));
        // Content-MD5 must be present and match here, so an upload without the header fails with
        // BadDigest; COS itself checks the digest only when the header is sent.
        if (!md5.equals(ex.getRequestHeaders().getFirst("Content-MD5"))) {
            reply(ex, 400, "<Error>BadDigest</Error>");
            return;
        }
        objects.put(path, body);
        ex.getResponseHeaders().add("ETag", "\"" + hex(digest("MD5", body)) + "\"");
        reply(ex, 200, "");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(String algorithm, String data, String key) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
