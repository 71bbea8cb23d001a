/*
 * Carries a MOS result set together with the video traits it was scored on: codec, bitrate,
 * resolution and frame rate. Jackson builds the JSON from the annotated fields only. The five
 * scores are floats and the video values are ints, so all of them are always written, as 0 when
 * unset. Only videoCodec is dropped while null.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UvMOS {
	/**
	 * 主观MOS。
	 */
	@JsonProperty("MOS")
	private float mos;

	/**
	 * 会话平均MOS。
	 */
	@JsonProperty("MOSSession")
	private float mosSession;

	/**
	 * 质量平均MOS。
	 */
	@JsonProperty("SQuality")
	private float sQuality;

	/**
	 * 可视化平均MOS。
	 */
	@JsonProperty("SView")
	private float sView;

	/**
	 * 交互平均MOS。
	 */
	@JsonProperty("SInteraction")
	private float sInteraction;

	/**
	 * 视频编码方式。
	 */
	@JsonProperty("VideoCodec")
	private String videoCodec;

	/**
	 * 视频流码率（Kbps）。
	 */
	@JsonProperty("VideoBitrate")
	private int videoBitrate;

	/**
	 * 当前视频分辨率（宽度）。
	 */
	@JsonProperty("VideoWidth")
	private int videoWidth;

	/**
	 * 当前视频分辨率（高度）。
	 */
	@JsonProperty("VideoHight")
	private int videoHeight;

	/**
	 * 当前视频帧率（fps）。
	 */
	@JsonProperty("VideoFrameRate")
	private int videoFrameRate;

	
	/**
	 * The JSON key MOSSession comes from the field annotation, not from this getter name, which
	 * Jackson ignores here.
	 */
	public float getMOSSession() {
		return mosSession;
	}

	public float getMos() {
		return mos;
	}


	public float getSInteraction() {
		return sInteraction;
	}


	public float getSQuality() {
		return sQuality;
	}

	public float getSView() {
		return sView;
	}

	public int getVideoBitrate() {
		return videoBitrate;
	}

	
	public String getVideoCodec() {
		return videoCodec;
	}

	/**
	 * Frame rate is an int here, so a rate such as 29.97 has to be converted to an int before it
	 * is stored.
	 */
	public int getVideoFrameRate() {
		return videoFrameRate;
	}

	/**
	 * Reads videoHeight, which Jackson writes under the key VideoHight. Renaming the field or
	 * these accessors leaves that key unchanged.
	 */
	public int getVideoHight() {
		return videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	
	public void setMOSSession(float mosSession) {
		this.mosSession = mosSession;
	}


	
	/**
	 * Stores the score with no range check, and it is written as 0.0 until set.
	 */
	public void setMos(float mos) {
		this.mos = mos;
	}

	
	public void setSInteraction(float sInteraction) {
		this.sInteraction = sInteraction;
	}

	
	public void setSQuality(float sQuality) {
		this.sQuality = sQuality;
	}

	public void setSView(float sView) {
		this.sView = sView;
	}

	
	public void setVideoBitrate(int videoBitrate) {
		this.videoBitrate = videoBitrate;
	}

	
	/**
	 * A null codec leaves the VideoCodec key out of the JSON, the only field here that can be
	 * omitted.
	 */
	public void setVideoCodec(String videoCodec) {
		this.videoCodec = videoCodec;
	}

	
	public void setVideoFrameRate(int videoFrameRate) {
		this.videoFrameRate = videoFrameRate;
	}

	
	public void setVideoHight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	
	/**
	 * Width, like height, is stored as given; no check ties it to the height or bitrate.
	 */
	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}
	

}
