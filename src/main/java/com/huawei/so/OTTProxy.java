/*
 * Bridges Java code to the native streaming-proxy and SQM libraries through static native methods
 * and a few Java wrappers. Class initialisation loads curl, pdc and epp in that order and records
 * success in loaded, which callers can check before they touch any native method. The shared
 * static state is one proxy handle (lastProxy) and one listener. initProxy sets the handle and
 * clears the listener, setEppListener fills the empty listener slot, eppCallbackFunc forwards
 * integer events to that listener, and releaseProxy frees the handle and clears both. sqmExecute
 * maps an option id plus string arguments onto a single native call and returns the result as a
 * string.
 */
package com.huawei.so;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.loadlibrary.LoadLibExceptionManager;

public final class OTTProxy {
    public static final int CA_BREAKDOWN = 2;
    public static final int CONNECTION_STAT = 0x14;
    public static final int EIT_BLACKOUT_START = 0x12;
    public static final int EIT_BLACKOUT_STOP = 0x13;
    public static final int EIT_DURATION = 8;
    public static final int EIT_EVENTNAME = 6;
    public static final int EIT_INFO = 3;
    public static final int EIT_START_TIME = 7;
    public static final int EPP_TS_DOWNLOAD_ABORTED = 1;
    public static final int EPP_TS_DOWNLOAD_EXPECTED = 3;
    public static final int EPP_TS_DOWNLOAD_FAILED = 2;
    public static final int EPP_TS_DOWNLOAD_OK = 0;
    public static final int EVENT_ID = 5;
    public static final int PARENT_CONTROL = 4;
    public static final int PDC_OPT_SET_HTTPS_CERT_PATH = 2;
    public static final int PDC_OPT_SET_PASSWORD = 1;
    public static final int PDC_OPT_SET_USER_NAME = 0;
    public static final int STREAM_BREAKDOWN = 1;
    public static final int STREAM_CA_TYPE = 11;
    private static final String TAG = "HAPlayer_libepp";
    /**
     * Becomes true only after all three library loads return; it stays false if any load throws
     * UnsatisfiedLinkError.
     */
    private static boolean loaded = false;
    /**
     * Holds the handle from the latest initProxy. It is 0 before the first init and after
     * releaseProxy. sqmExecute cases 224 and 225 read it and answer "-1" while it is not positive.
     */
    private static long lastProxy = 0;
    /**
     * Only one listener is kept for the whole process, and every proxy shares it.
     */
    private static PlayerProxyListener proxyListener;

    static {
        PlayerLog.i(TAG, "begin load static code.");
        try {
            PlayerLog.i(TAG, "Begin to load curl");

            // The loads run in sequence, so a failure at any step skips the later loads and leaves
            // loaded false.
            System.loadLibrary("curl");
            PlayerLog.i(TAG, "load curl Succeed");

            DmpBase.loadLibrary("pdc");
            PlayerLog.i(TAG, "load pdc Succeed");

            PlayerLog.i(TAG, "Begin to load epp");

            DmpBase.loadLibrary("epp");

            PlayerLog.i(TAG, "load epp Succeed");

            loaded = true;

        } catch (UnsatisfiedLinkError e) {
            // Only UnsatisfiedLinkError is caught here. The message is logged and passed to the
            // error report, and class initialisation still completes, so isLoaded() can answer
            // false instead of the class failing to load.
            PlayerLog.w(TAG, e.getMessage());
            LoadLibExceptionManager.copyErrorReport("Failed to load library Proxy UnsatisfiedLinkError = " + e.getMessage());
        }
        // Runs whether or not the loads succeeded, so the class always starts with no listener.
        proxyListener = null;
    }

    /**
     * Logs the event code, then hands it to the registered listener. If no listener is set,
     * nothing else happens.
     */
    public static void eppCallbackFunc(int paramInt) {
        PlayerLog.d(TAG, "EppCallbackFunc:" + paramInt);
        if (proxyListener != null) {
            proxyListener.onProxyCallBack(paramInt);
        }
    }

    public static native int getDataIntegerNative(long paramLong, int paramInt1, int paramInt2);

    public static native String getDataStringNative(long paramLong, int paramInt1, int paramInt2);

    public static long getLastProxy() {
        return lastProxy;
    }

    public static native int getOptIntegerNative(long paramLong, int paramInt);

    public static native String getOptStringNative(long paramLong, int paramInt);

    public static native int getStateNative(long paramLong);

    public static native long initNative();

    /**
     * Creates a native proxy and remembers its handle in lastProxy. It also drops any listener, so
     * setEppListener must be called after initProxy for events to reach a listener.
     */
    public static long initProxy() {
        lastProxy = native_proxy_init();
        proxyListener = null;
        return lastProxy;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static native void native_eop_sqm_init();

    public static native void native_proxy_close_IPV6(long paramLong, int paramInt);

    public static native void native_proxy_disable_agent(long paramLong);

    public static native int native_proxy_get_callback(long paramLong);

    public static native int native_proxy_get_eit_eventid_code();

    public static native String native_proxy_get_eitinfo(long paramLong);

    public static native String native_proxy_get_eitname(long paramLong);

    public static native String native_proxy_get_eppversion();

    public static native long native_proxy_get_http_received_bytes(long paramLong);

    public static native int native_proxy_get_http_request_failed_num();

    public static native String native_proxy_get_language_list(long paramLong);

    public static native String native_proxy_get_last_err_host(long paramLong);

    public static native int native_proxy_get_new_quickseek(long paramLong);

    public static native long native_proxy_get_new_quickseek_OnPDT(long paramLong);

    public static native String native_proxy_get_original_bitrate(long paramLong);

    public static native int native_proxy_get_parent_control_code(long paramLong);

    public static native String native_proxy_get_playlist_content();

    public static native String native_proxy_get_real_playurl(long paramLong);

    public static native int native_proxy_get_redirect_num(long paramLong);

    public static native int native_proxy_get_resolution_height(long paramLong, int paramInt);

    public static native int native_proxy_get_resolution_width(long paramLong, int paramInt);

    public static native long native_proxy_get_stop_time(long paramLong);

    public static native String native_proxy_get_stream_info(String _playUrl, int _playUrlLength);

    public static native String native_proxy_get_subtitle_language_list(long paramLong);

    public static native String native_proxy_get_ts_ip(long paramLong);

    public static native int native_proxy_get_ts_port(long paramLong);

    public static native int native_proxy_get_ts_request_num();

    public static native int native_proxy_get_ts_request_ok_num();

    public static native String native_proxy_get_ts_request_url();

    public static native long native_proxy_get_tsdownloadrate(long paramLong);

    /**
     * Call this through initProxy so that lastProxy stays in step with the live proxy.
     */
    public static native long native_proxy_init();

    public static native void native_proxy_pause(long paramLong);

    /**
     * Call this through releaseProxy so that lastProxy and the listener are reset together with
     * the native release.
     */
    public static native void native_proxy_release(long paramLong);

    public static native void native_proxy_resume(long paramLong);

    public static native void native_proxy_resume_download(long paramLong);

    public static native void native_proxy_set_audio_preferedLang(long paramLong, String value);

    public static native void native_proxy_set_download_segLen(long paramLong, int paramInt);

    public static native void native_proxy_set_download_thread_num(long paramLong, int paramInt);

    public static native void native_proxy_set_filterbitrate(long paramLong, int bitrateSupport,
                                                             int threshold);

    public static native void native_proxy_set_loglevel(long paramLong, int paramInt);

    public static native void native_proxy_set_long_connection(long paramLong, int value);

    public static native void native_proxy_set_manual_cookie(long paramLong, String _cookie);

    public static native void native_proxy_set_manual_user_agent(long paramLong, String _userAgent);

    public static native void native_proxy_set_manualbitrate(long paramLong, int bitrate);

    public static native void native_proxy_set_ntpdiff(long paramLong, int paramInt);

    public static native void native_proxy_set_seektime(long paramLong1, long paramLong2);

    public static native void native_proxy_set_seektime_onPDT(long paramLong1, long paramLong2);

    public static native void native_proxy_set_sessionID(long paramLong, String _sessionID);

    public static native void native_proxy_set_source_type(long paramLong, int paramInt);

    public static native void native_proxy_set_subtitle_preferedLang(long paramLong, String value);

    public static native void native_proxy_set_with_no_cache(long paramLong, int value);

    public static native void native_proxy_set_x_online_host(long paramLong, String externData);

    public static native void native_proxy_shorten_living_delay(long paramLong, int paramInt);

    /**
     * Reached from sqmExecute case 213, which passes dataKey as tsIndex.
     */
    public static native void native_proxy_sqm_set_ts_info(long handle, long tsOffset,
                                                           long tsLength, int tsIndex);

    public static native void native_proxy_stop_download(long paramLong);

    public static native String native_proxy_uvmos_calc_network_plan(
            String chunkInfo, String playURL);

    public static native String native_proxy_uvmos_calc_segment(long handle, String head);

    public static native long native_proxy_uvmos_register(String playURL);

    public static native int native_proxy_uvmos_unregister(long paramLong);

    public static native int regisiterNative(long paramLong, String mPlayUrl, String sessionID);

    public static native void releaseNative(long paramLong);

    /**
     * Frees the given handle natively, then clears the listener and sets lastProxy to 0, whichever
     * handle was passed.
     */
    public static void releaseProxy(long proxy) {
        native_proxy_release(proxy);
        proxyListener = null;
        lastProxy = 0;
    }

    public static native void resetStunNative(long paramLong);

    public static native void setDataNative(long paramLong, int paramInt, String paramString);

    /**
     * The first registration wins. While a listener is set, later calls are ignored, so
     * registering A and then B leaves A. Only initProxy or releaseProxy empty the slot again.
     */
    public static void setEppListener(PlayerProxyListener proxyListener1) {
        if (proxyListener == null) {
            proxyListener = proxyListener1;
        }
    }

    public static native void setOptNative(long paramLong, int paramInt, Object paramObject);

    /**
     * Runs exactly one native call chosen by optionId. For most ids, handle must be a decimal
     * native handle, and a non-numeric value makes Long.parseLong throw NumberFormatException. In
     * cases 226, 228 and 231, handle is passed on as a plain string instead. dataKey is usually
     * the integer key and tempValue the payload.
     */
    public static String sqmExecute(int optionId, int dataKey, String handle, String tempValue) {
        // Cases that only set, release or initialise leave this empty, so they return "". Unknown
        // ids also return "".
        String str = "";

        switch (optionId) {
            case 201:
                // The new handle comes back as a decimal string, which later calls pass in again
                // as handle.
                str = String.valueOf(initNative());
                break;
            case 203:
                releaseNative(Long.parseLong(handle));
                break;
            case 205:
                str = String.valueOf(uploadLogNative(Long.parseLong(handle), dataKey, tempValue));
                break;
            case 209:
                setDataNative(Long.parseLong(handle), dataKey, tempValue);
                break;
            case 210:
                setOptNative(Long.parseLong(handle), dataKey, tempValue);
                break;
            case 211:
                setOptNative(Long.parseLong(handle), dataKey, tempValue);
                break;
            case 212:
                setDataNative(Long.parseLong(handle), dataKey, tempValue);
                break;
            case 213:
                // tempValue must hold an offset and a length joined by "&_&". For example,
                // "188&_&1316" gives offset 188 and length 1316, and dataKey becomes the segment
                // index.
                String[] arrayOfString = tempValue.split("&_&");
                native_proxy_sqm_set_ts_info(
                        Long.parseLong(handle), Long.parseLong(arrayOfString[0]),
                        Long.parseLong(arrayOfString[1]), dataKey);
                break;
            case 215:
                setDataNative(Long.parseLong(handle), dataKey, tempValue);
                break;
            case 216:
                setOptNative(Long.parseLong(handle), dataKey, tempValue);
                break;
            case 217:
                str = String.valueOf(getOptIntegerNative(Long.parseLong(handle), dataKey));
                break;
            case 218:
                str = getOptStringNative(Long.parseLong(handle), dataKey);
                break;
            case 219:
                str = native_proxy_get_playlist_content();
                break;
            case 220:
                str = native_proxy_get_ts_request_url();
                break;
            case 221:
                str = String.valueOf(native_proxy_get_ts_request_num());
                break;
            case 222:
                // tempValue must parse as an integer here. It goes in as the second native
                // argument and dataKey as the third, the reverse of the setter cases.
                str = getDataStringNative(
                        Long.parseLong(handle), Integer.parseInt(tempValue), dataKey);
                break;
            case 223:
                str = String.valueOf(native_proxy_get_http_request_failed_num());
                break;
            case 224:
                // Without a live proxy (lastProxy is 0), the answer is "-1" and no native call is
                // made.
                boolean bool = lastProxy > 0;

                if (bool) {
                    str = String.valueOf(native_proxy_get_http_received_bytes(lastProxy));
                } else {
                    str = "-1";
                }
                break;
            case 225:
                boolean isLastProxy = lastProxy <= 0;

                if (!isLastProxy) {
                    str = String.valueOf(native_proxy_get_redirect_num(lastProxy));
                } else {
                    str = "-1";
                }
                break;
            case 226:
                // handle is used as the URL string and dataKey as its length argument; nothing is
                // parsed.
                str = native_proxy_get_stream_info(handle, dataKey);
                break;
            case 227:
                str = getOptStringNative(Long.parseLong(handle), dataKey);
                break;
            case 228:
                str = String.valueOf(uvmosRegisterNative(handle));
                break;
            case 229:
                str = String.valueOf(uvmosUnRegisterNative(Long.parseLong(handle)));
                break;
            case 230:
                str = uvmosCalcSegmentNative(Long.parseLong(handle), tempValue);
                break;
            case 231:
                // handle is passed as the chunk-info argument and tempValue as the play URL.
                str = uvmosCalcNetworkPlan(handle, tempValue);
                break;
            case 232:
                str = String.valueOf(getStateNative(Long.parseLong(handle)));
                break;
            case 233:
                // tempValue must hold the play URL and the session id joined by "&_&". split drops
                // trailing empty strings, so "u&_&" yields only one element. Both parts must
                // therefore be non-empty.
                String[] arrayOfArgs = tempValue.split("&_&");
                str = String.valueOf(
                        regisiterNative(Long.parseLong(handle), arrayOfArgs[0], arrayOfArgs[1]));
                break;
            case 234:
                // As in case 222, tempValue is parsed as the second argument and dataKey is passed
                // third.
                str = String.valueOf(
                        getDataIntegerNative(Long.parseLong(handle), Integer.parseInt(tempValue),
                                dataKey));
                break;
            case 236:
                setDataNative(Long.parseLong(handle), dataKey, tempValue);
                break;
            case 237:
                resetStunNative(Long.parseLong(handle));
                break;
            case 202:
                // This is the only case that needs neither a handle nor a key.
                native_eop_sqm_init();
                break;
            default:
                break;
        }

        return str;
    }

    public static native int uploadLogNative(long paramLong, int paramInt, String paramString);

    public static native String uvmosCalcNetworkPlan(String _chunkInfo, String playURL);

    public static native String uvmosCalcSegmentNative(long paramLong, String head);

    public static native long uvmosRegisterNative(String playURL);

    public static native int uvmosUnRegisterNative(long paramLong);
}
