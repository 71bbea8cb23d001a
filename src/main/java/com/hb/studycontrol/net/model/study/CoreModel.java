/*
 * Carries one study-progress record: chapter, course, courseware and lesson identifiers, the
 * student and a token, plus progress numbers (current and last scale, a fractional schedule, mode
 * and status) and a timing mode. Each field has a plain getter and setter with no starting value,
 * so strings stay null and numbers stay 0 until set. The one exception is getTimingMode, which
 * turns a null timing mode into an empty string.
 */
package com.hb.studycontrol.net.model.study;

public class CoreModel {

	/**
	 * These three strings are the timing modes defined here; setTimingMode does not check its
	 * argument against them, so any string can be stored.
	 */
	public static final String TimingMode_Scale = "scale";

	public static final String TimingMode_Schedule = "schedule";

	public static final String TimingMode_Timespan = "timespan";

	private String chapterId;

	private String courseRecordId;

	private String coursewareRecordId;

	private String lessonId;

	private String lessonLocation;

	private String lessonStatus;

	private String primaryKey;

	private String studentId;

	private String studentName;

	private int studyCurrentScale;

	private int studyLastScale;

	private int studyMode;

	/**
	 * A double, unlike the int scale fields, so the schedule can hold a non-whole number.
	 */
	private double studySchedule;

	private int studyStatus;

	private String timingMode;

	private String token;

	/**
	 * 章节ID
	 */
	public String getChapterId() {
		return chapterId;
	}

	/**
	 * 课程记录ID
	 */
	public String getCourseRecordId() {
		return courseRecordId;
	}

	/**
	 * 课件记录ID
	 */
	public String getCoursewareRecordId() {
		return coursewareRecordId;
	}

	/**
	 * 课件ID
	 */
	public String getLessonId() {
		return lessonId;
	}

	/**
	 * 当前学习的刻度位置
	 */
	public String getLessonLocation() {
		return lessonLocation;
	}

	/**
	 * 主观评价
	 */
	public String getLessonStatus() {
		return lessonStatus;
	}

	/**
	 * 课件记录Id
	 */
	public String getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * 外部学生Id
	 */
	public String getStudentId() {
		return studentId;
	}

	/**
	 * 学生名称
	 */
	public String getStudentName() {
		return studentName;
	}

	/**
	 * 上报当前播放完成的刻度
	 */
	public int getStudyCurrentScale() {
		return studyCurrentScale;
	}

	public int getStudyLastScale() {
		return studyLastScale;
	}

	/**
	 * 学习模式
	 */
	public int getStudyMode() {
		return studyMode;
	}

	/**
	 * 客观评价(完成进度)
	 */
	public double getStudySchedule() {
		return studySchedule;
	}

	/**
	 * 学习状态
	 */
	public int getStudyStatus() {
		return studyStatus;
	}

	/**
	 * 客观评价评定类型，未设置时返回空串
	 */
	public String getTimingMode() {
		// The empty string is written back into the field, so after the first read the stored
		// value is no longer null, and a comparison such as
		// TimingMode_Scale.equals(getTimingMode()) simply gives false for an unset mode.
		if (timingMode == null) {
			timingMode = "";
		}
		return timingMode;
	}

	/**
	 * Token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 章节ID
	 */
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	/**
	 * 课程记录ID
	 */
	public void setCourseRecordId(String courseRecordId) {
		this.courseRecordId = courseRecordId;
	}

	/**
	 * 课件记录ID
	 */
	public void setCoursewareRecordId(String coursewareRecordId) {
		this.coursewareRecordId = coursewareRecordId;
	}

	/**
	 * 课件ID
	 */
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	/**
	 * 当前学习的刻度位置
	 */
	public void setLessonLocation(String lessonLocation) {
		this.lessonLocation = lessonLocation;
	}

	/**
	 * 主观评价
	 */
	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}

	/**
	 * 课件记录Id
	 */
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * 外部学生Id
	 */
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	/**
	 * 学生名称
	 */
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	/**
	 * 上报当前播放完成的刻度
	 */
	public void setStudyCurrentScale(int studyCurrentScale) {
		this.studyCurrentScale = studyCurrentScale;
	}

	public void setStudyLastScale(int studyLastScale) {
		this.studyLastScale = studyLastScale;
	}

	/**
	 * 学习模式
	 */
	public void setStudyMode(int studyMode) {
		this.studyMode = studyMode;
	}

	/**
	 * 客观评价(完成进度)
	 */
	public void setStudySchedule(double studySchedule) {
		this.studySchedule = studySchedule;
	}

	/**
	 * 学习状态
	 */
	public void setStudyStatus(int studyStatus) {
		this.studyStatus = studyStatus;
	}

	/**
	 * 客观评价评定类型
	 */
	public void setTimingMode(String timingMode) {
		// Passing null here clears the field; the next getTimingMode call turns it back into an
		// empty string.
		this.timingMode = timingMode;
	}

	/**
	 * Token
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
