/*
 * Extends the studycontrol CourseWareModel, overriding its id, length, name and type accessors
 * with fields of its own. It reconciles two name fields and two progress fields, either of which
 * may be the only one filled. Reading one field of a pair copies the other into it when it is
 * empty or zero, so getters change stored state.
 */
package com.hb.aconstructor.net.model.course;

import java.io.Serializable;

/**
 * 课件
 */
public class CourseWareModel extends com.hb.studycontrol.net.model.course.CourseWareModel implements Serializable {

	//课件id
	private String coursewareId;
	//课件时长(秒)
	private int coursewareLength;
	//课件名称
	private String coursewareName;
	//名称，可能是两个字段
	private String	name;
	private float	progress;
	private float	schedule;
	private int type;

	@Override
	public String getCoursewareId() {
		if(null == coursewareId) {
			coursewareId = "";
		}
		return coursewareId;
	}
	
	@Override
	public int getCoursewareLength() {
		return coursewareLength;
	}
	
	//两个名称字段互相补全
	@Override
	public String getCoursewareName() {
		// Nulls become empty strings first, then an empty side is filled from the other, so after
		// one call both names hold the same text. If both were non-empty and different, each keeps
		// its own value and coursewareName is returned.
		if(null == coursewareName) {
			coursewareName = "";
		}
		if(null == name) {
			name = "";
		}
		
		if(coursewareName.equals("") && !name.equals("")) {
			coursewareName = name;
		}
		
		if(name.equals("") && !coursewareName.equals("")) {
			name = coursewareName;
		}
		
		return coursewareName;
	}
	
	public String getName() {
		return getCoursewareName();
	}

	public float getProgress() {
		// A zero progress is overwritten by schedule and kept; for example, progress 0 with
		// schedule 0.6 returns 0.6 from now on. getSchedule copies the other way.
		if(0 == progress) {
			progress = schedule;
		}
		return progress;
	}
	
	public float getSchedule() {
		if(0 == schedule) {
			schedule = progress;
		}
		return schedule;
	}

	@Override
	public int getType() {
		return type;
	}
	
	@Override
	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}
	
	@Override
	public void setCoursewareLength(int coursewareLength) {
		this.coursewareLength = coursewareLength;
	}
	
	@Override
	public void setCoursewareName(String coursewareName) {
		this.coursewareName = coursewareName;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setSchedule(float schedule) {
		this.schedule = schedule;
	}
	
	@Override
	public void setType(int type) {
		this.type = type;
	}
}
