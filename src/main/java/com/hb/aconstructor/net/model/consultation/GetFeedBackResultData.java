/*
 * Carries one page of question-and-reply records together with its page number.
 */
package com.hb.aconstructor.net.model.consultation;

import java.util.ArrayList;
import java.util.List;

public class GetFeedBackResultData {

	//页码
	private int pageNO;
	//提问的回复列表
	private List<FeedBackModel> questionList;
	
	public int getPageNO() {
		return pageNO;
	}
	
	public List<FeedBackModel> getQuestionList() {
		// Stores a new empty list when none was set, so repeated calls return the same non-null
		// list that callers can add to.
		if(null == questionList) {
			questionList = new ArrayList<FeedBackModel>();
		}
		return questionList;
	}
	
	public void setPageNO(int pageNO) {
		this.pageNO = pageNO;
	}
	
	public void setQuestionList(List<FeedBackModel> questionList) {
		this.questionList = questionList;
	}
}
