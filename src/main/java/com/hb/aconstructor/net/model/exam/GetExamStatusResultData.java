/*
 * Status snapshot for one exam: its id, epa id, name, a status code and a completion code. The
 * accessors are plain and there are no defaults.
 */
package com.hb.aconstructor.net.model.exam;

public class GetExamStatusResultData
{
	private int		completeStatus;
	private String	epaId;
	private String	examName;
	private String	id;
	private int		status;

	public int getCompleteStatus()
	{
		return completeStatus;
	}

	public String getEpaId()
	{
		return epaId;
	}

	public String getExamName()
	{
		return examName;
	}

	/**
	 * Unlike ExamModel.getId, this does not replace null, so callers must handle a null id.
	 */
	public String getId()
	{
		return id;
	}

	public int getStatus()
	{
		return status;
	}

	public void setCompleteStatus(int completeStatus)
	{
		this.completeStatus = completeStatus;
	}

	public void setEpaId(String epaId)
	{
		this.epaId = epaId;
	}

	public void setExamName(String examName)
	{
		this.examName = examName;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

}
