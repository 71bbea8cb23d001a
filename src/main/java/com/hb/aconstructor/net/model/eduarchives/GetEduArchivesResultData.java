/*
 * One page of EduArchivesModel records, with a page number and a total size. The record list
 * getter creates and stores an empty list when the field is null, so callers can iterate without a
 * null check.
 */
package com.hb.aconstructor.net.model.eduarchives;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetEduArchivesResultData implements Serializable
{
	private int						pageNo;
	private List<EduArchivesModel>	recordList;
	private int						totalSize;

	public int getPageNo()
	{
		return pageNo;
	}

	public List<EduArchivesModel> getRecordList()
	{
		if (recordList == null)
		{
			recordList = new ArrayList<EduArchivesModel>();
		}
		return recordList;
	}

	/**
	 * This is stored as given and is not derived from the size of recordList.
	 */
	public int getTotalSize()
	{
		return totalSize;
	}

	public void setPageNo(int pageNo)
	{
		this.pageNo = pageNo;
	}

	public void setRecordList(List<EduArchivesModel> recordList)
	{
		this.recordList = recordList;
	}

	public void setTotalSize(int totalSize)
	{
		this.totalSize = totalSize;
	}
}
