/*
 * Holds the data of the answer-submission reply: the exam id, null until set.
 */
package com.hb.aconstructor.net.model.paper;

/**
 * 提交试卷答案接口 返回对象 的 data, 带上提交的考试id
 */
public class SubmitAnswerResultData {
    private String examId;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }
}
