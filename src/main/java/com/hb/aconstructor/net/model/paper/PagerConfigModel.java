/*
 * Holds a paper's configuration: score, id, submit time and a use length. The id and submit-time
 * getters replace null with an empty string and store it.
 */
package com.hb.aconstructor.net.model.paper;

import java.io.Serializable;

/**
 * 试卷配置
 */
public class PagerConfigModel implements Serializable{
	private double ExamScore;
	private String Id;
	private String SubmitTime;
    private int    UseLength;

	public PagerConfigModel(){
		
	}

    public double getExamScore() {
        return ExamScore;
    }

    public String getId() {
        // Stores "" in place of null so later reads and callers see a non-null id.
        if(Id == null){
            Id = "";
        }

        return Id;
    }

    public String getSubmitTime() {
        if(SubmitTime == null){
            SubmitTime = "";
        }

        return SubmitTime;
    }

	public int getUseLength() {
		return UseLength;
	}
	public void setExamScore(double examScore) {
		ExamScore = examScore;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setSubmitTime(String submitTime) {
		SubmitTime = submitTime;
	}

	public void setUseLength(int useLength) {
		UseLength = useLength;
	}



}
