/*
 * Runs the WebSocket session end to end against the shared gateway stubs. First, saveDomain points
 * the app's wup and ws domains at the stubs and initWebSocket connects. Next, a JCE-encoded text
 * translation request is sent through textTranslateRequest, and the callback's result reaches the
 * test thread through a blocking queue. Finally, the gateway drops every connection, and the
 * session must then report that it is disconnected.
 */
package com.qb.qtranslator.qutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qb.qtranslator.MyApplication;
import com.qq.taf.jce.JceOutputStream;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.TranslateEntity;
import domain.DomainUtil;
import drabevia.QB.AppTextTranslateReq;
import stubserver.WsGateway;
import stubserver.WupGateway;
import translate.TranslateCallback;

/**
 * The app's WebSocket session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AsyncSocketUtilTest {

    @Test
    public void textGoesOverTheSocketAndComesBackTranslated() throws Exception {
        WsGateway gateway = WsGateway.shared();
        // The domains are saved before initWebSocket, which is then expected to reach the
        // gateway's ws domain.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + gateway.domain() + "\"}}}}");
        AsyncSocketUtil socket = AsyncSocketUtil.getInstance();
        socket.initWebSocket();
        // Polls at most 500 times at 20 ms, about 10 s, before the connection is asserted.
        for (int i = 0; i < 500 && !socket.isConnected(); i++) {
            Thread.sleep(20);
        }
        assertTrue(socket.isConnected());

        AppTextTranslateReq req = new AppTextTranslateReq();
        req.sourceText = "good morning";
        JceOutputStream os = new JceOutputStream();
        // Strings in the JCE stream are written as UTF-8.
        os.setServerEncoding("UTF-8");
        req.writeTo(os);
        // The encoded body is wrapped in a package request named after the request class and
        // serialised into the bytes the socket sends.
        byte[] data = RequestData.serializeRequest(RequestData.buildPackageReq(req.className(), os.toByteArray()));
        // The callback may run on another thread; the queue carries either a TranslateEntity or an
        // ErrorInfo, and an ErrorInfo answer makes the cast below fail.
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        TranslateCallback callback = new TranslateCallback() {
            @Override
            public void onSuccess(TranslateEntity entity) {
                answers.add(entity);
            }

            @Override
            public void onError(ErrorInfo error) {
                answers.add(error);
            }
        };
        socket.textTranslateRequest(data, callback);
        // Waits at most 10 s; a null result means no callback ran at all.
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        assertEquals("好早上", ((TranslateEntity) answer).getTargetText2());

        // Closes every connection from the server side; the loop then gives the client about 10 s
        // to notice.
        gateway.dropAll();
        for (int i = 0; i < 500 && socket.isConnected(); i++) {
            Thread.sleep(20);
        }
        assertTrue(!socket.isConnected());
    }
}
