/*
 * Part of the stand-in for the WUP gateway and its WebSocket (see WupGateway): one request type's
 * answer. Each handler is a class of its own in package stubserver.handlers, found by name (see
 * GatewayHandlers), so every area adds its requests in separate files.
 */
package stubserver;

import com.qq.taf.jce.JceStruct;

import drabevia.QB.AppUserDesc;

public abstract class GatewayHandler<Q extends JceStruct> {

    /** An empty request struct, filled from what the app sent. */
    public abstract Q newRequest();

    /**
     * The answer, computed from the request. user is the sender's AppUserDesc (empty when the
     * packet carried none).
     */
    public abstract JceStruct handle(Q req, AppUserDesc user) throws Exception;

    /**
     * Over the WebSocket, every answer to one request in order: none, one, or several (a streamed
     * request answers as its stream goes). By default handle's one answer.
     */
    public java.util.List<JceStruct> handleAll(Q req, AppUserDesc user) throws Exception {
        JceStruct rsp = handle(req, user);
        return rsp == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(rsp);
    }
}
