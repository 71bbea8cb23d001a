/*
 * Request body for a progress submission. It carries the primary key, the ids and the custom data
 * taken from PlayInitResultData_5, plus the current position. Unlike that response, it creates no
 * defaults, so unset fields stay null.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 5质量平台提交学习进度请求数据
 */
public class SubmitStudyProgressModel {

	private String primaryKey;
	private String userId;
	private String classId;
	private String courseId;
	private String courseWareId;
	/**
	 * Boxed Long, unlike the long in PlayInitResultData_5, so it can stay null when no position
	 * has been set; unboxing a null value throws NullPointerException.
	 */
	private Long studyCurrentScale;
	private CustomDataModel customData;

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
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

	public Long getStudyCurrentScale() {
		return studyCurrentScale;
	}

	public void setStudyCurrentScale(Long studyCurrentScale) {
		this.studyCurrentScale = studyCurrentScale;
	}

	/**
	 * Unlike PlayInitResultData_5.getCustomData, returns null when unset rather than creating an
	 * empty map.
	 */
	public CustomDataModel getCustomData() {
		return customData;
	}

	public void setCustomData(CustomDataModel customData) {
		this.customData = customData;
	}
}
