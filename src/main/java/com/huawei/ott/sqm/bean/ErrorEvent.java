/*
 * Holds one error report for Jackson serialization. Getter autodetection is off, so the JSON
 * carries only the @JsonProperty fields, under their capitalized names. NON_NULL drops any field
 * left unset. The nested interfaces hold the string values callers store in the error source and
 * event type fields, and only the timestamp and event type can be read back in Java.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ErrorEvent {

	/**
	 * Codes for the ErrorSource field; they are strings such as "1", not ints, so they are written
	 * as JSON strings.
	 */
	public interface ErrorSource {
		String HMS = "1";
		String EPG = "2";
		String MULTICAST = "3";
		String OTHER = "4";
	}

	/**
	 * Labels stored in errorEventType and written to JSON exactly as given, spaces included.
	 */
	public interface ErrorEventType {
		public static final String DEVICE_INTERNAL_ERROR = "Device Internal Error";
		public static final String DRM_ERROR = "DRM Error";
		public static final String ERROR_MESSAGE_POPUP = "Error Message Popup";
		public static final String INITIALIZATION_ERROR = "Initialization Error";
		public static final String LOGIN_ERROR = "Login Error";
		public static final String MEDIA_INTERRUPTION = "Media Interruption";
		public static final String MEDIA_PERFORMANCE_INDICATOR = "Media Performance Indicator";
		public static final String MEDIA_START_ERROR = "Media Start Error";
		public static final String NETWORK_CHANGE = "Network Change";
	}

	/**
	 * Kept as a String, so whatever format the caller supplies is emitted unchanged.
	 */
	@JsonProperty("Timestamp")
	private String timestamp;

	@JsonProperty("AccessType")
	private String accessType;

	@JsonProperty("ClientVersion")
	private String clientVersion;

	@JsonProperty("DeviceID")
	private String deviceId;

	@JsonProperty("DeviceModel")
	private String deviceModel;

	@JsonProperty("DeviceSupplier")
	private String deviceSupplier;

	@JsonProperty("ErrorCode")
	private String errorCode;

	@JsonProperty("ErrorEventType")
	private String errorEventType;

	@JsonProperty("ErrorMessage")
	private String errorMessage;

	/**
	 * Meant to take one of the ErrorSource codes, but the setter accepts any string.
	 */
	@JsonProperty("ErrorSource")
	private String errorSource;

	@JsonProperty("InterfaceName")
	private String interfaceName;

	@JsonProperty("ServiceType")
	private String serviceType;

	@JsonProperty("SessionID")
	private String sessionId;

	@JsonProperty("SourceIP")
	private String sourceIP;

	@JsonProperty("SubscriberID")
	private String subscriberId;

	@JsonProperty("SubService")
	private String subService;

	/**
	 * Written under the key "URL"; only setURL touches it and no getter exists.
	 */
	@JsonProperty("URL")
	private String url;

	/**
	 * One of only two getters; with getter autodetection off, neither affects what is serialized.
	 */
	public String getErrorEventType() {
		return errorEventType;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceSupplier(String deviceSupplier) {
		this.deviceSupplier = deviceSupplier;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorEventType(String errorEventType) {
		this.errorEventType = errorEventType;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrorSource(String errorSource) {
		this.errorSource = errorSource;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSourceIP(String sourceIP) {
		this.sourceIP = sourceIP;
	}

	public void setSubService(String subService) {
		this.subService = subService;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setURL(String url) {
		this.url = url;
	}

}
