/*
 * Event payload holding one orientation value, written only through its setter.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 屏幕方向变更事件 (".Event_OrientationChanged"): 1 横屏, -1 竖屏
 */
public class EventOrientationChanged {
	private int orientation;

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
