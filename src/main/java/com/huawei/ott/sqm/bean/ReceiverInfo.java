/*
 * Holds one service's play counters, average MOS and histogram strings, and turns them into JSON
 * under the names on each field. Getters are hidden from Jackson, so only the annotated fields are
 * written. NON_NULL leaves out histograms that were never set, while the int and float fields
 * always appear, as 0 when unset. Entries are filled through the setters and combined through
 * statistic(), which builds a new entry instead of changing either side.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sqm.utils.CommonUtils;

/**
 * Play statistics of one service (live TV, VOD or recording) for a report cycle.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReceiverInfo {

    /**
     * statistic() never compares this with the input's type, so entries of different services
     * still merge, and the result keeps this entry's type.
     */
    @JsonProperty("ServiceType")
    private String serviceType;

    /**
     * A score of 0 or below counts as no score, and statistic() leaves it out of the average.
     */
    @JsonProperty("MOSAvg")
    private float mosAvg;

    @JsonProperty("MOSHistogram")
    private String mosHistogram;

    @JsonProperty("MediaChangeDelayHistogram")
    private String mediaChangeDelayHistogram;

    @JsonProperty("ProfilePlayoutSecondsHistogram")
    private String profilePlayoutSecondsHistogram;

    @JsonProperty("SInteractionHistogram")
    private String sInteractionHistogram;

    @JsonProperty("SQualityHistogram")
    private String sQualityHistogram;

    @JsonProperty("SViewHistogram")
    private String sViewHistogram;

    @JsonProperty("SecondsWithNoDataHistogram")
    private String secondsWithNoDataHistogram;

    @JsonProperty("SecondsWithoutErrors")
    private int secondsWithoutErrors;

    @JsonProperty("MediaStartSuccess")
    private int mediaStartSuccess;

    @JsonProperty("AVStreamBlockedByDRM")
    private int avStreamBlockedByDRM;

    @JsonProperty("MediaStartError")
    private int mediaStartError;

    @JsonProperty("MediaInterruptError")
    private int mediaInterruptError;

    @JsonProperty("CurrentPlaySuccNum")
    private int currentPlaySuccNum;

    @JsonProperty("CurrentPlayErrNum")
    private int currentPlayErrNum;

    /**
     * This entry and input merged: histograms added up, counts summed, the MOS averaged over the
     * entries that have one. The service type stays this one's.
     */
    public ReceiverInfo statistic(ReceiverInfo input) {
        // A null input gives back this same instance, not a copy, so later setters on the result
        // also change this entry.
        if (input == null) {
            return this;
        }
        ReceiverInfo info = new ReceiverInfo();
        info.serviceType = serviceType;
        // When both scores are above 0 the result is their mean, so 4.0 and 3.0 give 3.5.
        // Otherwise it is the larger one, so 4.0 and 0 give 4.0 and two zeros stay 0. Chained
        // merges average in pairs: 2.0 with 4.0 gives 3.0, and that with 6.0 gives 4.5.
        info.mosAvg = (mosAvg > 0 && input.mosAvg > 0) ? (mosAvg + input.mosAvg) / 2 : Math.max(mosAvg, input.mosAvg);
        // Each histogram string is merged by CommonUtils.statisticHistogram with this entry's
        // value as the first argument, and the input's as the second.
        info.mosHistogram = CommonUtils.statisticHistogram(mosHistogram, input.mosHistogram);
        info.mediaChangeDelayHistogram = CommonUtils.statisticHistogram(mediaChangeDelayHistogram,
                input.mediaChangeDelayHistogram);
        info.profilePlayoutSecondsHistogram = CommonUtils.statisticHistogram(profilePlayoutSecondsHistogram,
                input.profilePlayoutSecondsHistogram);
        info.sInteractionHistogram = CommonUtils.statisticHistogram(sInteractionHistogram, input.sInteractionHistogram);
        info.sQualityHistogram = CommonUtils.statisticHistogram(sQualityHistogram, input.sQualityHistogram);
        info.sViewHistogram = CommonUtils.statisticHistogram(sViewHistogram, input.sViewHistogram);
        info.secondsWithNoDataHistogram = CommonUtils.statisticHistogram(secondsWithNoDataHistogram,
                input.secondsWithNoDataHistogram);
        // Counters are plain int sums, so a total past Integer.MAX_VALUE wraps to a negative
        // number.
        info.secondsWithoutErrors = secondsWithoutErrors + input.secondsWithoutErrors;
        info.mediaStartSuccess = mediaStartSuccess + input.mediaStartSuccess;
        info.avStreamBlockedByDRM = avStreamBlockedByDRM + input.avStreamBlockedByDRM;
        info.mediaStartError = mediaStartError + input.mediaStartError;
        info.mediaInterruptError = mediaInterruptError + input.mediaInterruptError;
        info.currentPlaySuccNum = currentPlaySuccNum + input.currentPlaySuccNum;
        info.currentPlayErrNum = currentPlayErrNum + input.currentPlayErrNum;
        return info;
    }

    /**
     * This is the only getter. Every other field reaches JSON directly through its annotation.
     */
    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * statistic() treats a value of 0 or below as no score.
     */
    public void setMOSAvg(float mosAvg) {
        this.mosAvg = mosAvg;
    }

    public void setMOSHistogram(String mosHistogram) {
        this.mosHistogram = mosHistogram;
    }

    public void setMediaChangeDelayHistogram(String mediaChangeDelayHistogram) {
        this.mediaChangeDelayHistogram = mediaChangeDelayHistogram;
    }

    public void setProfilePlayoutSecondsHistogram(String profilePlayoutSecondsHistogram) {
        this.profilePlayoutSecondsHistogram = profilePlayoutSecondsHistogram;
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

    public void setSecondsWithNoDataHistogram(String secondsWithNoDataHistogram) {
        this.secondsWithNoDataHistogram = secondsWithNoDataHistogram;
    }

    public void setSecondsWithoutErrors(int secondsWithoutErrors) {
        this.secondsWithoutErrors = secondsWithoutErrors;
    }

    public void setMediaStartSuccess(int mediaStartSuccess) {
        this.mediaStartSuccess = mediaStartSuccess;
    }

    public void setAVStreamBlockedByDRM(int avStreamBlockedByDRM) {
        this.avStreamBlockedByDRM = avStreamBlockedByDRM;
    }

    public void setMediaStartError(int mediaStartError) {
        this.mediaStartError = mediaStartError;
    }

    public void setMediaInterruptError(int mediaInterruptError) {
        this.mediaInterruptError = mediaInterruptError;
    }

    public void setCurrentPlaySuccNum(int currentPlaySuccNum) {
        this.currentPlaySuccNum = currentPlaySuccNum;
    }

    public void setCurrentPlayErrNum(int currentPlayErrNum) {
        this.currentPlayErrNum = currentPlayErrNum;
    }
}
