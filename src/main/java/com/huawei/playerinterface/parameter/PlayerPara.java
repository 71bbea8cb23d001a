/*
 * Keeps one session's player state in plain fields with getters and setters, plus a map of extra
 * settings keyed by HASetParam. Setters store what they are given without checks or side effects,
 * so each field changes only when its own setter is called and no field is derived from another.
 * createFontStyle stands apart: it builds a subtitle font from a file path and reads or writes no
 * session state.
 */
package com.huawei.playerinterface.parameter;

import android.text.TextUtils;

import com.huawei.PEPlayerInterface.PEFontStyle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * State of one playback session and the settings stored for it. Content type 0 and 3 are VOD, 1
 * live and 2 time-shift; a history play point of -1 means none.
 */
public class PlayerPara {

    private int contentType = 0;

    private int decodeType = 0;

    /**
     * Kept apart from decodeType: setDecodeType leaves this field unchanged, so the two can
     * differ.
     */
    private int initDecodeType = 0;

    private int mediaDuration = 0;

    private int playPosition = 0;

    private int historyPlayPoint = -1;

    /**
     * Null until setUrl runs, so getUrl and getPlayUrl both return null for a fresh session.
     */
    private String url = null;

    private boolean mediaPlaying = false;

    private boolean suspend = false;

    private int errorCount = 0;

    private int errorCode = 0;

    /**
     * The language and subtitle strings start empty rather than null, so callers can compare them
     * before any setter runs.
     */
    private String audioLang = "";

    private String subtitleLang = "";

    private String ccSubtitle = "";

    private String smpteSubtitle = "";

    private int vrSurfaceType = -1;

    private Object displayView = null;

    private int playerType = 0;

    private int networkType = 0;

    private boolean playSucceeded = false;

    private boolean internalState = false;

    private boolean debugCheckEnabled = false;

    private boolean preparedNotified = false;

    private boolean completed = false;

    private boolean released = false;

    private int restartCount = 0;

    /**
     * HashMap store: one value per key, a second setParam for the same key replaces the first, and
     * null keys and values are accepted.
     */
    private Map<HASetParam, Object> params = new HashMap<HASetParam, Object>();

    public int getContentType() {
        return contentType;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    public int getInitDecodeType() {
        return initDecodeType;
    }

    public void setInitDecodeType(int initDecodeType) {
        this.initDecodeType = initDecodeType;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getHistoryPlayPoint() {
        return historyPlayPoint;
    }

    public void setHistoryPlayPoint(int historyPlayPoint) {
        this.historyPlayPoint = historyPlayPoint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The URL given by setUrl.
     */
    public String getPlayUrl() {
        return url;
    }

    public boolean isMediaPlaying() {
        return mediaPlaying;
    }

    public void setMediaPlaying(boolean mediaPlaying) {
        this.mediaPlaying = mediaPlaying;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAudioLang() {
        return audioLang;
    }

    public void setAudioLang(String audioLang) {
        this.audioLang = audioLang;
    }

    public String getSubtitleLang() {
        return subtitleLang;
    }

    public void setSubtitleLang(String subtitleLang) {
        this.subtitleLang = subtitleLang;
    }

    public String getCcSubtitle() {
        return ccSubtitle;
    }

    public void setCcSubtitle(String ccSubtitle) {
        this.ccSubtitle = ccSubtitle;
    }

    public String getSmpteSubtitle() {
        return smpteSubtitle;
    }

    public int getVrSurfaceType() {
        return vrSurfaceType;
    }

    public void setVrSurfaceType(int vrSurfaceType) {
        this.vrSurfaceType = vrSurfaceType;
    }

    public Object getDisplayView() {
        return displayView;
    }

    public int getPlayerType() {
        return playerType;
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isPlaySucceeded() {
        return playSucceeded;
    }

    public boolean isInternalState() {
        return internalState;
    }

    public boolean isDebugCheckEnabled() {
        return debugCheckEnabled;
    }

    public void setPreparedNotified(boolean preparedNotified) {
        this.preparedNotified = preparedNotified;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    public void setRestartCount(int restartCount) {
        this.restartCount = restartCount;
    }

    /**
     * Gives null both for a key never set or since removed and for one stored with a null value,
     * so the two cases can't be told apart here.
     */
    public Object getParam(HASetParam key) {
        return params.get(key);
    }

    public void setParam(HASetParam key, Object value) {
        params.put(key, value);
    }

    public void removeParam(HASetParam key) {
        params.remove(key);
    }

    /**
     * The subtitle font of the given font file, named after the file; null for an empty path.
     */
    public PEFontStyle createFontStyle(String fontPath) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so neither reaches
        // the File constructor.
        if (TextUtils.isEmpty(fontPath)) {
            return null;
        }
        // getName keeps only the last path element: /data/fonts/sans.ttf gives sans.ttf.
        String name = new File(fontPath).getName();
        int dot = name.lastIndexOf('.');
        // The extension is cut at the last dot only when that dot is past index 0: sans.ttf gives
        // sans and my.font.ttf gives my.font, while .ttf or a name with no dot is kept whole; the
        // full path, not the name, is passed as the second argument.
        return new PEFontStyle(dot > 0 ? name.substring(0, dot) : name, fontPath, 16);
    }
}
