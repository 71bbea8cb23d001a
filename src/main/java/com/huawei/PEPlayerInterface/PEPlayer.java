/*
 * Wraps a native playback engine behind a Java API, with an optional NativePlayer path chosen at
 * init. The static isLoad flag, shared by every instance, records whether the engine libraries
 * loaded: 0 means not tried, 1 means loaded and -2 means failed. initNative then gives each
 * instance a handle that every later native call takes. Most control and query methods first check
 * useNativePlayer and route to NativePlayer when it is 1; otherwise they return -2 or null unless
 * isLoad is 1, then call the native method with the handle. Init must come before other calls, and
 * the protected callback methods pass events, subtitles and monitor records to whichever listeners
 * are registered.
 */
package com.huawei.PEPlayerInterface;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;

public class PEPlayer {
    private static final String TAG = "PEPlayer";
    private static final String libOttCaInterface = "OttCaInterface";
    private static final String libCDNSelector = "CDNSelector";
    private static final String libPEPlayer = "PEPlayer";
    /**
     * Static, so one load attempt serves every instance: 0 until a load is tried, 1 once the
     * libraries loaded, -2 after an UnsatisfiedLinkError.
     */
    private static int isLoad = 0;
    /**
     * Engine instance from initNative. It is 0 before init, and also after pePlayer_SetUrl hands
     * playback to NativePlayer and releases this instance.
     */
    private long nativeHandle = 0;
    private NativePlayer nativePlayer = null;
    /**
     * When 1, supported calls go to nativePlayer. Only the three-argument init with mode 1 sets
     * it, and pePlayer_SetUrl clears it when NativePlayer rejects a URL.
     */
    private int useNativePlayer = 0;

    /**
     * eventListener and subtitleListener are set by pePlayer_Init. The three monitor listeners are
     * set by their setters, which also switch a native parameter on or off.
     */
    private OnPEPlayerEventListener eventListener = null;
    private OnPEPlayerSubtitleListener subtitleListener = null;
    private OnPEPlayerHttpMonitorListener httpMonitorListener = null;
    private OnPEPlayerSegMonitorListener segMonitorListener = null;
    private OnPEPlayerBWSwitchMonitorListener bwSwitchMonitorListener = null;

    private static native String getVersion();

    /**
     * Returns the engine handle; every pePlayer_Init variant treats -2 as failure.
     */
    private native long initNative();

    private native void doNative(long handle, int type, Object obj)
            throws IllegalArgumentException;

    private native int playNative(long handle);

    private native int pauseNative(long handle);

    private native int stopNative(long handle);

    private native void releaseNative(long handle);

    private native int redrawFrameNative(long handle);

    private native int seekToNative(long handle, int msec);

    private native int setParamNative(long handle, int type, Object para)
            throws IllegalArgumentException;

    private native int setUrlNative(long handle, String url);

    private native int startNative(long handle);

    /**
     * The getInfo natives differ only in their return type; pePlayer_GetInfo picks one by key.
     */
    private native Object[] getInfoStringArrayNative(long handle, int type)
            throws IllegalArgumentException;

    private native Object getInfoClassNative(long handle, int type)
            throws IllegalArgumentException;

    private native int[] getInfoIntArrayNative(long handle, int type);

    private native int getInfoIntegerNative(long handle, int type);

    private native String getInfoStringNative(long handle, int type);

    private native long getInfoLongLongNative(long handle, int type);

    private native double getInfoDoubleNative(long handle, int type);

    private native Object getDataClassNative(long handle, int type)
            throws IllegalArgumentException;

    private native Object getLastErrorNative(long handle)
            throws IllegalArgumentException;

    private native int getStateNative(long handle);

    private native int switchNative(long handle, int para, Object obj)
            throws IllegalArgumentException;

    private native int selectNative(long handle, String strUrl);

    /**
     * Loads the three libraries by name unless isLoad is already 1, so an earlier failed attempt
     * (-2) is retried here. They load in order, and an UnsatisfiedLinkError on any one sets isLoad
     * to -2 even if earlier ones loaded.
     */
    public static void loadPELibrary() {

        if (1 != isLoad) {
            try {

                PlayerLog.i(TAG, "try to load libOttCaInterface");
                DmpBase.loadLibrary(libOttCaInterface);
                PlayerLog.i(TAG, "try to load libCDNSelector");
                DmpBase.loadLibrary(libCDNSelector);
                PlayerLog.i(TAG, "try to load libPEPlayer");
                DmpBase.loadLibrary(libPEPlayer);
                isLoad = 1;
            } catch (UnsatisfiedLinkError e) {
                isLoad = -2;
                PlayerLog.e(TAG, "load library failed!" + e);
                return;
            }
        }
    }

    /**
     * Loads CDNSelector and PEPlayer by full path from a directory, without checking isLoad first
     * and without loading OttCaInterface. A trailing slash is handled: "/data/x" and "/data/x/"
     * both give "/data/x/libCDNSelector.so". A null libDir does nothing and leaves isLoad
     * unchanged.
     */
    public static void loadPELibrary(String libDir) {
        try {
            if (null != libDir) {
                String path = "";
                if (libDir.endsWith("/")) {
                    path = libDir + "lib";
                } else {
                    path = libDir + "/lib";
                }
                PlayerLog.i(TAG, "try to load libCDNSelector");
                System.load(path + "CDNSelector.so");
                PlayerLog.i(TAG, "try to load PEPlayer");
                System.load(path + "PEPlayer.so");
                isLoad = 1;
            }
        } catch (UnsatisfiedLinkError e) {
            isLoad = -2;
            PlayerLog.e(TAG, "load library failed!" + e);
        }
    }

    /**
     * Passes an event code to the listener stored at init.
     */
    protected void pePlayerNotifyFunc(int what) {
        eventListener.onPEPlayerEvent(what);
    }

    /**
     * Casts the array to PESubtitle[] and passes it on with its count; nothing is delivered when
     * no subtitle listener is set.
     */
    protected void pePlayerSubtitleFunc(Object[] subtitle, int number) {
        if (subtitleListener != null) {
            subtitleListener.onPEPlayerSubtitle((PESubtitle[]) subtitle,
                    number);
        }
    }

    /**
     * Each monitor callback casts the record to its Parcelable type and delivers it only while the
     * matching listener is set.
     */
    protected void pePlayerHttpMonitorFunc(Object info) {
        if (httpMonitorListener != null) {
            httpMonitorListener.onPEPlayerHttpMonitor((PEHttpDownInfo) info);
        }
    }

    /**
     * Same pattern for segment download records (PESegDownInfo).
     */
    protected void pePlayerSegMonitorFunc(Object info) {
        if (segMonitorListener != null) {
            segMonitorListener.onPEPlayerSegMonitor((PESegDownInfo) info);
        }
    }

    protected void pePlayerBWSwitchMonitorFunc(Object info) {
        if (bwSwitchMonitorListener != null) {
            bwSwitchMonitorListener
                    .onPEPlayerBWSwitchMonitor((PEBWSwitchInfo) info);
        }
    }

    /**
     * get PEPlayer version, loading the libraries first if needed.
     *
     * @return String: version string
     */
    public static String pePlayer_GetVersion() {
        // A load is attempted only from the untried state (0). After a failed load (-2) this
        // returns "not support" without retrying, unlike pePlayer_Init.
        if (1 != isLoad) {
            if (0 == isLoad) {
                loadPELibrary();
                if (1 == isLoad) {
                    return getVersion();
                }
            }
            return "not support";
        }
        return getVersion();
    }

    /**
     * get PEPlayer version, loading the libraries from the given directory
     * first if needed.
     *
     * @param libDir
     *            libraries directory
     * @return String: version string
     */
    public static String pePlayer_GetVersion(String libDir) {
        // Same as above but loads from libDir; a null libDir leaves isLoad at 0, so the result is
        // "not support".
        if (1 != isLoad) {
            if (0 == isLoad) {
                loadPELibrary(libDir);
                if (1 == isLoad) {
                    return getVersion();
                }
            }
            return "not support";
        }
        return getVersion();
    }

    /**
     * init pePlayer instance
     *
     * @param listener
     *            event listener
     * @param subtitleListener
     *            subtitle listener
     * @return int: 0 init success,-2 init fail
     */
    public int pePlayer_Init(OnPEPlayerEventListener listener,
            OnPEPlayerSubtitleListener subtitleListener) {
        // Retries the load if an earlier attempt failed; afterwards isLoad is 1 or -2.
        loadPELibrary();
        if (-2 != isLoad) {
            // Listeners are stored only after a handle other than -2 comes back, so a failed init
            // keeps any listeners from before.
            nativeHandle = initNative();
            if (-2 == nativeHandle) {
                return -2;
            }
            eventListener = listener;
            this.subtitleListener = subtitleListener;
            return 0;
        } else {
            return -2;
        }
    }

    /**
     * init pePlayer instance
     *
     * @param listener
     *            event listener
     * @param subtitleListener
     *            subtitle listener
     * @param handlePlayerMode
     *            player mode, 1 uses the native player
     * @return int: 0 init success,-2 init fail
     */

    public int pePlayer_Init(OnPEPlayerEventListener listener,
            OnPEPlayerSubtitleListener subtitleListener, int handlePlayerMode) {
        // NativePlayer is set up before the library load and stays active whatever the load
        // result. The native instance is created as well, and pePlayer_SetUrl later keeps only one
        // of the two.
        if (1 == handlePlayerMode) {
            nativePlayer = new NativePlayer();
            nativePlayer.init(listener);
            useNativePlayer = 1;
        }
        loadPELibrary();
        if (-2 != isLoad) {
            nativeHandle = initNative();
            if (-2 == nativeHandle) {
                return -2;
            }
            eventListener = listener;
            this.subtitleListener = subtitleListener;
            return 0;
        } else {
            return -2;
        }
    }

    /**
     * init pePlayer instance
     *
     * @param listener
     *            event listener
     * @param subtitleListener
     *            subtitle listener
     * @param libDir
     *            The library path
     * @return int: 0 init success,-2 init fail
     */
    public int pePlayer_Init(OnPEPlayerEventListener listener,
            OnPEPlayerSubtitleListener subtitleListener, String libDir) {
        // A non-null libDir uses the directory loader, which skips OttCaInterface; null falls back
        // to loading by name.
        if (null != libDir) {
            loadPELibrary(libDir);
        } else {
            loadPELibrary();
        }
        if (-2 != isLoad) {

            nativeHandle = initNative();
            if (-2 == nativeHandle) {
                return -2;
            }
            eventListener = listener;
            this.subtitleListener = subtitleListener;
            return 0;
        } else {
            return -2;
        }
    }

    /**
     * start player.
     *
     * @return Interface errorCode
     */
    public int pePlayer_Start() {
        // Pattern shared by the transport calls below. In NativePlayer mode its result is returned
        // directly; otherwise the result is -2 unless the libraries loaded.
        if (1 == useNativePlayer && nativePlayer != null) {
            int result = nativePlayer.start();
            return result;
        } else {
            if (1 != isLoad) {
                return -2;
            }
            return startNative(nativeHandle);
        }
    }

    /**
     * play player.
     *
     * @return Interface errorCode
     */
    public int pePlayer_Play() {
        if (1 == useNativePlayer && nativePlayer != null) {
            int result = nativePlayer.play();
            return result;
        } else {
            if (1 != isLoad) {
                return -2;
            }
            return playNative(nativeHandle);
        }
    }

    /**
     * pause player.
     *
     * @return Interface errorCode
     */
    public int pePlayer_Pause() {
        if (1 == useNativePlayer && nativePlayer != null) {
            int result = nativePlayer.pause();
            return result;
        } else {
            if (1 != isLoad) {
                return -2;
            }
            return pauseNative(nativeHandle);
        }
    }

    /**
     * stop player.
     *
     * @return Interface errorCode
     */
    public int pePlayer_Stop() {
        if (1 == useNativePlayer && nativePlayer != null) {
            int result = nativePlayer.stop();
            return result;
        } else {
            if (1 != isLoad) {
                return -2;
            }
            return stopNative(nativeHandle);
        }
    }

    /**
     * seek to some position.
     *
     * @param msec
     *            position in msec
     * @return Interface errorCode
     */
    public int pePlayer_SeekTo(int msec) {
        // msec is passed unchanged to either player; no range check happens here.
        if (1 == useNativePlayer && nativePlayer != null) {
            int result = nativePlayer.seekTo(msec);
            return result;
        } else {
            if (1 != isLoad) {
                return -2;
            }
            return seekToNative(nativeHandle, msec);
        }

    }

    /**
     * release pePlayer instance.
     */
    public void pePlayer_Release() {
        // Both players are released when present, because pePlayer_SetUrl may leave either one
        // active. A zero handle means the native instance was released there or never created.
        if (1 == useNativePlayer && nativePlayer != null) {
            nativePlayer.release();
        }
        if (1 != isLoad || 0 == nativeHandle) {
            return;
        }
        releaseNative(nativeHandle);
    }

    /**
     * Redraw current video frame.
     *
     * @return Interface errorCode
     */
    public int pePlayer_RedrawFrame() {
        // Only the native engine redraws; NativePlayer mode returns -2.
        if (1 == useNativePlayer) {
            return -2;
        } else {
            if (1 != isLoad) {
                return -2;
            }
            return redrawFrameNative(nativeHandle);
        }
    }

    /**
     * select the statement platform.
     *
     * @param strUrl
     *            url to select
     * @return Interface errorCode
     */
    public int pePlayer_Select(String strUrl) {
        // As with redraw, only the native engine handles this call.
        if (1 == useNativePlayer) {
            return -2;
        } else {
            if (1 != isLoad) {
                return -2;
            }
            return selectNative(nativeHandle, strUrl);
        }
    }

    /**
     * set parameter.
     *
     * @param key
     *            parameter key
     * @param value
     *            parameter value
     * @return Interface errorCode
     */
    public int pePlayer_SetParam(final int key, Object value)
            throws IllegalArgumentException {
        // In NativePlayer mode the seek key also seeks the NativePlayer, and the value is still
        // forwarded to the native library below while its instance exists. The value goes through String.valueOf, so Integer
        // 1500 and "1500" both seek to 1500 ms. A null or non-numeric value throws
        // NumberFormatException here, outside the try.
        if (1 == useNativePlayer && nativePlayer != null) {
            // seek key
            if (key == 208754334) {
                int msec = Integer.parseInt(String.valueOf(value));
                nativePlayer.seekTo(msec);
            }
        }
        // NumberFormatException from the seek above is a subclass of IllegalArgumentException, so
        // it matches the throws clause.
        if (1 != isLoad || 0 == nativeHandle) {
            return -2;
        }
        if (value == null) {
            return -2;
        }

        // Any exception from the native call is logged and mapped to -2.
        try {
            return setParamNative(nativeHandle, key, value);
        } catch (Exception e) {
            PlayerLog.e(TAG, e);
            return -2;
        }
    }

    /**
     * Chosen over the Object overload when the argument's static type is SurfaceHolder. In
     * NativePlayer mode the key is ignored and the holder goes to setWindow; otherwise the
     * holder's Surface is passed under the key.
     */
    public int pePlayer_SetParam(final int key, SurfaceHolder holder) {
        if (1 == useNativePlayer && nativePlayer != null) {
            int result = nativePlayer.setWindow(holder);
            return result;
        } else {
            return setParamNative(nativeHandle, key, holder.getSurface());
        }
    }

    /**
     *
     * set displayed video url.
     *
     * @param strUrl
     *            video url
     * @return Interface errorCode
     */
    public int pePlayer_SetUrl(String strUrl) {
        if (1 == useNativePlayer && nativePlayer != null) {
            int result = nativePlayer.setDataSource(strUrl);
            // On success the native engine instance is released and its handle zeroed, so later
            // calls that check the handle, such as pePlayer_SetParam and pePlayer_Release, skip
            // it.
            if (result == 0) {
                if (1 == isLoad && 0 != nativeHandle) {
                    releaseNative(nativeHandle);
                }
                nativeHandle = 0;
                return 0;
            } else {
                // When NativePlayer rejects the URL, it is released and the mode is cleared, and
                // the URL falls through to the native engine.
                useNativePlayer = 0;
                nativePlayer.release();
            }
        }
        if (1 != isLoad) {
            return -2;
        }
        if (strUrl == null) {
            return -2;
        }
        return setUrlNative(nativeHandle, strUrl);
    }

    /**
     * get player state
     *
     * @return Integer codes
     */
    public int pePlayer_GetState() {
        // Only the native engine reports state; NativePlayer mode returns -2.
        if (1 == useNativePlayer) {
            return -2;
        }
        if (1 != isLoad) {
            return -2;
        }
        return getStateNative(nativeHandle);
    }

    /**
     * get last error info.
     */
    public Object pePlayer_GetLastError() throws IllegalArgumentException {
        if (1 == useNativePlayer && nativePlayer != null) {
            return nativePlayer.getLastError();
        }
        if (1 != isLoad) {
            return null;
        }
        // Any exception from the native call is logged and turned into null, the same value
        // returned when the libraries did not load.
        try {
            return getLastErrorNative(nativeHandle);
        } catch (Exception e) {
            PlayerLog.e(TAG, e);
            return null;
        }
    }

    /**
     * get special data.
     *
     * @param type
     *            data type
     * @return Object: data listInfo
     */
    public Object pePlayer_GetData(PEDataType type)
            throws IllegalArgumentException {
        if (1 == useNativePlayer) {
            // NativePlayer mode returns the Integer -2 rather than null, so a caller casting the
            // result must expect an Integer here.
            int videoWidth = -2;
            return videoWidth;
        }
        if (1 != isLoad) {
            return null;
        }
        // The command id is the enum ordinal, so reordering the PEDataType constants changes which
        // data the engine returns.
        int iCommandID = type.ordinal();
        try {
            return getDataClassNative(nativeHandle, iCommandID);
        } catch (Exception e) {
            PlayerLog.e(TAG, e);
            return null;
        }
    }

    /**
     * get player info.
     *
     * @param type
     *            info key
     * @return Object: info
     */
    public Object pePlayer_GetInfo(int type) throws IllegalArgumentException {
        // NativePlayer mode skips the load check. In that mode every key group below returns null
        // except the integer group.
        if (1 != useNativePlayer) {
            if (1 != isLoad) {
                return null;
            }
        }

        Object result = null;
        // Keys are grouped by the native getter whose return type fits them: class object, string
        // array, int array, string, double, int or long. An unknown key returns null.
        switch (type) {
        case 189629465:
        case 223183897:
        case 288675286:
        case 292942622:
        case 541951001:
            if (useNativePlayer != 0) {
                result = null;
                break;
            }
            // Only the class and string-array getters are wrapped in try blocks; an exception from
            // them is logged and gives null.
            try {
                result = getInfoClassNative(nativeHandle, type);
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
                return null;
            }
            break;
        case 192505694:
        case 292910742:
        case 494716318:
            if (useNativePlayer != 0) {
                result = null;
                break;
            }
            try {
                result = getInfoStringArrayNative(nativeHandle, type);
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
                return null;
            }
            break;
        case 210069342:
        case 323012694:
            if (useNativePlayer != 0) {
                result = null;
                break;
            }
            result = getInfoIntArrayNative(nativeHandle, type);
            break;
        case 292910733:
        case 422945500:
        case 442118878:
        case 442120030:
            if (useNativePlayer != 0) {
                result = null;
                break;
            }
            result = getInfoStringNative(nativeHandle, type);
            break;
        case 539821725:
        case 540346013:
        case 541918877:
            if (useNativePlayer != 0) {
                result = null;
                break;
            }
            result = getInfoDoubleNative(nativeHandle, type);
            break;
        case 192514007:
        case 209520269:
        case 209520535:
        case 210077655:
        case 240698255:
        case 240698265:
        case 240698330:
        case 240698827:
        case 240698841:
        case 240768654:
        case 243122910:
        case 288674646:
        case 288675664:
        case 288745119:
        case 292398111:
        case 292910744:
        case 292910928:
        case 323012696:
        case 442118945:
        case 442119182:
        case 442120087:
        case 494716439:
        case 495264545:
        case 540608279:
            // In NativePlayer mode only the three keys tested below get a value; for example,
            // 209520269 returns null. Otherwise the native int is boxed as an Integer.
            if (1 == useNativePlayer && nativePlayer != null) {

                if (type == 243122910)
                    result = nativePlayer.getDuration();
                if (type == 442120087)
                    result = nativePlayer.getCurrentPosition();
                if (type == 209520535)
                    result = nativePlayer.getBufferTime();
                break;
            }
            result = getInfoIntegerNative(nativeHandle, type);
            break;
        case 240768228:
        case 442119204:
        case 442119822:
            if (useNativePlayer != 0) {
                result = null;
                break;
            }
            // The native long is boxed as a Long, so callers cast the result to Long rather than
            // Integer.
            result = Long.valueOf(getInfoLongLongNative(nativeHandle, type));
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * switch, forwarded to the native layer.
     *
     * @param type
     *            switch key
     * @param value
     *            switch value
     * @return Interface errorCode
     */
    public int pePlayer_Switch(int type, Object value)
            throws IllegalArgumentException {
        // Switching is not offered in NativePlayer mode.
        if (1 == useNativePlayer) {
            return -2;
        }
        if (1 != isLoad) {
            return -2;
        }
        try {
            // Exceptions from the native call, including the declared IllegalArgumentException,
            // are logged and mapped to -2.
            return switchNative(nativeHandle, type, value);
        } catch (Exception e) {
            PlayerLog.e(TAG, e);
            return -2;
        }
    }

    /**
     * perform a command; only drawing onto the canvas of a SurfaceHolder is
     * handled.
     *
     * @param command
     *            command key
     * @param value
     *            command value
     */
    public void pePlayer_Do(int command, Object value)
            throws IllegalArgumentException {
        if (1 == useNativePlayer) {
            return;
        }
        if (1 != isLoad) {
            return;
        }
        // Locking on this serializes canvas drawing between threads that call pePlayer_Do.
        synchronized (this) {
            switch (command) {
            // This is the only command handled; any other command does nothing. value must be a
            // SurfaceHolder, or the cast throws ClassCastException.
            case 492159960:
                if (value != null) {
                    SurfaceHolder surfaceHolder = (SurfaceHolder) value;
                    Canvas c = surfaceHolder.lockCanvas();
                    // lockCanvas can return null when the surface is not available; nothing is
                    // drawn in that case.
                    if (c != null) {
                        try {
                            doNative(nativeHandle, command, c);
                        } catch (Exception e) {
                            PlayerLog.e(TAG, e);
                            // The canvas is posted back on the error path too, so the holder is
                            // not left locked.
                            surfaceHolder.unlockCanvasAndPost(c);
                            return;
                        }

                        surfaceHolder.unlockCanvasAndPost(c);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Set the listener to obtain the http infor.
     *
     * @param listener
     *            The input listener
     */
    public void setPEPlayerSetHttpMonitorListener(
            OnPEPlayerHttpMonitorListener listener) {
        // Key 309978775 is set to 1 when a listener is given and to 0 when it is cleared. The
        // return code is ignored, so without a loaded engine or handle the call quietly has no
        // effect.
        httpMonitorListener = listener;
        if (httpMonitorListener == null) {
            pePlayer_SetParam(309978775, 0);
        } else {
            pePlayer_SetParam(309978775, 1);
        }

    }

    /**
     * Set the listener to obtain the segment download infor.
     *
     * @param listener
     *            The input listener
     */
    public void setPEPlayerSetSegMonitorListener(
            OnPEPlayerSegMonitorListener listener) {
        // Same pattern for segment records, using key 490542999.
        segMonitorListener = listener;
        if (segMonitorListener == null) {
            pePlayer_SetParam(490542999, 0);
        } else {
            pePlayer_SetParam(490542999, 1);
        }
    }

    /**
     * Set the listener to obtain the bitrate switch infor.
     *
     * @param listener
     *            The input listener
     */
    public void setPEPlayerSetBWSwitchMonitorListener(
            OnPEPlayerBWSwitchMonitorListener listener) {
        // Same pattern for bitrate switch records, using key 210098263.
        bwSwitchMonitorListener = listener;
        if (bwSwitchMonitorListener == null) {
            pePlayer_SetParam(210098263, 0);
        } else {
            pePlayer_SetParam(210098263, 1);
        }
    }

    /**
     * Sets the audio output by SDK level, then the renderer or decoder by type. Type 0 gives
     * OPENGLES, 1 gives STAGEFRIGHT with key 541725389 at 1, and 2 gives STAGEFRIGHT with it at 2.
     * Any other value, such as -1 or 3, gives SKIA.
     */
    public void setPEPara(int type) {
        PlayerLog.d(TAG, "setPEPara decodeType:" + type);
        // SDK 15 or later, for example 19, selects OPENSLES; 14 and below select AUDIOTRACK.
        if (android.os.Build.VERSION.SDK_INT >= 15) {
            PlayerLog.d(TAG,
                    "setPEPara() Android sdk:" + android.os.Build.VERSION.SDK
                            + " use OPENSLES");
            pePlayer_SetParam(188318423,
                    "OPENSLES");
        } else {
            PlayerLog.d(TAG,
                    "setPEPara() Android sdk:" + android.os.Build.VERSION.SDK
                            + " use AUDIOTRACK");
            pePlayer_SetParam(188318423,
                    "AUDIOTRACK");
        }

        // Each set's return code is ignored, so one failed set leaves the others applied.
        switch (type) {
        case 0:
            pePlayer_SetParam(540639959,
                    "OPENGLES");
            break;
        case 1:
            pePlayer_SetParam(494715799, 1);
            pePlayer_SetParam(540639959,
                    "STAGEFRIGHT");
            pePlayer_SetParam(541725389, 1);
            break;
        case 2:
            PlayerLog.d(TAG,
                    "setPEPara() Android sdk:" + android.os.Build.VERSION.SDK
                            + " use autoDecode");
            pePlayer_SetParam(540639959,
                    "STAGEFRIGHT");
            pePlayer_SetParam(494715799, 1);
            pePlayer_SetParam(541725389, 2);
            break;
        default:
            pePlayer_SetParam(540639959,
                    "SKIA");
            break;
        }
    }

}
