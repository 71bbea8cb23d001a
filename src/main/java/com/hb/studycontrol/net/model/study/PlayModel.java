/*
 * Lets any source type hand the player its playable address through a single method.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 可播放的资源(清晰度): 提供播放地址
 */
public interface PlayModel {
	String getUrl();
}
