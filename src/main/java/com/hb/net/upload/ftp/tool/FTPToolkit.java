/*
 * Thin wrappers over ftp4j's FTPClient that turn every failure into an FTPRuntimeException with a
 * short message. The calls run in order on the same client: makeFtpConnection, then upload and
 * possibly Rename, then closeConnection.
 */
package com.hb.net.upload.ftp.tool;

import java.io.File;
import java.io.IOException;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;

/**
 * ftp4j 的连接、上传(可断点续传)、重命名与关闭
 */
public class FTPToolkit {

	/**
	 * 连接并登录, 失败时抛出 FTPRuntimeException
	 */
	public static FTPClient makeFtpConnection(String host, int port, String user, String pwd) {
		FTPClient client = new FTPClient();
		try {
			// The connection is made before login, and both must succeed for the client to be
			// returned.
			client.connect(host, port);
			client.login(user, pwd);
			return client;
		} catch (Exception e) {
			throw new FTPRuntimeException(e.getMessage(), e, "连接FTP服务器失败");
		}
	}

	/**
	 * 把本地文件以原名上传到远程目录(不存在时先创建); 续传时从远程文件的大小处接着传
	 */
	public static void upload(FTPClient client, String localFile, String remoteDir, FtpListener listener, boolean resume) {
		File file = new File(localFile);
		try {
			try {
				// Creation failures are ignored, leaving changeDirectory below to decide: if the
				// directory really is missing, that call throws.
				client.createDirectory(remoteDir);
			} catch (IOException e) {
				// 目录可能已存在
			} catch (FTPException e) {
				// 目录可能已存在
			}
			client.changeDirectory(remoteDir);
			long restartAt = 0;
			if (resume) {
				try {
					// The size of the remote file with the same name is the resume offset. With 3
					// MB of a 5 MB file already on the server, the upload continues at 3 MB.
					restartAt = client.fileSize(file.getName());
				} catch (IOException e) {
					// 远程文件不存在, 从头上传
				} catch (FTPException e) {
					// 远程文件不存在, 从头上传
				}
				// A remote file larger than the local one cannot be a prefix of it, so the upload
				// restarts from 0.
				if (restartAt > file.length()) {
					restartAt = 0;
				}
			}
			// The listener gets the size and offset before the transfer, so progress can be
			// computed from the first callback.
			listener.SetFileSize(file.length());
			listener.SetRestartAt(restartAt);
			// ftp4j's upload blocks until the transfer ends or fails.
			client.upload(file, restartAt, listener);
		} catch (Exception e) {
			throw new FTPRuntimeException(e.getMessage(), e, "上传失败");
		}
	}

	public static void Rename(FTPClient client, String oldName, String newName) {
		try {
			client.rename(oldName, newName);
		} catch (Exception e) {
			throw new FTPRuntimeException(e.getMessage(), e, "重命名失败");
		}
	}

	public static void closeConnection(FTPClient client) {
		// A null client is ignored, so this can run in cleanup paths.
		if (client == null) {
			return;
		}
		try {
			// true sends QUIT to the server before the socket is closed.
			client.disconnect(true);
		} catch (Exception e) {
			throw new FTPRuntimeException(e.getMessage(), e, "关闭连接失败");
		}
	}
}
