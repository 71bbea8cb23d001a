/*
 * Reply to a progress submission: the updated CoreModel, the course and courseware ids it applies
 * to, and a record id. Only the core has a lazy default.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 6质量平台提交学习进度返回数据; recordId 为本地学习记录 id
 */
public class SubmitPlayProgressResultData_6 {

	private CoreModel core;
	private String courseId;
	private String courseWareId;
	private long recordId;

	/**
	 * Never null: a missing core is replaced by an empty CoreModel that is stored in the field.
	 */
	public CoreModel getCore() {
		if (core == null) {
			core = new CoreModel();
		}
		return core;
	}

	public void setCore(CoreModel core) {
		this.core = core;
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

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
}
