/*
 * Describes one chapter: its id, name, length, master flag and courseware list. Two chapters are
 * equal when their chapter ids are equal. The courseware list is created empty and stored on first
 * read, so callers can add to it directly.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 章节信息实体类
 *
 */
public class ChapterModel implements Serializable {

	/**章节ID*/
	private String chapterId;
	
	/**章节名称*/
	private String chapterName;
	
	/**章节时长*/
	private String chapterTimeLength;
	
	/**课件信息集合*/
	private List<CourseWareModel> coursewareList;
	
	private int isMaster;

    /**
     * Only the chapter id decides equality; name, length and coursewares are ignored. List lookups
     * such as contains or indexOf therefore match on id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ChapterModel)) {
            return false;
        }

        ChapterModel compareData = (ChapterModel) o;

        String compareId = compareData.getChapterId();

        if (!getChapterId().equals(compareId)) {
            return false;
        }

        return true;
    }

    public String getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getChapterTimeLength() {
		return chapterTimeLength;
	}

	public List<CourseWareModel> getCoursewareList() {
		if (coursewareList == null) {
			coursewareList = new ArrayList<CourseWareModel>();
		}
		return coursewareList;
	}

	public int getIsMaster() {
		return isMaster;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setChapterTimeLength(String chapterTimeLength) {
		this.chapterTimeLength = chapterTimeLength;
	}

	public void setCoursewareList(List<CourseWareModel> coursewareList) {
		this.coursewareList = coursewareList;
	}

	public void setIsMaster(int isMaster) {
		this.isMaster = isMaster;
	}
}
