/*
 * Stand-in for the download hosts the app fetches large files from (offline engine models,
 * dictionaries): an HTTP server on 127.0.0.1 with a free port serving the files put into it, each
 * with the Last-Modified of when it was put. A "Range: bytes=N-" request gets the rest of the file
 * from byte N (206 with Content-Range); a range past the end gets 416. The ranges asked for are kept
 * in ranges, in order.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileHost {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> modified = new ConcurrentHashMap<>();
    public final List<String> ranges = new CopyOnWriteArrayList<>();

    private FileHost(HttpServer server) {
        this.server = server;
    }

    public static FileHost start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        FileHost host = new FileHost(server);
        server.createContext("/", host::serve);
        server.start();
        return host;
    }

    /** Serves content at path from now on; returns its URL. */
    public String put(String path, byte[] content) {
        files.put(path, content);
        modified.put(path, DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] content = files.get(path);
        if (content == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            ranges.add(range);
            from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= content.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        }
        ex.getResponseHeaders().set("Last-Modified", modified.get(path));
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(content, from, content.length - from);
        }
    }
}
