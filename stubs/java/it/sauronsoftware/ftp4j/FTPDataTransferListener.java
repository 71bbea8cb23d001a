/*
 * Stand-in for ftp4j's FTPDataTransferListener (ftp4j is not served): the callbacks of one data
 * transfer, as FtpListener implements them.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
