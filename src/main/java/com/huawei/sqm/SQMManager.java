/*
 * Forwards quality-monitoring actions to a shared ClientBinder through executeSqm, using numeric
 * action codes and string arguments, and keeps local player-session counters. sqmInit resets local
 * state, gets the handle g_hanlder and pushes the init parameters through setParamThroughSQM. It
 * then registers and starts a thread that polls checkInitResult every 100 ms until the state is
 * INIT or PLAYING, and builds the Histogram objects. The notify* player callbacks update the
 * mPlayerState bits and the timestamps from which startup time, stall tracks and stall counts are
 * derived. getParamThroughSQM reads these back, with "once" and "cycle" counter pairs that reset
 * on read; most calls are skipped unless sqmIsWorking is true, which only checkInitResult sets.
 */
package com.huawei.sqm;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.download.DownloadManager;
import com.huawei.remoteplayer.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SQMManager {

    /**
     * Receives the state code from checkInitResult, only when it equals INIT or PLAYING; it runs
     * on the polling thread started by getInitState, or on the caller's thread when
     * checkInitResult is called directly.
     */
    public static interface OnInitStateCallBack {
        public void initCallBack(int state);
    }

    /**
     * Stored by sqmInit after the init parameters are sent; when null, checkInitResult only logs.
     */
    private static OnInitStateCallBack mCallBack;

    /**
     * Value holder read once by sqmInit: null string fields are not sent, the three boolean flags
     * are always sent as 1 or 0, and an empty initData means no registration and no polling
     * thread.
     */
    public static class SQMInitParam {
        private String serverUrl;
        private boolean useHttps;
        private boolean useHttpsCert;
        private String caFile;
        private String userName;
        private String password;
        private boolean useDigestAuthenticate;
        private String sessionId;
        private String token;
        private String deviceId;
        private String subscribeId;
        private String dispatchInfo;
        /**
         * Joined after serverUrl with the separator "&_&" and sent as one string when sqmInit
         * registers.
         */
        private String initData;

        public String getCaFile() {
            return caFile;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDispatchInfo() {
            return dispatchInfo;
        }

        public String getInitData() {
            return initData;
        }

        public String getPassword() {
            return password;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isUseDigestAuthenticate() {
            return useDigestAuthenticate;
        }

        public boolean isUseHttps() {
            return useHttps;
        }

        public boolean isUseHttpsCert() {
            return useHttpsCert;
        }

        public void setCaFile(String caFile) {
            this.caFile = caFile;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDispatchInfo(String dispatchInfo) {
            this.dispatchInfo = dispatchInfo;
        }

        public void setInitData(String initData) {
            this.initData = initData;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setSubscribeId(String subscribeId) {
            this.subscribeId = subscribeId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUseDigestAuthenticate(boolean useDigestAuthenticate) {
            this.useDigestAuthenticate = useDigestAuthenticate;
        }

        public void setUseHttps(boolean useHttps) {
            this.useHttps = useHttps;
        }

        public void setUseHttpsCert(boolean useHttpsCert) {
            this.useHttpsCert = useHttpsCert;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

    }

    private static final String TAG = "SQM_MANAGER";

    /**
     * Single channel for every native call in this class; fetched at class load and fetched again
     * by clearAllData.
     */
    private static ClientBinder binder = null;

    /**
     * Result of action 235 with sub-code 49, captured on the first frame or lazily by
     * getParamThroughSQM when empty; notifyCreate resets it to "".
     */
    private static String startUpEvent;

    /**
     * elapsedRealtime stamped by notifyPrepare; 0 means no prepare seen since notifyCreate, which
     * disables both the startup time and stall tracking.
     */
    private static long mSwitchChannelTime;

    /**
     * Milliseconds from notifyPrepare to the first notifyPlay; zeroed when read through
     * SQM_GET_STARTUP_TIME.
     */
    private static long startUpTime;

    /**
     * elapsedRealtime at which the current buffering began; 0 means no buffering is being timed.
     */
    private static long bufferStartTime;

    /**
     * One "secondsSincePrepare,stallMs" entry per stall longer than 200 ms; its size is the once
     * stall count, and notifyRelease and clearAllData empty it.
     */
    private static List<String> stallingTrack = new ArrayList<String>();

    /**
     * Handle string returned by action 201 and passed as the first string argument of most calls;
     * null marks a failed load.
     */
    private static String g_hanlder;

    /**
     * Gates setParamThroughSQM; sqmInit sets it before sending parameters and clears it again if
     * no handle came back.
     */
    private static boolean isLoaded;

    /**
     * Loop condition of the polling thread; sqmClear and sqmRelease clear it to stop polling.
     */
    private static boolean needQuery = false;

    /**
     * Bit flags combined in mPlayerState (INIT 1, PLAYING 2, ERROR 4, COMPLETE 8, SEEKING 16);
     * INIT and PLAYING are also compared directly with the integer from checkInitResult.
     */
    private static final int ERROR = 0x1 << 2;

    private static final int UN_INIT = 0x0;

    private static final int INIT = 0x1;

    private static final int PLAYING = 0x1 << 1;

    private static final int COMPLETE = 0x1 << 3;

    private static final int SEEKING = 0x1 << 4;

    /**
     * Set once checkInitResult sees INIT or PLAYING; cleared by sqmClear and sqmRelease but not by
     * clearAllData.
     */
    private static boolean hasInited = false;
    
    public static final int KARDUN_EVENT_CODE = 1000;

    /**
     * elapsedRealtime of the first notifyPlay after notifyCreate; nonzero means startup was
     * already measured for this session.
     */
    private static long firstFrameTime = 0;
    
    /**
     * notifyCreate replaces the whole mask with INIT, notifyRelease with UN_INIT, and the other
     * notify* methods set or clear single bits.
     */
    private static int mPlayerState = UN_INIT;

    /**
     * Replaced by every getInitState call; only needQuery stops the previous loop.
     */
    static Thread mThread;

    /**
     * Incremented per reported stall while working, and zeroed when read as
     * SQM_STALLINGCOUNT_NUMBER.
     */
    private static int mStallingCountCycle;

    /**
     * Paired with mRedirectTimesCycle: reading one variant returns its stored count plus the fresh
     * count from action 225, zeroes it and adds the fresh count to the other, so neither reader
     * loses redirects.
     */
    private static int mRedirectTimes;

    private static int mRedirectTimesCycle;

    /**
     * Once/cycle pairs that work like the redirect pair, but take their fresh counts from
     * bitrateDownTimes and bitrateUpTimes.
     */
    private static int mProfileSwitchDown;

    private static int mProfileSwitchDownCycle;

    private static int mProfileSwitchUp;

    private static int mProfileSwitchUpCycle;

    /**
     * Milliseconds of stall summed by reportEveryBufferTime; the once and cycle totals each get
     * every stall and are zeroed separately on read.
     */
    private static int mStallingDuration;

    private static int mStallingDurationCycle;

    /**
     * True from notifyActionMayBuffer until notifyPlay or notifyRelease; while true,
     * notifyStartBuffer does not start timing, so that buffering is not recorded as a stall.
     */
    private static boolean actionCauseBuffer = false;

    static {
        // Runs at class load, before any static method, so binder is never null when the methods
        // below first use it.
        binder = ClientBinder.getInstance(null);
    }

    /**
     * Raw bitrate up/down changes since the last read; getBitrateProfileTimes hands them to the
     * profile counters and zeroes them.
     */
    private static int bitrateUpTimes = 0;

    private static int bitrateDownTimes = 0;

    /**
     * Last positive bitrate seen; 0 means no baseline, so the next positive bitrate only sets a
     * baseline.
     */
    private static int lastBitrate = 0;

    /**
     * Created by sqmInit, each with the handle and its own numeric id, and set to null by
     * clearAllData.
     */
    private static Histogram sQualityHistogram;

    private static Histogram sViewHistogram;

    private static Histogram sInteractionHistogram;

    private static Histogram sDownloadSpeedHistogram;

    /**
     * Byte/time snapshot for the cycle download speed; kept apart from downloadNodeOnce so each
     * rate covers the time since its own last read.
     */
    static DownloadNode downloadNodeCycle = null;

    static DownloadNode downloadNodeOnce = null;

    private static Histogram sMosHistogram;

    private static Histogram sStallingHistogram;

    private static Histogram sPlayDurationHistogram;

    /**
     * Running (sum, count) of positive MOS samples for the once average; getMosAvg(false) resets
     * it after reading.
     */
    private static Pair<Double, Integer> mosAverage = new Pair<Double, Integer>(0d, 0);

    private static Pair<Double, Integer> mosAverageCycle = new Pair<Double, Integer>(0d, 0);

    /**
     * Codes returned by getResult, derived from the mPlayerState bits.
     */
    private static int PLAY_RESULT_NOT_INITED = 0;

    private static int PLAY_RESULT_INPLAY = 1;

    private static int PLAY_RESULT_FAIL_START = 2;

    private static int PLAY_RESULT_ERROR_INPLAY = 3;

    private static int PLAY_RESULT_SUCCEED_END = 4;
    
    private static boolean sqmIsWorking = false;
    /**
     * Sends both JSON strings to action 231 and returns the raw reply; unlike most calls it is not
     * gated on sqmIsWorking.
     */
    public static String calcNetworkPlan(String mediaInfo, String uvmosInfo) {
        String result = binder.executeSqm(231,0,mediaInfo,uvmosInfo);
        DmpLog.i(TAG, "media_info_jstr ==" +mediaInfo+"uvmos_statistics_info_jstr ==" + uvmosInfo + " uvmos_result:" + result);
        return result;
    }

    /**
     * The service id from registerUvMos is sent as a decimal string with the JSON to action 230.
     */
    public static String calcSegment(long uvmos_service, String jstr) {
        String result = binder.executeSqm(230,0,  Long.toString(uvmos_service),jstr);
        DmpLog.i(TAG, "uvmos_result:" +result);
        return result;
    }

    /**
     * Integer.parseInt throws NumberFormatException if the reply from action 232 is null or not
     * numeric, which also ends the polling loop. Only INIT turns sqmIsWorking on; PLAYING sets
     * hasInited and fires the callback but leaves sqmIsWorking unchanged.
     */
    public static int checkInitResult() {
        int state = Integer.parseInt(binder.executeSqm(232,0,g_hanlder,""));
        DmpLog.d(TAG, "sqm state is :" + state);
        if (state == INIT) {
        	sqmIsWorking = true;
        }
        if (state == PLAYING || state == INIT) {
            hasInited = true;
            if (mCallBack == null) {
                DmpLog.i(TAG, "OnInitStateCallBack is null");
            } else {
                mCallBack.initCallBack(state);
                DmpLog.i(TAG, "call back the init state code is :" + state);
            }
        }
        return state;
    }

    /**
     * Resets the session counters, flags and histograms and gets the binder again; it leaves
     * g_hanlder, hasInited, needQuery, the bitrate counters, the MOS sums and the download
     * snapshots as they are.
     */
    private static void clearAllData() {
        sqmIsWorking = false;
    	mSwitchChannelTime = 0;
        startUpTime = 0;
        bufferStartTime = 0;
        mPlayerState = UN_INIT;
        mStallingCountCycle = 0;
        mRedirectTimes = 0;
        mRedirectTimesCycle = 0;
        mProfileSwitchDown = 0;
        mProfileSwitchDownCycle = 0;
        mProfileSwitchUp = 0;
        mProfileSwitchUpCycle = 0;
        mStallingDuration = 0;
        mStallingDurationCycle = 0;
        isLoaded = false;
        sQualityHistogram = null;
        sViewHistogram = null;
        sInteractionHistogram = null;
        sDownloadSpeedHistogram = null;
        sMosHistogram = null;
        sStallingHistogram = null;
        sPlayDurationHistogram = null;
        stallingTrack.clear();
        binder = ClientBinder.getInstance(null);
    }

    /**
     * Not gated on sqmIsWorking. The result type depends on the key: String for the first two
     * keys, Integer or Long for the counts, and the Integer -2 for any other key.
     */
    public static Object getAgmThroughSQM(SQMGetParam key) {
        Object value = -2;
        switch (key) {
        case AGM_PLAYLIST_CONTENT:
            value = binder.executeSqm(219, 0, "", "");
            break;
        case AGM_FRIST_TS_URI:
            value = binder.executeSqm(220, 0, "", "");
            break;
        case AGM_REQUEST_TS_ALL_NUMBER:
            value = Integer.parseInt(binder.executeSqm(221, 0, "", ""));
            break;
        case AGM_RECEIVED_TS_NUMBER:
            value = Integer.parseInt(binder.executeSqm(222, 0, "", ""));
            break;
        case AGM_HTTP_REQUEST_FAILED_NUMBER:
            value = Integer.parseInt(binder.executeSqm(223, 0, "", ""));
            break;
        // get total download bytes of whole agent...
        case AGM_RECEIVED_BYTE_NUMBER:
            value = Long.parseLong(binder.executeSqm(224, 0, "", ""));
            break;
        default:
            break;
        }
        return value;
    }

    /**
     * Returns and zeroes the raw counter for one direction. Example: bitrates 1000, 2000, 1500,
     * 3000 give an up count of 2 and a down count of 1.
     */
    private static int getBitrateProfileTimes(boolean isUp) {
        int ret = 0;
        int once = 0;
        if (!isUp) {
            once = bitrateDownTimes;
            bitrateDownTimes = 0;
        } else {
            once = bitrateUpTimes;
            bitrateUpTimes = 0;
        }
        ret = once;
        return ret;
    }

    /**
     * Returns 0 without calling the binder while mPlayerState is UN_INIT; otherwise it returns the
     * byte total from action 224.
     */
    private static Long getDownloadBuffer() {
        long ret = 0;
        if (mPlayerState != UN_INIT) {
            ret = Long.parseLong(binder.executeSqm(224, 0, "", ""));
        }
        return ret;
    }

    /**
     * Rate since the last once read, in kbit/s. A negative byte total returns -1. A missing
     * snapshot or a byte total below the snapshot re-seeds both snapshots at 0 bytes and the
     * current time and returns 0, so the next read counts all bytes since then.
     */
    private static int getDownloadSpeedAVG() {
        DmpLog.i(TAG, "getDownloadSpeedOnceAVG==");
        int ret = 0;
        boolean result = true;
        long downloadBytes = Long.parseLong(binder.executeSqm(224, 0, "", ""));
        result = downloadBytes >= 0;
        if (!result) {
            return -1;
        }

        long span = 0;
        if (downloadNodeCycle == null || downloadNodeOnce == null) {
            DmpLog.i(TAG, "getDownloadSpeedOnceAVG== init");
            initDownloadNode(0);
            return 0;
        } else {
            result = downloadBytes >= downloadNodeOnce.bytes;
            if (!result) {
                DmpLog.i(TAG, "getDownloadSpeedOnceAVG== init 1");
                initDownloadNode(0);
                return 0;
            }
        }
        // Example: 500000 bytes over 2000 ms gives 250000 B/s; *8/1000 then gives 2000 kbit/s.
        long now = SystemClock.elapsedRealtime();
        span = downloadBytes - downloadNodeOnce.bytes;
        // A zero or negative elapsed time leaves ret at 0, which avoids dividing by zero.
        result = (now - downloadNodeOnce.time) <= 0;
        if (!result) {
            ret = (int) (span * 1000 / (now - downloadNodeOnce.time));
        }
        // The snapshot advances on every successful read, so the next once read measures only the
        // bytes after this call.
        downloadNodeOnce.time = now;
        downloadNodeOnce.bytes = downloadBytes;
        // bytes per second to kbit/s
        ret = ret * 8 / 1000;
        // Clamps a rate that integer division rounded down to 0 while bytes did arrive: 100 bytes
        // over 1000 ms gives 800/1000 = 0, which becomes 1.
        if (!(ret > 0) && !(span <= 0)) {
            ret = 1;
        }
        return ret;
    }

    /**
     * Same calculation as getDownloadSpeedAVG, measured against downloadNodeCycle; a reset here
     * also re-seeds the once snapshot.
     */
    private static int getDownloadSpeedCycleAVG() {
        DmpLog.i(TAG, "getDownloadSpeedCycleAVG==");
        int ret = 0;
        boolean result = true;
        long downloadBytes = Long.parseLong(binder.executeSqm(224, 0, "", ""));
        result = downloadBytes >= 0;
        if (!result) {
            return -1;
        }
        long span = 0;
        if (downloadNodeCycle == null || downloadNodeOnce == null) {
            DmpLog.i(TAG, "getDownloadSpeedCycleAVG== init");
            initDownloadNode(0);
            return 0;
        } else {
            result = downloadBytes >= downloadNodeCycle.bytes;
            if (!result) {
                DmpLog.i(TAG, "getDownloadSpeedCycleAVG== init1");
                initDownloadNode(0);
                return 0;
            }
        }
        long now = SystemClock.elapsedRealtime();
        span = downloadBytes - downloadNodeCycle.bytes;
        result = (now - downloadNodeCycle.time) <= 0;
        if (!result) {
            ret = (int) (span * 1000 / (now - downloadNodeCycle.time));
        }
        downloadNodeCycle.time = now;
        downloadNodeCycle.bytes = downloadBytes;
        // bytes per second to kbit/s
        ret = ret * 8 / 1000;
        if (!(ret > 0) && !(span <= 0)) {
            ret = 1;
        }
        return ret;
    }

    /**
     * Starts a new thread that calls checkInitResult, sleeping 100 ms between tries, until the
     * state is INIT or PLAYING or needQuery is cleared; an interrupt is only logged and polling
     * continues.
     */
    private static synchronized void getInitState() {
        needQuery = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (needQuery) {
                    int code = checkInitResult();
                    if (code == PLAYING || code == INIT) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        DmpLog.e(TAG, e);
                    }
                }
            }
        });
        mThread.start();
    }

    /**
     * isAdd true selects the cycle histogram and false the once histogram; the method returns ""
     * while SQM is not working.
     */
    public static String getInteractionHistogram(boolean isAdd) {
        if (sqmIsWorking) {
            return sInteractionHistogram.fetchHistogram(isAdd ? HistogramTypeId.TYPE_CYCLE
                    : HistogramTypeId.TYPE_ONCE);
        }else {
        	DmpLog.i(TAG, " load EPP.so failed or The getInteractionHistogram function sqmInit() does not call sqm");
        	return "";
        }
    }

    /**
     * Each call fetches one MOS sample (action 235, sub-code 26); a positive sample is added to
     * both the once and cycle sums before the requested average is taken and only that variant is
     * reset. Example: once sum 7.0 over 2 samples plus a new 4.0 returns 11.0/3 ≈ 3.67.
     */
    private static double getMosAvg(boolean isCycle) {
        String value = binder.executeSqm(235, 26, g_hanlder, String.valueOf(0));
        DmpLog.i(TAG, "getMosAvg " + "isCycle:" + isCycle + " value:" + value);
        // An empty reply adds nothing but still returns and resets the current average; a
        // non-numeric reply throws NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            DmpLog.e(TAG, "getMosAvg ACTION_GET_DATA_STRING is NULL!!");
        } else {
            Double mos = Double.parseDouble(value);
            if (mos > 0) {
                mosAverage = new Pair<Double, Integer>(mosAverage.first + mos,
                        mosAverage.second + 1);
                mosAverageCycle = new Pair<Double, Integer>(mosAverageCycle.first + mos,
                        mosAverageCycle.second + 1);
            }
        }

        double ret = 0;
        if (!isCycle) {
            if (mosAverage.second <= 0) {
                ret = 0;
            } else {
                ret = mosAverage.first / mosAverage.second;
            }
            mosAverage = new Pair<Double, Integer>(0d, 0);
        } else {
            if (mosAverageCycle.second <= 0) {
                ret = 0;
            } else {
                ret = mosAverageCycle.first / mosAverageCycle.second;
            }
            mosAverageCycle = new Pair<Double, Integer>(0d, 0);
        }
        DmpLog.i(TAG, "getMosAvg " + "isCycle:" + isCycle + " ret:" + ret);
        return ret;
    }

    /**
     * Returns a value whose type depends on the key: raw String, Integer, Long, Double or
     * histogram text. The result is -2 while SQM is not working, for unhandled keys, and whenever
     * the resolved value is null.
     */
    public static Object getParamThroughSQM(SQMGetParam key) {
        Object value = -2;
        if (sqmIsWorking) {
            switch (key) {
            // Raw string from action 218, with the key's own code as the integer argument.
            case SQM_REPORT_PARAM:
            case SQM_ERROR_EVENT_PARA:
            case SQM_ERROR_EVENT_TYPE:
            case SQM_REG_RESPONSE_PARA:
                value = binder.executeSqm(218,
                        key.getKey(), g_hanlder, "");
                break;
            // Integer parsed from action 217, with the key's own code as the integer argument.
            case SQM_SUBSCIBER_SWITCH:
            case SQM_DEVICE_SWITCH:
            case SQM_MOS_TRIGER:
            case SQM_REALTIME_SWITCH:
            case SQM_ALARM_SWITCH:
            case SQM_STATISTICS_CYCLE:
            case SQM_REPORT_LOG_SWITCH:
            case SQM_CRASH_LOG_SWITCH:
            case SQM_ERROR_LOG_SWITCH:
            case SQM_FROZEN_PIC_TRIGER:
            case SQM_ARTEFACT_TRIGER:
            case SQM_LIPSYNC_TRIGER:
            case SQM_THRESHOLD_PROGRAMDURATION:
            case SQM_ERROR_INTERVAL:
            case SQM_ERROR_CACHE_NUM:
                value = Integer.parseInt(binder.executeSqm(217,
                        key.getKey(), g_hanlder, ""));
                break;

            // Raw string from action 235, with the key's code and the argument "0".
            case DOWNLOADED_SLICE_NUMBER:
            case EXPECTED_DOWNLOAD_SLICE_NUMBER:
            case DOWNLOAD_INTERRUPT_SLICE_NUMBER:
            case DON_NOT_DOWNLOAD_SLICE_NUMBER:
            case SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM:
            case SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM:
            case SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM:
            case SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM:
            case SQM_SIGNALSTRENGTH_HISTOGRAM:
            case SQM_CPUUSAGR_HISTOGRAGE:
            case SQM_RAMUSAGE_HISTOGRAM:
            case KEY_INDEX_DELAY:
            case RECDATION_DELAY_HISTOGRAM:
            case KEY_SEARCH_DELAY_HISTOGRAM:
            case KEY_HOMEPAGE_DELAY_HISTOGRAM:
            case KEY_TVGUIDE_DElAY_HISTOGRAM:
            case KEY_VODLIST_DELAY_HISTOGRAM:
            case KEY_VODDETAIL_DELAY_HISTOGRAM:
            case LAST_SLICE_IP_ADDRESS:
            case UP_BAND_WIDTH_HISTOGRAM:
            case DOWN_BAND_WIDTH_HISTOGRAM:
            case MEDIA_CHANGED_DELAY_HISTOGRAM:
            case REALTIME_HAS_INFO:
            case RECEIVER_IP:
            case KEY_CHUNK_DELAY:
                value = binder.executeSqm(235, key.getKey(),
                        g_hanlder, "0");
                break;
            case SQM_GET_STARTUP_EVENT:
                // Uses the event captured by notifyPlay; fetches it only if none was captured yet.
                if (TextUtils.isEmpty(startUpEvent)) {
                    startUpEvent = binder.executeSqm(235, 49,
                            g_hanlder, String.valueOf(0));
                }
                value = startUpEvent;
                break;
            case SQM_GET_STARTUP_TIME:
                // Read-and-clear: a second read before the next first frame returns 0.
                value = startUpTime;
                startUpTime = 0;
                break;
            case SQM_GET_STALLING_TRACK:
                value = getStallingTrack();
                break;
            // Integer parsed from action 234, with the key's code and the argument "0".
            case KEY_INDEX_REQUEST:
            case KEY_INDEX_REQUEST_SUCCESSED:
            case KEY_INDEX_AVG_DELAY:
            case KEY_CHUNK_REQUEST:
            case KEY_CHUNK_REQUEST_SUCCESSED:
            case KEY_CHUNK_AVG_DELAY:
            case SECONDS_WITHOUT_ERROR:
            case RECEIVER_PORT:
            case ERROR_CHUNCK_PORT:
            case KEY_AVERAGE_DOWNLOAD_SPEED_VALUE:
                value = Integer.parseInt(binder.executeSqm(234,
                        key.getKey(), g_hanlder, "0"));
                break;

            // These keys are answered from local histograms and once/cycle counters, and the
            // getters reset what they return.
            case PROFILE_STREAN_NUMBER:
                value = sPlayDurationHistogram.fetchHistogram(HistogramTypeId.TYPE_CYCLE);
                break;
            case PROFILE_STREAN_NUMBER_ONCE:
                value = sPlayDurationHistogram.fetchHistogram(HistogramTypeId.TYPE_ONCE);
                break;
            case BITRATE_REDUCE_NUMBER:
                value = getProfileSwitchDownCycle();
                break;
            case BITRATE_REDUCE_NUMBER_ONCE:
                value = getProfileSwitchDown();
                break;
            case BITRATE_INCREASE_NUMBER:
                value = getProfileSwitchUpCycle();
                break;
            case BITRATE_INCREASE_NUMBER_ONCE:
                value = getProfileSwitchUp();
                break;
            case SQM_NODATA_HISTOGRAM:
                value = sStallingHistogram.fetchHistogram(HistogramTypeId.TYPE_CYCLE);
                break;
            case SQM_NODATA_HISTOGRAM_ONCE:
                value = sStallingHistogram.fetchHistogram(HistogramTypeId.TYPE_ONCE);
                break;
            case SQM_MOS_HISTOGRAM:
                value = sMosHistogram.fetchHistogram(HistogramTypeId.TYPE_CYCLE);
                break;
            case SQM_MOS_HISTOGRAM_ONCE:
                value = sMosHistogram.fetchHistogram(HistogramTypeId.TYPE_ONCE);
                break;
            case SQM_MOS_AVERAGE:
                value = getMosAvg(true);
                break;
            case SQM_MOS_AVERAGE_ONCE:
                value = getMosAvg(false);
                break;
            case SQM_REDIRECTIMES:
                value = getRedirectTimesCycle();
                break;
            case SQM_REDIRECTIOMES_ONCE:
                value = getRedirectTimes();
                break;
            case SQM_PLAYDURATION:
                value = getPlayDurationCycle();
                break;
            case SQM_PLAYDURATION_ONCE:
                value = getPlayDuration();
                break;
            case SQM_CDN_SWITCH_PLAYDURATION:
                value = getPlayDurationCDNChange();
                break;
            case SQM_DOWNLOAD_SPEED_AVG:
                value = getDownloadSpeedCycleAVG();
                break;
            case SQM_DOWNLOAD_SPEED_AVG_ONCE:
                value = getDownloadSpeedAVG();
                break;
            case SQM_DOWNLOAD_SPEED_HISTOGRAM:
                value = sDownloadSpeedHistogram.fetchHistogram(HistogramTypeId.TYPE_CYCLE);
                break;
            case SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE:
                value = sDownloadSpeedHistogram.fetchHistogram(HistogramTypeId.TYPE_ONCE);
                break;
            case SQM_STALLINGCOUNT_NUMBER:
                value = getStallingCountCycle();
                break;
            case SQM_STALLINGCOUNT_NUMBER_ONCE:
                value = getStallingCount();
                break;
            case SQM_STALLINGDURATION_TIME:
                value = getmStallingDurationCycle();
                break;
            case SQM_STALLINGDURATION_TIME_ONCE:
                value = getmStallingDuration();
                break;
            case EOP_GET_SQM_INFO:
                // The download module's text is rewritten by parseAndJointEopSqm; empty text or a
                // parse failure gives null, which is returned as -2.
                String tempResponseString = DownloadManager.getEopSqmInfo();
                DmpLog.i(TAG, "EOP sqm info is:" + tempResponseString);
                if (!TextUtils.isEmpty(tempResponseString)) {
                    value = parseAndJointEopSqm(tempResponseString);
                } else {
                    value = null;
                }
                break;
            case SQM_GET_RESULT_CYCLE:
                value = getResult(true);
                break;
            case SQM_GET_RESULT:
                value = getResult(false);
                break;
            case SQM_GET_DOWNLOAD_BUFFER:
                value = getDownloadBuffer();
            default:
                break;
            }
            DmpLog.d(TAG, "getParamThroughSQM() key is " + key + ",return value is:"
                    + value);
            // Maps null to -2 so that callers get the same value as for the not-working case.
            if (value == null) {
                return -2;
            } else {
                return value;
            }
        } else {
        	DmpLog.i(TAG, " load EPP.so failed or The registration function sqmInit() does not call sqm");
        	return value;
        }
    }

    /**
     * Values that sViewHistogram.takeCount gives for the once, other and cycle types.
     */
    private static int getPlayDuration() {
        return sViewHistogram.takeCount(HistogramTypeId.TYPE_ONCE);
    }

    private static int getPlayDurationCDNChange() {
        return sViewHistogram.takeCount(HistogramTypeId.TYPE_OTHER);
    }

    private static int getPlayDurationCycle() {
        return sViewHistogram.takeCount(HistogramTypeId.TYPE_CYCLE);
    }

    /**
     * Returns the stored once count plus fresh raw downs, credits those fresh downs to the cycle
     * count, then zeroes the once count. Example: stored 2 and 3 fresh give 5, and the cycle count
     * grows by 3.
     */
    private static int getProfileSwitchDown() {
        int profileSwitchDown = getBitrateProfileTimes(false);
        DmpLog.i(TAG, "mProfileSwitchDown ==" + mProfileSwitchDown + ";once=="
                + profileSwitchDown);
        int ret = mProfileSwitchDown + profileSwitchDown;
        mProfileSwitchDownCycle += profileSwitchDown;
        mProfileSwitchDown = 0;
        return ret;
    }

    /**
     * Mirror of getProfileSwitchDown: the fresh downs go to the once count and the cycle count is
     * zeroed.
     */
    private static int getProfileSwitchDownCycle() {
        int profileSwitchDown = getBitrateProfileTimes(false);
        DmpLog.i(TAG, "getProfileSwitchDownCycle == " + mProfileSwitchDownCycle
                + ";once ==" + profileSwitchDown);
        int ret = mProfileSwitchDownCycle + profileSwitchDown;
        mProfileSwitchDown += profileSwitchDown;
        mProfileSwitchDownCycle = 0;
        return ret;
    }

    /**
     * Same once/cycle hand-off as the down counters, fed by bitrateUpTimes.
     */
    private static int getProfileSwitchUp() {
        int profileSwitchUp = getBitrateProfileTimes(true);
        DmpLog.i(TAG, "mProfileSwitchUp ==" + mProfileSwitchUp + ";once=="
                + profileSwitchUp);
        int ret = mProfileSwitchUp + profileSwitchUp;
        mProfileSwitchUpCycle += profileSwitchUp;
        mProfileSwitchUp = 0;
        return ret;
    }

    /**
     * Cycle read of the up counters; the fresh ups are credited to the once count.
     */
    private static int getProfileSwitchUpCycle() {
        int profileSwitchUp = getBitrateProfileTimes(true);
        DmpLog.i(TAG, "mProfileSwitchUpCycle ==" + mProfileSwitchUpCycle + ";once=="
                + profileSwitchUp);
        int ret = mProfileSwitchUpCycle + profileSwitchUp;
        mProfileSwitchUp += profileSwitchUp;
        mProfileSwitchUpCycle = 0;
        return ret;
    }

    /**
     * isAdd true selects the cycle histogram and false the once histogram; the method returns ""
     * while SQM is not working.
     */
    public static String getQualityHistogram(boolean isAdd) {
        if (sqmIsWorking) {
            return sQualityHistogram.fetchHistogram(isAdd ? HistogramTypeId.TYPE_CYCLE
                    : HistogramTypeId.TYPE_ONCE);
        }else {
        	DmpLog.i(TAG, " load EPP.so failed or The getQualityHistogram function sqmInit() does not call sqm");
        	return "";
        }
    }

    /**
     * An empty reply from action 225 counts as 0. Example: stored once count 1 and fresh 2 return
     * 3, zero the once count and add 2 to the cycle count.
     */
    private static int getRedirectTimes() {
        String tempResponseString = binder.executeSqm(225, 0, "", "");
        int number = 0;
        if (!TextUtils.isEmpty(tempResponseString)) {
            number = Integer.parseInt(tempResponseString);
        }

        int ret = mRedirectTimes + number;
        DmpLog.i(TAG, "mRedirectTimes ==" + mRedirectTimes + ";once==" + number);
        mRedirectTimes = 0;// getRedirectTimes as "once"(not cycle)
        mRedirectTimesCycle += number;
        return ret;
    }

    /**
     * Cycle read: returns the cycle count plus fresh redirects, hands the fresh redirects to the
     * once count, then zeroes the cycle count.
     */
    private static int getRedirectTimesCycle() {
        String tempResponseString = binder.executeSqm(225, 0, "", "");
        int number = 0;
        if (!TextUtils.isEmpty(tempResponseString)) {
            number = Integer.parseInt(tempResponseString);
        }

        int ret = mRedirectTimesCycle + number;
        DmpLog.i(TAG, "mRedirectTimesCycle ==" + mRedirectTimesCycle + ";once=="
                + number);
        mRedirectTimes += number;
        mRedirectTimesCycle = 0;

        return ret;
    }

    /**
     * Maps the state bits: with ERROR, PLAYING gives 3 and otherwise 2; without ERROR, COMPLETE or
     * PLAYING gives 4 and neither gives 0. Example: INIT|PLAYING|ERROR = 7 gives 3.
     */
    private static int getResult(boolean isCycle) {
        DmpLog.i(TAG, "getResult mPlayerState==" + mPlayerState);
        int value = 0;
        int result = PLAY_RESULT_INPLAY;

        if ((mPlayerState & ERROR) == 0) {
            if ((mPlayerState & COMPLETE) == 0) {
                if ((mPlayerState & PLAYING) == 0) {
                    result = PLAY_RESULT_NOT_INITED;
                } else {
                    result = PLAY_RESULT_SUCCEED_END;
                }
            } else {
                result = PLAY_RESULT_SUCCEED_END;
            }
        } else {
            if ((mPlayerState & PLAYING) == 0) {
                result = PLAY_RESULT_FAIL_START;
            } else {
                result = PLAY_RESULT_ERROR_INPLAY;
            }
        }

        value = result;
        DmpLog.i(TAG, "value is:" + value + " status:" + mPlayerState);
        return value;
    }

    /**
     * Not reset on read; only notifyRelease, clearAllData or sqmInit empty the track.
     */
    private static int getStallingCount() {
        int ret = stallingTrack.size();
        return ret;
    }

    private static int getStallingCountCycle() {
        int ret = mStallingCountCycle;
        mStallingCountCycle = 0;
        return ret;
    }

    /**
     * Joins at most the first 20 entries with ";". Example: ["3,450","10,800"] gives
     * "3,450;10,800". An empty track gives "".
     */
    private static String getStallingTrack() {
        List<String> ret = null;
        if (stallingTrack.size() <= 20) {
            ret = stallingTrack;
        } else {
            ret = stallingTrack.subList(0, 20);
        }
        StringBuilder sb = new StringBuilder();
        for (String string : ret) {
            sb.append(string + ";");
        }

        if (sb.length() <= 1) {
            return "";
        }
        // Drops the trailing ";" that follows the last entry.
        return sb.substring(0, sb.length() - 1);
    }

    public static String getViewHistogram(boolean isAdd) {
        if (sqmIsWorking) {
            return sViewHistogram.fetchHistogram(isAdd ? HistogramTypeId.TYPE_CYCLE
                    : HistogramTypeId.TYPE_ONCE);
        }else {
        	DmpLog.i(TAG, " load EPP.so failed or The getViewHistogram function sqmInit() does not call sqm");
        	return "";
        }
    }

    /**
     * Passes any histogram type, including TYPE_OTHER, straight to the view histogram.
     */
    public static String getViewHistogramByType(HistogramTypeId type) {
        if (sqmIsWorking) {
            return sViewHistogram.fetchHistogram(type);
        }else {
        	DmpLog.i(TAG, " load EPP.so failed or The getViewHistogramByType function sqmInit() does not call sqm");
        	return "";
        }
    }
    
    /**
     * Read-and-reset of the once stall duration; the cycle total is left as it is.
     */
    private static int getmStallingDuration() {
        int ret = mStallingDuration;
        mStallingDuration = 0;
        return ret;
    }

    private static int getmStallingDurationCycle() {
        int ret = mStallingDurationCycle;
        mStallingDurationCycle = 0;
        return ret;
    }

    /**
     * Gives both snapshots the same byte count and the same timestamp, so the once and cycle rates
     * restart together.
     */
    private static void initDownloadNode(long bytes) {
        long time = SystemClock.elapsedRealtime();
        downloadNodeCycle = new DownloadNode(bytes, time);
        downloadNodeOnce = new DownloadNode(bytes, time);
    }

    /**
     * Sends action 202 only while SQM is working; otherwise it only logs.
     */
    public static void initDownloadSqm() {
        if (!sqmIsWorking) {
            DmpLog.i(TAG, "initDownloadSqm failed ,because SQM init is failed");
        } else {
            binder.executeSqm(202, 0, "", "");
        }
    }

    /**
     * Synchronized read of a flag that the polling thread writes.
     */
    public static synchronized boolean isSQMInitedOK() {
        return hasInited;
    }

    /**
     * Cancels any stall being timed and blocks new timing until notifyPlay.
     */
    public static void notifyActionMayBuffer() {
        DmpLog.i(TAG, "notifyActionMayBuffer");
        actionCauseBuffer = true;
        bufferStartTime = 0L;
    }

    /**
     * Counts only strict rises or falls against the previous positive bitrate; a zero or negative
     * bitrate clears both counters and the baseline.
     */
    public static void notifyBitrateUpdate(int bitrate) {
        DmpLog.i(TAG, "notifyStartBuffer new bitrate:" + bitrate);
        if (bitrate > 0) {
            if (lastBitrate != 0) {
                if (bitrate > lastBitrate) {
                    bitrateUpTimes++;
                } else if (bitrate < lastBitrate) {
                    bitrateDownTimes++;
                }
            }
            lastBitrate = bitrate;
        }else{
            //for reset bitrate up/down times
            bitrateUpTimes = 0;
            bitrateDownTimes = 0;
            lastBitrate = 0;
        }
    }

    /**
     * Needs a prior notifyPrepare and a started buffer. Stalls of 200 ms or less, or any stall
     * while not working, are dropped. Example: prepare at 10000, buffer start at 25500 and finish
     * at 26300 give pos 800 and startTime 15, so the entry is "15,800".
     */
    public static void notifyBufferFinish() {
        DmpLog.i(TAG, "notifyBufferFinish startUpTime" + startUpTime + " bufferStartTime:"
                + bufferStartTime);
        if (mSwitchChannelTime <= 0 || (bufferStartTime <= 0)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long pos = now - bufferStartTime;
        if (pos <= 200 || !sqmIsWorking) {
            bufferStartTime = 0L;
            return;
        }
        // Whole seconds from prepare to buffer start; the fraction is truncated.
        long startTime = (bufferStartTime - mSwitchChannelTime) / 1000;
        DmpLog.i(TAG, "notifyBufferFinish:" + mPlayerState + ",timeFromStart:" + startTime
                + ",mSwitchChannelTime：" + mSwitchChannelTime + ",currentTime:" + now
                + ",bufferStartTime:" + bufferStartTime + ",bufferedTime:" + pos);
        stallingTrack.add(startTime + "," + pos);
        reportEveryBufferTime(pos);
        reportFrozenPictureEvent(pos);
        // Clearing the start lets the next notifyStartBuffer time a new stall.
        bufferStartTime = 0L;
    }

    public static void notifyComplete() {
        mPlayerState |= COMPLETE;
        DmpLog.i(TAG, "notifyComplete:" + mPlayerState);
    }

    /**
     * Replaces the whole mask with INIT and zeroes mSwitchChannelTime, so notifyPrepare must
     * follow notifyCreate for startup time and stalls to be measured.
     */
    public static void notifyCreate() {
        mPlayerState = INIT;

        startUpTime = 0;
        firstFrameTime = 0;
        startUpEvent = "";
        mSwitchChannelTime = 0;
        // Seeds the download snapshots only if either is missing; existing snapshots keep their
        // values.
        if (downloadNodeCycle == null || downloadNodeOnce == null) {
            initDownloadNode(0);
        }

        DmpLog.i(TAG, "notifyCreate:" + mPlayerState);
    }

    public static void notifyError() {
        mPlayerState |= ERROR;
        DmpLog.i(TAG, "notifyError:" + mPlayerState);
    }

    /**
     * Sets PLAYING, clears SEEKING and re-enables stall timing. Only the first call after
     * notifyCreate records the first frame: prepare at 10000 and first frame at 11250 give
     * startUpTime 1250.
     */
    public static void notifyPlay() {
        mPlayerState |= PLAYING;
        mPlayerState &= ~SEEKING;
        actionCauseBuffer = false;
        DmpLog.i(TAG, "notifyCreate firstTime:" + firstFrameTime + " isSqmWorking:"
                    + sqmIsWorking);

        if (firstFrameTime <= 0) {
            firstFrameTime = SystemClock.elapsedRealtime();
            if (mSwitchChannelTime > 0) {
                startUpTime = firstFrameTime - mSwitchChannelTime;
            }
            if (sqmIsWorking) {
                startUpEvent = binder.executeSqm(235, 49,
                        g_hanlder, String.valueOf(0));
            }
        }
        DmpLog.i(TAG, "notifyPlay:" + mPlayerState);
    }

    /**
     * Converts the bitrate by integer division by 1024 (2097152 becomes 2048) before reporting it
     * with the play time.
     */
    public static void notifyPlayStatus(int currentBitrate, int Ascension, int bufferTime) {
        DmpLog.i(TAG, "playing bitrate is :" + (currentBitrate / 1024)
                + ",playTimeSec is:" + Ascension + ",bufferingTimeMs is:" + bufferTime);
        reportBitrateAndPlayTime(currentBitrate / 1024, Ascension);
    }

    /**
     * Discards any stall being timed and stamps the start from which startup time and stall
     * offsets are measured.
     */
    public static void notifyPrepare() {
        bufferStartTime = 0L;
        mSwitchChannelTime = SystemClock.elapsedRealtime();
        DmpLog.i(TAG, "mSwitchChannelTime：" + mSwitchChannelTime);
    }

    /**
     * Resets the state to UN_INIT, clears the stall track and re-seeds the download snapshots; the
     * cycle counters and the bitrate up/down counts are kept.
     */
    public static void notifyRelease() {
        actionCauseBuffer = false;
        mPlayerState = UN_INIT;
        lastBitrate = 0;
        stallingTrack.clear();
        initDownloadNode(0);
        DmpLog.i(TAG, "notifyRelease:" + mPlayerState);
    }

    /**
     * SEEKING is set here and cleared by notifyPlay; no logic in this class tests it.
     */
    public static void notifySeek() {
        mPlayerState |= SEEKING;
        DmpLog.i(TAG, "notifySeek:" + mPlayerState);
    }

    /**
     * Records only the first start; later calls are ignored until notifyBufferFinish,
     * notifyPrepare or notifyActionMayBuffer clears bufferStartTime, and no start is recorded
     * while actionCauseBuffer is set.
     */
    public static void notifyStartBuffer() {
        DmpLog.i(TAG, "_notifyStartBuffer_:" + mPlayerState + " bufferStartTime:"
                + bufferStartTime + " actionCauseBuffer:" + actionCauseBuffer);
        if (bufferStartTime == 0 && !actionCauseBuffer) {
            bufferStartTime = SystemClock.elapsedRealtime();
            DmpLog.i(TAG, "notifyStartBuffer recordBufferTime:" + bufferStartTime);
        }
    }

    /**
     * Parses the "DownloadPlay" object, sends its four chunk maps to the native side with flags 2,
     * 1, 3 and 0, then reads the resulting histograms back through getParamThroughSQM and builds a
     * new JSON text. A JSONException is logged and gives null.
     */
    private static String parseAndJointEopSqm(String tempResponseString) {
        if (!TextUtils.isEmpty(tempResponseString)) {
            String tempResponseString2 = null;
            try {
                JSONObject jsonObject = new JSONObject(tempResponseString);
                jsonObject = jsonObject.getJSONObject("DownloadPlay");
                // Copies text verbatim from the quote before the first "DownloadAborted" up to two
                // characters before the end, so that key and its value are carried into the
                // rebuilt text unchanged.
                String abortString = tempResponseString.substring(
                        tempResponseString.indexOf("DownloadAborted") - 1,
                        tempResponseString.length() - 2);
                DmpLog.i(TAG, "get chilen String is:" + abortString);
                setDownloadSqmWithJson(jsonObject.getString("ChunkNonavailable"),
                        null,
                        2);
                setDownloadSqmWithJson(jsonObject.getString("ChunksAborted"), null,
                        1);
                setDownloadSqmWithJson(jsonObject.getString("ChunksExpected"), null,
                        3);
                setDownloadSqmWithJson(jsonObject.getString("ChunksReceived"), null,
                        0);
                // The four histogram reads go through getParamThroughSQM and are cast to String;
                // they are joined as quoted string values.
                String receiveEvent = (String) getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM);
                tempResponseString2 = "{"
                        + abortString
                        + ",\"ChunkNonavailable\":\""
                        + (String) getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM)
                        + "\"," + "\"ChunksAborted\":\""
                        + (String) getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM)
                        + "\"," + "\"ChunksExpected\":\""
                        + (String) getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM)
                        + "\"," + "\"ChunksReceived\":" + "\"" + receiveEvent
                        + "\"}";
                DmpLog.i(TAG, "Joint eop sqm data is:" + tempResponseString2);
            } catch (JSONException e) {
                DmpLog.i(TAG, "parse json data failed ,because :" + e.toString());
            }
            return tempResponseString2;
        }
        return null;
    }

    /**
     * Sends the id to action 205 with sub-code 0 and parses the reply as an int; an empty id or a
     * stopped SQM returns -1.
     */
    public static int registerReport(String eventOrInterId) {
        if (!TextUtils.isEmpty(eventOrInterId) && sqmIsWorking) {
            DmpLog.i(TAG, "register report log befo");
            String value = binder.executeSqm(205,
                    0, g_hanlder, eventOrInterId);
            DmpLog.i(TAG, "registersqmReport");
            return Integer.parseInt(value);
        } else {
            DmpLog.i(TAG, "report Log data  failed");
        }
        return -1;
    }

    /**
     * Not gated on sqmIsWorking; the reply is parsed as the long service id later passed to
     * calcSegment and unregisterUvMos.
     */
    public static long registerUvMos(String jstr) {
        String retString = binder.executeSqm(228, 0,
                jstr, "");
        DmpLog.i(TAG, "media_info_jstr ==" + jstr + " retString:" + retString);
        return Long.parseLong(retString);
    }

    /**
     * Sends "bitrate,playTime" to action 215 and the play time alone to action 236, only while
     * working.
     */
    private static void reportBitrateAndPlayTime(int currentBitrate, int Ascension) {
        if (sqmIsWorking) {
            binder.executeSqm(215, 15,
                    g_hanlder, String.valueOf(currentBitrate) + ","
                            + String.valueOf(Ascension));

            binder.executeSqm(236, 24,
                    g_hanlder, String.valueOf(Ascension));
        }
    }

    /**
     * Adds the stall to both the once and cycle totals before checking sqmIsWorking, so the totals
     * grow even when nothing is sent to the native side.
     */
    private static void reportEveryBufferTime(long pos) {
        mStallingDurationCycle += pos;
        mStallingDuration += pos;
        DmpLog.i(TAG, "mStallingDurationCycle==" + mStallingDurationCycle
                + ";  mStallingDuration==" + mStallingDuration);
        if (!sqmIsWorking || pos <= 0) {
            DmpLog.i(TAG, "report bufferTime failed reportEveryBufferTime");
        } else {
            binder.executeSqm(209, 8,
                    g_hanlder, String.valueOf(pos));
            DmpLog.i(TAG, "reportEveryBufferTime");
        }
    }

    /**
     * Only the cycle stall count is kept here; the once count is the size of stallingTrack.
     */
    private static void reportFrozenPictureEvent(long pos) {
        if (sqmIsWorking) {
            mStallingCountCycle += 1;
        } else {
            DmpLog.i(TAG, "reportKartunEvent failed because sqm init failed");
        }
    }

    /**
     * Sends the data to action 205 with sub-code 9 and returns the parsed reply, or -1 when not
     * working.
     */
    public static int reportSqmParam(String alarmData) {
        int result = -1;
        if (!sqmIsWorking) {
            DmpLog.i(TAG, "reportSqmParam failed ,because SQM init is failed");
        } else {
            String response = binder.executeSqm(205,
                    9, g_hanlder, alarmData);
            DmpLog.i(TAG, "reportSqmParam");
            result = Integer.parseInt(response);
        }
        return result;
    }

    /**
     * Skips zero or negative durations as well as calls made while not working.
     */
    public static void reportSwitchStreamTime(long pos) {
        if (!sqmIsWorking || pos <= 0) {
            DmpLog.i(TAG, "The sqm dont working,because sqm init failed or loaded epp failed ");
        } else {
            DmpLog.i(TAG, "report switch channel time length is :" + pos);
            binder.executeSqm(212, 9,
                    g_hanlder, String.valueOf(pos));
            DmpLog.i(TAG, "reportSwitchStreamTime");
        }
    }

    /**
     * Forwarded to action 216 with sub-code 26 only when the JSON is non-empty and SQM is working.
     */
    public static void reportVmosInfo(String jsonVmosObj) {
        DmpLog.i(TAG, "reportVmosInfo");
        if (!TextUtils.isEmpty(jsonVmosObj) && sqmIsWorking) {
            binder.executeSqm(216,
                    26, g_hanlder, jsonVmosObj);
        } else {
            DmpLog.i(TAG, "reportVmosInfo  failed");
        }
    }

    /**
     * Sends action 237 with the handle only while working.
     */
    public static void resetStun() {
        if (sqmIsWorking) {
        binder.executeSqm(237, 0, g_hanlder, "");
        DmpLog.i(TAG, "resetStun");
        }else {
        	DmpLog.i(TAG, " load EPP.so failed or The resetStun function sqmInit() does not call sqm");
        }
    }

    /**
     * Each setter below sends its value as text to action 236 with its own sub-code, and only
     * while working.
     */
    public static void setDownBandWidthHistogram(int bandWidth) {
        DmpLog.i(TAG, "setDownBandWidthHistogram :" + bandWidth);
        if (!sqmIsWorking) {
            DmpLog.i(TAG,
                    "set DownBandWidthHistogram failed ,because SQM init is failed");
        } else {
            binder.executeSqm(236,
                    17, g_hanlder,
                    String.valueOf(bandWidth));
            DmpLog.i(TAG, "setDownBandWidthHistogram");
        }
    }

    /**
     * flag is the integer argument, and key and value go as decimal strings to action 213.
     */
    public static void setDownloadSqmInfo(long key, long value, int flag) {
        if (!sqmIsWorking) {
            DmpLog.i(TAG, "set Sqm Infor failed ,because SQM init is failed");
        } else {
            binder.executeSqm(213,
                    flag, String.valueOf(key), String.valueOf(value));
            DmpLog.i(TAG, "setDownloadSqmInfo");
        }
    }

    /**
     * Sends each key/value pair of the JSON object to action 213, with the key parsed as a long
     * bitrate and the value as a long count: {"2000":"5"} with flag 1 sends (213, 1, "2000", "5").
     * A non-empty tsType first selects that nested object.
     */
    private static void setDownloadSqmWithJson(String sqmParams, String tsType, int flag) {
        if (!TextUtils.isEmpty(sqmParams)) {
            try {
                DmpLog.i(TAG, "will parse json data is:" + sqmParams);
                JSONObject jsonObject2 = null;
                if (!TextUtils.isEmpty(tsType)) {
                    JSONObject jsonObject = new JSONObject(sqmParams);
                    jsonObject2 = (JSONObject) jsonObject.get(tsType);
                } else {
                    jsonObject2 = new JSONObject(sqmParams);
                }

                Iterator<?> itor = jsonObject2.keys();
                while (itor.hasNext()) {
                    DmpLog.i(TAG, "eop ts value is:" + sqmParams);
                    String key = (String) itor.next();
                    DmpLog.i(TAG, "eop ts key is:" + key);
                    long value = Long.parseLong(jsonObject2.getString(key));
                    long bitrate = Long.parseLong(key);
                    binder.executeSqm(213,
                            flag, String.valueOf(bitrate), String.valueOf(value));
                    DmpLog.i(TAG, "set eop ts info is:bitrate:" + bitrate
                            + ";number" + value + ";state:" + flag);
                }
            } catch (JSONException e) {
                DmpLog.i(TAG, "parse eop ts histrogram failed,because is:" + e.toString());
            }
        } else {
            DmpLog.i(TAG, "EOP sqm param is null");
        }
    }

    public static void setHomepageDelayTime(long delay) {
        if (!sqmIsWorking) {
            DmpLog.i(TAG, "set SearchDelayTime failed ,because SQM init is failed");
        } else {
            binder.executeSqm(236,
                    36, g_hanlder,
                    String.valueOf(delay));
            DmpLog.i(TAG, "setSearchDelayTime");
        }
    }

    /**
     * Gated on isLoaded rather than sqmIsWorking, so sqmInit can send parameters before polling
     * confirms init; a null handle or value is only logged. Most values are converted with
     * String.valueOf, but the certificate path and the download value are cast to String.
     */
    public static void setParamThroughSQM(SQMSetParam key, Object value) {
        DmpLog.i(TAG, "setParamThroughSQM begin:" + key);
        if (isLoaded) {
            if (g_hanlder == null) {
                DmpLog.e(TAG, " g_hanlder is null");
            } else if (value == null) {
                DmpLog.e(TAG, "setParamThroughSQM value is null key:" + key);
            } else {
                switch (key) {
                case SQM_USER_NAME:
                    binder.executeSqm(211,
                            0, g_hanlder, String.valueOf(value));

                    DmpLog.i(TAG, "SQM_USER_NAME----  g_hanlder:" + g_hanlder);
                    break;
                case SQM_USER_PASSWORD:
                    binder.executeSqm(211,
                            1, g_hanlder, String.valueOf(value));

                    DmpLog.i(TAG, "SQM_USER_PASSWORD------  g_hanlder:" + g_hanlder);
                    break;

                case SQM_HTTPS_CERT_FULLPATH:
                    binder.executeSqm(211,
                            2, g_hanlder, (String) value);
                    DmpLog.i(TAG, "-----设置证书类型------  g_hanlder:" + g_hanlder);
                    break;
                case SQM_SUBSCIBER_SWITCH:
                    binder.executeSqm(210, 113,
                            g_hanlder, String.valueOf(value));

                    DmpLog.i(TAG, "-----设置用户级别开关状态------  g_hanlder:" + g_hanlder);
                    break;

                case SQM_UPDATE_DOWNLOAD_VALUE:
                    // The only key that also needs sqmIsWorking; when SQM is not working it
                    // returns without the end log.
                    if (sqmIsWorking) {
                        binder.executeSqm(210, 14,
                                g_hanlder, (String) value);
                    } else {
                        DmpLog.i(TAG, "sqm not in working state");
                        return;
                    }

                    break;
                case SQM_SET_CPUUSAGR:
                    binder.executeSqm(236,
                            11, g_hanlder,
                            String.valueOf(value));
                    break;
                case SQM_SET_RAMUSAGE:
                    binder.executeSqm(236,
                            12, g_hanlder,
                            String.valueOf(value));
                    break;

                case SQM_SESSIONID:
                    binder.executeSqm(211,
                            5, g_hanlder, String.valueOf(value));
                    break;
                case SQM_TOKEN:
                    binder.executeSqm(211,
                            6, g_hanlder, String.valueOf(value));
                    break;
                case SQM_DEVICEID:
                    binder.executeSqm(211,
                            7, g_hanlder, String.valueOf(value));
                    break;
                case SQM_SUBSCRIBEID:
                    binder.executeSqm(211,
                            8, g_hanlder, String.valueOf(value));
                    break;
                case SQM_DISPATCHINFO:
                    binder.executeSqm(211,
                            9, g_hanlder, String.valueOf(value));
                    break;
                // Keys without a case, including the three HTTPS and digest flags that sqmInit
                // sends, reach this branch and are not forwarded.
                default:
                    break;
                }
                DmpLog.i(TAG, "setParamThroughSQM end:" + key);
            }
        } else {
            DmpLog.e(TAG, " load EPP.so failed setParamThroughSQM");
        }
    }

    /**
     * Delay setters differ only in the sub-code sent with action 236.
     */
    public static void setRecommendDelayTime(long delay) {
        if (!sqmIsWorking) {
            DmpLog.i(TAG,
                    "set RecommendDelayTime failed ,because SQM init is failed");
        } else {
            binder.executeSqm(236,
                    42, g_hanlder,
                    String.valueOf(delay));

            DmpLog.i(TAG, "setRecommendDelayTime");
        }
    }

    public static void setSearchDelayTime(long delay) {
        if (!sqmIsWorking) {
            DmpLog.i(TAG, "set SearchDelayTime failed ,because SQM init is failed");
        } else {
            binder.executeSqm(236,
                    35, g_hanlder,
                    String.valueOf(delay));

            DmpLog.i(TAG, "setSearchDelayTime");
        }
    }

    public static void setTVGuideDelayTime(long delay) {
        if (!sqmIsWorking) {
            DmpLog.i(TAG,
                    "set TVGuideDelayTime failed ,because SQM init is failed");
        } else {
            binder.executeSqm(236,
                    37, g_hanlder,
                    String.valueOf(delay));

            DmpLog.i(TAG, "setTVGuideDelayTime");
        }
    }

    public static void setUpBandWidthHistogram(int bandWidth) {
        DmpLog.i(TAG, "setUpBandWidthHistogram :" + bandWidth);
        if (!sqmIsWorking) {
            DmpLog.i(TAG,
                    "set UpBandWidthHistogram failed ,because SQM init is failed");
        } else {
            binder.executeSqm(236,
                    16, g_hanlder,
                    String.valueOf(bandWidth));

            DmpLog.i(TAG, "setUpBandWidthHistogram");
        }
    }

    public static void setVODDetailDelayTime(long delay) {
        if (!sqmIsWorking) {
            DmpLog.i(TAG,
                    "set VODDetailDelayTime failed ,because SQM init is failed");
        } else {
            binder.executeSqm(236,
                    39, g_hanlder,
                    String.valueOf(delay));

            DmpLog.i(TAG, "setVODDetailDelayTime");
        }
    }

    public static void setVODListDelayTime(long delay) {
        if (!sqmIsWorking) {
            DmpLog.i(TAG,
                    "set VODListDelayTime failed ,because SQM init is failed");
        } else {
            binder.executeSqm(236,
                    38, g_hanlder,
                    String.valueOf(delay));

            DmpLog.i(TAG, "setVODListDelayTime");
        }
    }

    public static void setWiFiSignal(double jstr) {
        if (!sqmIsWorking) {
            DmpLog.i(TAG, "set setWiFiSignal failed ,because SQM init is failed");
        } else {
            binder.executeSqm(236,
                    13, g_hanlder,
                    String.valueOf(jstr));
            DmpLog.i(TAG, "setWiFiSignal");
        }
    }

    /**
     * Uses action 205 with sub-code 6 and the same empty/not-working guard and -1 result as the
     * other report methods.
     */
    public static int sqmAlarmClear(String alarmData) {
        if (!TextUtils.isEmpty(alarmData) && sqmIsWorking) {
            String response = binder.executeSqm(205,
                    6, g_hanlder, alarmData);
            DmpLog.i(TAG, "sqmAlarmReportClear");
            return Integer.parseInt(response);
        } else {
            DmpLog.i(TAG, "alarm report clear failed");
        }
        return -1;
    }

    /**
     * Uses action 205 with sub-code 5; the reply is parsed as an int.
     */
    public static int sqmAlarmReport(String alarmData) {
        if (!TextUtils.isEmpty(alarmData) && sqmIsWorking) {
            DmpLog.i(TAG, "report alarm data befo");
            String response = binder.executeSqm(205,
                    5, g_hanlder, alarmData);
            DmpLog.i(TAG, "sqmAlarmReport");
            return Integer.parseInt(response);
        } else {
            DmpLog.i(TAG, "report alarm data failed");
        }
        return -1;
    }

    /**
     * Stops polling and marks SQM as not working but keeps the handle, counters and histograms,
     * unlike sqmRelease.
     */
    public static synchronized void sqmClear() {
        DmpLog.i(TAG, "release sqm");
        needQuery = false;
        sqmIsWorking = false;
        hasInited = false;
    }

    /**
     * Uses action 205 with sub-code 3.
     */
    public static int sqmCrashReport(String crashData) {
        if (!TextUtils.isEmpty(crashData) && sqmIsWorking) {
            String response = binder.executeSqm(205,
                    3, g_hanlder, crashData);
            DmpLog.i(TAG, "sqmCrashReport");
            return Integer.parseInt(response);
        } else {
            DmpLog.i(TAG, "report error data  failed ");
        }
        return -1;
    }

    /**
     * Uses action 205 with sub-code 2.
     */
    public static int sqmErrorReport(String errorData) {
        if (!TextUtils.isEmpty(errorData) && sqmIsWorking) {
            String response = binder.executeSqm(205,
                    2, g_hanlder, errorData);
            DmpLog.i(TAG, "sqmErrorReport");
            return Integer.parseInt(response);
        } else {
            DmpLog.i(TAG, "report error data  failed");
        }
        return -1;
    }

    /**
     * clearAllData runs first because it clears isLoaded; isLoaded must be set again before the
     * setParamThroughSQM calls below or they would be skipped.
     */
    public static void sqmInit(SQMInitParam param, OnInitStateCallBack mCallBack) {
        clearAllData();
        isLoaded = true;
        g_hanlder = binder.executeSqm(201, 0, "", "");
        DmpLog.i(TAG, "sqm init -g_hanlder :" + g_hanlder);
        if (g_hanlder == null) {
            isLoaded = false;
        }

        // Null string fields are skipped; the boolean flags are always sent as 1 or 0.
        if (param.getCaFile() != null) {
            setParamThroughSQM(SQMSetParam.SQM_HTTPS_CERT_FULLPATH, param.getCaFile());
        }
        if (param.getUserName() != null) {
            setParamThroughSQM(SQMSetParam.SQM_USER_NAME, param.getUserName());
        }
        if (param.getPassword() != null) {
            setParamThroughSQM(SQMSetParam.SQM_USER_PASSWORD, param.getPassword());
        }
        setParamThroughSQM(SQMSetParam.SQM_USE_HTTPS, param.isUseHttps() == true ? 1 : 0);
        setParamThroughSQM(SQMSetParam.SQM_USE_HTTPS_CERT,
                param.isUseHttpsCert() == true ? 1 : 0);
        setParamThroughSQM(SQMSetParam.SQM_USE_DIGEST_AUTH,
                param.isUseDigestAuthenticate() == true ? 1 : 0);
        if (param.getSessionId() != null) {
            setParamThroughSQM(SQMSetParam.SQM_SESSIONID, param.getSessionId());
        }
        if (param.getToken() != null) {
            setParamThroughSQM(SQMSetParam.SQM_TOKEN, param.getToken());
        }
        if (param.getDeviceId() != null) {
            setParamThroughSQM(SQMSetParam.SQM_DEVICEID, param.getDeviceId());
        }
        if (param.getSubscribeId() != null) {
            setParamThroughSQM(SQMSetParam.SQM_SUBSCRIBEID, param.getSubscribeId());
        }
        if (param.getDispatchInfo() != null) {
            setParamThroughSQM(SQMSetParam.SQM_DISPATCHINFO, param.getDispatchInfo());
        }
        // The callback is stored before polling starts, so the first INIT or PLAYING result can
        // reach it.
        SQMManager.mCallBack = mCallBack;

        // Registration and polling happen only with non-empty initData and a handle; otherwise SQM
        // never becomes working.
        if (TextUtils.isEmpty(param.getInitData()) || !isLoaded) {
            DmpLog.i(TAG, "init the sqm failed");
        } else {
            binder.executeSqm(233, 0, g_hanlder,
                    param.getServerUrl() + "&_&" + param.getInitData());
            DmpLog.i(TAG, "registerSQM");
            getInitState();
            DmpLog.i(TAG, "init the sqm");
        }
        // Histograms are built whether or not registration happened, each bound to the current
        // handle and its own numeric id.
        sQualityHistogram = new Histogram(binder, g_hanlder,
                31);
        sViewHistogram = new Histogram(binder, g_hanlder, 32);
        sInteractionHistogram = new Histogram(binder, g_hanlder,
                33);
        sDownloadSpeedHistogram = new Histogram(binder, g_hanlder,
                14);
        sMosHistogram = new Histogram(binder, g_hanlder, 10);
        sStallingHistogram = new Histogram(binder, g_hanlder,
                8);
        sPlayDurationHistogram = new Histogram(binder, g_hanlder,
                15);
    }

    /**
     * Uses action 205 with sub-code 4.
     */
    public static int sqmRealtimeReport(String realtimeData) {
        if (!TextUtils.isEmpty(realtimeData) && sqmIsWorking) {
            DmpLog.i(TAG, "report realtime data befo");
            String response = binder.executeSqm(205,
                    4, g_hanlder, realtimeData);
            DmpLog.i(TAG, "sqmRealtimeReport");
            return Integer.parseInt(response);
        } else {
            DmpLog.i(TAG, "report realtime data failed");
        }
        return -1;
    }

    /**
     * Clears local state first, then sends actions 204 and 203 with the handle, and only then
     * drops the handle.
     */
    public static synchronized void sqmRelease() {
        DmpLog.i(TAG, "release sqm");
        clearAllData();
        needQuery = false;
        hasInited = false;
        if (g_hanlder != null) {
            DmpLog.i(TAG, "ACTION_RELEASE");
            binder.executeSqm(204, 0, g_hanlder, "");
            binder.executeSqm(203, 0, g_hanlder, "");
            g_hanlder = null;
        }
        DmpLog.i(TAG, "release sqm after");
    }

    /**
     * Uses action 205 with sub-code 1; returns -1 for empty data or a stopped SQM.
     */
    public static int sqmReport(String logData) {
        if (!TextUtils.isEmpty(logData) && sqmIsWorking) {
            DmpLog.i(TAG, "report log befo");
            String response = binder.executeSqm(205,
                    1, g_hanlder, logData);
            DmpLog.i(TAG, "sqmReport");
            return Integer.parseInt(response);
        } else {
            DmpLog.i(TAG, "report Log data  failed");
        }
        return -1;
    }

    /**
     * Sends the id from registerUvMos to action 229; the reply is only logged.
     */
    public static void unregisterUvMos(long uvmos_service) {
        String retString = binder.executeSqm(229, 0,
                String.valueOf(uvmos_service), "");
        DmpLog.i(TAG, "uvmos_service ==" + uvmos_service + " retString:" + retString);
    }

}
