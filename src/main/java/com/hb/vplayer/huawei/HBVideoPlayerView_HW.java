/*
 * Implements the HBVideoPlayerView contract on the IjkMediaPlayer taken from a DmPlayerSurfaceView
 * it adds to its layout. It converts between the player's milliseconds and the seconds used by its
 * seek, position and duration. Events are relayed through a Handler: states and errors are posted
 * as messages, buffer percentages are passed directly, and progress is ticked every 200 ms while
 * enabled. setVideoUrl() must come before play(), since the data source is set there. The prepared
 * callback starts playback, repeats any pending seek from mPoint and sets isFirstGetRes, which
 * picks LOADING or PLAY in play().
 */
package com.hb.vplayer.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HBVideoPlayerView_HW extends HBVideoPlayerView {

    private int mPoint;// 跳转位置，单位秒
    /**
     * Taken from the surface view once in init(); if that view later rebuilds its player, this
     * field still points to the earlier instance.
     */
    private IjkMediaPlayer mDmpPlayer;
    /**
     * Stays false until the first onPrepared, so earlier play() calls report LOADING instead of
     * PLAY.
     */
    private boolean isFirstGetRes;

    public HBVideoPlayerView_HW(Context context) {
        super(context);
        init();
    }

    public HBVideoPlayerView_HW(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        // Only the player is kept; the surface view is reached afterwards only through the layout.
        DmPlayerSurfaceView mPlayerSurfaceView = new DmPlayerSurfaceView(context);
        mDmpPlayer = mPlayerSurfaceView.getDmpPlayer();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mPlayerSurfaceView.setLayoutParams(params);
        addView(mPlayerSurfaceView);
    }

    private void noticeBufferChanged(int progress) {
        if (mHbVideoLs != null) {
            mHbVideoLs.onPlayingBufferCache(progress);
        }
    }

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

    private void startUpdateProgress() {
        stopUpdateProgress();
        mHandler.setEnd(false);
        mHandler.sendEmptyMessage(1);
    }

    private void stopUpdateProgress() {
        mHandler.setEnd(true);
        mHandler.removeMessages(1);
    }

    private class MyHandler extends Handler {

        private boolean mIsEnd = false;

        @Override
        public void handleMessage(Message msg) {
            if (mDmpPlayer == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // Whole seconds, truncated: 12345 ms is reported as 12. A negative position
                    // from the player is reported as 0.
                    int iCurrentPosition = 0;
                    long currentPosition = mDmpPlayer.getCurrentPosition() / 1000;
                    if (currentPosition >= 0) {
                        iCurrentPosition = (int) (mDmpPlayer.getCurrentPosition() / 1000);
                    }
                    // The duration is truncated the same way: 59999 ms becomes 59.
                    int iTotalDuration = (int) (mDmpPlayer.getDuration() / 1000);
                    if (mHbVideoLs != null) {
                        mHbVideoLs.onPlayProgressUpdate(HBVideoPlayerView_HW.this, iTotalDuration, iCurrentPosition);
                    }
                    if (!isEnd()) {
                        this.sendEmptyMessageDelayed(1, 200);
                    }
                    break;
                }
                case 2: {
                    PlayerStates state = (PlayerStates) msg.obj;
                    if (mHbVideoLs != null) {
                        mHbVideoLs.onStateChanged(HBVideoPlayerView_HW.this, state);
                    }
                    break;
                }
                case 3: {
                    if (mHbVideoLs != null) {
                        mHbVideoLs.onError(HBVideoPlayerView_HW.this, msg.arg1, msg.arg2);
                    }
                    break;
                }
            }
        }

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

    @Override
    public void initialize() {

    }

    /**
     * Stops ticks and playback before releasing the native player.
     */
    @Override
    public void destroy() {
        stopUpdateProgress();
        stop();
        mDmpPlayer.release();
    }

    @Override
    public int getCurrentPosition() {
        // Truncated to seconds, matching the unit seek() takes.
        return (int) (mDmpPlayer.getCurrentPosition() / 1000);
    }

    @Override
    public int getDuration() {
        return (int) (mDmpPlayer.getDuration() / 1000);
    }

    @Override
    public String getVideoUrl() {
        if (mUrl == null) {
            mUrl = "";
        }
        return mUrl;
    }

    @Override
    public boolean isPlaying() {
        return mDmpPlayer.isPlaying();
    }

    /**
     * PAUSE is posted even when the player was not playing. The end flag stops the loop from
     * rescheduling, but a tick already queued still runs once.
     */
    @Override
    public void pause() {
        if (mDmpPlayer.isPlaying()) {
            mDmpPlayer.pause();
        }
        noticeStateChanged(PlayerStates.PAUSE);
        mHandler.setEnd(true);
    }

    @Override
    public void play() { //设置资源地址后进入prepare
        // Any exception from prepareAsync is printed and ignored, and start() is called either
        // way.
        if (!mDmpPlayer.isPlaying()) {
            try {
                mDmpPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDmpPlayer.start();
            if (!isFirstGetRes) {
                noticeStateChanged(PlayerStates.LOADING);
            } else {
                noticeStateChanged(PlayerStates.PLAY);
            }
        }
        // Runs even when the player was already playing, which restarts the loop with an immediate
        // tick.
        startUpdateProgress();
    }

    /**
     * Does not set the data source from the stored URL; it seeks to the stored seconds (0 when
     * missing, which still calls prepareAsync) and plays on the current source when the stored URL
     * is non-empty. It always returns true.
     */
    @Override
    public boolean recoverRelease() {
        SharedPreferences s = getContext().getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        String url = s.getString("url", "");
        int playPosition = s.getInt("playPosition", 0);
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

    @Override
    public void release() {
        // clear() leaves only this snapshot, and commit() writes it synchronously. The position is
        // saved in seconds, the unit every player view's seek() takes.
        SharedPreferences s = getContext().getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = s.edit();
        e.clear();
        e.putString("url", getVideoUrl());
        e.putBoolean("isPlay", isPlaying());
        e.putInt("playPosition", getCurrentPosition());
        e.commit();
        mDmpPlayer.pause();
        releaseWakeLock();
        stopUpdateProgress();
    }

    /**
     * seek(90) stores mPoint = 90 and seeks to 90000 ms; mPoint is kept, so each later onPrepared
     * seeks there again.
     */
    @Override
    public void seek(int position) {
        try {
            mDmpPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPoint = position;
        mDmpPlayer.seekTo(position * 1000);
        noticeStateChanged(PlayerStates.SEEKING);
    }

    @Override
    public void setOnHBVideoListener(HBVideoPlayerListener hbVideoListener) {
        mHbVideoLs = hbVideoListener;
        mDmpPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Playback starts as soon as preparation ends, and a non-zero mPoint is applied
                // again in milliseconds, because a seek sent before preparation may not take
                // effect.
                isFirstGetRes = true;
                mp.start();
                if (mPoint != 0) {
                    mp.seekTo(mPoint * 1000);
                }
                if (isPlaying()) {
                    noticeStateChanged(PlayerStates.PLAY);
                }
            }
        });
        mDmpPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
                noticeStateChanged(PlayerStates.END);
            }
        });
        mDmpPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // An error with both codes 0 is not forwarded; returning true marks the error
                // handled.
                if (what != 0 || extra != 0) {
                    noticeError(what, extra);
                }
                return true;
            }
        });
        mDmpPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        noticeStateChanged(PlayerStates.LOADING);
                        break;
                    // The end of buffering is reported as SEEKED, the same state a finished seek
                    // reports.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        noticeStateChanged(PlayerStates.SEEKED);
                        break;
                }
                return true;
            }
        });
        mDmpPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {

                noticeBufferChanged(percent);
            }

        });
        mDmpPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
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
        // A null or empty URL changes nothing, and the player is not reset.
        if (videoUrl == null || "".equals(videoUrl)) {
            return;
        }
        // The reset runs only when a URL was set before, returning the player to idle so
        // setDataSource is allowed again.
        if (mUrl != null && !"".equals(mUrl)) {
            mDmpPlayer.reset();
        }
        mUrl = videoUrl;
        Uri mUri = Uri.parse(videoUrl);
        Log.e("resUrl:", "\u534e\u4e3a>>>" + videoUrl);
        try {
            // An IOException is printed and ignored; mUrl already holds the new URL even if the
            // data source was not set.
            mDmpPlayer.setDataSource(getContext(), mUri, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Stops only a playing player. The end flag halts the loop, but a queued tick is not
        // removed.
        if (mDmpPlayer.isPlaying()) {
            mDmpPlayer.stop();
        }
        mHandler.setEnd(true);
    }
}
