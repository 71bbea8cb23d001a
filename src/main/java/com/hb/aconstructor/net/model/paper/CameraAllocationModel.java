/*
 * Holds a camera spot-check rule as three integers (mode, shot count, spacing), with setters that
 * assign without range checks.
 */
package com.hb.aconstructor.net.model.paper;

/**
 * 抽查照规则
 */
public class CameraAllocationModel {
	private int    RuleMode;
	private int    ShootCount;
	private int    SpacingInterval;
	
	public int getRuleMode() {
		return RuleMode;
	}
	public int getShootCount() {
		return ShootCount;
	}
	public int getSpacingInterval() {
		return SpacingInterval;
	}
	public void setRuleMode(int ruleMode) {
		RuleMode = ruleMode;
	}
	public void setShootCount(int shootCount) {
		ShootCount = shootCount;
	}
	public void setSpacingInterval(int spacingInterval) {
		SpacingInterval = spacingInterval;
	}
}
