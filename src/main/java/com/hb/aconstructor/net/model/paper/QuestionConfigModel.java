/*
 * Describes one question type inside a paper: its type code, per-question score, names, and a
 * totalCount computed elsewhere. The TYPE_ constants are the codes that QttId takes. The static
 * getQttName maps a code to its Chinese display name. The instance getQttName returns the stored
 * name instead.
 */
package com.hb.aconstructor.net.model.paper;

import java.io.Serializable;

/**
 * 试题中对每种类型的配置
 */
public class QuestionConfigModel implements Serializable{
    /**
     * Type codes 1 to 7. GetQuestionListResultData compares QttId against them, and 7 gets
     * separate handling throughout.
     */
    public static final int TYPE_TRUEFALSE = 1;
    public static final int TYPE_SINGLECHOICE = 2;
    public static final int TYPE_MULTIPLECHOICE = 3;
    public static final int TYPE_BLANK = 4;
    public static final int TYPE_QUESTION_ANSWERS = 5;
    public static final int TYPE_READING_QUESTION = 6;
    public static final int TYPE_PARENTCHILD = 7;
    private int    EachScore = 0;
    private int    QttId = 0;
    private String QttName = "";
    private String QuizTopName;
    /**
     * Written by GetQuestionListResultData.getAnswerType, which resets it to 0 before recomputing.
     */
    private int    	totalCount;

    /**
     * Returns the Chinese name for a known code and "" for any other value, including 0.
     */
    public static String getQttName(int type) {
        String name = "";

        switch (type){
            case QuestionConfigModel.TYPE_TRUEFALSE:
                name = "判断题";
                break;

            case QuestionConfigModel.TYPE_SINGLECHOICE:
                name = "单选题";
                break;

            case QuestionConfigModel.TYPE_MULTIPLECHOICE:
                name = "多选题";
                break;

            case QuestionConfigModel.TYPE_BLANK:
                name = "填空题";
                break;

            case QuestionConfigModel.TYPE_QUESTION_ANSWERS:
                name = "问答题";
                break;

            case QuestionConfigModel.TYPE_READING_QUESTION:
                name = "阅读题";
                break;

            case QuestionConfigModel.TYPE_PARENTCHILD:
                name = "父子题";
                break;
        }

        return name;
    }

	public int getEachScore() {
		return EachScore;
	}

	public int getQttId() {
		return QttId;
	}

	public String getQttName() {
		return QttName;
	}

	public String getQuizTopName() {
		return QuizTopName;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	public void setEachScore(int eachScore) {
		EachScore = eachScore;
	}

	public void setQttId(int qttId) {
		QttId = qttId;
	}

	public void setQttName(String qttName) {
		QttName = qttName;
	}

	public void setQuizTopName(String quizTopName) {
		QuizTopName = quizTopName;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
