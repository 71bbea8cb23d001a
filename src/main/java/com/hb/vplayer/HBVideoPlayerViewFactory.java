/*
 * Builds a player view reflectively from its class, which must have a public constructor taking
 * only a Context.
 */
package com.hb.vplayer;

import android.content.Context;

/**
 * 通过播放控件的 (Context) 构造方法创建播放控件
 */
public class HBVideoPlayerViewFactory implements VideoPlayerViewFactory {

	@Override
	public HBVideoPlayerView createVideoPlayView(Class<? extends HBVideoPlayerView> viewClass, Context context) {
		try {
			return viewClass.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
