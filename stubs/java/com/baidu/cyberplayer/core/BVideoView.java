/*
 * Stand-in for Baidu's cyberplayer BVideoView (its SDK and native decoder can't be had): a view
 * that shows nothing and plays through the ijkplayer stand-in (tv.danmaku.ijk.media.player
 * .IjkMediaPlayer), whose position advances with the clock and whose callbacks (buffering info
 * 701/702 included) it hands on to its own listeners. Positions are in seconds.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class BVideoView extends SurfaceView {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    private final IjkMediaPlayer mPlayer;

    public BVideoView(Context context) {
        super(context);
        mPlayer = new IjkMediaPlayer(context);
    }

    /**
     * The keys are dropped here, while the cyberplayer SDK needs them set before it will play.
     */
    public static void setAKSK(String ak, String sk) {
    }

    public void setDecodeMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setVideoPath(String path) {
        try {
            mPlayer.setDataSource(getContext(), Uri.parse(path), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Prepares the source when needed and plays it. */
    public void start() {
        mPlayer.prepareAsync();
        mPlayer.start();
    }

    public void resume() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void seekTo(int second) {
        mPlayer.seekTo(second * 1000L);
    }

    public void stopPlayback() {
        mPlayer.stop();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return (int) (mPlayer.getCurrentPosition() / 1000);
    }

    public int getDuration() {
        return (int) (mPlayer.getDuration() / 1000);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener == null ? null : new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return listener.onError(what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return listener.onInfo(what, extra);
            }
        });
    }

    public void setOnPlayingBufferCacheListener(final OnPlayingBufferCacheListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener == null ? null : new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                listener.onPlayingBufferCache(percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener == null ? null : new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                listener.onSeekComplete();
            }
        });
    }
}
