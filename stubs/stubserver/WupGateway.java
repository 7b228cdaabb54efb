/*
 * Stand-in for the app's WUP gateway (JCE over HTTP; the app posts to RequestData.getHostUrl()).
 * An HTTPS server on 127.0.0.1 with a free port: it decodes the posted WUP packet, hands its
 * "req" to the handler of the function name (GatewayHandlers) and answers a packet of the same
 * servant, function and request id holding "rsp". No handler: 404; a packet that does not decode
 * or a handler that throws: 500.
 */
package stubserver;

import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import drabevia.QB.AppUserDesc;
import jce.JceDecoder;

public class WupGateway {
    private final HttpsServer server;

    private WupGateway(HttpsServer server) {
        this.server = server;
    }

    private static WupGateway shared;

    /**
     * One server for the whole test run, started on first use: the app keeps the domain it was
     * pointed at for as long as it runs.
     */
    public static synchronized WupGateway shared() throws Exception {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    public static WupGateway start() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StubTls.serverContext()));
        server.createContext("/", WupGateway::serve);
        server.start();
        return new WupGateway(server);
    }

    /** host:port, the value the app's environment switch takes as its WUP domain. */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            out = answer(body);
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answering packet, or null when no handler knows the function. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static byte[] answer(byte[] body) throws Exception {
        JceDecoder in = new JceDecoder();
        in.setEncoding("UTF-8");
        in.decode(body);
        GatewayHandler handler = GatewayHandlers.forFunction(in.getFuncName());
        if (handler == null) {
            return null;
        }
        JceStruct req = in.get("req", handler.newRequest());
        AppUserDesc user = in.get("appUserDesc", new AppUserDesc());
        JceStruct rsp = handler.handle(req, user == null ? new AppUserDesc() : user);
        JceDecoder out = new JceDecoder();
        out.setEncoding("UTF-8");
        out.setRequestId(in.getRequestId());
        out.prepare();
        out.setServantName(in.getServantName());
        out.setFuncName(in.getFuncName());
        out.put("rsp", rsp);
        return out.encode();
    }
}
