/*
 * Holds the content of one question: its text and passage, options, the correct flag, the user's
 * true/false choice, and marked and used flags. The text and passage setters URL-decode their
 * input as UTF-8. initUserPassage builds a blank user answer of a given length. The user-choice
 * codes are the UserCorrect_ constants.
 */
package com.hb.aconstructor.net.model.paper;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题content model
 */
public class QuestionContentModel implements Serializable{
	/**
	 * Values of IsUserCorrect: -1 means no choice, 1 means true was picked, 0 means false was
	 * picked.
	 */
	public static final int UserCorrect_None = -1;
	public static final int UserCorrect_True  = 1;
	public static final int UserCorrect_False = 0;
	
	/**判断题变量*/
	private String Content;
	private boolean IsCorrect;
	/**是否被标记*/
	private boolean isSigned;
	/**
	 * Set by GetQuestionListResultData.initUserAnswer and copied onto answer cards.
	 */
	private boolean isUsered;
	/**
	 * Starts at UserCorrect_None, so a new model counts as unanswered.
	 */
	private int     IsUserCorrect = -1;//-1是未选对勾错

	/**
	 * 设置类内容
	 */
	private int Sno;
	private List<QuestionOptionModel> OptionsJson;
	private String Passage;

	/**
	 * 多选题
	 * 单选题
	 */
	private String UserPassage;

	public QuestionContentModel(){

	}

	public String getContent() {
		return Content;
	}

	public boolean getIsCorrect() {
		return IsCorrect;
	}

	public boolean getIsSigned() {
		return isSigned;
	}

	/**是否选对勾错 true-1--对 0--错 -1--未选择*/
	public int getIsUserCorrect() {
		return IsUserCorrect;
	}

	public boolean getIsUsered() {
		return isUsered;
	}
	public List<QuestionOptionModel> getOptionsJson() {
		if(OptionsJson == null){
			OptionsJson = new ArrayList<>();
		}
		return OptionsJson;
	}
	public String getPassage() {
		if(Passage == null){
			Passage = "";
		}
		return Passage;
	}

	public int getSno() {
		return Sno;
	}
	public String getUserPassage() {
		if(UserPassage == null){
			UserPassage = "";
		}
		return UserPassage;
	}

	/**
	 * 初始化UserPassage值
	 * @param answerLength
	 * @param symbol 当是多选题时不为空
	 */
	public void initUserPassage(int answerLength,String symbol){
		this.getUserPassage();
		// Builds answerLength spaces with symbol between them, so there is no trailing symbol. For
		// example, 3 and "," give " , , ", and 0 gives "".
		StringBuffer s = new StringBuffer();

		for(int i = 0;i < answerLength;i++){
			s.append(" ");

			if(i == answerLength-1){
				break;
			}

			s.append(symbol);
		}

		this.setUserPassage(s.toString());
	}
	public void setContent(String content) {
		try {
			// URLDecoder also turns '+' into a space. If decoding throws, for example on a
			// malformed % escape, the raw value is stored instead.
			Content = URLDecoder.decode(content, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			Content = content;
		}
	}

	public void setIsCorrect(boolean isCorrect) {
		IsCorrect = isCorrect;
	}

	public void setIsSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}

	public void setIsUserCorrect(int isUserCorrect) {
		IsUserCorrect = isUserCorrect;
	}
	public void setIsUsered(boolean isUsered) {
		this.isUsered = isUsered;
	}
	public void setOptionsJson(List<QuestionOptionModel> optionsJson) {
		OptionsJson = optionsJson;
	}
	public void setPassage(String passage) {
		try {
			// Decoded the same way as setContent, falling back to the raw passage when decoding
			// throws.
			Passage = URLDecoder.decode(passage, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			Passage = passage;
		}
	}

	public void setSno(int sno) {
		Sno = sno;
	}
	public void setUserPassage(String userPassage) {
		UserPassage = userPassage;
	}
}
