/*
 * Wraps a BVideoView from the cyberplayer library in the shared HBVideoPlayerView base and
 * forwards its events to the listener held in mHbVideoLs. State changes and errors are posted as
 * messages to MyHandler, so the listener gets them on that handler's thread. Buffer percentages go
 * to the listener directly. While progress updates are on, the handler reports position and
 * duration every 200 ms until it is stopped or the hosting Activity is finishing. release() saves
 * the URL, playing flag and position to the "VideoPlayer" preferences, and recoverRelease() reads
 * them back to set the URL, seek and restart.
 */
package com.hb.vplayer.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.cyberplayer.core.BVideoView;
import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;

public class HBVideoPlayerView_BD extends HBVideoPlayerView {

    /**
     * Created in init(), so it is non-null for every method called after construction.
     */
    private BVideoView mBVideoView;

    public HBVideoPlayerView_BD(Context context) {
        super(context);
        init();
    }

    public HBVideoPlayerView_BD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Each constructor calls this after super(), when the mHandler field initializer has already
     * run. The player fills the parent, decode mode 1 is passed as is, the library's cache overlay
     * is turned off, and the base class's wake lock is taken at once.
     */
    private void init() {
        Context context = getContext();
        mBVideoView = new BVideoView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mBVideoView.setLayoutParams(params);
        addView(mBVideoView);
        mBVideoView.setDecodeMode(1);
        mBVideoView.showCacheInfo(false);
        acquireWakeLock();
    }

    /**
     * Unlike state and error events, this is not posted, so the listener runs on whatever thread
     * the player calls back on.
     */
    private void noticeBufferChanged(int progress) {
        if (mHbVideoLs != null) {
            mHbVideoLs.onPlayingBufferCache(progress);
        }
    }

    /**
     * Message codes are shared with MyHandler's switch: 1 is a progress tick, 2 a state change and
     * 3 an error; changing one side without the other drops the event.
     */
    private void noticeError(int arg1, int arg2) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        mHandler.sendMessage(msg);
    }

    private void noticeStateChanged(PlayerStates state) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = state;
        mHandler.sendMessage(msg);
    }

    /**
     * Stopping first removes any queued tick, so calling this twice does not start two 200 ms
     * loops; the first tick then runs immediately.
     */
    private void startUpdateProgress() {
        stopUpdateProgress();
        mHandler.setEnd(false);
        mHandler.sendEmptyMessage(1);
    }

    /**
     * The flag stops a tick that is already running from rescheduling itself, and removeMessages
     * drops the one still queued; both are needed.
     */
    private void stopUpdateProgress() {
        mHandler.setEnd(true);
        mHandler.removeMessages(1);
    }

    /**
     * Created by the field initializer during construction with no Looper argument, so it is bound
     * to the constructing thread's Looper.
     */
    private class MyHandler extends Handler {

        private boolean mIsEnd = false;

        @Override
        public void handleMessage(Message msg) {
            // Guards every message type, so nothing reaches the listener without a player.
            if (mBVideoView == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    int position = mBVideoView.getCurrentPosition();
                    int totalDuration = mBVideoView.getDuration();
                    if (mHbVideoLs != null) {
                        mHbVideoLs.onPlayProgressUpdate(HBVideoPlayerView_BD.this, totalDuration, position);
                    }
                    // Self-rescheduling loop: after startUpdateProgress() ticks run at about 0,
                    // 200, 400 ms and so on, until the end flag is set or the Activity finishes.
                    if (!isEnd()) {
                        this.sendEmptyMessageDelayed(1, 200);
                    }
                    break;
                }
                case 2: {
                    PlayerStates state = (PlayerStates) msg.obj;
                    if (mHbVideoLs != null) {
                        mHbVideoLs.onStateChanged(HBVideoPlayerView_BD.this, state);
                    }
                    break;
                }
                case 3: {
                    if (mHbVideoLs != null) {
                        mHbVideoLs.onError(HBVideoPlayerView_BD.this, msg.arg1, msg.arg2);
                    }
                    break;
                }
            }
        }

        /**
         * Ends when the flag is set or the context is an Activity that is finishing; for any other
         * context only the flag counts.
         */
        public boolean isEnd() {
            boolean isEnd = mIsEnd;
            if (!isEnd) {
                Context context = getContext();
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        isEnd = true;
                    }
                }
            }
            return isEnd;
        }

        public void setEnd(boolean isEnd) {
            mIsEnd = isEnd;
        }
    }

    private MyHandler mHandler = new MyHandler();

    /**
     * Stops the progress loop before playback, so no tick reads a stopped player; the view stays
     * in the layout.
     */
    @Override
    public void destroy() {
        stopUpdateProgress();
        stop();
    }

    @Override
    public int getCurrentPosition() {
        return mBVideoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mBVideoView.getDuration();
    }

    /**
     * Never returns null: an unset URL is replaced by "" and kept in mUrl.
     */
    @Override
    public String getVideoUrl() {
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
        return mBVideoView.isPlaying();
    }

    @Override
    public void pause() {
        mBVideoView.pause();
        noticeStateChanged(PlayerStates.PAUSE);
    }

    /**
     * PLAY is posted and ticks restart right after the start and resume calls, without waiting for
     * any player callback.
     */
    @Override
    public void play() {
        mBVideoView.start();
        mBVideoView.resume();
        noticeStateChanged(PlayerStates.PLAY);
        startUpdateProgress();
    }

    /**
     * Missing keys give "" and 0. seek(0) still runs because 0 passes the >= 0 test, setVideoUrl
     * ignores "", and play() is skipped for an empty URL. The saved "isPlay" flag is not read, and
     * the result is always true.
     */
    @Override
    public boolean recoverRelease() {
        SharedPreferences s = getContext().getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        String url = s.getString("url", "");
        int playPosition = s.getInt("playPosition", 0);
        setVideoUrl(url);
        if (playPosition >= 0) {
            seek(playPosition);
        }
        if (!"".equals(url)) {
            play();
        }
        acquireWakeLock();
        startUpdateProgress();
        return true;
    }

    /**
     * clear() leaves only this snapshot, and commit() writes it synchronously before the player is
     * paused and the loop is stopped.
     */
    @Override
    public void release() {
        SharedPreferences s = getContext().getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.clear();
        e.putString("url", getVideoUrl());
        e.putBoolean("isPlay", isPlaying());
        e.putInt("playPosition", mBVideoView.getCurrentPosition());
        e.commit();
        mBVideoView.pause();
        releaseWakeLock();
        stopUpdateProgress();
    }

    /**
     * SEEKING is posted before seekTo, so the listener sees it before the SEEKED and PLAY or PAUSE
     * pair from the seek-complete callback.
     */
    @Override
    public void seek(int position) {
        noticeStateChanged(PlayerStates.SEEKING);
        mBVideoView.seekTo(position);
    }

    /**
     * Each call replaces the listener and re-registers all six player callbacks; events from
     * before the first call are not forwarded.
     */
    @Override
    public void setOnHBVideoListener(HBVideoPlayerListener hbVideoListener) {
        mHbVideoLs = hbVideoListener;
        mBVideoView.setOnPreparedListener(new BVideoView.OnPreparedListener() {

            @Override
            public void onPrepared() {
                // PLAY is reported here only if the player is already playing when preparation
                // ends.
                if (isPlaying()) {
                    noticeStateChanged(PlayerStates.PLAY);
                }
            }
        });
        mBVideoView.setOnCompletionListener(new BVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                noticeStateChanged(PlayerStates.END);
            }
        });
        mBVideoView.setOnErrorListener(new BVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                // An error with both codes 0 is not forwarded; returning true tells the player the
                // error was handled.
                if (what != 0 || extra != 0) {
                    noticeError(what, extra);
                }
                return true;
            }
        });
        mBVideoView.setOnInfoListener(new BVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                // 701: 开始缓冲, 702: 缓冲结束
                switch (what) {
                    case 701:
                        noticeStateChanged(PlayerStates.LOADING);
                        break;
                    // The end of buffering is reported as SEEKED, the same state a finished seek
                    // reports.
                    case 702:
                        noticeStateChanged(PlayerStates.SEEKED);
                        break;
                }
                return true;
            }
        });

        mBVideoView.setOnPlayingBufferCacheListener(new BVideoView.OnPlayingBufferCacheListener() {

            @Override
            public void onPlayingBufferCache(int percent) {
                noticeBufferChanged(percent);
            }
        });
        mBVideoView.setOnSeekCompleteListener(new BVideoView.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // SEEKED is always followed by PLAY or PAUSE, chosen by isPlaying() at that
                // moment.
                noticeStateChanged(PlayerStates.SEEKED);
                if (!isPlaying()) {
                    noticeStateChanged(PlayerStates.PAUSE);
                } else {
                    noticeStateChanged(PlayerStates.PLAY);
                }
            }
        });
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        // A null or empty URL changes nothing: mUrl and the player's path stay as before.
        if (videoUrl == null || "".equals(videoUrl)) {
            return;
        }
        mUrl = videoUrl;
        mBVideoView.setVideoPath(videoUrl);
    }

    public void showDefaultCacheInfo(boolean isShow) {
        if (mBVideoView != null) {
            mBVideoView.showCacheInfo(isShow);
        }
    }

    /**
     * Stops playback only; the progress loop keeps ticking unless stopUpdateProgress() is also
     * called, as destroy() does.
     */
    @Override
    public void stop() {
        mBVideoView.stopPlayback();
    }
}
