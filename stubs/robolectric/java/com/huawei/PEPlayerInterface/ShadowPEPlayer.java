package com.huawei.PEPlayerInterface;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native PE player library (libPEPlayer), which can't be had: a Robolectric
 * shadow of PEPlayer's native methods. It plays an HLS playlist given as a file:// URL, whose
 * #EXTINF lines give the duration, with the state numbers and events that PowerPlayer handles:
 * Start prepares (event 443610766) and buffers (state 3, events 205649550 and 205587672 at 100%),
 * Play plays (state 4) with the position running on the clock, Pause pauses (5), Stop stops (6),
 * and a seek buffers again at the new position. When the position reaches the duration it sends
 * the end (event 442041560) and stays paused there. A playlist that can't be read is refused by
 * SetUrl (-1) and, if started anyway, reported as an error (event 259114588, last error
 * PE_ERROR_IO_FAILED). It decodes and shows nothing.
 */
@Implements(PEPlayer.class)
public class ShadowPEPlayer {
    private static final int EVENT_PREPARED = 443610766;
    private static final int EVENT_BUFFERING = 205649550;
    private static final int EVENT_BUFFER_FINISH = 205587672;
    private static final int EVENT_END = 442041560;
    private static final int EVENT_ERROR = 259114588;
    private static final int INFO_BUFFER_PERCENT = 209520269;
    private static final int INFO_BUFFER_SIZE = 209520535;
    private static final int INFO_DURATION = 243122910;
    private static final int INFO_POSITION = 442120087;
    private static final int PARAM_START_POSITION = 208754334;

    @RealObject
    private PEPlayer player;

    private final Map<Integer, Object> params = new HashMap<Integer, Object>();

    private int state = 0;

    private int duration = 0;

    private int position = 0;

    private long playingSince = 0;

    /** Runs the end check on the main looper, whose clock (SystemClock's) the position runs on. */
    private final Handler clock = new Handler(Looper.getMainLooper());

    private final Runnable endCheck = this::checkEnd;

    @Implementation
    protected static String getVersion() {
        return "PE stand-in";
    }

    @Implementation
    protected long initNative() {
        return 1;
    }

    @Implementation
    protected int setUrlNative(long handle, String url) {
        duration = playlistDuration(url);
        state = 1;
        return duration < 0 ? -1 : 0;
    }

    @Implementation
    protected int startNative(long handle) {
        if (duration < 0) {
            player.pePlayerNotifyFunc(EVENT_ERROR);
            return -1;
        }
        Object start = params.get(PARAM_START_POSITION);
        position = start instanceof Integer ? (Integer) start : 0;
        player.pePlayerNotifyFunc(EVENT_PREPARED);
        buffer();
        return 0;
    }

    @Implementation
    protected int playNative(long handle) {
        if (state != 4) {
            state = 4;
            playingSince = SystemClock.uptimeMillis();
            clock.removeCallbacks(endCheck);
            clock.postAtTime(endCheck, playingSince + duration - position);
        }
        return 0;
    }

    @Implementation
    protected int pauseNative(long handle) {
        position = currentPosition();
        state = 5;
        return 0;
    }

    @Implementation
    protected int stopNative(long handle) {
        state = 6;
        position = 0;
        return 0;
    }

    @Implementation
    protected void releaseNative(long handle) {
        state = 0;
    }

    @Implementation
    protected int seekToNative(long handle, int msec) {
        position = Math.max(0, Math.min(msec, duration));
        buffer();
        return 0;
    }

    @Implementation
    protected Object getLastErrorNative(long handle) {
        if (duration >= 0) {
            return null;
        }
        PEError error = new PEError();
        error.setCode(PEErrorCode.PE_ERROR_IO_FAILED.getPeErroCode());
        return error;
    }

    @Implementation
    protected int getStateNative(long handle) {
        return state;
    }

    @Implementation
    protected int setParamNative(long handle, int type, Object para) {
        params.put(type, para);
        return 0;
    }

    @Implementation
    protected int getInfoIntegerNative(long handle, int type) {
        switch (type) {
            case INFO_DURATION:
                return duration;
            case INFO_POSITION:
                return currentPosition();
            case INFO_BUFFER_PERCENT:
                return state >= 3 ? 100 : 0;
            case INFO_BUFFER_SIZE:
                return state >= 3 ? duration - currentPosition() : 0;
            default:
                Object value = params.get(type);
                return value instanceof Integer ? (Integer) value : 0;
        }
    }

    /**
     * The whole media is at hand at once, so buffering ends at 100% straight away.
     */
    private void buffer() {
        state = 3;
        player.pePlayerNotifyFunc(EVENT_BUFFERING);
        player.pePlayerNotifyFunc(EVENT_BUFFER_FINISH);
    }

    private void checkEnd() {
        if (state == 4 && currentPosition() >= duration) {
            position = duration;
            state = 5;
            player.pePlayerNotifyFunc(EVENT_END);
        }
    }

    private int currentPosition() {
        if (state != 4) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
    }

    /**
     * The playlist's length in ms, the sum of its #EXTINF durations; -1 when it can't be read.
     */
    private static int playlistDuration(String url) {
        Uri uri = Uri.parse(url);
        if (!"file".equals(uri.getScheme())) {
            return -1;
        }
        double seconds = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(uri.getPath()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
        return (int) Math.round(seconds * 1000);
    }
}
