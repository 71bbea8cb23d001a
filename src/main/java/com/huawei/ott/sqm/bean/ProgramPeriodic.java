/*
 * Holds one cycle's play statistics for JSON output through Jackson, which reads the annotated
 * private fields because getters are off and none exist. Every key here also appears in
 * ProgramInfo under the same name. NON_NULL drops null Strings and the two Integer fields,
 * receivePort and stallingCount, while int, long and float fields are always written, as 0 when
 * unset. Example: a fresh object serializes as BadDuration, DownloadSpeed, PlayDuration, Protocol,
 * StallingDuration, Bitrate, StreamPort, MOSAvg, StartTime and EndTime, all zero, and nothing
 * else.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Statistics of a program being played, for one report cycle.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProgramPeriodic {

    @JsonProperty("BadDuration")
    private int badDuration;

    /**
     * An int here, so it is always written, while ProgramInfo keeps DownloadSpeed as an Integer
     * that can be left out.
     */
    @JsonProperty("DownloadSpeed")
    private int downloadSpeed;

    @JsonProperty("PlayDuration")
    private int playDuration;

    @JsonProperty("Protocol")
    private int protocol;

    /**
     * Likewise an int, so it is always written even when stallingCount is null; nothing keeps the
     * two consistent.
     */
    @JsonProperty("StallingDuration")
    private int stallingDuration;

    @JsonProperty("Bitrate")
    private int bitrate;

    @JsonProperty("StreamPort")
    private int streamPort;

    /**
     * An Integer: left null, the key is omitted rather than sent as 0.
     */
    @JsonProperty("ReceivePort")
    private Integer receivePort;

    @JsonProperty("StallingCount")
    private Integer stallingCount;

    /**
     * Written as 0.0 when unset, which the JSON cannot tell apart from a real average of zero.
     */
    @JsonProperty("MOSAvg")
    private float mosAvg;

    /**
     * Both bounds are longs, with no check that endTime follows startTime.
     */
    @JsonProperty("StartTime")
    private long startTime;

    @JsonProperty("EndTime")
    private long endTime;

    @JsonProperty("ContentId")
    private String contentId;

    /**
     * The histogram fields hold finished text and are written as JSON strings, quoted and escaped,
     * not as nested arrays.
     */
    @JsonProperty("DownloadSpeedHistogram")
    private String downloadSpeedHistogram;

    @JsonProperty("MOSHistogram")
    private String mosHistogram;

    @JsonProperty("PlayDurationHistogram")
    private String playDurationHistogram;

    @JsonProperty("ReceiveIP")
    private String receiveIP;

    @JsonProperty("SInteractionHistogram")
    private String sInteractionHistogram;

    @JsonProperty("SQualityHistogram")
    private String sQualityHistogram;

    @JsonProperty("SViewHistogram")
    private String sViewHistogram;

    @JsonProperty("ServiceType")
    private String serviceType;

    @JsonProperty("StallingHistogram")
    private String stallingHistogram;

    @JsonProperty("URL")
    private String url;

    @JsonProperty("StreamIP")
    private String streamIP;

    @JsonProperty("PlaybackID")
    private String playbackID;

    public void setBadDuration(int badDuration) {
        this.badDuration = badDuration;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setStallingDuration(int stallingDuration) {
        this.stallingDuration = stallingDuration;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setReceivePort(Integer receivePort) {
        this.receivePort = receivePort;
    }

    /**
     * Passing null drops the key; passing 0 writes StallingCount as 0.
     */
    public void setStallingCount(Integer stallingCount) {
        this.stallingCount = stallingCount;
    }

    /**
     * The capitals in the setter's name do not affect the key, which comes from the field's
     * annotation as MOSAvg.
     */
    public void setMOSAvg(float mosAvg) {
        this.mosAvg = mosAvg;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDownloadSpeedHistogram(String downloadSpeedHistogram) {
        this.downloadSpeedHistogram = downloadSpeedHistogram;
    }

    public void setMOSHistogram(String mosHistogram) {
        this.mosHistogram = mosHistogram;
    }

    public void setPlayDurationHistogram(String playDurationHistogram) {
        this.playDurationHistogram = playDurationHistogram;
    }

    public void setReceiveIP(String receiveIP) {
        this.receiveIP = receiveIP;
    }

    public void setSInteractionHistogram(String sInteractionHistogram) {
        this.sInteractionHistogram = sInteractionHistogram;
    }

    public void setSQualityHistogram(String sQualityHistogram) {
        this.sQualityHistogram = sQualityHistogram;
    }

    public void setSViewHistogram(String sViewHistogram) {
        this.sViewHistogram = sViewHistogram;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStallingHistogram(String stallingHistogram) {
        this.stallingHistogram = stallingHistogram;
    }

    /**
     * Stores the text as given; the URL format is not checked.
     */
    public void setURL(String url) {
        this.url = url;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }
}
