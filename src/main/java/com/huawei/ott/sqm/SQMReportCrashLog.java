/*
 * Bean for a crash report that carries device and subscriber ids, client version, device model and
 * OS, crash time, cause, level and boot time, all written by Jackson under the @JsonProperty
 * names.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Getters are hidden from Jackson, so the fields alone set the keys; all nine fields are Strings,
 * so any field left null is left out of the JSON.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMReportCrashLog {
    /**
     * 终端配置的设备ID
     */
    @JsonProperty("DeviceID")
    private String deviceId;
    /**
     * 订户ID
     */
    @JsonProperty("SubscriberID")
    private String subscriberId;
    /**
     * 崩溃时间
     */
    @JsonProperty("CrashTime")
    private String crashTime;
    /**
     * 客户端版本
     */
    @JsonProperty("ClientVersion")
    private String clientVersion;
    /**
     * 设备型号
     */
    @JsonProperty("DeviceModel")
    private String deviceModel;
    /**
     * 操作系统
     */
    @JsonProperty("DeviceOS")
    private String deviceOS;
    /**
     * 崩溃原因
     */
    @JsonProperty("CrashCause")
    private String crashCause;
    /**
     * 终端开机时间
     */
    @JsonProperty("BootTime")
    private String bootTime;
    /**
     * 崩溃等级
     */
    @JsonProperty("CrashLevel")
    private String crashLevel;

    /**
     * bootTime and crashTime are plain text; this class neither parses them nor fixes a time
     * format, unlike the long Timestamp used in the alarm messages.
     */
    public String getBootTime() {
        return bootTime;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCrashCause() {
        return crashCause;
    }

    /**
     * crashLevel is also text, so no set of allowed values is enforced here.
     */
    public String getCrashLevel() {
        return crashLevel;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCrashCause(String crashCause) {
        this.crashCause = crashCause;
    }

    public void setCrashLevel(String crashLevel) {
        this.crashLevel = crashLevel;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    /**
     * Stores the deviceID parameter in deviceId, which is serialized as DeviceID.
     */
    public void setDeviceId(String deviceID) {
        this.deviceId = deviceID;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setSubscriberId(String subscriberID) {
        this.subscriberId = subscriberID;
    }
}
