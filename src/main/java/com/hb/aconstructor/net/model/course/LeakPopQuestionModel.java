/*
 * Serializable record for one pop question, tied to a course, a courseware and a media item, with
 * its markers and a verification value. Each String getter turns a null field into "" and stores
 * it, and the marker getter stores a new empty list. Reads therefore never return null, but they
 * do change the object.
 */
package com.hb.aconstructor.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeakPopQuestionModel implements Serializable
{
	private String				courseId;
	private String				courseWareId;
	private List<MarkerModel>	marker;
	private String				mediaId;
	private String				questionId;
	private int					verificationFormValue;

	public String getCourseId()
	{
		if (courseId == null)
		{
			courseId = "";
		}
		return courseId;
	}

	public String getCourseWareId()
	{
		if (courseWareId == null)
		{
			courseWareId = "";
		}
		return courseWareId;
	}

	/**
	 * The list is stored on first read, so markers added to the returned list stay on this object.
	 */
	public List<MarkerModel> getMarker()
	{
		if (marker == null)
		{
			marker = new ArrayList<MarkerModel>();
		}
		return marker;
	}

	public String getMediaId()
	{
		if (mediaId == null)
		{
			mediaId = "";
		}
		return mediaId;
	}

	public String getQuestionId()
	{
		if (questionId == null)
		{
			questionId = "";
		}
		return questionId;
	}

	public int getVerificationFormValue()
	{
		return verificationFormValue;
	}

	public void setCourseId(String courseId)
	{
		this.courseId = courseId;
	}

	/**
	 * The setters accept null, and the matching getter turns a null back into "" or an empty list
	 * on its next call.
	 */
	public void setCourseWareId(String courseWareId)
	{
		this.courseWareId = courseWareId;
	}

	public void setMarker(List<MarkerModel> marker)
	{
		this.marker = marker;
	}

	public void setMediaId(String mediaId)
	{
		this.mediaId = mediaId;
	}

	public void setQuestionId(String questionId)
	{
		this.questionId = questionId;
	}

	public void setVerificationFormValue(int verificationFormValue)
	{
		this.verificationFormValue = verificationFormValue;
	}
}
