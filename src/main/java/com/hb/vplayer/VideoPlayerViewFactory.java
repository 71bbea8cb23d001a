package com.hb.vplayer;

import android.content.Context;

/**
 * 播放控件工厂
 */
public interface VideoPlayerViewFactory {

	/**
	 * 创建指定类型的播放控件
	 * @param viewClass 播放控件类型
	 * @param context 上下文
	 * @return 播放控件, 创建失败时为 null
	 */
	HBVideoPlayerView createVideoPlayView(Class<? extends HBVideoPlayerView> viewClass, Context context);
}
