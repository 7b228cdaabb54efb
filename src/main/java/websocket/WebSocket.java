/*
 * Wraps an okhttp WebSocket. WebSocketClient hands listener(callback) to okhttp; onOpen then
 * stores the socket, sets open and passes this wrapper to the connect callback. Text and binary
 * frames both reach the EventListener as bytes in a new Session, with text encoded as UTF-8. A
 * failure before open goes to the connect callback. Later failures and a finished close clear open
 * and go to the close listener. send throws until onOpen has set open.
 */
package websocket;

import java.nio.charset.StandardCharsets;

import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;
import qr.callback.ErrorListener;
import qr.callback.EventListener;
import transport.Event;
import transport.Session;

/**
 * One open WebSocket (on okhttp's): sends binary messages and hands each received message to the
 * event listener. The close listener hears of the end of the connection, with the failure when it
 * broke. Pings and pongs are answered by okhttp itself.
 */
public class WebSocket {

    public interface PingListener {
        void onPing(String message);
    }

    public interface PongListener {
        void onPong(String message);
    }

    private okhttp3.WebSocket socket;
    /**
     * It is written from okhttp's listener callbacks and read by send and isOpen, which may run on
     * other threads.
     */
    private volatile boolean open;
    private EventListener eventListener;
    private ErrorListener closeListener;
    private ErrorListener endListener;
    private PingListener pingListener;
    private PongListener pongListener;

    /** Sending on a closed socket throws. */
    public void send(byte[] data) {
        // open is checked first, so socket is not touched before onOpen. socket.send returns false
        // when the socket is closing or its outgoing buffer is full, and that case throws the same
        // way.
        if (!open || !socket.send(ByteString.of(data))) {
            throw new IllegalStateException("websocket is closed");
        }
    }

    public void close() {
        // 1000 is the normal-closure code. open stays true until onClosed or onFailure arrives.
        socket.close(1000, null);
    }

    public boolean isOpen() {
        return open;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public void setCloseListener(ErrorListener listener) {
        this.closeListener = listener;
    }

    public void setEndListener(ErrorListener listener) {
        this.endListener = listener;
    }

    public void setPingListener(PingListener listener) {
        this.pingListener = listener;
    }

    public void setPongListener(PongListener listener) {
        this.pongListener = listener;
    }

    WebSocketListener listener(final WebSocketClient.ConnectCallback callback) {
        return new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                socket = webSocket;
                open = true;
                callback.onCompleted(null, WebSocket.this);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                deliver(bytes.toByteArray());
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                deliver(text.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                // Returns the peer's close code so the closing handshake completes and onClosed
                // follows.
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                ended(null);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
                // With no open flag and no stored socket, the handshake itself failed, so the
                // error goes to the connect callback instead of the close listener.
                if (!open && socket == null) {
                    callback.onCompleted(e, null);
                    return;
                }
                ended(e);
            }
        };
    }

    private void deliver(byte[] bytes) {
        EventListener l = eventListener;
        if (l != null) {
            l.onEvent(new Event(), new Session(bytes));
        }
    }

    private void ended(Exception e) {
        // open is cleared before notifying, so the close listener already sees isOpen false. A
        // null e means a normal close.
        open = false;
        ErrorListener l = closeListener;
        if (l != null) {
            l.onError(e);
        }
    }
}
