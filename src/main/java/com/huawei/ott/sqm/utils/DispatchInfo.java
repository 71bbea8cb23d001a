/*
 * Holds device, network, location and subscriber attributes as strings for Jackson to write under
 * fixed JSON keys. Getter detection is turned off and the class declares no getters, so the
 * field-level @JsonProperty names alone decide which keys appear. Because of NON_NULL, a field
 * whose setter was never called, or was called with null, is left out of the output entirely.
 * Values go in only through the setters, and the class offers no way to read them back except by
 * serializing.
 */
package com.huawei.ott.sqm.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Hiding getters keeps Jackson from adding properties under derived names; with getters visible,
 * any later getter could emit a second key beside the annotated one.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DispatchInfo {

    @JsonProperty("AccessType")
    private String accessType;

    /**
     * The JSON key is the short "CI" even though the field has a longer name; consumers see only
     * the key.
     */
    @JsonProperty("CI")
    private String cellIdentity;

    @JsonProperty("City")
    private String city;

    @JsonProperty("ClientVersion")
    private String clientVersion;

    @JsonProperty("DefaultGateway")
    private String defaultGateway;

    @JsonProperty("DeviceID")
    private String deviceId;

    @JsonProperty("DeviceModel")
    private String deviceModel;

    @JsonProperty("DeviceOS")
    private String deviceOs;

    @JsonProperty("DeviceSoC")
    private String deviceSoC;

    @JsonProperty("DeviceSupplier")
    private String deviceSupplier;

    @JsonProperty("DeviceType")
    private String deviceType;

    @JsonProperty("District")
    private String district;

    @JsonProperty("DNSServer")
    private String dnsServer;

    @JsonProperty("EPGIP")
    private String epgIp;

    @JsonProperty("IPAddress")
    private String ipAddress;

    /**
     * As with "CI", the output key is "LAC" rather than the field name.
     */
    @JsonProperty("LAC")
    private String locationAreaCode;

    @JsonProperty("MACAddress")
    private String macAddress;

    @JsonProperty("NTPServer")
    private String ntpServer;

    @JsonProperty("SubnetMask")
    private String subnetMask;

    @JsonProperty("SubscriberID")
    private String subscriberId;

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setCellIdentity(String cellIdentity) {
        this.cellIdentity = cellIdentity;
    }

    public void setCity(String city) {
        this.city = city;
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

    /**
     * The parameter casing here differs from the field name, but serialization uses the field's
     * annotated key "DeviceOS", so the output is unaffected.
     */
    public void setDeviceOS(String deviceOS) {
        this.deviceOs = deviceOS;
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

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer;
    }

    public void setEpgIP(String epgIP) {
        this.epgIp = epgIP;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * The setter name is spelled differently from the field; callers must use it exactly as
     * written.
     */
    public void setLocationAeraCode(String locationAreaCode) {
        this.locationAreaCode = locationAreaCode;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNtpServer(String ntpServer) {
        this.ntpServer = ntpServer;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }
}
