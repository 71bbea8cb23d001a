/*
 * Runs one download on a worker thread. It resumes or restarts the temp file and streams the body
 * into it, posting progress to the bean's Handler. Once the file is complete it renames it. The
 * CountDownLatch is counted down on every outcome (success, bad status, pause or exception), so a
 * thread waiting on it is always released.
 */
package com.hb.net.download.core;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/**
 * 下载任务: 断点续传下载到 "保存名.suffix", 每次读取后报告 "已下载/总长" 进度(what=2),
 * 暂停标志置位时停止; 下载完整后改名为 "v2_保存名"
 */
public class DownLoadFileTask implements Runnable {
	private final DownLoadFileBean bean;
	private final CountDownLatch latch;

	public DownLoadFileTask(DownLoadFileBean bean, CountDownLatch latch) {
		this.bean = bean;
		this.latch = latch;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			File dir = new File(bean.getFileSavePath());
			File temp = new File(dir, bean.getFileSaveName() + DownLoadThread.DEFAULT_SUFFIX);
			// The resume offset is the temp file's length, so 4096 bytes on disk gives
			// "bytes=4096-".
			long start = bean.isRange() && temp.exists() ? temp.length() : 0;
			connection = (HttpURLConnection) new URL(bean.getFileSiteURL()).openConnection();
			connection.setConnectTimeout(DownLoadThread.DEFAULT_WAITTIME);
			// The read timeout is four times the connect timeout.
			connection.setReadTimeout(DownLoadThread.DEFAULT_WAITTIME * 4);
			if (start > 0) {
				connection.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = connection.getResponseCode();
			// A 416 after a Range request means the offset is at or past the end of the file.
			if (code == 416 && start > 0) {
				// 请求的起点已到文件末尾: 临时文件已完整
				finish(temp, dir);
				return;
			}
			// Any other status ends the task without touching downSuccess.
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				return;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				start = 0; // 服务器不支持续传, 从头下载
			}
			// The length is -1 when the server sends none. Total is then unknown, and progress
			// reports current/current.
			long length = connection.getContentLengthLong();
			// For a 206 reply the Content-Length covers only the remaining part, so the offset is
			// added back: 4096 resumed plus 6000 sent gives a total of 10096.
			long total = length < 0 ? -1 : start + length;
			long current = start;
			try (InputStream in = connection.getInputStream();
				 RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
				// setLength cuts any bytes past the resume point, and cuts to 0 on a 200 restart,
				// so no stale data from an earlier attempt remains after the write position.
				out.setLength(start);
				out.seek(start);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					// Pause is checked before each write, so the temp file holds exactly what was
					// written, and a later run with isRange resumes from there.
					if (bean.isPauseDownloadFlag()) {
						return;
					}
					out.write(buffer, 0, n);
					current += n;
					progress(current, total < 0 ? current : total);
				}
			}
			// With an unknown length, any normal end of stream counts as complete. Otherwise the
			// byte count must match, so a short body leaves the temp file for a later resume.
			if (total < 0 || current == total) {
				finish(temp, dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			// Counting down in finally releases any waiter even after an early return or an
			// exception.
			latch.countDown();
		}
	}

	private void finish(File temp, File dir) {
		File target = new File(dir, "v2_" + bean.getFileSaveName());
		// The old target is removed first, because renameTo commonly fails when the destination
		// exists.
		target.delete();
		bean.setDownSuccess(temp.renameTo(target));
	}

	private void progress(long current, long total) {
		Handler handler = bean.getHandler();
		if (handler != null) {
			// Sends what=2 with obj set to the "current/total" string, for example "5120/10096".
			Message msg = handler.obtainMessage(2, current + "/" + total);
			handler.sendMessage(msg);
		}
	}
}
