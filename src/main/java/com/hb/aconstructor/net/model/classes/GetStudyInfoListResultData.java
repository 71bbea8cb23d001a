/*
 * Pairs a class id with the list of StudyInfoModel conditions for that class.
 */
package com.hb.aconstructor.net.model.classes;

import java.util.ArrayList;
import java.util.List;

public class GetStudyInfoListResultData {

	//班级ID
	private String classId;
	//学习情况
	private List<StudyInfoModel> studyConditionList;
	
	public String getClassId() {
		return classId;
	}
	
	public List<StudyInfoModel> getStudyConditionList() {
		// A null list yields a fresh empty list that is not stored, so additions made to it do not
		// reach this object.
		if(null == studyConditionList) {
			return new ArrayList<StudyInfoModel>();
		}
		return studyConditionList;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setStudyConditionList(List<StudyInfoModel> studyConditionList) {
		this.studyConditionList = studyConditionList;
	}
}
