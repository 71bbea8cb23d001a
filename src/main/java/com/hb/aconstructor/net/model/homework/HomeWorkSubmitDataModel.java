/*
 * Collects what is sent when homework is submitted: the class, user and work ids, the answered
 * questions and a draft flag.
 */
package com.hb.aconstructor.net.model.homework;

import java.util.List;

public class HomeWorkSubmitDataModel {
    private String classId;
    /**
     * A boxed Boolean, so it can stay null when unset, and unboxing that null into a boolean
     * throws NullPointerException. The getIsSubmitDraft/setIsSubmitDraft names give the property
     * "isSubmitDraft", which matches the field without an annotation.
     */
    private Boolean isSubmitDraft;
    private String userId;
    private List<HomeWorkContentModel> workContent;
    private String workId;

    public String getClassId() {
        return classId;
    }

    public Boolean getIsSubmitDraft() {
        return isSubmitDraft;
    }

    public String getUserId() {
        return userId;
    }

    public List<HomeWorkContentModel> getWorkContent() {
        return workContent;
    }

    public String getWorkId() {
        return workId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setIsSubmitDraft(Boolean isSubmitDraft) {
        this.isSubmitDraft = isSubmitDraft;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkContent(List<HomeWorkContentModel> workContent) {
        this.workContent = workContent;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
