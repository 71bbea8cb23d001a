/*
 * Groups a multimedia item's id, resources and outline entries. Resources are filtered for the
 * current video player type once and cached in filterResList until setResList replaces the source
 * list. The lecture list is kept sorted by time point.
 */
package com.hb.studycontrol.net.model.course;

import com.hb.studycontrol.StudyControlEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 课件讲义类型实例化
 *
 */
public class MultimediaModel implements Serializable {

	/**多媒体ID*/
	private String multimediaId;
	
	/**资源列表*/
	private List<ResourceModel> resList;
	
	/**课件提纲集合*/
	private List<HandOutModel> lectureList;
	
	/**资源过滤集合*/
	private List<ResourceModel> filterResList;

	public List<HandOutModel> getLectureList() {
		if (lectureList == null) {
			lectureList = new ArrayList<HandOutModel>();
		}
		return lectureList;
	}
	
	public String getMultimediaId() {
		return multimediaId;
	}

	/**
	 * 按播放器类型过滤清晰度，PDF资源不过滤
	 */
	public List<ResourceModel> getResList() {
		if (resList == null) {
			resList = new ArrayList<ResourceModel>();
		}
		if (filterResList == null) {
			filterResList = new ArrayList<ResourceModel>(this.resList);
			// Walks backwards so that a removal does not shift elements still to be visited. Here
			// this.getResList() returns the cached filter list, because it is already set. URLs
			// ending in ".pdf", in any letter case, always stay. Player type 0 removes levels
			// above 0; type 1 removes levels below 0; other types keep everything. Example: levels
			// 2, 0 and -1 give 0, -1 under type 0 and 2, 0 under type 1, sorted from the highest
			// level down.
			for (int i = filterResList.size() - 1; i >= 0; i--) {
				ResourceModel resourceModel = this.getResList().get(i);
				String _resUrl = resourceModel.getResUrl().toLowerCase();
				int index = _resUrl.lastIndexOf(".pdf");
				if (index >= 0 && index == (_resUrl.length() - 4)) {
					continue;
				} else if (StudyControlEngine.getInstance().getVideoPlayerType() != 0) {
					if (StudyControlEngine.getInstance().getVideoPlayerType() == 1 && resourceModel.getResLevel() < 0) {
						filterResList.remove(resourceModel);
					}
				} else if (resourceModel.getResLevel() > 0) {
					filterResList.remove(resourceModel);
				}
			}
			// 重新进行排序
			Collections.sort(filterResList);
		}
		return filterResList;
	}

	public void setLectureList(List<HandOutModel> lectureList) {
		this.lectureList = lectureList == null ? new ArrayList<HandOutModel>() : lectureList;
		Collections.sort(this.lectureList);
	}

	public void setMultimediaId(String multimediaId) {
		this.multimediaId = multimediaId;
	}

	public void setResList(List<ResourceModel> resList) {
		this.resList = resList == null ? new ArrayList<ResourceModel>() : resList;
		this.filterResList = null;
	}
	
	
}
