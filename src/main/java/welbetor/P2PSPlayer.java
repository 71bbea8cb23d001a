/*
 * Plays a stream supplied by a bound remote service (IP2PSRemote) inside a FrameLayout, in one of
 * two ways. In the first, an Android MediaPlayer reads a local HTTP URL on the service's port. In
 * raw mode, the service is given the SurfaceView's Surface and draws to it itself. resume() binds
 * the service through recreateDataProvider; onServiceConnected then runs afterDataPrividerCreated,
 * which starts a 100 ms handler timer, resends the queued play items and calls createPlayer. From
 * then on the timer polls position, end-of-stream and error state, and retries createPlayer until
 * the service reports ready. Surface callbacks, MediaPlayer listeners and handler messages all
 * share the flags _playing, _pausing, _preparing, _ended and _needSeekToOldPos/_oldPos, so all of
 * them must run on the main thread.
 */
package welbetor;

import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import welbetor.aidl.OnBufferingUpdateListener;
import welbetor.aidl.OnVideoSizeChangedListener;

/**
 * Child views stack in the order they are added: the video SurfaceView first, then the debug and
 * status TextViews from init, then any controller, loading or pausing view added later by its
 * setter.
 */
public class P2PSPlayer extends FrameLayout {
    private SurfaceHolder _holder;
    private SurfaceView _sf;
    private MediaPlayer _player;
    protected View _pausingView;
    protected View _loadingView;
    /**
     * When set, the next createPlayer asks the provider to seek to _oldPos before it builds a
     * player, then clears the flag. Surface loss, player errors, completions and every ready timer
     * tick set it for content that is not live, or is live in time-shift.
     */
    private boolean _needSeekToOldPos = false;
    /**
     * Last valid position from currentPositionInner, stored by onTimer; a -1 reading leaves the
     * old value, so this survives short gaps such as preparation.
     */
    private int _currentPos = 0;
    private int _oldPos = 0;
    /**
     * Used by checkEOF only after the provider reports stopped. -2 is the reset value written
     * while the provider runs, so the first stopped check records a fresh position and starts
     * counting again.
     */
    private int _lastCheckPos = -2;
    private int _samePosCount = 0;
    /**
     * Means playback is wanted (set by resume and innerSeek, cleared by pause, stop and end
     * detection), not that frames are showing; playing() adds further conditions on top.
     */
    private boolean _playing = false;
    private boolean _ended = false;
    /**
     * Becomes true once a MediaPlayer reaches onPrepared; closePlayer calls stop() on the player
     * only when this is set, otherwise it only releases it.
     */
    private boolean _everReady = false;
    /**
     * Read from the provider after beginPlay. When true no MediaPlayer is created at all; the
     * provider is handed the Surface and reports time, buffering and end of stream itself.
     */
    private boolean _usingRaw = false;
    /**
     * Incremented for each MediaPlayer created and decremented wherever one is released, including
     * orphans released from inside listeners; it appears only in log lines.
     */
    private int _activePlayerCount = 0;
    private boolean _enableDebugMsg = false;
    private boolean _enableDebugKey = false;
    /**
     * Together with _debugKeyStateDown this tracks the alternating volume-key sequence in
     * onKeyDown; both are reset by msgInvalidateDebugKey 2 s after the last key press.
     */
    private int _debugKeyCount = 0;
    private boolean _debugKeyStateDown = false;
    private boolean _pausing = false;
    private boolean _seeking = false;
    /**
     * True from prepareAsync until onPrepared, an error or a failed setup. While set, closePlayer
     * leaves the MediaPlayer object alone and position queries return "unknown".
     */
    private boolean _preparing = false;
    /**
     * Set by showStatusText and cleared by msgHideStatus 3 s later; updateStatusText shows text
     * only while it is true.
     */
    private boolean _showingStatus = false;
    /**
     * Refreshed on each onPrepared as inTimeShiftMode() == 1; it only chooses the status label for
     * live streams.
     */
    private boolean _timeShift = false;
    /**
     * Set when the service disconnects; the next raw-mode createPlayer then re-adds the
     * SurfaceView instead of passing the current Surface on.
     */
    private boolean _recoverFromCrash = false;
    private String _lastErrMsg = "";
    private SimpleDateFormat _sdf = new SimpleDateFormat("HH:mm:ss");
    private TextView _statusText;
    private TextView _debugText;
    private IP2PSRemote _dataProvider;
    private GestureDetector _gesture;
    private Handler _handler;
    /**
     * Follows the SurfaceHolder lifecycle; createPlayer returns at once while it is false, so no
     * player ever targets a missing surface.
     */
    private boolean _surfaceOK = false;
    /**
     * 0 (the default) fills the view, a negative value uses the video's own width/height, and a
     * positive value forces that ratio; see _updateAspect.
     */
    private double _aspectRatio;
    private int _videoWidth;
    private int _videoHeight;
    private ServiceConnection _svcConn;
    private CharSequence _lastErrorMsg;
    /**
     * Makes checkError report a provider error only once per binding; afterDataPrividerCreated
     * clears it when a new provider is set up.
     */
    private boolean _errorFired;

    private Interfaces.OnErrorListener _onPlayError = null;
    private Interfaces.OnCompletionListener _onComplete;
    private Interfaces.OnSeekCompleteListener _onSeekComplete;
    private Interfaces.OnPreparedListener _onPrepared;
    private Interfaces.OnVideoSizeChangedListener _onVideoSizeChanged;
    private Interfaces.OnBufferingUpdateListener _onBufferingUpdate;
    /**
     * Local copy of the playlist. It lets afterDataPrividerCreated replay every item into a
     * freshly bound provider, and it is the bounds reference for addFile, removeFile and
     * fileReady.
     */
    private List<PlayItem> _items = new ArrayList<>();
    /**
     * setupPlayPolicy fills these four flags. useTS and usePadding choose the URL path in
     * createPlayer, bufferEmptyToEnd lets checkEOF end early, and traditionalMode chooses the
     * beginPlay argument.
     */
    public boolean useTS = false;
    public boolean usePadding = false;
    public boolean bufferEmptyToEnd = false;
    public boolean traditionalMode = false;
    /**
     * Ensures the prepared listener fires once per stop() cycle. Whichever comes first fires it:
     * the MediaPlayer onPrepared callback, or the first timer tick where ready() holds (the only
     * path in raw mode).
     */
    private boolean _onPreparedCalled = false;
    /**
     * Starts true so no seek-complete is reported before any seek; innerSeek clears it and the
     * next ready timer tick fires the listener.
     */
    private boolean _onSeekCompleteCalled = true;
    /**
     * When false, key events still reach super, but onKeyDown and onKeyUp report them as
     * unhandled.
     */
    public boolean handleKey = false;

    public P2PSPlayer(Context context) {
        super(context);
        init();
    }

    public P2PSPlayer(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    /**
     * Per-device playback settings, matched by name prefix against the hardware string from
     * getBoxType in setupPlayPolicy.
     */
    private static class AndroidBoxPolicy {
        public String name;
        public boolean vodUseTS;
        public boolean liveUseTS;
        public boolean padding;
        public boolean bufferEmptyToEnd;
        public boolean traditionalMode;

        public AndroidBoxPolicy(String name, boolean vodUseTS, boolean liveUseTS, boolean padding, boolean bufferEmptyToEnd, boolean traditionalMode) {
            this.name = name;
            this.vodUseTS = vodUseTS;
            this.liveUseTS = liveUseTS;
            this.padding = padding;
            this.bufferEmptyToEnd = bufferEmptyToEnd;
            this.traditionalMode = traditionalMode;
        }
    }

    /**
     * setupPlayPolicy scans this table in order and stops at the first name that prefixes the
     * hardware string, so entry order decides the result whenever one name prefixes another.
     */
    private static AndroidBoxPolicy[] gAndroidBoxPolicy = new AndroidBoxPolicy[]{
            new AndroidBoxPolicy("godbox", true, false, true, false, false),
            new AndroidBoxPolicy("Amlogic", true, true, false, true, false),
            new AndroidBoxPolicy("bigfish", true, true, true, true, false),
            new AndroidBoxPolicy("sun8i", true, true, false, true, true)
    };

    /**
     * Holds the arguments of addFile without its pos argument, so afterDataPrividerCreated can
     * resend items to a new provider by appending them in list order.
     */
    class PlayItem {
        public String url;
        public int start;
        public int duration;
        public int type;
        public String opts;
        public String streamer;

        public PlayItem(final String _url, final String _streamer, final String _opts, final int _start, final int _duration, final int _type) {
            url = _url;
            start = _start;
            duration = _duration;
            type = _type;
            streamer = _streamer;
            opts = _opts;
        }
    }

    /**
     * Converts milliseconds to zero-padded hours:minutes:seconds. For example, 3725000 ms gives
     * 3725 s, hour 1, minute 62 % 60 = 2, second 5, so "01:02:05". Hours never wrap, so 100 hours
     * prints "100".
     */
    private static String ToHHMMSS(int time) {
        int sec = time / 1000;
        int hour = sec / 3600;
        int min = sec / 60 % 60;
        sec = sec % 60;
        StringBuilder shms = new StringBuilder();
        shms.append(ToTextN(hour, 2)).append(":").append(ToTextN(min, 2)).append(":").append(ToTextN(sec, 2));
        return shms.toString();

    }

    /**
     * Left-pads with '0' until the string reaches the width; longer strings pass unchanged, and a
     * sign counts toward the width, so -5 at width 2 stays "-5".
     */
    private static String ToTextN(int n, int width) {
        String s = Integer.toString(n);
        while (s.length() < width) {
            s = "0" + s;
        }
        return s;

    }

    /**
     * What _handler does for each code: msgRestart closes the player and calls resume,
     * msgHideStatus ends the status display, msgTimer runs onTimer and re-posts itself every 100
     * ms, and msgInvalidateDebugKey resets the debug-key sequence.
     */
    static final int msgRestart = 1000;
    static final int msgHideStatus = 1001;
    static final int msgTimer = 1002;
    static final int msgInvalidateDebugKey = 1003;

    /**
     * Sizes and centres the SurfaceView to letterbox the chosen ratio inside lw×lh. Example:
     * 1920×1080 at ratio 4/3: 1920 > 1080×1.333 = 1440, so the view is 1440×1080 with side margins
     * (1920−1440)/2 = 240. At ratio 2.35 the height is 1920/2.35 = 817 and the top margin is
     * (1080−817)/2 = 131.
     */
    private void _updateAspect(int lw, int lh) {
        if (_sf == null) {
            return;
        }
        // -1 is the callers' signal to use the current view size; onSizeChanged passes the new
        // size explicitly instead.
        if (lw == -1) {
            lw = getWidth();
            lh = getHeight();
        }
        double aspectRatio = _aspectRatio;
        // A zero-sized container cannot be divided, so this falls through to plain fill.
        if (lw == 0 || lh == 0) {
            aspectRatio = 0;
        }
        // A negative setting uses the decoded video size; until a size callback has arrived (width
        // or height 0), fill is used instead.
        if (aspectRatio < 0) {
            if (_videoWidth == 0 || _videoHeight == 0) {
                aspectRatio = 0;
            } else {
                aspectRatio = (double) _videoWidth / (double) _videoHeight;
            }
        }
        // -1, -1 are MATCH_PARENT for both dimensions, so the surface fills the view without
        // margins.
        if (aspectRatio == 0) {
            LayoutParams p = new LayoutParams(-1, -1);
            _sf.setLayoutParams(p);
            return;
        }
        int w, h;
        // If the container is wider than the ratio allows, height is the limiting side; otherwise
        // width is, and the other side is derived from the ratio.
        if (lw > lh * aspectRatio) {
            w = (int) (lh * aspectRatio);
            h = lh;
        } else {
            h = (int) (lw / aspectRatio);
            w = lw;
        }
        LayoutParams p = new LayoutParams(w, h);
        int t = (lh - h) / 2;
        if (t < 0) {
            t = 0;
        }
        int l = (lw - w) / 2;
        if (l < 0) {
            l = 0;
        }
        // The same margin on both opposite sides centres the view in this FrameLayout; the clamps
        // above keep rounding from producing negative margins.
        p.setMargins(l, t, l, t);
        _sf.setLayoutParams(p);
    }

    /**
     * Detects end of stream, and is called only from onTimer, whose try/catch absorbs anything
     * thrown here. In raw mode the provider's isEof decides. Otherwise, once the provider reports
     * stopped, the MediaPlayer position is watched: a changed position is recorded (and ends
     * playback at once if bufferEmptyToEnd is set and the provider is buffering), and an unchanged
     * one is counted. Each end path clears _playing, sets _ended and notifies the listener and the
     * controller.
     */
    private void checkEOF() {
        if (_dataProvider == null) {
            return;
        }
        if (!_playing) {
            return;
        }
        if (_pausing) {
            return;
        }
        if (_preparing) {
            return;
        }
        if (!_usingRaw) {
            try {
                if (!_dataProvider.stopped()) {
                    // While the provider still runs, nothing is counted, so a frozen position only
                    // counts after it stops.
                    _lastCheckPos = -2;
                    _samePosCount = 0;
                } else {
                    Log.v("P2PSPlayer", "data provider stop");
                    if (_player.getCurrentPosition() != _lastCheckPos) {
                        _lastCheckPos = _player.getCurrentPosition();
                        _samePosCount = 0;
                        if (bufferEmptyToEnd && _dataProvider.bufferring()) {
                            _playing = false;
                            _ended = true;
                            try {
                                _player.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (_onComplete != null) {
                                _onComplete.onCompletion();
                            }
                            if (_controllerView != null) {
                                ((IController) _controllerView).statusChanged();
                            }
                        }
                        Log.v("P2PSPlayer", "data provider was stopped, pos: " + _lastCheckPos);
                    } else {
                        ++_samePosCount;
                        Log.v("P2PSPlayer", "data provider was stopped, same pos check: " + _samePosCount);
                        // At the 100 ms timer rate, 31 unchanged checks mean about 3 s with no
                        // progress after the provider stopped.
                        if (_samePosCount > 30) {
                            _playing = false;
                            _ended = true;
                            try {
                                _player.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (_onComplete != null) {
                                _onComplete.onCompletion();
                            }
                            if (_controllerView != null) {
                                ((IController) _controllerView).statusChanged();
                            }
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (_dataProvider.isEof()) {
                    _playing = false;
                    _ended = true;
                    if (_onComplete != null) {
                        _onComplete.onCompletion();
                    }
                    if (_controllerView != null) {
                        ((IController) _controllerView).statusChanged();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Polls the provider's error flag. On an error it tears down the player and the binding before
     * calling the error listener with a bare Exception and null extra. _errorFired, together with
     * the now-null _dataProvider, keeps it from repeating until a new bind.
     */
    private void checkError() {
        if (_dataProvider == null) {
            return;
        }
        if (_errorFired) {
            return;
        }
        try {
            if (_dataProvider.error()) {
                _errorFired = true;
                closeService();
                callError(new Exception(), null);
                if (_controllerView != null) {
                    ((IController) _controllerView).statusChanged();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the current MediaPlayer unless it is still preparing. In that case only the
     * reference is dropped, and the onPrepared or onError listener later sees mp != _player and
     * releases that object itself. In raw mode the provider's surface is detached instead. Both
     * modes always clear _ended, _preparing and keep-screen-on.
     */
    private void closePlayer() {
        if (_usingRaw && dataProviderCreated()) {
            try {
                _dataProvider.setSurface(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (_player != null && !_preparing) {
            // stop() is called only on a player that reached the prepared state; one that never
            // prepared is just released.
            if (_everReady) {
                try {
                    _player.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                _player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            --_activePlayerCount;
        }
        _ended = false;
        // Nulling the field is what turns any still-preparing instance into an "old" player for
        // the listener checks in createPlayer.
        _player = null;
        _preparing = false;
        setKeepScreenOn(false);
    }

    /**
     * Tears down in order: player, the provider's size listener, endPlay, then unbind. Both fields
     * are nulled before unbindService, so code re-entered during the unbind already sees no
     * provider.
     */
    private void closeService() {
        closePlayer();
        if (_dataProvider != null) {
            try {
                _dataProvider.setOnVideoSizeChangedListener(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                _dataProvider.endPlay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Local copy so the field is already null if unbinding triggers any callback that closes
        // the service again.
        ServiceConnection svcConn = _svcConn;
        _svcConn = null;
        _dataProvider = null;
        if (svcConn != null) {
            try {
                getContext().unbindService(svcConn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called repeatedly and without checks by its callers: on surface creation, after bind, after
     * seeks and on every timer tick in non-raw mode. Non-raw mode builds a MediaPlayer only when
     * the surface exists, a provider is bound, no player exists, playback is wanted, nothing is
     * preparing and the provider reports ready. Raw mode hands the Surface to the provider.
     */
    private void createPlayer() {
        if (!_surfaceOK) {
            return;
        }
        if (!dataProviderCreated()) {
            return;
        }
        if (!_usingRaw) {
            if (_player != null) {
                return;
            }
            // Reached on each retry while the provider is bound but not ready or not playing, so
            // the status text stays visible during a wait; each call re-arms the 3 s hide.
            showStatusText();
            if (!_playing) {
                return;
            }
            if (_preparing) {
                return;
            }
            boolean ready;
            try {
                ready = _dataProvider.ready();
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
            if (!ready) {
                return;
            }
            try {
                // The remembered position is sent to the provider before the new player connects,
                // so playback resumes there rather than at the provider's current point.
                if (!_needSeekToOldPos) {
                    Log.v("P2PSPlayer", "No need to seek to old pos: " + _oldPos);
                } else {
                    Log.v("P2PSPlayer", "Seek to old pos: " + _oldPos);
                    _dataProvider.seek(_oldPos);
                    _needSeekToOldPos = false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
            // Marking preparing and counting the player before any listener is attached keeps
            // closePlayer from releasing it mid-prepare.
            _preparing = true;
            ++_activePlayerCount;
            _player = new MediaPlayer();
            _player.setLooping(true);
            _player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            _player.setDisplay(_holder);
            Log.v("P2PSPlayer", "create player: " + _player.hashCode() + ", playercount=" + _activePlayerCount);
            _player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // A player closed while preparing still receives callbacks; only the current
                    // _player is started, and older instances are stopped, released and uncounted
                    // here.
                    if (mp == _player) {
                        Log.v("P2PSPlayer", "onPrepared start current player: " + mp.hashCode());
                        _player.start();
                        _preparing = false;
                        _seeking = false;
                        _everReady = true;
                        if (!_onPreparedCalled) {
                            _onPreparedCalled = true;
                            if (_onPrepared != null) {
                                _onPrepared.onPrepared();
                            }
                        }
                        // onPrepared always starts playback first, so a pause requested while
                        // preparing is applied right after the start.
                        if (_pausing) {
                            pause();
                        }
                        try {
                            _timeShift = _dataProvider.inTimeShiftMode() == 1;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        updateStatusText();
                        if (_controllerView != null) {
                            ((IController) _controllerView).statusChanged();
                        }
                    } else {
                        Log.v("P2PSPlayer", "onPrepared close old player: " + mp.hashCode());
                        try {
                            mp.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            mp.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        --_activePlayerCount;
                    }
                }
            });
            _player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Errors on the current player restart it: live content not in time-shift
                    // restarts without a seek, while other content remembers _currentPos. The
                    // restart is posted as msgRestart, so closePlayer and resume run after this
                    // callback returns.
                    if (mp == _player) {
                        if (_dataProvider != null) {
                            try {
                                if (_dataProvider.isLive() && _dataProvider.inTimeShiftMode() != 1) {
                                    _needSeekToOldPos = false;
                                } else {
                                    _needSeekToOldPos = true;
                                    _oldPos = _currentPos;
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        _preparing = false;
                        _everReady = false;
                        // Logged before closePlayer because closePlayer nulls _player.
                        Log.v("P2PSPlayer", "onError " + what + "," + extra + " close current player: " + _player.hashCode() + ", playercount=" + _activePlayerCount);
                        closePlayer();
                        _handler.sendEmptyMessage(msgRestart);
                        if (_controllerView != null) {
                            ((IController) _controllerView).statusChanged();
                        }
                    } else {
                        Log.v("P2PSPlayer", "onError release old player: " + mp.hashCode() + ", playercount=" + _activePlayerCount);
                        try {
                            mp.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        --_activePlayerCount;
                    }
                    return false;
                }
            });
            _player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // When the provider reports stopped, the player stays closed and checkEOF
                    // decides the end; otherwise a restart is posted, seeking back for on-demand
                    // or time-shift content to the _oldPos the timer keeps current.
                    if (mp == _player) {
                        _preparing = false;
                        closePlayer();
                        if (_dataProvider != null) {
                            try {
                                if (_dataProvider.stopped()) {
                                    return;
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (!_dataProvider.isLive() || _dataProvider.inTimeShiftMode() == 1) {
                                    _needSeekToOldPos = true;
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        _handler.sendEmptyMessage(msgRestart);
                    } else {
                        mp.release();
                    }
                }
            });
            _player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    _videoWidth = width;
                    _videoHeight = height;
                    _updateAspect(-1, -1);
                    if (_onVideoSizeChanged != null) {
                        _onVideoSizeChanged.onVideoSizeChanged(width, height);
                    }
                }
            });
            _player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (_onBufferingUpdate != null) {
                        _onBufferingUpdate.onBufferingUpdate(percent);
                    }
                }
            });
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                _sf.requestLayout();
            }
            try {
                String url = "http://127.0.0.1:";
                url += Integer.toString(_dataProvider.port());
                if (!useTS) {
                    url += "/live.m3u8";
                } else if (!usePadding) {
                    url += "/live.ts";
                } else {
                    url += "/livep.ts";
                }
                // The provider is told to play before the MediaPlayer is given its URL and starts
                // preparing.
                _dataProvider.play();
                Log.v("P2PSPlayer", "Using url: " + url);
                _player.setDataSource(url);
                _player.prepareAsync();
            } catch (Exception e) {
                // _preparing is cleared first so that closePlayer actually stops and releases the
                // half-built player instead of leaving it.
                _preparing = false;
                closePlayer();
                e.printStackTrace();
                return;
            }
            setKeepScreenOn(true);
        } else {
            // After a service disconnect, removing and re-adding the SurfaceView at index 0 keeps
            // it below the overlays. It clears _surfaceOK, and the next surfaceCreated calls
            // createPlayer again, which then takes the branch below. Its layout params are saved
            // and restored across the re-add.
            if (_recoverFromCrash) {
                _surfaceOK = false;
                _recoverFromCrash = false;
                LayoutParams p = (LayoutParams) _sf.getLayoutParams();
                this.removeView(_sf);
                this.addView(_sf, 0);
                _sf.setLayoutParams(p);
            } else {
                try {
                    final Surface surface = _sf.getHolder().getSurface();
                    // An invalid surface is only logged; it is still passed to the provider.
                    if (!surface.isValid()) {
                        Log.v("P2PSService", "Surface for player is not valid");
                    }
                    _dataProvider.setSurface(surface);
                    setKeepScreenOn(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    if (!_needSeekToOldPos) {
                        Log.v("P2PSPlayer", "No need to seek to old pos: " + _oldPos);
                    } else {
                        Log.v("P2PSPlayer", "Seek to old pos: " + _oldPos);
                        _dataProvider.seek(_oldPos);
                        _needSeekToOldPos = false;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the stream position as mapped by the provider's getOutSidePlayerStreamTime, or -1
     * for unknown. Unknown covers no provider, no player, preparing, raw time -1, or any failure.
     * A negative raw reading other than -1 is clamped to 0 before mapping.
     */
    private int currentPositionInner() {
        if (!dataProviderCreated()) {
            return -1;
        }
        if (!_usingRaw) {
            if (_player == null || _preparing) {
                return -1;
            } else {
                try {
                    int pos = _player.getCurrentPosition();
                    if (pos < 0) {
                        pos = 0;
                    }
                    return _dataProvider.getOutSidePlayerStreamTime(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        } else {
            try {
                int pos = _dataProvider.getRawTime();
                if (pos != -1) {
                    if (pos < 0) {
                        pos = 0;
                    }
                    return _dataProvider.getOutSidePlayerStreamTime(pos);
                } else {
                    return -1;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Returns the text after "Hardware\t: " in /proc/cpuinfo, up to the end of that line, or ""
     * when the key or the line end is missing. For a line "Hardware\t: Amlogic X" it returns
     * "Amlogic X", which the "Amlogic" policy entry matches by prefix.
     */
    public static String getBoxType() {
        String cpuInfo = readFileAsString("/proc/cpuinfo");
        String key = "Hardware\t: ";
        int start = cpuInfo.indexOf(key);
        if (start != -1) {
            int end = cpuInfo.indexOf("\n", start);
            if (end != -1) {
                return (String) cpuInfo.subSequence(start + key.length(), end);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Builds the child views, surface callbacks and handler, then starts the service; binding
     * happens separately in recreateDataProvider, normally reached through resume().
     */
    private void init() {
        // Measures to the full size the parent offers, ignoring video content, so the layout
        // params set by _updateAspect alone decide the surface size.
        SurfaceView sf = new SurfaceView(getContext()) {
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = getDefaultSize(0, widthMeasureSpec);
                int height = getDefaultSize(0, heightMeasureSpec);
                setMeasuredDimension(width, height);
            }

        };
        LayoutParams p = new LayoutParams(-1, -1);
        addView(sf);
        sf.setLayoutParams(p);

        _debugText = new TextView(getContext());
        _debugText.setVisibility(INVISIBLE);
        addView(_debugText);
        LayoutParams p2 = new LayoutParams(-1, -2);
        _debugText.setLayoutParams(p2);

        _debugText.setTextColor(Color.GREEN);
        _debugText.setGravity(Gravity.LEFT);
        _debugText.setTextSize(20);
        // Vertical drags on the visible debug text move it by changing its top margin.
        _gesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (_debugText.getVisibility() == VISIBLE) {
                    LayoutParams p = (LayoutParams) _debugText.getLayoutParams();
                    p.topMargin += distanceY;
                    _debugText.setLayoutParams(p);
                }
                return true;
            }
        });

        _debugText.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (_gesture != null) {
                    _gesture.onTouchEvent(event);
                }
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs after the gesture detector sees it.
                return false;
            }
        });

        _statusText = new TextView(getContext());
        _statusText.setLayoutParams(p2);
        _statusText.setGravity(Gravity.LEFT);
        _statusText.setTextColor(Color.GREEN);
        _statusText.setTextSize(32);
        _statusText.setFocusable(false);
        addView(_statusText);

        _sf = sf;
        _sf.setFocusable(false);
        SurfaceHolder holder = sf.getHolder();
        _holder = holder;
        holder.addCallback(new SurfaceHolder.Callback() {
            @SuppressWarnings("deprecation")
            public void surfaceCreated(SurfaceHolder holder) {
                _surfaceOK = true;
                createPlayer();
            }

            // A position that is already pending is kept, so a surface loss during a recovery does
            // not overwrite the earlier resume target.
            public void surfaceDestroyed(SurfaceHolder holder) {
                _surfaceOK = false;
                if (!_needSeekToOldPos) {
                    _needSeekToOldPos = true;
                    _oldPos = _currentPos;
                }
                closePlayer();
            }

            public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            }
        });
        // Old Android versions need this surface type for MediaPlayer output; later versions set
        // it automatically and ignore the call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        _player = null;
        _handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case msgRestart:
                        closePlayer();
                        resume();
                        break;
                    case msgHideStatus:
                        _showingStatus = false;
                        updateStatusText();
                        break;
                    // Re-posting from inside the handler keeps the 100 ms loop going until stop()
                    // removes all messages; afterDataPrividerCreated restarts it.
                    case msgTimer:
                        onTimer();
                        _handler.sendEmptyMessageDelayed(msgTimer, 100);
                        break;
                    case msgInvalidateDebugKey:
                        _debugKeyCount = 0;
                        _debugKeyStateDown = false;
                        break;
                }
            }
        };

        try {
            Intent intent = new Intent(getContext(), P2PSService.class);
            getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts playback at pos. Non-raw mode closes the player, marks the state as playing from
     * pos, and asks the provider to seek; only if the provider accepts the seek does it resume
     * provider playback and build a new player. Exceptions from that rebuild are kept in
     * _lastErrMsg.
     */
    private void innerSeek(final int pos) {
        Log.v("P2PSPlayer", "seek: " + pos);
        _lastErrMsg = "";
        if (!dataProviderCreated()) {
            return;
        }
        if (!_usingRaw) {
            closePlayer();
        }
        _ended = false;
        _playing = true;
        _pausing = false;
        _needSeekToOldPos = false;
        _oldPos = pos;
        // Clearing this flag makes the next timer tick where ready() holds fire the seek-complete
        // listener.
        _onSeekCompleteCalled = false;
        if (_controllerView != null) {
            ((IController) _controllerView).statusChanged();
        }
        if (_pausingView != null) {
            _pausingView.setVisibility(INVISIBLE);
        }
        try {
            if (!_dataProvider.seek(pos)) {
                return;
            }
            if (!_usingRaw) {
                _dataProvider.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (!_usingRaw) {
                closePlayer();
                createPlayer();
            }
            showStatusText();
        } catch (Exception e) {
            _lastErrMsg = e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * True when the UI mode is television, or failing that when a network interface named eth0
     * exists.
     */
    public static boolean isTVBox(final Context context) {
        try {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            File f = new File("/sys/class/net/eth0");
            return f.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs every 100 ms. It refreshes the debug text, updates position and controller when ready,
     * stores the resume point, fires deferred prepared and seek callbacks, retries createPlayer in
     * non-raw mode, and checks end of stream, errors and the status text.
     */
    private void onTimer() {
        if (_enableDebugMsg) {
            String info = _lastErrorMsg + "\n";
            if (_usingRaw) {
                info += "RawBufferLength: ";
                if (_dataProvider == null) {
                    info += "0";
                } else {
                    try {
                        info += _dataProvider.getRawBufferLength() / 1000L;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                info += "\n";
            }
            info += getStatus();
            _debugText.setText(info);
        }
        if (ready()) {
            int pos = currentPositionInner();
            if (pos != -1) {
                _currentPos = pos;
            }
            // The controller's position is frozen while paused so it does not move during a pause.
            if (_controllerView != null && !_pausing) {
                ((IController) _controllerView).updatePosition(_currentPos, duration());
            }
            // The resume point follows playback on every ready tick, so any later restart seeks to
            // within about 100 ms of where playback was; live streams outside time-shift never
            // seek.
            if (_dataProvider != null) {
                try {
                    if (_dataProvider.isLive() && _dataProvider.inTimeShiftMode() != 1) {
                        _needSeekToOldPos = false;
                    } else {
                        _needSeekToOldPos = true;
                        _oldPos = _currentPos;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (!_onPreparedCalled) {
                _onPreparedCalled = true;
                if (_onPrepared != null) {
                    _onPrepared.onPrepared();
                }
            }
            if (!_onSeekCompleteCalled) {
                _onSeekCompleteCalled = true;
                if (_onSeekComplete != null) {
                    _onSeekComplete.onSeekComplete();
                }
            }
        }
        if (!_usingRaw) {
            createPlayer();
        }
        try {
            checkEOF();
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkError();
        updateStatusText();
    }

    /**
     * Reads at most 65536 bytes in a single read call and decodes them as UTF-8; anything beyond
     * that first chunk is ignored. A missing file, a read error or an empty read give "".
     */
    private static String readFileAsString(String fileName) {
        FileInputStream fs = null;
        File file = new File(fileName);
        try {
            fs = new FileInputStream(file);
            byte[] b = new byte[65536];
            int r = fs.read(b);
            if (r <= 0) {
                return "";
            }
            String text = new String(b, 0, r, "UTF-8");
            return text;
        } catch (IOException e) {
            return "";
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops any existing binding, then starts and binds the service. onServiceConnected stores the
     * provider and continues setup; onServiceDisconnected saves the position, flags crash recovery
     * and binds again. Returns true even when bindService reports failure, which is only logged.
     */
    private boolean recreateDataProvider() {
        closeService();
        Intent intent = new Intent(getContext(), P2PSService.class);
        getContext().startService(intent);
        _svcConn = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                _dataProvider = IP2PSRemote.Stub.asInterface(service);
                afterDataPrividerCreated();
            }

            public void onServiceDisconnected(final ComponentName name) {
                _oldPos = _currentPos;
                _recoverFromCrash = true;
                closeService();
                recreateDataProvider();
            }

        };
        try {
            Intent i = new Intent(getContext(), P2PSService.class);
            if (!getContext().bindService(i, _svcConn, Context.BIND_AUTO_CREATE)) {
                Log.e("P2PSService", "Bind to play failed");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends "position / duration" for non-live content and the formatted time code when it is
     * non-zero. The time code is read as milliseconds for Date.setTime and formatted through _sdf
     * as HH:mm:ss.
     */
    private void setTimeText(final String s) {
        String text = s + "    \n";
        if (!isLive()) {
            text += ToHHMMSS(currentPosition()) + " / " + ToHHMMSS(duration()) + "    \n";
        }
        double t = getTimeCode();
        if (t != 0) {
            Date d = new Date();
            d.setTime((long) t);
            text += "时间: " + _sdf.format(d) + "    \n";
        }
        _statusText.setText(text);
    }

    /**
     * Shows the status for 3 s; removing the pending hide first means repeated calls extend the
     * display rather than cutting it short.
     */
    private void showStatusText() {
        _showingStatus = true;
        updateStatusText();
        _handler.removeMessages(msgHideStatus);
        _handler.sendEmptyMessageDelayed(msgHideStatus, 3000);
    }

    /**
     * Chooses a status label and a buffering flag. Seeking counts as buffering. When not playing,
     * an idle player shows nothing, a wanted but not yet running player shows the loading label
     * with buffering, and ended or paused players show their labels. When playing, the label
     * depends on live versus on-demand and time-shift. In raw mode the provider's rawBufferring
     * overrides the flag, and the loading view shows only while it is true.
     */
    private void updateStatusText() {
        String s = "";
        boolean buffering = false;
        if (!_seeking) {
            if (!playing()) {
                if (!_pausing) {
                    if (!_ended) {
                        if (!_playing) {
                            s = "";
                            buffering = false;
                        } else {
                            s = "加载";
                            buffering = true;
                        }
                    } else {
                        s = "结束";
                        buffering = false;
                    }
                } else {
                    s = "暂停";
                    buffering = false;
                }
            } else if (!isLive()) {
                if (!_ended) {
                    s = "点播";
                    buffering = false;
                } else {
                    s = "结束";
                    buffering = false;
                }
            } else {
                if (!_timeShift) {
                    s = "直播";
                    buffering = false;
                } else {
                    s = "回看";
                    buffering = false;
                }
            }
        } else {
            s = "定位";
            buffering = true;
        }
        if (_usingRaw && _dataProvider != null) {
            try {
                buffering = _dataProvider.rawBufferring();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (_loadingView != null) {
            if (!buffering) {
                _loadingView.setVisibility(View.INVISIBLE);
            } else {
                _loadingView.setVisibility(View.VISIBLE);
            }
        }
        if (_showingStatus) {
            setTimeText(s);

        } else {
            _statusText.setText("");
        }
    }

    /**
     * pos -1 appends; otherwise 0..size inserts. With 3 items, pos 3 appends, while pos 4 or -2
     * return false. The same pos is forwarded to a bound provider; unbound items reach it later
     * through the replay in afterDataPrividerCreated.
     */
    public boolean addFile(final String url, final String streamer, final String opts,
                           final int start, final int duration, final int pos, final int type) {
        if ((pos != -1 && pos < 0) || pos > _items.size()) {
            return false;

        }
        PlayItem item = new PlayItem(url, streamer, opts, start, duration, type);
        if (pos != -1) {
            _items.add(pos, item);
        } else {
            _items.add(item);
        }

        if (_dataProvider != null) {
            try {
                _dataProvider.addFile(url, streamer, opts, start, duration, pos, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (_controllerView != null) {
            ((IController) _controllerView).playSourceChanged();
        }
        return true;
    }

    /**
     * Empties both the local list and the bound provider's list, so nothing is replayed on the
     * next bind.
     */
    public void clear() {
        _items.clear();
        if (_dataProvider != null) {
            try {
                _dataProvider.clear();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (_controllerView != null) {
            ((IController) _controllerView).playSourceChanged();
        }
    }

    /**
     * Maps the "unknown" -1 from currentPositionInner to 0 for callers.
     */
    public int currentPosition() {
        int pos = currentPositionInner();
        if (pos != -1) {
            return pos;
        }
        return 0;
    }

    public boolean dataProviderCreated() {
        return _dataProvider != null;
    }

    /**
     * 0 when unbound or when the remote call fails.
     */
    public int duration() {
        if (!dataProviderCreated()) {
            return 0;
        }
        try {
            return _dataProvider.duration();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 是否启用调试按键（音量键）。
     *
     * @param enable
     */
    public void enableDebugKey(final boolean enable) {
        _enableDebugKey = enable;
    }

    /**
     * Turning debug text on resets its layout params, discarding any offset added by drags or
     * volume keys.
     */
    public void enableDebugText(final boolean enable) {
        if (enable != _enableDebugMsg) {
            if (enable) {
                LayoutParams p = new LayoutParams(-1, -2);
                _debugText.setLayoutParams(p);
            }
        }
        _enableDebugMsg = enable;
        if (!enable) {
            _debugText.setVisibility(INVISIBLE);
        } else {
            _debugText.setVisibility(VISIBLE);
        }
    }

    /**
     * updateStatusText is called so the text matches the current state when it becomes visible.
     */
    public void enableStatusText(final boolean enable) {
        if (!enable) {
            _statusText.setVisibility(INVISIBLE);
        } else {
            _statusText.setVisibility(VISIBLE);
        }
        updateStatusText();
    }

    public boolean ended() {
        return _ended;
    }

    public int fileCount() {
        return _items.size();
    }

    /**
     * The index is checked against the local list first; without a provider the answer is false.
     */
    public boolean fileReady(int idx) {
        if (idx < 0 || idx >= _items.size()) {
            return false;
        }
        if (_dataProvider != null) {
            try {
                return _dataProvider.fileReady(idx);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null when unbound or when any throwable comes out of the remote lookup.
     */
    public P2PSMgr.P2PSFileInfo getCurrentFileInfo() {
        if (_dataProvider != null) {
            try {
                return P2PSMgr.getFileInfo(_dataProvider, _dataProvider.getCurrentPlayVsid());
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        Log.e("P2PSService", "Service is not init");
        return null;
    }

    public double getDisplayAspectRatio() {
        return _aspectRatio;
    }

    public IP2PSRemote getService() {
        return _dataProvider;
    }

    public String getStatus() {
        try {
            if (_dataProvider != null) {
                return _dataProvider.getStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public SurfaceView getSurfaceView() {
        return _sf;
    }

    /**
     * Same source selection as currentPositionInner, but returns the provider's time code for that
     * position, with 0 for unknown. The MediaPlayer position is passed unclamped here.
     */
    public double getTimeCode() {
        if (!dataProviderCreated()) {
            return 0;
        }
        if (!_usingRaw) {
            if (_player == null) {
                return 0;
            } else {
                if (_preparing) {
                    return 0;
                }
                int pos = _player.getCurrentPosition();
                try {
                    return _dataProvider.getOutSidePlayerTimeCode(pos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        } else {
            try {
                int pos = _dataProvider.getRawTime();
                if (pos != -1) {
                    return _dataProvider.getOutSidePlayerTimeCode(pos);
                } else {
                    return 0;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    public int getVideoHeight() {
        return _videoHeight;
    }

    public int getVideoWidth() {
        return _videoWidth;
    }

    /**
     * True for any non-zero code, while inTimeShiftMode below needs exactly 1; 0 and remote
     * failures both give false.
     */
    public boolean hasTimeShiftMode() {
        if (!dataProviderCreated()) {
            return false;
        }
        try {
            return _dataProvider.inTimeShiftMode() != 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean inTimeShiftMode() {
        if (!dataProviderCreated()) {
            return false;
        }
        try {
            return _dataProvider.inTimeShiftMode() == 1;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any active network other than Ethernet or Wi-Fi counts as expensive; no active network gives
     * false.
     */
    public boolean isExpensiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo nif = connectivity.getActiveNetworkInfo();
            if (nif == null) {
                return false;
            }
            int type = nif.getType();
            return !(type == ConnectivityManager.TYPE_ETHERNET || type == ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isLive() {
        if (!dataProviderCreated()) {
            return false;
        }
        try {
            return _dataProvider.isLive();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean noSignal() {
        try {
            if (_dataProvider != null) {
                return _dataProvider.noSignal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Volume keys form a debug toggle. Up sets the pending state and counts; a following down
     * counts and clears it; two ups in a row or a down without an up reset the count. Starting
     * from up, the 11th alternating press makes the count 11 > 10 and toggles the debug text.
     * Presses must be less than 2 s apart, and each one also moves visible debug text by 50 px.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (_enableDebugKey) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if (_enableDebugMsg) {
                            LayoutParams p = (LayoutParams) _debugText.getLayoutParams();
                            p.topMargin -= 50;
                            _debugText.setLayoutParams(p);
                        }
                        if (!_debugKeyStateDown) {
                            _debugKeyStateDown = true;
                            ++_debugKeyCount;
                        } else {
                            _debugKeyCount = 0;
                            _debugKeyStateDown = false;
                        }

                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (_enableDebugMsg) {
                            LayoutParams p = (LayoutParams) _debugText.getLayoutParams();
                            p.topMargin += 50;
                            _debugText.setLayoutParams(p);
                        }
                        if (!_debugKeyStateDown) {
                            _debugKeyStateDown = false;
                            _debugKeyCount = 0;
                        } else {
                            ++_debugKeyCount;
                            _debugKeyStateDown = false;
                        }
                        break;
                    default:
                        break;
                }

                if (_debugKeyCount > 10) {
                    _debugKeyStateDown = false;
                    _debugKeyCount = 0;
                    if (!_enableDebugMsg) {
                        enableDebugText(true);
                    } else {
                        enableDebugText(false);
                    }
                }
                _handler.removeMessages(msgInvalidateDebugKey);
                _handler.sendEmptyMessageDelayed(msgInvalidateDebugKey, 2000);
            }
        }
        // Centre/Enter toggles pause and shows the controller when pausing; the key is then routed
        // to the controller view when there is one.
        if (handleKey) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (pausing()) {
                        resume();
                    } else {
                        pause();
                        showController(true);
                    }
                }
            }
            if (_controllerView == null) {
                return super.onKeyDown(keyCode, event);
            } else {
                return _controllerView.onKeyDown(keyCode, event);
            }
        } else {
            // super still sees the key, but false tells the caller this view did not handle it.
            super.onKeyDown(keyCode, event);
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handleKey) {
            if (_controllerView == null) {
                return super.onKeyUp(keyCode, event);
            } else {
                return _controllerView.onKeyUp(keyCode, event);
            }
        } else {
            super.onKeyUp(keyCode, event);
            return false;
        }
    }

    /**
     * Recomputes the letterbox with the new size before the framework's own handling.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        _updateAspect(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * State and UI change first, then the MediaPlayer and provider are paused. While preparing,
     * nothing is paused here; onPrepared sees _pausing and calls pause() again once the player
     * exists.
     */
    public void pause() {
        _lastErrMsg = "";
        _playing = false;
        _pausing = true;
        showStatusText();
        if (_controllerView != null) {
            ((IController) _controllerView).statusChanged();
        }
        if (_pausingView != null) {
            _pausingView.setVisibility(VISIBLE);
            _pausingView.requestLayout();
        }
        if (!_usingRaw) {
            if (_player != null) {
                if (!_preparing) {
                    try {
                        _player.pause();
                        try {
                            _dataProvider.pause();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            _lastErrMsg = e.getMessage();
                        }

                    } catch (IllegalStateException e) {
                        _lastErrMsg = e.getMessage();
                    }
                }
            }
        } else {
            if (_dataProvider != null) {
                try {
                    _dataProvider.pause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean pausing() {
        return _pausing;
    }

    /**
     * True only when bound, with a player in non-raw mode and _playing set; raw mode additionally
     * requires the provider not to be buffering, and falls back to _playing if that query fails.
     */
    public boolean playing() {
        if (_dataProvider == null) {
            return false;
        }
        if (_player == null && !_usingRaw) {
            return false;
        }
        if (_playing) {
            if (_usingRaw) {
                try {
                    return !_dataProvider.rawBufferring();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return _playing;
        }
        return false;
    }

    /**
     * True when a player exists (or raw mode), the provider reports ready and no MediaPlayer is
     * preparing; onTimer gates all position updates and deferred callbacks on it.
     */
    public boolean ready() {
        if (_player == null && !_usingRaw) {
            return false;
        }
        if (_dataProvider != null) {
            boolean r = false;
            try {
                r = _dataProvider.ready();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
            if (!r) {
                return false;
            }
            return !_preparing;
        }
        return false;
    }

    public void release() {
        stop();
    }

    /**
     * Bounds come from the local list; the same index is forwarded to the provider when bound.
     */
    public boolean removeFile(final int pos) {
        if (pos < 0 || pos >= _items.size()) {
            return false;
        }
        _items.remove(pos);
        if (_dataProvider != null) {
            try {
                _dataProvider.removeFile(pos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (_controllerView != null) {
            ((IController) _controllerView).playSourceChanged();
        }
        return true;
    }

    /**
     * With no provider this binds the service, and afterDataPrividerCreated later calls play
     * because _playing is already set. With a prepared MediaPlayer it restarts only if the
     * provider is ready. Without a player, the timer's createPlayer builds one once ready.
     */
    public void resume() {
        _lastErrMsg = "";
        _playing = true;
        _pausing = false;
        showStatusText();
        if (_controllerView != null) {
            ((IController) _controllerView).statusChanged();
        }
        if (_pausingView != null) {
            _pausingView.setVisibility(INVISIBLE);
        }
        if (_dataProvider != null) {
            if (!_usingRaw) {
                if (!_preparing) {
                    if (_player != null) {
                        try {
                            if (!_dataProvider.ready()) {
                                return;
                            }
                            _player.start();
                            _dataProvider.play();
                        } catch (Exception e) {
                            _lastErrMsg = e.getMessage();
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (_dataProvider != null) {
                    try {
                        _dataProvider.play();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            recreateDataProvider();
        }
    }

    /**
     * Clears _pausing before innerSeek, which also clears it and marks playback as wanted.
     */
    public void seek(final int pos) {
        _pausing = false;
        innerSeek(pos);
    }

    /**
     * Only IController implementations are ever stored here by setControllerView, so the casts to
     * IController elsewhere hold.
     */
    protected View _controllerView;

    public interface IController {
        void showController();

        void hideController();

        void attachPlayer(final P2PSPlayer player);

        void detachPlayer();

        void playSourceChanged();

        void updatePosition(int pos, int max);

        void statusChanged();
    }

    /**
     * Passing the current view again does nothing. Any old controller is detached and removed, and
     * a view that is not an IController, including null, leaves no controller. A width or height
     * of 0 means WRAP_CONTENT (-2), and y is the top or bottom margin depending on bottom.
     */
    public void setControllerView(final View v, final int w, final int h, final int y, final boolean bottom) {
        if (v == _controllerView) {
            return;
        }
        if (_controllerView != null) {
            ((IController) _controllerView).detachPlayer();
            removeView(_controllerView);
            _controllerView = null;
        }
        if (v instanceof IController) {
            _controllerView = v;
            int width = w == 0 ? -2 : w;
            int height = h == 0 ? -2 : h;
            LayoutParams p = new LayoutParams(width, height);
            if (!bottom) {
                p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                p.topMargin = y;
            } else {
                p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                p.bottomMargin = y;
            }
            addView(v);
            v.setLayoutParams(p);
            v.setVisibility(VISIBLE);
            v.requestLayout();
            ((IController) v).attachPlayer(this);
        }
    }

    /**
     * Relayout happens only when the value changes; 0 fills and negative follows the video size.
     */
    public void setDisplayAspectRatio(final double ar) {
        if (_aspectRatio != ar) {
            _aspectRatio = ar;
            _updateAspect(-1, -1);
        }
    }

    /**
     * The view is centred; null just removes the previous one. As with the other view setters,
     * passing the current view again is ignored.
     */
    public void setLoadingView(final View v, final int w, final int h) {
        if (v == _loadingView) {
            return;
        }
        if (_loadingView != null) {
            removeView(_loadingView);
        }
        _loadingView = v;
        if (v != null) {
            int width = w == 0 ? -2 : w;
            int height = h == 0 ? -2 : h;
            LayoutParams p = new LayoutParams(width, height);
            p.gravity = Gravity.CENTER;
            addView(v);
            v.setLayoutParams(p);
            v.requestLayout();
        }
    }

    public void setOnPlayError(Interfaces.OnErrorListener listener) {
        _onPlayError = listener;
    }

    private void callError(final Exception e, final String extra) {
        if (_onPlayError != null) {
            _onPlayError.onError(e, extra);
        }
    }

    public void setOnBufferingUpdateListener(Interfaces.OnBufferingUpdateListener listener) {
        _onBufferingUpdate = listener;
    }

    public void setOnCompletionListener(Interfaces.OnCompletionListener listener) {
        _onComplete = listener;
    }

    public void setOnSeekCompleteListener(Interfaces.OnSeekCompleteListener listener) {
        _onSeekComplete = listener;
    }

    public void setOnPreparedListener(Interfaces.OnPreparedListener listener) {
        _onPrepared = listener;
    }

    public void setOnVideoSizeChangedListener(final Interfaces.OnVideoSizeChangedListener listener) {
        _onVideoSizeChanged = listener;
    }

    /**
     * Visibility of the new view follows the current pause state, so a view set mid-pause shows at
     * once.
     */
    public void setPausingView(final View v, final int w, final int h) {
        if (v == _pausingView) {
            return;
        }
        if (_pausingView != null) {
            removeView(_pausingView);
        }
        _pausingView = v;
        if (v != null) {
            int width = w == 0 ? -2 : w;
            int height = h == 0 ? -2 : h;
            LayoutParams p = new LayoutParams(width, height);
            p.gravity = Gravity.CENTER;
            addView(v);
            v.setLayoutParams(p);
            v.requestLayout();
            if (!_pausing) {
                _pausingView.setVisibility(INVISIBLE);
            } else {
                _pausingView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Resets to defaults (no TS, padding on, other flags off), then applies the first table entry
     * whose name prefixes the hardware string. Example: hardware "sun8i..." with isLive true gives
     * useTS true, no padding, bufferEmptyToEnd and traditionalMode set, so /live.ts is used. URL
     * flags apply at the next createPlayer, and traditionalMode at the next bind.
     */
    public void setupPlayPolicy(final boolean isLive) {
        useTS = false;
        usePadding = true;
        bufferEmptyToEnd = false;
        traditionalMode = false;
        String hw = getBoxType();
        for (int i = 0; i < gAndroidBoxPolicy.length; ++i) {
            if (hw.startsWith(gAndroidBoxPolicy[i].name)) {
                usePadding = gAndroidBoxPolicy[i].padding;
                bufferEmptyToEnd = gAndroidBoxPolicy[i].bufferEmptyToEnd;
                traditionalMode = gAndroidBoxPolicy[i].traditionalMode;
                if (!isLive) {
                    if (!gAndroidBoxPolicy[i].vodUseTS) {
                        useTS = false;
                    } else {
                        useTS = true;
                    }
                } else {
                    if (!gAndroidBoxPolicy[i].liveUseTS) {
                        useTS = false;
                    } else {
                        useTS = true;
                    }
                }
                break;
            }
        }
    }

    public void showController(final boolean show) {
        if (_controllerView != null) {
            IController c = (IController) _controllerView;
            if (!show) {
                c.hideController();
            } else {
                c.showController();
            }
        }
    }

    /**
     * Unbinds, resets every playback flag and position, and removes all handler messages, which
     * stops the timer loop until the next bind. _items is kept, so the playlist is replayed when
     * resume binds again.
     */
    public void stop() {
        if (_player == null) {
            Log.v("P2PSPlayer", "Stop no player");
        } else {
            Log.v("P2PSPlayer", "Stop current player: " + _player.hashCode() + ", playercount=" + _activePlayerCount);
        }
        closeService();
        _playing = false;
        _preparing = false;
        _seeking = false;
        _pausing = false;
        _needSeekToOldPos = false;
        _currentPos = 0;
        _oldPos = 0;
        _videoWidth = 0;
        _videoHeight = 0;
        _everReady = false;
        _onPreparedCalled = false;
        _onSeekCompleteCalled = true;
        _handler.removeCallbacksAndMessages(null);
        if (_controllerView != null) {
            ((IController) _controllerView).statusChanged();
        }
        if (_pausingView != null) {
            _pausingView.setVisibility(INVISIBLE);
        }
        if (_loadingView != null) {
            _loadingView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Order matters here. The timer is restarted, the size listener is registered, beginPlay runs,
     * and only then is the raw mode read. In raw mode a buffering listener is also registered, and
     * the Surface is handed over before play; in non-raw mode play comes before the MediaPlayer is
     * built.
     */
    private void afterDataPrividerCreated() {
        _handler.removeMessages(msgTimer);
        _handler.sendEmptyMessage(msgTimer);
        _usingRaw = false;
        try {
            _dataProvider.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener.Stub() {
                @Override
                public void onVideoSizeChanged(final int width, final int height) throws RemoteException {
                    // Remote callbacks arrive on binder threads, so work is posted to _handler to
                    // touch views and shared fields on the main thread.
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            _videoWidth = width;
                            _videoHeight = height;
                            _updateAspect(-1, -1);
                            if (_onVideoSizeChanged != null) {
                                _onVideoSizeChanged.onVideoSizeChanged(width, height);
                            }
                        }
                    });

                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            // Passes "tsserver" in traditionalMode and null otherwise.
            _dataProvider.beginPlay(traditionalMode ? "tsserver" : null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            _usingRaw = _dataProvider.usingRaw();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (_usingRaw) {
            try {
                _dataProvider.setOnBufferingUpdateListener(new OnBufferingUpdateListener.Stub() {
                    @Override
                    public void onBufferingUpdate(final int percent) throws RemoteException {
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (_onBufferingUpdate != null) {
                                    _onBufferingUpdate.onBufferingUpdate(percent);
                                }
                            }
                        });
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Items are appended with -1 in list order, since the local list already holds them in
        // their final positions.
        for (int i = 0; i < _items.size(); ++i) {
            PlayItem item = _items.get(i);
            try {
                _dataProvider.addFile(item.url, item.streamer, item.opts, item.start, item.duration, -1, item.type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (_usingRaw) {
            _errorFired = false;
            createPlayer();
        }
        if (_playing) {
            try {
                _dataProvider.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (!_usingRaw) {
            _errorFired = false;
            createPlayer();
        }
    }
}
