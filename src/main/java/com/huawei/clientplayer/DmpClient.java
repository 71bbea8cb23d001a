/*
 * Each control call forwards to the media server from ClientBinder together with this player's id.
 * Remote failures are logged and swallowed, so queries return a fallback (null, 0 or -1) instead
 * of throwing. Events arrive through the DmpListener methods, update the local playing and
 * buffering flags, and are passed to PlayerBase's notify methods. The display controller is
 * started, paused, stopped and released alongside playback. release frees the id in the binder,
 * and calls made after it still send that id.
 */
package com.huawei.clientplayer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.PlayerBase;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.remoteplayer.RemoteParameter;

/**
 * The app's player: each call goes through ClientBinder to the player of the same id in the
 * player process, and that player's events come back here and on to the listeners set on this
 * one. Subtitles (info 805) go to the DisPlayController that draws them on the display.
 */
public class DmpClient extends PlayerBase implements DmpListener {
    private static final String TAG = "DmpClient";

    /**
     * Info code whose payload is a Parcelable array of subtitles; onInfo draws these itself and
     * does not forward them.
     */
    private static final int INFO_SUBTITLE = 805;

    private ClientBinder binder;

    /**
     * Id returned by the binder at construction; every remote call passes it so the server reaches
     * the matching player.
     */
    private int playerId;

    private DisPlayController displayController;

    /**
     * Stays 0 until onStartPlaying sets it to 100 or setBufferingPercent is called;
     * onBufferingUpdate only forwards and never changes it.
     */
    private int bufferingPercent = 0;

    /**
     * Becomes true only in onStartPlaying; stop, pause, suspend, release, completion and error
     * clear it, and start and resume leave it as is.
     */
    private boolean playing = false;

    public DmpClient(Context context, int decodeType) {
        binder = ClientBinder.getInstance(context);
        // Passing this as the listener makes the new player's events come back to this object's
        // DmpListener methods.
        playerId = binder.createDmpPlayer(this, decodeType, "");
        displayController = new DisPlayController(this);
    }

    public void setBufferingPercent(Integer percent) {
        // The Integer is unboxed, so passing null throws NullPointerException.
        bufferingPercent = percent;
    }

    /**
     * Playing and not waiting for the buffer.
     */
    public boolean isPlaybackActive() {
        // After onStartPlaying both conditions hold and this returns true. After
        // setBufferingPercent(40) it returns false until the value reaches 100 again. After pause
        // it returns false whatever the buffer holds.
        return playing && bufferingPercent >= 100;
    }

    @Override
    public DmpPlayer getDmpPlayer() {
        return this;
    }

    @Override
    public void setDataSource(String url) {
        try {
            // Remote failures are logged and dropped, so this call gives the caller no signal of
            // success or failure.
            binder.getMediaServer().setMediaUrl(playerId, url);
        } catch (Exception e) {
            DmpLog.e(TAG, e);
        }
    }

    @Override
    public void prepare() {
        try {
            binder.getMediaServer().prepare(playerId);
        } catch (Exception e) {
            DmpLog.e(TAG, e);
        }
    }

    @Override
    public void start() {
        try {
            binder.getMediaServer().start(playerId);
            // Subtitle display starts only when the remote start returned without throwing;
            // playing still waits for onStartPlaying.
            displayController.startDisplay();
        } catch (Exception e) {
            DmpLog.e(TAG, e);
        }
    }

    @Override
    public void stop() {
        // Cleared before the remote call, so isPlaybackActive reports false even if the call
        // fails.
        playing = false;
        try {
            binder.getMediaServer().stop(playerId);
            // Reached only when the remote stop succeeds, so a failed stop leaves the display
            // running.
            displayController.stopDisplay();
        } catch (Exception e) {
            DmpLog.e(TAG, e);
        }
    }

    @Override
    public void pause() {
        playing = false;
        try {
            binder.getMediaServer().pause(playerId);
            displayController.pauseDisplay();
        } catch (Exception e) {
            DmpLog.e(TAG, e);
        }
    }

    @Override
    public void resume(int play) {
        try {
            // The play flag is passed straight through; playing stays false until onStartPlaying
            // arrives.
            binder.getMediaServer().resume(playerId, play);
        } catch (Exception e) {
            DmpLog.e(TAG, e);
        }
    }

    @Override
    public void suspend() {
        playing = false;
        try {
            // Unlike pause and stop, suspend leaves the display controller untouched.
            binder.getMediaServer().suspend(playerId);
        } catch (Exception e) {
            DmpLog.e(TAG, e);
        }
    }

    @Override
    public void release() {
        playing = false;
        // Not wrapped in try, so unlike the other calls an exception here propagates. The local
        // display is released first, then the binder frees the id, then PlayerBase runs its own
        // release.
        displayController.release();
        binder.releaseDmpPlayer(playerId);
        super.release();
    }

    @Override
    public void seekTo(int msec, int play) {
        try {
            // The play flag is passed through unchanged; the seek callbacks report progress.
            binder.getMediaServer().seek(playerId, msec, play);
        } catch (Exception e) {
            DmpLog.e(TAG, e);
        }
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect rect) {
        try {
            binder.getMediaServer().setSurfaceSize(playerId, surface, rect);
        } catch (Exception e) {
            DmpLog.e(TAG, e);
        }
    }

    @Override
    public void setTextureView(TextureView view, Surface surface) {
        // Uses the view's current size, so before layout, when width and height are 0, the server
        // gets an empty rect.
        setSurfaceSize(surface, new Rect(0, 0, view.getWidth(), view.getHeight()));
    }

    /**
     * The view that subtitles and the fingerprint are drawn over.
     */
    @Override
    public void setDisplay(SurfaceView surfaceView) {
        // Hands the view only to the display controller; no surface is sent to the media server
        // here.
        displayController.createWindow(surfaceView);
    }

    @Override
    public Object getProperties(HAGetParam key) {
        try {
            RemoteParameter value = binder.getMediaServer().getParameter(playerId, key.getValue());
            // A null wrapper from the server stays null; otherwise the wrapped value is returned.
            return value == null ? null : value.getValue();
        } catch (Exception e) {
            DmpLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public int setProperties(HASetParam key, Object value) {
        try {
            // Returns the server's result, or -1 when the remote call throws.
            return binder.getMediaServer().setParameter(playerId, key.getValue(), new RemoteParameter(value));
        } catch (Exception e) {
            DmpLog.e(TAG, e);
            return -1;
        }
    }

    private int intProperty(HAGetParam key) {
        Object value = getProperties(key);
        // Gives 0 for a missing or failed read; a value that is not an Integer throws
        // ClassCastException.
        return value == null ? 0 : (Integer) value;
    }

    @Override
    public boolean isPlaying() {
        // Treats null, a failed read or a non-Boolean value as not playing.
        return Boolean.TRUE.equals(getProperties(HAGetParam.IS_PLAYING));
    }

    @Override
    public int getCurrentPosition() {
        return intProperty(HAGetParam.CURRENT_POSITION);
    }

    @Override
    public int getDuration() {
        return intProperty(HAGetParam.MEDIA_DURATION);
    }

    @Override
    public int getVideoWidth() {
        return intProperty(HAGetParam.MEDIA_WIDTH);
    }

    @Override
    public int getVideoHeight() {
        return intProperty(HAGetParam.MEDIA_HEIGHT);
    }

    @Override
    public int getVideoWidthByBitrate(int bitrate) {
        try {
            // Gives 0 when the remote call throws, the same value a failed width or height read
            // returns.
            return binder.getMediaServer().getVideoWidthByBitrate(playerId, bitrate);
        } catch (Exception e) {
            DmpLog.e(TAG, e);
            return 0;
        }
    }

    @Override
    public int getVideoHeightByBitrate(int bitrate) {
        try {
            return binder.getMediaServer().getVideoHeightByBitrate(playerId, bitrate);
        } catch (Exception e) {
            DmpLog.e(TAG, e);
            return 0;
        }
    }

    @Override
    public void onBufferingUpdate(DmpPlayer player, int percent) {
        // Forwards without touching bufferingPercent, so isPlaybackActive does not follow these
        // updates.
        notifyBufferingUpdate(player, percent);
    }

    @Override
    public void onStartPlaying(DmpPlayer player) {
        playing = true;
        // Playback having started implies a full buffer, so the value is forced to 100 and
        // isPlaybackActive becomes true.
        bufferingPercent = 100;
        notifyStartPlaying(player);
    }

    @Override
    public void onCompletion(DmpPlayer player) {
        playing = false;
        notifyCompletion(player);
    }

    @Override
    public boolean onError(DmpPlayer player, int what, int extra, Object info) {
        // Cleared before listeners run, so they already see isPlaybackActive as false; their
        // verdict is returned.
        playing = false;
        return notifyError(player, what, extra, info);
    }

    @Override
    public boolean onInfo(DmpPlayer player, int what, int extra, Object info) {
        // Both the code and the payload type are checked, so an 805 with any other payload falls
        // through to the listeners. Returning true marks the event as consumed.
        if (what == INFO_SUBTITLE && info instanceof Parcelable[]) {
            displayController.onSubtitles((Parcelable[]) info);
            return true;
        }
        return notifyInfo(player, what, extra, info);
    }

    @Override
    public void onPrepared(DmpPlayer player) {
        notifyPrepared(player);
    }

    @Override
    public void onSeekComplete(DmpPlayer player) {
        notifySeekComplete(player);
    }

    @Override
    public void onSeekStart(DmpPlayer player) {
        // Routed to PlayerBase.beginSeek rather than to a notify method like the other events.
        beginSeek(player);
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer player, int width, int height) {
        notifyVideoSizeChanged(player, width, height);
    }
}
