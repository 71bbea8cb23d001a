/*
 * Carries one course's id, name, picture path, progress, validity date and chapter tree as
 * received from the interface. Equality depends only on the course id. getCourseId turns a null id
 * into a stored "", so it never returns null.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于接口数据的实体
 */
public class CourseModel implements Serializable {

    /**
     * 课程ID
     */
    private String courseId;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 课程图片地址
     */
    private String coursePicPath;

    /**
     * 课程进度
     */
    private double schedule;

    /**
     * 有效期
     */
    private String validDate;

    /**
     * 课程树节点
     */
    private List<ChapterModel> chaptersList;

    /**
     * Both sides are read through getCourseId, so two courses with no id both read "" and count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CourseModel)) {
            return false;
        }

        String compareId = ((CourseModel) o).getCourseId();

        if (!compareId.equals(getCourseId())) {
            return false;
        }

        return true;
    }

    /**
     * When no chapter list is set, a new empty list is returned each time and is not stored, so
     * items added to it are lost. Call setChaptersList to keep a list.
     */
    public List<ChapterModel> getChaptersList() {
		if (chaptersList != null){
			return this.chaptersList;
		}
		return new ArrayList<ChapterModel>();
	}

	public String getCourseId() {
        if (courseId == null) {
            courseId = "";
        }
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoursePicPath() {
        return coursePicPath;
    }

    public double getSchedule() {
        return schedule;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setChaptersList(List<ChapterModel> chaptersList) {
        this.chaptersList = chaptersList;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoursePicPath(String coursePicPath) {
        this.coursePicPath = coursePicPath;
    }

    public void setSchedule(double schedule) {
        this.schedule = schedule;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

}
