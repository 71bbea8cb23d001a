/*
 * Payload sent when playback setup ends. It carries the success flag, the course and courseware,
 * saved progress, the resume position and an untyped result object.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 播放初始化完成事件 (".Event_PlayInit_Finished")
 */
public class EventPlayInitFinish {
	/**
	 * Defaults to false, so an event whose setter never runs reads as a failure.
	 */
	private boolean isSuccess;
	private String courseId;
	private String courseWareId;
	/** 课件学习进度(百分比) */
	private long progress;
	/** 上次学习位置(秒或页) */
	private long lastPosition;
	/**
	 * The type is not fixed here; the receiver must know what to cast it to.
	 */
	private Object initResultData;

	public boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseWareId() {
		return courseWareId;
	}

	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(long lastPosition) {
		this.lastPosition = lastPosition;
	}

	public Object getInitResultData() {
		return initResultData;
	}

	public void setInitResultData(Object initResultData) {
		this.initResultData = initResultData;
	}
}
