/*
 * Jackson fills this from the server's registration answer, reading each value straight into its
 * annotated field and ignoring unknown properties. The class has only getters, so the values stay
 * as read. A property the answer lacks stays at 0, or null for the list and the histogram string,
 * so a missing switch, interval or count reads as 0.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Reporting parameters that the SQM server sends back on registration.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TIAParameter {

    @JsonProperty("CacheNum")
    private int cacheNum;

    @JsonProperty("CrashLogReportSwitch")
    private int crashLogReportSwitch;

    @JsonProperty("ErrorEventReportInterval")
    private int errorEventReportInterval;

    @JsonProperty("ErrorEventReportSwitch")
    private int errorEventReportSwitch;

    /**
     * The JSON name is spelled MosTriger. Changing that spelling would stop the value from being
     * read from the server's answer.
     */
    @JsonProperty("MosTriger")
    private int mosTriger;

    @JsonProperty("PeriodicReportInterval")
    private int periodicReportInterval;

    @JsonProperty("PeriodicReportSwitch")
    private int periodicReportSwitch;

    @JsonProperty("ProgramDuration")
    private int programDuration;

    /**
     * Null when absent. getErrorEventTypeList() hands out the list itself, so a caller that
     * changes it changes the one held here.
     */
    @JsonProperty("ErrorEventTypeList")
    private List<String> errorEventTypeList;

    @JsonProperty("HttpDelayHistogram")
    private String httpDelayHistogram;

    @JsonProperty("ParametersTime")
    private long parametersTime;

    public int getCacheNum() {
        return cacheNum;
    }

    public int getCrashLogReportSwitch() {
        return crashLogReportSwitch;
    }

    public int getErrorEventReportInterval() {
        return errorEventReportInterval;
    }

    public int getErrorEventReportSwitch() {
        return errorEventReportSwitch;
    }

    public int getMosTriger() {
        return mosTriger;
    }

    public int getPeriodicReportInterval() {
        return periodicReportInterval;
    }

    public int getPeriodicReportSwitch() {
        return periodicReportSwitch;
    }

    public int getProgramDuration() {
        return programDuration;
    }

    public List<String> getErrorEventTypeList() {
        return errorEventTypeList;
    }

    public String getHttpDelayHistogram() {
        return httpDelayHistogram;
    }

    public long getParametersTime() {
        return parametersTime;
    }
}
