/*
 * Wraps one native OTTProxy session, identified by the id that initProxy2 obtains and stores in
 * proxyId; nearly every later method passes that id to a native call. Most methods first ask
 * isLibLoaded whether the native library is present and, if not, log and return a fallback such as
 * -1, 0, null or false, or skip the call. Low and high bitrate bounds live in this object: each
 * setter pushes both to the native filter at once, and parseBitrates applies the same inclusive
 * bounds to the comma list that getBandwidthArray reads from native code. Calls made before
 * initProxy2 pass id 0.
 */
package com.huawei.playerinterface;

import android.text.TextUtils;

import com.huawei.dmpbase.PlayerLog;
import com.huawei.so.OTTProxy;
import com.huawei.so.PlayerProxyListener;

import java.util.Arrays;

public class PlayerProxy {
    private static final String TAG = "HAPlayer_PlayerProxy";

    /**
     * Changed only by pause and resume2, and only after the library check passes, so a failed
     * pause leaves it false; isPaused reads it.
     */
    boolean paused = false;

    /**
     * Stays 0 until initProxy2 succeeds, and release2 does not reset it.
     */
    private long proxyId = 0;

    /**
     * Inclusive bitrate bounds shared by applyFilterBitrate and parseBitrates; the constructor
     * defaults (10 and Integer.MAX_VALUE) drop only values below 10.
     */
    private int highBitrate;
    private int lowBitrate;

    public PlayerProxy() {
        PlayerLog.i(TAG, "PlayerProxy -> PlayerProxy()");
        highBitrate = Integer.MAX_VALUE;
        lowBitrate = 10;
    }

    /**
     * Static and needs no proxy id, so it can be called before initProxy2; it returns the fixed
     * "not support" text when the library is absent.
     */
    public static String getVer() {
        if (!OTTProxy.isLoaded()) {
            return "not support";
        }
        return OTTProxy.native_proxy_get_eppversion();

    }

    public long getProxyId() {
        return proxyId;
    }

    /**
     * The Java field is updated even when the library is absent, so parseBitrates still uses the
     * new bound although the native filter never receives it.
     */
    public void setHighBitrate(int highBitrate) {
        this.highBitrate = highBitrate;
        applyFilterBitrate();
    }

    /**
     * Converts milliseconds to whole seconds by integer division, dropping the remainder: 1234567
     * ms becomes 1234 s.
     */
    public void seekToPdt(long pdtTime) {
        if (!isLibLoaded()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }

        PlayerLog.i(TAG, "PlayerProxy -> setSeekTime():native_proxy_set_seektime_onPDT = " + proxyId + " pdtTime:"
                + (pdtTime / 1000));
        OTTProxy.native_proxy_set_seektime_onPDT(proxyId, pdtTime / 1000);
    }

    public void setXOnlineHost2(String xonlineHost2) {
        if (!isLibLoaded()) {
            PlayerLog.i(TAG, "fail to setXOnlineHost() ,because Load epp fail");
            return;
        }
        OTTProxy.native_proxy_set_x_online_host(proxyId, xonlineHost2);
    }

    /**
     * Each successful call replaces proxyId with a fresh native id; the listener is registered on
     * the OTTProxy class itself rather than per id. Returns false, leaving proxyId unchanged, when
     * the library is absent.
     */
    public boolean initProxy2(PlayerProxyListener tEppListner) {
        PlayerLog.d(TAG, "PlayerProxy -> initProxy():initProxy() OTTProxy.isLibSuccess() = " + isLibLoaded());
        if (!isLibLoaded()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return false;
        } else {
            proxyId = OTTProxy.initProxy();
            OTTProxy.setEppListener(tEppListner);
            PlayerLog.d(TAG, "PlayerProxy -> initProxy():id: " + proxyId);

            return true;
        }
    }

    public void setLowBitrate(int lowBitrate) {
        this.lowBitrate = lowBitrate;
        applyFilterBitrate();
    }

    /**
     * Only reports whether the library is present; it loads nothing itself.
     */
    public boolean load() {
        return isLibLoaded();
    }

    /**
     * Logs an error on every failed check, so each guarded call made without the library produces
     * an error log line as well as its own message.
     */
    protected boolean isLibLoaded() {
        if (!OTTProxy.isLoaded()) {
            PlayerLog.e(TAG, "isLoadSuccess() loaded =" + OTTProxy.isLoaded());
            return false;
        }
        return true;
    }

    /**
     * Splits on commas, trims each item and keeps the values inside [lowBitrate, highBitrate] in
     * their original order. With low 10 and high Integer.MAX_VALUE, "300, 800,5" yields [300,
     * 800]. An item that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    public int[] parseBitrates(String strBitrate) {
        String[] bitrateArray = strBitrate.split(",");
        if (bitrateArray == null || bitrateArray.length == 0) {
            PlayerLog.i(TAG, "No data of bitrate");
            return new int[0];
        }
        // The array is sized for every item; index counts the kept ones, and copyOf trims the
        // unused tail.
        int[] bitrates = new int[bitrateArray.length];
        int index = 0;
        for (String item : bitrateArray) {
            int number = Integer.parseInt(item.trim());
            if (number >= lowBitrate && number <= highBitrate) {
                bitrates[index] = number;
                index++;
            }
        }
        return Arrays.copyOf(bitrates, index);
    }

    /**
     * -1 marks that the library is absent, so callers can tell it apart from zero received bytes.
     */
    public long getDownloadBytes2() {
        if (!isLibLoaded()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return -1;
        }
        PlayerLog.i(TAG, "PlayerProxy -> getDownloadBytes():  id:" + proxyId);
        return OTTProxy.native_proxy_get_http_received_bytes(proxyId);
    }

    protected void setSourceType(int sourcetype) {
        OTTProxy.native_proxy_set_source_type(proxyId, sourcetype);
    }

    public void setManualCookie(String cookie) {
        if (isLibLoaded()) {
            OTTProxy.native_proxy_set_manual_cookie(proxyId, cookie);
        }
    }

    /**
     * The value comes from the native stop-time query for this id; 0 is returned when the library
     * is absent.
     */
    protected long getFirstPackageTime() {
        long retFirstPackageTime = 0;
        if (!isLibLoaded()) {
            PlayerLog.i(TAG, "getFirstPackageTime failed ,because load epp failed");
            return 0;
        }
        PlayerLog.i(TAG, "getFirstPackageTime:  id:" + proxyId);
        retFirstPackageTime = OTTProxy.native_proxy_get_stop_time(proxyId);
        return retFirstPackageTime;
    }

    /**
     * msec / 1000L widens to long and truncates: 90500 ms becomes 90 s.
     */
    protected void seekTo(int msec) {
        if (!isLibLoaded()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        PlayerLog.i(TAG, "proxySeek:native_proxy_set_seektime = " + (msec / 1000) + " id:" + proxyId);
        //proxy跳转默认传递的是秒，播放器默认传递毫秒
        OTTProxy.native_proxy_set_seektime(proxyId, msec / 1000L);
    }

    public void setManualUserAgent(String userAgent) {
        if (isLibLoaded()) {
            OTTProxy.native_proxy_set_manual_user_agent(proxyId, userAgent);
        }
    }

    public void setNtpDiff(int ntpDiff) {
        if (!isLibLoaded()) {
            PlayerLog.i(TAG, "set time zone failed, because loaded epp failed");
            return;
        }
        OTTProxy.native_proxy_set_ntpdiff(proxyId, ntpDiff);

    }

    public void setSessionId(String sessionId) {
        if (!isLibLoaded()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        PlayerLog.i(TAG, "native_proxy_set_sessionID id= " + proxyId + " sessionId:" + sessionId);
        OTTProxy.native_proxy_set_sessionID(proxyId, sessionId);
    }

    /**
     * When the library is absent, strBitrate stays empty and the method falls through to the empty
     * array; otherwise the native list is filtered by the current bounds.
     */
    protected int[] getBandwidthArray() {
        String strBitrate = "";
        if (!isLibLoaded()) {
            PlayerLog.i(TAG, "get bitrate failed ,because load epp failed");
        } else {
            strBitrate = OTTProxy.native_proxy_get_original_bitrate(proxyId);
            PlayerLog.i(TAG, "PlayerProxy -> proxyGetBandwidthArray(): native_proxy_get_original_bitrate() -- strBitrate = "
                    + strBitrate + " id:" + proxyId);
        }

        if (!TextUtils.isEmpty(strBitrate)) {
            return parseBitrates(strBitrate);
        } else {
            PlayerLog.e(TAG, "proxyGetBandwidthArray: get no bitrate data");
            return new int[0];
        }
    }
    
    /**
     * index is passed to native code unchecked; 0 is returned when the library is absent.
     */
    public int getVideoHeight(int index) {
        if(isLibLoaded()){
            return OTTProxy.native_proxy_get_resolution_height(proxyId,index);
        }else{
            PlayerLog.i(TAG,"fail to proxyGetVideoHeigth() ,because loaded epp failed");
            return 0;
        }
    }

    /**
     * Logs the bounds before checking the library, so they appear in the log even when nothing is
     * sent; both bounds are sent together on each call.
     */
    protected void applyFilterBitrate() {
        PlayerLog.d(TAG, "PlayerProxy -> proxySetFilterBitrate():lowBitrate = " + lowBitrate + ",highBitrate = "
                + highBitrate + " id:" + proxyId);
        if (!isLibLoaded()) {
            PlayerLog.i(TAG, "Load epp fail");
            return;
        } else {
            OTTProxy.native_proxy_set_filterbitrate(proxyId, lowBitrate, highBitrate);
        }
    }

    /**
     * Returns the native value directly; retNewQuickSeek (0) is returned only when the library is
     * absent.
     */
    public int getNewQuickSeek() {
        int retNewQuickSeek = 0;
        if (isLibLoaded()) {
            return OTTProxy.native_proxy_get_new_quickseek(proxyId);
        } else {                
            PlayerLog.i(TAG,"fail to proxyGetNewQuickSeek() ,because Load epp fail");
        }
        return retNewQuickSeek;
    }

    public int getVideoWidth(int index) {
        if(isLibLoaded()) {
            return OTTProxy.native_proxy_get_resolution_width(proxyId,index);
        }else {
            PlayerLog.i(TAG, "fail to proxyGetVideoWidth(),because loaded epp failed");
            return 0;
        }
    }
    
    /**
     * Returns 1 when the native call was issued and -1 when the library is absent; no result from
     * the native call is examined.
     */
    public int shortenLivingDelay(int recommendDelay) {
        int result = -1;
        if (isLibLoaded()) {
            result = 1;
            OTTProxy.native_proxy_shorten_living_delay(proxyId, recommendDelay);
        }

        return result;
    }

    /**
     * 0 stands for "library absent" here.
     */
    public long getQuickSeekAbsoluteTime() {
        long retQuickSeekAbsoluteTime =0;
        if(isLibLoaded()){  
            return OTTProxy.native_proxy_get_new_quickseek_OnPDT(proxyId);
        }else{
            PlayerLog.i(TAG,"fail to proxyGetQuickSeekAbsoluteTime() ,because Load epp fail");
        }    
        return retQuickSeekAbsoluteTime;
    }
    
    /**
     * Synchronized on this instance, so concurrent callers of this method run one at a time; null
     * when the library is absent.
     */
    public synchronized String getEitInfo2() {
        String eitNativeInfo = null;
        if (isLibLoaded()) {
            eitNativeInfo = OTTProxy.native_proxy_get_eitinfo(proxyId);
        }else {
            PlayerLog.i(TAG,"fail to getEitInfo() ,because loaded epp failed");
        }
        return eitNativeInfo;
    }
    
    public void setLongConnection(int longConn) {
        if(isLibLoaded()){
            OTTProxy.native_proxy_set_long_connection(proxyId, longConn);
        }        
    }

    /**
     * null when the library is absent.
     */
    public String getFinalUrl() {
        if (isLibLoaded()) {
             return OTTProxy.native_proxy_get_real_playurl(proxyId);
        } else {
            PlayerLog.i(TAG, "fail to getFinlaUrl() ,because loaded epp failed");
            return null;
        }
    }

    public void closeIpv6(int isClose) {
        if (isLibLoaded()) {
            OTTProxy.native_proxy_close_IPV6(proxyId, isClose);
        }
    }
    /**
     * -1 when the library is absent.
     */
    public long getTsDownloadSpeed2() {
        if (isLibLoaded()) {
            PlayerLog.i(TAG, "getTsDownloadSpeed id:" + proxyId);
            return OTTProxy.native_proxy_get_tsdownloadrate(proxyId);
        } else {
            PlayerLog.i(TAG, "fail to getTsDownloadSpeed() ,because loaded epp failed");
            return -1;
        }
    }

    /**
     * Intentionally empty; sizeControl is ignored.
     */
    public void setPlaceholder(int sizeControl) {
        // no operation
    }

    public String getTsIp() {
        if (isLibLoaded()) {
            return OTTProxy.native_proxy_get_ts_ip(proxyId);
        }
        return null;
    }
    public void setNoCache2(int reNewCache) {
        if (isLibLoaded()) {
            OTTProxy.native_proxy_set_with_no_cache(proxyId, reNewCache);
        } else {
            PlayerLog.i(TAG, "fail to setNoCache() ,because Load epp fail");
        }
    }

    /**
     * The native port number is returned as text; null when the library is absent.
     */
    public String getTsPort() {
        if (isLibLoaded()) {
            return String.valueOf(OTTProxy.native_proxy_get_ts_port(proxyId));
        }
        return null;
    }

    public void setDownloadThreadNum(int downThreadNum) {
        if (isLibLoaded()) {
            OTTProxy.native_proxy_set_download_thread_num(proxyId, downThreadNum);
        } else {
            PlayerLog.i(TAG, "fail to setThreadNum() ,because Load epp fail");
        }
    }

    public String getLastErrHost() {
        if (isLibLoaded()) {
            return OTTProxy.native_proxy_get_last_err_host(proxyId);
        }
        return null;
    }

    public void setSegmentLength2(int segmentLength) {
        if (isLibLoaded()) {
            OTTProxy.native_proxy_set_download_segLen(proxyId, segmentLength);
        } else {
            PlayerLog.i(TAG, "fail to setSegmentLength() ,because Load epp fail");
        }
    }

    /**
     * The flag is cleared before the native resume, and only when the library is present.
     */
    public void resume2() {
        if (!isLibLoaded()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        paused = false;
        PlayerLog.i(TAG, "PlayerProxy -> resume():native_proxy_resume = " + proxyId);
        OTTProxy.native_proxy_resume(proxyId);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The flag is set before the native pause, and only when the library is present.
     */
    public void pause() {
        if (!isLibLoaded()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        paused = true;
        PlayerLog.i(TAG, "PlayerProxy -> setSeekTime():native_proxy_pause = " + proxyId);
        OTTProxy.native_proxy_pause(proxyId);
    }

    public void stopDownload() {
        if (isLibLoaded()) {
            PlayerLog.i(TAG, "native_proxy_stop_download ");
            OTTProxy.native_proxy_stop_download(proxyId);
        }
    }

    public void resumeDownload() {
        if (isLibLoaded()) {
            PlayerLog.i(TAG, "native_proxy_resume_download ");
            OTTProxy.native_proxy_resume_download(proxyId);
        }
    }

    /**
     * Frees the native session, but proxyId keeps its old value afterwards.
     */
    public void release2() {
        if (isLibLoaded()) {
            PlayerLog.i(TAG, "releaseProxy ");
            OTTProxy.releaseProxy(proxyId);
        } else {
            PlayerLog.i(TAG, "fail to release() ,because Load epp fail");
        }

    }

    public void disableAgent() {
        if (isLibLoaded()) {
            PlayerLog.i(TAG, "Disable epp proxy agent");
            OTTProxy.native_proxy_disable_agent(proxyId);
        } else {
            PlayerLog.i(TAG, "fail to disable epp proxy agent, because Load epp fail");
        }
    }
}
