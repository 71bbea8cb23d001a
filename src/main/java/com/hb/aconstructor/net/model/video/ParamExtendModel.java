/*
 * Adds an ability id, a user id string and a test flag to the five platform identifiers inherited
 * from PlatformModel, so one object carries both sets of parameters. The flag defaults to false
 * and is read through getTest rather than the usual isTest form.
 */
package com.hb.aconstructor.net.model.video;

import com.hb.aconstructor.net.model.user.PlatformModel;

/**
 * 在平台公共model基础上扩展的参数model
 */
public class ParamExtendModel extends PlatformModel {
	private String originalAbilityId;
	private String usrId;
	private boolean test;

	public String getOriginalAbilityId() {
		return originalAbilityId;
	}

	public boolean getTest() {
		return test;
	}

	public String getUsrId() {
		return usrId;
	}

	public void setOriginalAbilityId(String originalAbilityId) {
		this.originalAbilityId = originalAbilityId;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

}
