/*
 * Part of the stand-in for the app's REST API (see RestApi): the launch-info report (POST /report,
 * a form from ServerReporter). Each report's fields are decoded and kept in RECEIVED, in the order
 * they came; a report without its tid, platform or scene is refused with 400.
 */
package stubserver.rest;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.RestHandler;

public class ReportHandler implements RestHandler {
    public static final List<Map<String, String>> RECEIVED = new CopyOnWriteArrayList<>();

    @Override
    public String handle(Request req) throws Exception {
        if (!"POST".equals(req.method)) {
            throw new Failure(405, "{\"code\":405}");
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String kv : req.body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        if (!form.containsKey("tid") || !form.containsKey("platform") || !form.containsKey("scene")) {
            throw new Failure(400, "{\"code\":400}");
        }
        RECEIVED.add(form);
        return "{\"code\":0}";
    }
}
