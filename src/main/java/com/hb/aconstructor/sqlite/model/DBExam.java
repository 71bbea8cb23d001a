/*
 * ActiveAndroid record for table T_EXAM that holds one questionAnswer string per user, class and
 * exam id. It has only plain getters and setters, so any meaning inside these strings is set by
 * the code that saves and reads the rows.
 */
package com.hb.aconstructor.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "T_EXAM")
public class DBExam extends Model{
	
	@Column(name="userId")
	private String userId;
	
	@Column(name="classId")
	private String classId;
	
	@Column(name="examId")
	private String examId;
	
	/**
	 * Kept as a single text column; nothing here parses or checks its contents.
	 */
	@Column(name="questionAnswer")
	private String questionAnswer;


	public String getClassId() {
		return classId;
	}

	public String getExamId() {
		return examId;
	}

	public String getQuestionAnswer() {
		return questionAnswer;
	}

	public String getUserId() {
		return userId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setQuestionAnswer(String questionAnswer) {
		this.questionAnswer = questionAnswer;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	
}
