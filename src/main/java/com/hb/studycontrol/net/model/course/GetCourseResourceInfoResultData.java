/*
 * Holds the course resource info result: the course id, the courseware play list, the last played
 * courseware id, a test flag and an ability id. Lookups by courseware id use the lazily created
 * play list and fall back instead of failing. The model lookup falls back to the first courseware,
 * the index lookup to 0, and the resource lookup to an empty list.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCourseResourceInfoResultData implements Serializable {
	
	/** 课程id **/
	private String courseId;
	
	/** 课件播放列表 **/
	private List<CourseWareModel> coursewarePlayList;

	/**
	 * 是否是测试
	 */
	private boolean isTest;
	
	/** 上次观看到的课件id **/
	private String lastPlayCoursewareId;

	/**原来的智力ID**/	
	private String originalAbilityId;

	public String getCourseId() {
		return courseId;
	}

	/**
	 * 通过课件ID获取课件实体，找不到时返回第一个课件
	 * 
	 * @param coursewareId
	 *            课件ID
	 * @return 课件实体模型
	 */
	public CourseWareModel getCourseWareModelById(String coursewareId) {
		// Matches ids exactly. On a miss the first courseware is returned, and null only when the
		// list is empty.
		List<CourseWareModel> courseWareList = getCoursewarePlayList();
		for (CourseWareModel courseWare : courseWareList) {
			if (courseWare.getCoursewareId().equals(coursewareId))
				return courseWare;
		}
		if (courseWareList.size() > 0){
			return courseWareList.get(0);
		}
		return null;
	}
	
	/**
	 * 通过课件ID获取课件索引值
	 * 
	 * @param coursewareId
	 *            课件ID
	 * @return 课件索引值
	 */
	public int getCourseWareModelIndex(String coursewareId) {
		// Matches when a courseware id contains the argument as a substring, so the argument "2"
		// matches the id "12". Returns 0 when nothing matches, which looks the same as a match at
		// the first position.
		List<CourseWareModel> courseWareList = getCoursewarePlayList();
		int size = courseWareList.size();
		for (int i = 0; i < size; i++) {
			CourseWareModel courseWare = courseWareList.get(i);
			if (courseWare.getCoursewareId().indexOf(coursewareId) >= 0) {
				return i;
			}			
		}
		return 0;
	}
	
	public List<CourseWareModel> getCoursewarePlayList() {
		if (coursewarePlayList == null) {
			coursewarePlayList = new ArrayList<CourseWareModel>();
		}
		return coursewarePlayList;
	}
	
	/**
	 * 得到上次播放的课件ID
     */
	public String getLastPlayCoursewareId() {
		return lastPlayCoursewareId;
	}
	
	/**
	 * A missing id is stored and returned as "-1".
	 */
	public String getOriginalAbilityId() {
		if(originalAbilityId == null){
			originalAbilityId = "-1";
		}
		return originalAbilityId;
	}
	
	/**
	 * 获取播放清晰度集合
	 * 
	 * @param courseWareId
	 *            课件ID
	 * @return 播放列表
	 */
	public List<ResourceModel> getResourceModelList(String courseWareId) {
		// A null id gives an empty list. Otherwise the method returns the resources of the
		// matching courseware, or of the first one when none matches.
		List<ResourceModel> resList = new ArrayList<ResourceModel>();
		if (courseWareId != null) {
			CourseWareModel coursewareModel = getCourseWareModelById(courseWareId);
			if (coursewareModel != null) {
				return coursewareModel.getResList();
			}
		}
		return resList;
	}
	
	public boolean isTest() {
		return isTest;
	}
	
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCoursewarePlayList(List<CourseWareModel> coursewarePlayList) {
		this.coursewarePlayList = coursewarePlayList;
	}

	/**
	 * 设置上次播放的课件id
	 * @param lastPlayCoursewareId
	 *            课件ID
     */
	public void setLastPlayCoursewareId(String lastPlayCoursewareId) {
		this.lastPlayCoursewareId = lastPlayCoursewareId;
	}

	public void setOriginalAbilityId(String originalAbilityId) {
		this.originalAbilityId = originalAbilityId;
	}

	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}
	
}
