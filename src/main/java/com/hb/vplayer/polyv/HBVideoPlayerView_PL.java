/*
 * A video player view built on HBVideoPlayerView that stores playback options and passes notices
 * to its own Handler as messages. State notices use what code 2 and error notices use what code 3.
 * Progress work uses what code 1: startUpdateProgress queues one such message and
 * stopUpdateProgress removes queued ones. The handler's end flag, or a finishing host Activity,
 * reports that updates should end. destroy stops progress updates before calling stop.
 */
package com.hb.vplayer.polyv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;

/**
 * 保利威播放器
 *
 */
public class HBVideoPlayerView_PL extends HBVideoPlayerView {
	// 用来处理进度
	MyHandler mHandler = new MyHandler();

	private boolean isShowing;

	private int startPoint;// 播放起始时间，单位：ms

	// 默认播放的比特率索引
	private int bitrate;
	// 播放时，只能从下载的本地视频播放
	private boolean isMustFromLocal;

	public HBVideoPlayerView_PL(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HBVideoPlayerView_PL(Context context) {
		super(context);
		init();
	}

	private void init() {
	}

	/**
	 * Posting a message instead of calling the listener directly moves the notice onto the
	 * handler's thread, with the state carried in obj.
	 */
	private void noticeStateChanged(PlayerStates state) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}

	/**
	 * Both error codes travel in the arg1 and arg2 fields of a what-3 message.
	 */
	private void noticeError(int what, int extra) {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = what;
		msg.arg2 = extra;
		mHandler.sendMessage(msg);
	}

	/**
	 * Unlike state and error notices, buffer changes go straight to the listener on the calling
	 * thread, and they are dropped when no listener is set.
	 */
	private void noticeBufferChanged(int message) {
		if (mHbVideoLs != null) {
			mHbVideoLs.onPlayingBufferCache(message);
		}
	}

	public void setPlayOption(int bitrate, boolean isMustFromLocal) {
		this.bitrate = bitrate;
		this.isMustFromLocal = isMustFromLocal;
	}

	@Override
	public void startPoint(int msec) {
		// The argument is stored multiplied by 1000, so startPoint(5) leaves 5000.
		this.startPoint = msec * 1000;
	}

	@Override
	public void play() {


	}

	public void showDefaultCacheInfo(boolean showDefaultCacheInfo) {
	}

	/**
	 * The handler is created when the view's fields are initialised, so it runs on the Looper of
	 * the thread that constructs the view.
	 */
	private class MyHandler extends Handler {
		private boolean mIsEnd = false;

		public void setEnd(boolean isEnd) {
			this.mIsEnd = isEnd;
		}

		/**
		 * A set end flag always wins. Otherwise a view whose context is a finishing Activity
		 * counts as ended, and any other context reports false.
		 */
		public boolean isEnd() {
			if (!mIsEnd) {
				Context context = getContext();
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					return activity.isFinishing();
				}
			}
			return mIsEnd;
		}

		@Override
		public void handleMessage(Message msg) {

		}

		private void showProgress() {

		}
	}

	public void setVid(int vid, boolean notFromLocal) {
	}

	@Override
	public void setVideoUrl(String url) {

	}

	@Override
	public String getVideoUrl() {
		// A null URL is replaced once with an empty string, so callers never receive null.
		if (mUrl == null) {
			mUrl = "";
		}
		return mUrl;
	}

	@Override
	public void setOnHBVideoListener(HBVideoPlayerListener listener) {

	}

	@Override
	public void initialize() {

	}

	@Override
	public void release() {

	}

	@Override
	public void destroy() {
		// Progress updates are stopped before playback, so no queued progress message runs against
		// a stopped player.
		stopUpdateProgress();
		stop();
	}

	private void startUpdateProgress() {
		mHandler.setEnd(false);
		// Removing pending what-1 messages before sending a fresh one keeps repeated calls from
		// stacking extra progress messages.
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessage(1);
	}

	private void stopUpdateProgress() {
		// The end flag is set as well as the queue cleared, so isEnd reports true even if a
		// progress message was already being handled.
		mHandler.setEnd(true);
		mHandler.removeMessages(1);
	}


	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public void seek(int position) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void stop() {

	}

	@Override
	public boolean recoverRelease() {
		return true;
	}
}
