/*
 * Runs a WebSocket session against a WsGateway started just for the test. Connect's callback, the
 * message listener and the close listener all put their events on one queue, in the order they
 * arrive. A spelling request wrapped in a WSPackageReq goes out, and the WSPackageRsp that comes
 * back must carry the same package id and a spelling response. The gateway then drops every
 * connection, and the test checks that the socket reports closed and that sending on it throws.
 * Connecting to a port with nothing listening must give an exception and no socket.
 */
package websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import drabevia.QB.AbstractType;
import drabevia.QB.AppCorrectSpellReq;
import drabevia.QB.AppCorrectSpellRsp;
import drabevia.QB.WSPackageReq;
import drabevia.QB.WSPackageRsp;
import stubserver.WsGateway;

@RunWith(RobolectricTestRunner.class)
public class WebSocketSessionTest {

    /**
     * The same UTF-8 encode and decode helpers used for JCE structs elsewhere, so Chinese and
     * ASCII strings round-trip alike.
     */
    private static byte[] encode(JceStruct s) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        s.writeTo(os);
        return os.toByteArray();
    }

    private static <T extends JceStruct> T decode(byte[] b, T into) {
        JceInputStream is = new JceInputStream(b);
        is.setServerEncoding("UTF-8");
        into.readFrom(is);
        return into;
    }

    @Test
    public void packageGoesOutAndItsAnswerComesBackUntilTheLineDrops() throws Exception {
        WsGateway gateway = WsGateway.start();
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        WebSocketClient.getInstance().connect("wss://" + gateway.domain(), "appproxy",
                (ex, ws) -> events.add(ex != null ? ex : ws));
        WebSocket socket = (WebSocket) events.poll(10, TimeUnit.SECONDS);
        assertTrue(socket.isOpen());
        // Listeners are set after the connection opens; each incoming message adds its bytes to
        // the same queue.
        socket.setEventListener((event, session) -> events.add(session.getBytes()));
        socket.setCloseListener(ex -> events.add("closed"));

        AppCorrectSpellReq req = new AppCorrectSpellReq();
        req.setKeyword("helo");
        WSPackageReq pkg = new WSPackageReq();
        // The type name comes from req.className(), and the gateway answers with type name
        // QB.AppCorrectSpellRsp.
        pkg.setData(new AbstractType(req.className(), encode(req)));
        pkg.setPackageId("p-1");
        socket.send(encode(pkg));

        WSPackageRsp rsp = decode((byte[]) events.poll(10, TimeUnit.SECONDS), new WSPackageRsp());
        assertEquals("p-1", rsp.getPackageId());
        assertEquals("QB.AppCorrectSpellRsp", rsp.getData().getTypeName());
        // The response's data field is a JSON string holding the keyword as sent and the
        // suggestions in order.
        JSONObject data = new JSONObject(decode(rsp.getData().getData(), new AppCorrectSpellRsp()).getData());
        assertEquals("helo", data.getString("keyword"));
        assertEquals("hello", data.getJSONArray("suggestions").getJSONObject(0).getString("word"));

        // dropAll closes the connection from the server side, and the close listener marks that on
        // the queue with closed.
        gateway.dropAll();
        assertEquals("closed", events.poll(10, TimeUnit.SECONDS));
        assertFalse(socket.isOpen());
        // Sending on the dropped socket must throw IllegalStateException; if it does not throw,
        // fail ends the test.
        try {
            socket.send(encode(pkg));
            fail("sent on a dropped socket");
        } catch (IllegalStateException expected) {
        }
        gateway.stop();
    }

    @Test
    public void refusedConnectionIsReportedWithoutASocket() throws Exception {
        BlockingQueue<Object[]> result = new LinkedBlockingQueue<>();
        WebSocketClient.getInstance().connect("wss://127.0.0.1:1", "appproxy",
                (ex, ws) -> result.add(new Object[]{ex, ws}));
        Object[] r = result.poll(10, TimeUnit.SECONDS);
        // A refused connection gives an Exception as the first argument and a null socket as the
        // second.
        assertTrue(r[0] instanceof Exception);
        assertNull(r[1]);
    }
}
