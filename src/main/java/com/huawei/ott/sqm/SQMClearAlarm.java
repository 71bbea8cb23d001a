/*
 * Bean for an alarm-clear message, serialized by Jackson under the names in its @JsonProperty
 * tags; values go in through the setters and come back through the getters. Getter auto-detection
 * is off, so only the annotated fields decide the JSON. NON_NULL drops deviceId when it is null,
 * while the int and long fields are always written, as 0 when never set.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SQM清除告警消息
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMClearAlarm {

    /**
     * Values meant for detectType; the field is a plain int, so nothing in this class keeps it to
     * 1 or 2.
     */
    public static interface DetectType {
        int CONTALARM = 1;
        int ACMALARM = 2;
    }

    /**
     * 告警id
     */
    @JsonProperty("AlarmID")
    private int alarmId;

    /**
     * 告警级别
     */
    @JsonProperty("AlarmLevel")
    private int alarmLevel;
    /**
     * 告警顺序号
     */
    @JsonProperty("AlarmSN")
    private int alarmSN;

    /**
     * 检测类型，1 连续检测告警 2 累计检测告警
     */
    @JsonProperty("DetectType")
    private int detectType;

    /**
     * 终端配置的设备ID
     */
    @JsonProperty("DeviceID")
    private String deviceId;

    /**
     * 告警清除时间
     */
    @JsonProperty("Timestamp")
    private long timestamp;

    /**
     * Jackson does not read the getters for output, so renaming one leaves the message keys
     * unchanged.
     */
    public int getAlarmId() {
        return alarmId;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public int getAlarmSN() {
        return alarmSN;
    }

    public int getDetectType() {
        return detectType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAlarmId(int alarmID) {
        this.alarmId = alarmID;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void setAlarmSN(int alarmSN) {
        this.alarmSN = alarmSN;
    }

    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }

    public void setDeviceId(String deviceID) {
        this.deviceId = deviceID;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
