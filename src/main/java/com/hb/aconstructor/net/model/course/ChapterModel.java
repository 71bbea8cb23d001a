/*
 * Groups a chapter's id and name with the courseware items that belong to it.
 */
package com.hb.aconstructor.net.model.course;

import java.util.ArrayList;
import java.util.List;

public class ChapterModel {
	/**
	 * 章节ID
	 */
	private String				chapterId;
	/**
	 * 章节名称
	 */
	private String				chapterName;
	/**
	 * 课件列表
	 */
	private List<CourseWareModel>	coursewareList;

	public String getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		// A null name becomes, and stays, an empty string, so display code need not null-check it;
		// chapterId has no such default and may return null.
		if(null == chapterName) {
			chapterName = "";
		}
		return chapterName;
	}

	public List<CourseWareModel> getCoursewareList() {
		// Lazily stores an empty list, so repeated calls return the same mutable list and
		// additions made through it persist.
		if(null == coursewareList) {
			coursewareList = new ArrayList<>();
		}
		return coursewareList;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setCoursewareList(List<CourseWareModel> coursewareList) {
		this.coursewareList = coursewareList;
	}

}
