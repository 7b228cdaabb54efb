/*
 * Turns the services' events into network calls, in one of two ways chosen by mMode on every call.
 * A WUP request keeps no state in the worker and is answered on an OkHttp thread. The long
 * connection's state (socket, connecting flag, deferred close, pending packages) is shared by the
 * caller's thread and the socket's callbacks, and is guarded by this object's lock. Packages are
 * written in the order they were handed over: the ones queued before the socket opens are flushed
 * first, and a close asked for while connecting runs only after that flush.
 */
package com.tencent.translator.module.network;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.translator.entity.RequestData;
import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.network.wup.WupRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import drabevia.QB.WSPackageReq;
import drabevia.QB.WSPackageRsp;
import websocket.WebSocket;
import websocket.WebSocketClient;

/**
 * Runs the services' requests. In WUP mode (any mode but MODE_WEBSOCKET), event EVENT_REQUEST
 * sends params "request_instance" under "method_name" to the WUP servant and answers EVENT_RESULT
 * with the decoded "response_instance" as "result", or EVENT_FAILURE with "error".
 * In MODE_WEBSOCKET (the streaming services), EVENT_REQUEST opens the long connection
 * (RequestData.getWebsocketUrl()), EVENT_SEND sends "request_instance" in a WSPackageReq typed
 * "class_name" (packages sent before the connection is open wait for it), EVENT_CLOSE closes it
 * once those have gone out; each package received comes as EVENT_RESULT with the WSPackageRsp as
 * "result".
 */
public class NetworkWorker {
    /**
     * setMode must come before the first event, because sendEvent picks its branch from mMode each
     * time; ids 2001 to 2003 come in, 2101 and 2102 go out to the listener.
     */
    public static final int MODE_WEBSOCKET = 1;
    public static final int EVENT_REQUEST = 2001;
    public static final int EVENT_CLOSE = 2002;
    public static final int EVENT_SEND = 2003;
    public static final int EVENT_RESULT = 2101;
    public static final int EVENT_FAILURE = 2102;

    private QbEventListener mListener;
    private int mMode;
    private WebSocket mSocket;
    /**
     * True from connect() until opened() runs, so that a second connect does not open a second
     * socket.
     */
    private boolean mConnecting;
    /**
     * Set by close() while connecting; opened() then closes the socket right after flushing
     * mPending.
     */
    private boolean mCloseWhenOpen;
    /**
     * Encoded packages waiting for the socket; opened() clears them on both outcomes, so on a
     * failed connect they are dropped and a single EVENT_FAILURE is reported.
     */
    private final List<byte[]> mPending = new ArrayList<>();

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setListener(QbEventListener listener) {
        mListener = listener;
    }

    public void sendEvent(int event, HashMap params) {
        // Any other event in this mode, and any event but EVENT_REQUEST in WUP mode, is ignored.
        if (mMode == MODE_WEBSOCKET) {
            if (event == EVENT_REQUEST) {
                connect();
            } else if (event == EVENT_SEND) {
                send((String) params.get("class_name"), (JceStruct) params.get("request_instance"));
            } else if (event == EVENT_CLOSE) {
                close();
            }
            return;
        }
        if (event != EVENT_REQUEST) {
            return;
        }
        String method = (String) params.get("method_name");
        JceStruct req = (JceStruct) params.get("request_instance");
        JceStruct rspTemplate = (JceStruct) params.get("response_instance");
        // Captured now, so a later setListener does not redirect this request's answer.
        final QbEventListener listener = mListener;
        WupRequester.sendRequest(RequestData.getWupUrl(), req, method, rspTemplate, new WupRequester.Callback<JceStruct>() {
            @Override
            public void onResponse(JceStruct rsp) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("result", rsp);
                if (listener != null) {
                    listener.onEvent(EVENT_RESULT, result);
                }
            }

            @Override
            public void onFailure(String reason) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("error", reason);
                if (listener != null) {
                    listener.onEvent(EVENT_FAILURE, result);
                }
            }
        });
    }

    private synchronized void connect() {
        // A socket that has closed does not block this, so the next request or send reconnects.
        if (mConnecting || (mSocket != null && mSocket.isOpen())) {
            return;
        }
        mConnecting = true;
        WebSocketClient.getInstance().connect(RequestData.getWebsocketUrl(), RequestData.WEBSOCKET_PROTOCOL,
                (ex, webSocket) -> opened(ex, webSocket));
    }

    private void opened(Exception ex, WebSocket webSocket) {
        synchronized (this) {
            mConnecting = false;
            if (ex == null) {
                mSocket = webSocket;
                webSocket.setEventListener((event, session) -> received(session.getBytes()));
                // Only a close that carries an exception is reported; an ordinary close sends no
                // event.
                webSocket.setCloseListener(e -> {
                    if (e != null) {
                        fail(e.toString());
                    }
                });
                // Under the lock, so packages sent meanwhile go out after these, in order.
                for (byte[] data : mPending) {
                    write(webSocket, data);
                }
                if (mCloseWhenOpen) {
                    webSocket.close();
                    mSocket = null;
                }
            }
            mCloseWhenOpen = false;
            mPending.clear();
        }
        // Reported after the lock is released, so the listener is not called while the lock is
        // held.
        if (ex != null) {
            fail(ex.toString());
        }
    }

    /**
     * Encoding happens outside the lock; each package gets a fresh random UUID as its id.
     */
    private void send(String className, JceStruct request) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        request.writeTo(os);
        WSPackageReq pkg = RequestData.createWSPackage(className, os.toByteArray());
        pkg.setPackageId(UUID.randomUUID().toString());
        byte[] data = RequestData.getBytesFromWSPackageReq(pkg);
        synchronized (this) {
            // With no open socket the package is queued and a connection is started if none is
            // under way, so an EVENT_SEND without a prior EVENT_REQUEST still connects.
            if (mSocket == null || !mSocket.isOpen()) {
                mPending.add(data);
                if (!mConnecting) {
                    connect();
                }
                return;
            }
            // Written under the lock, so it cannot overtake packages that opened() is still
            // flushing.
            write(mSocket, data);
        }
    }

    private void write(WebSocket socket, byte[] data) {
        try {
            socket.send(data);
        } catch (IllegalStateException e) {
            fail(e.getMessage());
        }
    }

    /** Packages already handed over still go out (and their answers come back) before it closes. */
    private synchronized void close() {
        if (mConnecting) {
            mCloseWhenOpen = true;
            return;
        }
        // Setting mSocket to null makes the next send open a new connection.
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    /**
     * Runs on the socket's callback thread, with each binary message decoded as one WSPackageRsp.
     */
    private void received(byte[] bytes) {
        JceInputStream is = new JceInputStream(bytes);
        is.setServerEncoding("UTF-8");
        WSPackageRsp rsp = new WSPackageRsp();
        rsp.readFrom(is);
        if (mListener != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("result", rsp);
            mListener.onEvent(EVENT_RESULT, result);
        }
    }

    private void fail(String reason) {
        if (mListener != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("error", reason);
            mListener.onEvent(EVENT_FAILURE, result);
        }
    }
}
