/*
 * Holds one class entry with its id, name, start and end times, state, selection flag and
 * timeState, and is Serializable so it can travel whole. It carries the same fields as the
 * classes-package ClassModel except the app flag. State defaults to 1 and timeState to 0, and
 * equality rests on the id alone.
 */
package com.hb.aconstructor.net.model.course;

import java.io.Serializable;

public class ClassModel implements Serializable{

	/**
	 * id 班级ID
	 */
	private String id;
	/**
	 * className 班级名称
	 */
	private String className;
	/**
	 * startTime 开始时间
	 */
	private String startTime;
	/**
	 * endTime 结束时间
	 */
	private String endTime;
	/**
	 * state 状态，默认为1
	 */
	private int state = 1;
	//是否选择
	private boolean isSelect = false;
	/**
	 * timeState 班级时间是否启用1有效 0无效
	 */
	private int timeState;
	
	/**
	 * Two entries are equal when their ids match after getId turns null into an empty string, so
	 * two entries with unset ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean status = false;
		if(null != o && o instanceof ClassModel) {
			String id_in = ((ClassModel) o).getId();
			if(getId().equals(id_in)) {
				status = true;
			}else {
				status = false;
			}
		}else {
			status = false;
		}
		return status;
	}
	
	public String getClassName() {
		return className;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		// Stores the empty string in place of null, so the id stays non-null from this point on.
		if(null == id) {
			id = "";
		}
		return id;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getState() {
		return state;
	}

	public int getTimeState() {
		return timeState;
	}

	public boolean isSelect() {
		return isSelect;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTimeState(int timeState) {
		this.timeState = timeState;
	}
	
}
