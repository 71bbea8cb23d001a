/*
 * Explanation data for one exam: a state string, a description, an integer submit value and a list
 * of ExamConditionModel requirements. The only logic is in the requirement getter, which creates
 * and stores an empty list when the field is null.
 */
package com.hb.aconstructor.net.model.exam;

import java.util.ArrayList;
import java.util.List;

public class GetExamExplainResultData
{
	private String	examActualState;
	private String	examDescribe;
	private List<ExamConditionModel>	examRequirement;
	private int		examSubmited;

	public String getExamActualState()
	{
		return examActualState;
	}

	public String getExamDescribe()
	{
		return examDescribe;
	}

	/**
	 * The new list is stored, so conditions added to the returned list persist. A list passed to
	 * the setter is kept by reference, not copied.
	 */
	public List<ExamConditionModel> getExamRequirement()
	{
		if (examRequirement == null)
		{
			examRequirement = new ArrayList<ExamConditionModel>();
		}
		return examRequirement;
	}

	public int getExamSubmited()
	{
		return examSubmited;
	}

	public void setExamActualState(String examActualState)
	{
		this.examActualState = examActualState;
	}

	public void setExamDescribe(String examDescribe)
	{
		this.examDescribe = examDescribe;
	}

	public void setExamRequirement(List<ExamConditionModel> examRequirement)
	{
		this.examRequirement = examRequirement;
	}

	public void setExamSubmited(int examSubmited)
	{
		this.examSubmited = examSubmited;
	}
}
