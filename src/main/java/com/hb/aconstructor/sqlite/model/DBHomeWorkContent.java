/*
 * ActiveAndroid record for table DBHomeWorkContent holding one homework question per user, class,
 * work and question id, with its content kept as a string. formatHomeWorkContentModelWithString
 * turns such a JSON string into a HomeWorkContentModel using fastjson.
 */
package com.hb.aconstructor.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.net.model.homework.HomeWorkContentModel;

@Table(name = "DBHomeWorkContent")
public class DBHomeWorkContent extends Model{
	
	@Column(name="userId")
	private String userId;
	
	@Column(name="classId")
	private String classId;
	
	@Column(name="workId")
	private String workId;
	
	@Column(name="questionId")
	private String questionId;
	
	/**
	 * Stored as an int column, so it defaults to 0 when never set.
	 */
	@Column(name="questionNo")
	private int questionNo;
	
	@Column(name="questionContent")
	private String questionContent;


	/**
	 * Parses only the jsonString argument and ignores this record's own fields, so callers usually
	 * pass getQuestionContent. When workType is 4 and unReadState is true, readContent is blanked.
	 * Any exception is caught and printed, and the method then returns whatever was assigned to
	 * model, which is null if parsing failed or produced nothing.
	 */
	public HomeWorkContentModel formatHomeWorkContentModelWithString(boolean unReadState, String jsonString){
		HomeWorkContentModel model = null;
		try {
			model  = JSON.parseObject(jsonString, HomeWorkContentModel.class);
			//到非阅读状态时需要清空阅读材料
			if (model.getWorkType() == 4 && unReadState) {
				model.setReadContent("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	
	
	public String getClassId() {
		return classId;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public String getQuestionId() {
		return questionId;
	}

	public int getQuestionNo() {
		return questionNo;
	}

	public String getUserId() {
		return userId;
	}

	public String getWorkId() {
		return workId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setQuestionNo(int questionNo) {
		this.questionNo = questionNo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}
	
	
}
