/*
 * Serializable bean of string fields describing a downloaded video. OfflineMgr fills urls and
 * streamers and serializes it with fastjson into the download's "extra" parameter. Three getters
 * (chapterTag, courseTag, courseWareTag) turn null into "", while the others return null
 * unchanged.
 */
package com.hb.vplayer.offline;

import java.io.Serializable;

@SuppressWarnings("unused")
public class OffineExtraModel implements Serializable {

	private String chapterTag;
	private String classId;
	private String className;
	private String courseTag;
	private String courseWareTag;
	private String marker;
	private String streamers;//视频(流)服务器地址
	private String urls;//视频(流)地址
	private String userId;

	/**
	 * The field itself becomes "" after the first call, so later reads and writes see "" instead
	 * of null.
	 */
	public String getChapterTag() {
		if (chapterTag == null) {
			chapterTag = "";
		}
		return chapterTag;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getCourseTag() {
		if (courseTag == null) {
			courseTag = "";
		}
		return courseTag;
	}

	public String getCourseWareTag() {
		if (courseWareTag == null) {
			courseWareTag = "";
		}
		return courseWareTag;
	}

	public String getMarker() {
		return marker;
	}

	public String getStreamers() {
		return streamers;
	}

	public String getUrls() {
		return urls;
	}

	public String getUserId() {
		return userId;
	}

	public void setChapterTag(String chapterTag) {
		this.chapterTag = chapterTag;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setCourseTag(String courseTag) {
		this.courseTag = courseTag;
	}

	public void setCourseWareTag(String courseWareTag) {
		this.courseWareTag = courseWareTag;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public void setStreamers(String streamers) {
		this.streamers = streamers;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
