/*
 * Pairs a quiz id with that quiz's answer content as a string;
 * GetQuestionListResultData.getAnswerList fills one per question.
 */
package com.hb.aconstructor.net.model.paper;

/**
 * 答案model，用于遍历重新上交答案
 */
public class QuestionAnswerModel {
	private String content;
	private String quizId;
	
	public String getContent() {
		return content;
	}
	public String getQuizId() {
		return quizId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setQuizId(String quizId) {
		this.quizId = quizId;
	}
}
