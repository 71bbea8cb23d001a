/*
 * Holds the progress-submit interval; as a primitive it reads 0 when never set.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 6质量平台学习策略: 进度提交间隔(秒)
 */
public class PolicyModel {

	private int intervalTime;

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}
}
