/*
 * Carries one download's settings in from the caller, and its outcome and pause request out. It is
 * shared between the thread that starts and pauses the download and the worker running
 * DownLoadFileTask.
 */
package com.hb.net.download.core;

import android.os.Handler;

/**
 * 一个下载任务的参数与状态
 */
public class DownLoadFileBean {
	private String fileSiteURL;
	private String fileSaveName;
	private String fileSavePath;
	private int fileThreadNum;
	/**
	 * Receives progress messages from the task. When null, progress is simply not reported.
	 */
	private Handler handler;
	/**
	 * When true, an existing temp file is resumed with a Range request; otherwise the download
	 * starts at byte 0.
	 */
	private boolean isRange;
	/**
	 * volatile because another thread sets it while the download loop reads it after every read.
	 */
	private volatile boolean pauseDownloadFlag;
	/**
	 * Set by the worker after the final rename, and true only if that rename succeeded.
	 */
	private volatile boolean downSuccess;

	public String getFileSiteURL() {
		return fileSiteURL;
	}

	public void setFileSiteURL(String fileSiteURL) {
		this.fileSiteURL = fileSiteURL;
	}

	public String getFileSaveName() {
		return fileSaveName;
	}

	public void setFileSaveName(String fileSaveName) {
		this.fileSaveName = fileSaveName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public int getFileThreadNum() {
		return fileThreadNum;
	}

	public void setFileThreadNum(int fileThreadNum) {
		this.fileThreadNum = fileThreadNum;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isRange() {
		return isRange;
	}

	public void setIsRange(boolean isRange) {
		this.isRange = isRange;
	}

	public boolean isPauseDownloadFlag() {
		return pauseDownloadFlag;
	}

	public void setPauseDownloadFlag(boolean pauseDownloadFlag) {
		this.pauseDownloadFlag = pauseDownloadFlag;
	}

	public boolean isDownSuccess() {
		return downSuccess;
	}

	public void setDownSuccess(boolean downSuccess) {
		this.downSuccess = downSuccess;
	}
}
