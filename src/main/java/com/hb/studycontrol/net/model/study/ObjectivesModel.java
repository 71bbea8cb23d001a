/*
 * Wraps the study policy; getPolicy never returns null, creating and keeping an empty policy when
 * none was set.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 6质量平台学习目标
 */
public class ObjectivesModel {

	private PolicyModel policy;

	public PolicyModel getPolicy() {
		if (policy == null) {
			policy = new PolicyModel();
		}
		return policy;
	}

	public void setPolicy(PolicyModel policy) {
		this.policy = policy;
	}
}
