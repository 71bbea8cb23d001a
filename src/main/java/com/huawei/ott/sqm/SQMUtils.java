/*
 * Collects service-quality statistics for an Android video client in static state and turns them
 * into report beans for the SQM library. Player callbacks (the setters, playEvent, playError,
 * periodReportSQM) feed counters, buffers and the currently open program bean. Timer tasks from
 * getCalcSegmentTask and statisticTrackTask sample the player and device. Period-end code then
 * drains the program, receiver, HAS, interface and track caches through the getters. A UvMOS
 * handle registered per playback gates segment scoring, and mosLock serializes scoring with period
 * snapshots and program close; setSQMHelper, setSQMPlayHelper, setApplication and setSQMParameter
 * must be called before the report builders that use them.
 */
package com.huawei.ott.sqm;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.ott.sqm.bean.ErrorEvent;
import com.huawei.ott.sqm.bean.Function;
import com.huawei.ott.sqm.bean.HAS;
import com.huawei.ott.sqm.bean.HASInfo;
import com.huawei.ott.sqm.bean.Initialization;
import com.huawei.ott.sqm.bean.LiveTVReceiver;
import com.huawei.ott.sqm.bean.LocationInfo;
import com.huawei.ott.sqm.bean.Media;
import com.huawei.ott.sqm.bean.MediaInfo;
import com.huawei.ott.sqm.bean.PeriodReportBean;
import com.huawei.ott.sqm.bean.PlayResult;
import com.huawei.ott.sqm.bean.ProgramInfo;
import com.huawei.ott.sqm.bean.ProgramPeriodic;
import com.huawei.ott.sqm.bean.ReceiverInfo;
import com.huawei.ott.sqm.bean.RecordingReceiver;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.bean.SQMParameter;
import com.huawei.ott.sqm.bean.Scenario;
import com.huawei.ott.sqm.bean.SegmentInfo;
import com.huawei.ott.sqm.bean.StatusInformation;
import com.huawei.ott.sqm.bean.UvMOS;
import com.huawei.ott.sqm.bean.UvMosInfo;
import com.huawei.ott.sqm.bean.VODReceiver;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.JsonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;
import com.huawei.playerinterface.version.PlayerVersion;
import com.huawei.sqm.SQMGetParam;
import com.huawei.sqm.SQMManager;
import com.huawei.sqm.SQMSetParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SQMUtils {

	private final static String TAG = SQMUtils.class.getSimpleName();

	/**
	 * HTTP request interface names used as scenario keys
	 */
	public final static String LOGIN = "Login";
	public final static String EDS = "EDS";
	public final static String AUTH = "Auth";

	/**
	 * Source of device, subscriber, session and NTP time data; many methods dereference it without
	 * a null check, so it must be set before error, alarm, status or receiver data is built.
	 */
	private static SQMHelper sqmHelper;

	/**
	 * Source of live player values such as size, bit rate, frame rate and stream address; when
	 * null, segment sampling, bean filling and realtime reports return early, while registUvMos
	 * requires it to be set.
	 */
	private static SQMPlayHelper sqmPlayHelper;

	/**
	 * Sentinel kept in uvMosHandler while no UvMOS session is registered; the scoring tick,
	 * calcSegment, unRegisteUvMos and the track task compare against it.
	 */
	private static final int UVMOS_IDLE = -1;

	/**
	 * default frame rate 30fps
	 */
	private static final int DEFAULT_FRAMERATE = 30;

	/**
	 * TCP Code in SQM
	 */
	private static final int PROTOCOL_TCP = 3;

	/**
	 * AlarmID
	 */
	private static final int ALARM_ID = 256020121;

	/**
	 * Alarm Level in SQM
	 */
	private static final int ALARM_LEVEL = 4;

	/**
	 * Clear Alarm Level in SQM
	 */
	private static final int CLEAR_ALARM_LEVEL = 6;

	/**
	 * default minimum program duration in milliseconds
	 */
	private static final int MIN_STATISTIC_TIME = 10000;

	/**
	 * Network Type
	 */
	private static int activeNetType = -1;

	/**
	 * Maps the active connection to a label: "WiFi" for a Wi-Fi connection, "LTE" when the subtype
	 * is LTE, and "3G" for every other connected type; with no active network it returns an empty
	 * string. As a side effect it stores the connection type in activeNetType, which
	 * statisticTrackTask reads to decide whether to sample Wi-Fi signal.
	 */
	public static String getAccessType() {
		String accessType = "";
		// Requires NetworkState.connectivityManager to be initialized before the first call.
		NetworkInfo networkInfo = NetworkState.connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			activeNetType = networkInfo.getType();
			if (activeNetType == ConnectivityManager.TYPE_WIFI) {
				accessType = "WiFi";
			} else {
				int subtype = networkInfo.getSubtype();
				if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
					accessType = "LTE";
				} else {
					accessType = "3G";
				}
			}
		}
		return accessType;
	}

	/**
	 * Stores a new network type and, only when it differs from the stored one after registration
	 * succeeded and sqmHelper is set, queues a "Network Change" event carrying the new type as its
	 * message. The change counter skips transitions to -1, so losing the network is reported as an
	 * event but not counted; for example Wi-Fi, then -1, then mobile counts once.
	 */
	public static void setAccessType(int activeNetType) {
		if (SQMUtils.activeNetType != activeNetType && isSqmRegisteSuccess && sqmHelper != null) {
			if (activeNetType != -1) {
				NetworkState.networkChangeCount++;
			}
			ErrorEvent errorEvent = new ErrorEvent();
			errorEvent.setErrorEventType("Network Change");
			errorEvent.setErrorSource("4");
			// fillErrorEvent calls getAccessType, which overwrites activeNetType from the live
			// connection; the assignment after this block runs later, so the argument is what
			// stays stored.
			fillErrorEvent(errorEvent, null, null, String.valueOf(activeNetType));
			SQMReportErrorEvent.addErrorEvent(errorEvent);
		}
		SQMUtils.activeNetType = activeNetType;
	}

	/**
	 * Finished per-program records waiting to be drained by getProgramPeriodicList and
	 * getProgramInfoList; filled under mosLock by getProgramPeriodicAndProgramInfo.
	 */
	private static List<ProgramPeriodic> programPeriodicList = new ArrayList<ProgramPeriodic>();
	private static List<ProgramInfo> programInfoList = new ArrayList<ProgramInfo>();

	/**
	 * Set by the caller once SQM registration succeeds; until then play events, play and popup
	 * errors, request errors, period reports and non-login scenarios are dropped.
	 */
	private static boolean isSqmRegisteSuccess = false;

	public static boolean isSqmRegisteSuccess() {
		return isSqmRegisteSuccess;
	}

	public static void setSqmRegisteSuccess(boolean isSqmRegisteSuccess) {
		SQMUtils.isSqmRegisteSuccess = isSqmRegisteSuccess;
	}

	/**
	 * Handle returned by SQMManager.registerUvMos for the current playback, or UVMOS_IDLE; set by
	 * registUvMos and reset by unRegisteUvMos.
	 */
	private static long uvMosHandler = UVMOS_IDLE;

	/**
	 * Count of scoring ticks in the current statistic period whose instant view score fell below
	 * the trigger; copied into ProgramPeriodic and zeroed by convertProgramPeriodic.
	 */
	private static int badDuration = 0;

	/**
	 * The same count for the current program; copied into ProgramInfo and zeroed by
	 * convertProgramInfo, and also cleared by clearCache.
	 */
	private static int badDurationOnce = 0;

	/**
	 * Server parameters (trigger, program duration, histogram bounds, intervals); null until
	 * setSQMParameter and again after clearCache. getPeriodicData, getEpgJson and
	 * getStatusInformation read it without a null check.
	 */
	private static SQMParameter sqmParameter = null;

	/**
	 * Bounds of the current statistic period; periodic records never start before
	 * startStatisticTime, and a program still open at a boundary is cut at endStatisticTime.
	 */
	private static long startStatisticTime;
	private static long endStatisticTime;

	public static void setStartStatisticTime(long startStatisticTime) {
		SQMUtils.startStatisticTime = startStatisticTime;
	}

	public static void setEndStatisticTime(long endStatisticTime) {
		SQMUtils.endStatisticTime = endStatisticTime;
	}

	public static void setSQMPlayHelper(SQMPlayHelper sqmPlayHelper) {
		SQMUtils.sqmPlayHelper = sqmPlayHelper;
	}

	public static void setSQMHelper(SQMHelper sqmHelper) {
		SQMUtils.sqmHelper = sqmHelper;
	}

	public static void setSQMParameter(SQMParameter sqmParameter) {
		SQMUtils.sqmParameter = sqmParameter;
	}

	/**
	 * session MOS of the current program
	 */
	private static float mosSession = 0;

	/**
	 * session s-quality of the current program
	 */
	private static float sQualitySession = 0;

	/**
	 * session s-view of the current program
	 */
	private static float sViewSession = 0;

	/**
	 * session s-interaction of the current program
	 */
	private static float sInteractionSession = 0;

	/**
	 * Per-period receiver and HAS snapshots, one added each time a program closes or a period
	 * boundary is crossed; statisticReceiver merges receivers by service type and statisticHASInfo
	 * merges and drains the HAS list.
	 */
	private static List<ReceiverInfo> receiverInfoList = new ArrayList<ReceiverInfo>();
	private static List<HASInfo> hasInfoList = new ArrayList<HASInfo>();

	/**
	 * Service type of the open program, derived from the start bean's play type; null when no
	 * program is open, in which case addReceiverInfoList adds nothing.
	 */
	private static String sqmServiceType = null;

	/**
	 * Last positive or non-default values returned by SQM in this period; the getters fall back to
	 * them when SQM answers with zero or a default histogram, and resetPeriodicData clears them
	 * when a result-1 bean arrives and in clearPeriodicCache.
	 */
	private static int downloadSpeedAvg = 0;
	private static String downloadSpeedHistogram = null;
	private static String scondsWithNoDataHistogram = null;
	private static String profilePlayoutSecondsHistogram = null;

	/**
	 * Cached MOS average and score histograms, kept with the same fallback rule and cleared
	 * together with the download values.
	 */
	private static float mosAvg = 0;
	private static String sqmMOSHistogram = null;
	private static String sQualityHistogram = null;
	private static String sViewHistogram = null;
	private static String sInteractionHistogram = null;

	/**
	 * Cached stalling duration, plus the media switch delay that convertProgramInfo reports once
	 * and then zeroes.
	 */
	private static int stallingDuration = 0;
	private static long mediaDelayTime = 0;
	
	/**
	 * Serializes the scoring task with acrossPeriodicReportData and the program-close path of
	 * periodReportSQM, so session scores and bad-duration counters are not read while a tick
	 * updates them.
	 */
	private static Object mosLock = new Object();

	/**
	 * Fetches the profile playout histogram from SQM; when SQM returns its default histogram, the
	 * last non-default value of this period is returned instead, otherwise the new value is
	 * cached. For example, after a real histogram H a later default reply still yields H; if
	 * nothing was cached yet the default itself is returned.
	 */
	private static String getProfilePlayoutSecondsHistogram() {
		OTTSQMLog.info(TAG, "[getProfilePlayoutSecondsHistogram] PROFILE_STREAN_NUMBER");
		Object intObject = SQMManager.getParamThroughSQM(SQMGetParam.PROFILE_STREAN_NUMBER);
		String histogram = CommonUtils.getStringValue(intObject);
		if (CommonUtils.isDefaultHistogram(histogram)) {
			if (profilePlayoutSecondsHistogram != null) {
				histogram = profilePlayoutSecondsHistogram;
			}
		} else {
			profilePlayoutSecondsHistogram = histogram;
		}
		return histogram;
	}

	/**
	 * Takes a HAS snapshot from SQM and appends it; unlike receivers, no service-type condition
	 * applies.
	 */
	private static void addHASInfoList() {
		HASInfo hasInfo = getHASInfo();
		hasInfoList.add(hasInfo);
	}

	/**
	 * Appends a receiver snapshot tagged with the open program's service type; skipped when no
	 * program is open.
	 */
	private static void addReceiverInfoList() {
		OTTSQMLog.debug(TAG, "[addReceiverInfoList] sqmServiceType=" + sqmServiceType);
		if (sqmServiceType != null) {
			ReceiverInfo receiverInfo = getReceiverInfo();
			receiverInfo.setServiceType(sqmServiceType);
			receiverInfoList.add(receiverInfo);
		}
	}

	/**
	 * Clears the per-period aggregates: network change count, receiver and HAS snapshots, HTTP
	 * scenarios, cached fallback values and the play results. Program lists, interface records and
	 * tracks are left as they are.
	 */
	public static void clearPeriodicCache() {
		NetworkState.networkChangeCount = 0;
		receiverInfoList.clear();
		hasInfoList.clear();
		HttpDelayStatistic.removeAllScenario();
		resetPeriodicData();
		CommonUtils.clearPlayResult(true);
	}

	/**
	 * Full reset: the per-period clear plus the per-program bad-duration count, the server
	 * parameters and both pending buffers. sqmParameter becomes null, so getters that need it must
	 * not run until it is set again.
	 */
	public static void clearCache() {
		clearPeriodicCache();
		badDurationOnce = 0;
		sqmParameter = null;
		eventBuffer = new StringBuffer();
		errorCodeBuffer = new StringBuffer();
	}

	/**
	 * Zeroes the fallback caches and the period bad-duration count; called when a result-1 bean
	 * arrives and from clearPeriodicCache.
	 */
	private static void resetPeriodicData() {
		downloadSpeedAvg = 0;
		downloadSpeedHistogram = null;
		scondsWithNoDataHistogram = null;
		profilePlayoutSecondsHistogram = null;

		mosAvg = 0;
		sqmMOSHistogram = null;
		sQualityHistogram = null;
		sViewHistogram = null;
		sInteractionHistogram = null;

		stallingDuration = 0;

		badDuration = 0;
	}

	public static void setInitBufferDelay(int initBufferDelay) {
		SQMUtils.initBufferDelay = initBufferDelay;
	}

	public static void setInitDownloadSpeed(int initDownloadSpeed) {
		SQMUtils.initDownloadSpeed = initDownloadSpeed;
	}
	/**
	 * switch Bitrate Event
	 */
	private static StringBuffer switchBitrateEvent;

	/**
	 * Stores the caller's buffer by reference; convertProgramInfo reports at most its first 512
	 * characters and then drops the reference.
	 */
	public static void setSwitchBitrateEvent(StringBuffer switchBitrateEvent) {
		SQMUtils.switchBitrateEvent = switchBitrateEvent;
	}

	/**
	 * Access delay of the current program, reported once by convertProgramInfo and then zeroed.
	 */
	private static int accessDelay;

	public static void setAccessDelay(int accessDelay) {
		SQMUtils.accessDelay = accessDelay;
	}

	/**
	 * Interface records waiting for getInterfaceBeanList; capped at interfaceBeanMaxCount.
	 */
	private static List<String> interfaceBeanList = new ArrayList<String>();

	private static final int interfaceBeanMaxCount = 30;

	/**
	 * Queues a non-null record while fewer than 30 are waiting; once 30 are queued, further
	 * records are only logged and dropped until getInterfaceBeanList drains the list.
	 */
	public static void addInterfaceBean(String interfaceBean) {
		if (interfaceBean != null) {
			if (interfaceBeanList.size() >= interfaceBeanMaxCount) {
				OTTSQMLog.debug(TAG, "[addInterfaceBean] over load than 30");
			} else {
				interfaceBeanList.add(interfaceBean);
				OTTSQMLog.debug(TAG, "[addInterfaceBean] addInterfaceBean=" + interfaceBean);
			}
		}
	}

	/**
	 * Startup metrics of the current program; registUvMos copies initBufferDelay into the new
	 * SQMDataPick, and convertProgramInfo reports both and then zeroes them.
	 */
	private static int initBufferDelay = 0;
	private static int initDownloadSpeed = 0;

	/**
	 * Player status fed to segment scoring; -1 means unset, and getSegmentInfo also skips status
	 * 11. unRegisteUvMos resets it to -1.
	 */
	private static int playStatus = -1;

	public static void setPlayStatus(int playStatus) {
		SQMUtils.playStatus = playStatus;
	}

	/**
	 * Playback open time used as the origin of segment timestamps; reset to 0 by unRegisteUvMos.
	 */
	private static long openTime = 0;

	public static void setOpenTime(long openTime) {
		SQMUtils.openTime = openTime;
	}

	/**
	 * Pause, seek and background counters of the current program; reported by convertProgramInfo
	 * and zeroed when periodReportSQM closes a program.
	 */
	private static int pauseCount = 0;
	/**
	 * Takes no argument and adds one per call.
	 */
	public static void setPauseCount() {
		SQMUtils.pauseCount++;
	}
	
	/**
	 * Paused time subtracted from segment timestamps; each call replaces it rather than adding,
	 * and unRegisteUvMos zeroes it.
	 */
	private static long pauseDuration = 0;
	public static void setPauseDuration(long pauseDuration) {
		SQMUtils.pauseDuration = pauseDuration;
	}

	/**
	 * Adds the argument to the program's pause total, so calls with 2000 and 3000 leave 5000 until
	 * the program closes.
	 */
	private static int totalPauseDuration = 0;
	public static void setTotalPauseDuration(int totalPauseDuration) {
		SQMUtils.totalPauseDuration += totalPauseDuration;
	}
	
	private static int seekCount = 0;
	public static void setSeekCount() {
		SQMUtils.seekCount++;
	}

	/**
	 * Seek and background durations accumulate the same way as the pause total.
	 */
	private static int seekDuration = 0;
	public static void setSeekDuration(int seekDuration) {
		SQMUtils.seekDuration += seekDuration;
	}	
	
	private static int backgroundCount = 0;
	public static void setBackgroundCount() {
		SQMUtils.backgroundCount++;
	}

	private static int backgroundDuration = 0;
	public static void setBackgroundDuration(int backgroundDuration) {
		SQMUtils.backgroundDuration += backgroundDuration;
	}	
	
	/**
	 * One scoring tick, run by getCalcSegmentTask under mosLock. With a registered UvMOS handle it
	 * samples the player, scores the segment, stores the session scores rounded to two decimals,
	 * counts a bad tick when the instant view score is below the trigger, and sends a realtime
	 * report when SQM's realtime switch is 1 and the parameter report switch is on.
	 */
	private static void calcSegmentTaskRun() {
		if (uvMosHandler != UVMOS_IDLE) {
			SegmentInfo segmentInfo = SQMUtils.getSegmentInfo(1);
			// Keeps the open program's start bean pointed at the current stream address, which
			// period snapshots through acrossPeriodicReportData reuse.
			if (startPeriodReportBean != null && sqmPlayHelper != null) {
				startPeriodReportBean.setStreamIP(sqmPlayHelper.getStreamIP());
				startPeriodReportBean.setStreamPort(sqmPlayHelper.getStreamPort());
			}
			// segmentInfo is null without a play helper or with an unusable status; calcSegment
			// then returns null and the score block is skipped.
			UvMosInfo uvMosInfo = SQMUtils.calcSegment(segmentInfo);
			if (uvMosInfo != null) {
				float mos = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getUvmosSession(), "#0.00"));
				float squality = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getQualitySession(), "#0.00"));
				float sview = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getViewSession(), "#0.00"));
				float sinteraction = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getInteractionSession(), "#0.00"));
				mosSession = mos;
				sQualitySession = squality;
				sViewSession = sview;
				sInteractionSession = sinteraction;
				OTTSQMLog.debug(TAG, "[calcSegmentTaskRun] mosSession=" + mosSession + ", sQualitySession=" + sQualitySession + ", sViewSession=" + sViewSession + ", sInteractionSession=" + sInteractionSession);
				if (sqmParameter != null) {
					// The instant view score is scaled by 10 and rounded to compare with the
					// integer trigger: 3.46 becomes 35, which is not bad with a trigger of 35,
					// while 3.44 becomes 34 and adds one to both bad-duration counters.
					int realtimeMos = (int) Math.round(uvMosInfo.getViewInstant() * 10);
					int mosTriger = sqmParameter.getMosTriger();
					OTTSQMLog.debug(TAG, "[calcSegmentTaskRun] mosTriger=" + mosTriger);
					if (realtimeMos < mosTriger) {
						badDuration++;
						badDurationOnce++;
					}
				}
			}
			OTTSQMLog.info(TAG, "[calcSegmentTaskRun] SQM_REALTIME_SWITCH");
			Object realtimeReportSwitchObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_REALTIME_SWITCH);
			int realtimeReportSwitch = 0;
			if (realtimeReportSwitchObj == null) {
				realtimeReportSwitch = 0;
			} else {
				// A present SQM value is cast to Integer; a missing value counts as switch off.
				realtimeReportSwitch = (Integer) realtimeReportSwitchObj;
				OTTSQMLog.debug(TAG, "[calcSegmentTaskRun] REALTIME_SWITCH=" + realtimeReportSwitch);
			}
			if (realtimeReportSwitch == 1 && sqmParameter != null && sqmParameter.isReportSwitch()) {
				// uvMosInfo can still be null here; sqmRealTimeReport returns early in that case.
				SQMUtils.sqmRealTimeReport(uvMosInfo, segmentInfo);
			}
		}
	}

	/**
	 * Stores the switch delay for the next ProgramInfo and forwards it to SQM at once.
	 */
	public static void setMediaDelayTime(long mediaDelayTime) {
		SQMUtils.mediaDelayTime = mediaDelayTime;
		SQMManager.reportSwitchStreamTime(mediaDelayTime);
	}

	/**
	 * Builds the scoring input from the live player, or returns null without a play helper or when
	 * the status is -1 or 11. The timestamp is elapsed play time: with openTime 1,000,000,
	 * pauseDuration 4,000 and now 1,030,000 it is 26,000. A non-positive frame rate becomes 30,
	 * and the QP value is always 0.
	 */
	public static SegmentInfo getSegmentInfo(int needCalculate) {
		if (sqmPlayHelper == null || playStatus == -1 || playStatus == 11) {
			OTTSQMLog.debug(TAG, "[getSegmentInfo] sqmPlayHelper =" + sqmPlayHelper + ", playStatus=" + playStatus);
			return null;
		}
		SegmentInfo segmentInfo = new SegmentInfo();
		segmentInfo.setCurVideoWidth(sqmPlayHelper.getVideoWidth());
		segmentInfo.setCurVideoHeight(sqmPlayHelper.getVideoHeight());
		segmentInfo.setTimeStamp((int) (System.currentTimeMillis() - openTime - pauseDuration));
		segmentInfo.setPlayStatus(playStatus);
		int frameRate = sqmPlayHelper.getFrameRate();
		if (frameRate <= 0) {
			frameRate = DEFAULT_FRAMERATE;
		}
		segmentInfo.setFrameRate(frameRate);
		segmentInfo.setAvgVideoBitrate(sqmPlayHelper.getPlayBitrate());
		segmentInfo.setFrameQPValue(0.0);
		segmentInfo.setNeedCalculate(needCalculate);
		return segmentInfo;
	}

	/**
	 * Data holder of the current playback, created by registUvMos, updated with each score by
	 * calcSegment and dropped by unRegisteUvMos.
	 */
	private static SQMDataPick sqmDataPick;

	public static SQMDataPick getSqmDataPick() {
		return sqmDataPick;
	}

	public static void setApplication(Application application) {
		SQMUtils.application = application;
	}

	public static Application getApplication() {
		return application;
	}

	/**
	 * Bean of the open program, kept from its result-1 report until a report with another result
	 * closes it.
	 */
	private static PeriodReportBean startPeriodReportBean;

	/**
	 * Entry point for program start and end reports. A result of 1 opens a program: period caches
	 * are reset and, if the bean has a start time, it becomes the open program and fixes its
	 * service type. Any other result first unregisters UvMOS, even before registration succeeded,
	 * then closes the open program by building its records under mosLock and clearing the
	 * per-program counters; with no open program it only discards the event log.
	 */
	public static void periodReportSQM(PeriodReportBean periodReportBean) {
		if (periodReportBean.getResult() != 1) {
			unRegisteUvMos();
		}
		if (isSqmRegisteSuccess) {
			int reportResult = periodReportBean.getResult();
			OTTSQMLog.debug(TAG, "[periodReportSQM] reportResult=" + reportResult + ",startPeriodReportBean" + startPeriodReportBean);
			if (reportResult == 1) {
				// The caches are reset even when the start time is 0 and no bean is kept.
				resetPeriodicData();
				if (periodReportBean.getStartTime() > 0) {
					startPeriodReportBean = periodReportBean;
					sqmServiceType = CommonUtils.convertServiceType(startPeriodReportBean.getPlayType());
					OTTSQMLog.debug(TAG, "[periodReportSQM] sqmServiceType=" + sqmServiceType);
				}
			} else {
				if (startPeriodReportBean != null && startPeriodReportBean.getStartTime() > 0) {
					startPeriodReportBean.setResult(reportResult);
					// The closing bean takes over the open program's start time, so the length
					// check and clipping in getProgramPeriodicAndProgramInfo use the real start.
					periodReportBean.setStartTime(startPeriodReportBean.getStartTime());
					synchronized (mosLock) {
						SQMUtils.getProgramPeriodicAndProgramInfo(periodReportBean);
						SQMUtils.addReceiverInfoList();
						SQMUtils.addHASInfoList();
					}
				} else {
					// No open program: events gathered since the last start belong to nothing and
					// are discarded.
					SQMUtils.eventBuffer = new StringBuffer();
				}
				startPeriodReportBean = null;
				sqmServiceType = null;
				totalPauseDuration = 0;
				pauseCount = 0;
				seekCount = 0;
				seekDuration = 0;
				backgroundCount = 0;
				backgroundDuration = 0;
			}
		}
	}

	/**
	 * Called at a period boundary while a program may still play: refreshes the open bean from the
	 * player without touching its times, records a periodic entry cut at endStatisticTime and adds
	 * receiver and HAS snapshots. The program stays open, so its ProgramInfo is built only when it
	 * closes.
	 */
	public static void acrossPeriodicReportData() {
		synchronized (mosLock) {
			OTTSQMLog.debug(TAG, "[acrossPeriodicReportData] startPeriodReportBean=" + startPeriodReportBean);
			if (startPeriodReportBean != null && startPeriodReportBean.getResult() == 1) {
				fillPeriodReportBean(startPeriodReportBean, true);
				getProgramPeriodicAndProgramInfo(startPeriodReportBean);
				addReceiverInfoList();
				addHASInfoList();
			}
		}
	}

	/**
	 * Merges the receiver snapshots of the VOD type into one, or returns null when there are none;
	 * the LiveTV and Recording variants below follow the same rule.
	 */
	public static VODReceiver getVODReceiver() {
		VODReceiver vodReceiver = null;
		ReceiverInfo receiverInfo = statisticReceiver("VOD");
		if (receiverInfo != null) {
			vodReceiver = new VODReceiver();
			vodReceiver.setReceiverInfo(receiverInfo);
		}
		return vodReceiver;
	}

	public static LiveTVReceiver getLiveTVReceiver() {
		LiveTVReceiver liveTVReceiver = null;
		ReceiverInfo receiverInfo = statisticReceiver("LiveTV");
		if (receiverInfo != null) {
			liveTVReceiver = new LiveTVReceiver();
			liveTVReceiver.setReceiverInfo(receiverInfo);
		}
		return liveTVReceiver;
	}

	public static RecordingReceiver getRecordingReceiver() {
		RecordingReceiver recordingReceiver = null;
		ReceiverInfo receiverInfo = statisticReceiver("Recording");
		if (receiverInfo != null) {
			recordingReceiver = new RecordingReceiver();
			recordingReceiver.setReceiverInfo(receiverInfo);
		}
		return recordingReceiver;
	}

	/**
	 * Folds matching snapshots pairwise with ReceiverInfo.statistic, starting from the first
	 * match; the list is not cleared here, so repeated calls see the same snapshots until
	 * clearPeriodicCache.
	 */
	private static ReceiverInfo statisticReceiver(String serviceType) {
		ReceiverInfo receiverInfo = null;
		if (!CommonUtils.isEmpty(receiverInfoList)) {
			int size = receiverInfoList.size();
			OTTSQMLog.debug(TAG, "[statisticReceiver] serviceType=" + serviceType + ", receiverSize=" + size);
			for (int i = 0; i < size; i++) {
				ReceiverInfo info = receiverInfoList.get(i);
				if (serviceType.equals(info.getServiceType())) {
					if (receiverInfo != null) {
						receiverInfo = receiverInfo.statistic(info);
					} else {
						receiverInfo = info;
					}
				}
			}
		}
		return receiverInfo;
	}
	
	/**
	 * Folds every HAS snapshot with HASInfo.statistic and then empties the list, so a second call
	 * without new snapshots returns null.
	 */
	public static HASInfo statisticHASInfo() {
		HASInfo hasInfo = null;
		if (!CommonUtils.isEmpty(hasInfoList)) {
			for (int i=0; i<hasInfoList.size(); i++) {
				if (hasInfo != null) {
					hasInfo = hasInfo.statistic(hasInfoList.get(i));
				} else {
					hasInfo = hasInfoList.get(i);
				}
			}
			hasInfoList.clear();
		}
		return hasInfo;
	}	

	/**
	 * Passes the scenario to HttpDelayStatistic only when isRecordAppScenario accepts its key.
	 */
	public static void addScenario(Scenario scenario) {
		if (isRecordAppScenario(scenario.getKey())) {
			HttpDelayStatistic.addScenario(scenario);
			OTTSQMLog.debug(TAG, "[addScenario] scenario_key=" + scenario.getKey());
		}
	}

	// login related scenarios are recorded even before SQM registration succeeds
	private static boolean isRecordAppScenario(String key) {
		return isSqmRegisteSuccess || "Ott_Login".equals(key) || AUTH.equals(key) || EDS.equals(key) || LOGIN.equals(key);
	}

	/**
	 * Fills login and function counters from recorded HTTP scenarios, using the parameter's
	 * histogram bounds for each count, so sqmParameter must be set. Without an Ott_Login scenario
	 * the Login counts are used directly; with one, successes come from Auth and failures add up
	 * EDS, Ott_Login and Auth, for example 1 + 2 + 0 failures give 3.
	 */
	public static void getPeriodicData(Initialization initialization, Function function) {
		if (!HttpDelayStatistic.containsScenario("Ott_Login")) {
			HttpDelayStatistic login = HttpDelayStatistic.countByKey(LOGIN, sqmParameter.getHttpDelayHistogram());
			initialization.setSuccessfulLoginCounter(login.getSuccessCount());
			initialization.setFailLoginCounter(login.getFailCount());
		} else {
			int failLoginCount = HttpDelayStatistic.countByKey(EDS, sqmParameter.getHttpDelayHistogram()).getFailCount()
					+ HttpDelayStatistic.countByKey("Ott_Login", sqmParameter.getHttpDelayHistogram()).getFailCount();
			HttpDelayStatistic auth = HttpDelayStatistic.countByKey(AUTH, sqmParameter.getHttpDelayHistogram());
			failLoginCount += auth.getFailCount();
			initialization.setSuccessfulLoginCounter(auth.getSuccessCount());
			initialization.setFailLoginCounter(failLoginCount);
		}
		// Reported as counted by setAccessType and cleared by clearPeriodicCache.
		initialization.setNetworkChangeNumber(NetworkState.networkChangeCount);
		HttpDelayStatistic channelList = HttpDelayStatistic.countByKey("Ott_ChannelList", sqmParameter.getHttpDelayHistogram());
		function.setChannelListSuccess(channelList.getSuccessCount());
		function.setChannelListFail(channelList.getFailCount());
		HttpDelayStatistic recommendation = HttpDelayStatistic.countByKey("Ott_Recommendation", sqmParameter.getHttpDelayHistogram());
		function.setRecommendationSuccess(recommendation.getSuccessCount());
		function.setRecommendationFail(recommendation.getFailCount());
		function.setRecommendationDelayAvg(recommendation.getAvgDelay());
		function.setRecommendationDelayHistogram(recommendation.getDelayHistogram());
		HttpDelayStatistic recording = HttpDelayStatistic.countByKey("Ott_Recording", sqmParameter.getHttpDelayHistogram());
		function.setRecordingSuccess(recording.getSuccessCount());
		function.setRecordingFail(recording.getFailCount());
		HttpDelayStatistic vodRent = HttpDelayStatistic.countByKey("Ott_VODRent", sqmParameter.getHttpDelayHistogram());
		function.setVODRentSuccess(vodRent.getSuccessCount());
		function.setVODRentFail(vodRent.getFailCount());
		HttpDelayStatistic search = HttpDelayStatistic.countByKey("Ott_Search", sqmParameter.getHttpDelayHistogram());
		function.setSearchSuccess(search.getSuccessCount());
		function.setSearchFail(search.getFailCount());
		function.setSearchDelayAvg(search.getAvgDelay());
		function.setSearchDelayHistogram(search.getDelayHistogram());
	}

	/**
	 * Builds a JSON fragment that starts with a comma so it can be appended inside an outer
	 * object, for example ,"EPG":{"XReqNum":5,...,"ErrorCode":"X,401"}. Each outer-key group adds
	 * five fields, queued request errors are added as ErrorCode cut to 128 characters, and with
	 * neither statistics nor errors the result is an empty string.
	 */
	public static String getEpgJson() {
		String epgJson = "";
		Map<String, HttpDelayStatistic> statistics = HttpDelayStatistic.countByOuterKey(sqmParameter.getHttpDelayHistogram());
		for (Map.Entry<String, HttpDelayStatistic> entry : statistics.entrySet()) {
			String operation = entry.getKey();
			HttpDelayStatistic info = entry.getValue();
			if (!TextUtils.isEmpty(epgJson)) {
				epgJson += "," + getEpgJson(info, operation);
			} else {
				epgJson = getEpgJson(info, operation);
			}
		}
		// The error buffer is swapped for a new one before reading, so each queued error code
		// appears in one fragment only.
		StringBuffer sb = errorCodeBuffer;
		errorCodeBuffer = new StringBuffer();
		if (TextUtils.isEmpty(sb)) {
			if (!TextUtils.isEmpty(epgJson)) {
				epgJson = ",\"EPG\":{" + epgJson + "}";
			}
		} else {
			String errorCode = sb.toString();
			if (errorCode.length() > 128) {
				errorCode = errorCode.substring(0, 128);
			}
			if (TextUtils.isEmpty(epgJson)) {
				epgJson = ",\"EPG\":{\"ErrorCode\":\"" + errorCode + "\"}";
			} else {
				epgJson = ",\"EPG\":{" + epgJson + ",\"ErrorCode\":\"" + errorCode + "\"}";
			}
		}
		return epgJson;
	}

	/**
	 * Emits the five fields of one operation, each name prefixed with the operation: request
	 * count, success count, average delay, delay histogram and raw delays.
	 */
	private static String getEpgJson(HttpDelayStatistic info, String operation) {
		String epgJson = "";
		epgJson += "\"" + operation + "ReqNum\":" + info.getCount();
		epgJson += ",\"" + operation + "SuccessNum\":" + info.getSuccessCount();
		epgJson += ",\"" + operation + "DelayAvg\":" + info.getAvgDelay();
		epgJson += ",\"" + operation + "DelayHistogram\":\"" + info.getDelayHistogram() + "\"";
		epgJson += ",\"" + operation + "Delay\":\"" + info.getDelays() + "\"";
		return epgJson;
	}

	/**
	 * Builds a receiver snapshot from SQM histograms and averages, each through its cached
	 * fallback getter. Error-free time is set only when a program is open: now minus the later of
	 * program start and period start, minus stalling time; for example now 1,060,000, start
	 * 1,000,000 and stalling 5,000 give 55,000, stored as 55. A non-positive result leaves the
	 * field unset.
	 */
	private static ReceiverInfo getReceiverInfo() {
		OTTSQMLog.debug(TAG, "[getReceiverInfo] Get receiverInfo.");
		ReceiverInfo receiverInfo = new ReceiverInfo();
		String secondsWithNoDataHistogram = SQMUtils.getSecondsWithNoDataHistogram();
		receiverInfo.setSecondsWithNoDataHistogram(secondsWithNoDataHistogram);
		if (startPeriodReportBean != null && !(startPeriodReportBean.getStartTime() <= 0)) {
			long startTime = startPeriodReportBean.getStartTime();
			if (!(startTime >= startStatisticTime)) {
				startTime = startStatisticTime;
			}
			long secondsWithoutErrors = sqmHelper.queryNtpTime() - startTime - getStallingDuration();
			if (!(secondsWithoutErrors <= 0)) {
				receiverInfo.setSecondsWithoutErrors((int) (secondsWithoutErrors / 1000));
			}
		}
		String profilePlayoutSecondsHistogram = SQMUtils.getProfilePlayoutSecondsHistogram();
		receiverInfo.setProfilePlayoutSecondsHistogram(profilePlayoutSecondsHistogram);
		OTTSQMLog.info(TAG, "[getReceiverInfo] MEDIA_CHANGED_DELAY_HISTOGRAM");
		Object mediaChangeObj = SQMManager.getParamThroughSQM(SQMGetParam.MEDIA_CHANGED_DELAY_HISTOGRAM);
		String mediaChangeDelayHistogram = CommonUtils.getStringValue(mediaChangeObj);
		receiverInfo.setMediaChangeDelayHistogram(mediaChangeDelayHistogram);
		String sqmMOSHistogram = SQMUtils.getMOSHistogram();
		receiverInfo.setMOSHistogram(sqmMOSHistogram);
		float mosAvg = SQMUtils.getMOSAvg();
		receiverInfo.setMOSAvg(mosAvg);
		String sqmSQualityHistogram = SQMUtils.getQualityHistogram();
		receiverInfo.setSQualityHistogram(sqmSQualityHistogram);
		String sqmSViewHistogram = SQMUtils.getViewHistogram();
		receiverInfo.setSViewHistogram(sqmSViewHistogram);
		String sqmSInteractionHistogram = SQMUtils.getInteractionHistogram();
		receiverInfo.setSInteractionHistogram(sqmSInteractionHistogram);
		return receiverInfo;
	}

	/**
	 * Sample tracks appended by statisticTrackTask through CommonUtils.formatTrack and read then
	 * cleared by getStatusInformation.
	 */
	private static String downloadSpeedTrack = null;
	private static String bufferTrack = null;
	private static String signalStrengthTrack = null;
	private static String cpuUsageTrack = null;
	private static String ramUsageTrack = null;

	/**
	 * Returns SQM's stalling time when positive and caches it; a missing, zero or negative reply
	 * returns the cached value, so replies of 800 and then 0 both yield 800.
	 */
	private static int getStallingDuration() {
		OTTSQMLog.info(TAG, "[getStallingDuration] SQM_STALLINGDURATION_TIME");
		Object object = SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGDURATION_TIME);
		int value = 0;
		if (object == null) {
			value = 0;
		} else {
			value = (Integer) object;
		}
		if (value <= 0) {
			value = stallingDuration;
		} else {
			stallingDuration = value;
		}
		return value;
	}

	/**
	 * Same rule as getStallingDuration, applied to the average download speed.
	 */
	private static int getDownloadSpeedAvg() {
		OTTSQMLog.info(TAG, "[getDownloadSpeedAvg] SQM_DOWNLOAD_SPEED_AVG");
		Object object = SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_AVG);
		int value = 0;
		if (object == null) {
			value = 0;
		} else {
			value = (Integer) object;
		}
		if (value <= 0) {
			value = downloadSpeedAvg;
		} else {
			downloadSpeedAvg = value;
		}
		return value;
	}

	/**
	 * Same default-histogram fallback as getProfilePlayoutSecondsHistogram, for the download speed
	 * histogram.
	 */
	private static String getDownloadSpeedHistogram() {
		OTTSQMLog.info(TAG, "[getDownloadSpeedHistogram] SQM_DOWNLOAD_SPEED_HISTOGRAM");
		Object object = SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_HISTOGRAM);
		String histogram = CommonUtils.getStringValue(object);
		if (CommonUtils.isDefaultHistogram(histogram)) {
			if (downloadSpeedHistogram != null) {
				histogram = downloadSpeedHistogram;
			}
		} else {
			downloadSpeedHistogram = histogram;
		}
		return histogram;
	}

	/**
	 * Same fallback, for the no-data histogram.
	 */
	private static String getSecondsWithNoDataHistogram() {
		OTTSQMLog.info(TAG, "[getSecondsWithNoDataHistogram] SQM_NODATA_HISTOGRAM");
		Object object = SQMManager.getParamThroughSQM(SQMGetParam.SQM_NODATA_HISTOGRAM);
		String histogram = CommonUtils.getStringValue(object);
		if (CommonUtils.isDefaultHistogram(histogram)) {
			if (scondsWithNoDataHistogram != null) {
				histogram = scondsWithNoDataHistogram;
			}
		} else {
			scondsWithNoDataHistogram = histogram;
		}
		return histogram;
	}

	/**
	 * Accepts only a Double reply; a positive value is rounded to two decimals and cached, so
	 * 3.456 becomes 3.46. Any other reply leaves the cache as it is, and the cache is returned in
	 * both cases, so the result stays 0 until a positive average has been seen in the period.
	 */
	private static float getMOSAvg() {
		OTTSQMLog.info(TAG, "[getMOSAvg] SQM_MOS_AVERAGE");
		Object object = SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_AVERAGE);
		double value = 0.00;
		if (object == null || !(object instanceof Double)) {
			value = 0.00;
		} else {
			value = (Double) object;
		}
		if (0 < value) {
			mosAvg = Float.valueOf(CommonUtils.formatDecimal(value, "#0.00"));
		}
		return mosAvg;
	}

	/**
	 * Same fallback, for the MOS histogram.
	 */
	private static String getMOSHistogram() {
		OTTSQMLog.info(TAG, "[getMOSHistogram] SQM_MOS_HISTOGRAM");
		Object object = SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_HISTOGRAM);
		String mosHistogram = CommonUtils.getStringValue(object);
		if (CommonUtils.isDefaultHistogram(mosHistogram)) {
			if (sqmMOSHistogram != null) {
				mosHistogram = sqmMOSHistogram;
			}
		} else {
			sqmMOSHistogram = mosHistogram;
		}
		return mosHistogram;
	}

	/**
	 * Passes true to SQM here, while convertProgramInfo passes false for its per-program figures;
	 * the view and interaction getters below use the same fallback.
	 */
	private static String getQualityHistogram() {
		OTTSQMLog.info(TAG, "[getQualityHistogram] getQualityHistogram()");
		String histogram = SQMManager.getQualityHistogram(true);
		if (CommonUtils.isDefaultHistogram(histogram)) {
			if (sQualityHistogram != null) {
				histogram = sQualityHistogram;
			}
		} else {
			sQualityHistogram = histogram;
		}
		return histogram;
	}

	private static String getViewHistogram() {
		OTTSQMLog.info(TAG, "[getViewHistogram] getViewHistogram()");
		String histogram = SQMManager.getViewHistogram(true);
		if (CommonUtils.isDefaultHistogram(histogram)) {
			if (sViewHistogram != null) {
				histogram = sViewHistogram;
			}
		} else {
			sViewHistogram = histogram;
		}
		return histogram;
	}

	private static String getInteractionHistogram() {
		OTTSQMLog.info(TAG, "[getInteractionHistogram] getInteractionHistogram()");
		String histogram = SQMManager.getInteractionHistogram(true);
		if (CommonUtils.isDefaultHistogram(histogram)) {
			if (sInteractionHistogram != null) {
				histogram = sInteractionHistogram;
			}
		} else {
			sInteractionHistogram = histogram;
		}
		return histogram;
	}

	/**
	 * Turns a start or end bean into records. The minimum length is the parameter's program
	 * duration times 1000, or 10,000 without parameters, and an open program (result 1) is
	 * measured to endStatisticTime. Shorter spans are not recorded and also discard the event log.
	 * A closing bean yields a ProgramInfo and a ProgramPeriodic; an open bean yields only the
	 * periodic entry.
	 */
	private static void getProgramPeriodicAndProgramInfo(PeriodReportBean periodReportBean) {
		OTTSQMLog.debug(TAG, "[getProgramPeriodicAndProgramInfo] periodReportBean=" + periodReportBean + ", startStatisticTime=" + startStatisticTime);
		ProgramInfo programInfo = null;
		ProgramPeriodic programPeriodic = null;
		
		int reportResult = periodReportBean.getResult();
		long startTime = periodReportBean.getStartTime();
		long endTime = periodReportBean.getEndTime();
		
		int programInterval = MIN_STATISTIC_TIME;
		if (sqmParameter!=null) {
			programInterval = sqmParameter.getProgramDuration() * 1000;
		}
		if(reportResult == 1) {
			endTime = endStatisticTime;
		}
		// Example: a program duration of 30 gives 30,000; a span from 100,000 to 125,000 is
		// 25,000, so nothing is recorded.
		boolean isReport = (endTime - startTime) >= programInterval;
		//if program duration is too short, clear event
		if (isReport == false) {
			eventBuffer = new StringBuffer();
		}
		OTTSQMLog.debug(TAG, "[getProgramPeriodicAndProgramInfo] endTime=" + endTime + ", startTime=" + startTime + ", programDuration=" + programInterval + ", isReport=" + isReport + ", result=" + reportResult);
		if (reportResult != 1) {
			// This condition and the next are complementary, so exactly one builds the records and
			// programInfo is never null when it is added.
			if (startStatisticTime <= startTime) {
				programInfo = convertProgramInfo(periodReportBean);
				programPeriodic = convertProgramPeriodic(periodReportBean, startTime, endTime);
			}
			// A program that began before this period is clipped: its periodic record starts at
			// startStatisticTime while ProgramInfo keeps the full program.
			if (startTime < startStatisticTime) {
				programInfo = convertProgramInfo(periodReportBean);
				programPeriodic = convertProgramPeriodic(periodReportBean, startStatisticTime, endTime);
			}
			// The records are built before this check, so their counters, session scores and event
			// log are consumed even when the span is too short to report.
			if (isReport) {
				if (programPeriodic != null) {
					programPeriodicList.add(programPeriodic);
				}
				programInfoList.add(programInfo);
			}
		} else {
			// An open program that started inside the period keeps its start; otherwise, including
			// a start at or after endStatisticTime, the entry starts at startStatisticTime.
			if(startStatisticTime <= startTime && startTime < endStatisticTime){
				programPeriodic = convertProgramPeriodic(periodReportBean, startTime, endTime);
			} else {
				programPeriodic = convertProgramPeriodic(periodReportBean, startStatisticTime, endTime);
			}
			if(isReport) {
				programPeriodicList.add(programPeriodic);
			}
		}
	}

	/**
	 * Snapshot of one program over the given span for the period report: bean identity and stream
	 * data, receiver address from SQM, and period-level scores, download and stalling figures
	 * through the cached fallback getters. It consumes badDuration, so the next periodic entry
	 * counts from zero.
	 */
	private static ProgramPeriodic convertProgramPeriodic(PeriodReportBean periodReportBean, long startTime, long endTime) {
		OTTSQMLog.debug(TAG, "[convertProgramPeriodic] periodReportBean=" + periodReportBean.getContentId());
		ProgramPeriodic programPeriodic = new ProgramPeriodic();
		String contentID = periodReportBean.getContentId();
		programPeriodic.setContentId(contentID);
		String url = periodReportBean.getURL();
		programPeriodic.setURL(CommonUtils.splitURL(url));
		String sqmServiceType = CommonUtils.convertServiceType(periodReportBean.getPlayType());
		programPeriodic.setServiceType(sqmServiceType);
		programPeriodic.setBitrate(periodReportBean.getBitrate());
		programPeriodic.setProtocol(PROTOCOL_TCP);
		programPeriodic.setStreamIP(periodReportBean.getStreamIP());
		programPeriodic.setStreamPort(periodReportBean.getStreamPort());
		OTTSQMLog.info(TAG, "[convertProgramPeriodic] RECEIVER_IP");
		Object object = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_IP);
		programPeriodic.setReceiveIP(CommonUtils.getStringValue(object));

		OTTSQMLog.info(TAG, "[convertProgramPeriodic] RECEIVER_PORT");
		Object portObject = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_PORT);
		if (portObject != null) {
			programPeriodic.setReceivePort((Integer) portObject);
		}
		programPeriodic.setStartTime(startTime);
		programPeriodic.setEndTime(endTime);
		programPeriodic.setBadDuration(badDuration);
		badDuration = 0;
		programPeriodic.setMOSAvg(SQMUtils.getMOSAvg());
		programPeriodic.setMOSHistogram(SQMUtils.getMOSHistogram());
		programPeriodic.setSQualityHistogram(SQMUtils.getQualityHistogram());
		programPeriodic.setSViewHistogram(SQMUtils.getViewHistogram());
		programPeriodic.setSInteractionHistogram(SQMUtils.getInteractionHistogram());

		OTTSQMLog.info(TAG, "[convertProgramPeriodic] SQM_PLAYDURATION");
		Object playDurationObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_PLAYDURATION);
		if (playDurationObj != null) {
			int playDuration = (Integer) playDurationObj;
			programPeriodic.setPlayDuration(playDuration);
		}
		programPeriodic.setPlayDurationHistogram(SQMUtils.getProfilePlayoutSecondsHistogram());
		programPeriodic.setDownloadSpeed(SQMUtils.getDownloadSpeedAvg());
		programPeriodic.setDownloadSpeedHistogram(SQMUtils.getDownloadSpeedHistogram());
		OTTSQMLog.info(TAG, "[convertProgramPeriodic] SQM_STALLINGCOUNT_NUMBER");
		Object stallingCountObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGCOUNT_NUMBER);
		if (stallingCountObj != null) {
			programPeriodic.setStallingCount((Integer) stallingCountObj);
		}
		programPeriodic.setStallingDuration(SQMUtils.getStallingDuration());
		programPeriodic.setStallingHistogram(SQMUtils.getSecondsWithNoDataHistogram());
		programPeriodic.setPlaybackID(periodReportBean.getPlaybackID());
		return programPeriodic;
	}

	/**
	 * Builds the full record of a closed program from the bean and SQM's _ONCE parameters, then
	 * consumes the per-program state it reports: switch delay, session scores, bad-duration count,
	 * event log, bit-rate switch events, access and startup figures. A second call for the same
	 * program would report zeros and an empty log.
	 */
	private static ProgramInfo convertProgramInfo(PeriodReportBean periodReportBean) {
		OTTSQMLog.debug(TAG, "[convertProgramInfo] ContentID=" + periodReportBean.getContentId());
		ProgramInfo programInfo = new ProgramInfo();
		String contentID = periodReportBean.getContentId();
		programInfo.setContentId(contentID);
		String url = periodReportBean.getURL();
		programInfo.setURL(CommonUtils.splitURL(url));
		programInfo.setResult(periodReportBean.getResult());
		programInfo.setErrorDesc(periodReportBean.getErrorDesc());
		programInfo.setServiceType(CommonUtils.convertServiceType(periodReportBean.getPlayType()));
		// Uses the shared sqmServiceType of the open program; for anything but LiveTV the stream
		// length is divided by 1000, so 5,400,000 becomes 5,400.
		if (!"LiveTV".equals(sqmServiceType)) {
			programInfo.setStreamLength(periodReportBean.getStreamLength() / 1000);
		}
		programInfo.setBitrate(periodReportBean.getBitrate());
		programInfo.setVideoWidth(periodReportBean.getVideoWidth());
		programInfo.setVideoHight(periodReportBean.getVideoHight());
		programInfo.setVideoFrameRate(periodReportBean.getVideoFrameRate());
		String videoCodec = CommonUtils.getVideoCodec(periodReportBean.getVideoCodec());
		programInfo.setVideoCodec(videoCodec);
		programInfo.setProtocol(PROTOCOL_TCP);
		programInfo.setStreamIP(periodReportBean.getStreamIP());
		programInfo.setStreamPort(periodReportBean.getStreamPort());
		OTTSQMLog.info(TAG, "[convertProgramInfo] RECEIVER_IP");
		Object object = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_IP);
		String ip = CommonUtils.getStringValue(object);
		programInfo.setReceiveIP(ip);

		OTTSQMLog.info(TAG, "[convertProgramInfo] RECEIVER_PORT");
		Object receivePort = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_PORT);
		if (receivePort != null) {
			programInfo.setReceivePort((Integer) receivePort);
		}
		programInfo.setStartTime(periodReportBean.getStartTime());
		programInfo.setEndTime(periodReportBean.getEndTime());
		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_REDIRECTIOMES_ONCE");
		Object redirectIOmesObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_REDIRECTIOMES_ONCE);
		if (redirectIOmesObj != null) {
			int redirectIOmes = (Integer) redirectIOmesObj;
			programInfo.setRedirectTimes(redirectIOmes);
		}
		// The stored delay is zeroed right after, so only the first program record after
		// setMediaDelayTime carries it.
		programInfo.setPlayoutDelay((int) mediaDelayTime);
		mediaDelayTime = 0;
		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_MOS_AVERAGE_ONCE");
		Object mosAvgObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_AVERAGE_ONCE);
		if (mosAvgObj != null && mosAvgObj instanceof Double) {
			float mosAvg = Float.valueOf(CommonUtils.formatDecimal((Double) mosAvgObj, "#0.00"));
			programInfo.setMOSAvg(mosAvg);
		}
		programInfo.setMOSSession(mosSession);
		programInfo.setSQualitySession(sQualitySession);
		programInfo.setSViewSession(sViewSession);
		programInfo.setSInteractionSession(sInteractionSession);
		mosSession = 0;
		sQualitySession = 0;
		sViewSession = 0;
		sInteractionSession = 0;
		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_MOS_HISTOGRAM_ONCE");
		String mosHistogram = CommonUtils.getStringValue(SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_HISTOGRAM_ONCE));
		programInfo.setMOSHistogram(mosHistogram);

		OTTSQMLog.info(TAG, "[convertProgramInfo] getQualityHistogram()");
		String sQualityHistogram = SQMManager.getQualityHistogram(false);
		programInfo.setSQualityHistogram(sQualityHistogram);

		OTTSQMLog.info(TAG, "[convertProgramInfo] getViewHistogram()");
		String sViewHistogram = SQMManager.getViewHistogram(false);
		programInfo.setSViewHistogram(sViewHistogram);

		OTTSQMLog.info(TAG, "[convertProgramInfo] getInteractionHistogram()");
		String sInteractionHistogram = SQMManager.getInteractionHistogram(false);
		programInfo.setSInteractionHistogram(sInteractionHistogram);

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_PLAYDURATION_ONCE");
		Object playDurationObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_PLAYDURATION_ONCE);
		if (playDurationObj != null) {
			int playDuration = (Integer) playDurationObj;
			programInfo.setPlayDuration(playDuration);
		}
		programInfo.setBadDuration(badDurationOnce);
		badDurationOnce = 0;
		OTTSQMLog.info(TAG, "[convertProgramInfo] PROFILE_STREAN_NUMBER_ONCE");
		Object intObject = SQMManager.getParamThroughSQM(SQMGetParam.PROFILE_STREAN_NUMBER_ONCE);
		String profilePlayoutSecondsHistogram = CommonUtils.getStringValue(intObject);
		programInfo.setPlayDurationHistogram(profilePlayoutSecondsHistogram);
		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_DOWNLOAD_SPEED_AVG_ONCE");
		Object downloadSpeedAvgOnce = SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_AVG_ONCE);
		if (downloadSpeedAvgOnce != null) {
			programInfo.setDownloadSpeed((Integer) downloadSpeedAvgOnce);
		}
		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE");
		Object downloadSpeedHistogramOnce = SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE);
		String downloadSpeedHistogram = CommonUtils.getStringValue(downloadSpeedHistogramOnce);
		programInfo.setDownloadSpeedHistogram(downloadSpeedHistogram);
		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_STALLINGCOUNT_BUNBER_ONCE");
		Object stallingCountOnce = SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGCOUNT_NUMBER_ONCE);
		if (stallingCountOnce != null) {
			programInfo.setStallingCount((Integer) stallingCountOnce);
		}
		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_STALLINGDURATION_TIME_ONCE");
		Object stallingDurationOnce = SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGDURATION_TIME_ONCE);
		if (stallingDurationOnce != null) {
			programInfo.setStallingDuration((Integer) stallingDurationOnce);
		}
		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_NODATA_HISTOGRAM_ONCE");
		Object stallingHistogramOnce = SQMManager.getParamThroughSQM(SQMGetParam.SQM_NODATA_HISTOGRAM_ONCE);
		String stallingHistogram = CommonUtils.getStringValue(stallingHistogramOnce);
		programInfo.setStallingHistogram(stallingHistogram);
		// The event log is swapped for a fresh buffer, so events after this point belong to the
		// next program.
		StringBuffer sb = eventBuffer;
		eventBuffer = new StringBuffer();
		String eventLog = sb.toString();
		programInfo.setEventLog(eventLog);
		String epgIP = CommonUtils.getHostname(sqmHelper.getVSPURL());
		programInfo.setEpgIP(epgIP);
		// EPG delay and result come from the last Ott_PlayRight scenario, if any, as its end time
		// minus its start time.
		String operation = "Ott_PlayRight";
		Scenario scenario = HttpDelayStatistic.getLastScenario(operation);
		if (scenario != null) {
			long epgDelay = scenario.getEndTime() - scenario.getStartTime();
			programInfo.setEpgDelay((int) epgDelay);
			programInfo.setEpgResult(scenario.getResultCode());
		}
		Object startupEventObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_GET_STARTUP_EVENT);
		String startupEvent = CommonUtils.getStringValue(startupEventObj);
		programInfo.setStartupEvent(startupEvent);

		Object stallingTrackObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_GET_STALLING_TRACK);
		String stallingTrack = CommonUtils.getStringValue(stallingTrackObj);
		programInfo.setStallingTrack(stallingTrack);

		if (sqmPlayHelper != null) {
			String videoQualitySetByUser = String.valueOf(sqmPlayHelper.getVideoQualitySetByUser());
			programInfo.setVideoQualitySetByUser(videoQualitySetByUser);
			int videoQuality = sqmPlayHelper.getVideoMaxHeight();
			// A non-positive maximum height falls back to 720, so the label reads for example
			// "1080P" or "720P".
			if (videoQuality <= 0) {
				videoQuality = 720;
			}
			programInfo.setVideoQuality(videoQuality + "P");
		}
		if (!TextUtils.isEmpty(switchBitrateEvent)) {
			String profileEvent = switchBitrateEvent.toString();
			// Bit-rate switch events are cut to 512 characters.
			if (profileEvent.length() > 512) {
				profileEvent = profileEvent.substring(0, 512); 
			}
			programInfo.setProfileEvent(profileEvent);
		}
		programInfo.setAccessDelay(accessDelay);
		programInfo.setInitBufferDelay(initBufferDelay);
		programInfo.setInitDownloadSpeed(initDownloadSpeed);
		programInfo.setPauseCount(pauseCount);
		programInfo.setPauseDuration(totalPauseDuration);
		programInfo.setSeekCount(seekCount);
		programInfo.setSeekDuration(seekDuration);
		programInfo.setBackgroundCount(backgroundCount);
		programInfo.setBackgroundDuration(backgroundDuration);
		programInfo.setPlaybackID(periodReportBean.getPlaybackID());
		initBufferDelay = 0;
		initDownloadSpeed = 0;
		switchBitrateEvent = null;
		accessDelay = 0;
		return programInfo;
	}

	/**
	 * Drains the pending periodic records: returns a copy and empties the list, or null when
	 * nothing is pending. getProgramInfoList and getInterfaceBeanList follow the same rule.
	 */
	public static List<ProgramPeriodic> getProgramPeriodicList() {
		List<ProgramPeriodic> temppList = null;
		OTTSQMLog.debug(TAG, "[getProgramPeriodicList] Get programPeriodicList.");
		if (!CommonUtils.isEmpty(programPeriodicList)) {
			temppList = new ArrayList<ProgramPeriodic>();
			for (ProgramPeriodic programPeriodic : programPeriodicList) {
				temppList.add(programPeriodic);
			}
			programPeriodicList.clear();
		}
		return temppList;
	}

	/**
	 * Reads HAS chunk, index and profile-switch figures from SQM; missing integer values leave the
	 * bean's defaults, and download figures come through the cached fallback getters.
	 */
	private static HASInfo getHASInfo() {
		OTTSQMLog.debug(TAG, "[getHASInfo] Get HASInfo.");
		HASInfo hasInfo = new HASInfo();

		OTTSQMLog.info(TAG, "[getHASInfo] DOWNLOADED_SLICE_NUMBER");
		Object object = SQMManager.getParamThroughSQM(SQMGetParam.DOWNLOADED_SLICE_NUMBER);
		String chunksReceivedHistogram = CommonUtils.getStringValue(object);
		hasInfo.setChunksReceivedHistogram(chunksReceivedHistogram);
		OTTSQMLog.info(TAG, "[getHASInfo] EXPECTED_DOWNLOAD_SLICE_NUMBER");
		Object object1 = SQMManager.getParamThroughSQM(SQMGetParam.EXPECTED_DOWNLOAD_SLICE_NUMBER);
		String chunksExpectedHistogram = CommonUtils.getStringValue(object1);
		hasInfo.setChunksExpectedHistogram(chunksExpectedHistogram);

		OTTSQMLog.info(TAG, "[getHASInfo] DOWNLOAD_INTERRUPT_SLICE_NUMBER");
		Object object2 = SQMManager.getParamThroughSQM(SQMGetParam.DOWNLOAD_INTERRUPT_SLICE_NUMBER);
		String chunksAbortedHistogram = CommonUtils.getStringValue(object2);
		hasInfo.setChunksAbortedHistogram(chunksAbortedHistogram);
		OTTSQMLog.info(TAG, "[getHASInfo] DON_NOT_DOWNLOAD_SLICE_NUMBER");
		Object object3 = SQMManager.getParamThroughSQM(SQMGetParam.DON_NOT_DOWNLOAD_SLICE_NUMBER);
		String chunkNonavailableHistogram = CommonUtils.getStringValue(object3);
		hasInfo.setChunkNonavailableHistogram(chunkNonavailableHistogram);
		
		OTTSQMLog.info(TAG, "[getHASInfo] BITRATE_REDUCE_NUMBER");
		Object object10 = SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_REDUCE_NUMBER);
		if(object10!=null){
			hasInfo.setProfileSwitchDown((Integer)object10);
		}
		OTTSQMLog.info(TAG, "[getHASInfo] BITRATE_INCREASE_NUMBER");
		Object object11 = SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_INCREASE_NUMBER);
		if(object11!=null){
			hasInfo.setProfileSwitchUp((Integer)object11);
		}

		OTTSQMLog.info(TAG, "[getHASInfo] LAST_SLICE_IP_ADDRESS");
		Object object4 = SQMManager.getParamThroughSQM(SQMGetParam.LAST_SLICE_IP_ADDRESS);
		String chunkSource = CommonUtils.getStringValue(object4);
		hasInfo.setChunkSource(chunkSource);

		OTTSQMLog.info(TAG, "[getHASInfo] SQMGetParam.KEY_INDEX_REQUEST");
		Object keyIndexNumObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_INDEX_REQUEST);
		if (keyIndexNumObj != null) {
			hasInfo.setIndexNum((Integer) keyIndexNumObj);
		}
		OTTSQMLog.info(TAG, "[getHASInfo] KEY_INDEX_REQUEST_SUCCESSED");
		Object indexNumSuccessObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_INDEX_REQUEST_SUCCESSED);
		if (indexNumSuccessObj != null) {
			hasInfo.setIndexSuccessNum((Integer) indexNumSuccessObj);
		}
		OTTSQMLog.info(TAG, "[getHASInfo] KEY_INDEX_AVG_DELAY");
		Object indexDelayAvgObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_INDEX_AVG_DELAY);
		if (indexDelayAvgObj != null) {
			hasInfo.setIndexDelayAvg((Integer) indexDelayAvgObj);
		}
		OTTSQMLog.info(TAG, "[getHASInfo] KEY_INDEX_DELAY");
		Object indexDelayObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_INDEX_DELAY);
		String indexDelayHistogram = CommonUtils.getStringValue(indexDelayObj);
		hasInfo.setIndexDelayHistogram(indexDelayHistogram);

		OTTSQMLog.info(TAG, "[getHASInfo] KEY_CHUNK_REQUEST");
		Object chunkRequestObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_CHUNK_REQUEST);
		if (chunkRequestObj != null) {
			hasInfo.setChunkNum((Integer) chunkRequestObj);
		}
		OTTSQMLog.info(TAG, "[getHASInfo] KEY_CHUNK_REQUEST_SUCCESSED");
		Object chunkRequestSuccessObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_CHUNK_REQUEST_SUCCESSED);
		if (chunkRequestSuccessObj != null) {
			hasInfo.setChunkSuccessNum((Integer) chunkRequestSuccessObj);
		}
		OTTSQMLog.info(TAG, "[getHASInfo] KEY_CHUNK_AVG_DELAY");
		Object chunkDelayAvgObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_CHUNK_AVG_DELAY);
		if (chunkDelayAvgObj != null) {
			hasInfo.setChunkDelayAvg((Integer) chunkDelayAvgObj);
		}
		OTTSQMLog.info(TAG, "[getHASInfo] KEY_CHUNK_DELAY");
		Object chunkDelayObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_CHUNK_DELAY);
		String chunkDelayHistogram = CommonUtils.getStringValue(chunkDelayObj);
		hasInfo.setChunkDelayHistogram(chunkDelayHistogram);
		
		int downloadSpeedAvg = SQMUtils.getDownloadSpeedAvg();
		hasInfo.setDownloadSpeedAvg(downloadSpeedAvg);
		String downloadSpeedHistogram = SQMUtils.getDownloadSpeedHistogram();
		hasInfo.setDownloadSpeedHistogram(downloadSpeedHistogram);
		
		return hasInfo;
	}

	/**
	 * Adds the common envelope to an error event: device, subscriber and session from sqmHelper,
	 * NTP timestamp, shortened URL and its host address, client and device info, and the current
	 * access type; calling getAccessType also updates activeNetType.
	 */
	private static void fillErrorEvent(ErrorEvent errorEvent, String url, String errorCode, String errorMessage) {
		errorEvent.setDeviceId(sqmHelper.getDeviceId());
		errorEvent.setSubscriberId(sqmHelper.getSubscriberId());
		long timestamp = sqmHelper.queryNtpTime();
		errorEvent.setTimestamp(String.valueOf(timestamp));
		errorEvent.setURL(CommonUtils.splitURL(url));
		errorEvent.setSourceIP(CommonUtils.getHostAddress(url));
		errorEvent.setErrorCode(errorCode);
		errorEvent.setErrorMessage(errorMessage);
		errorEvent.setClientVersion(CommonUtils.getClientVersion(application));
		errorEvent.setDeviceModel(Build.MODEL);
		errorEvent.setDeviceSupplier(CommonUtils.getDeviceSupplier());
		errorEvent.setAccessType(getAccessType());
		String sessionID = sqmHelper.getSessionId();
		errorEvent.setSessionId(sessionID);
	}

	/**
	 * Program event log of name(position,pts) entries separated by commas; swapped out by
	 * convertProgramInfo and discarded when a program is too short or closes without a start.
	 */
	private static StringBuffer eventBuffer = new StringBuffer();

	/**
	 * Appends one event after registration; the position is divided by 1000 with three decimals,
	 * so event A at 12345 with pts count 3 adds A(12.345,3), preceded by a comma when the log is
	 * not empty.
	 */
	public static void playEvent(String event, long prePosition, int ptsCount) {
		if (isSqmRegisteSuccess) {
			String prePositionStr = CommonUtils.formatDecimal(prePosition / 1000.0, "#0.000");
			if (eventBuffer.length() > 0) {
				eventBuffer.append(",");
			}
			eventBuffer.append(event);
			eventBuffer.append("(");
			eventBuffer.append(prePositionStr);
			eventBuffer.append(",");
			eventBuffer.append(ptsCount);
			eventBuffer.append(")");
		}
	}

	/**
	 * After registration, builds and queues a play error on a background thread: it raises the
	 * error count of the service type's PlayResult, creating the result if absent, plus the DRM,
	 * start or interruption count for those event types. Each call makes its own single-thread
	 * executor; shutdown lets the submitted task finish and then releases the thread.
	 */
	public static void playError(final String errorEventType, final String errorCode, final String url, final int playType, final String errorMessage) {
		if (isSqmRegisteSuccess) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					OTTSQMLog.debug(TAG, "[playError] errorEventType=" + errorEventType + ", errorCode=" + errorCode);
					ErrorEvent errorEvent = new ErrorEvent();
					errorEvent.setErrorEventType(errorEventType);
					String serviceType = CommonUtils.convertServiceType(playType);
					errorEvent.setServiceType(serviceType);
					PlayResult playResult = CommonUtils.getPlayResult(serviceType);
					if (playResult == null) {
						playResult = new PlayResult();
						CommonUtils.addPlayResult(serviceType, playResult);
					}
					playResult.setCurrentPlayErrNum(playResult.getCurrentPlayErrNum() + 1);
					if ("DRM Error".equals(errorEventType)){
						playResult.setAvStreamBlockedByDRMNumber(playResult.getAvStreamBlockedByDRMNumber() + 1);
					}
					if ("Media Start Error".equals(errorEventType)) {
						playResult.setMediaStartErrorNumber(playResult.getMediaStartErrorNumber() + 1);
					}
					if ("Media Interruption".equals(errorEventType)) {
						playResult.setMediaInterruptErrorNumber(playResult.getMediaInterruptErrorNumber() + 1);
					}
					errorEvent.setErrorSource("1");
					errorEvent.setInterfaceName("AndroidPlayer");
					fillErrorEvent(errorEvent, url, errorCode, errorMessage);
					SQMReportErrorEvent.addErrorEvent(errorEvent);
				}
			};
			ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
			singleThreadExecutor.submit(runnable);
			singleThreadExecutor.shutdown();
		}
	}

	/**
	 * Same background pattern as playError but not gated on registration, so login failures are
	 * queued before SQM registration succeeds.
	 */
	public static void loginError(final String url, final String errorCode, final String errorMessage, final String interfaceName) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				OTTSQMLog.debug(TAG, "[loginError] interfaceName=" + interfaceName + ", errorCode=" + errorCode);
				ErrorEvent errorEvent = new ErrorEvent();
				errorEvent.setErrorEventType("Login Error");
				errorEvent.setErrorSource("2");
				errorEvent.setInterfaceName(interfaceName);
				fillErrorEvent(errorEvent, url, errorCode, errorMessage);
				SQMReportErrorEvent.addErrorEvent(errorEvent);
			}
		};
		ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
		singleThreadExecutor.submit(runnable);
		singleThreadExecutor.shutdown();
	}

	/**
	 * Queues an "Error Message Popup" event on a background thread, only after registration.
	 */
	public static void popupError(final String url, final String errorCode, final String errorMessage, final String interfaceName) {
		if (isSqmRegisteSuccess) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					OTTSQMLog.debug(TAG, "[popupError] interfaceName=" + interfaceName + ", errorCode=" + errorCode);
					ErrorEvent errorEvent = new ErrorEvent();
					errorEvent.setErrorEventType("Error Message Popup");
					errorEvent.setErrorSource("2");
					errorEvent.setInterfaceName(interfaceName);
					fillErrorEvent(errorEvent, url, errorCode, errorMessage);
					SQMReportErrorEvent.addErrorEvent(errorEvent);
				}
			};
			ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
			singleThreadExecutor.submit(runnable);
			singleThreadExecutor.shutdown();
		}
	}

	/**
	 * Releases the UvMOS handle if one is held and clears playback state, so getSegmentInfo
	 * returns null and the scoring tick and the speed and buffer samples stop until registUvMos
	 * runs again. When already idle it does nothing.
	 */
	private static void unRegisteUvMos() {
		OTTSQMLog.debug(TAG, "[unRegisteUvMos] uvMosHandler=" + uvMosHandler);
		if (uvMosHandler != UVMOS_IDLE) {
			OTTSQMLog.info(TAG, "[unRegisteUvMos] unregiste UvMos");
			SQMManager.unregisterUvMos(uvMosHandler);
			uvMosHandler = UVMOS_IDLE;//reset to idle
			playStatus = -1;
			openTime = 0;
			pauseDuration = 0;
			sqmDataPick = null;
		}
	}

	/**
	 * Copies live player data into a bean, keeping the result and error description the caller
	 * set. A non-periodic call stamps the end time for a closing report or the start time for a
	 * result-1 report from NTP; periodic calls leave both times alone. Stream length is skipped
	 * for play types 1, 2 and 7, and frame rate defaults to 30. Without a play helper nothing is
	 * filled.
	 */
	public static void fillPeriodReportBean(PeriodReportBean periodReportBean, boolean isPeriodic) {
		OTTSQMLog.debug(TAG, "[fillPeriodReportBean] periodReportBean=" + periodReportBean);
		if (sqmPlayHelper == null) {
			OTTSQMLog.debug(TAG, "[fillPeriodReportBean] SQMPlayHelper is null.");
			return;
		}
		int reportResult = periodReportBean.getResult();
		String errorDesc = periodReportBean.getErrorDesc();
		int playType = sqmPlayHelper.getPlayType();
		String contentID = sqmPlayHelper.getContentID();
		periodReportBean.setContentId(contentID);
		String url = sqmPlayHelper.getPlayURL();
		periodReportBean.setURL(url);
		String playbackID = sqmPlayHelper.getPlaybackID();
		periodReportBean.setPlaybackID(playbackID);
		periodReportBean.setResult(reportResult);
		periodReportBean.setPlayType(playType);
		if (!isPeriodic) {
			if (reportResult != 1) {
				periodReportBean.setEndTime(sqmHelper.queryNtpTime());
			} else {
				periodReportBean.setStartTime(sqmHelper.queryNtpTime());
			}
		}
		periodReportBean.setErrorDesc(errorDesc);
		if (playType != 1 && playType != 2 && playType != 7) {
			int streamLength = sqmPlayHelper.getDuration();
			periodReportBean.setStreamLength(streamLength);
		}
		int bitrate = sqmPlayHelper.getPlayBitrate();
		periodReportBean.setBitrate(bitrate);
		int videoWidth = sqmPlayHelper.getVideoWidth();
		periodReportBean.setVideoWidth(videoWidth);
		int videoHeight = sqmPlayHelper.getVideoHeight();
		periodReportBean.setVideoHight(videoHeight);
		int frameRate = sqmPlayHelper.getFrameRate();
		if (frameRate <= 0) {
			frameRate = DEFAULT_FRAMERATE;
		}
		periodReportBean.setVideoFrameRate(frameRate);
		String videoCodec = sqmPlayHelper.getVideoCodec();
		periodReportBean.setVideoCodec(videoCodec);
		String streamIP = sqmPlayHelper.getStreamIP();
		periodReportBean.setStreamIP(streamIP);
		int streamPort = sqmPlayHelper.getStreamPort();
		periodReportBean.setStreamPort(streamPort);
	}

	/**
	 * Serializes the segment to JSON, scores it with the registered handle and parses the reply
	 * into UvMosInfo; returns null when idle, when the segment is null or when either JSON string
	 * is empty. A parsed result is also stored in the current SQMDataPick.
	 */
	public static UvMosInfo calcSegment(SegmentInfo segmentInfo) {
		OTTSQMLog.info(TAG, "[calcSegment] uvMosHandler = " + uvMosHandler + ", segmentInfo=" + segmentInfo);
		String segment = null;
		UvMosInfo uvMosInfo = null;
		if (uvMosHandler != UVMOS_IDLE && segmentInfo != null) {
			segment = JsonUtils.toJsonString(segmentInfo);
			if (!TextUtils.isEmpty(segment)) {
				String uvMosInfoJson = SQMManager.calcSegment(uvMosHandler, segment);
				if (!TextUtils.isEmpty(uvMosInfoJson)) {
					uvMosInfo = JsonUtils.toObject(UvMosInfo.class, uvMosInfoJson);
					if (sqmDataPick != null) {
						sqmDataPick.setUvMosInfo(uvMosInfo);
					}
				}
			}
		}
		return uvMosInfo;
	}

	/**
	 * Request error codes as interface,code pairs separated by semicolons; drained by getEpgJson.
	 */
	private static StringBuffer errorCodeBuffer = new StringBuffer();

	/**
	 * Appends only after registration, so two errors give "A,401;B,500".
	 */
	public static void requestError(String interfaceName, final String errorCode) {
		OTTSQMLog.debug(TAG, "[requestError] interfaceName=" + interfaceName + ", errorCode=" + errorCode);
		if (isSqmRegisteSuccess) {
			if (errorCodeBuffer.length() > 0) {
				errorCodeBuffer.append(";");
			}
			errorCodeBuffer.append(interfaceName);
			errorCodeBuffer.append(",");
			errorCodeBuffer.append(errorCode);
		}
	}

	/**
	 * Context used for screen metrics, client version, memory usage and alarm serials; registUvMos
	 * and the report builders need it set.
	 */
	protected static Application application = null;

	/**
	 * Starts scoring for a new playback: describes media and screen to SQM, registers a handle
	 * unless one is held, counts a successful start for the current service type and creates a
	 * fresh SQMDataPick with the initial buffer delay. Needs application and sqmPlayHelper set,
	 * and the screen size string must parse as a double.
	 */
	public static void registUvMos(int mediaType, int contentProvider, int codecType, int videoResolutionHeight, int videoResolutionWidth) {
		MediaInfo mediaInfo = new MediaInfo();
		mediaInfo.setMediaType(mediaType);
		mediaInfo.setContentProvider(contentProvider);
		mediaInfo.setCodecType(codecType);
		mediaInfo.setScreenSize(Double.parseDouble(CommonUtils.getScreenSizeInInch(application)));
		mediaInfo.setVideoResolutionHeight(videoResolutionHeight);
		mediaInfo.setVideoResolutionWidth(videoResolutionWidth);
		mediaInfo.setScreenResolutionHeight(CommonUtils.getHeightPixels(application));
		mediaInfo.setScreenResolutionWidth(CommonUtils.getWidthPixels(application));
		uvMosHandler = registeUvMos(mediaInfo);
		String sqmServiceType = CommonUtils.convertServiceType(sqmPlayHelper.getPlayType());
		if (sqmServiceType != null) {
			PlayResult playResult = CommonUtils.getPlayResult(sqmServiceType);
			if (playResult == null) {
				playResult = new PlayResult();
				CommonUtils.addPlayResult(sqmServiceType, playResult);
			}
			playResult.setCurrentPlaySuccNum(playResult.getCurrentPlaySuccNum() + 1);
			playResult.setMediaStartSuccess(playResult.getMediaStartSuccess() + 1);
		}
		SQMDataPick sqmDataPick = new SQMDataPick();
		sqmDataPick.setInitBufferDelay(initBufferDelay);
		SQMUtils.sqmDataPick = sqmDataPick;
	}

	/**
	 * Returns the existing handle unchanged when one is held, so a second registration without
	 * unRegisteUvMos keeps the first session.
	 */
	private static long registeUvMos(MediaInfo mediaInfo) {
		long uvMosHandler = SQMUtils.uvMosHandler;
		if (SQMUtils.uvMosHandler == UVMOS_IDLE) {
			String uvMosHandlerStr = JsonUtils.toJsonString(mediaInfo);
			OTTSQMLog.info(TAG, "[registeUvMos] registe UvMos");
			uvMosHandler = SQMManager.registerUvMos(uvMosHandlerStr);
		} else {
			OTTSQMLog.info(TAG, "[registeUvMos] registe UvMos still not unregist");
		}
		return uvMosHandler;
	}

	/**
	 * Clear-alarm message with the fixed alarm id and clear level; the alarm serial comes from
	 * CommonUtils with true here and false in the report alarm.
	 */
	public static SQMClearAlarm getSQMClearAlarm() {
		SQMClearAlarm clearAlarm = new SQMClearAlarm();
		long timestamp = sqmHelper.queryNtpTime();
		clearAlarm.setTimestamp(timestamp);
		String deviceID = sqmHelper.getDeviceId();
		clearAlarm.setDeviceId(deviceID);
		clearAlarm.setAlarmId(ALARM_ID);
		int alarmSN = CommonUtils.getAlarmSN(true, application);
		clearAlarm.setAlarmSN(alarmSN);
		clearAlarm.setAlarmLevel(CLEAR_ALARM_LEVEL);
		clearAlarm.setDetectType(2);
		return clearAlarm;
	}

	/**
	 * Alarm message with device, stream and resource data. Detect length is the periodic report
	 * interval, or 300 when no parameters are set. Player data is added only with a play helper,
	 * its download speed divided by 1024, so 2,048,000 gives 2,000; memory figures are added only
	 * when CommonUtils returns them.
	 */
	public static SQMReportAlarm getSQMReportAlarm() {
		SQMReportAlarm sqmReportAlarm = new SQMReportAlarm();
		long timestamp = sqmHelper.queryNtpTime();
		sqmReportAlarm.setTimestamp(timestamp);
		String deviceID = sqmHelper.getDeviceId();
		sqmReportAlarm.setDeviceId(deviceID);
		sqmReportAlarm.setAlarmId(ALARM_ID);
		int alarmSN = CommonUtils.getAlarmSN(false, application);
		sqmReportAlarm.setAlarmSN(alarmSN);
		sqmReportAlarm.setAlarmLevel(ALARM_LEVEL);
		sqmReportAlarm.setDetectType(2);
		int interval = 300;
		if (sqmParameter != null) {
			interval = sqmParameter.getPeriodicReportInterval();
		}
		sqmReportAlarm.setDetectLength(interval);
		sqmReportAlarm.setIndex(1);
		sqmReportAlarm.setProtocol(PROTOCOL_TCP);
		if (sqmPlayHelper != null) {
			String serviceType = CommonUtils.convertServiceType(sqmPlayHelper.getPlayType());
			sqmReportAlarm.setServiceType(serviceType);
			String streamIP = sqmPlayHelper.getStreamIP();
			sqmReportAlarm.setStreamIP(streamIP);
			int streamPort = sqmPlayHelper.getStreamPort();
			sqmReportAlarm.setStreamPort(streamPort);
			String playURL = sqmPlayHelper.getPlayURL();
			sqmReportAlarm.setURL(CommonUtils.splitURL(playURL));
			int downloadSpeed = sqmPlayHelper.getDownloadSpeed();
			downloadSpeed /= 1024;
			sqmReportAlarm.setDownloadSpeed(downloadSpeed);
		}
		OTTSQMLog.info(TAG, "[getSQMReportAlarm] RECEIVER_IP");
		Object receiverIP = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_IP);
		String receiverIPStr = CommonUtils.getStringValue(receiverIP);
		sqmReportAlarm.setReceiveIP(receiverIPStr);

		OTTSQMLog.info(TAG, "[getSQMReportAlarm] RECEIVER_PORT");
		Object receivePort = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_PORT);
		if (receivePort != null) {
			sqmReportAlarm.setReceivePort((Integer) receivePort);
		}
		sqmReportAlarm.setAccessType(2);
		int wifiSignalLevel = CommonUtils.getWifiSignalLevel(NetworkState.context);
		sqmReportAlarm.setSignalLevel(wifiSignalLevel);
		int linkSpeed = CommonUtils.getLinkSpeed(NetworkState.context);
		sqmReportAlarm.setLinkSpeed(linkSpeed);
		int cpuUsage = CommonUtils.getCpuUsage();
		sqmReportAlarm.setCpuUsage(cpuUsage);
		int[] memUsageAndMemRemain = CommonUtils.getMemUsageAndMemRemain(application);
		if (memUsageAndMemRemain != null) {
			sqmReportAlarm.setMemUsage(memUsageAndMemRemain[0]);
			sqmReportAlarm.setMemRemain(memUsageAndMemRemain[1]);
		}
		int[] diskUsageAndDiskRemain = CommonUtils.getDiskUsageAndDiskRemain();
		sqmReportAlarm.setDiskUsage(diskUsageAndDiskRemain[0]);
		sqmReportAlarm.setDiskRemain(diskUsageAndDiskRemain[1]);
		return sqmReportAlarm;
	}

	/**
	 * Sends one realtime report: stream and receiver endpoint, instant and session scores rounded
	 * to two decimals, codec, segment bit rate divided by 1024, size and frame rate, plus the HAS
	 * list parsed from SQM's REALTIME_HAS_INFO JSON with each URL passed through splitURL. Returns
	 * early without a play helper or scores.
	 */
	private static void sqmRealTimeReport(UvMosInfo uvMosInfo, SegmentInfo segmentInfo) {
		if (sqmPlayHelper == null || uvMosInfo == null) {
			OTTSQMLog.debug(TAG, "[sqmRealTimeReport] SQMPlayHelper or uvMosInfo is null.");
			return;
		}
		SQMRealtimeReportData rrd = new SQMRealtimeReportData();
		Media media = new Media();
		media.setProtocol(PROTOCOL_TCP);
		String sqmServiceType = CommonUtils.convertServiceType(sqmPlayHelper.getPlayType());
		media.setServiceType(sqmServiceType);
		String url = sqmPlayHelper.getPlayURL();
		media.setURL(CommonUtils.splitURL(url));
		int downloadSpeed = sqmPlayHelper.getDownloadSpeed();
		downloadSpeed /= 1024;
		media.setDownloadSpeed(downloadSpeed);
		String streamIP = sqmPlayHelper.getStreamIP();
		media.setStreamIP(streamIP);
		int streamPort = sqmPlayHelper.getStreamPort();
		media.setStreamPort(streamPort);
		OTTSQMLog.info(TAG, "[sqmRealTimeReport] RECEIVER_IP");
		Object receiverIP = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_IP);
		String receiverIPStr = CommonUtils.getStringValue(receiverIP);
		media.setReceiveIP(receiverIPStr);
		OTTSQMLog.info(TAG, "[sqmRealTimeReport] RECEIVER_PORT");
		Object receivePort = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_PORT);
		if (receivePort != null) {
			media.setReceivePort((Integer) receivePort);
		}
		UvMOS uvMOS = new UvMOS();
		float mos = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getUvmosInstant(), "#0.00"));
		uvMOS.setMos(mos);
		float sQuality = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getQualityInstant(), "#0.00"));
		uvMOS.setSQuality(sQuality);
		float sView = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getViewInstant(), "#0.00"));
		uvMOS.setSView(sView);
		float sInteractivity = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getInteractionInstant(), "#0.00"));
		uvMOS.setSInteraction(sInteractivity);
		float mosSession = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getUvmosSession(), "#0.00"));
		uvMOS.setMOSSession(mosSession);
		String videoCodec = sqmPlayHelper.getVideoCodec();
		String videoCodecStr = CommonUtils.getVideoCodec(videoCodec);
		uvMOS.setVideoCodec(videoCodecStr);
		int videoBitrate = segmentInfo.getAvgVideoBitrate();
		videoBitrate /= 1024;
		uvMOS.setVideoBitrate(videoBitrate);
		int videoHeight = segmentInfo.getCurVideoHeight();
		uvMOS.setVideoHight(videoHeight);
		int videoWidth = segmentInfo.getCurVideoWidth();
		uvMOS.setVideoWidth(videoWidth);
		int videoFrameRate = sqmPlayHelper.getFrameRate();
		if (videoFrameRate <= 0) {
			videoFrameRate = DEFAULT_FRAMERATE;
		}
		uvMOS.setVideoFrameRate(videoFrameRate);
		long timestamp = sqmHelper.queryNtpTime();
		rrd.setTimestamp(timestamp);
		String deviceId = sqmHelper.getDeviceId();
		rrd.setDeviceId(deviceId);
		rrd.setMedia(media);
		rrd.setUvMOS(uvMOS);
		OTTSQMLog.info(TAG, "[sqmRealTimeReport] REALTIME_HAS_INFO");
		Object hasInfo = SQMManager.getParamThroughSQM(SQMGetParam.REALTIME_HAS_INFO);
		String hasInfoStr = CommonUtils.getStringValue(hasInfo);
		SQMRealtimeReportData rrd2 = null;
		// An empty HAS reply leaves the report without a list.
		if (TextUtils.isEmpty(hasInfoStr)) {
			rrd2 = null;
		} else {
			rrd2 = JsonUtils.toObject(SQMRealtimeReportData.class, hasInfoStr);
		}
		if (rrd2 != null) {
			List<HAS> hasList = rrd2.getHasList();
			if (hasList != null) {
				for (HAS has : hasList) {
					String has_url = has.getURL();
					has.setURL(CommonUtils.splitURL(has_url));
				}
			} else {
				rrd.setHasList(null);
			}
			rrd.setHasList(hasList);
		}
		String rrdJson = JsonUtils.toJsonString(rrd);
		OTTSQMLog.info(TAG, "[sqmRealTimeReport] SQMManager.sqmRealtimeReport()");
		OTTSQMLog.debug(TAG, "[sqmRealTimeReport] RealtimeReportData=" + rrdJson);
		SQMManager.sqmRealtimeReport(rrdJson);
	}

	/**
	 * Builds the device status report from sqmHelper, device and network info, SQM histograms and
	 * location data. The five tracks are read and set to null, so each report covers the samples
	 * since the previous one. sqmHelper and sqmParameter must be set.
	 */
	public static StatusInformation getStatusInformation() {
		StatusInformation statusInformation = new StatusInformation();
		String deviceID = sqmHelper.getDeviceId();
		statusInformation.setDeviceId(deviceID);
		String deviceType = sqmHelper.getDeviceType();
		statusInformation.setDeviceType(deviceType);
		String userAccount = sqmHelper.getSubscriberId();
		statusInformation.setSubscriberId(userAccount);
		String deviceModel = Build.MODEL;
		statusInformation.setDeviceModel(deviceModel);
		String deviceSupplier = CommonUtils.getDeviceSupplier();
		statusInformation.setDeviceSupplier(deviceSupplier);
		String deviceSoC = Build.BOARD;
		statusInformation.setDeviceSoC(deviceSoC);
		String ipAddress = CommonUtils.getLocalIpAddress();
		statusInformation.setIpAddress(ipAddress);
		String subnetMask = CommonUtils.getSubnetMask(NetworkState.context);
		statusInformation.setSubnetMask(subnetMask);
		String defaultGateway = CommonUtils.getDefaultGateway(NetworkState.context);
		statusInformation.setDefaultGateway(defaultGateway);
		String clientVersion = CommonUtils.getClientVersion(application);
		statusInformation.setClientVersion(clientVersion);
		String deviceOS = "Android " + Build.VERSION.RELEASE;
		statusInformation.setDeviceOS(deviceOS);
		String player = "DmpPlayer " + PlayerVersion.getVersion();
		statusInformation.setPlayer(player);
		long lastBootTime = sqmHelper.getTimeOfLastBoot();
		statusInformation.setTimeOfLastBoot(lastBootTime);
		String accessType = SQMUtils.getAccessType();
		statusInformation.setAccessType(accessType);
		String ntpServer = sqmHelper.getNTPDomain();
		statusInformation.setNtpServer(ntpServer);
		long CURR_TIME = sqmHelper.queryNtpTime();
		statusInformation.setScheduledUploadTime(CURR_TIME);
		String displaySize = CommonUtils.getScreenSizeInInch(application);
		statusInformation.setDisplaySize(displaySize);
		String dns = CommonUtils.getDNSServer(NetworkState.context);
		statusInformation.setDnsServer(dns);
		statusInformation.setDownloadSpeedTrack(SQMUtils.downloadSpeedTrack);
		SQMUtils.downloadSpeedTrack = null;
		statusInformation.setBufferTrack(SQMUtils.bufferTrack);
		SQMUtils.bufferTrack = null;
		statusInformation.setSignalStrengthTrack(SQMUtils.signalStrengthTrack);
		SQMUtils.signalStrengthTrack = null;
		statusInformation.setCPUUsageTrack(SQMUtils.cpuUsageTrack);
		SQMUtils.cpuUsageTrack = null;
		statusInformation.setRAMUsageTrack(SQMUtils.ramUsageTrack);
		SQMUtils.ramUsageTrack = null;
		OTTSQMLog.info(TAG, "[getStatusInformation] SQM_SIGNALSTRENGTH_HISTOGRAM");
		Object signalStrengthHistogram = SQMManager.getParamThroughSQM(SQMGetParam.SQM_SIGNALSTRENGTH_HISTOGRAM);
		String signalStrengthHistogramStr = CommonUtils.getStringValue(signalStrengthHistogram);
		statusInformation.setSignalStrengthHistogram(signalStrengthHistogramStr);
		OTTSQMLog.info(TAG, "[getStatusInformation] SQM_CPUUSAGR_HISTOGRAGE");
		Object cpuUsageHistogram = SQMManager.getParamThroughSQM(SQMGetParam.SQM_CPUUSAGR_HISTOGRAGE);
		String cpuUsageHistogramStr = CommonUtils.getStringValue(cpuUsageHistogram);
		statusInformation.setCPUUsageHistogram(cpuUsageHistogramStr);
		OTTSQMLog.info(TAG, "[getStatusInformation] SQM_RAMUSAGE_HISTOGRAM");
		Object ramUsageHistogram = SQMManager.getParamThroughSQM(SQMGetParam.SQM_RAMUSAGE_HISTOGRAM);
		String ramUsageHistogramStr = CommonUtils.getStringValue(ramUsageHistogram);
		statusInformation.setRAMUsageHistogram(ramUsageHistogramStr);
		int disUsage = CommonUtils.getDiskUsageAndDiskRemain()[0];
		statusInformation.setDiskUsage(disUsage);
		OTTSQMLog.info(TAG, "[getStatusInformation] UP_BAND_WIDTH_HISTOGRAM");
		Object upBandWidthHistogram = SQMManager.getParamThroughSQM(SQMGetParam.UP_BAND_WIDTH_HISTOGRAM);
		String upBandWidthHistogramStr = CommonUtils.getStringValue(upBandWidthHistogram);
		statusInformation.setUpBandWidthHistogram(upBandWidthHistogramStr);
		OTTSQMLog.info(TAG, "[getStatusInformation] DOWN_BAND_WIDTH_HISTOGRAM");
		Object downBandWidthHistogram = SQMManager.getParamThroughSQM(SQMGetParam.DOWN_BAND_WIDTH_HISTOGRAM);
		String downBandWidthHistogramStr = CommonUtils.getStringValue(downBandWidthHistogram);
		statusInformation.setDownBandWidthHistogram(downBandWidthHistogramStr);
		String edsIP = CommonUtils.getHostAddress(sqmHelper.getEdsURL());
		statusInformation.setEDSIP(edsIP);
		String rrsIP = sqmHelper.getRRSIP();
		statusInformation.setRRSIP(rrsIP);
		long parametersTime = sqmParameter.getParametersTime();
		statusInformation.setParametersTime(parametersTime);

		LocationInfo locationInfo = sqmHelper.getLocationInfo();
		if (locationInfo != null) {
			statusInformation.setAdCode(locationInfo.getAdCode());
			statusInformation.setLocationAeraCode(locationInfo.getLocationAeraCode());
			statusInformation.setCellIdentity(locationInfo.getCellIdentity());
			statusInformation.setGpsLongitude(locationInfo.getGpsLongitude());
			statusInformation.setGpsLatitude(locationInfo.getGpsLatitude());
			statusInformation.setImsi(locationInfo.getImsi());
			statusInformation.setApn(locationInfo.getApn());
			statusInformation.setDistrict(locationInfo.getDistrict());
			statusInformation.setCity(locationInfo.getCity());
			statusInformation.setCityCode(locationInfo.getCityCode());
		}

		return statusInformation;
	}

	public static StringBuffer getSwitchBitrateEvent() {
		return switchBitrateEvent;
	}

	public static List<ProgramInfo> getProgramInfoList() {
		List<ProgramInfo> temppList = null;
		OTTSQMLog.debug(TAG, "[getProgramInfoList] Get programInfoList.");
		if (!CommonUtils.isEmpty(programInfoList)) {
			temppList = new ArrayList<ProgramInfo>();
			for (ProgramInfo programInfo : programInfoList) {
				temppList.add(programInfo);
			}
			programInfoList.clear();
		}
		return temppList;
	}

	public static List<String> getInterfaceBeanList() {
		List<String> temppList = null;
		OTTSQMLog.debug(TAG, "[getInterfaceBeanList] Get interfaceBeanList.");
		if (!CommonUtils.isEmpty(interfaceBeanList)) {
			temppList = new ArrayList<String>();
			for (String interfaceBean : interfaceBeanList) {
				temppList.add(interfaceBean);
			}
			interfaceBeanList.clear();
		}
		return temppList;
	}

	/**
	 * Task for a Timer that runs one scoring tick under mosLock, so a tick never overlaps a period
	 * snapshot or a program close.
	 */
	public static TimerTask getCalcSegmentTask() {
		TimerTask task = new TimerTask() {
			public void run() {
				OTTSQMLog.info(TAG, "[run] CalcSegmentTask is running.");
				synchronized(SQMUtils.mosLock){
					SQMUtils.calcSegmentTaskRun();
				}
			}
		};
		return task;
	}

	/**
	 * Task for a Timer that samples device and player on each run: traffic since the previous run,
	 * Wi-Fi signal when the active network is Wi-Fi, download speed and buffer time while UvMOS is
	 * registered, and CPU and memory usage. Samples are appended to the tracks, and several are
	 * also pushed to SQM. The byte baselines are taken when the task is created.
	 */
	public static TimerTask statisticTrackTask() {
		TimerTask timerTask = new TimerTask() {
			long lastTxBytes = TrafficStats.getTotalTxBytes();
			long lastRxBytes = TrafficStats.getTotalRxBytes();

			public void run() {
				OTTSQMLog.info(TAG, "[run] StatisticTrackTask is running.");
				updateUpBandWidth();
				updateDownBandWidth();
				String wifiSignalStrength = null;
				if (activeNetType == ConnectivityManager.TYPE_WIFI) {
					wifiSignalStrength = CommonUtils.getWifiSignalStrength(NetworkState.context);
					signalStrengthTrack = CommonUtils.formatTrack(signalStrengthTrack, wifiSignalStrength);
				}
				// Signal is pushed to SQM only when a value was read, which requires a Wi-Fi
				// connection.
				if (!TextUtils.isEmpty(wifiSignalStrength)) {
					OTTSQMLog.info(TAG, "[run] SQMManager.setWiFiSignal()");
					SQMManager.setWiFiSignal(Double.parseDouble(wifiSignalStrength));
				}
				String downloadSpeedTrackStr = null;
				String bufferTrackStr = null;
				// Without a play helper or a UvMOS handle, the speed and buffer samples stay null
				// and are passed to formatTrack as null.
				if (sqmPlayHelper != null && uvMosHandler != UVMOS_IDLE) {
					int downloadSpeed = sqmPlayHelper.getDownloadSpeed();
					// Speed is divided by 1024 and buffer time by 1000, so 3,072,000 gives 3,000
					// and 4,500 gives 4.
					downloadSpeed /= 1024;
					downloadSpeedTrackStr = String.valueOf(downloadSpeed);
					int bufferTime = sqmPlayHelper.getBufferTime();
					bufferTime /= 1000;
					bufferTrackStr = String.valueOf(bufferTime);
				}
				downloadSpeedTrack = CommonUtils.formatTrack(downloadSpeedTrack, downloadSpeedTrackStr);
				bufferTrack = CommonUtils.formatTrack(bufferTrack, bufferTrackStr);
				int cpuUsage = CommonUtils.getCpuUsage();
				cpuUsageTrack = CommonUtils.formatTrack(cpuUsageTrack, String.valueOf(cpuUsage));
				SQMManager.setParamThroughSQM(SQMSetParam.SQM_SET_CPUUSAGR, cpuUsage);
				String memUsageTrack = null;
				int[] memUsageAndMemRemain = CommonUtils.getMemUsageAndMemRemain(application);
				if (memUsageAndMemRemain != null) {
					memUsageTrack = String.valueOf(memUsageAndMemRemain[0]);
					SQMManager.setParamThroughSQM(SQMSetParam.SQM_SET_RAMUSAGE, memUsageTrack);
				}
				ramUsageTrack = CommonUtils.formatTrack(ramUsageTrack, memUsageTrack);
			}

			// Bytes sent since the previous run, divided by 10, go to SQM's histogram, so 50,000
			// gives 5,000; a zero baseline skips the update for that run. The baseline advances on
			// every run.
			private void updateUpBandWidth() {
				long txBytes = TrafficStats.getTotalTxBytes();
				long txBytesDiff = txBytes - lastTxBytes;
				if (lastTxBytes != 0) {
					//between this time and last time
					int upBandWidth = (int) txBytesDiff / 10;
					SQMManager.setUpBandWidthHistogram(upBandWidth);
					OTTSQMLog.debug(TAG, "[setUpBandWidth] upBandWidth=" + upBandWidth);
				}
				lastTxBytes = txBytes;
			}

			// Same rule as updateUpBandWidth, for received bytes.
			private void updateDownBandWidth() {
				long rxBytes = TrafficStats.getTotalRxBytes();
				long rxBytesDiff = rxBytes - lastRxBytes;
				if (lastRxBytes != 0) {
					//between this time and last time
					int downBandWidth = (int) rxBytesDiff / 10;
					SQMManager.setDownBandWidthHistogram(downBandWidth);
					OTTSQMLog.debug(TAG, "[setDownBandWidth] downBandWidth=" + downBandWidth);
				}
				lastRxBytes = rxBytes;
			}

		};
		return timerTask;
	}

}
