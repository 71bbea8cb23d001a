/*
 * Holds the inputs of the score computation as fields that Jackson serializes, with setters only.
 * Every field is a primitive, so NON_NULL never omits any: each key is always written, as 0 or 0.0
 * when never set. Screen and video width and height are set separately, and nothing here checks
 * that they form a consistent resolution or that they are positive.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The media and screen that the UvMOS score is computed for.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MediaInfo {

    @JsonProperty("CodecType")
    private int codecType;

    @JsonProperty("ContentProvider")
    private int contentProvider;

    @JsonProperty("MediaType")
    private int mediaType;

    @JsonProperty("ScreenResolutionHeight")
    private int screenResolutionHeight;

    @JsonProperty("ScreenResolutionWidth")
    private int screenResolutionWidth;

    /**
     * Unlike the int fields, this is a double, so a fractional size such as 5.5 keeps its decimals
     * in the JSON.
     */
    @JsonProperty("ScreenSize")
    private double screenSize;

    @JsonProperty("VideoResolutionHeight")
    private int videoResolutionHeight;

    @JsonProperty("VideoResolutionWidth")
    private int videoResolutionWidth;

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public void setContentProvider(int contentProvider) {
        this.contentProvider = contentProvider;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setScreenResolutionHeight(int screenResolutionHeight) {
        this.screenResolutionHeight = screenResolutionHeight;
    }

    public void setScreenResolutionWidth(int screenResolutionWidth) {
        this.screenResolutionWidth = screenResolutionWidth;
    }

    public void setScreenSize(double screenSize) {
        this.screenSize = screenSize;
    }

    public void setVideoResolutionHeight(int videoResolutionHeight) {
        this.videoResolutionHeight = videoResolutionHeight;
    }

    public void setVideoResolutionWidth(int videoResolutionWidth) {
        this.videoResolutionWidth = videoResolutionWidth;
    }
}
