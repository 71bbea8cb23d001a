/*
 * Mutable holder for study-progress parameters. It has string ids for a record, a chapter, a
 * course record and a courseware record, plus a lesson status, a token and a timing mode.
 * Alongside these are integer progress markers and a double schedule value. Every accessor is a
 * plain get or set with no validation. Numeric fields read 0 or 0.0 until assigned, and string
 * fields read null.
 */
package com.hb.aconstructor.net.model.video;

/**
 * 当前学习进度model
 */
public class ParamCoreModel {
	private String primaryKey;
	private String lessonStatus;
	private String chapterId;
	/**
	 * The two scales and studyStatus are ints with no range or ordering enforced here. A current
	 * scale lower than the last scale is stored as given.
	 */
	private int studyCurrentScale;
	private int studyLastScale;
	private int studyStatus;
	/**
	 * The only floating-point field, so it keeps fractions that the int fields cannot hold.
	 */
	private double studySchedule;
	private String courseRecordId;
	private String coursewareRecordId;
	private String token;
	private String timingMode;

	public String getChapterId() {
		return chapterId;
	}

	public String getLessonStatus() {
		return lessonStatus;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public int getStudyCurrentScale() {
		return studyCurrentScale;
	}

	public int getStudyLastScale() {
		return studyLastScale;
	}

	public double getStudySchedule() {
		return studySchedule;
	}

	public int getStudyStatus() {
		return studyStatus;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setStudyCurrentScale(int studyCurrentScale) {
		this.studyCurrentScale = studyCurrentScale;
	}

	public void setStudyLastScale(int studyLastScale) {
		this.studyLastScale = studyLastScale;
	}

	public void setStudySchedule(double studySchedule) {
		this.studySchedule = studySchedule;
	}

	public void setStudyStatus(int studyStatus) {
		this.studyStatus = studyStatus;
	}

	public String getCourseRecordId() {
		return courseRecordId;
	}

	public void setCourseRecordId(String courseRecordId) {
		this.courseRecordId = courseRecordId;
	}

	public String getCoursewareRecordId() {
		return coursewareRecordId;
	}

	public void setCoursewareRecordId(String coursewareRecordId) {
		this.coursewareRecordId = coursewareRecordId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimingMode() {
		return timingMode;
	}

	public void setTimingMode(String timingMode) {
		this.timingMode = timingMode;
	}

}
