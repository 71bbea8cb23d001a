/*
 * Carries the other platform's answer to playback start: the same four ids as the version-5 data
 * plus a url, an originalAbilityId, a CoreModel and the objectives holding the submit policy. The
 * nested getters create empty objects on demand. As a result,
 * getObjectives().getPolicy().getIntervalTime() never throws and yields 0 when the response had no
 * objectives or policy.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 6质量平台播放初始化返回数据
 */
public class PlayInitResultData_6 {

	private String userId;
	private String classId;
	private String courseId;
	private String courseWareId;
	private String url;
	private String originalAbilityId;
	private CoreModel core;
	private ObjectivesModel objectives;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOriginalAbilityId() {
		return originalAbilityId;
	}

	public void setOriginalAbilityId(String originalAbilityId) {
		this.originalAbilityId = originalAbilityId;
	}

	/**
	 * Creates and stores an empty CoreModel when none was set, so callers reading core never get
	 * null.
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

	/**
	 * Same lazy default as getCore; the created objectives are kept, so later changes through them
	 * persist.
	 */
	public ObjectivesModel getObjectives() {
		if (objectives == null) {
			objectives = new ObjectivesModel();
		}
		return objectives;
	}

	public void setObjectives(ObjectivesModel objectives) {
		this.objectives = objectives;
	}
}
