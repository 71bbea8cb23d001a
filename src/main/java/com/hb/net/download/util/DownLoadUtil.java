/*
 * Front end for downloads. The downFile overloads check whether the "v2_"-prefixed target file
 * already exists, may record or fetch an expected MD5 in the database, and then start a
 * DownLoadThread that reports back through the static handler. The handler turns message codes
 * into listener callbacks. It limits progress updates to one per 100 ms, and when md5Check is on
 * it checks the finished file against the stored hash before reporting success. The listener and
 * thread are static, so a new request replaces the previous listener, and pauseDownLoad acts only
 * on the latest thread.
 */
package com.hb.net.download.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hb.net.download.core.DownLoadThread;
import com.hb.net.download.sqlite.dao.DownLoadDao;
import com.hb.net.download.sqlite.model.DBDownLoad;

import java.io.File;
import java.io.IOException;

/**
 * 统一 下载
 */
public class DownLoadUtil {
	private static final String FILE_PREFIX = "v2_";
	private static DownLoadThread downLoadThread;
	private static DownLoadListener listener;
	/**
	 * 库文件进行MD5校验开关
	 */
	public static boolean md5Check = true;

	/**
	 * Returns true when the file's MD5 matches the stored value ignoring case, or when the stored
	 * value is empty; an IOException while hashing gives false.
	 */
	public static boolean checkMd5(String path) {
		boolean result = true;
		try {
			File file = FileUtil.createDir(path);
			MD5Util util = new MD5Util();
			String fileMd5 = util.getFileMD5String(file);
			Log.e("FileMd5", fileMd5);
			DBDownLoad mDownLoad = DownLoadDao.findDBDownLoadByPath(path);
			if (mDownLoad == null) {
				return result;
			}
			String md5 = mDownLoad.getMd5();
			if (fileMd5.equalsIgnoreCase(md5) || "".equals(md5)) {
				Log.e("fileMd5.equals(md5)", fileMd5.equals(md5) + "");
			} else {
				result = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		// Time of the last progress callback; updates that arrive sooner than 100 ms after it are
		// dropped.
		long lastLoadTime;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: // 下载进度
				/**
				 * 100毫秒的刷新进度条
				 */
				long nowLoadTime = System.currentTimeMillis();
				// Progress arrives as "current/total"; e.g. "512/2048" parses to 512 and 2048.
				String str = (String) msg.obj;
				String[] split = str.split("/");
				long current = Long.valueOf(split[0]);
				long total = Long.valueOf(split[1]);

				// The final update, where current reaches total, is always delivered, even inside
				// the 100 ms window.
				if (nowLoadTime - lastLoadTime > 100 || current >= total) {
					listener.onLoading(current, total);
					lastLoadTime = nowLoadTime;
				}
				break;
			case 1: // 下载成功
				// Full path as built by DownLoadThread, including the "v2_" prefix.
				String filename = (String) msg.obj;
				if (!md5Check) {
					listener.onSuccess(filename);
				} else {
					// 判断md5是否一致,并删除
					if (!checkMd5(filename)) {
						// 不一致就删除文件
						FileUtil.delFile(filename);
						listener.onFailed();
					} else {
						listener.onSuccess(filename);
					}
				}
				break;
			case 0: { // 下载失败
				if (msg.obj != null) {
					// For a failure, DownLoadThread reports the path without the prefix, and that
					// file is removed here.
					FileUtil.delFile((String) msg.obj);
				}
				listener.onFailed();
				break;
			}
			case 3: { // 暂停下载
				listener.onAbort();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 下载
	 * 
	 * @param url
	 *            下载的完整的url
	 * @param fileLocalName
	 *            本地存储的文件名
	 * @param dirStr
	 *            本地存储的目录
	 */
	public static void downFile(String url, String fileLocalName,
			String dirStr, Handler handler) {
		// Stores the thread so pauseDownLoad can reach it; messages go to the given handler, not
		// necessarily the static one.
		FileUtil.createDir(dirStr);
		downLoadThread = new DownLoadThread(url, fileLocalName, dirStr, handler);
		downLoadThread.start();
	}

	/**
	 * 下载
	 * 
	 * @param url
	 *            下载的URL
	 * @param fileLocalName
	 *            本地存储的文件名
	 * @param dirStr
	 *            本地存储的目录
	 */
	public static void downFile(String fileLocalName, String dirStr, String url,
			DownLoadListener listener) {
		DownLoadUtil.listener = listener;
		// Plain concatenation, so dirStr must end with a separator to match the path
		// DownLoadThread reports; e.g. "/sdcard/app/" and "a.zip" give "/sdcard/app/v2_a.zip".
		final String path = dirStr + FILE_PREFIX + fileLocalName;
		// An existing file is reported as a success without an MD5 check.
		if (!FileUtil.exists(path)) {
			listener.onLoad();
			downFile(url, fileLocalName, dirStr, handler);
		} else {
			listener.onSuccess(path);
		}
	}

	/**
	 * 下载,并且保存 md5值
	 * 
	 * @param url
	 *            下载的URL
	 * @param fileLocalName
	 *            本地存储的文件名
	 * @param dirStr
	 *            本地存储的目录
	 * @param listener
	 *            下载监听
	 */
	public static void downFileByMd5(String fileLocalName, String dirStr,
			final String url, String md5, DownLoadListener listener) {
		DownLoadUtil.listener = listener;
		final String path = dirStr + FILE_PREFIX + fileLocalName;
		if (!FileUtil.exists(path)) {
			if ("".equals(md5)) {
				listener.onLoad();
				downFile(url, fileLocalName, dirStr, handler);
			} else {
				DBDownLoad bean = new DBDownLoad();
				bean.setMd5(md5);
				bean.setUrl(url);
				bean.setPath(path);
				// The expected hash is saved under the final path before the download starts, so
				// the handler's checkMd5 can compare against it on success.
				DownLoadDao.saveDBDownload(bean);
				listener.onLoad();
				downFile(url, fileLocalName, dirStr, handler);
			}
		} else {
			// An existing file that fails the MD5 check is downloaded again.
			if (!checkMd5(path)) {
				listener.onLoad();
				downFile(url, fileLocalName, dirStr, handler);
			} else {
				listener.onSuccess(path);
			}
		}
	}

	/**
	 * 下载,并且保存 md5值
	 * 
	 * @param url
	 *            下载的URL
	 * @param fileLocalName
	 *            本地存储的文件名
	 * @param dirStr
	 *            本地存储的目录
	 * @param listener
	 *            下载监听
	 */
	public static void downFileByMd5Url(final String fileLocalName, final String dirStr,
			final String url, final String md5Url, DownLoadListener listener) {
		DownLoadUtil.listener = listener;
		final String path = dirStr + FILE_PREFIX + fileLocalName;
		if (!FileUtil.exists(path)) {
			if ("".equals(md5Url)) {
				listener.onLoad();
				downFile(url, fileLocalName, dirStr, handler);
			} else {
				try {
					// Fetching the hash is network work, so it runs on a new thread that saves the
					// hash and only then starts the download; onLoad fires at once on the caller's
					// thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Returns "" when every attempt fails, and checkMd5 accepts any file
							// against an empty stored hash.
							String md5 = HttpUtil.getMd5Value(md5Url);
							Log.e("md5_from_netfile", md5);
							DBDownLoad db=new DBDownLoad();
							db.setMd5(md5);
							db.setUrl(url);
							db.setPath(path);
							DownLoadDao.saveDBDownload(db);
							DownLoadUtil.downFile(url, fileLocalName, dirStr, handler);
						}
					}).start();
					listener.onLoad();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (!checkMd5(path)) {
				listener.onLoad();
				downFile(url, fileLocalName, dirStr, handler);
			} else {
				listener.onSuccess(path);
			}
		}
	}

	/**
	 * 关闭下载
	 */
	public static void pauseDownLoad() {
		// Pauses only the most recently started thread, and only while it is alive; pauseDownload
		// blocks this caller until the task ends.
		if (downLoadThread != null && downLoadThread.isAlive()) {
			downLoadThread.pauseDownload();
		}
	}

	public interface DownLoadListener {
		/** 开始文件下载 */
		public void onLoad();

		/** 下载成功后返回下载的路径 */
		public void onSuccess(String filename);

		/** 下载失败 */
		public void onFailed();

		/** 用户中止下载 */
		public void onAbort();

		/** 下载中,用于获取下载进度 */
		public void onLoading(long current, long total);
	}

}
