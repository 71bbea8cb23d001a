/*
 * Player view states, with a start and end pair around a seek.
 */
package com.hb.vplayer;

/**
 * 播放控件的播放状态
 */
public enum PlayerStates {
	LOADING, PLAY, PAUSE, SEEKING, SEEKED, END
}
