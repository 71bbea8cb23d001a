/*
 * One page of ExamModel entries, with pageNO and pageNumber held as two separate integers. The
 * exam list getter creates and stores an empty list when the field is null.
 */
package com.hb.aconstructor.net.model.exam;

import java.util.ArrayList;
import java.util.List;

public class GetExamListResultData
{
	private List<ExamModel>	examList;
	private int				pageNO;
	private int				pageNumber;

	public List<ExamModel> getExamList()
	{
		if (examList == null)
		{
			examList = new ArrayList<ExamModel>();
		}
		return examList;
	}

	/**
	 * pageNO and pageNumber are set on their own, and nothing here keeps them in step.
	 */
	public int getPageNO()
	{
		return pageNO;
	}

	public int getPageNumber()
	{
		return pageNumber;
	}

	public void setExamList(List<ExamModel> examList)
	{
		this.examList = examList;
	}

	public void setPageNO(int pageNO)
	{
		this.pageNO = pageNO;
	}

	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}
}
