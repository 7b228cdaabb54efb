/*
 * Part of the stand-in for the app's REST, BaaS and obridex APIs (see RestApi): the answer to the
 * requests of one path. Each handler is a class of its own in package stubserver.rest, found by
 * name (see RestApi), so every area adds its requests in separate files.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public interface RestHandler {

    /** The answer's body (JSON as a rule), sent with status 200; throw Failure for another. */
    String handle(Request req) throws Exception;

    /** What the app sent. Header names are lower case; query holds the decoded query parameters. */
    final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        /** The body's bytes as sent (an uploaded file); body is them read as UTF-8. */
        public final byte[] bytes;

        public Request(String method, String host, String path, Map<String, String> query,
                       Map<String, String> headers, byte[] bytes) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
        }
    }

    /** An answer with another status than 200. */
    final class Failure extends Exception {
        public final int status;

        public Failure(int status, String body) {
            super(body);
            this.status = status;
        }
    }
}
