package stubserver.rest;

import stubserver.RestHandler;

/** Test route /echo: answers the host it was asked for and its "text" parameter. */
public class EchoHandler implements RestHandler {
    @Override
    public String handle(Request req) {
        return req.host + ":" + req.query.get("text");
    }
}
