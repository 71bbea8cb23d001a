/*
 * Carries one page of courses together with its page number and a refresh type string.
 */
package com.hb.aconstructor.net.model.course;

import java.util.ArrayList;
import java.util.List;

public class GetCourseListResultData {

	//刷新类型
	private String refreshType;
	//页码
	private int pageNO;
	//课程列表
	private List<CourseModel> courseList;
	
	public List<CourseModel> getCourseList() {
		// Stores an empty list on the first null read, so the returned list is non-null and
		// additions to it persist.
		if(null == courseList) {
			courseList = new ArrayList<CourseModel>();
		}
		return courseList;
	}
	
	public int getPageNO() {
		return pageNO;
	}
	
	public String getRefreshType() {
		return refreshType;
	}

	public void setCourseList(List<CourseModel> courseList) {
		this.courseList = courseList;
	}
	
	public void setPageNO(int pageNO) {
		this.pageNO = pageNO;
	}
	
	public void setRefreshType(String refreshType) {
		this.refreshType = refreshType;
	}
}
