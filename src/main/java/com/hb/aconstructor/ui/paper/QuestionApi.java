/*
 * Contract for question-body views: setQuestionContentItemModel binds a question and the exam or
 * review mode, and getAnswer returns the content model updated with the user's answer.
 */
package com.hb.aconstructor.ui.paper;

import com.hb.aconstructor.net.model.paper.QuestionContentItemModel;
import com.hb.aconstructor.net.model.paper.QuestionContentModel;

public interface QuestionApi {
	void setQuestionContentItemModel(QuestionContentItemModel mItemData, boolean mIsExam);

	/**
	 * 返回 被答案自动修改了状态的QuestionContentModel
	 * */
	QuestionContentModel getAnswer();
}
