/*
 * Stand-in for ijkplayer's IjkMediaPlayer (its native decoder can't be had). It decodes and shows
 * nothing: prepareAsync asks the media's server for the length (an HTTP HEAD whose
 * X-Content-Duration header gives the seconds; unknown lengths are 0), and from start the position
 * advances with the clock (SystemClock.uptimeMillis) until pause, stop or the end. A start while
 * that answer is awaited buffers: info 701 (buffering start), then 702 (buffering end) when it comes.
 * The listeners the code sets are called on the main thread: prepared, completion, error, info,
 * buffering, seek complete. Times are in milliseconds.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Uri mUri;
    private Map<String, String> mHeaders;
    /** Counts data sources, so that an answer for an earlier one is dropped. */
    private int mSourceNumber;
    private boolean mPreparing, mPrepared, mStarted, mBuffering;
    private long mDuration;
    /** The position when the clock last started or stopped counting. */
    private long mPosition;
    /** Uptime at which the clock started counting, or -1 while it stands. */
    private long mRunningSince = -1;

    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnErrorListener mOnError;
    private OnInfoListener mOnInfo;
    private OnBufferingUpdateListener mOnBufferingUpdate;
    private OnSeekCompleteListener mOnSeekComplete;

    private final Runnable mEndCheck = new Runnable() {
        @Override
        public void run() {
            if (mRunningSince == -1) {
                return;
            }
            if (getCurrentPosition() >= mDuration) {
                stopClock();
                mPosition = mDuration;
                mStarted = false;
                if (mOnCompletion != null) {
                    mOnCompletion.onCompletion(IjkMediaPlayer.this);
                }
            } else {
                mHandler.postAtTime(this, mRunningSince + mDuration - mPosition);
            }
        }
    };

    public IjkMediaPlayer(Context context) {
    }

    /**
     * Does nothing, whereas IjkMediaPlayer passes the level on to its native log.
     */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Ignores the holder and draws nothing, whereas IjkMediaPlayer renders the video onto the
     * given surface.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (uri == null) {
            throw new IOException("no data source");
        }
        reset();
        mUri = uri;
        mHeaders = headers;
    }

    public void prepareAsync() {
        if (mUri == null) {
            throw new IllegalStateException("prepareAsync before setDataSource");
        }
        if (mPreparing || mPrepared) {
            return;
        }
        mPreparing = true;
        final int source = mSourceNumber;
        final Uri uri = mUri;
        final Map<String, String> headers = mHeaders;
        new Thread("IjkMediaPlayer-prepare") {
            @Override
            public void run() {
                final long duration = probeDuration(uri, headers);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (source != mSourceNumber) {
                            return;
                        }
                        mPreparing = false;
                        if (mBuffering) {
                            mBuffering = false;
                            postInfo(MEDIA_INFO_BUFFERING_END);
                        }
                        if (duration < 0) {
                            if (mOnError != null) {
                                mOnError.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                            }
                            return;
                        }
                        mPrepared = true;
                        mDuration = duration;
                        if (mOnBufferingUpdate != null) {
                            // Reports the whole media as buffered at once, where IjkMediaPlayer
                            // reports the buffered percent as loading goes on.
                            mOnBufferingUpdate.onBufferingUpdate(IjkMediaPlayer.this, 100);
                        }
                        if (mOnPrepared != null) {
                            mOnPrepared.onPrepared(IjkMediaPlayer.this);
                        }
                        if (mStarted) {
                            startClock();
                        }
                    }
                });
            }
        }.start();
    }

    /** The media's length in ms from its server (0 when not told), or -1 when it can't be had. */
    private static long probeDuration(Uri uri, Map<String, String> headers) {
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return 0;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() >= 400) {
                return -1;
            }
            String seconds = connection.getHeaderField("X-Content-Duration");
            return seconds == null ? 0 : (long) (Double.parseDouble(seconds.trim()) * 1000);
        } catch (IOException | NumberFormatException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void start() {
        mStarted = true;
        if (mPrepared) {
            startClock();
        } else if (mPreparing && !mBuffering) {
            mBuffering = true;
            postInfo(MEDIA_INFO_BUFFERING_START);
        }
    }

    /** Posted, so that a buffering end comes after its start. */
    private void postInfo(final int what) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInfo != null) {
                    mOnInfo.onInfo(IjkMediaPlayer.this, what, 0);
                }
            }
        });
    }

    public void pause() {
        mStarted = false;
        stopClock();
    }

    public void stop() {
        mStarted = false;
        mPrepared = false;
        stopClock();
    }

    public void release() {
        reset();
        mOnPrepared = null;
        mOnCompletion = null;
        mOnError = null;
        mOnInfo = null;
        mOnBufferingUpdate = null;
        mOnSeekComplete = null;
    }

    @Override
    public void seekTo(long msec) {
        boolean running = mRunningSince != -1;
        stopClock();
        mPosition = Math.max(0, mPrepared ? Math.min(msec, mDuration) : msec);
        if (running) {
            startClock();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekComplete != null) {
                    mOnSeekComplete.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    public boolean isPlaying() {
        return mRunningSince != -1;
    }

    public long getCurrentPosition() {
        if (mRunningSince == -1) {
            return mPosition;
        }
        return Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mRunningSince);
    }

    public long getDuration() {
        return mDuration;
    }

    public void reset() {
        mSourceNumber++;
        stopClock();
        mUri = null;
        mPreparing = false;
        mPrepared = false;
        mStarted = false;
        mBuffering = false;
        mPosition = 0;
        mDuration = 0;
    }

    /** Starts the clock from the current position, unless it is at the end already. */
    private void startClock() {
        if (mRunningSince != -1) {
            return;
        }
        if (mPosition >= mDuration) {
            mPosition = mDuration;
            mHandler.post(mEndCheck);
        }
        mRunningSince = SystemClock.uptimeMillis();
        mHandler.postAtTime(mEndCheck, mRunningSince + mDuration - mPosition);
    }

    /** Stops the clock, keeping the position reached. */
    private void stopClock() {
        mPosition = getCurrentPosition();
        mRunningSince = -1;
        mHandler.removeCallbacks(mEndCheck);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnError = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfo = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdate = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekComplete = listener;
    }

    /**
     * Keeps no listener, so no size change is ever reported, unlike IjkMediaPlayer, which calls it
     * once the video's size is known.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }
}
