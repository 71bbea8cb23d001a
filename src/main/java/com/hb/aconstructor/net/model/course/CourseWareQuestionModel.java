/*
 * Holds the question pop-up settings for one courseware: whether questions are enabled, how they
 * are triggered and verified, whether they block, how they pop up, and the list of question
 * entries. The int modes use the codes listed on their fields, and this class only stores them.
 * Equality uses the courseware id alone.
 */
package com.hb.aconstructor.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseWareQuestionModel implements Serializable{

	//课件ID，可区分不同的课件
	private String courseWareId;
	//弹出问题列表，无记录即不弹出
	private List<CourseWareQuestionListModel> questionList;
	//是否需要显示答案
	private boolean		showAnswer;
	//是否是第一次加载上来的数据
	private boolean		store;
	//表示是否使用，如果该课件没有配置问题，则应为false
	private boolean		enable;
	//验证时长，没有默认为0
	private int			verificationFormValue;
	//验证方式：1、打卡验证，2、验证码验证，3、回答问题验证
	private int			verificationForm;
	//触发方式：1、时间触发（间隔），2、时间坐标点触发
	private int			triggerForm;
	//触发时长，没有默认为0
	private int			triggerFormValue;
	//拦截方式：1拦截式，取题回来后弹框阻塞，2，非阻塞
	private int			interceptMode;
	//弹出形式
	private int			popForm;
	//是否有答题记录
	private boolean		hasAnswerRecord;
	
	@Override
	public boolean equals(Object o) {
		if(null != o && o instanceof CourseWareQuestionModel) {
			String courseWareId_in = ((CourseWareQuestionModel) o).getCourseWareId();
			// Calls equals on the other model's getCourseWareId, which is never null, against this
			// object's raw field. So while this courseWareId is still null, the result is false
			// even against a model with an empty id; once getCourseWareId has run here, the field
			// is empty and such models match.
			if(courseWareId_in.equals(courseWareId)) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	public String getCourseWareId() {
		// Stores the empty string in place of null, which also changes what equals compares from
		// then on.
		if(null == courseWareId) {
			courseWareId = "";
		}
		return courseWareId;
	}
	
	public int getInterceptMode() {
		return interceptMode;
	}
	
	public int getPopForm() {
		return popForm;
	}
	
	public List<CourseWareQuestionListModel> getQuestionList() {
		// Lazily stores an empty list, so callers can iterate over it and add to it without a null
		// check.
		if(null == questionList) {
			questionList = new ArrayList<>();
		}
		return questionList;
	}
	
	public int getTriggerForm() {
		return triggerForm;
	}
	
	public int getTriggerFormValue() {
		return triggerFormValue;
	}
	
	public int getVerificationForm() {
		return verificationForm;
	}
	
	public int getVerificationFormValue() {
		return verificationFormValue;
	}
	
	public boolean isEnable() {
		return enable;
	}
	
	public boolean isHasAnswerRecord() {
		return hasAnswerRecord;
	}
	
	public boolean isShowAnswer() {
		return showAnswer;
	}
	
	public boolean isStore() {
		return store;
	}
	
	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public void setHasAnswerRecord(boolean hasAnswerRecord) {
		this.hasAnswerRecord = hasAnswerRecord;
	}
	
	public void setInterceptMode(int interceptMode) {
		this.interceptMode = interceptMode;
	}
	
	public void setPopForm(int popForm) {
		this.popForm = popForm;
	}
	
	public void setQuestionList(List<CourseWareQuestionListModel> questionList) {
		this.questionList = questionList;
	}
	
	public void setShowAnswer(boolean showAnswer) {
		this.showAnswer = showAnswer;
	}
	
	public void setStore(boolean store) {
		this.store = store;
	}
	
	public void setTriggerForm(int triggerForm) {
		this.triggerForm = triggerForm;
	}
	
	public void setTriggerFormValue(int triggerFormValue) {
		this.triggerFormValue = triggerFormValue;
	}
	
	public void setVerificationForm(int verificationForm) {
		this.verificationForm = verificationForm;
	}
	
	public void setVerificationFormValue(int verificationFormValue) {
		this.verificationFormValue = verificationFormValue;
	}
	
}
