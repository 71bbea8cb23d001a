/*
 * Holds one class entry with its id, name, start and end times, app flag, state and selection
 * flag, and is Serializable so it can be passed whole. The app flag defaults to true and state to
 * 1, while timeState starts at 0. Equality rests on the id alone, read through getId.
 */
package com.hb.aconstructor.net.model.classes;

import java.io.Serializable;

public class ClassModel implements Serializable{

	//班级ID
	private String id;
	//班级名称
	private String className;
	//开始时间
	private String startTime;
	//结束时间
	private String endTime;
	//当班级是您的可用班级时，您是否可以在APP中学习法规流程时看到该班级
	private boolean appEnabled = true;
	//状态，默认为1
	private int state = 1;
	//是否选择
	private boolean isSelect = false;
	//班级时间是否启用1有效 0无效
	private int timeState;
	

	/**
	 * Returns true only for another ClassModel whose getId matches. Because getId turns a null id
	 * into an empty string on both sides, two entries with no id set compare equal rather than
	 * throwing.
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
	
	public boolean getAppEnabled() {
		return appEnabled;
	}

	public String getClassName() {
		return className;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		// Replaces a null id with an empty string and stores it, so this call and every later one
		// return a non-null id.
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
	
	public void setAppEnabled(boolean appEnabled) {
		this.appEnabled = appEnabled;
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
