/*
 * Describes one question that may pop up during a courseware: its id, its time point, its
 * verification value and whether it is shown, which defaults to false.
 */
package com.hb.aconstructor.net.model.course;

import java.io.Serializable;

public class CourseWareQuestionListModel implements Serializable {

	/**
	 * 是否弹出 默认 false 不弹出
	 */
	private boolean isShow = false;
	//试题id，根据试题id可以区分不同的试题
	private String	questionId;
	//时间坐标点s
	private int		timePoint;
	//验证时长，没有默认为0
	private int		verificationFormValue;

	public String getQuestionId() {
		// A null id becomes a stored empty string, so ids can be compared with equals without a
		// null check.
		if(null == questionId) {
			questionId = "";
		}
		return questionId;
	}
	
	public int getTimePoint() {
		return timePoint;
	}
	
	public int getVerificationFormValue() {
		return verificationFormValue;
	}
	
	public boolean isShow() {
		return isShow;
	}
	
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	public void setTimePoint(int timePoint) {
		this.timePoint = timePoint;
	}
	
	public void setVerificationFormValue(int verificationFormValue) {
		this.verificationFormValue = verificationFormValue;
	}
	
}
