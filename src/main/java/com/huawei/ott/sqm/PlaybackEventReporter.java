/*
 * Turns player callbacks into SQM play events, play-status changes and period results for one
 * playback session. State flows through the pause and seek start stamps and the session flags held
 * here, and through openTime, playStatus and isStalling inherited from PlaybackReporterBase. The
 * inherited helpers compute elapsed time, media time, stalls and the bitrate history. onOpen must
 * begin each session because it resets the flags and sets openTime, which every elapsed time is
 * measured from. onPlayStarting does its work once per session, and beforeRelease or onError ends
 * the session.
 */
package com.huawei.ott.sqm;

import android.text.TextUtils;

import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;

/**
 * Receives player callbacks and reports the playback events and statistics to SQM.
 */
class PlaybackEventReporter extends PlaybackReporterBase implements
		SQMMediaService {

	private static final String TAG = SQMMediaService.class.getSimpleName();

	/**
	 * the start pause time
	 */
	private long startPauseTime = 0;

	/**
	 * the start seek time
	 */
	private long startSeekTime = 0;

	/**
	 * first playing.
	 */
	private boolean isFirstPlaying;

	/**
	 * whether play error
	 */
	private boolean isPlayError = false;

	/**
	 * whether it reports buffer event
	 */
	private boolean isReportBufferEvent = false;

	/**
	 * whether buffering is in progress
	 */
	private boolean isBuffering = false;

	/**
	 * whether the app runs in the background
	 */
	private boolean isInBackground = false;

	/**
	 * Stores the helper in the inherited field and also hands it to SQMUtils, so the static
	 * reporting code works with the same instance.
	 */
	public void setSqmHelper(SQMHelper sqmHelper) {
		this.sqmHelper = sqmHelper;
		SQMUtils.setSQMHelper(sqmHelper);
	}

	/**
	 * Without a play helper, onPlayStarting and onError return early, and the base helpers report
	 * a media time of zero.
	 */
	public void setSqmPlayHelper(SQMPlayHelper sqmPlayHelper) {
		this.playHelper = sqmPlayHelper;
		SQMUtils.setSQMPlayHelper(sqmPlayHelper);
	}

	/**
	 * Closes any pause interval still open and marks the status as -1. Unless an error was already
	 * reported, it sends playEnd and a period result. The result is 0 if playback never started, 5
	 * if buffering was in progress at release, and 4 otherwise.
	 */
	@Override
	public void beforeRelease() {
		OTTSQMLog.debug(TAG, "[beforeRelease] isPlayError=" + isPlayError);

		// isPause is true when no pause is pending; a positive startPauseTime means a pause is
		// still open.
		boolean isPause = (startPauseTime <= 0);
		if (!isPause) {
			long pauseDuration = System.currentTimeMillis() - startPauseTime;
			SQMUtils.setPauseCount();
			SQMUtils.setPauseDuration(pauseDuration);
			startPauseTime = 0;
			OTTSQMLog.debug(TAG, "[beforeRelease] pauseDuration=" + pauseDuration);
		}

		// With status -1, the next handleBuffering call treats buffering as a fresh start instead
		// of a stall.
		playStatus = -1;

		// onError has already sent playEnd and a period result of 2, so this branch is skipped
		// after an error.
		if (!isPlayError) {
			isPlayError = false;
			long elapsedTime = getElapsedTime();
			reportPlayEvent("playEnd", elapsedTime);

			// Example: released mid-stall after playing, so isFirstPlaying is false and
			// isBuffering is true, which gives 5; released before the first frame, isFirstPlaying
			// is still true, which gives 0.
			int resultType = 4;
			if (!isFirstPlaying) {
				if (isBuffering) {
					resultType = 5;
				}
			} else {
				resultType = 0;
			}

			reportPeriodResult(resultType, null);
		}
	}

	@Override
	public void onBufferingUpdate(int percents) {
		OTTSQMLog.debug(TAG, "[onBufferingUpdate] progress=" + percents);

		// Buffer events are sent only after the first play start, a completed seek or a completed
		// bitrate switch. A single update of 100 while not buffering emits both bufferStart and
		// bufferEnd with the same elapsed time.
		if (isReportBufferEvent) {
			long elapsedTime = getElapsedTime();

			if (!isBuffering) {
				isBuffering = true;
				reportPlayEvent("bufferStart",
				        elapsedTime);
			}

			if (percents == 100) {
				isBuffering = false;
				reportPlayEvent("bufferEnd",
				        elapsedTime);
			}
		}

		// Runs whether or not buffer events are reported. It drives the stall state machine: from
		// -1 to 0 or 1, then 0 to 3 and 4 on a drop below 100, then 4 to 5 and 0 on reaching 100.
		// A stall is counted only if it lasted over 200 ms and isStalling is true.
		handleBuffering(percents);
	}

	@Override
	public void onCompletion() {
		boolean isRegist = SQMUtils.isSqmRegisteSuccess();
		if (!isRegist) {
			OTTSQMLog.debug(TAG, "[onCompletion] SQM is not registered.");
			return;
		}
	}

	@Override
	public void onError(int what, int extra, String detailMessage) {
		OTTSQMLog.debug(TAG, "[onError] errorType=" + what + ", errorCode="
		        + extra);

		// Setting this flag stops beforeRelease from reporting the end of the session a second
		// time.
		isPlayError = true;
		playStatus = -1;

		// With no helper, the error is recorded only in the local flags and nothing is reported.
		if (null == playHelper) {
			OTTSQMLog.debug(TAG, "[onError] SQMPlayHelper is null.");
			return;
		}

		long elapsedTime = getElapsedTime();
		reportPlayEvent("playEnd", elapsedTime);

		String errorDesc = detailMessage;
		// Fallback description, for example what=1 and extra=-1004 give "1--1004".
		if (TextUtils.isEmpty(errorDesc)) {
			errorDesc = what + "-" + extra;
		}

		String errorEventType = CommonUtils.convertErrorEventType(what);
		// The code string joins the two numbers with no separator, so what=1 and extra=100 give
		// "1100".
		SQMUtils.playError(errorEventType, "" + what + extra,
		        playHelper.getPlayURL(), playHelper.getPlayType(), errorDesc);

		String desc = what + "-" + extra;
		reportPeriodResult(2, desc);
	}

	@Override
	public void onInfoEvent(int typeId, int value) {
		boolean isRegist = SQMUtils.isSqmRegisteSuccess();
		if (!isRegist) {
			OTTSQMLog.debug(TAG, "[onInfoEvent] SQM is not registered.");
			return;
		}

		OTTSQMLog.debug(TAG, "[onInfoEvent] infoCode=" + typeId + ", var="
		        + value);
	}

	@Override
	public void onOpen() {
		// Resets every per-session flag before openTime is taken. The "Open" event carries media
		// time 0 and clears the base class's play-ended guard, so this session can report its own
		// playEnd.
		isFirstPlaying = true;
		isPlayError = false;
		isReportBufferEvent = false;
		isBuffering = false;
		openTime = System.currentTimeMillis();
		OTTSQMLog.debug(TAG, "[onOpen] openTime=" + openTime);

		SQMUtils.setOpenTime(openTime);
		reportPlayEvent("Open", 0);

		reportPeriodResult(1, null);
	}

	@Override
	public void onPause() {
		// checks whether the app is in the background.
		isInBackground = CommonUtils.applicationIsBackground(SQMUtils.getApplication());
		// A pause into the background clears isStalling, so a stall in progress is not counted
		// when its buffering ends.
		if (isInBackground) {
			isStalling = false;
		}

		playStatus = 11;
		SQMUtils.setPlayStatus(playStatus);

		// This stamp is consumed by whichever comes first of onResume, onSeekStart or
		// beforeRelease, each of which resets it to 0.
		startPauseTime = System.currentTimeMillis();
		OTTSQMLog.debug(TAG, "[onPause] playStatus=" + playStatus
				+ ", startPauseTime=" + startPauseTime +", isStalling=" + isStalling);

		long elapsedTime = getElapsedTime();
		reportPlayEvent("pause", elapsedTime);
	}

	@Override
	public void onPlayStarting() {
		if (null == playHelper) {
			OTTSQMLog.debug(TAG, "[onPlayStarting] SQMPlayHelper is null.");
			return;
		}

		OTTSQMLog.debug(TAG, "[onPlayStarting] isFirstPlaying=" + isFirstPlaying);

		// Only the first call after onOpen does any work; later play-start callbacks are ignored.
		if (isFirstPlaying) {
			isReportBufferEvent = true;
			isFirstPlaying = false;

			long nowTime = System.currentTimeMillis();
			// Uses wall-clock time minus the first-package time. For example, 512000 bytes over
			// 2000 ms gives 512000/1024/2000*1000 = 250 kb/s.
			calcInitDownloadSpeed(nowTime);

			// Seeds the bitrate history. When the history is empty, it writes "0,<bitrate/1024>".
			setSwitchBitrateEvent();
			reportAccessDelay(); // Access delay.

			// nowTime now holds the milliseconds since onOpen, which is reported as both the
			// playStart time and the media delay.
			nowTime = getElapsedTime();
			reportPlayEvent("playStart", nowTime);
			SQMUtils.setMediaDelayTime(nowTime);

			int uiCodeId = 0;
			String videoCodec = playHelper.getVideoCodec();
			if (TextUtils.isEmpty(videoCodec)) {
				uiCodeId = 0;
			} else {
				// The codec id is 0 for H.264 or an empty codec, 1 for H.265, and 2 for any other
				// name.
				switch (videoCodec) {
				case "H.264":
					uiCodeId = 0;
					break;
				case "H.265":
					uiCodeId = 1;
					break;
				default:
					uiCodeId = 2;
					break;
				}
			}

			int definition = 0; // Definition hard-coded to 0.
			int uiLang = 0; // Language hard-coded to 0.
			// Vertical resolution is taken from the height and horizontal resolution from the
			// width.
			int ulVerRes = playHelper.getVideoResolutionHeight();
			int ulHorRes = playHelper.getVideoResolutionWidth();

			SQMUtils.registUvMos(definition, uiLang, uiCodeId, ulVerRes, ulHorRes);

			// play status
			playStatus = 2;
			SQMUtils.setPlayStatus(playStatus);
			OTTSQMLog.debug(TAG, "[onPlayStarting] SqmPlayStatus1=" + playStatus);

			// calcSegment runs between the transient status 2 and the playing status 0. Seeks and
			// stalls use the same bracketing.
			SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

			playStatus = 0;
			SQMUtils.setPlayStatus(playStatus);
			OTTSQMLog.debug(TAG, "[onPlayStarting] SqmPlayStatus2=" + playStatus);
		}
	}

	@Override
	public void onPrepared() {
		boolean isRegist = SQMUtils.isSqmRegisteSuccess();
		if (!isRegist) {
			OTTSQMLog.debug(TAG, "[onPrepared] SQM is not registered.");
			return;
		}
	}

	/**
	 * Unlike onPause, this requires SQM registration. When it is missing, the pause stamp stays
	 * set and is consumed later by seek start or release.
	 */
	@Override
	public void onResume() {
		boolean isRegist = SQMUtils.isSqmRegisteSuccess();
		if (!isRegist) {
			OTTSQMLog.debug(TAG, "[onResume] SQM is not registered.");
			return;
		}

		long endPauseTime = System.currentTimeMillis();

		boolean isPause = (startPauseTime <= 0);
		if (!isPause) {
			long tempPause = endPauseTime - startPauseTime;
			SQMUtils.setPauseDuration(tempPause);
			// A background pause is counted as background count and duration rather than as a user
			// pause. The pause duration is added in both cases. Example: pause at 10000 and resume
			// at 13500 give 3500 ms.
			if (isInBackground) {
				SQMUtils.setBackgroundCount();
				SQMUtils.setBackgroundDuration((int)tempPause);
			} else {
				SQMUtils.setPauseCount();
				SQMUtils.setTotalPauseDuration((int) tempPause);
			}
			startPauseTime = 0;

			OTTSQMLog.debug(TAG, "[onResume] pauseDuration=" + tempPause);
		}

		playStatus = 0;
		SQMUtils.setPlayStatus(playStatus);
		OTTSQMLog.debug(TAG, "[onResume] playStatus=" + playStatus);

		long nowTime = getElapsedTime();
		reportPlayEvent("resume", nowTime);
	}

	@Override
	public void onSeekComplete() {
		// Re-enables buffer events and publishes status 8 around a segment calculation before
		// returning to status 0.
		isReportBufferEvent = true;
		playStatus = 8;
		long endSeekTime = System.currentTimeMillis();

		// isSeek is true when no seek start was recorded, in which case no seek count or duration
		// is added.
		boolean isSeek = (startSeekTime <= 0);
		if (!isSeek) {
			long tempSeek = endSeekTime - startSeekTime;
			SQMUtils.setSeekCount();
			SQMUtils.setSeekDuration((int) tempSeek);
			startSeekTime = 0;
			OTTSQMLog.debug(TAG, "[onSeekComplete] seekDuration=" + tempSeek);
		}

		SQMUtils.setPlayStatus(playStatus);
		OTTSQMLog.debug(TAG, "[onSeekComplete] playStatus=" + playStatus);

		long elapsedTime = getElapsedTime();
		reportPlayEvent("seekEnd", elapsedTime);

		SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));
		playStatus = 0;
		SQMUtils.setPlayStatus(playStatus);
		OTTSQMLog.debug(TAG, "[onSeekComplete] playStatus=" + playStatus);
	}

	@Override
	public void onSeekStart() {
		// Suspends stall counting and buffer events until the seek completes. A pending pause is
		// closed and measured up to the moment the seek started.
		isStalling = false;
		isReportBufferEvent = false;

		// drag the progress bar.
		startSeekTime = System.currentTimeMillis();

		// report pause duration
		boolean isPause = (startPauseTime <= 0);
		if (!isPause) {
			long tempPause = startSeekTime - startPauseTime;
			SQMUtils.setPauseCount();
			SQMUtils.setPauseDuration(tempPause);
			SQMUtils.setTotalPauseDuration((int) tempPause);
			startPauseTime = 0;
			OTTSQMLog.debug(TAG, "[onSeekStart] pauseDuration=" + tempPause);
		}

		// The status goes to 6, a segment is calculated, and then the status is set to 7 while the
		// seek is in progress.
		playStatus = 6;
		SQMUtils.setPlayStatus(playStatus);
		OTTSQMLog.debug(TAG, "[onSeekStart] playStatus=" + playStatus
				+ ", isStalling=" + isStalling);

		long elapsedTime = getElapsedTime();
		reportPlayEvent("seekStart",
		        elapsedTime);

		SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

		playStatus = 7;
		SQMUtils.setPlayStatus(playStatus);
		OTTSQMLog.debug(TAG, "[onSeekStart] playStatus=" + playStatus);
	}

	@Override
	public void onSwitchBitrateComplete() {
		// Bitrate switches are only reported after the first play start.
		boolean isRegist = SQMUtils.isSqmRegisteSuccess();
		if (!isRegist) {
			OTTSQMLog.debug(TAG, "[onSwitchBitrateComplete] SQM is not registered.");
			return;
		}

		// Before the first play start, onPlayStarting records the initial bitrate itself. Skipping
		// here avoids a duplicate entry.
		if (!isFirstPlaying) {
			isReportBufferEvent = true;
			long nowTime = getElapsedTime();
			reportPlayEvent("switchEnd", nowTime);
			// With a non-empty history and a positive event time, this appends
			// ";<seconds>,<bitrate/1024>". For example, position 65000 ms at bitrate 2048000 gives
			// ";65,2000".
			setSwitchBitrateEvent();
		}
	}

	@Override
	public void onSwitchBitrateStart() {
		boolean isRegist = SQMUtils.isSqmRegisteSuccess();
		if (!isRegist) {
			OTTSQMLog.debug(TAG, "[onSwitchBitrateStart] SQM is not registered.");
			return;
		}

		if (!isFirstPlaying) {
			// Buffering caused by the switch is not counted as a stall, and buffer events stay off
			// until onSwitchBitrateComplete.
			isStalling = false;
			isReportBufferEvent = false;
			OTTSQMLog.debug(TAG, "[onSwitchBitrateStart] isReportBufferEvent=" + isReportBufferEvent +", isStalling=" + isStalling);
			long nowTime = getElapsedTime();
			reportPlayEvent("switchStart", nowTime);
		}
	}
}
