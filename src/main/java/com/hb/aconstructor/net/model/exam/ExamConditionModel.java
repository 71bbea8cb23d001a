/*
 * One exam requirement: a title, content text, error text and a flag that says whether it is met.
 * The fields are plain, with no defaults.
 */
package com.hb.aconstructor.net.model.exam;

public class ExamConditionModel
{
	private String	contentString;
	private String	errorString;
	private boolean	isCondition;
	private String	title;

	public String getContentString()
	{
		return contentString;
	}

	public String getErrorString()
	{
		return errorString;
	}

	/**
	 * Because the accessors are named getIsCondition and setIsCondition, JavaBean introspection
	 * sees a property named isCondition, not condition.
	 */
	public boolean getIsCondition()
	{
		return isCondition;
	}

	public String getTitle()
	{
		return title;
	}

	public void setContentString(String contentString)
	{
		this.contentString = contentString;
	}

	public void setErrorString(String errorString)
	{
		this.errorString = errorString;
	}

	public void setIsCondition(boolean isCondition)
	{
		this.isCondition = isCondition;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
