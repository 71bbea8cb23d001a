/*
 * Models a course whose id, name and progress may each arrive in either of two fields, and the
 * getters choose one. getLessonId prefers a non-empty id over lessonId, getName prefers a
 * non-empty name over courseName, and getProgress prefers a non-zero float progress over the int
 * studyProgress. getId, getCourseName and getStudyProgress all route through these choices, and
 * equality compares the chosen id.
 */
package com.hb.aconstructor.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程
 */
public class CourseModel implements Serializable {

	/**
	 * A fixed serial version keeps previously serialized instances readable after edits that leave
	 * the fields compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 课程id可能在id或lessonId字段中，优先使用id
	 */
	//课程编号
	private String id;
	//课程编号
	private String lessonId;
	//课程名称	可能是两个字段
	private String courseName;
	private String name;
	//课程图片
	private String photo;
	//课程简介
	private String intro;
	//课程类型
	private String lessonType;
	//课程学习进度
	private float progress;
	private int studyProgress;
	//点赞数
	private int likeNum;
	//是否已点赞
	private boolean isLiked;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 完成时间
	 */
	private String completeTime;
	/**
	 * 学习时长
	 */
	private String learnTime;

	/**
	 * 课程下课件列表
	 */
	private List<CourseWareModel> courseWareList;
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean status = false;
		// Compares getLessonId on both sides. A course carrying its id only in id therefore equals
		// one carrying the same value only in lessonId.
		if(null != o && o instanceof CourseModel) {
			String courseId_in = ((CourseModel) o).getLessonId();
			if(getLessonId().equals(courseId_in)) {
				status = true;
			}else {
				status = false;
			}
		}else {
			status = false;
		}
		return status;
	}
	
	public String getCompleteTime() {
		return completeTime;
	}
	
	public String getCourseName() {
		// Routes through getName, so the value passed to setCourseName is returned only while name
		// is empty.
		return getName();
	}
	
	public List<CourseWareModel> getCourseWareList() {
		if(null == courseWareList) {
			courseWareList = new ArrayList<>();
		}
		return courseWareList;
	}
	
	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return getLessonId();
	}
	
	public String getIntro() {
		if(null == intro) {
			intro = "";
		}
		return intro;
	}

	public boolean getIsLiked() {
		return isLiked;
	}
	
	public String getLearnTime() {
		if(null == learnTime) {
			learnTime = "";
		}
		return learnTime;
	}
	
	/**
	 * Both fields are stored as empty strings when null, and id wins whenever it is non-empty. For
	 * example, id "" with lessonId "L7" gives "L7", while id "9" gives "9" whatever lessonId
	 * holds. With both empty, the result is the empty string.
	 */
	public String getLessonId() {
		if(null == lessonId) {
			lessonId = "";
		}
		if(null == id) {
			id = "";
		}
		if(!"".equals(id)) {
			return id;
		}
		return lessonId;
	}
	
	public String getLessonType() {
		return lessonType;
	}
	
	public int getLikeNum() {
		return likeNum;
	}
	
	public String getName() {
		if(null == name) {
			name = "";
		}
		if(null == courseName) {
			courseName = "";
		}
		if(!"".equals(name)) {
			return name;
		}
		return courseName;
	}
	
	public String getPhoto() {
		if(null == photo) {
			photo = "";
		}
		return photo;
	}

	//课程的进度
	public float getProgress() {
		// A progress of exactly 0 falls back to studyProgress. For example, progress 0 with
		// studyProgress 40 returns 40.0, while progress 12.5 returns 12.5 whatever studyProgress
		// holds.
		if (progress != 0){
			return progress;
		}
		return studyProgress;
	}

	public int getStudyProgress() {
		// Casts the chosen progress toward zero, so 12.9 reads as 12. The value stored by
		// setStudyProgress comes back only while progress is 0.
		return (int)getProgress();
	}
	
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
	
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	
	public void setCourseWareList(List<CourseWareModel> courseWareList) {
		this.courseWareList = courseWareList;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}

	public void setLearnTime(String learnTime) {
		this.learnTime = learnTime;
	}
	
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	
	public void setLessonType(String lessonType) {
		this.lessonType = lessonType;
	}
	
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	public void setProgress(float progress) {
		this.progress = progress;
	}
	
	public void setStudyProgress(int studyProgress) {
		this.studyProgress = studyProgress;
	}
}
