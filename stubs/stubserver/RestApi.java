/*
 * Stand-in for the app's fixed-host HTTP(S) servers: the REST API, the BaaS API, the obridex API
 * and the activity pages (hosts under .example). Two parts on 127.0.0.1 with free ports: an HTTP
 * server that routes each request to its handler, and an HTTP proxy in front of it. start() makes
 * the proxy the JVM's proxy for http and https (system properties http(s).proxyHost/Port, which
 * the app's OkHttp clients follow), so requests for those hosts reach the stand-in and none leaves
 * the machine; 127.0.0.1 itself is not proxied. The proxy ends TLS with StubTls's certificate.
 *
 * Routing: a path /{appId}/functions/{name} is a BaaS call (see BaasFunction); /{appId}/classes/{name}
 * (and /{objectId}), /{appId}/login and /{appId}/logout go to the Parse server (see ParseClasses);
 * any other path goes to the class stubserver.rest.{Segments}Handler, the path's segments with capital first
 * letters and without characters other than letters and digits ("/translator/config" ->
 * TranslatorConfigHandler). No handler: 404. Files put into FILES (pictures of the CDN hosts, by
 * host and path) are sent as they are.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class RestApi {
    private static final ConcurrentHashMap<String, Object> handlers = new ConcurrentHashMap<>();
    /** Files served as they are, by host and path ("cdn.app.example/img/a.png"). */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final ServerSocket proxy;
    private final SSLContext tls;

    private RestApi(HttpServer server, ServerSocket proxy, SSLContext tls) {
        this.server = server;
        this.proxy = proxy;
        this.tls = tls;
        Thread t = new Thread(this::acceptLoop, "rest-proxy");
        t.setDaemon(true);
        t.start();
    }

    public static RestApi start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", RestApi::serve);
        server.start();
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        RestApi api = new RestApi(server, proxy, StubTls.serverContext());
        String port = String.valueOf(proxy.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return api;
    }

    /** The server's own address, for a URL the app is handed directly. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    // ---- routing ------------------------------------------------------------------------------

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
            }
            String host = headers.getOrDefault("host", "").replaceAll(":\\d+$", "");
            byte[] file = FILES.get(host + ex.getRequestURI().getPath());
            if (file != null) {
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            RestHandler.Request req = new RestHandler.Request(ex.getRequestMethod(), host,
                    ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), headers,
                    ex.getRequestBody().readAllBytes());
            out = route(req);
            if (out == null) {
                status = 404;
                out = "{\"error\":404,\"message\":\"no handler for " + req.path + "\"}";
            }
        } catch (RestHandler.Failure f) {
            status = f.status;
            out = f.getMessage();
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e);
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static String route(RestHandler.Request req) throws Exception {
        String[] seg = req.path.replaceAll("^/+|/+$", "").split("/");
        if (seg.length == 3 && seg[1].equals("functions")) {
            Object f = find("stubserver.baas." + camel(seg[2]) + "Function");
            return f == null ? null : Baas.call((BaasFunction) f, seg[0], req);
        }
        if ((seg.length == 3 || seg.length == 4) && seg[1].equals("classes")) {
            return ParseClasses.classes(seg[2], seg.length == 4 ? seg[3] : null, req);
        }
        if (seg.length == 2 && seg[1].equals("login")) {
            return ParseClasses.logIn(req);
        }
        if (seg.length == 2 && seg[1].equals("logout")) {
            return ParseClasses.logOut(req);
        }
        StringBuilder name = new StringBuilder();
        for (String s : seg) {
            name.append(camel(s));
        }
        Object h = find("stubserver.rest." + name + "Handler");
        return h == null ? null : ((RestHandler) h).handle(req);
    }

    private static Object find(String className) {
        Object h = handlers.get(className);
        if (h == null) {
            try {
                h = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            handlers.putIfAbsent(className, h);
            h = handlers.get(className);
        }
        return h;
    }

    private static String camel(String segment) {
        String s = segment.replaceAll("[^A-Za-z0-9]", "");
        return s.isEmpty() ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // ---- proxy ------------------------------------------------------------------------------

    private void acceptLoop() {
        while (!proxy.isClosed()) {
            try {
                Socket s = proxy.accept();
                Thread t = new Thread(() -> tunnel(s), "rest-proxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * CONNECT host:port: answered 200, then TLS is ended here and the plain bytes go on to the
     * server. Any other request (an absolute URL over plain HTTP) goes on as it is.
     */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last = 0;
            while (last != 0x0D0A0D0A) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
                last = (last << 8) | b;
            }
            String first = head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0];
            Socket down = c;
            InputStream downIn = in;
            if (first.startsWith("CONNECT ")) {
                String authority = first.split(" ")[1];
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                c.getOutputStream().flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, authority.replaceAll(":\\d+$", ""),
                        c.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                down = ssl;
                downIn = ssl.getInputStream();
            } else {
                upstream.getOutputStream().write(head.toByteArray());
            }
            Socket fDown = down;
            Thread up = new Thread(() -> pipe(upstream, fDown), "rest-proxy-down");
            up.setDaemon(true);
            up.start();
            pipe(downIn, upstream.getOutputStream());
        } catch (Exception ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            pipe(from.getInputStream(), to.getOutputStream());
            to.close();
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            out.flush();
        }
    }
}
