/*
 * Collects one program's end-of-play statistics for JSON output through Jackson. It has setters
 * only, and Jackson reads the private fields directly, since each field carries @JsonProperty with
 * its key and getter detection is off. NON_NULL decides what appears: String and Integer fields
 * are left out while null, but int, long and float fields always appear, as 0 or 0.0 if never set.
 * Example: a fresh object with only setContentId("c1") called yields ContentId c1 plus every
 * primitive numeric key at zero, with no URL, DownloadSpeed or other null key.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Statistics of one play of a program, reported once when it ends.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProgramInfo {

    /**
     * The int fields from here through StreamPort are primitives, so NON_NULL never drops them.
     * Each is written, as 0 when never set, and the JSON cannot tell an unset count from a real
     * zero.
     */
    @JsonProperty("AccessDelay")
    private int accessDelay;

    @JsonProperty("BackgroundCount")
    private int backgroundCount;

    @JsonProperty("BackgroundDuration")
    private int backgroundDuration;

    @JsonProperty("BadDuration")
    private int badDuration;

    @JsonProperty("EpgDelay")
    private int epgDelay;

    @JsonProperty("EpgResult")
    private int epgResult;

    @JsonProperty("InitBufferDelay")
    private int initBufferDelay;

    @JsonProperty("InitDownloadSpeed")
    private int initDownloadSpeed;

    @JsonProperty("PauseCount")
    private int pauseCount;

    @JsonProperty("PauseDuration")
    private int pauseDuration;

    @JsonProperty("PlayDuration")
    private int playDuration;

    @JsonProperty("PlayoutDelay")
    private int playoutDelay;

    @JsonProperty("Protocol")
    private int protocol;

    @JsonProperty("RedirectTimes")
    private int redirectTimes;

    @JsonProperty("SeekCount")
    private int seekCount;

    @JsonProperty("SeekDuration")
    private int seekDuration;

    @JsonProperty("Result")
    private int result;

    @JsonProperty("StreamLength")
    private int streamLength;

    @JsonProperty("Bitrate")
    private int bitrate;

    @JsonProperty("VideoWidth")
    private int videoWidth;

    /**
     * The key is written exactly as VideoHight, matching the field's spelling.
     */
    @JsonProperty("VideoHight")
    private int videoHight;

    @JsonProperty("VideoFrameRate")
    private int videoFrameRate;

    @JsonProperty("StreamPort")
    private int streamPort;

    /**
     * These four fields are Integer, unlike the counts above. Left null, they are omitted from the
     * JSON, which lets a reader tell an unset value from 0.
     */
    @JsonProperty("DownloadSpeed")
    private Integer downloadSpeed;

    @JsonProperty("ReceivePort")
    private Integer receivePort;

    @JsonProperty("StallingCount")
    private Integer stallingCount;

    /**
     * An Integer here, whereas ProgramPeriodic keeps StallingDuration as an int that is always
     * written.
     */
    @JsonProperty("StallingDuration")
    private Integer stallingDuration;

    /**
     * The five float scores are written as 0.0 when unset. A float holds about seven significant
     * digits, so a value such as 3.1415927 is the finest it keeps.
     */
    @JsonProperty("MOSAvg")
    private float mosAvg;

    @JsonProperty("MOSSession")
    private float mosSession;

    @JsonProperty("SInteractionSession")
    private float sInteractionSession;

    @JsonProperty("SQualitySession")
    private float sQualitySession;

    @JsonProperty("SViewSession")
    private float sViewSession;

    /**
     * Longs, written as 0 when unset. No check ties endTime to startTime or to playDuration.
     */
    @JsonProperty("StartTime")
    private long startTime;

    @JsonProperty("EndTime")
    private long endTime;

    /**
     * The String fields from here to the end are omitted while null. An empty string is still
     * written, as "".
     */
    @JsonProperty("ContentId")
    private String contentId;

    /**
     * Histograms and logs are kept as ready-made text and written as JSON strings. Text such as
     * [1,2] therefore appears quoted, as "[1,2]", not as a nested array.
     */
    @JsonProperty("DownloadSpeedHistogram")
    private String downloadSpeedHistogram;

    @JsonProperty("EpgIP")
    private String epgIP;

    /**
     * No length limit is applied, so a long log adds its full size to the report.
     */
    @JsonProperty("EventLog")
    private String eventLog;

    @JsonProperty("MOSHistogram")
    private String mosHistogram;

    @JsonProperty("PlayDurationHistogram")
    private String playDurationHistogram;

    @JsonProperty("ProfileEvent")
    private String profileEvent;

    @JsonProperty("ReceiveIP")
    private String receiveIP;

    @JsonProperty("SInteractionHistogram")
    private String sInteractionHistogram;

    @JsonProperty("SQualityHistogram")
    private String sQualityHistogram;

    @JsonProperty("SViewHistogram")
    private String sViewHistogram;

    @JsonProperty("StallingHistogram")
    private String stallingHistogram;

    @JsonProperty("StallingTrack")
    private String stallingTrack;

    @JsonProperty("StartupEvent")
    private String startupEvent;

    /**
     * The key is URL in capitals, and the setter is setURL.
     */
    @JsonProperty("URL")
    private String url;

    @JsonProperty("VideoCodec")
    private String videoCodec;

    @JsonProperty("VideoQuality")
    private String videoQuality;

    @JsonProperty("VideoQualitySetByUser")
    private String videoQualitySetByUser;

    /**
     * Omitted while null, so a play with no error description sends no ErrorDesc key at all.
     */
    @JsonProperty("ErrorDesc")
    private String errorDesc;

    @JsonProperty("ServiceType")
    private String serviceType;

    @JsonProperty("StreamIP")
    private String streamIP;

    @JsonProperty("PlaybackID")
    private String playbackID;

    /**
     * Delays are plain ints with no unit or sign check here; a negative value is written as it is.
     */
    public void setAccessDelay(int accessDelay) {
        this.accessDelay = accessDelay;
    }

    public void setBackgroundCount(int backgroundCount) {
        this.backgroundCount = backgroundCount;
    }

    public void setBackgroundDuration(int backgroundDuration) {
        this.backgroundDuration = backgroundDuration;
    }

    public void setBadDuration(int badDuration) {
        this.badDuration = badDuration;
    }

    public void setEpgDelay(int epgDelay) {
        this.epgDelay = epgDelay;
    }

    public void setEpgResult(int epgResult) {
        this.epgResult = epgResult;
    }

    public void setInitBufferDelay(int initBufferDelay) {
        this.initBufferDelay = initBufferDelay;
    }

    public void setInitDownloadSpeed(int initDownloadSpeed) {
        this.initDownloadSpeed = initDownloadSpeed;
    }

    public void setPauseCount(int pauseCount) {
        this.pauseCount = pauseCount;
    }

    public void setPauseDuration(int pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayoutDelay(int playoutDelay) {
        this.playoutDelay = playoutDelay;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setRedirectTimes(int redirectTimes) {
        this.redirectTimes = redirectTimes;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public void setSeekDuration(int seekDuration) {
        this.seekDuration = seekDuration;
    }

    /**
     * Any int is accepted; no range is checked.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public void setStreamLength(int streamLength) {
        this.streamLength = streamLength;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHight(int videoHight) {
        this.videoHight = videoHight;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    /**
     * Passing null clears the value, so the key is dropped from the JSON. Passing 0 keeps the key,
     * with the value 0.
     */
    public void setDownloadSpeed(Integer downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setReceivePort(Integer receivePort) {
        this.receivePort = receivePort;
    }

    public void setStallingCount(Integer stallingCount) {
        this.stallingCount = stallingCount;
    }

    public void setStallingDuration(Integer stallingDuration) {
        this.stallingDuration = stallingDuration;
    }

    /**
     * The setter names use MOS in capitals while the field is mosAvg. The JSON key comes from the
     * field's annotation.
     */
    public void setMOSAvg(float mosAvg) {
        this.mosAvg = mosAvg;
    }

    public void setMOSSession(float mosSession) {
        this.mosSession = mosSession;
    }

    public void setSInteractionSession(float sInteractionSession) {
        this.sInteractionSession = sInteractionSession;
    }

    public void setSQualitySession(float sQualitySession) {
        this.sQualitySession = sQualitySession;
    }

    public void setSViewSession(float sViewSession) {
        this.sViewSession = sViewSession;
    }

    /**
     * Stored as given; the setter does not compare it with endTime.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * The text is stored as given and not parsed, so a malformed histogram is not detected here.
     */
    public void setDownloadSpeedHistogram(String downloadSpeedHistogram) {
        this.downloadSpeedHistogram = downloadSpeedHistogram;
    }

    public void setEpgIP(String epgIP) {
        this.epgIP = epgIP;
    }

    public void setEventLog(String eventLog) {
        this.eventLog = eventLog;
    }

    public void setMOSHistogram(String mosHistogram) {
        this.mosHistogram = mosHistogram;
    }

    public void setPlayDurationHistogram(String playDurationHistogram) {
        this.playDurationHistogram = playDurationHistogram;
    }

    public void setProfileEvent(String profileEvent) {
        this.profileEvent = profileEvent;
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

    public void setStallingHistogram(String stallingHistogram) {
        this.stallingHistogram = stallingHistogram;
    }

    public void setStallingTrack(String stallingTrack) {
        this.stallingTrack = stallingTrack;
    }

    public void setStartupEvent(String startupEvent) {
        this.startupEvent = startupEvent;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * A String, not a boolean, so it is written as whatever text was set, or left out when null.
     */
    public void setVideoQualitySetByUser(String videoQualitySetByUser) {
        this.videoQualitySetByUser = videoQualitySetByUser;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setPlaybackID(String playbackID) {
        this.playbackID = playbackID;
    }
}
