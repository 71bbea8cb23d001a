/*
 * Carries the platform's answer to playback start: user, class, course and courseware ids, a
 * primary key, two progress values, an interval and opaque custom data. The key, ids and custom
 * data have matching fields in SubmitStudyProgressModel, so a progress submission can be filled
 * from this object. Only getCustomData builds a default; every other getter returns the raw field.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 5质量平台播放初始化返回数据; 整个对象以 JSON 存入本地学习记录 (DBStudyRecord.studyInitData)
 */
public class PlayInitResultData_5 {

	private String userId;
	private String classId;
	private String courseId;
	private String courseWareId;
	private String primaryKey;
	private long studySchedule;
	private long studyCurrentScale;
	/**
	 * A primitive, so it stays 0 when the response leaves it out; callers that schedule by it must
	 * handle 0.
	 */
	private int intervalTime;
	private CustomDataModel customData;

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

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public long getStudySchedule() {
		return studySchedule;
	}

	public void setStudySchedule(long studySchedule) {
		this.studySchedule = studySchedule;
	}

	public long getStudyCurrentScale() {
		return studyCurrentScale;
	}

	public void setStudyCurrentScale(long studyCurrentScale) {
		this.studyCurrentScale = studyCurrentScale;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	/**
	 * Never returns null: an absent custom data map is replaced by an empty one kept in the field,
	 * so it can be passed back on submission without a null check.
	 */
	public CustomDataModel getCustomData() {
		if (customData == null) {
			customData = new CustomDataModel();
		}
		return customData;
	}

	public void setCustomData(CustomDataModel customData) {
		this.customData = customData;
	}
}
