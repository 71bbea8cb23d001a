/*
 * Collects device, network, location and resource-usage data into one status record that Jackson
 * turns into JSON. Only the @JsonProperty fields are written, under the names in their
 * annotations, because getter auto-detection is off. String fields left null are omitted, whereas
 * the long and int fields are always written, as 0 when never set. Every accessor just stores or
 * returns its value, with no checks or conversion.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StatusInformation {
	
	/**
	 * Key names come only from these annotations, so renaming a Java field or accessor leaves the
	 * JSON unchanged.
	 */
	@JsonProperty("DeviceID")
	private String deviceId;//设备唯一ID

	@JsonProperty("DeviceType")
	private String deviceType;// 设备类型

	@JsonProperty("SubscriberID")
	private String subscriberId;//订户号码。

	@JsonProperty("DeviceModel")
	private String deviceModel;// 终端型号
	
	@JsonProperty("DeviceSupplier")
	private String deviceSupplier;// 终端厂商

	@JsonProperty("DeviceSoC")
	private String deviceSoC;// 终端SoC

	@JsonProperty("IPAddress")
	private String ipAddress;// 终端IP地址
	
	@JsonProperty("SubnetMask")
	private String subnetMask;// 终端IP子网掩码

	@JsonProperty("DefaultGateway")
	private String defaultGateway;// 终端IP默认网关

	@JsonProperty("ClientVersion")
	private String clientVersion;//终端客户端版本号

	@JsonProperty("DeviceOS")
	private String deviceOS;//终端OS版本

	@JsonProperty("Player")
	private String player;//播放器版本

	/**
	 * A long that is always written; a record whose boot time was never set reports 0 rather than
	 * leaving the key out.
	 */
	@JsonProperty("TimeOfLastBoot")
	private long timeOfLastBoot;// 终端上次重启时间

	@JsonProperty("AccessType")
	private String accessType;//接入网类型

	@JsonProperty("NTPServer")
	private String ntpServer;//查询时间服务器地址

	/**
	 * Like TimeOfLastBoot, this is written as 0 when unset, so a reader cannot tell "not set" from
	 * a real zero.
	 */
	@JsonProperty("ScheduledUploadTime")
	private long scheduledUploadTime;//计划上报时间

	@JsonProperty("DisplaySize")
	private String displaySize;// 上报终端屏幕尺寸

	@JsonProperty("DNSServer")
	private String dnsServer;//查询DNS的服务器地址
	
	@JsonProperty("IMSI")
	private String imsi;// 移动网络用户卡IMSI

	/**
	 * Written under LAC, while its accessors are named getLocationAeraCode and
	 * setLocationAeraCode. The annotation, not those names, fixes the key.
	 */
	@JsonProperty("LAC")
	private String locationAreaCode;// 所属位置区域码

	@JsonProperty("CI")
	private String cellIdentity;// 所属小区ID

	/**
	 * Longitude and latitude are kept as strings and come out as JSON strings, not numbers; this
	 * class does not parse or check them.
	 */
	@JsonProperty("GPSLng")
	private String gpsLongitude;// 终端信息：gps经度

	@JsonProperty("GPSLat")
	private String gpsLatitude;// 终端信息：gps纬度
	
	
	/**
	 * Only a setter exists for this field. Jackson still writes it because the field itself is
	 * annotated, and it appears as 0 when never set.
	 */
	@JsonProperty("ParametersTime")
	private long parametersTime;// 策略生成的时间

	@JsonProperty("APN")
	private String apn;//用户APN

	/**
	 * The track and histogram strings are passed through as given. Their layout is decided by the
	 * code that fills them, since nothing here splits or checks them.
	 */
	@JsonProperty("CPUUsageTrack")
	private String cpuUsageTrack;// 播放卡顿期间，CPU利用率轨迹

	@JsonProperty("RAMUsageTrack")
	private String ramUsageTrack;// 播放卡顿期间，RAM利用率轨迹

	@JsonProperty("SignalStrengthTrack")
	private String signalStrengthTrack;//终端信号强度轨迹

	@JsonProperty("DownloadSpeedTrack")
	private String downloadSpeedTrack;//下载速率轨迹

	@JsonProperty("BufferTrack")
	private String bufferTrack;//缓冲期间缓冲大小轨迹
	
	@JsonProperty("DownBandWidthHistogram")
	private String downBandWidthHistogram;//下行带宽直方图
	
	@JsonProperty("UpBandWidthHistogram")
	private String upBandWidthHistogram;//上行带宽直方图
	
	@JsonProperty("SignalStrengthHistogram")
	private String signalStrengthHistogram;//信号强度直方图

	@JsonProperty("RAMUsageHistogram")
	private String ramUsageHistogram;// RAM直方图

	@JsonProperty("CPUUsageHistogram")
	private String cpuUsageHistogram;// CPU 直方图
	
	@JsonProperty("RRSIP")
	private String rrsip;//RRS服务器
	
	@JsonProperty("EDSIP")
	private String edsip;//EDS服务器
	
	/**
	 * An int, so it is always written and needs no null check. A stored value such as 150 goes out
	 * unchanged because the setter never checks the range.
	 */
	@JsonProperty("DiskUsage")
	private int diskUsage;//磁盘空间利用率（百分比）
	
	@JsonProperty("District")
	private String district;//区（县）ID

	@JsonProperty("City")
	private String city;//城市ID

	@JsonProperty("CityCode")
	private String cityCode;//城市编码，7结构国家电信码
	
	@JsonProperty("AdCode")
	private String adCode;//行政区域代码

	/**
	 * Jackson ignores these getters, so adding, removing or renaming one does not alter the JSON
	 * output.
	 */
	public String getAccessType() {
		return accessType;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getApn() {
		return apn;
	}

	public String getBufferTrack() {
		return bufferTrack;
	}

	/**
	 * The capitalised accessor names differ from the field names, and only the field annotation
	 * decides the JSON key CPUUsageHistogram.
	 */
	public String getCPUUsageHistogram() {
		return cpuUsageHistogram;
	}

	public String getCPUUsageTrack() {
		return cpuUsageTrack;
	}

	public String getCellIdentity() {
		return cellIdentity;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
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

	public int getDiskUsage() {
		return diskUsage;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public String getDistrict() {
		return district;
	}

	public String getDnsServer() {
		return dnsServer;
	}

	public String getDownBandWidthHistogram() {
		return downBandWidthHistogram;
	}

	public String getDownloadSpeedTrack() {
		return downloadSpeedTrack;
	}

	public String getEDSIP() {
		return edsip;
	}

	public String getGpsLatitude() {
		return gpsLatitude;
	}

	public String getGpsLongitude() {
		return gpsLongitude;
	}

	public String getImsi() {
		return imsi;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Returns locationAreaCode, the value written under the key LAC.
	 */
	public String getLocationAeraCode() {
		return locationAreaCode;
	}

	public String getNtpServer() {
		return ntpServer;
	}

	public String getPlayer() {
		return player;
	}

	public String getRAMUsageHistogram() {
		return ramUsageHistogram;
	}

	public String getRAMUsageTrack() {
		return ramUsageTrack;
	}

	/**
	 * Returns the value written under RRSIP; getEDSIP above does the same for EDSIP.
	 */
	public String getRRSIP() {
		return rrsip;
	}

	public long getScheduledUploadTime() {
		return scheduledUploadTime;
	}

	public String getSignalStrengthHistogram() {
		return signalStrengthHistogram;
	}

	public String getSignalStrengthTrack() {
		return signalStrengthTrack;
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public long getTimeOfLastBoot() {
		return timeOfLastBoot;
	}

	public String getUpBandWidthHistogram() {
		return upBandWidthHistogram;
	}

	/**
	 * Setters store the argument as given; passing null to a String setter removes that key from
	 * the next serialised output.
	 */
	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setBufferTrack(String bufferTrack) {
		this.bufferTrack = bufferTrack;
	}

	public void setCPUUsageHistogram(String cpuUsageHistogram) {
		this.cpuUsageHistogram = cpuUsageHistogram;
	}

	public void setCPUUsageTrack(String cpuUsageTrack) {
		this.cpuUsageTrack = cpuUsageTrack;
	}

	public void setCellIdentity(String cellIdentity) {
		this.cellIdentity = cellIdentity;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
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

	/**
	 * No range check, so any int, negative ones included, is stored and written.
	 */
	public void setDiskUsage(int diskUsage) {
		this.diskUsage = diskUsage;
	}

	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setDnsServer(String dnsServer) {
		this.dnsServer = dnsServer;
	}

	public void setDownBandWidthHistogram(String downBandWidthHistogram) {
		this.downBandWidthHistogram = downBandWidthHistogram;
	}

	public void setDownloadSpeedTrack(String downloadSpeedTrack) {
		this.downloadSpeedTrack = downloadSpeedTrack;
	}

	public void setEDSIP(String edsip) {
		this.edsip = edsip;
	}

	public void setGpsLatitude(String gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public void setGpsLongitude(String gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setLocationAeraCode(String locationAreaCode) {
		this.locationAreaCode = locationAreaCode;
	}

	public void setNtpServer(String ntpServer) {
		this.ntpServer = ntpServer;
	}

	/**
	 * The only way to fill parametersTime, which has no getter here.
	 */
	public void setParametersTime(long parametersTime) {
		this.parametersTime = parametersTime;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public void setRAMUsageHistogram(String ramUsageHistogram) {
		this.ramUsageHistogram = ramUsageHistogram;
	}

	public void setRAMUsageTrack(String ramUsageTrack) {
		this.ramUsageTrack = ramUsageTrack;
	}

	public void setRRSIP(String rrsip) {
		this.rrsip = rrsip;
	}

	public void setScheduledUploadTime(long scheduledUploadTime) {
		this.scheduledUploadTime = scheduledUploadTime;
	}

	public void setSignalStrengthHistogram(String signalStrengthHistogram) {
		this.signalStrengthHistogram = signalStrengthHistogram;
	}

	public void setSignalStrengthTrack(String signalStrengthTrack) {
		this.signalStrengthTrack = signalStrengthTrack;
	}

	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	/**
	 * Stores the boot time as given, with no unit conversion.
	 */
	public void setTimeOfLastBoot(long timeOfLastBoot) {
		this.timeOfLastBoot = timeOfLastBoot;
	}

	/**
	 * Like every setter here, a null argument clears the field and its key is then left out of the
	 * JSON.
	 */
	public void setUpBandWidthHistogram(String upBandWidthHistogram) {
		this.upBandWidthHistogram = upBandWidthHistogram;
	}



	
}
