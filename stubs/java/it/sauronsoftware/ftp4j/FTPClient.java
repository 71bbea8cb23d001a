/*
 * Stand-in for ftp4j's FTPClient (ftp4j is not served): the members that FTPToolkit calls, handing
 * the work on to commons-net's FTPClient (passive, binary transfers). A refused reply throws
 * FTPException.
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FTPClient {
    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    public void connect(String host, int port) throws IOException, FTPException {
        ftp.connect(host, port);
        check(ftp.getReplyCode() / 100 == 2);
    }

    public void login(String user, String password) throws IOException, FTPException {
        check(ftp.login(user, password));
        ftp.enterLocalPassiveMode();
        // Every transfer is binary here, while ftp4j by default picks text or binary from the
        // file's extension.
        check(ftp.setFileType(FTP.BINARY_FILE_TYPE));
    }

    public void createDirectory(String path) throws IOException, FTPException {
        check(ftp.makeDirectory(path));
    }

    public void changeDirectory(String path) throws IOException, FTPException {
        check(ftp.changeWorkingDirectory(path));
    }

    /** The size of the remote file, from the SIZE command. */
    public long fileSize(String path) throws IOException, FTPException {
        String size = ftp.getSize(path);
        check(size != null);
        return Long.parseLong(size.trim());
    }

    /** Stores the file under its own name in the current directory, from restartAt on. */
    public void upload(File file, long restartAt, FTPDataTransferListener listener) throws IOException, FTPException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(restartAt);
            ftp.setRestartOffset(restartAt);
            OutputStream out = ftp.storeFileStream(file.getName());
            if (out == null) {
                listener.failed();
                check(false);
            }
            listener.started();
            byte[] buffer = new byte[8192];
            // An IOException while copying leaves this loop without listener.failed(), which ftp4j
            // calls before it throws FTPDataTransferException.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                listener.transferred(n);
            }
            out.close();
            if (!ftp.completePendingCommand()) {
                listener.failed();
                check(false);
            }
            listener.completed();
        }
    }

    public void rename(String oldPath, String newPath) throws IOException, FTPException {
        check(ftp.rename(oldPath, newPath));
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        if (sendQuitCommand) {
            ftp.logout();
        }
        ftp.disconnect();
    }

    private void check(boolean ok) throws FTPException {
        if (!ok) {
            throw new FTPException(ftp.getReplyString());
        }
    }
}
