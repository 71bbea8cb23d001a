/*
 * Bean for an alarm report: alarm identity and level, detection settings, the affected stream and
 * network endpoints, and device resource figures, each written by Jackson under its @JsonProperty
 * name. Getter auto-detection is off, so the annotated fields define the JSON. NON_NULL removes
 * only the String fields that are null (deviceId, serviceType, receiveIP, streamIP, url,
 * top3CpuProcess). Every int and the long timestamp are always written, so a value never set goes
 * out as 0. Setters store values unchanged and getters return them.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * SQM告警消息
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMReportAlarm {

    /**
     * Values for detectType that match SQMClearAlarm.DetectType; the two interfaces are separate,
     * so a change to one does not reach the other.
     */
    public static interface DetectType {
        int CONTALARM = 1;
        int ACMALARM = 2;
    }

    /**
     * 告警sn
     */
    @JsonProperty("AlarmSN")
    private int alarmSN;
    /**
     * 告警等级
     */
    @JsonProperty("AlarmLevel")
    private int alarmLevel;

    /**
     * 检测类型，1 连续检测告警 2 累计检测告警
     */
    @JsonProperty("DetectType")
    private int detectType;

    /**
     * 检测长度
     */
    @JsonProperty("DetectLength")
    private int detectLength;
    /**
     * 下载速度
     */
    @JsonProperty("DownloadSpeed")
    private int downloadSpeed;

    /**
     * 终端配置的设备ID
     */
    @JsonProperty("DeviceID")
    private String deviceId;
    /**
     * 告警发生时间
     */
    @JsonProperty("Timestamp")
    private long timestamp;

    /**
     * 告警id
     */
    @JsonProperty("AlarmID")
    private int alarmId;
    /**
     * 业务类型
     */
    @JsonProperty("ServiceType")
    private String serviceType;

    /**
     * 网络接口
     */
    @JsonProperty("AccessType")
    private int accessType;

    /**
     * 节目播放索引
     */
    @JsonProperty("Index")
    private int index;
    /**
     * 传输协议
     */
    @JsonProperty("Protocol")
    private int protocol;
    /**
     * 接收IP
     */
    @JsonProperty("ReceiveIP")
    private String receiveIP;
    /**
     * 接收端口
     */
    @JsonProperty("ReceivePort")
    private int receivePort;
    /**
     * 推流源IP
     */
    @JsonProperty("StreamIP")
    private String streamIP;
    /**
     * 推流源端口
     */
    @JsonProperty("StreamPort")
    private int streamPort;

    /**
     * 播放URL
     */
    @JsonProperty("URL")
    private String url;

    /**
     * The resource fields from SignalLevel to DiskRemain are ints with no unit or range set in
     * this class; a field that is never filled in is reported as 0, which reads the same as a real
     * zero.
     */
    @JsonProperty("SignalLevel")
    private int signalLevel;

    @JsonProperty("LinkSpeed")
    private int linkSpeed;
    @JsonProperty("CpuUsage")
    private int cpuUsage;
    @JsonProperty("MemUsage")
    private int memUsage;
    @JsonProperty("DiskUsage")
    private int diskUsage;
    @JsonProperty("MemRemain")
    private int memRemain;
    @JsonProperty("DiskRemain")
    private int diskRemain;
    /**
     * The only String among the resource fields, so it is the only one dropped from the JSON when
     * unset.
     */
    @JsonProperty("Top3CpuProcess")
    private String top3CpuProcess;

    /**
     * accessType is an int here while SQMInitData keeps AccessType as a String, so the same JSON
     * key carries a number in this message and text in that one.
     */
    public int getAccessType() {
        return accessType;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public int getAlarmSN() {
        return alarmSN;
    }

    public int getCpuUsage() {
        return cpuUsage;
    }

    public int getDetectLength() {
        return detectLength;
    }

    public int getDetectType() {
        return detectType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDiskRemain() {
        return diskRemain;
    }

    public int getDiskUsage() {
        return diskUsage;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public int getIndex() {
        return index;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public int getMemRemain() {
        return memRemain;
    }

    public int getMemUsage() {
        return memUsage;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getReceiveIP() {
        return receiveIP;
    }

    /**
     * receivePort and streamPort are ints stored without range checks, so a value outside 0 to
     * 65535 is kept and written as given.
     */
    public int getReceivePort() {
        return receivePort;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public String getStreamIP() {
        return streamIP;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTop3CpuProcess() {
        return top3CpuProcess;
    }

    /**
     * Named getURL and setURL while the field is url; the JSON key comes from the field
     * annotation, URL.
     */
    public String getURL() {
        return url;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    /**
     * The alarmID parameter is written to the field alarmId, which is sent as AlarmID.
     */
    public void setAlarmId(int alarmID) {
        this.alarmId = alarmID;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void setAlarmSN(int alarmSN) {
        this.alarmSN = alarmSN;
    }

    public void setCpuUsage(int cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void setDetectLength(int detectLength) {
        this.detectLength = detectLength;
    }

    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }

    public void setDeviceId(String deviceID) {
        this.deviceId = deviceID;
    }

    public void setDiskRemain(int diskRemain) {
        this.diskRemain = diskRemain;
    }

    public void setDiskUsage(int diskUsage) {
        this.diskUsage = diskUsage;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public void setMemRemain(int memRemain) {
        this.memRemain = memRemain;
    }

    public void setMemUsage(int memUsage) {
        this.memUsage = memUsage;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setReceiveIP(String receiveIP) {
        this.receiveIP = receiveIP;
    }

    public void setReceivePort(int receivePort) {
        this.receivePort = receivePort;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTop3CpuProcess(String top3CpuProcess) {
        this.top3CpuProcess = top3CpuProcess;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
