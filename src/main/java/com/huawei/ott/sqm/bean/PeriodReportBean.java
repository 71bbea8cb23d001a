/*
 * A mutable holder of the current play's facts, with one getter and one setter per field and no
 * logic, so every value reads back exactly as last set. Unlike the report beans beside it, it has
 * no Jackson annotations. Numbers start at 0 and Strings at null until set, and no setter checks
 * ranges or formats.
 */
package com.huawei.ott.sqm.bean;

/**
 * What is known of the play in progress, collected for the reports.
 */
public class PeriodReportBean {

    private int bitrate;

    private String contentId;

    /**
     * A long, like startTime. Nothing checks that it is not earlier than startTime, so the
     * difference between the two can be negative.
     */
    private long endTime;

    private String errorDesc;

    /**
     * Stored as a plain int; the meanings of its values are not defined here.
     */
    private int playType;

    private String playbackID;

    /**
     * Any int is stored; no set of allowed values is enforced here.
     */
    private int result;

    private long startTime;

    private String streamIP;

    private int streamLength;

    private int streamPort;

    private String url;

    private String videoCodec;

    /**
     * An int, so a fractional rate such as 29.97 has to be converted to an int before it is set.
     */
    private int videoFrameRate;

    /**
     * The accessors keep this spelling: getVideoHight and setVideoHight.
     */
    private int videoHight;

    private int videoWidth;

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getPlaybackID() {
        return playbackID;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStreamIP() {
        return streamIP;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public int getStreamLength() {
        return streamLength;
    }

    public void setStreamLength(int streamLength) {
        this.streamLength = streamLength;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    /**
     * The accessors spell URL in capitals, while the field is url.
     */
    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public int getVideoHight() {
        return videoHight;
    }

    public void setVideoHight(int videoHight) {
        this.videoHight = videoHight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
