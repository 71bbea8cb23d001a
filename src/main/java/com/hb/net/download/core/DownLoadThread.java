/*
 * Runs one download on its own thread. run builds a shared DownLoadFileBean, hands it and a latch
 * to a DownLoadFileTask on a cached pool, and blocks until the task counts the latch down.
 * pauseDownload is called from another thread; it raises the bean's pause flag and waits on a
 * second latch, which run releases when the task ends. Both static fields are shared by every
 * instance and are set under the class lock, so only one download is tracked at a time. Results
 * reach the handler as message codes: 1 for success, 0 for failure, 3 for paused.
 */
package com.hb.net.download.core;

import android.os.Handler;
import android.os.Message;

import com.hb.net.download.util.FileUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * FileName: DownLoadThread.java
 * 普通下载线程
 */
public class DownLoadThread extends Thread {
	public static final String DEFAULT_SUFFIX = ".suffix";
	public static final int DEFAULT_WAITTIME = 5000;
	/**
	 * Non-null only while a pause is waiting; when it is set, run counts it down instead of
	 * reporting a result.
	 */
	private static volatile CountDownLatch mPauseLatch = null;
	private static DownLoadFileBean mDownLoadBean = null;
	private Handler handler = null;

	private String url;
	private String fileLocalName;
	private String dirStr;

	public DownLoadThread(String url, String fileLocalName, String dirStr,
			Handler handler) {
		this.url = url;
		this.fileLocalName = fileLocalName;
		this.dirStr = dirStr;
		this.handler = handler;
	}

	/**
	 * Blocks the caller until run's finally block counts the latch down, then sends code 3 and
	 * clears the shared state; if no download bean exists, it returns at once and sends no
	 * message.
	 */
	public void pauseDownload() {
		boolean pausing = false;
		synchronized (DownLoadThread.class) {
			if (mDownLoadBean != null) {
				mDownLoadBean.setPauseDownloadFlag(true);
				mPauseLatch = new CountDownLatch(1);
				pausing = true;
			}
		}
		if (pausing) {
			try {
				mPauseLatch.await();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Message msg = new Message();
				// 3: 暂停下载
				msg.what = 3;
				if (mDownLoadBean != null && mDownLoadBean.getHandler() != null) {
					mDownLoadBean.getHandler().sendMessage(msg);
				}
				mPauseLatch = null;
				mDownLoadBean = null;
			}
		}
	}

	@Override
	public void run() {
		if (dirStr != null) {
			FileUtil.createDir(dirStr);
		}
		// The task releases this when it finishes, and run reports nothing before then.
		CountDownLatch latch = new CountDownLatch(1);
		mDownLoadBean = new DownLoadFileBean();
		mDownLoadBean.setFileSiteURL(url);
		mDownLoadBean.setFileSaveName(fileLocalName);
		mDownLoadBean.setFileSavePath(dirStr);
		mDownLoadBean.setFileThreadNum(1);
		mDownLoadBean.setHandler(handler);
		mDownLoadBean.setIsRange(true);
		mDownLoadBean.setPauseDownloadFlag(false);
		DownLoadFileTask task = new DownLoadFileTask(mDownLoadBean, latch);
		ExecutorService executor = null;
		try {
			executor = Executors.newCachedThreadPool();
			executor.execute(task);
			latch.await();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			executor.shutdown();
			// Held under the class lock so pauseDownload cannot install a latch between this check
			// and the report.
			synchronized (DownLoadThread.class) {
			if (mDownLoadBean != null) {
				// A pending pause wins: no success or failure message is sent here, and
				// pauseDownload sends code 3 instead.
				if (mPauseLatch != null) {
					mPauseLatch.countDown();
				} else {
					Message msg = new Message();
					// 1: 下载成功, 0: 下载失败
					msg.what = mDownLoadBean.isDownSuccess() ? 1 : 0;
					String tmpName;
					if (!mDownLoadBean.isDownSuccess()) {
						tmpName = fileLocalName;
					} else {
						// A successful file is reported with the "v2_" prefix, the same name
						// DownLoadUtil checks for; e.g. dirStr "/sdcard/app/" and "a.zip" give
						// "/sdcard/app/v2_a.zip".
						tmpName = "v2_" + fileLocalName;
					}
					// A slash is added only when dirStr does not already end in one; a null dirStr
					// yields "null/" plus the name.
					if (dirStr == null
							|| dirStr.lastIndexOf("/") != dirStr.length() - 1) {
						msg.obj = dirStr + "/" + tmpName;
					} else {
						msg.obj = dirStr + tmpName;
					}

					if (mDownLoadBean.getHandler() != null) {
						mDownLoadBean.getHandler().sendMessage(msg);
					}
					mDownLoadBean = null;
				}
			} else {
				if (mPauseLatch != null) {
					mPauseLatch.countDown();
				}
			}
			}
		}
	}

}
