/*
 * Event payload naming a course and a courseware together with the new progress. All fields are
 * filled through setters after construction.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 课件学习进度变更事件 (".Event_ChangedCourseWareProgress")
 */
public class EventChangedCourseWareProgress {
	private String courseId;
	private String courseWareId;
	/** 学习进度(百分比) */
	private double schedule;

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

	public double getSchedule() {
		return schedule;
	}

	public void setSchedule(double schedule) {
		this.schedule = schedule;
	}
}
