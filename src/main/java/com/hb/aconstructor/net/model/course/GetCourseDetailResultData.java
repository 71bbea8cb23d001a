/*
 * Adds a list of studycontrol MarkerModel entries to the course fields inherited from
 * CourseCenterModel; this list is never defaulted and may be null.
 */
package com.hb.aconstructor.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.List;

/*
 * 班级课程详情
 * */
public class GetCourseDetailResultData extends CourseCenterModel {

	private List<MarkerModel> marker;

	public List<MarkerModel> getMarker() {
		return marker;
	}

	public void setMarker(List<MarkerModel> marker) {
		this.marker = marker;
	}
}
