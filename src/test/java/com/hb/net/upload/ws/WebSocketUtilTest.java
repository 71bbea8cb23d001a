/*
 * Opens WebSocketUtil's static connection to an OkHttp MockWebServer that upgrades the request,
 * sends one text, and checks both what the server received and what the listener saw. The server
 * answers each message with "ok:40" and then "success", and the listener must turn these into
 * onLoading("40") followed by onSuccess. closeConnection ends the shared connection, so it doesn't
 * carry over into other tests.
 */
package com.hb.net.upload.ws;

import static org.junit.Assert.assertEquals;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WebSocketUtilTest {

    @Test
    public void sendReachesTheServerAndItsAnswersReachTheListener() throws Exception {
        final List<String> events = new ArrayList<>();
        final String[] received = new String[1];
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    received[0] = text;
                    webSocket.send("ok:40");
                    webSocket.send("success");
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // Answers the client's close with the same code, so the closing handshake can
                    // finish.
                    webSocket.close(code, null);
                }
            }));
            WebSocketUtil.openConnection(new WebSocketUtil.WsUploadLisetener() {
                public void onSuccess() {
                    events.add("success");
                }

                public void onFailed() {
                    events.add("failed");
                }

                public void onLoading(String msg) {
                    events.add(msg);
                }
            }, server.url("/upload").toString().replaceFirst("^http", "ws"));
            // Sends over the static connection, so it must come after openConnection.
            WebSocketUtil.send("homework.zip");
            StandIn.await(() -> events.contains("success"));
            assertEquals("homework.zip", received[0]);
            // The "ok:" prefix is gone from the progress text, and no failure was recorded between
            // the two events.
            assertEquals("[40, success]", events.toString());
            WebSocketUtil.closeConnection();
        }
    }
}
