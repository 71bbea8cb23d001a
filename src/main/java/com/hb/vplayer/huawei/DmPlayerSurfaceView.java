/*
 * A SurfaceView that creates and owns an IjkMediaPlayer and registers itself as its holder's
 * callback, so the player's display follows the surface. The display is attached and playback
 * started when the surface is created, then paused and detached when it is destroyed. destroy()
 * releases the player and clears its listeners, and needToRePlayer() builds a fresh one.
 */
package com.hb.vplayer.huawei;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DmPlayerSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Null after destroy() until initView() runs again; getDmpPlayer() returns whatever instance
     * is current.
     */
    IjkMediaPlayer dmpPlayer;

    public DmPlayerSurfaceView(Context context) {
        super(context);
        initView(context);
    }

    public DmPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DmPlayerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Does nothing when the player is already null, so a second call is a no-op.
     */
    public void destroy() {
        if (null != dmpPlayer) {
            dmpPlayer.release();
            dmpPlayer.setOnBufferingUpdateListener(null);
            dmpPlayer.setOnInfoListener(null);
            dmpPlayer.setOnSeekCompleteListener(null);
            dmpPlayer.setOnPreparedListener(null);
            dmpPlayer.setOnCompletionListener(null);
            dmpPlayer.setOnErrorListener(null);
            dmpPlayer.setOnVideoSizeChangedListener(null);
            dmpPlayer = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The player is created before the surface, so the display can only be attached here.
        // Playback goes on once there is a surface again.
        if (null != dmpPlayer) {
            dmpPlayer.setDisplay(holder);
            dmpPlayer.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Pauses before detaching so the player never runs without a display.
        if (null != dmpPlayer) {
            dmpPlayer.pause();
            dmpPlayer.setDisplay(null);
        }
    }

    @Override
    public void run() {

    }

    public IjkMediaPlayer getDmpPlayer() {
        return dmpPlayer;
    }

    /**
     * 初始化播放器
     *
     * @param context
     */
    public void initView(Context context) {
        // Every call makes a new player, so a reference taken earlier from getDmpPlayer() keeps
        // the old instance.
        dmpPlayer = new IjkMediaPlayer(context);
        // A static call, so the debug log level applies to every player in the process.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        getHolder().addCallback(this);
        setKeepScreenOn(true);
    }

    /**
     * 销毁并重新创建播放器
     */
    public void needToRePlayer() {
        // The new player starts with no listeners; anyone who registered them on the old one must
        // register again.
        destroy();
        initView(getContext());
    }
}
