/*
 * ActiveAndroid row in table T_DOWNLOAD, with each field mapped to a column of the same name.
 */
package com.hb.net.download.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 下载记录: 本地路径、下载地址与文件的 md5
 */
@Table(name = "T_DOWNLOAD")
public class DBDownLoad extends Model {

	@Column(name = "path")
	private String path;

	@Column(name = "url")
	private String url;

	/**
	 * Starts as an empty string rather than null until setMd5 is called.
	 */
	@Column(name = "md5")
	private String md5 = "";

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
