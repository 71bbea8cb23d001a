/*
 * Holds the list of questions returned for a lesson, each paired with the playback second at which
 * it pops up.
 */
package com.hb.studycontrol.net.model.homework;

import java.util.ArrayList;
import java.util.List;

/**
 * 防假学题目列表返回数据
 */
public class GetHomeWorkContentListResultData {

	private List<HomeWorkContentInfoModel> workContent;

	/**
	 * Never returns null: a missing list becomes an empty one stored in the field, so items added
	 * through the getter stay on this object.
	 */
	public List<HomeWorkContentInfoModel> getWorkContent() {
		if (workContent == null) {
			workContent = new ArrayList<HomeWorkContentInfoModel>();
		}
		return workContent;
	}

	public void setWorkContent(List<HomeWorkContentInfoModel> workContent) {
		this.workContent = workContent;
	}
}
