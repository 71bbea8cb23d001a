/* Stand-in for autobahn's WebSocketException (autobahn is not served): a connection can't be opened. */
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
