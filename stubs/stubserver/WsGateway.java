/*
 * Stand-in for the WebSocket of the app's gateway (the app connects to RequestData.getWsUrl()).
 * A small hand-written WebSocket server (RFC 6455) over TLS on 127.0.0.1 with a free port. Each
 * binary message is a WSPackageReq; its data names the request type, whose handler
 * (GatewayHandlers) computes the answer, sent back as a WSPackageRsp with the same packageId and
 * data typed by the answer's class name. dropAll() cuts every connection, as a network drop does.
 */
package stubserver;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import drabevia.QB.AbstractType;
import drabevia.QB.AppUserDesc;
import drabevia.QB.WSPackageReq;
import drabevia.QB.WSPackageRsp;

/**
 * Runs a WebSocket server over TLS on the loopback address: each accepted socket gets a daemon
 * thread that completes the HTTP upgrade, which requires a Sec-WebSocket-Key and echoes the first
 * offered subprotocol, then reads frames. Continuation frames are collected until the final bit is
 * set, and the whole message is decoded as a Jce WSPackageReq. GatewayHandlers picks a handler by
 * the data's type name, and each answer goes back as a binary frame carrying the request's
 * packageId. The clients list holds only open upgraded sockets, for dropAll, while connections
 * counts every upgrade ever made.
 */
public class WsGateway {
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger connections = new AtomicInteger();

    private WsGateway(ServerSocket server) {
        this.server = server;
        Thread t = new Thread(this::acceptLoop, "ws-gateway");
        t.setDaemon(true);
        t.start();
    }

    private static WsGateway shared;

    /**
     * One server for the whole test run, started on first use: the app keeps the domain it was
     * pointed at for as long as it runs.
     */
    public static synchronized WsGateway shared() throws Exception {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    public static WsGateway start() throws Exception {
        return new WsGateway(StubTls.serverContext().getServerSocketFactory()
                .createServerSocket(0, 50, InetAddress.getLoopbackAddress()));
    }

    /** host:port, the value the app's environment switch takes as its WebSocket domain. */
    public String domain() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** How many WebSocket connections were opened so far. */
    public int connectionCount() {
        return connections.get();
    }

    public void dropAll() {
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        dropAll();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> session(s), "ws-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void session(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String key = null;
            String protocol = null;
            java.io.ByteArrayOutputStream head = new java.io.ByteArrayOutputStream();
            for (int last = 0; last != 0x0D0A0D0A; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
                last = (last << 8) | b;
            }
            for (String line : head.toString(StandardCharsets.ISO_8859_1).split("\r\n")) {
                int c = line.indexOf(':');
                String name = c < 0 ? line : line.substring(0, c).trim();
                String value = c < 0 ? "" : line.substring(c + 1).trim();
                if (name.equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = value;
                } else if (name.equalsIgnoreCase("Sec-WebSocket-Protocol")) {
                    protocol = value.split(",")[0].trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n"
                    + (protocol != null ? "Sec-WebSocket-Protocol: " + protocol + "\r\n" : "") + "\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            clients.add(s);
            connections.incrementAndGet();
            frames(new DataInputStream(in), out);
        } catch (Exception ignored) {
        } finally {
            clients.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void frames(DataInputStream in, OutputStream out) throws Exception {
        java.io.ByteArrayOutputStream message = new java.io.ByteArrayOutputStream();
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            int opcode = b0 & 0x0F;
            long len = b1 & 0x7F;
            if (len == 126) {
                len = in.readUnsignedShort();
            } else if (len == 127) {
                len = in.readLong();
            }
            byte[] mask = new byte[4];
            // An unmasked client frame is accepted here and its payload used as sent, whereas RFC
            // 6455 has the server close the connection on such a frame.
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) len];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            if (opcode == 8) {
                send(out, 8, payload);
                return;
            } else if (opcode == 9) {
                send(out, 10, payload);
            } else if (opcode == 0 || opcode == 1 || opcode == 2) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    List<byte[]> answers = answer(message.toByteArray());
                    message.reset();
                    for (byte[] answer : answers) {
                        send(out, 2, answer);
                    }
                }
            }
        }
    }

    private static synchronized void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else if (payload.length < 65536) {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) {
                out.write((int) ((long) payload.length >> (8 * i)));
            }
        }
        out.write(payload);
        out.flush();
    }

    /** The WSPackageRsps for one WSPackageReq (see GatewayHandler.handleAll); none when no handler knows its type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<byte[]> answer(byte[] message) throws Exception {
        List<byte[]> answers = new java.util.ArrayList<>();
        JceInputStream is = new JceInputStream(message);
        is.setServerEncoding("UTF-8");
        WSPackageReq pkg = new WSPackageReq();
        pkg.readFrom(is);
        if (pkg.getData() == null) {
            return answers;
        }
        GatewayHandler handler = GatewayHandlers.forType(pkg.getData().getTypeName());
        if (handler == null) {
            return answers;
        }
        JceStruct req = handler.newRequest();
        JceInputStream ris = new JceInputStream(pkg.getData().getData());
        ris.setServerEncoding("UTF-8");
        req.readFrom(ris);
        AppUserDesc user = pkg.getAppUserDesc();
        for (Object o : handler.handleAll(req, user == null ? new AppUserDesc() : user)) {
            JceStruct rsp = (JceStruct) o;
            JceOutputStream ros = new JceOutputStream();
            ros.setServerEncoding("UTF-8");
            rsp.writeTo(ros);
            AbstractType data = new AbstractType();
            data.setTypeName((String) rsp.getClass().getMethod("className").invoke(rsp));
            data.setData(ros.toByteArray());
            WSPackageRsp out = new WSPackageRsp();
            out.setData(data);
            out.setPackageId(pkg.getPackageId());
            JceOutputStream os = new JceOutputStream();
            os.setServerEncoding("UTF-8");
            out.writeTo(os);
            answers.add(os.toByteArray());
        }
        return answers;
    }
}
