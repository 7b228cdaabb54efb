package websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Opens WebSockets (on okhttp) for the given URL and subprotocol. */
public class WebSocketClient {

    public interface ConnectCallback {
        /** Either the failure or the open socket. */
        void onCompleted(Exception ex, WebSocket webSocket);
    }

    private static final WebSocketClient instance = new WebSocketClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();

    public static WebSocketClient getInstance() {
        return instance;
    }

    public void connect(String url, String protocol, ConnectCallback callback) {
        Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .header("Sec-WebSocket-Protocol", protocol)
                    .build();
        } catch (IllegalArgumentException e) {
            // No usable host (e.g. no domain configured yet): a failed connect, not a crash.
            callback.onCompleted(e, null);
            return;
        }
        WebSocket webSocket = new WebSocket();
        client.newWebSocket(request, webSocket.listener(callback));
    }
}
