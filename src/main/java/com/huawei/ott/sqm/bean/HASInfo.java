/*
 * Aggregates HAS playback statistics and merges two records with statistic(). Averages are stored
 * alongside hidden totals. A getTotal call derives a missing total as the average times the sample
 * count taken from the histogram, and an average getter divides a known total by that count. A
 * merged average is therefore weighted by sample counts rather than being the mean of two
 * averages. The three totals have @JsonProperty names but are listed in @JsonIgnoreProperties,
 * which keeps them out of the JSON.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sqm.utils.CommonUtils;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(value = { "totalIndexDelay", "totalChunkDelay", "totalDownloadSpeed" })
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HASInfo {

	@JsonProperty("ChunksReceivedHistogram")
	private String chunksReceivedHistogram;

	@JsonProperty("ChunksExpectedHistogram")
	private String chunksExpectedHistogram;

	@JsonProperty("ChunksAbortedHistogram")
	private String chunksAbortedHistogram;

	@JsonProperty("ChunkNonavailableHistogram")
	private String chunkNonavailableHistogram;

	@JsonProperty("ProfileSwitchDown")
	private int profileSwitchDown;

	@JsonProperty("ProfileSwitchUp")
	private int profileSwitchUp;

	@JsonProperty("ChunkSource")
	private String chunkSource;

	@JsonProperty("IndexNum")
	private int indexNum;

	@JsonProperty("IndexSuccessNum")
	private int indexSuccessNum;

	@JsonProperty("IndexDelayAvg")
	private int indexDelayAvg;

	@JsonProperty("IndexDelayHistogram")
	private String indexDelayHistogram;

	@JsonProperty("ChunkNum")
	private int chunkNum;

	@JsonProperty("ChunkSuccessNum")
	private int chunkSuccessNum;

	@JsonProperty("ChunkDelayAvg")
	private int chunkDelayAvg;

	@JsonProperty("ChunkDelayHistogram")
	private String chunkDelayHistogram;

	@JsonProperty("DownloadSpeedAvg")
	private int downloadSpeedAvg;

	@JsonProperty("DownloadSpeedHistogram")
	private String downloadSpeedHistogram;

	// A total of 0 is treated as not yet known; the total getters then rebuild it from the average
	// and the histogram.
	@JsonProperty("totalIndexDelay")
	private int totalIndexDelay;

	@JsonProperty("totalChunkDelay")
	private int totalChunkDelay;

	@JsonProperty("totalDownloadSpeed")
	private int totalDownloadSpeed;

	// With no total set, the stored average is returned as is. Otherwise the total is divided by
	// the sample count from CommonUtils.statisticTimes and rounded: a total of 1000 over 3 samples
	// gives 333, and a count of 0 gives 0.
	public int getChunkDelayAvg() {
		if (totalChunkDelay == 0) {
			return chunkDelayAvg;
		}
		int times = CommonUtils.statisticTimes(chunkDelayHistogram);
		if (times != 0) {
			return Math.round((float) totalChunkDelay / times);
		}
		return 0;
	}

	public String getChunkDelayHistogram() {
		return chunkDelayHistogram;
	}

	public String getChunkNonavailableHistogram() {
		return chunkNonavailableHistogram;
	}

	public int getChunkNum() {
		return chunkNum;
	}

	public String getChunkSource() {
		return chunkSource;
	}

	public int getChunkSuccessNum() {
		return chunkSuccessNum;
	}

	public String getChunksAbortedHistogram() {
		return chunksAbortedHistogram;
	}

	public String getChunksExpectedHistogram() {
		return chunksExpectedHistogram;
	}

	public String getChunksReceivedHistogram() {
		return chunksReceivedHistogram;
	}

	// Same scheme as getChunkDelayAvg, using the download speed total and histogram.
	public int getDownloadSpeedAvg() {
		if (totalDownloadSpeed == 0) {
			return downloadSpeedAvg;
		}
		int times = CommonUtils.statisticTimes(downloadSpeedHistogram);
		if (times != 0) {
			return Math.round((float) totalDownloadSpeed / times);
		}
		return 0;
	}

	public String getDownloadSpeedHistogram() {
		return downloadSpeedHistogram;
	}

	// Same scheme as getChunkDelayAvg, for index delays.
	public int getIndexDelayAvg() {
		if (totalIndexDelay == 0) {
			return indexDelayAvg;
		}
		int times = CommonUtils.statisticTimes(indexDelayHistogram);
		if (times != 0) {
			return Math.round((float) totalIndexDelay / times);
		}
		return 0;
	}

	public String getIndexDelayHistogram() {
		return indexDelayHistogram;
	}

	public int getIndexNum() {
		return indexNum;
	}

	public int getIndexSuccessNum() {
		return indexSuccessNum;
	}

	public int getProfileSwitchDown() {
		return profileSwitchDown;
	}

	public int getProfileSwitchUp() {
		return profileSwitchUp;
	}

	// Lazily derives and caches the total, so this getter changes the object: an average of 200
	// over 5 samples stores and returns 1000. If the result is still 0, the derivation repeats on
	// the next call.
	public int getTotalChunkDelay() {
		if (totalChunkDelay == 0) {
			totalChunkDelay = chunkDelayAvg * CommonUtils.statisticTimes(chunkDelayHistogram);
		}
		return totalChunkDelay;
	}

	// Same lazy derivation as getTotalChunkDelay, for download speed.
	public int getTotalDownloadSpeed() {
		if (totalDownloadSpeed == 0) {
			totalDownloadSpeed = downloadSpeedAvg * CommonUtils.statisticTimes(downloadSpeedHistogram);
		}
		return totalDownloadSpeed;
	}

	// Same lazy derivation as getTotalChunkDelay, for index delay.
	public int getTotalIndexDelay() {
		if (totalIndexDelay == 0) {
			totalIndexDelay = indexDelayAvg * CommonUtils.statisticTimes(indexDelayHistogram);
		}
		return totalIndexDelay;
	}

	public void setChunkDelayAvg(int chunkDelayAvg) {
		this.chunkDelayAvg = chunkDelayAvg;
	}

	public void setChunkDelayHistogram(String chunkDelayHistogram) {
		this.chunkDelayHistogram = chunkDelayHistogram;
	}

	public void setChunkNonavailableHistogram(String chunkNonavailableHistogram) {
		this.chunkNonavailableHistogram = chunkNonavailableHistogram;
	}

	public void setChunkNum(int chunkNum) {
		this.chunkNum = chunkNum;
	}

	public void setChunkSource(String chunkSource) {
		this.chunkSource = chunkSource;
	}

	public void setChunkSuccessNum(int chunkSuccessNum) {
		this.chunkSuccessNum = chunkSuccessNum;
	}

	public void setChunksAbortedHistogram(String chunksAbortedHistogram) {
		this.chunksAbortedHistogram = chunksAbortedHistogram;
	}

	public void setChunksExpectedHistogram(String chunksExpectedHistogram) {
		this.chunksExpectedHistogram = chunksExpectedHistogram;
	}

	public void setChunksReceivedHistogram(String chunksReceivedHistogram) {
		this.chunksReceivedHistogram = chunksReceivedHistogram;
	}

	public void setDownloadSpeedAvg(int downloadSpeedAvg) {
		this.downloadSpeedAvg = downloadSpeedAvg;
	}

	public void setDownloadSpeedHistogram(String downloadSpeedHistogram) {
		this.downloadSpeedHistogram = downloadSpeedHistogram;
	}

	public void setIndexDelayAvg(int indexDelayAvg) {
		this.indexDelayAvg = indexDelayAvg;
	}

	public void setIndexDelayHistogram(String indexDelayHistogram) {
		this.indexDelayHistogram = indexDelayHistogram;
	}

	public void setIndexNum(int indexNum) {
		this.indexNum = indexNum;
	}

	public void setIndexSuccessNum(int indexSuccessNum) {
		this.indexSuccessNum = indexSuccessNum;
	}

	public void setProfileSwitchDown(int profileSwitchDown) {
		this.profileSwitchDown = profileSwitchDown;
	}

	public void setProfileSwitchUp(int profileSwitchUp) {
		this.profileSwitchUp = profileSwitchUp;
	}

	public void setTotalChunkDelay(int totalChunkDelay) {
		this.totalChunkDelay = totalChunkDelay;
	}

	public void setTotalDownloadSpeed(int totalDownloadSpeed) {
		this.totalDownloadSpeed = totalDownloadSpeed;
	}

	public void setTotalIndexDelay(int totalIndexDelay) {
		this.totalIndexDelay = totalIndexDelay;
	}

	// Returns a new merged record; a null input returns this same instance rather than a copy.
	// Totals are read through their getters, which cache derived totals into both this object and
	// the input.
	public HASInfo statistic(HASInfo input) {
		if (input == null) {
			return this;
		}
		HASInfo HASInfo = new HASInfo();
		HASInfo.setChunksReceivedHistogram(CommonUtils.statisticHistogram(chunksReceivedHistogram,
				input.getChunksReceivedHistogram()));
		HASInfo.setChunksExpectedHistogram(CommonUtils.statisticHistogram(chunksExpectedHistogram,
				input.getChunksExpectedHistogram()));
		HASInfo.setChunksAbortedHistogram(CommonUtils.statisticHistogram(chunksAbortedHistogram,
				input.getChunksAbortedHistogram()));
		HASInfo.setChunkNonavailableHistogram(CommonUtils.statisticHistogram(chunkNonavailableHistogram,
				input.getChunkNonavailableHistogram()));
		HASInfo.setProfileSwitchDown(profileSwitchDown + input.getProfileSwitchDown());
		HASInfo.setProfileSwitchUp(profileSwitchUp + input.getProfileSwitchUp());
		// Chunk source is not merged: the input's value replaces this one, even when the input's
		// value is null.
		HASInfo.setChunkSource(input.getChunkSource());

		HASInfo.setIndexNum(indexNum + input.getIndexNum());
		HASInfo.setIndexSuccessNum(indexSuccessNum + input.getIndexSuccessNum());
		HASInfo.setIndexDelayHistogram(CommonUtils.statisticHistogram(indexDelayHistogram,
				input.getIndexDelayHistogram()));
		// The merged histogram must be set before the average, because getIndexDelayAvg divides
		// the summed total by the count taken from that histogram. Averages of 100 over 2 samples
		// and 400 over 1 give totals of 200 and 400, so if the merged histogram counts 3 samples
		// the result is 200.
		HASInfo.setTotalIndexDelay(this.getTotalIndexDelay() + input.getTotalIndexDelay());
		HASInfo.setIndexDelayAvg(HASInfo.getIndexDelayAvg());

		HASInfo.setChunkNum(chunkNum + input.getChunkNum());
		HASInfo.setChunkSuccessNum(chunkSuccessNum + input.getChunkSuccessNum());
		HASInfo.setChunkDelayHistogram(CommonUtils.statisticHistogram(chunkDelayHistogram,
				input.getChunkDelayHistogram()));
		// Same order for chunks: merged histogram, then summed total, then the average derived
		// from both.
		HASInfo.setTotalChunkDelay(this.getTotalChunkDelay() + input.getTotalChunkDelay());
		HASInfo.setChunkDelayAvg(HASInfo.getChunkDelayAvg());

		HASInfo.setDownloadSpeedHistogram(CommonUtils.statisticHistogram(downloadSpeedHistogram,
				input.getDownloadSpeedHistogram()));
		// Download speed follows the same order, so its average is weighted by sample count rather
		// than being the mean of the two averages.
		HASInfo.setTotalDownloadSpeed(this.getTotalDownloadSpeed() + input.getTotalDownloadSpeed());
		HASInfo.setDownloadSpeedAvg(HASInfo.getDownloadSpeedAvg());

		return HASInfo;
	}

}
