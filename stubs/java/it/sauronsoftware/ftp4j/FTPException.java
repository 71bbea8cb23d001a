/*
 * Stand-in for ftp4j's FTPException (ftp4j is not served): the server refused a command; the
 * message is its reply.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
    /**
     * Takes only the reply text; ftp4j's FTPException also keeps the numeric reply code, which
     * getCode() returns.
     */
    public FTPException(String reply) {
        super(reply);
    }
}
