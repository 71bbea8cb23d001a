/*
 * Exposes a binder through which a remote client creates and drives native DmpPlayer instances and
 * runs library-wide commands. createMediaPlayer allocates an integer key, wraps the new player in
 * a BinderHandler that also holds the client callback, and stores it in the handlers map. Every
 * later player call resolves that key through findPlayer, and does nothing when the key is unknown
 * or already released. Other entry points forward logging, DRM, download and SQM commands to
 * DmpBase, OTTCA, OTTEop and OTTProxy; the download library is initialised lazily under lock.
 * releaseBinder releases every remaining player and any SQM handle still held.
 */
package com.huawei.remoteplayer;

import android.content.Context;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Surface;

import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.ca.OTTCA;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.ott.eop.OTTEop;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.PowerPlayer;
import com.huawei.playerinterface.entity.CloudLienseInitParam;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.entity.DrmCertReq;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.so.OTTProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceBinder {
    private static final String TAG = "ServiceBinder";

    /**
     * Public callback type codes numbered 1006 to 1012; nothing in this class reads them.
     */
    public static final int CALLBACK_TYPE_PREPARE = 1006;

    public static final int CALLBACK_TYPE_COMPLETION = 1007;

    public static final int CALLBACK_TYPE_BUFFER = 1008;

    public static final int CALLBACK_TYPE_STARTING = 1009;

    public static final int CALLBACK_TYPE_SEEK_COMPLETION = 1010;

    public static final int CALLBACK_TYPE_SEEK_START = 1011;

    public static final int CALLBACK_TYPE_SIZE_CHANGE = 1012;

    /**
     * Player key counter. It starts at 10000 and advances once per created player. Because it is
     * static, keys from different ServiceBinder instances in one process do not repeat.
     */
    private static int sequence = 10000;

    /**
     * Serialises player creation and guards the initialized flag across library initialisation and
     * download release.
     */
    private final Object lock = new Object();

    /**
     * Maps a player key to its handler. The concurrent map lets binder threads look players up
     * without taking lock, while creation still goes through lock.
     */
    private Map<Integer, BinderHandler> handlers = new ConcurrentHashMap<Integer, BinderHandler>();

    private Context context = null;

    /**
     * Set only after OTTEop.eopInit succeeds. Download command 110 clears it, so the next
     * downloadExecute initialises the library again.
     */
    private boolean initialized = false;

    /**
     * Output of the last SQM command 201, cleared by command 203. releaseSqm hands it back with
     * 203 if it is still set when the binder is released.
     */
    private String sqmData = null;

    /**
     * Every method below receives a player key from the remote caller and resolves it against
     * handlers, except the library-wide commands.
     */
    private IRegistMediaPlay.Stub binder = new IRegistMediaPlay.Stub() {

        @Override

        public int createMediaPlayer(final String libPath, final int powerFlag, final String urlString,

                                     IMediaPlayCallBack mediaPlayCallBack) throws RemoteException {
            // Key allocation, player creation and registration run as one locked step, so two
            // concurrent clients never share a key. The key is returned only after the handler is
            // in the map.
            synchronized (lock) {
                PlayerLog.d(TAG, "createMediaPlayer  libPath=" + libPath);
                final int playerKey = getSequence();
                final BinderHandler handler = new BinderHandler(playerKey);
                // The handler gets the client callback before it is passed to createInner, and
                // gets the player afterwards, because the player is built with the handler already
                // in hand.
                handler.setMediaCallback(mediaPlayCallBack);
                final DmpPlayer player = DmpFactory
                        .createInner(context, powerFlag, urlString, handler);
                handler.setPlayer(player);
                PlayerLog.i(TAG, "DmpPlayer created:" + player);
                handlers.put(playerKey, handler);
                return playerKey;
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setMediaUrl(final int playerKey, final String url) throws RemoteException {
            PlayerLog.d(TAG, "setMediaUrl id:" + playerKey + " url:" + url);
            // Each player command catches and logs every exception, so a native or lookup failure
            // never reaches the remote caller as an error.
            try {
                final DmpPlayer player = findPlayer(playerKey);
                if (player != null) {
                    player.setDataSource(url);
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void prepare(final int playerKey) throws RemoteException {
            PlayerLog.d(TAG, "prepare id:" + playerKey);
            try {
                final DmpPlayer player = findPlayer(playerKey);
                if (player != null) {
                    player.prepare();
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setSurfaceSize(final int playerKey, final Surface surface, final Rect rect)
                throws RemoteException {
            PlayerLog.d(TAG,
                    "setSurfaceSize id:" + playerKey + " surface is :" + surface + " rect:" + rect);

            try {
                final DmpPlayer player = findPlayer(playerKey);
                if (player != null) {
                    player.setSurfaceSize(surface, rect);
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void redrawSurface(final int playerKey, final Rect rect) throws RemoteException {
            PlayerLog.d(TAG, "redrawSurface id:" + playerKey + " rect:" + rect);

            try {
                final DmpPlayer player = findPlayer(playerKey);

                // The cast assumes the stored player is a PowerPlayer. If it is not, the
                // ClassCastException is caught and logged below.
                if (player != null) {
                    ((PowerPlayer) player).redrawSurface(rect);
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void start(final int playerKey) throws RemoteException {
            PlayerLog.d(TAG, "start id:" + playerKey);
            try {
                final DmpPlayer player = findPlayer(playerKey);

                if (player != null) {
                    player.start();
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void stop(final int playerKey) {
            PlayerLog.d(TAG, "stop id:" + playerKey);

            try {
                final DmpPlayer player = findPlayer(playerKey);

                if (player != null) {
                    player.stop();
                    PlayerLog.d(TAG, "stop---------:" + playerKey);
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void pause(final int playerKey) {
            PlayerLog.d(TAG, "pause id:" + playerKey);
            try {
                final DmpPlayer player = findPlayer(playerKey);

                if (player != null) {
                    player.pause();
                    PlayerLog.d(TAG, "pause end:" + playerKey);
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void resume(final int playerKey, final int play) throws RemoteException {
            PlayerLog.d(TAG, "resume id:" + playerKey + " play:" + play);
            try {
                final DmpPlayer player = findPlayer(playerKey);

                if (player != null) {
                    player.resume(play);
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void seek(final int playerKey, final int time, final int play) throws RemoteException {
            PlayerLog
                    .d(TAG, "seek id:" + playerKey + " time:" + time + " play:" + play);
            try {
                final DmpPlayer player = findPlayer(playerKey);

                if (player != null) {
                    PlayerLog.d(TAG, "seek---------:" + playerKey);
                    player.seekTo(time, play);
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void release(final int playerKey) throws RemoteException {
            PlayerLog.d(TAG, "release id:" + playerKey);
            try {

                // The handler is removed before it is released. Later calls with this key then
                // find nothing, even if releasePlayer throws.
                final BinderHandler handler = handlers.remove(playerKey);

                if (handler != null) {
                    handler.releasePlayer();
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void suspend(final int playerKey) throws RemoteException {
            PlayerLog.d(TAG, "suspend id:" + playerKey);
            try {
                final DmpPlayer player = findPlayer(playerKey);

                if (player != null) {
                    player.suspend();
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String dmpExecute(final int type, final RemoteParameter parameter)
                throws RemoteException {
            // Commands without output, and unknown types, return this empty string.
            String result = "";

            switch (type) {
                // open or close the log; level 10 closes it
                case 1101: {
                    // The value must be a String array holding the log path first and the level
                    // second. A non-numeric level throws from parseInt, and this method does not
                    // catch it.
                    final String[] strs = (String[]) parameter.getValue();
                    final int logON = Integer.parseInt(strs[1]);
                    if (logON != 10) {
                        // Both logs are closed before they reopen with the new path and level, so
                        // a level change takes effect even while logging is already on.
                        DmpBase.closeLocalFileLog();
                        DmpBase.closeLogCatLog();
                        DmpBase.openLocalFileLog(strs[0], logON);
                        DmpBase.openLogCatLog(logON);
                        PlayerLog.i(TAG, "dmpExecute logON:" + logON + "  path:" + strs[0]);
                        result = "";
                    } else {
                        DmpBase.closeLocalFileLog();
                        DmpBase.closeLogCatLog();
                    }
                    break;
                }

                // set DRM info
                case 1102: {
                    final DRMInfo drmInfo = (DRMInfo) parameter.getValue();

                    // With no DRM info, the command returns an empty string and registers nothing.
                    if (drmInfo == null) {
                        result = "";
                        break;
                    }

                    PlayerLog.i(TAG, "dmpExecute setDRM:" + drmInfo);

                    final VeriMatrixCaInfo info = new VeriMatrixCaInfo(drmInfo.getServer(),
                            drmInfo.getCompanyName(), drmInfo.getDeviceId(), drmInfo.getLogPath());
                    OTTCA.vmxRegister(info);
                    break;
                }

                // ACTION_START_DEBUG_AGENT
                case 1103:
                    result = String.valueOf(DmpBase.startDebugAgent((String) parameter.getValue()));
                    PlayerLog.i(TAG, "dmpExecute ACTION_START_DEBUG_AGENT:" + parameter.getValue() + result);
                    break;
                // ACTION_STOP_DEBUG_AGENT
                case 1104:
                    PlayerLog.i(TAG, "dmpExecute ACTION_STOP_DEBUG_AGENT:");
                    DmpBase.stopDebugAgent();
                    break;
                // ACTION_GET_CPU_USAGE
                case 1105:
                    result = String.valueOf(DmpBase.getCpuUsage());
                    PlayerLog.i(TAG, "dmpExecute ACTION_GET_CPU_USAGE:" + result);
                    break;
                // ACTION_LOAD_DMP_LIBRARY
                case 1106:
                    PlayerLog.i(TAG, "dmpExecute ACTION_LOAD_DMP_LIBRARY:");
                    // getDmpVersion is called only for its side effect; its result is discarded.
                    DmpFactory.getDmpVersion();
                    break;
                // ACTION_SET_CERT_PATH
                case 1107:
                    final String path = (String) parameter.getValue();
                    PlayerLog.i(TAG, "dmpExecute ACTION_SET_CERT_PATH:" + path);
                    DmpBase.setCaCertPath(path);
                    break;
                // cloud license init
                case 1108: {
                    final CloudLienseInitParam cloudLienseInitParam =
                            ((CloudLienseInitParam) parameter.getValue());
                    DmpBase.cloudLicenseInit(cloudLienseInitParam.getAppId(),
                            cloudLienseInitParam.getSecret());
                    break;
                }
                // device certificate request parameters
                case 1109: {
                    final DrmCertReq para = (DrmCertReq) parameter.getValue();
                    if (para == null) {
                        result = "";
                        break;
                    }
                    PlayerLog.d(TAG, "dmpExecute DrmCertReq:" + para);
                    // A fresh DrmCertReq is built from the received fields instead of passing the
                    // received object on.
                    OTTCA.setPrDevCertReqParam(
                        new DrmCertReq(para.getServerUrl(), para.getDeviceId(), para.getManufacturer(),
                                para.getModelName(), para.getModelNumber(), para.getSecurityLevel()));
                    break;
                }
                // ACTION_SET_ALG_PARA
                case 1110: {
                    final String jsonConfig = (String) parameter.getValue();
                    PlayerLog.i(TAG, "dmpExecute ACTION_SET_ALG_PARA:" + jsonConfig);
                    DmpBase.setJsonConfig(jsonConfig);
                    break;
                }
                default:
                    break;
            }
            return result;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String downloadExecute(final int int1, final int int2, final String str1, final String str2)
                throws RemoteException {
            PlayerLog.d(TAG,
                    "downloadExecute begin int1:" + int1 + " int2:" + int2 + " str1:" + str1 + " str2:"
                            + str2);

            String result = "";
            // initLibrary returns 0 when the library is already initialised, 1 on a first success
            // and -1 when eopInit fails. Only a failure stops here, and because initialized stays
            // false, the next call tries again.
            if (initLibrary() < 0) {
                result = "Library is not initialed";
                return result;
            }

            switch (int1) {
                // release the download library
                case 110: {
                    // Release and flag reset share the lock with initLibrary, so a concurrent
                    // initialisation cannot see initialized as true after eopRelease.
                    synchronized (lock) {
                        OTTEop.eopRelease();
                        initialized = false;
                    }
                    break;
                }

                default:
                    result = OTTEop.downloadExecute(int1, int2, str1, str2);
                    break;

            }
            PlayerLog.d(TAG,
                    "downloadExecute end int1:" + int1 + " int2:" + int2 + " str1:" + str1 + " str2:" + str2);
            return result;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public RemoteParameter getParameter(final int playerKey, final int functionType) throws RemoteException {
            // Stays null when the key is unknown, no HAGetParam code matches, or a getter throws.
            RemoteParameter out = null;
            try {
                final DmpPlayer player = findPlayer(playerKey);

                if (player != null) {
                    // Five common queries call dedicated getters and box the results. Any other
                    // code is matched against HAGetParam values and read through getProperties.
                    if (functionType == HAGetParam.IS_PLAYING.getValue()) {
                        out = new RemoteParameter((Boolean) player.isPlaying());
                    } else if (functionType == HAGetParam.CURRENT_POSITION.getValue()) {
                        out = new RemoteParameter((Integer) player.getCurrentPosition());
                    } else if (functionType == HAGetParam.MEDIA_DURATION.getValue()) {
                        out = new RemoteParameter((Integer) player.getDuration());
                    } else if (functionType == HAGetParam.MEDIA_WIDTH.getValue()) {
                        out = new RemoteParameter((Integer) player.getVideoWidth());
                    } else if (functionType == HAGetParam.MEDIA_HEIGHT.getValue()) {
                        out = new RemoteParameter((Integer) player.getVideoHeight());
                    } else {
                        // A linear search over all HAGetParam values; the first value whose code
                        // equals functionType is used.
                        for (final HAGetParam value : HAGetParam.values()) {
                            if (value.getValue() == functionType) {
                                out = new RemoteParameter(player.getProperties(value));
                                break;
                            }
                        }
                    }
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
            PlayerLog.d(TAG,
                    "getParameter id:" + playerKey + " key:" + functionType + " ret:" + out);
            return out;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int setParameter(final int playerKey, final int functionType,
                                final RemoteParameter value) throws RemoteException {
            PlayerLog.d(TAG,
                    "getParameter id:" + playerKey + " key:" + functionType + " value:"
                            + value);
            // Every path returns 0, whether a property matched, nothing matched or an exception
            // was caught.
            final int out = 0;
            try {
                final DmpPlayer player = findPlayer(playerKey);

                if (player != null) {
                    for (final HASetParam haGetParam : HASetParam.values()) {
                        if (haGetParam.getValue() == functionType) {
                            // A null value makes value.getValue() throw, and the catch below logs
                            // it.
                            player.setProperties(haGetParam, value.getValue());
                            return 0;
                        }
                    }
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
            return out;
        }

        @Override
        public void log(final int level, final String str, final String category, final int pid,
                        final String bundleInfo) throws RemoteException {
            // Writes straight into the native log with the caller's level, category and pid,
            // without going through PlayerLog.
            DmpBase.writeRawLog(level, str, category, pid, bundleInfo);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String sqmExecuteNew(final SQMExecuteParameter parameter) throws RemoteException {
            // Always returns null; no command is executed.
            return null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String sqmExecute(final int int1, final int key, final String str1, final String str2)
                throws RemoteException {
            // True means the full arguments are logged. Type 205 and type 233 with any key, and
            // type 211 with keys 0, 1 or 5 to 9, clear it so that only the type is logged.
            boolean isSqmKeyNotVisible = true;

            // for these calls only the type is logged, not the parameters
            switch (int1) {
                case 205:
                case 233:
                    isSqmKeyNotVisible = false;
                    break;
                case 211:
                    switch (key) {
                        case 0:
                        case 1:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            isSqmKeyNotVisible = false;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            if (isSqmKeyNotVisible) {
                PlayerLog.d(TAG, "sqmExecute: int1 :" + int1 + " key is :" + key + " param1:" + str1
                        + " param2:" + str2);
            } else {
                PlayerLog.d(TAG, "sqmExecute: int1 :" + int1);
            }

            String out = null;

            switch (int1) {
                case 235:
                    // str1 is parsed as a long and str2 as an int. Either parse can throw, and
                    // that exception is not caught here. A null result is turned into an empty
                    // string.
                    String data = OTTProxy
                            .getDataStringNative(Long.parseLong(str1), Integer.parseInt(str2), key);
                    if (data == null) {
                        data = "";
                    }
                    // replace host names in the data with the DNS address
                    if (key == 49) {
                        out = replaceHostAddress(data);
                    } else {
                        out = data;
                    }
                    break;
                default:
                    out = OTTProxy.sqmExecute(int1, key, str1, str2);
                    break;
            }

            // remember the SQM handle so it can be released on unbind
            switch (int1) {
                // Runs after the command, so out holds the command's own result.
                case 201:
                    sqmData = out;
                    break;
                case 203:
                    sqmData = null;
                    break;
                default:
                    break;
            }
            // Unlike the entry log, this line always prints the result, whatever the command type.
            PlayerLog.i(TAG, "sqmExecute key:" + int1 + " ret :" + out);
            return out;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getVideoWidthByBitrate(final int playerKey, final int level) throws RemoteException {
            PlayerLog.d(TAG, "getVideoWidthByBitrate id:" + playerKey + " bitrate:" + level);
            try {
                final DmpPlayer player = findPlayer(playerKey);
                if (player != null) {
                    // Returns the player's value directly. An unknown key or an exception falls
                    // through to 0.
                    return player.getVideoWidthByBitrate(level);
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
            return 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getVideoHeightByBitrate(final int playerKey, final int level) throws RemoteException {
            PlayerLog.d(TAG, "getVideoHeightByBitrate id:" + playerKey + " bitrate:" + level);
            try {
                final DmpPlayer player = findPlayer(playerKey);
                if (player != null) {
                    return player.getVideoHeightByBitrate(level);
                }
            } catch (final Exception t) {
                PlayerLog.e(TAG, t);
            }
            return 0;
        }

        // Returns null both for an unknown key and for a handler without a player, so callers need
        // only one null check.
        private DmpPlayer findPlayer(final int playerKey) {
            final BinderHandler handler = handlers.get(playerKey);
            final DmpPlayer player = handler == null ? null : handler.getPlayer();
            PlayerLog.d(TAG, "findPlayer:" + playerKey + " ret:" + player);
            return player;
        }

    };

    public ServiceBinder(final Context context) {
        this.context = context;
        PlayerLog.i(TAG, "new BinderConnector");
    }

    private String replaceHostAddress(final String s) {
        final String dnsAddress = getDnsAddress();

        if (!TextUtils.isEmpty(s)) {
            final String[] adresses = s.split("\\),");
            final StringBuilder buffer = new StringBuilder();
            for (String addr : adresses) {
                // The middle field runs from just after the first comma to the last comma. In
                // "(a,host1,80)" that gives start 3 and end 8, which selects "host1".
                final int start = addr.indexOf(',') + 1;
                final int end = addr.lastIndexOf(',');
                // A segment with fewer than two commas, or an empty middle field, is copied
                // unchanged.
                if (start > 0 && end > start) {
                    final String origin = addr.substring(start, end);
                    // Matches a dotted IPv4 address with each octet from 0 to 255. Addresses are
                    // kept; any other middle field is replaced, and an empty DNS address simply
                    // removes it.
                    if (!origin.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}"
                            + "(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)")) {
                        // String.replace swaps every occurrence of origin in the segment, not only
                        // the middle field.
                        addr = addr.replace(origin, dnsAddress);
                    }
                }
                buffer.append(addr).append("),");
            }
            return buffer.substring(0, buffer.length() - 2);
        }
        return s;
    }

    /**
     * Returns 0 when the library is already initialised, 1 when this call initialises it and -1
     * when eopInit fails.
     */
    private int initLibrary() {
        int result = 0;
        synchronized (lock) {
            if (!initialized) {
                // The proxy initialisation and the OTTCA.getVer call run on every attempt until
                // eopInit succeeds.
                OTTProxy.native_proxy_init();
                OTTCA.getVer();

                if (OTTEop.eopInit() >= 0) {
                    initialized = true;
                    result = 1;
                } else {
                    result = -1;
                }
            }
        }
        return result;
    }

    /**
     * Hands the held SQM result back to OTTProxy with command 203. It does nothing if command 203
     * already cleared it or 201 never ran.
     */
    private void releaseSqm() {
        if (sqmData != null) {
            PlayerLog.i(TAG, "onUnBind releaseSQM");
            OTTProxy.sqmExecute(203, 0, sqmData, "");
        }
    }

    /**
     * Returns the DNS server from the Wi-Fi DHCP info, dns2 when dns1 is not set.
     *
     * @return the DNS address, or an empty string
     */
    private String getDnsAddress() {
        String dnsAddress = "";
        // With no context there is no WifiManager to ask, so the empty address is returned.
        if (context == null) {
            return dnsAddress;
        }
        final WifiManager wifiManger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final DhcpInfo dhcpInfo = wifiManger.getDhcpInfo();
        if (dhcpInfo == null) {
            return dnsAddress;
        }
        if (dhcpInfo.dns1 == 0) {
            dnsAddress = Formatter.formatIpAddress(dhcpInfo.dns2);
        } else {
            dnsAddress = Formatter.formatIpAddress(dhcpInfo.dns1);
        }
        return dnsAddress;
    }

    /**
     * 获取PlayerKey
     */
    private static int getSequence() {
        // Post-increment returns the current value and then advances it: the first player gets
        // 10000, the next 10001.
        return sequence++;
    }

    /**
     * Releases every player still registered, then any outstanding SQM handle, and clears the map
     * last so no key resolves afterwards.
     */
    public void releaseBinder() {
        PlayerLog.d(TAG, "releaseBinder");
        for (final BinderHandler handler : handlers.values()) {
            handler.releasePlayer();
        }

        PlayerLog.d(TAG, "releaseSQM");
        releaseSqm();

        handlers.clear();
    }

    /**
     * 获取binder
     */
    /* package */IRegistMediaPlay.Stub getBinder() {
        // The service hands this same stub instance to every client, so all clients share one key
        // space and one handlers map.
        return binder;
    }
}
