/*
 * Progress snapshot in seconds, used to decide when to show an in-class question. Both values are
 * fixed at construction.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 播放进度事件, 用于弹出随堂题 (".Event_SHOW_POP_QUESTION"), 单位秒
 */
public class EventShowPopQuestion {
	private int total;
	private int progress;

	public EventShowPopQuestion(int total, int progress) {
		this.total = total;
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}
}
