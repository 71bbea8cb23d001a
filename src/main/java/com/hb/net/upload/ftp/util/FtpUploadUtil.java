/*
 * A static front end that runs one CommonesNetFtpUtil upload on a new thread and turns its Handler
 * messages into UploadListener callbacks. startUpload stores the listener and starts the thread.
 * The shared handler maps codes 61441, 61442, 61455 and 61695 to onSuccess, onUploading, onFail
 * and onIOFail. All state is static, so only the latest listener and one lazily created uploader
 * are used.
 */
package com.hb.net.upload.ftp.util;

import android.os.Handler;
import android.os.Message;

import com.hb.net.upload.ftp.tool.FtpFile;

/**
 * ftp 上传帮助类
 * <p/>
 */
public class FtpUploadUtil {

    private static Thread uploadThread;
    /**
     * Created when the class loads; the no-argument constructor binds it to that thread's Looper,
     * so the class must first be used on a thread that has one, such as the main thread, and the
     * callbacks then run there.
     */
    private static Handler UIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 61441: { // 上传成功
                    listener.onSuccess();
                    break;
                }
                case 61442: { // 上传中
                    FtpFile ftpFile = (FtpFile) msg.obj;
                    long totalSize = ftpFile.getFilesize();
                    long sizeUploaded = ftpFile.getUploadedsize();
                    if ((System.currentTimeMillis() - 0L) > 100 || sizeUploaded >= totalSize) {
                        listener.onUploading(totalSize, sizeUploaded);
                    }
                    break;
                }
                case 61455: { // 上传失败
                    listener.onFail();
                    break;
                }
                case 61695: { // 网络IO失败
                    listener.onIOFail();
                    break;
                }
            }
        }
    };
    private static CommonesNetFtpUtil ftpUtil;
    private static UploadListener listener;

    public static void startUpload(final String host, final int port, final String strUsername, final String strPassword,
                                   final String strLocalFileName, final String strRemotePath, String strRemoteFileName,
                                   boolean isResume, UploadListener listener) {
        FtpUploadUtil.listener = listener;
        ftpUtil = getInstance();
        // The thread only calls Upload, which schedules the real work on its own executor and
        // returns, so this thread ends quickly.
        uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ftpUtil.Upload(host, port, strUsername, strPassword, strLocalFileName, strRemotePath, strRemoteFileName, isResume, UIHandler);
            }
        });
        uploadThread.start();
    }

    private static CommonesNetFtpUtil getInstance() {
        if (ftpUtil == null) {
            ftpUtil = new CommonesNetFtpUtil();
        }
        return ftpUtil;
    }

    /**
     * Pause and stop both close the connection; a later startUpload with resume set continues from
     * the remote file's size.
     */
    public static void pauseUpload() {
        if (ftpUtil != null) {
            ftpUtil.CloseConnection();
        }
    }

    public static void stopUpload() {
        if (ftpUtil != null) {
            ftpUtil.CloseConnection();
        }
    }

    public interface UploadListener {

        void onSuccess();

        void onFail();

        void onUploading(long filesize, long uploadedsize);

        void onIOFail();

    }
}
