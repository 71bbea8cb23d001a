package com.huawei.ott.sqm;

import com.huawei.ott.sqm.bean.PeriodReportBean;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.OTTSQMLog;

/**
 * Shared playback state and reporting helpers for SQM.
 */
class PlaybackReporterBase {

	private static final String TAG = PlaybackReporterBase.class.getSimpleName();

	/**
	 * access start time.
	 * used to calculate access time delay every time.
	 */
	protected long openTime = 0;

	/**
	 * play status, default is -1
	 */
	protected int playStatus = -1;

	/**
	 * whether stalling
	 */
	protected boolean isStalling = true;

	/**
	 * whether the play end event has been reported
	 */
	private boolean isPlayEnded = false;

	/**
	 * the start stalling time
	 */
	private long startStallingTime = 0;

	/**
	 * SQM helper instance
	 */
	protected SQMHelper sqmHelper;

	/**
	 * SQM play helper instance
	 */
	protected SQMPlayHelper playHelper;

	/**
	 * Sets the access time delay.
	 */
	protected void reportAccessDelay() {
		// Access delay is firstPackageTime minus openTime, both in ms: opened at 1000 with first
		// package at 1350 gives 350.
		if (null == playHelper) {
			OTTSQMLog.debug(TAG, "[setAccessDelay] SQMPlayHelper is null.");
			return;
		}

		long firstPackageTime = playHelper.getFirstPackageTime();
		// 0 means the first package time is not known yet. Nothing is set in that case.
		if (firstPackageTime == 0) {
			OTTSQMLog.debug(TAG, "[setAccessDelay] firstPackageTime = 0.");
			return;
		}

		int accessDelay = (int) (firstPackageTime - openTime);
		SQMUtils.setAccessDelay(accessDelay);

		OTTSQMLog.debug(TAG, "[setAccessDelay] firstPackageTime="
				+ firstPackageTime + ", accessDelay=" + accessDelay);
	}

	/**
	 * Status transitions: -1 goes to 0 or 1 by percent. 1 goes to 0 at 100. 0 goes through 3 to 4
	 * below 100. 4 goes through 5 to 0 at 100. Each calcSegment sees the status set just before
	 * it.
	 */
	protected void handleBuffering(int percent) {
		if (-1 != playStatus) {
			if (playStatus == 1
					&& percent == 100) {
				playStatus = 0;
				SQMUtils.setPlayStatus(playStatus);
				OTTSQMLog.debug(TAG, "[handleBuffering] SqmPlayStatus2="
						+ playStatus);
			} else if (playStatus == 0
					&& percent < 100) {
				// stalling starts.
				if (startStallingTime == 0) {
					// Keeps the first start time if a stall is already being timed.
					startStallingTime = System.currentTimeMillis();
				}

				OTTSQMLog.debug(TAG, "[handleBuffering] startStallingTime="
						+ startStallingTime);

				playStatus = 3;
				SQMUtils.setPlayStatus(playStatus);

				// for calculating the play status.
				SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

				playStatus = 4;
				SQMUtils.setPlayStatus(playStatus);

				OTTSQMLog.debug(TAG, "[handleBuffering] SqmPlayStatus3="
						+ playStatus);
			} else if ((playStatus == 4 && percent == 100)) {
				// stalling ends; only stalls longer than the threshold are counted.
				SQMDataPick sqmDataPick = SQMUtils.getSqmDataPick();
				if (sqmDataPick != null) {
					// A stall is counted only if it lasts over 200 ms and isStalling is true. A
					// 150 ms stall is dropped.
					final long SQM_MIN_STALLING_TIME = 200;
					long stallingDuration = System.currentTimeMillis() - startStallingTime;

					OTTSQMLog.debug(TAG, "[handleBuffering] SQMStallingDuration=" + stallingDuration
							+ ", isStalling=" + isStalling);

					if (stallingDuration > SQM_MIN_STALLING_TIME && isStalling) {
						long stallingCount = sqmDataPick.getStallingCount();
						sqmDataPick.setStallingCount(stallingCount + 1);
						long bufferTimeLen = stallingDuration + sqmDataPick.getStallingDuration();
						sqmDataPick.setStallingDuration(bufferTimeLen);
					}
				}

				// Reset even when the stall was not counted, so the next stall is timed from its
				// own start.
				startStallingTime = 0;
				isStalling = true;
				playStatus = 5;
				SQMUtils.setPlayStatus(playStatus);

				// for calculating the play status.
				SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

				playStatus = 0;
				SQMUtils.setPlayStatus(playStatus);

				OTTSQMLog.debug(TAG, "[handleBuffering] SqmPlayStatus4="
						+ playStatus);
			}
		} else {
			// The initial branch also clears any leftover stall start time.
			startStallingTime = 0;
			if (percent >= 100) {
				playStatus = 0;
				SQMUtils.setPlayStatus(playStatus);
			} else {
				playStatus = 1;
				SQMUtils.setPlayStatus(playStatus);
			}

			OTTSQMLog.debug(TAG, "[handleBuffering] SqmPlayStatus1="
					+ playStatus);
		}
	}

	/**
	 * report period result.
	 */
	protected void reportPeriodResult(int type, String errorDesc) {
		OTTSQMLog.debug(TAG, "[periodReportSQM] report result=" + type);

		// The bean must be filled by SQMUtils before it is sent.
		PeriodReportBean periodReportBean = new PeriodReportBean();
		periodReportBean.setResult(type);
		periodReportBean.setErrorDesc(errorDesc);

		// Sends the period request.
		SQMUtils.fillPeriodReportBean(periodReportBean, false);

		SQMUtils.periodReportSQM(periodReportBean);
	}

	/**
	 * Calculates the initial buffer delay and download speed.
	 * 
	 * @param nowTime
	 *            now time
	 */
	protected void calcInitDownloadSpeed(long nowTime) {
		if (null == playHelper) {
			OTTSQMLog.debug(TAG,
					"[calcInitDownloadSpeed] SQMPlayHelper is null.");
			return;
		}

		long firstPackageTime = playHelper.getFirstPackageTime();
		if (firstPackageTime == 0) {
			return;
		}

		// Time from the first package to play start, in ms.
		int initBufferDelay = (int) (nowTime - firstPackageTime);
		int downloadSize = playHelper.getDownloadSize();

		OTTSQMLog.debug(TAG, "[calcInitDownloadSpeed] firstPackageTime="
				+ firstPackageTime + ", downloadSize=" + downloadSize);

		//Average download rate in start play duration(kb/s)
		double downloadSpeedDouble = downloadSize * 1.0 / 1024 / initBufferDelay * 1000;

		int initDownloadSpeed = (int) Math.ceil(downloadSpeedDouble);

		SQMUtils.setInitBufferDelay(initBufferDelay);
		SQMUtils.setInitDownloadSpeed(initDownloadSpeed);

		OTTSQMLog.debug(TAG, "[calcInitDownloadSpeed] initBufferDelay="
				+ initBufferDelay + ", initDownloadSpeed=" + initDownloadSpeed);
	}

	protected void reportPlayEvent(String playType, long eventTime) {
		// playEnd is reported at most once per open. Only "Open" clears the guard, and it always
		// reports media time 0.
		if (isPlayEnded && playType.equals("playEnd")) {
			return;
		}

		int nowPlayTime = 0;
		if (!playType.equals("Open")) {
			nowPlayTime = getMediaTime();
		} else {
			isPlayEnded = false;
		}

		if (playType.equals("playEnd")) {
			isPlayEnded = true;
		}

		SQMUtils.playEvent(playType, eventTime, nowPlayTime);

		OTTSQMLog.debug(
				TAG,
				"[reportPlayEvent] event=" + playType + ", eventTime="
						+ eventTime + ", mediaTime=" + nowPlayTime);
	}

	/**
	 * Sets the switch bitrate event.
	 */
	protected void setSwitchBitrateEvent() {
		if (null == playHelper) {
			OTTSQMLog.debug(TAG, "[setSwitchBitrateEvent] SQMPlayHelper is null.");
			return;
		}

		// Format is "0,<kbps>" for the first entry, then ";<seconds>,<kbps>". For example, 2048000
		// then 1024000 at 35 s gives "0,2000;35,1000".
		StringBuffer switchBirateEvent = SQMUtils.getSwitchBitrateEvent();
		if (switchBirateEvent == null) {
			switchBirateEvent = new StringBuffer();
		}

		int playBitrate = playHelper.getPlayBitrate();
		// A bitrate of 0 returns before anything is stored.
		if (0 == playBitrate) {
			OTTSQMLog.debug(TAG, "[setSwitchBitrateEvent] playBitrate is 0.");
			return;
		}

		if (switchBirateEvent.length() != 0) {
			long curPlayTime = switchBitrateEventTime();
			OTTSQMLog.debug(TAG, "[setSwitchBitrateEvent] eventTime="
					+ curPlayTime + ", playBitrate=" + playBitrate);
			// Later entries with a time of 0 or less are dropped.
			if (!(curPlayTime <= 0)) {
				switchBirateEvent.append(";");
				switchBirateEvent.append("" + curPlayTime + ","
						+ playBitrate / 1024);
			}
		} else {
			switchBirateEvent.append("0," + playBitrate / 1024);
		}

		SQMUtils.setSwitchBitrateEvent(switchBirateEvent);
	}

	/**
	 * Obtains the time from start play till bit rate switching completion when
	 * the bit rate is switched.
	 * 
	 * @return time
	 */
	protected long switchBitrateEventTime() {
		if (playHelper == null) {
			OTTSQMLog.debug(TAG, "[switchBitrateEventTime] SQMPlayHelper is null.");
			return 0;
		}

		long elapsedTime = 0;
		int playType = playHelper.getPlayType();

		// Types 1 and 7, and type 2 while playing BTV, use time since open. Others use the player
		// position.
		switch (playType) {
		case 1: // uses the elapsed time instead of the play position.
			elapsedTime = getElapsedTime();
			break;
		case 2:
			boolean isPlayingBTV = playHelper.isPlayingBTV();
			if (!isPlayingBTV) {
				elapsedTime = playHelper.getCurrentPosition();
			} else {
				elapsedTime = getElapsedTime();
			}
			break;
		case 7: // uses the elapsed time instead of the play position.
			elapsedTime = getElapsedTime();
			break;
		default:
			elapsedTime = playHelper.getCurrentPosition();
		}

		// Converts ms to whole seconds: 35800 gives 35.
		return elapsedTime / 1000;
	}

	/**
	 * Obtains the time elapsed since the play was opened.
	 * 
	 * @return the elapsed time in milliseconds.
	 */
	protected long getElapsedTime() {
		// Before any onOpen, openTime is 0 and this returns the wall-clock time itself.
		return System.currentTimeMillis() - openTime;
	}

	/**
	 * Obtains the media play time.
	 * 
	 * @return the media play time.
	 */
	protected int getMediaTime() {
		if (playHelper == null) {
			OTTSQMLog.debug(TAG, "[getMediaTime] SQMPlayHelper is null.");
			return 0;
		}

		int elapsedTime = 0;
		int playType = playHelper.getPlayType();

		// Types 1 and 7, and type 2 while playing BTV, report media time 0.
		switch (playType) {
		case 1: // the play position is not used for this play type.
			break;
		case 2:
			boolean isPlayingBTV = playHelper.isPlayingBTV();
			if (!isPlayingBTV) {
				elapsedTime = playHelper.getCurrentPosition();
			}
			break;
		case 7: // the play position is not used for this play type.
			break;
		default:
			elapsedTime = playHelper.getCurrentPosition();
		}

		return elapsedTime / 1000;
	}
}
