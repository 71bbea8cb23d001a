/*
 * Describes one course: its id and name, its courseware list, a period, a status code and an
 * isAdded flag. Equality rests only on courseId, so List.indexOf or contains treats two instances
 * with the same id as the same course even when their other fields differ. The courseware getter
 * creates and stores an empty list when the field is null.
 */
package com.hb.aconstructor.net.model.course;

import java.util.ArrayList;
import java.util.List;

public class ProfessCourseModel
{
	/**
	 * Returns false for null and for objects of any other type. This calls equals on this object's
	 * own courseId, so that id must be non-null or the call throws NullPointerException. A null id
	 * on the other object simply does not match.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		if (o instanceof ProfessCourseModel)
		{
			String courseId = ((ProfessCourseModel) o).getCourseId();
			if (this.getCourseId().equals(courseId))
			{
				return true;
			}
		}
		return false;
	}

	private String				courseId;
	private String				courseName;
	private List<CourseWareModel>	courseWareList;

	private int					period;

	private int					status;

	/**
	 * Starts at 0 until setIsAdded is called.
	 */
	private int					isAdded	= 0;

	public String getCourseId()
	{
		return courseId;
	}

	public String getCourseName()
	{
		return courseName;
	}

	public List<CourseWareModel> getCourseWareList()
	{
		if (courseWareList == null)
		{
			courseWareList = new ArrayList<CourseWareModel>();
		}
		return courseWareList;
	}

	public int getIsAdded()
	{
		return isAdded;
	}

	public int getPeriod()
	{
		return period;
	}

	public int getStatus()
	{
		return status;
	}

	public void setCourseId(String courseId)
	{
		this.courseId = courseId;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}

	public void setCourseWareList(List<CourseWareModel> courseWareList)
	{
		this.courseWareList = courseWareList;
	}

	public void setIsAdded(int isAdded)
	{
		this.isAdded = isAdded;
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
