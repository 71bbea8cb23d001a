/*
 * Uploads one local file to an FTP server with Apache Commons Net and reports progress and outcome
 * as Android Handler messages. Upload normalises the host, remote directory and remote name, then
 * schedules a task that runs connect, upload and uploadFile in turn and disconnects in a finally
 * block if still connected. upload chooses between a fresh store, skipping the file, appending
 * from the remote size, or deleting and re-sending, and uploadFile streams the bytes in 40 KiB
 * blocks. The methods share one FTPClient, the open output stream and the mStop flag, so
 * CloseConnection or disconnect on another thread ends a running transfer by setting mStop and
 * closing that stream.
 */
package com.hb.net.upload.ftp.util;

import android.os.Handler;
import android.os.Message;

import com.hb.net.upload.ftp.tool.FtpFile;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * CommonsNetFtp帮助类
 */
public class CommonesNetFtpUtil {
    /**
     * Single client reused by every upload on this instance and by the close thread.
     */
    public FTPClient ftpClient = new FTPClient();
    /**
     * Executor for the upload task; each Upload call creates a new one, and CloseConnection shuts
     * it down and clears it.
     */
    private ScheduledExecutorService mftpService;
    private ScheduledFuture socketFuture;
    /**
     * Separate two-thread pool for disconnects, so closing does not queue behind a running upload
     * task; it lives as long as the instance.
     */
    private ScheduledExecutorService mftpClose = Executors.newScheduledThreadPool(2);

    /**
     * Copied from Upload's arguments so the scheduled task and uploadFile's progress messages can
     * read them.
     */
    private String mHost = "";
    private int mPort = 0;
    private String mstrUsername = "";
    private String mstrPassword = "";
    private String mstrLocalFileName = "";
    private String mstrRemotePath = "";
    private String mstrRename = "";
    private Handler mHandler = null; //消息机制
    private boolean mIsResume = false;

    /**
     * Set by disconnect and ftpdisconnect and cleared by Upload; the read loop in uploadFile
     * checks it before each block.
     */
    private boolean mStop = false;

    /**
     * Stream of the current transfer, kept in a field so the disconnect methods can close it from
     * another thread; null when no transfer is open.
     */
    private OutputStream out = null;

    /**
     * Upload treats Upload_New_File_Success, Upload_From_Break_Success and File_Exits as success;
     * uploadFile itself only returns the two Upload_From_Break values, for fresh and resumed
     * transfers alike.
     */
    public enum UploadStatus {
        Create_Directory_Fail,  // 远程目录创建失败
        Create_Directory_Success, //远程目录创建成功
        Upload_New_File_Success, //上传新文件成功
        Upload_New_File_Failed, //上传新文件失败
        File_Exits,    //文件已经存在
        Remote_Bigger_Local, //远程文件大于本地文件
        Upload_From_Break_Success, //文件续传成功
        Upload_From_Break_Failed,   //文件续传失败
        Delete_Remote_Faild, //删除远程文件失败
        Change_Directory_Fail //进入远程目录失败
    }

    /**
     * Reports whether one directory could be created through the given client and turns exceptions
     * into Create_Directory_Fail; upload ignores the result because the directory may already
     * exist.
     */
    private UploadStatus CreateDirecroty(String remote, FTPClient client) {
        UploadStatus status = UploadStatus.Create_Directory_Success;

        try {
            if (!client.makeDirectory(remote)) {
                // 如果创建文件目录失败，可能该文件目录已存在。
                status = UploadStatus.Create_Directory_Fail;
                System.out.println("make Directory " + remote + " false");
            } else {
                System.out.println("make Directory " + remote + " succeed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = UploadStatus.Create_Directory_Fail;
        }
        return status;
    }


    /**
     * 关闭FTP连接
     */
    public void CloseConnection() {
        // Runs disconnect at once on the close pool instead of on this thread, so the caller waits
        // a fixed time rather than blocking on the network.
        ScheduledFuture<String> future = mftpClose.schedule(new Callable<String>() {
            public String call() {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "taskcancelled!";
            }
        }, 0, TimeUnit.SECONDS);
        try {
            try {
                Thread.sleep(2000); // 这个时间应该大于 disconnect
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            // The cancel applies to the disconnect task; shutdown stops the upload executor from
            // taking new tasks without interrupting the running one, which ends through mStop and
            // the closed stream. With no Upload yet, or on a second call, the null check skips
            // this step.
            if (mftpService != null) {
                future.cancel(true);
                mftpService.shutdown();
                mftpService = null;
            }
        }
    }

    /**
     * 判断是否已连接FTP服务器
     */
    public boolean IsConnected() {
        try {
            if (ftpClient == null)
                return false;
            return ftpClient.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Names are encoded as GBK bytes and repacked as ISO-8859-1 characters, so a client using
     * Commons Net's default ISO-8859-1 control encoding sends the GBK bytes unchanged; any
     * exception yields false.
     */
    public boolean Rename(String from, String to) {
        try {
            return ftpClient.rename(new String(from.getBytes("GBK"), "iso-8859-1"),
                    new String(to.getBytes("GBK"), "iso-8859-1"));
        } catch (Exception e) {
        }
        return false;
    }

    public void Upload(final String host, final int port, final String strUsername, final String strPassword, final String strLocalFileName
            , final String strRemotePath, String strRename, boolean isResume, Handler handler) {
        mHost = host;
        mPort = port;
        mstrUsername = strUsername;
        mstrPassword = strPassword;
        mstrLocalFileName = strLocalFileName;
        mStop = false;

        mftpService = Executors.newScheduledThreadPool(2);
        // Keeps the local extension on the remote name: local /sd/a.log with rename report gives
        // report.log, then /report.log after the slash check below; with no dot the rename is used
        // as given.
        int index = strLocalFileName.lastIndexOf('.');
        if (index == -1)
            mstrRename = strRename;
        else
            mstrRename = strRename + strLocalFileName.substring(index);

        if (mHost.indexOf("ftp://") != -1)
            mHost = mHost.substring("ftp://".length()); //消除ftp://前缀

        mstrRemotePath = strRemotePath;
        // Example: upload becomes upload/ and then /upload/; an empty path has lastIndexOf -1
        // equal to length - 1, so no slash is appended and it becomes just /.
        if (mstrRemotePath.lastIndexOf('/') != mstrRemotePath.length() - 1)
            mstrRemotePath += "/"; //补全远程地址最后的/

        if (mstrRemotePath.indexOf('/') != 0)
            mstrRemotePath = "/" + mstrRemotePath;                                  //添加远程地址最前的/
        if (mstrRename.indexOf('/') != 0)
            mstrRename = "/" + mstrRename;

        mHandler = handler;
        mIsResume = isResume;

        // Task run on mftpService. IOException sends the network-failure code after 1.5 s, any
        // other exception sends the failure code at once, and a failed connect or a non-success
        // status sends the failure code after 2 s.
        Callable Socket = new Callable() {
            @Override
            public String call() {
                boolean boolSuccess = false;

                try {
                    new File(mstrLocalFileName).getName();

                    if (connect(mHost, mPort, mstrUsername, mstrPassword)) {
                        UploadStatus uploadStatus = upload(mstrLocalFileName, mstrRemotePath, mstrRename, mIsResume);
                        if (uploadStatus == UploadStatus.Upload_From_Break_Success || uploadStatus == UploadStatus.Upload_New_File_Success
                                || uploadStatus == UploadStatus.File_Exits) {
                            boolSuccess = true;
                            // 完成
                            if (mHandler != null) {
                                Message msg = new Message();
                                msg.what = 61441; // 上传成功
                                // The success message carries progress 100; uploadFile caps its
                                // own progress values at 99.
                                msg.obj = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 100f);
                                mHandler.sendMessage(msg);
                            }
                        }

                    }
                    // 上传失败
                    if (!boolSuccess && mHandler != null) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 61455; // 上传失败
                        msg.obj = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 0f);
                        mHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.what = 61695; // 网络IO失败
                        msg.obj = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 0f);
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.what = 61455; // 上传失败
                        msg.obj = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 0f);
                        mHandler.sendMessage(msg);
                    }
                    System.err.println("FTP ERROR.");
                    e.printStackTrace();
                } finally {
                    // 如果启动 Upload 没连接 disconnect 抛出异常, 如果IsConnected
                    // 为false 肯定没连接成功
                    try {
                        if (IsConnected()) {
                            disconnect();
                        }
                    } catch (IOException e) {
                    }

                }
                return "taskcancelled!";
            }
        };

        // A delay of 0 starts the task at once on a pool thread, so Upload returns without waiting
        // for the transfer.
        socketFuture = mftpService.schedule(Socket, 0, TimeUnit.SECONDS);
    }

    /**
     * 连接到ftp服务器
     */
    public boolean connect(String hostname, int port, String username, String password) throws IOException {
        // Both timeouts are 10 s; success needs a positive reply after connect and again after
        // login, otherwise false is returned and the socket stays open.
        ftpClient.setConnectTimeout(10000);
        ftpClient.setDataTimeout(10000);
        ftpClient.connect(hostname, port);
        if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
            if (ftpClient.login(username, password)) {
                return FTPReply.isPositiveCompletion(ftpClient.getReplyCode());
            }
        }
        return false;
    }

    public void disconnect() throws IOException {
        // Returns at once when there is no live connection, so a second call does nothing.
        if (ftpClient == null || !ftpClient.isConnected())
            return;

        try {
            // Setting mStop and closing the data stream first makes the loop in uploadFile stop at
            // its next block before logout is attempted.
            mStop = true;
            if (out != null) {
                out.close();
                out = null;
            }
            // 此处应该客户端和服务器是用socket建立了连接
            if (ftpClient.logout())
                System.out.println("成功关闭ftp连接" + System.currentTimeMillis());
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("关闭FTP服务器异常" + System.currentTimeMillis());
        } finally {
            // The socket is closed in finally so it is released even when closing the stream or
            // logout throws.
            try {
                if (ftpClient.isConnected()) {
                    ftpClient.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("关闭服务器连接异常");
            }
        }
    }

    /**
     * 断开与远程服务器的连接
     */
    public void ftpdisconnect() {
        // Like disconnect but without the connected check or logout: it closes the socket
        // directly.
        try {
            mStop = true;
            if (out != null) {
                out.close();
                out = null;
            }

            ftpClient.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("关闭服务器连接异常");
        }
    }

    /**
     * @param localFile  本地文件
     * @param remotePath 远程目录
     * @return 成功或失败（或者文件已经存在）
     * @throws IOException
     */
    public UploadStatus upload(String localFile, String remotePath, String remoteName, boolean isResume) throws IOException {

        // 设置PassiveMode传输
        ftpClient.sendCommand("REST 1");
        ftpClient.sendCommand("REST 0");
        // Passive mode has the client open the data connections, and binary type sends file bytes
        // unchanged.
        ftpClient.enterLocalPassiveMode();
        // 设置以二进制传输,不设置下载文件时部分文件会出现乱码
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        // Set buffer size to 64K
        ftpClient.setBufferSize(64 * 1024 - 1);

        // 创建远程目录，失败时继续执行（目录可能已存在）
        if (remotePath.contains("/")) {
            // A failed mkdir is ignored; the following change of directory decides whether the
            // path is usable.
            CreateDirecroty(remotePath, ftpClient);
        }

        // Starting from root keeps the result independent of whatever directory an earlier run
        // left.
        ftpClient.changeWorkingDirectory("/");
        // 转到指定上传目录
        if (!ftpClient.changeWorkingDirectory(new String(remotePath.getBytes("GBK"), "iso-8859-1"))) {
            return UploadStatus.Change_Directory_Fail;
        }

        UploadStatus status;
        File file = new File(localFile);
        // Without resume the file is stored fresh from offset 0.
        if (!isResume) {
            status = uploadFile(remoteName, new File(localFile), ftpClient, 0);
        } else {
            // 先判断远程文件是否存在
            String remoteFileName = remoteName;
            // Exactly one listing entry means the remote file exists, and its size picks the case:
            // equal skips the upload, larger restarts from 0, smaller appends. Example: remote
            // 3000 bytes and local 10000 sends the last 7000 bytes.
            FTPFile[] files = ftpClient.listFiles(new String(remoteFileName.getBytes("GBK"), "iso-8859-1"));
            if (files.length == 1) {
                // remote存在
                long remoteSize = files[0].getSize();
                long localSize = file.length();
                if (remoteSize == localSize) {
                    return UploadStatus.File_Exits;
                } else if (remoteSize > localSize) {
                    // 远程文件比本地大，重新上传
                    status = uploadFile(remoteFileName, new File(localFile), ftpClient, 0);
                } else {
                    status = uploadFile(remoteFileName, file, ftpClient, remoteSize);
                    // If the append is not confirmed, the partial remote file is deleted and sent
                    // again from 0; a failed delete ends with Delete_Remote_Faild.
                    if (status == UploadStatus.Upload_From_Break_Failed) {
                        // 续传失败，删除远程文件后重新上传
                        if (!ftpClient.deleteFile(remoteFileName)) {
                            return UploadStatus.Delete_Remote_Faild;
                        }
                        status = uploadFile(remoteFileName, file, ftpClient, 0);
                    }
                }
            } else {
                status = uploadFile(remoteFileName, new File(localFile), ftpClient, 0);
            }
        }
        return status;
    }

    /**
     * 上传文件, remoteSize 大于0时从该位置续传
     */
    public UploadStatus uploadFile(String remoteFile, File file, FTPClient fc, long remoteSize) throws IOException {
        // Sets a 10 s read timeout and a 10 s linger on close for the control connection during
        // this transfer.
        fc.setSoTimeout(10 * 1000);
        fc.setSoLinger(true, 10);

        UploadStatus status = UploadStatus.Upload_From_Break_Failed;

        long length = file.length();
        // step is one percent of the file and at least 1 byte, so progress is bytes sent divided
        // by step: a 1000-byte file gives step 10 and progress 40 after 400 bytes.
        long step = Math.max(length / 100, 1);
        long process = 0;
        long localreadbytes = 0L;
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        // Offset 0 opens a STOR stream that overwrites the remote file; any other offset opens an
        // APPE stream that adds to it.
        if (remoteSize == 0) { //覆盖存储
            out = fc.storeFileStream(new String(remoteFile.getBytes("GBK"), "iso-8859-1"));
        } else {
            out = fc.appendFileStream(new String(remoteFile.getBytes("GBK"), "iso-8859-1"));
        }
        if (remoteSize > 0) {
            fc.setRestartOffset(remoteSize);
            process = remoteSize / step;
            // Seeking skips the bytes the server already has, and localreadbytes starts from that
            // count so progress covers the whole file; an initial progress message is sent unless
            // it already reads 100.
            raf.seek(remoteSize);
            localreadbytes = remoteSize;

            if (mHandler != null) {
                process = remoteSize / step;
                if (process != 100) {
                    Message msg = new Message();
                    msg.what = 61442; // 上传中
                    msg.obj = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, process);
                    mHandler.sendMessage(msg);
                }
            }
        }
        byte[] bytes = new byte[1024 * 40];
        int c;
        // Reads 40 KiB blocks until end of file or until a disconnect sets mStop; each block sends
        // a progress message with the block size, total length and bytes so far, with progress
        // capped at 99.
        while ((c = raf.read(bytes)) != -1 && !mStop) {
            out.write(bytes, 0, c);
            localreadbytes += c;

            System.out.println("上传进度:" + process + "文件大小：" + localreadbytes);
            if (mHandler != null) {
                process = localreadbytes / step;
                if (process == 100) {
                    process = 99;
                }
                Message msg = new Message();
                msg.what = 61442; // 上传中
                msg.obj = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, process, c, length,
                        localreadbytes);
                mHandler.sendMessage(msg);
            }
        }

        // The stream must be closed before completePendingCommand, which reads the server's final
        // reply for the transfer.
        if (out != null) {
            out.flush();
            raf.close();
            out.close();
        }
        out = null;
        // Must call completePendingCommand() to finish command.
        if (!fc.completePendingCommand()) {
            status = UploadStatus.Upload_From_Break_Failed;
            return status;
        } else {
            // Success here only needs the file to be listed once after the transfer; a matching
            // size also sends a final 99 progress message, and a size mismatch still returns
            // Upload_From_Break_Success.
            FTPFile[] files = fc.listFiles(new String(remoteFile.getBytes("GBK"), "iso-8859-1"));

            if (files.length == 1) {
                long remoteSize2 = files[0].getSize();
                long localSize = file.length();
                if (remoteSize2 == localSize) {
                    // 发送提示 final success
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.what = 61442; // 上传中
                        msg.obj = new FtpFile(mHost, mPort, mstrLocalFileName, mstrRename, 99f, c, length,
                                localreadbytes);
                        mHandler.sendMessage(msg);
                    }
                }
                status = UploadStatus.Upload_From_Break_Success;

            } else {
                status = UploadStatus.Upload_From_Break_Failed;
            }

            return status;
        }
    }
}
