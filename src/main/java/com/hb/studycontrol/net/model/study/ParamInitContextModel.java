/*
 * Adds to PlatformModel's platform fields the type and id of the object being studied and its
 * marker list, forming the context sent when playback starts.
 */
package com.hb.studycontrol.net.model.study;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.List;

/**
 * 6质量平台播放初始化上下文: 平台信息加学习对象与打点
 */
public class ParamInitContextModel extends PlatformModel {

	private String objectType;
	private String objectId;
	private List<MarkerModel> markers;

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * Returns the list as stored, possibly null, with no empty default; callers must check before
	 * iterating.
	 */
	public List<MarkerModel> getMarkers() {
		return markers;
	}

	public void setMarkers(List<MarkerModel> markers) {
		this.markers = markers;
	}
}
