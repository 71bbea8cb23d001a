/*
 * Extends ExamModel with a flag for whether the exam applies and the paper id.
 */
package com.hb.aconstructor.net.model.paper;

import com.hb.aconstructor.net.model.exam.ExamModel;

/**
 * 获取考试结果数据model
 */
public class GetExamResultData extends ExamModel {
	private boolean isExam;
	private String  paperId;
	
	
	
	
	public boolean getIsExam() {
		return isExam;
	}
	public String getPaperId() {
		return paperId;
	}
	public void setIsExam(boolean isExam) {
		this.isExam = isExam;
	}
	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
}
