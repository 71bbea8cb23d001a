/*
 * Holds an exam's configuration: total score, begin and end times as unparsed strings, an id, and
 * two int flags. It is created empty and filled through setters.
 */
package com.hb.aconstructor.net.model.paper;

import java.io.Serializable;

/**
 * 考试配置模型
 */
public class ExamConfigModel implements Serializable{
	private int    AllScore;
	private String BeginTime;
	/**
	 * Explicitly starts at 0, the same as the int default.
	 */
	private int    Bestsubmit = 0;
	private String EndTime;
	private String Id;
	private int    IsOpenView;
	
	/**
	 * The no-argument constructor lets GetQuestionListResultData.getConfig create an empty config
	 * when none is present.
	 */
	public ExamConfigModel(){
		
	}

	public int getAllScore() {
		return AllScore;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public int getBestsubmit() {
		return Bestsubmit;
	}

	public String getEndTime() {
		return EndTime;
	}
	public String getId() {
		return Id;
	}

	public int getIsOpenView() {
		return IsOpenView;
	}

	public void setAllScore(int allScore) {
		AllScore = allScore;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public void setBestsubmit(int bestsubmit) {
		Bestsubmit = bestsubmit;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public void setId(String id) {
		Id = id;
	}

	public void setIsOpenView(int isOpenView) {
		IsOpenView = isOpenView;
	}
}
