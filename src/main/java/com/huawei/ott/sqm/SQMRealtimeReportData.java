/*
 * Bean for a realtime report that combines a device id and a timestamp with nested Media, UvMOS
 * and HAS objects, mapped to JSON by Jackson through its annotated fields.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sqm.bean.HAS;
import com.huawei.ott.sqm.bean.Media;
import com.huawei.ott.sqm.bean.UvMOS;

import java.util.List;

/**
 * ignoreUnknown lets Jackson read JSON with extra keys into this class without failing; NON_NULL
 * drops null fields on output.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMRealtimeReportData {
    @JsonProperty("DeviceID")
    private String deviceId;

    /**
     * A primitive long, so it is always written, as 0 if never set.
     */
    @JsonProperty("Timestamp")
    private long timestamp;

    @JsonProperty("Media")
    private Media media;

    @JsonProperty("UvMOS")
    private UvMOS uvMOS;

    /**
     * Holds the list as given; a null list omits the HAS key, while an empty list writes an empty
     * array.
     */
    @JsonProperty("HAS")
    private List<HAS> hasList;

    /**
     * No-argument constructor that Jackson can use to create the object before filling in its
     * fields.
     */
    public SQMRealtimeReportData() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<HAS> getHasList() {
        return hasList;
    }

    public Media getMedia() {
        return media;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public UvMOS getUvMOS() {
        return uvMOS;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasList(List<HAS> hasList) {
        this.hasList = hasList;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUvMOS(UvMOS uvMOS) {
        this.uvMOS = uvMOS;
    }

}
