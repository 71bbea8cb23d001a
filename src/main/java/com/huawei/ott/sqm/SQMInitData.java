/*
 * Bean for the device initialization report, holding identity, software, network and
 * server-address values as Strings that Jackson writes under the @JsonProperty names. Getter
 * detection is off, so the annotated fields alone shape the output. Every field is a String, so
 * any field left unset is null and is left out of the JSON rather than written as empty. The class
 * does no checking or formatting: each setter stores its argument as given and each getter returns
 * it unchanged.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 终端初始化数据上报消息
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMInitData {
    /**
     * 终端配置的设备ID
     */
    @JsonProperty("DeviceID")
    private String deviceId;
    /**
     * 设备类型
     */
    @JsonProperty("DeviceType")
    private String deviceType;
    /**
     * MAC 地址
     */
    @JsonProperty("MACAddress")
    private String macAddress;
    /**
     * 终端配置的设备逻辑ID
     */
    @JsonProperty("LogicalDeviceID")
    private String logicalDeviceId;
    /**
     * 订户id
     */
    @JsonProperty("SubscriberID")
    private String subscriberId;
    /**
     * 设备型号
     */
    @JsonProperty("DeviceModel")
    private String deviceModel;
    /**
     * 设备厂家
     */
    @JsonProperty("DeviceSupplier")
    private String deviceSupplier;
    /**
     * 客户端版本
     */
    @JsonProperty("ClientVersion")
    private String clientVersion;
    /**
     * OS类型
     */
    @JsonProperty("DeviceOS")
    private String deviceOS;
    /**
     * 播放器类型
     */
    @JsonProperty("Player")
    private String player;
    /**
     * 设备平台
     */
    @JsonProperty("DeviceSoC")
    private String deviceSoC;
    /**
     * IP 地址
     */
    @JsonProperty("IPAddress")
    private String ipAddress;

    /**
     * 子网掩码
     */
    @JsonProperty("SubnetMask")
    private String subnetMask;
    /**
     * 网关地址
     */
    @JsonProperty("DefaultGateway")
    private String defaultGateway;
    /**
     * 接入网络类型
     */
    @JsonProperty("AccessType")
    private String accessType;

    /**
     * NTP服务器地址
     */
    @JsonProperty("NTPServer")
    private String ntpServer;
    /**
     * 内容鉴权服务器地址
     */
    @JsonProperty("AuthURL")
    private String authURL;
    /**
     * DNS服务器地址
     */
    @JsonProperty("DNSServer")
    private String dnsServer;
    /**
     * EPG服务器地址
     */
    @JsonProperty("EPGIP")
    private String epgIP;

    /**
     * Jackson does not read the getters for serialization, so they can be renamed or removed
     * without changing the JSON keys.
     */
    public String getAccessType() {
        return accessType;
    }

    /**
     * The address is kept as plain text and is not checked as a URL here.
     */
    public String getAuthURL() {
        return authURL;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDefaultGateway() {
        return defaultGateway;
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

    public String getDeviceSoC() {
        return deviceSoC;
    }

    public String getDeviceSupplier() {
        return deviceSupplier;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public String getEpgIP() {
        return epgIP;
    }

    /**
     * Kept as given text with no parsing or format check; "" is stored and written as an empty
     * string, whereas null is dropped from the output.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Spelled with "ID" while the field is logicalDeviceId; the JSON key comes from the field
     * annotation, LogicalDeviceID.
     */
    public String getLogicalDeviceID() {
        return logicalDeviceId;
    }

    /**
     * Returned as stored, with no check of the MAC format.
     */
    public String getMacAddress() {
        return macAddress;
    }

    public String getNtpServer() {
        return ntpServer;
    }

    public String getPlayer() {
        return player;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    /**
     * Passing null to any setter removes that key from the next serialized message.
     */
    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setAuthURL(String authURL) {
        this.authURL = authURL;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setDeviceSoC(String deviceSoC) {
        this.deviceSoC = deviceSoC;
    }

    public void setDeviceSupplier(String deviceSupplier) {
        this.deviceSupplier = deviceSupplier;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer;
    }

    /**
     * The EPG server address goes out under the key EPGIP.
     */
    public void setEpgIP(String epgIP) {
        this.epgIP = epgIP;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Writes logicalDeviceId, with the same ID/Id spelling difference as the getter.
     */
    public void setLogicalDeviceID(String logicalDeviceID) {
        this.logicalDeviceId = logicalDeviceID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNtpServer(String ntpServer) {
        this.ntpServer = ntpServer;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    /**
     * The subnet mask, like the gateway, DNS and NTP values, is free text and not validated.
     */
    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

}
