/* Stand-in for autobahn's WebSocketConnectionHandler (autobahn is not served): the connection's events. */
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {
    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    public void onClose(int code, String reason) {
    }
}
