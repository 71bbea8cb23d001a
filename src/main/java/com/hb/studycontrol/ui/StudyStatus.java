/*
 * Lists the screen's study states, from no data through loading, playing and paused to finished.
 */
package com.hb.studycontrol.ui;

/**
 * 学习(播放)状态
 */
public enum StudyStatus {
	NODATA, LOADING, PLAYING, PAUSE, END
}
