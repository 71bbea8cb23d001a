/*
 * Holds the summary of one graded homework: its name and grade, the submit and correction times,
 * who corrected it, the comment, and the scored versus total points. Every value is a plain field
 * with a getter and setter. Times stay as strings and nothing is parsed or checked, so getScore
 * and totalScore are not kept consistent with each other.
 */
package com.hb.aconstructor.net.model.homework;

import com.alibaba.fastjson.annotation.JSONField;

public class GetHomeWorkGeneralResultData {

    private String comment;
    private String correctPeople;
    private String correctTime;
    /**
     * Fractional, unlike the integer totalScore, so a result such as 7.5 out of 10 can be held.
     */
    private double getScore;
    /**
     * The accessor pair isCorrect/setCorrect names a bean property "correct", so this annotation
     * fixes the JSON key as "isCorrect" to match the field.
     */
    @JSONField(name = "isCorrect")
    private boolean isCorrect;
    private String sumbitTime;
    private int totalScore;
    private String workGrade;
    private String workName;

    public String getComment() {
        return comment;
    }

    public String getCorrectPeople() {
        return correctPeople;
    }

    public String getCorrectTime() {
        return correctTime;
    }

    public double getGetScore() {
        return getScore;
    }

    public String getSumbitTime() {
        return sumbitTime;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getWorkGrade() {
        return workGrade;
    }

    public String getWorkName() {
        return workName;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setCorrectPeople(String correctPeople) {
        this.correctPeople = correctPeople;
    }

    public void setCorrectTime(String correctTime) {
        this.correctTime = correctTime;
    }

    public void setGetScore(double getScore) {
        this.getScore = getScore;
    }

    public void setSumbitTime(String sumbitTime) {
        this.sumbitTime = sumbitTime;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setWorkGrade(String workGrade) {
        this.workGrade = workGrade;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }
}
