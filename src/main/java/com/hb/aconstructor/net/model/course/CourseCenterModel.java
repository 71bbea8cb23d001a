/*
 * Describes a course as listed in a course center: id, name, type, credit, study times, progress,
 * praise count and status, student count, teachers and courseware items; it is Serializable.
 * Equality uses only courseId. The lists and the id and photo strings are filled lazily on read,
 * so those getters never return null, while the other string getters may.
 */
package com.hb.aconstructor.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseCenterModel implements Serializable{

	private String courseCreateTime;
	private int courseCredit;
	private String courseId;
	private String courseName;
	private String courseType;
	private List<CourseWareModel> courseWareList;
	private String intro;
	private String lastStudyTime;
	private String photo;
	private int praiseCount;
	private int praiseStatus;//点赞状态0未点赞 ，1点赞
	private double progress;
	private int students;
	private String studyCompleteTime;
	private List<String> teacherList;
	private int mLocalType;

	/**
	 * Compares course ids only. getCourseId defaults a null id to an empty string on both objects,
	 * so equals does not throw on missing ids, and two courses without ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof CourseCenterModel) {
			CourseCenterModel model = (CourseCenterModel) o;
			return this.getCourseId().equals(model.getCourseId());
		}
		return false;
	}
	
	public String getCourseCreateTime() {
		return courseCreateTime;
	}

	public int getCourseCredit() {
		return courseCredit;
	}

	public String getCourseId() {
		if(null == courseId) {
			courseId = "";
		}
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCourseType() {
		return courseType;
	}

	public List<CourseWareModel> getCourseWareList() {
		// Stores the empty list it creates, so items added through the returned list stay on this
		// course.
		if(null == courseWareList ) {
			courseWareList = new ArrayList<>();
		}
		return courseWareList;
	}

	public String getIntro() {
		return intro;
	}

	public String getLastStudyTime() {
		return lastStudyTime;
	}

	public String getPhoto() {
		// A null photo becomes an empty string, which callers can test instead of null.
		if(null == photo) {
			photo = "";
		}
		return photo;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public int getPraiseStatus() {
		return praiseStatus;
	}

	public double getProgress() {
		return progress;
	}

	public int getStudents() {
		return students;
	}

	public String getStudyCompleteTime() {
		return studyCompleteTime;
	}

	public List<String> getTeacherList() {
		// Lazily stores an ArrayList, which is also the only list type that setTeacherList
		// accepts.
		if(null == teacherList) {
			teacherList = new ArrayList<>();
		}
		return teacherList;
	}

	public int getmLocalType() {
		return mLocalType;
	}
	
	public void setCourseCreateTime(String courseCreateTime) {
		this.courseCreateTime = courseCreateTime;
	}
	public void setCourseCredit(int courseCredit) {
		this.courseCredit = courseCredit;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	public void setCourseWareList(List<CourseWareModel> courseWareList) {
		this.courseWareList = courseWareList;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setLastStudyTime(String lastStudyTime) {
		this.lastStudyTime = lastStudyTime;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public void setPraiseStatus(int praiseStatus) {
		this.praiseStatus = praiseStatus;
	}
	public void setProgress(double progress) {
		this.progress = progress;
	}
	public void setStudents(int students) {
		this.students = students;
	}
	public void setStudyCompleteTime(String studyCompleteTime) {
		this.studyCompleteTime = studyCompleteTime;
	}
	/**
	 * Accepts only an ArrayList, although the field and getter use List, so a caller holding
	 * another List type must copy it into an ArrayList first.
	 */
	public void setTeacherList(ArrayList<String> teacherList) {
		this.teacherList = teacherList;
	}

	public void setmLocalType(int mLocalType) {
		this.mLocalType = mLocalType;
	}
	
}
