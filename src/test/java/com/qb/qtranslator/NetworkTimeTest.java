/*
 * ClockApplication starts a one-shot loopback HTTP server before MyApplication.onCreate and points
 * the network-time URL at it through a system property. The server answers one request with a Date
 * an hour ahead of UTC now. The test then polls SharedPrefsUtil until the app has saved the
 * offset.
 */
package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** App start: the network-time check keeps how far a server's clock is ahead of the device's (BaaS signs with it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkTimeTest.ClockApplication.class)
public class NetworkTimeTest {

    /** The app, its network clock pointed at a local server whose Date is an hour ahead. */
    public static class ClockApplication extends MyApplication {
        @Override
        public void onCreate() {
            try {
                // Port 0 takes any free port, and the backlog is 1. Binding to loopback keeps the
                // server local.
                ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                // The thread accepts a single connection and then ends, so only the first request
                // gets an answer.
                new Thread(() -> {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                        // Reads the request line and headers up to the blank line that ends them,
                        // before replying.
                        while (!in.readLine().isEmpty()) {
                            // the request's headers
                        }
                        // RFC 1123 is HTTP's Date format. It has whole seconds only, so the offset
                        // the app sees can fall short of an hour by under a second.
                        String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusHours(1));
                        OutputStream out = s.getOutputStream();
                        // A 204 carries no body, and Connection: close ends the exchange once the
                        // headers are sent.
                        out.write(("HTTP/1.1 204 No Content\r\nDate: " + date + "\r\nConnection: close\r\n\r\n")
                                .getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    } catch (IOException ignored) {
                        // the test then fails on the missing offset
                    }
                }).start();
                // The property is set before super.onCreate so the start-up time check reads this
                // URL.
                System.setProperty("qtranslator.networkTimeUrl", "http://127.0.0.1:" + server.getLocalPort() + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void theOffsetOfTheNetworkClockIsKept() throws Exception {
        long offset = 0;
        // An offset of 0 means nothing is saved yet. The loop polls up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && offset == 0; i++) {
            Thread.sleep(50);
            offset = SharedPrefsUtil.getInstance().getLong2("KEY_BAAS_TIME_INTERVAL");
        }
        // 3,600,000 ms is one hour. The 2 s tolerance covers Date's whole seconds and the
        // request's round trip.
        assertEquals(3_600_000, offset, 2_000);
    }
}
