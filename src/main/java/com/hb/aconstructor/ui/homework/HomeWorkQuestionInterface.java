package com.hb.aconstructor.ui.homework;

import com.hb.aconstructor.net.model.homework.HomeWorkContentModel;
import com.hb.aconstructor.sqlite.model.DBHomeWorkContent;

/**
 * Operations on a single question: its identity, text, type, scores, standard and user answers,
 * and its JSON row in the local database.
 */
public interface HomeWorkQuestionInterface
{
	/**
	 * 设置问题id
	 * @param qestionId
	 */
	public void setQuestionId(String qestionId);
	
	/**
	 * 获取问题类型名称
	 * @param number
	 */
	public String getQuestionTypeName(int number);
	
	/**
	 * 设置问题
	 * @param question
	 */
	public void setQuestion(String question);
	/**
	 * 设置问题类型
	 * @param type
	 */
	public void setQuestionType(int type);
	/**
	 * 设置是否为主观题
	 * @param isObjective
	 */
	public void setSubjective(boolean isObjective);
	/**
	 * 设置该问题的总分
	 * @param score
	 */
	public void setQuestionScore(int score);
	
	/**
	 * 设置标准答案
	 * @param answer
	 */
	public void setStandardAnswer(Object answer);
	
	/**
	 * 设置用户答案
	 * @param answer
	 */
	public void setAnswerByUser(Object answer);
	
	/**
	 * 设置用户得分
	 * @param score
	 */
	public void setGetScoreByUser(int score);
	
	/**
	 * 把类序列化
	 * @param obj
	 */
	public String formatJson(HomeWorkContentModel obj);
   
	/**
	 * 存储问题的组织对象
	 * @param model
	 */
	public void saveHomeWorkContentModel(DBHomeWorkContent model);
	
	/**
	 * 更新问题的组织对象
	 * @param model
	 */
	public void updateHomeWorkContentModel(DBHomeWorkContent model);
}
