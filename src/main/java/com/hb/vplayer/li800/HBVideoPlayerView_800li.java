/*
 * Embeds a P2PSPlayer view in an HBVideoPlayerView and maps the player API and callbacks onto the
 * HBVideoPlayerView contract. setVideoUrl builds a JSON parameter string and hands the file to the
 * player with addFile. Player callbacks become PlayerStates or error notices, posted through
 * MyHandler so the listener is called from the handler's thread. While playing, the handler polls
 * position and duration every 200 ms until the end flag is set or the Activity finishes. release
 * saves url, playing flag and position to the "VideoPlayer" preferences, and recoverRelease reads
 * them back.
 */
package com.hb.vplayer.li800;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;

import org.json.JSONObject;

import welbetor.Interfaces;
import welbetor.P2PSMediaPlayer;
import welbetor.P2PSPlayer;

public class HBVideoPlayerView_800li extends HBVideoPlayerView {
	/**
	 * Created with the no-argument Handler constructor during view construction, so progress,
	 * state and error messages are delivered on that thread's looper.
	 */
	private MyHandler mHandler = new MyHandler();
	private P2PSPlayer mPlayerView;

	/**
	 * Kept so the one-argument setVideoUrl can reuse the streamers from the previous call; it
	 * stays "" until one is given.
	 */
	private String mStreamers = "";
	/**
	 * Last value passed to seek. onPrepared replays it when it is nonzero, so a seek requested
	 * before the file is ready still takes effect.
	 */
	private int mPreMSec = 0;

	public HBVideoPlayerView_800li(Context context) {
		super(context);
		init();
	}

	public HBVideoPlayerView_800li(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The player's own controller, status text and key handling are switched off, the player fills
	 * this view, and the wake lock is taken at construction.
	 */
	private void init() {
		Context context = getContext();
		mPlayerView = new P2PSPlayer(context);
		mPlayerView.showController(false);
		mPlayerView.enableStatusText(false);
		mPlayerView.handleKey = false;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPlayerView.setLayoutParams(lp);
		addView(mPlayerView);

		acquireWakeLock();
	}

	private void noticeBufferChanged(int cache) {
		if (mHbVideoLs != null) {
			mHbVideoLs.onPlayingBufferCache(cache);
		}
	}

	/**
	 * Errors and state changes go through the handler rather than calling the listener directly;
	 * message 3 is an error, 2 a state change and 1 the progress tick.
	 */
	private void noticeError(int what, int arg) {
		Message m = new Message();
		m.what = 3;
		m.arg1 = what;
		m.arg2 = arg;
		mHandler.sendMessage(m);
	}

	private void noticeStateChanged(PlayerStates state) {
		Message m = new Message();
		m.what = 2;
		m.obj = state;
		mHandler.sendMessage(m);
	}

	private void startUpdateProgress() {
		// Pending ticks are removed first, so a repeated call does not start a second 200 ms loop.
		stopUpdateProgress();
		mHandler.setEnd(false);
		mHandler.sendEmptyMessage(1);
	}

	private void stopUpdateProgress() {
		mHandler.setEnd(true);
		mHandler.removeMessages(1);
	}

	@Override
	public void destroy() {
		stopUpdateProgress();
		stop();
	}

	@Override
	public int getCurrentPosition() {
		// Player time is divided by 1000 and rounded half up: 12499 gives 12 and 12500 gives 13.
		// The result is then clamped so it never exceeds getDuration().
		int position = (int) (mPlayerView.currentPosition() / 1000.0f + 0.5f);
		if (getDuration() < position) {
			position = getDuration();
		}
		return position;
	}

	@Override
	public int getDuration() {
		return (int) (mPlayerView.duration() / 1000.0f + 0.5f);
	}

	@Override
	public String getVideoUrl() {
		// Callers get "" instead of null, and release stores that value.
		if (mUrl == null) {
			mUrl = "";
		}
		return mUrl;
	}

	@Override
	public void initialize() {
	}

	@Override
	public boolean isPlaying() {
		return mPlayerView.playing();
	}

	@Override
	public void pause() {
		if (mPlayerView.playing()) {
			mPlayerView.pause();
		}
		// The PAUSE notice is sent even when the player was not playing. Setting the end flag lets
		// an already queued tick run once more, but that tick does not reschedule.
		noticeStateChanged(PlayerStates.PAUSE);
		mHandler.setEnd(true);
	}

	@Override
	public void play() {
		mPlayerView.resume();
		noticeStateChanged(PlayerStates.PLAY);

		startUpdateProgress();
	}

	@Override
	public boolean recoverRelease() {
		Context context = getContext();
		// Reads back what release stored; missing keys fall back to "", false and 0. setVideoUrl
		// ignores "", so an empty stored url leaves the current source in place.
		SharedPreferences shared = context.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
		String url = shared.getString("url", "");
		boolean isPlay = shared.getBoolean("isPlay", false);
		int playPosition = shared.getInt("playPosition", 0);
		setVideoUrl(url);
		// True for the default 0, so a seek to 0 is queued even when nothing was stored.
		if (playPosition >= 0) {
			seek(playPosition);
		}

		// With no url or no playing flag, polling restarts without resuming and false is returned.
		// Otherwise play() resumes playback and restarts polling itself.
		if ("".equals(url) || (!isPlay)) {
			acquireWakeLock();
			startUpdateProgress();
			return false;
		} else {
			play();
		}

		return true;
	}

	@Override
	public void release() {
		Context context = getContext();
		SharedPreferences shared = context.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// clear() drops old keys before the three values are written. commit() writes
		// synchronously, so the values are stored before the player pauses.
		editor.clear();
		editor.putString("url", getVideoUrl());
		editor.putBoolean("isPlay", isPlaying());
		// Stored in the rounded units getCurrentPosition returns; seek multiplies them back by
		// 1000 when recoverRelease restores them.
		editor.putInt("playPosition", getCurrentPosition());
		editor.commit();

		mPlayerView.pause();
		releaseWakeLock();
		stopUpdateProgress();
	}

	@Override
	public void seek(final int msec) {
		// postDelayed runs the seek 10 ms later on the view's UI thread. The SEEKING notice goes
		// out first, and onSeekComplete later sends SEEKED.
		mPreMSec = msec;
		try {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					noticeStateChanged(PlayerStates.SEEKING);
					mPlayerView.seek(msec * 1000);
				}
			}, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setOnHBVideoListener(final HBVideoPlayerListener lis) {
		// Player callbacks are registered only here, so no state, buffer or error notices reach
		// the listener before this method is called.
		mHbVideoLs = lis;
		mPlayerView.setOnPreparedListener(new Interfaces.OnPreparedListener() {
			@Override
			public void onPrepared() {
				if (mPreMSec != 0) {
					seek(mPreMSec);
				}
				if (isPlaying()) {
					noticeStateChanged(PlayerStates.PLAY);
				}
			}
		});

		mPlayerView.setOnCompletionListener(new Interfaces.OnCompletionListener() {
			@Override
			public void onCompletion() {
				noticeStateChanged(PlayerStates.END);
			}
		});

		mPlayerView.setOnPlayError(new Interfaces.OnErrorListener() {
			@Override
			public void onError(Exception e, String statusCode) {
				// Every playback error reaches the listener as (0, 0); the exception and status
				// code are not passed on.
				noticeError(0, 0);
				if (e != null) {
					e.printStackTrace();
				}
			}
		});

		mPlayerView.setOnBufferingUpdateListener(new Interfaces.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(int percent) {
				Log.d("", "percent>>" + percent);
				noticeBufferChanged(percent);
			}
		});

		mPlayerView.setOnSeekCompleteListener(new Interfaces.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete() {
				Log.w("", "onSeekComplete() " + isPlaying());
				noticeStateChanged(PlayerStates.SEEKED);
				// After SEEKED, a PLAY notice follows only if playback is running.
				if (isPlaying()) {
					noticeStateChanged(PlayerStates.PLAY);
				}
			}
		});
	}

	@Override
	public void setVideoUrl(String url) {
		// Reuses the last streamers and sends no vsid.
		setVideoUrl(url, mStreamers, "");
	}

	@Override
	public void setVideoUrl(String url, String stream, String vsid) {
		// A null or empty url is ignored and keeps the current source and streamers. A null stream
		// becomes "".
		if (url == null || "".equals(url)) {
			return;
		}
		if (stream != null) {
			mStreamers = stream;
		} else {
			mStreamers = "";
		}

		mUrl = url;
		Log.e("resUrl>>>", "800li>>>" + url);
		mPlayerView.stop();
		mPlayerView.clear();
		mPlayerView.setupPlayPolicy(false);
		String videoCodesString = "";
		try {
			// If the codec query throws, an empty codec list is sent.
			videoCodesString = P2PSMediaPlayer.getSupportedVideoCodecList(true);
		} catch (Throwable throwable) {
		}

		JSONObject sparam = new JSONObject();
		try {
			sparam.put("buffer_length", 30000);
			sparam.put("referer", "http://800li.net");
			sparam.put("video_codecs", videoCodesString);
			// The vsid is sent and saved in mVsid only when it is non-empty.
			if (vsid != null && !vsid.equals("")) {
				sparam.put("vsid", vsid);
				mVsid = vsid;
				Log.d("p2ps_demo", "Play: " + vsid);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		JSONObject extra = new JSONObject();
		try {
			extra.put("urls", mUrl);
			extra.put("streamers", mStreamers);
			// extra is stored as a JSON string inside sparam, not as a nested object.
			sparam.put("extra", extra.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		mPlayerView.addFile(mUrl, mStreamers, sparam.toString(), 0, -1, -1, 0);
	}

	public void showDefaultCacheInfo(boolean flag) {
		// No cache info display for this player.
	}

	@Override
	public void stop() {
		if (mPlayerView.playing()) {
			mPlayerView.stop();
		}
		mHandler.setEnd(true);
	}

	/**
	 * Drives the progress loop: each tick reports duration and position, then posts itself again
	 * 200 ms later until isEnd() returns true.
	 */
	private class MyHandler extends android.os.Handler {
		private boolean mIsEnd = false;

		@Override
		public void handleMessage(Message msg) {
			if (mPlayerView == null) {
				return;
			}

			switch (msg.what) {
				case 1:
					int pos = getCurrentPosition();
					int dur = getDuration();

					if (mHbVideoLs != null) {
						mHbVideoLs.onPlayProgressUpdate(HBVideoPlayerView_800li.this, dur, pos);
					}

					if (!isEnd()) {
						sendEmptyMessageDelayed(1, 200);
					}
					break;
				case 2:
					PlayerStates state = (PlayerStates) msg.obj;

					if (mHbVideoLs != null) {
						mHbVideoLs.onStateChanged(HBVideoPlayerView_800li.this, state);
					}
					break;
				case 3:
					if (mHbVideoLs != null) {
						mHbVideoLs.onError(HBVideoPlayerView_800li.this, msg.arg1, msg.arg2);
					}
					break;
			}

		}

		public boolean isEnd() {
			boolean ret = mIsEnd;
			Context context = getContext();
			// The loop also stops once the hosting Activity is finishing, even if setEnd(true) was
			// never called.
			if (context != null && !ret && context instanceof Activity) {
				ret = ((Activity) context).isFinishing();
			}
			return ret;
		}

		public void setEnd(boolean isEnd) {
			this.mIsEnd = isEnd;
		}
	}
}
