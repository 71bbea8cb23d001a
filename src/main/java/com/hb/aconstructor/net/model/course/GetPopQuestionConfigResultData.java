/*
 * Holds the per-courseware question settings and looks entries up by courseware id. Both lookups
 * build a probe CourseWareQuestionModel with only the id set and search with List.indexOf, so
 * whether an entry matches depends on how CourseWareQuestionModel defines equals.
 * getCourseWareQuestionList creates and stores an empty list when the field is null, so lookups on
 * an unfilled object just miss instead of failing.
 */
package com.hb.aconstructor.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPopQuestionConfigResultData implements Serializable
{
	private List<CourseWareQuestionModel> courseWareQuestionList;

	/**
	 * When no entry matches, this returns the fresh probe carrying only the requested id, never
	 * null, so callers cannot tell a miss by a null check.
	 */
	public CourseWareQuestionModel getCourseWareConfig(String courseWareId)
	{
		CourseWareQuestionModel back = new CourseWareQuestionModel();
		back.setCourseWareId(courseWareId);
		List<CourseWareQuestionModel> list = getCourseWareQuestionList();
		int index = list.indexOf(back);
		if (index >= 0)
		{
			back = list.get(index);
		}
		return back;
	}

	public List<CourseWareQuestionModel> getCourseWareQuestionList()
	{
		if (courseWareQuestionList == null)
		{
			courseWareQuestionList = new ArrayList<CourseWareQuestionModel>();
		}
		return courseWareQuestionList;
	}

	/**
	 * Maps each question model to its id and keeps the order. An empty list gives an empty result,
	 * and a null list throws. It reads no state of this object.
	 */
	public List<String> getQuestionIdList(List<CourseWareQuestionListModel> list)
	{
		List<String> back = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++)
		{
			back.add(list.get(i).getQuestionId());
		}
		return back;
	}

	/**
	 * On a miss, this returns whatever getQuestionList yields for a fresh CourseWareQuestionModel.
	 */
	public List<CourseWareQuestionListModel> getQuestionList(String courseWareId)
	{
		CourseWareQuestionModel temp = new CourseWareQuestionModel();
		temp.setCourseWareId(courseWareId);
		List<CourseWareQuestionModel> list = getCourseWareQuestionList();
		int index = list.indexOf(temp);
		if (index >= 0)
		{
			return list.get(index).getQuestionList();
		}
		return temp.getQuestionList();
	}

	/**
	 * A null list is accepted here, and the getter replaces it with an empty list on its next
	 * call.
	 */
	public void setCourseWareQuestionList(List<CourseWareQuestionModel> list)
	{
		courseWareQuestionList = list;
	}
}
