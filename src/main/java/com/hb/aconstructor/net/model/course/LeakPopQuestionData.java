/*
 * Serializable holder for the settings of one set of pop questions: integer codes for intercept
 * mode, trigger form and its value, and verification form, plus two flags and a list of
 * LeakPopQuestionModel. The codes pass through unchanged, and their meanings are not defined here.
 * Only the question list getter does any work: it creates and stores an empty list when the field
 * is null.
 */
package com.hb.aconstructor.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeakPopQuestionData implements Serializable
{
	private int						interceptMode;
	private List<LeakPopQuestionModel>	questionList;
	private boolean					showAnswer;
	private boolean					store;
	private int						triggerForm;
	private int						triggerFormValue;
	private int						verificationForm;

	public int getInterceptMode()
	{
		return interceptMode;
	}

	/**
	 * The new list is stored in the field, so items a caller adds to the returned list stay on
	 * this object.
	 */
	public List<LeakPopQuestionModel> getQuestionList()
	{
		if (questionList == null)
		{
			questionList = new ArrayList<LeakPopQuestionModel>();
		}
		return questionList;
	}

	public boolean getShowAnswer()
	{
		return showAnswer;
	}

	public boolean getStore()
	{
		return store;
	}

	public int getTriggerForm()
	{
		return triggerForm;
	}

	public int getTriggerFormValue()
	{
		return triggerFormValue;
	}

	public int getVerificationForm()
	{
		return verificationForm;
	}

	/**
	 * This reads the same field as getShowAnswer, so the two names can never disagree.
	 */
	public boolean isShowAnswer()
	{
		return showAnswer;
	}

	public void setInterceptMode(int interceptMode)
	{
		this.interceptMode = interceptMode;
	}

	public void setQuestionList(List<LeakPopQuestionModel> questionList)
	{
		this.questionList = questionList;
	}

	public void setShowAnswer(boolean showAnswer)
	{
		this.showAnswer = showAnswer;
	}

	public void setStore(boolean store)
	{
		this.store = store;
	}

	public void setTriggerForm(int triggerForm)
	{
		this.triggerForm = triggerForm;
	}

	public void setTriggerFormValue(int triggerFormValue)
	{
		this.triggerFormValue = triggerFormValue;
	}

	public void setVerificationForm(int verificationForm)
	{
		this.verificationForm = verificationForm;
	}
}
