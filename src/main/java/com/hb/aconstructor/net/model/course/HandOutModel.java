/*
 * Plain holder that pairs a courseware id with its name, with no logic or defaults, so both
 * getters return null until they are set.
 */
package com.hb.aconstructor.net.model.course;

public class HandOutModel
{
	private String	courseWareId;
	private String	courseWareName;

	public String getCourseWareId()
	{
		return courseWareId;
	}

	public String getCourseWareName()
	{
		return courseWareName;
	}

	public void setCourseWareId(String courseWareId)
	{
		this.courseWareId = courseWareId;
	}

	public void setCourseWareName(String courseWareName)
	{
		this.courseWareName = courseWareName;
	}
}
