/*
 * Callbacks a player view uses to report state, progress in seconds, errors and buffering to its
 * owner.
 */
package com.hb.vplayer;

/**
 * 播放控件事件监听: 状态变化、播放进度(秒)、错误和缓冲进度。
 */
public interface HBVideoPlayerListener {

	void onStateChanged(PlayerViewInterface playerView, PlayerStates state);

	void onPlayProgressUpdate(PlayerViewInterface playerView, int total, int progress);

	boolean onError(PlayerViewInterface playerView, int what, int extra);

	/**
	 * Unlike the other callbacks it does not name the view, so one listener shared by several
	 * views cannot tell them apart here.
	 */
	void onPlayingBufferCache(int percent);
}
