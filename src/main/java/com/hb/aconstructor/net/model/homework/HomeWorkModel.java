/*
 * Describes one entry of the homework list: its id, name and related course, the close and submit
 * times, the obtained score, an int status and two flags. Values are stored exactly as received.
 * Times and the obtained score are strings here, so any numeric or date use needs parsing by the
 * caller.
 */
package com.hb.aconstructor.net.model.homework;

import com.alibaba.fastjson.annotation.JSONField;

public class HomeWorkModel {

    private String closeTime;
    private String id;
    /**
     * A String, unlike the numeric scores in GetHomeWorkGeneralResultData, so it can hold text
     * that is not a number.
     */
    private String obtainTotalScore;
    private String relationCourseName;
    private int status;
    private String submitTime;
    private String workName;
    /**
     * The keys are fixed as "isAssessed" and "isChecked" because the accessors
     * isAssessed/setAssessed and isChecked/setChecked would otherwise name the properties
     * "assessed" and "checked".
     */
    @JSONField(name = "isAssessed")
    private boolean isAssessed;
    @JSONField(name = "isChecked")
    private boolean isChecked;

    public String getCloseTime() {
        return closeTime;
    }

    public String getId() {
        return id;
    }

    public String getObtainTotalScore() {
        return obtainTotalScore;
    }

    public String getRelationCourseName() {
        return relationCourseName;
    }

    public int getStatus() {
        return status;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getWorkName() {
        return workName;
    }

    public boolean isAssessed() {
        return isAssessed;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAssessed(boolean assessed) {
        isAssessed = assessed;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObtainTotalScore(String obtainTotalScore) {
        this.obtainTotalScore = obtainTotalScore;
    }

    public void setRelationCourseName(String relationCourseName) {
        this.relationCourseName = relationCourseName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }
}
