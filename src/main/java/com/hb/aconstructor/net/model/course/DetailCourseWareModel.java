/*
 * Holds a courseware summary with its id, name, integer progress and thumbnail address. Two
 * entries are equal when their ids match.
 */
package com.hb.aconstructor.net.model.course;

public class DetailCourseWareModel{

	//课件id
	private String	courseWareId;
	//课件名称
	private String	name;
	//进度值
	private int		progress;
	//缩略图地址
	private String	thumbnail;


	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof DetailCourseWareModel) {
			DetailCourseWareModel model = (DetailCourseWareModel)o;
			// Both sides go through getCourseWareId, so unset ids compare as equal empty strings
			// rather than throwing.
			return getCourseWareId().equals(model.getCourseWareId());
		} else {
			return false;
		}
	}

	public String getCourseWareId() {
		if(null == courseWareId) {
			courseWareId = "";
		}
		return courseWareId;
	}
	
	public String getName() {
		return name;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public String getThumbnail() {
		return thumbnail;
	}
	
	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
}
