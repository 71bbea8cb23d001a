/*
 * Wraps the single requirement URL string returned for a class, with a plain getter and setter.
 */
package com.hb.aconstructor.net.model.classes;

public class GetClassRequirementsResultData {

	//课程上课要求url路径
	private String requirementUrl;

	public String getRequirementUrl() {
		return requirementUrl;
	}

	public void setRequirementUrl(String requirementUrl) {
		this.requirementUrl = requirementUrl;
	}
}
