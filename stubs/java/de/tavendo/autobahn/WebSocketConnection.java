/*
 * Stand-in for autobahn's WebSocketConnection (autobahn is not served): the members that
 * WebSocketUtil calls, handing the work on to okhttp's WebSocket.
 */
package de.tavendo.autobahn;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private WebSocket socket;
    private volatile boolean connected;

    public void connect(String url, final WebSocketConnectionHandler handler) throws WebSocketException {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException(e.getMessage());
        }
        // okhttp calls these on its own thread, so the handler's methods do not run on the main
        // thread as autobahn's do.
        socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                connected = true;
                handler.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handler.onTextMessage(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                connected = false;
                handler.onClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                connected = false;
                handler.onClose(1006, String.valueOf(t.getMessage()));
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
        socket.close(1000, null);
    }

    public void sendTextMessage(String payload) {
        socket.send(payload);
    }
}
