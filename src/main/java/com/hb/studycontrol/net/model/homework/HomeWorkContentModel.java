/*
 * Holds one homework question as exchanged in JSON: each field carries a fastjson JSONField name,
 * so capitalised JSON keys such as QtId or OptionsJson map onto the camel-case fields. Every field
 * starts with a value, so a freshly built model has empty text, empty lists, zero scores and
 * answerContentBool at -1. The setters for title, answer text, read content, content and comment
 * URL-decode their input as UTF-8 before storing it, and keep the raw text when decoding throws.
 * isUserAnswer reads the options list to report whether any option is marked selected.
 */
package com.hb.studycontrol.net.model.homework;

import com.alibaba.fastjson.annotation.JSONField;
import com.hb.aconstructor.net.model.homework.HomeWorkContentOptionModel;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeWorkContentModel implements Serializable {
	
	@JSONField(name="QtId")
	private String qtId = "";

	@JSONField(name="QtTitle")
	private String qtTitle = "";

	@JSONField(name="WorkType")
	private int workType = 0;

	@JSONField(name="AnswerContentBool")
	private int answerContentBool = -1;

	@JSONField(name="IsCorrect")
	private boolean isCorrect = false;

	@JSONField(name="AnswerContentString")
	private String answerContentString = "";

	/**
	 * The getter hands out this same list instance, so changes made by callers show up here, and
	 * the setter may replace it with another list or with null.
	 */
	@JSONField(name="AnswerContentFill")
	private List<String> answerContentFill = new ArrayList<String>();

	@JSONField(name="ReadContent")
	private String readContent = "";

	@JSONField(name="Content")
	private String content = "";

	// 是否是主观题
	@JSONField(name="IsSubjective")
	private boolean isSubjective = false;

	
	@JSONField(name="Score")
	private double score = 0;
	
	@JSONField(name="GetScore")
	private double getScore = 0;

	@JSONField(name="Comment")
	private String comment = "";

	@JSONField(name="WordCount")
	private int wordCount = 0;
	
	@JSONField(name="MinWordCount")
	private int minWordCount = 0;

	/**
	 * Read by isUserAnswer; setOptionsJson replaces the whole list and accepts null.
	 */
	@JSONField(name="OptionsJson")
	private List<HomeWorkContentOptionModel> optionsJson = new ArrayList<HomeWorkContentOptionModel>();

	// 题目ID
	public String getQtId() {
		return qtId;
	}

	public void setQtId(String qtId) {
		this.qtId = qtId;
	}

	public String getQtTitle() {
		return qtTitle;
	}

	public void setQtTitle(String qtTitle) {
		try {
			// URL-decoding turns percent escapes and '+' into characters, e.g. "a%20b+c" becomes
			// "a b c". A malformed escape such as "%zz" throws, and the catch stores the raw text
			// instead; a null argument also ends in the catch, leaving the field null.
			this.qtTitle = URLDecoder.decode(qtTitle, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.qtTitle = qtTitle;
		}
	}

	// 题目类型
	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	/**
	 * @return the answerContentBool
	 */
	public int getAnswerContentBool() {
		return answerContentBool;
	}

	/**
	 * @param answerContentBool
	 *            the answerContentBool to set
	 */
	public void setAnswerContentBool(int answerContentBool) {
		this.answerContentBool = answerContentBool;
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	public void setCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	/**
	 * 用户是否已选择任一选项
	 */
	public boolean isUserAnswer()
	{
		boolean resultBoolean = false;
		
		// Stops at the first selected option; an empty list gives false, and a null list (possible
		// through setOptionsJson) throws NullPointerException here.
		for(HomeWorkContentOptionModel optionModel : optionsJson)
		{
			if(optionModel.isSelected())
			{
				resultBoolean = true;
				break;
			}
		}
		
		return resultBoolean;
	}
	
	
	/**
	 * @return the answerContentString
	 */
	public String getAnswerContentString() {
		return answerContentString;
	}

	/**
	 * @param answerContentString
	 *            the answerContentString to set
	 */
	public void setAnswerContentString(String answerContentString) {
		try {
			// Same decode-or-keep-raw rule as setQtTitle, so the stored answer text is already
			// decoded when it is read back.
			this.answerContentString = URLDecoder.decode(answerContentString, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.answerContentString = answerContentString;
		}
	}

	/**
	 * @return the answerContentFill
	 */
	public List<String> getAnswerContentFill() {
		return answerContentFill;
	}

	/**
	 * @param answerContentFill
	 *            the answerContentFill to set
	 */
	public void setAnswerContentFill(List<String> answerContentFill) {
		this.answerContentFill = answerContentFill;
	}

	/**
	 * @return the readContent
	 */
	public String getReadContent() {
		return readContent;
	}

	/**
	 * @param readContent
	 *            the readContent to set
	 */
	public void setReadContent(String readContent) {
		try {
			this.readContent = URLDecoder.decode(readContent, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.readContent = readContent;
		}
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		try {
			// Decoding happens on every call, so passing text that was already decoded decodes it
			// again and a literal '+' changes, e.g. "1+1" is stored as "1 1".
			this.content = URLDecoder.decode(content, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.content = content;
		}
	}

	/**
	 * @return the isSubjective
	 */
	public boolean isSubjective() {
		return isSubjective;
	}

	/**
	 * @param isSubjective
	 *            the isSubjective to set
	 */
	public void setSubjective(boolean isSubjective) {
		this.isSubjective = isSubjective;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getGetScore() {
		return getScore;
	}

	public void setGetScore(double getScore) {
		this.getScore = getScore;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {

		try {
			this.comment = URLDecoder.decode(comment, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.comment = comment;
		}
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}
	
	

	/**
	 * @return the minWordCount
	 */
	public int getMinWordCount() {
		return minWordCount;
	}

	/**
	 * @param minWordCount the minWordCount to set
	 */
	public void setMinWordCount(int minWordCount) {
		this.minWordCount = minWordCount;
	}

	public List<HomeWorkContentOptionModel> getOptionsJson() {
		return optionsJson;
	}

	public void setOptionsJson(List<HomeWorkContentOptionModel> optionsJson) {
		this.optionsJson = optionsJson;
	}

	
}
