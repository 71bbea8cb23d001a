/*
 * Holds one question-and-reply record as four strings: when the question was asked, its text, the
 * reply text and the reply time. The times stay as strings with no parsing, and any getter returns
 * null for a field that was never set.
 */
package com.hb.aconstructor.net.model.consultation;

public class FeedBackModel {

	//提问时间
	private String askTime;
	//问题相关内容
	private String questionContent;
	//回复的内容
	private String replyContent;
	//回复的时间
	private String replyTime;

	public String getAskTime() {
		return askTime;
	}
	
	public String getQuestionContent() {
		return questionContent;
	}
	
	public String getReplyContent() {
		return replyContent;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setAskTime(String askTime) {
		this.askTime = askTime;
	}
	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}
	
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	
}
