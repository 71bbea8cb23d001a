/*
 * Defines the controls every player view shares, so callers can drive loading, playback, seeking
 * and teardown without knowing the concrete view class.
 */
package com.hb.vplayer;

/**
 * 播放控件接口: 所有播放控件(HBVideoPlayerView 及其实现类)对外提供的播放操作。
 * 位置与时长的单位为秒。
 */
public interface PlayerViewInterface {

	void setVideoUrl(String videoURL);

	/**
	 * Overload that also takes vid and vsid alongside the address.
	 */
	void setVideoUrl(String videoUrl, String vid, String vsid);

	String getVideoUrl();

	void play();

	void pause();

	void stop();

	void seek(int secondFromBeginner);

	boolean isPlaying();

	int getCurrentPosition();

	int getDuration();

	void release();

	boolean recoverRelease();

	void destroy();
}
