/*
 * Carries success and failure counters for several features, plus average delays and delay
 * histograms for recommendation and search, as one Jackson-serialized block. Fields map to the
 * capitalized JSON names in their annotations, and getters are not autodetected. The counters and
 * averages are primitive ints, so NON_NULL cannot omit them and unset ones appear as 0. The two
 * histogram strings are left out while null.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Function {

	@JsonProperty("ChannelListSuccess")
	private int channelListSuccess;

	@JsonProperty("ChannelListFail")
	private int channelListFail;

	@JsonProperty("RecommendationSuccess")
	private int recommendationSuccess;

	@JsonProperty("RecommendationFail")
	private int recommendationFail;

	/**
	 * An int, so whoever sets it must round or truncate a fractional average first.
	 */
	@JsonProperty("RecommendationDelayAvg")
	private int recommendationDelayAvg;

	@JsonProperty("RecommendationDelayHistogram")
	private String recommendationDelayHistogram;

	/**
	 * Only recommendation and search carry delay figures; channel list, recording and VOD rent
	 * have counts only.
	 */
	@JsonProperty("RecordingSuccess")
	private int recordingSuccess;

	@JsonProperty("RecordingFail")
	private int recordingFail;

	/**
	 * The field keeps a lowercase leading v, while the JSON key and the accessors use VODRent.
	 */
	@JsonProperty("VODRentSuccess")
	private int vODRentSuccess;

	@JsonProperty("VODRentFail")
	private int vODRentFail;

	@JsonProperty("SearchSuccess")
	private int searchSuccess;

	@JsonProperty("SearchFail")
	private int searchFail;

	@JsonProperty("SearchDelayAvg")
	private int searchDelayAvg;

	/**
	 * Null by default, so it is left out of the JSON until set.
	 */
	@JsonProperty("SearchDelayHistogram")
	private String searchDelayHistogram;

	/**
	 * Plain accessors: each getter returns its field and each setter overwrites it, with no
	 * validation and no accumulation here.
	 */
	public int getChannelListFail() {
		return channelListFail;
	}

	public int getChannelListSuccess() {
		return channelListSuccess;
	}

	public int getRecommendationDelayAvg() {
		return recommendationDelayAvg;
	}

	public String getRecommendationDelayHistogram() {
		return recommendationDelayHistogram;
	}

	public int getRecommendationFail() {
		return recommendationFail;
	}

	public int getRecommendationSuccess() {
		return recommendationSuccess;
	}

	public int getRecordingFail() {
		return recordingFail;
	}

	public int getRecordingSuccess() {
		return recordingSuccess;
	}

	public int getSearchDelayAvg() {
		return searchDelayAvg;
	}

	public String getSearchDelayHistogram() {
		return searchDelayHistogram;
	}

	public int getSearchFail() {
		return searchFail;
	}

	public int getSearchSuccess() {
		return searchSuccess;
	}

	public int getVODRentFail() {
		return vODRentFail;
	}

	public int getVODRentSuccess() {
		return vODRentSuccess;
	}

	public void setChannelListFail(int channelListFail) {
		this.channelListFail = channelListFail;
	}

	public void setChannelListSuccess(int channelListSuccess) {
		this.channelListSuccess = channelListSuccess;
	}

	public void setRecommendationDelayAvg(int recommendationDelayAvg) {
		this.recommendationDelayAvg = recommendationDelayAvg;
	}

	public void setRecommendationDelayHistogram(String recommendationDelayHistogram) {
		this.recommendationDelayHistogram = recommendationDelayHistogram;
	}

	public void setRecommendationFail(int recommendationFail) {
		this.recommendationFail = recommendationFail;
	}

	public void setRecommendationSuccess(int recommendationSuccess) {
		this.recommendationSuccess = recommendationSuccess;
	}

	public void setRecordingFail(int recordingFail) {
		this.recordingFail = recordingFail;
	}

	public void setRecordingSuccess(int recordingSuccess) {
		this.recordingSuccess = recordingSuccess;
	}

	public void setSearchDelayAvg(int searchDelayAvg) {
		this.searchDelayAvg = searchDelayAvg;
	}

	public void setSearchDelayHistogram(String searchDelayHistogram) {
		this.searchDelayHistogram = searchDelayHistogram;
	}

	public void setSearchFail(int searchFail) {
		this.searchFail = searchFail;
	}

	public void setSearchSuccess(int searchSuccess) {
		this.searchSuccess = searchSuccess;
	}

	public void setVODRentFail(int vODRentFail) {
		this.vODRentFail = vODRentFail;
	}

	public void setVODRentSuccess(int vODRentSuccess) {
		this.vODRentSuccess = vODRentSuccess;
	}

}
