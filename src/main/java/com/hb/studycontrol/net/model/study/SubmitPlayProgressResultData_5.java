/*
 * Holds the values of a play-progress submit result: class, course, courseware and user ids, a
 * record id, the current scale and a time length. Each has a plain getter and setter, and unset
 * fields stay null or zero.
 */
package com.hb.studycontrol.net.model.study;

public class SubmitPlayProgressResultData_5 {

	private String classId;

	private String courseId;

	private String courseWareId;

	/**
	 * A long, the same type StudyRecordDao.updateSubmitResult takes to find a row by id.
	 */
	private long recordId;

	private int studyCurrentScale;

	private int timeLength;

	private String userId;

	public String getClassId() {
		return classId;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseWareId() {
		return courseWareId;
	}

	public long getRecordId() {
		return recordId;
	}

	public int getStudyCurrentScale() {
		return studyCurrentScale;
	}

	public int getTimeLength() {
		return timeLength;
	}

	public String getUserId() {
		return userId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public void setStudyCurrentScale(int studyCurrentScale) {
		this.studyCurrentScale = studyCurrentScale;
	}

	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
