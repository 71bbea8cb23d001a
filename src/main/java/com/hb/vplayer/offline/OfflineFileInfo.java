/*
 * Plain holder for one offline file: its vsid, whether it is meant for download and its progress
 * percent. Because fields are copied by name, renaming one here silently drops that value in the
 * conversion.
 */
package com.hb.vplayer.offline;

/**
 * 离线下载文件信息 (由 P2PSMgr.P2PSFileInfo 按字段名转换而来)
 */
public class OfflineFileInfo {
	private String vsid;
	private boolean forDownload;
	private int percent;

	public String getVsid() {
		return vsid;
	}

	public void setVsid(String vsid) {
		this.vsid = vsid;
	}

	public boolean isForDownload() {
		return forDownload;
	}

	public void setForDownload(boolean forDownload) {
		this.forDownload = forDownload;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
}
