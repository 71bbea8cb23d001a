/*
 * Pairs one question with the playback second that triggers it. It is a plain data holder with no
 * logic.
 */
package com.hb.studycontrol.net.model.homework;

/**
 * 防假学题目: 在播放到 fakeIntervalTime 秒时弹出的题目
 */
public class HomeWorkContentInfoModel {

	/**
	 * Playback time in seconds. Being a primitive, it reads 0 when the response leaves it out,
	 * which would place the question at the very start.
	 */
	private int fakeIntervalTime;
	private HomeWorkContentModel questionContent;

	public int getFakeIntervalTime() {
		return fakeIntervalTime;
	}

	public void setFakeIntervalTime(int fakeIntervalTime) {
		this.fakeIntervalTime = fakeIntervalTime;
	}

	/**
	 * May be null when the response omits the question; unlike other getters here, no default
	 * object is created.
	 */
	public HomeWorkContentModel getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(HomeWorkContentModel questionContent) {
		this.questionContent = questionContent;
	}
}
