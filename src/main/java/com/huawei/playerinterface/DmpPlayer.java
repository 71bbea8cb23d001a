/*
 * Contract for a media player. Callers set a data source, prepare, then start, pause, seek, stop
 * and release it. Results and events come back through the nested listener interfaces, each
 * passing the player that raised it. Extra settings are read and written through getProperties and
 * setProperties, keyed by the HAGetParam and HASetParam parameter types rather than by dedicated
 * methods.
 */
package com.huawei.playerinterface;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

public interface DmpPlayer {

    void setDataSource(String url);

    void prepare();

    void start();

    void stop();

    void pause();

    /**
     * Unlike start, this takes a position, so resuming can also reposition playback.
     */
    void resume(int seekTime);

    void suspend();

    void release();

    void setSurfaceSize(Surface surface, Rect rect);

    void setTextureView(TextureView surfaceView, Surface surface);

    boolean isPlaying();

    /**
     * The return type is Object, so callers must cast to whatever type the given parameter yields.
     */
    Object getProperties(HAGetParam param);

    /**
     * Returns an int status instead of throwing, so callers have to check the result themselves.
     */
    int setProperties(HASetParam param, Object value);

    /**
     * Takes a mode alongside the millisecond target; the mode values are defined by the
     * implementation, not here.
     */
    void seekTo(int msec, int mode);

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * These two answer per bitrate, so a caller can learn a rendition's dimensions before
     * switching to it.
     */
    int getVideoWidthByBitrate(int bitrate);

    int getVideoHeightByBitrate(int bitrate);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener);

    void setOnCompletionListener(OnCompletionListener onCompletionListener);

    void setOnErrorListener(OnErrorListener onErrorListener);

    void setOnInfoListener(OnInfoListener onInfoListener);

    void setOnPreparedListener(OnPreparedListener onPreparedListener);

    void setOnSeekListener(OnSeekListener onSeekListener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener);

    void setDisplay(SurfaceView surfaceView);

    /**
     * Besides buffering progress, this listener also receives onStartPlaying, so buffering and
     * playback-start handling share one registration.
     */
    public static interface OnBufferingUpdateListener {
        void onBufferingUpdate(DmpPlayer player, int percent);

        void onStartPlaying(DmpPlayer playerImpl);
    }

    public static interface OnCompletionListener {
        void onCompletion(DmpPlayer mp);
    }

    /**
     * Beyond the two integer codes, the Object argument carries extra detail; onError and onInfo
     * share this shape.
     */
    public static interface OnErrorListener {
        boolean onError(DmpPlayer dmpPlayer, int what, int extra, Object info);
    }

    public static interface OnInfoListener {
        boolean onInfo(DmpPlayer dmpPlayer, int what, int extra, Object info);
    }

    public static interface OnPreparedListener {
        void onPrepared(DmpPlayer dmpPlayer);
    }

    /**
     * Seeking reports both start and completion, so a caller can bracket the seek, for example to
     * show and hide a spinner.
     */
    public static interface OnSeekListener {
        void onSeekComplete(DmpPlayer dmpPlayer);

        void onSeekStart(DmpPlayer dmpPlayer);
    }

    public static interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(DmpPlayer dmpPlayer, int width, int height);
    }
}
