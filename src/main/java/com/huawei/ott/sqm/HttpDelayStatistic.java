/*
 * Keeps a process-wide list of recorded Scenario objects and turns it into delay statistics.
 * addScenario appends to the list. countByKey builds one statistic from every scenario with a
 * given key, and countByOuterKey builds one per distinct key that Scenario.isOuterKey accepts.
 * Each statistic is filled by recordScenario, which updates counts, a delay list and an average,
 * and by countHistogram, which adds to a histogram string. All static access synchronizes on the
 * list itself, and each returned statistic is a fresh object built inside that lock.
 */
package com.huawei.ott.sqm;

import android.text.TextUtils;

import com.huawei.ott.sqm.bean.Scenario;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HttpDelayStatistic {

	private static final String TAG = HttpDelayStatistic.class.getSimpleName();

	/**
	 * Shared by all static methods and guarded by synchronizing on this list; entries are appended
	 * in arrival order and only ever removed all at once.
	 */
	private static List<Scenario> scenarios = new ArrayList<Scenario>();

	private int count;
	private int successCount;
	private int failCount;
	private int totalDelay;
	private int avgDelay;
	private String delayHistogram;
	private String delays;

	private HttpDelayStatistic() {
	}

	/**
	 * The key must be non-null because equals is called on it. With no match, the result has zero
	 * counts and null delay strings.
	 */
	public static HttpDelayStatistic countByKey(String key, int[] delayHist) {
		HttpDelayStatistic ct = new HttpDelayStatistic();
		synchronized (scenarios) {
			OTTSQMLog.debug(TAG, "[getSQMUICounter] size=" + scenarios.size());
			for (Scenario scenario : scenarios) {
				if (key.equals(scenario.getKey())) {
					ct.recordScenario(scenario, delayHist);
				}
			}
			return ct;
		}
	}

	/**
	 * The first scenario with a new outer key creates its statistic; later scenarios with the same
	 * key are recorded into that one.
	 */
	public static Map<String, HttpDelayStatistic> countByOuterKey(int[] delayHist) {
		Map<String, HttpDelayStatistic> result = new HashMap<String, HttpDelayStatistic>();
		synchronized (scenarios) {
			OTTSQMLog.debug(TAG, "[getSQMUICountersByOuterKey] size=" + scenarios.size());
			for (Scenario scenario : scenarios) {
				String outerScenario = scenario.getKey();
				if (Scenario.isOuterKey(outerScenario)) {
					if (!result.containsKey(outerScenario)) {
						HttpDelayStatistic ct = new HttpDelayStatistic();
						ct.recordScenario(scenario, delayHist);
						result.put(outerScenario, ct);
					} else {
						result.get(outerScenario).recordScenario(scenario, delayHist);
					}
				}
			}
			return result;
		}
	}

	/**
	 * Builds a one-hot row for this delay and merges it into the running histogram; delayHist must
	 * hold at least one ascending bound. With bounds {100, 500, 1000}, a delay of 300 gives
	 * "0,1,0,0" and a delay of 2000 gives "0,0,0,1".
	 */
	private void countHistogram(int delay, int[] delayHist) {
		// One bucket per upper bound, plus a last bucket for delays above the highest bound
		String statisticHistogram = "";
		int histLen = delayHist.length;
		for (int i = 0; i < histLen; i++) {
			if (0 == i) {
				if (delay <= delayHist[0]) {
					statisticHistogram += "1,";
				} else {
					statisticHistogram += "0,";
				}
			} else if (delayHist[i - 1] < delay && delay <= delayHist[i]) {
				statisticHistogram += "1,";
			} else {
				statisticHistogram += "0,";
			}
		}
		if (delay <= delayHist[histLen - 1]) {
			statisticHistogram += "0";
		} else {
			statisticHistogram += "1";
		}
		// The first row becomes the histogram as is; later rows are combined with it by
		// CommonUtils.statisticHistogram.
		if (this.delayHistogram != null) {
			this.delayHistogram = CommonUtils.statisticHistogram(this.delayHistogram, statisticHistogram);
		} else {
			this.delayHistogram = statisticHistogram;
		}
		OTTSQMLog.debug(TAG, "[countHistogram] delayHistogram=" + this.delayHistogram);
	}

	public static void addScenario(Scenario scenario) {
		synchronized (scenarios) {
			scenarios.add(scenario);
			OTTSQMLog.debug(TAG, "[addScenario] size=" + scenarios.size());
		}
	}

	/**
	 * Null scenarios are skipped without touching any counter. The delay is end time minus start
	 * time, narrowed to int.
	 */
	private void recordScenario(Scenario scenario, int[] delayHist) {
		if (scenario != null) {
			count++;
			if (!scenario.isSuccess()) {
				failCount++;
			} else {
				successCount++;
			}
			OTTSQMLog.debug(TAG, "[count] scenarioStr=" + scenario.toString());
			int delay = (int) (scenario.getEndTime() - scenario.getStartTime());
			if (!TextUtils.isEmpty(delays)) {
				delays += "," + delay;
			} else {
				delays = String.valueOf(delay);
			}
			totalDelay += delay;
			// Integer division truncates: delays of 100 and 151 give a total of 251 and an average
			// of 125.
			avgDelay = totalDelay / count;
			countHistogram(delay, delayHist);
		}
	}

	public static boolean containsScenario(String key) {
		synchronized (scenarios) {
			OTTSQMLog.debug(TAG, "[isContains] size=" + scenarios.size());
			boolean isContain = false;
			for (Scenario scenario : scenarios) {
				if (key.equals(scenario.getKey())) {
					isContain = true;
					break;
				}
			}
			return isContain;
		}
	}

	/**
	 * The loop does not stop early and the list keeps insertion order, so the most recently added
	 * match is returned, or null if none match.
	 */
	public static Scenario getLastScenario(String key) {
		synchronized (scenarios) {
			OTTSQMLog.debug(TAG, "[getLastScenario] size=" + scenarios.size());
			Scenario last = null;
			for (Scenario scenario : scenarios) {
				if (key.equals(scenario.getKey())) {
					last = scenario;
				}
			}
			return last;
		}
	}

	public static void removeAllScenario() {
		synchronized (scenarios) {
			scenarios.clear();
			OTTSQMLog.debug(TAG, "[removeAllScenario] size=" + scenarios.size());
		}
	}

	public int getCount() {
		return count;
	}

	public int getSuccessCount() {
		return successCount;
	}

	public int getFailCount() {
		return failCount;
	}

	public int getAvgDelay() {
		return avgDelay;
	}

	public String getDelays() {
		return delays;
	}

	public String getDelayHistogram() {
		return delayHistogram;
	}

}
