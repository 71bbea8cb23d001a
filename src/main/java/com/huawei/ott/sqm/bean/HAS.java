/*
 * Holds the measurements of one HAS download for Jackson serialization under the annotated JSON
 * names, with getter detection off. Every field but the URL is a primitive int, so NON_NULL can
 * only omit a null URL. The accessors just read and overwrite fields.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HAS {

	@JsonProperty("ContentLength")
	private int contentLength;

	@JsonProperty("URL")
	private String url;

	@JsonProperty("Delay")
	private int delay;

	/**
	 * The Java name differs from the JSON key: requestType is written as "GetType", so a rename
	 * must keep the annotation.
	 */
	@JsonProperty("GetType")
	private int requestType;

	@JsonProperty("Response")
	private int response;

	@JsonProperty("DownloadSpeed")
	private int downloadSpeed;

	@JsonProperty("DownloadDuration")
	private int downloadDuration;

	@JsonProperty("Result")
	private int result;

	@JsonProperty("BitRate")
	private int bitrate;

	@JsonProperty("ChunkDuration")
	private int chunkDuration;

	/**
	 * Getters and setters pass values straight through; units and ranges are whatever the caller
	 * supplies.
	 */
	public int getBitrate() {
		return bitrate;
	}

	public int getChunkDuration() {
		return chunkDuration;
	}

	public int getContentLength() {
		return contentLength;
	}

	public int getDelay() {
		return delay;
	}

	public int getDownloadDuration() {
		return downloadDuration;
	}

	public int getDownloadSpeed() {
		return downloadSpeed;
	}

	public int getRequestType() {
		return requestType;
	}

	public int getResponse() {
		return response;
	}

	public int getResult() {
		return result;
	}

	public String getURL() {
		return url;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setChunkDuration(int chunkDuration) {
		this.chunkDuration = chunkDuration;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setDownloadDuration(int downloadDuration) {
		this.downloadDuration = downloadDuration;
	}

	public void setDownloadSpeed(int downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setResponse(int response) {
		this.response = response;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setURL(String url) {
		this.url = url;
	}

}
