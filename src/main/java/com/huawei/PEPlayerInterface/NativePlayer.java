package com.huawei.PEPlayerInterface;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.huawei.dmpbase.PlayerLog;

import java.io.IOException;

/**
 * 功能描述：MediaPlayer回调函数注册
 */
public class NativePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * The states are consecutive ints from 0 to 8 in declaration order, and the code compares them
     * only for equality.
     */
    private static final int MEDIA_STATUS_IDLE = 0;
    private static final int MEDIA_STATUS_INITIALIZED = MEDIA_STATUS_IDLE + 1;
    private static final int MEDIA_STATUS_PREPAREING = MEDIA_STATUS_INITIALIZED + 1;
    private static final int MEDIA_STATUS_PREPARED = MEDIA_STATUS_PREPAREING + 1;
    private static final int MEDIA_STATUS_STARTED = MEDIA_STATUS_PREPARED + 1;
    private static final int MEDIA_STATUS_PAUSED = MEDIA_STATUS_STARTED + 1;
    private static final int MEDIA_STATUS_STOPPED = MEDIA_STATUS_PAUSED + 1;
    private static final int MEDIA_STATUS_ERROR = MEDIA_STATUS_STOPPED + 1;
    private static final int MEDIA_STATUS_COMPLETED = MEDIA_STATUS_ERROR + 1;

    /**
     * The player is null before init and after release, and every public operation that touches it
     * returns -1 or 0 in that case.
     */
    private MediaPlayer player = null;
    private OnPEPlayerEventListener listener = null;
    /**
     * One error object is reused; onError overwrites its fields, so getLastError reflects only the
     * most recent failure.
     */
    private PEError lastError = new PEError();
    /**
     * The path is stored only when setDataSource succeeds, and start reuses it to reload the
     * player after a reset.
     */
    private String dataSource = null;
    private int state;
    /**
     * This is a seek target saved while the player cannot seek, and onPrepared applies it. A value
     * of 0 means no pending seek, so a pending seek to 0 is never replayed.
     */
    private int seekPosition = 0;
    /**
     * The duration is cached by getDuration and read by onBufferingUpdate, so it stays 0 until
     * getDuration has been called in a ready state.
     */
    private int duration = 0;
    /**
     * The last position read from the player; it is returned unchanged while the state forbids
     * querying.
     */
    private int position = 0;
    private int bufferTime = 0;
    /**
     * Holds the last what value from onInfo, compared against the two buffering codes below.
     */
    private int infoCode = 0;
    /**
     * True after pause or release. While true, onBufferingUpdate and onSeekComplete do not restart
     * playback; play clears it.
     */
    private boolean paused = false;
    /**
     * These values match MediaPlayer.MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END.
     */
    private final static int MEDIA_INFO_BUFFERING_START = 701;
    private final static int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * Bound to the Looper of the thread that creates this object. Every message from progressTask
     * becomes one progress event to the listener.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Ticks already queued when release nulls the player are dropped here, because release
            // only removes the runnable and not sent messages.
            if (player != null) {
                // 进度事件
                listener.onPEPlayerEvent(443864209);
            }
        }
    };

    /**
     * Reposts itself every 1000 ms until removed by release() or by setDataSource() rejecting a null
     * or streaming path.
     */
    private Runnable progressTask = new Runnable() {
        public void run() {
            Message msg = new Message();
            handler.sendMessage(msg);
            handler.postDelayed(progressTask, 1000);
        }
    };

    /*
     * file:// 或非流媒体地址: 1, 流媒体地址: 0, null: -1
     */
    private int checkSourceType(String url) {
        if (url != null) {
            if (url.startsWith("file://")) {
                return 1;
            }

            if (url.contains(".m3u8") || url.contains(".ts")
                    || url.contains(".Manifest") || url.contains(".mpd")
                    || url.contains("pem") || url.contains("pems")) {
                return 0;
            }

            return 1;
        }

        return -1;
    }

    public int getBufferTime() {
        if (player == null)
            return 0;
        else
            return bufferTime;
    }

    /**
     * 从player获取实际当前时间
     */
    public int getCurrentPosition() {
        // Position is refreshed only outside the error, preparing and stopped states; otherwise
        // the last cached value is returned.
        if (player != null && state != MEDIA_STATUS_ERROR && state != MEDIA_STATUS_PREPAREING
                && state != MEDIA_STATUS_STOPPED) {
            position = player.getCurrentPosition();
        }

        return position;
    }

    /**
     * 从player获取视频总长
     */
    public int getDuration() {
        // The duration is fetched only while it is 0, then cached. release() and setDataSource()
        // set it back to 0.
        if (player != null && state != MEDIA_STATUS_IDLE && state != MEDIA_STATUS_INITIALIZED
                && state != MEDIA_STATUS_ERROR && state != MEDIA_STATUS_PREPAREING && state != MEDIA_STATUS_STOPPED
                && duration == 0)
            duration = player.getDuration();

        return duration;
    }

    public PEError getLastError() {
        // Without a player no error is reported, even if one was recorded earlier.
        if (player == null)
            return null;

        return lastError;
    }

    /**
     * 方法描述：初始化播放器并绑定回调接口
     *
     * @param listener 播放器事件监听
     * @return int 0
     * <p>
     * 功能描述：MediaPlayer创建实例，并设置回调函数
     */
    public int init(OnPEPlayerEventListener listener) {
        player = new MediaPlayer();
        // reset puts the new player in the idle state that the state field records next.
        player.reset();
        state = MEDIA_STATUS_IDLE;
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        this.listener = listener;
        // The first progress tick fires one second after init, and the ticker then reposts itself
        // every second.
        handler.postDelayed(progressTask, 1000);
        return 0;
    }

    /**
     * 功能描述：缓存进度更新监听
     *
     * @param percent percent%缓存
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // trackTime 为近似大致的码流播放时间（注意不是秒数）
        int trackTime = percent * duration / 100;
        // For example, duration 60000, percent 50 and position 10000 give trackTime 30000 and
        // bufferTmp 20000. After a buffering-start info, bufferTime becomes 20000*1000/2000 =
        // 10000; after a buffering-end info it becomes 30000.
        int bufferTmp = Math.abs(trackTime - position);
        if (infoCode == MEDIA_INFO_BUFFERING_START) {
            bufferTime = (bufferTmp * 1000 / 2000);
        } else if (infoCode == MEDIA_INFO_BUFFERING_END) {
            bufferTime = trackTime;
        }

        // The buffering-start event repeats on every buffering update for as long as the last info
        // was buffering start, except after completion.
        if (state != MEDIA_STATUS_COMPLETED && infoCode == MEDIA_INFO_BUFFERING_START) {
            // 缓冲开始事件
            listener.onPEPlayerEvent(205649550);
        }

        /*如果达到2000ms以上的缓冲则马上启动播放*/
        if (bufferTmp >= 2000 && !paused
                && (state == MEDIA_STATUS_PREPARED || state == MEDIA_STATUS_PAUSED || state == MEDIA_STATUS_STARTED)) {
            // 20000 is at least 2000, so in the example above a prepared, paused or started player
            // that the user has not paused starts playing here.
            player.start();
            state = MEDIA_STATUS_STARTED;
            paused = false;
        }
    }

    /**
     * 方法描述：播放完毕回调
     * <p>
     * 功能描述：抛出对应事件给上层，并设置对应状态机
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完成事件
        listener.onPEPlayerEvent(442041560);
        // The completed state still lets play and seekTo restart the media.
        state = MEDIA_STATUS_COMPLETED;
    }

    /**
     * 方法描述：MediaPlayer错误回调
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only MediaPlayer's what value is kept, as the spec, under a generic unknown code; extra
        // is not recorded.
        lastError.setCode(PEErrorCode.PE_ERROR_UNKNOWN.getPeErroCode());
        lastError.setSpec(what);
        // 错误事件
        listener.onPEPlayerEvent(259114588);
        // reset refuses while preparing, so an error during preparation leaves the state as
        // preparing.
        this.reset(); // 重新设置状态机
        // Returning false lets MediaPlayer go on to call onCompletion, which then sets the
        // completed state.
        return false;
    }

    /**
     * 方法描述：Info回调
     * <p>
     * 功能描述：当MediaPlayer发生缓冲之类的信息提示时
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        infoCode = what;
        return false;
    }

    /**
     * 方法描述：MediaPlayer准备好了之后的回调
     * <p>
     * 功能描述：预加载完毕，通知上层；有待定的seek位置则seek，本地文件则自动启动播放
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state is set before the event, so a listener calling play or seekTo from inside the
        // event finds the player prepared.
        state = MEDIA_STATUS_PREPARED;
        // 准备完成事件
        listener.onPEPlayerEvent(443610766);
        /* 处理seek到响应位置 */
        if (seekPosition > 0) {
            // seekTo now performs a real seek and clears the pending value, and onSeekComplete
            // then starts playback unless the user has paused. Non-file sources are not started
            // here; they start through onBufferingUpdate or play.
            seekTo(seekPosition);
        } else if (dataSource.startsWith("file://")) {
            // The state is checked again because the listener may have changed it during the
            // prepared event, for example by calling stop.
            if (state == MEDIA_STATUS_PREPARED || state == MEDIA_STATUS_PAUSED
                    || state == MEDIA_STATUS_STARTED) {
                player.start();
                state = MEDIA_STATUS_STARTED;
                paused = false;
            }
        }

    }

    /**
     * 方法描述：视频大小发生变化时的回调
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * 方法描述：seek结束之后的回调
     * <p>
     * 功能描述：如果之前不是主动暂停，则seek结束之后自动进行播放
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // seekTo sets the prepared state, so a finished seek restarts playback unless pause set
        // the paused flag.
        if (state == MEDIA_STATUS_PREPARED || state == MEDIA_STATUS_PAUSED
                || state == MEDIA_STATUS_STARTED
                || state == MEDIA_STATUS_COMPLETED) {
            if (paused == false) {
                player.start();
                paused = false;
                state = MEDIA_STATUS_STARTED;
            }
        }
    }

    /**
     * 方法描述：暂停播放
     * <p>
     * 功能描述：暂停将修改暂停的状态机
     */
    public int pause() {
        if (player == null)
            return -1;
        // Pausing an already paused player succeeds, and sets the flag that blocks the automatic
        // restarts.
        if (state == MEDIA_STATUS_STARTED || state == MEDIA_STATUS_PAUSED) {
            player.pause();
            state = MEDIA_STATUS_PAUSED;
            paused = true;
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 方法描述：开始播放
     * <p>
     * 功能描述：需要修改暂停的状态机
     */
    public int play() {
        if (player == null)
            return -1;
        // An idle, initialized, preparing, stopped or error state returns -1; after stop, start
        // must prepare the player again.
        if (state == MEDIA_STATUS_PREPARED || state == MEDIA_STATUS_PAUSED
                || state == MEDIA_STATUS_STARTED
                || state == MEDIA_STATUS_COMPLETED) {
            player.start();
            state = MEDIA_STATUS_STARTED;
            paused = false;
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 方法描述：MediaPlayer 释放占用的资源
     * <p>
     * 功能描述：清理状态机
     */
    public int release() {
        if (player == null)
            return -1;
        // The state field is left as it was, but with the player null every method returns early
        // until init is called again.
        player.release();
        player = null;
        handler.removeCallbacks(progressTask);
        seekPosition = 0;
        duration = 0;
        position = 0;
        paused = true;
        return 0;
    }

    /**
     * 方法描述：重置播放器
     */
    public int reset() {
        if (player == null)
            return -1;
        // reset is refused while an asynchronous prepare is running. dataSource and seekPosition
        // are kept.
        if (state == MEDIA_STATUS_PREPAREING)
            return -1;
        player.reset();
        state = MEDIA_STATUS_IDLE;
        return 0;
    }

    /**
     * 方法描述：跳转到播放位置，未准备好时记录下来待准备完成后再跳转
     *
     * @param msec 目标时间点
     */
    public int seekTo(int msec) {
        if (player == null)
            return -1;
        // For example, seekTo(5000) while initialized only stores 5000, which onPrepared replays.
        if (state == MEDIA_STATUS_STARTED || state == MEDIA_STATUS_PAUSED
                || state == MEDIA_STATUS_PREPARED
                || state == MEDIA_STATUS_COMPLETED) {
            player.seekTo(msec);
            // After a real seek the state drops to prepared even when the player was started or
            // paused; the paused flag decides in onSeekComplete whether playback resumes.
            state = MEDIA_STATUS_PREPARED;
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }

        return 0;
    }

    /**
     * 方法描述：设置播放路径
     * <p>
     * 功能描述：通过checkSourceType来检测是否是可播放的资源
     */
    public int setDataSource(String path) {
        if (player == null
                || 1 != checkSourceType(path)) {
            // A rejected path also stops the progress ticker, and only init posts it again.
            handler.removeCallbacks(progressTask);
            return -1;
        }

        // A stopped or completed player is reset first, so it can accept a new path.
        if (state == MEDIA_STATUS_STOPPED || state == MEDIA_STATUS_COMPLETED) {
            player.reset();
            state = MEDIA_STATUS_IDLE;
        }
        if (state == MEDIA_STATUS_IDLE) {
            try {
                // Exceptions are logged and the path is rejected. The state stays idle and the
                // path is not stored.
                player.setDataSource(path);
            } catch (IllegalArgumentException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (SecurityException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (IllegalStateException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (IOException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            }
            state = MEDIA_STATUS_INITIALIZED;
            dataSource = path;
            // Clearing the cached duration makes getDuration fetch it again for the new source.
            duration = 0;
        }
        return 0;
    }

    /**
     * 方法描述：设置surface
     */
    public int setWindow(SurfaceHolder holder) {
        if (player == null) {
            return -1;
        }
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        player.setDisplay(holder);
        return 0;
    }

    /**
     * 方法描述：开始播放，使用prepareAsync异步准备
     */
    public int start() {
        if (player == null)
            return -1;
        // From any state other than initialized, the player is reset and the stored dataSource is
        // set again before preparing; if that fails, -1 is returned. onPrepared ends the preparing
        // state.
        if (state != MEDIA_STATUS_INITIALIZED) {
            player.reset();
            state = MEDIA_STATUS_IDLE;
            if (setDataSource(dataSource) != 0)
                return -1;
            player.prepareAsync();
        } else {
            player.prepareAsync();
        }
        // While preparing, reset and stop refuse, and getCurrentPosition returns its cached value
        // until onPrepared runs.
        state = MEDIA_STATUS_PREPAREING;
        return 0;
    }

    /**
     * 方法描述：MediaPlayer停止
     * <p>
     * 功能描述：需要修改状态机
     */
    public int stop() {
        // Only prepared, started, paused or completed players are handled. The MediaPlayer is
        // stopped, and the stopped state makes setDataSource reset it.
        if (player == null || state == MEDIA_STATUS_IDLE || state == MEDIA_STATUS_INITIALIZED
                || state == MEDIA_STATUS_ERROR
                || state == MEDIA_STATUS_PREPAREING)
            return -1;
        player.stop();
        state = MEDIA_STATUS_STOPPED;
        return 0;
    }
}
