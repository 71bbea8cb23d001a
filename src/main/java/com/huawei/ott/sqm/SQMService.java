/*
 * Registers the device with the SQMManager reporting library and runs all quality reporting for
 * the player on one shared Timer. registe builds the device description and starts initialization;
 * the asynchronous initCallback then creates the shared SQMParameter, schedules periodic
 * statistics, error-event and alarm tasks, listens for connectivity changes and uploads stored
 * crash logs. Each periodic run moves the statistics window, builds an SQMReportData from SQMUtils
 * caches, and either sends it at once or holds it in pendingReportData for a random delay before
 * re-arming itself. registe reads device data through helper, so setSQMHelper must be called
 * first, and getInstance must supply the Application. unRegiste flushes any held report, cancels
 * the tasks, releases the library and clears the shared caches.
 */
package com.huawei.ott.sqm;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.ott.sqm.bean.CrashLog;
import com.huawei.ott.sqm.bean.ErrorEvent;
import com.huawei.ott.sqm.bean.Function;
import com.huawei.ott.sqm.bean.Initialization;
import com.huawei.ott.sqm.bean.LiveTVReceiver;
import com.huawei.ott.sqm.bean.LocationInfo;
import com.huawei.ott.sqm.bean.PlayResult;
import com.huawei.ott.sqm.bean.ProgramInfo;
import com.huawei.ott.sqm.bean.ProgramPeriodic;
import com.huawei.ott.sqm.bean.ReceiverInfo;
import com.huawei.ott.sqm.bean.RecordingReceiver;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.bean.SQMParameter;
import com.huawei.ott.sqm.bean.TIAParameter;
import com.huawei.ott.sqm.bean.VODReceiver;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.DispatchInfo;
import com.huawei.ott.sqm.utils.JsonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;
import com.huawei.playerinterface.version.PlayerVersion;
import com.huawei.sqm.SQMGetParam;
import com.huawei.sqm.SQMManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * User behavior landing report SDK external service declaration
 *
 */
public class SQMService
{
    
    /**
     * Repeated three times in reportCrashLog to separate the JSON header from the raw crash detail
     * text.
     */
    private static final String NEW_LINE = "\n";
    
    /**
     * Milliseconds: the period of the segment, alarm and anonymous error tasks, and the
     * seconds-to-milliseconds factor for bootTime and delayRandom.
     */
    private static final int INTERVAL_ONE_SECONDS = 1000;
    
    /**
     * Milliseconds: the initial delay and period of the histogram statistics task.
     */
    private static final int INTERVAL_TEN_SECONDS = 10000;
    
    /**
     * The only initCallBack result treated as success; any other value takes the failure branch.
     */
    private static final int REGISTESUCCESS = 1;
    
    /**
     * Error-event cache limit restored in unRegiste, replacing the server-supplied cacheNum.
     */
    private static final int MAX_EVENT_NUM = 20;
    
    private static final String TAG = SQMService.class.getSimpleName();
    
    /**
     * Created eagerly, so the constructor, and with it the segment calculation task, runs when the
     * class loads, before any registe call.
     */
    private static SQMService sqmService = new SQMService();
    
    /**
     * Set by getInstance; registerReceiver and the client-version lookups dereference it.
     */
    private Application application;
    
    /**
     * May be null; every message send checks it first.
     */
    private Handler handler;
    
    /**
     * java.util.Timer runs every task scheduled here on one background thread, one after another,
     * and not on the thread that calls registe or unRegiste.
     */
    private Timer timer = new Timer("SQM Report Timer");
    
    /**
     * Null means not scheduled; a cancelled TimerTask cannot be scheduled again, so each cancel
     * also nulls the field and restarts create a new task.
     */
    private TimerTask calcSegmentTask = null;
    
    /**
     * Created in initCallBack on success and set to null in unRegiste; registe and the reporting
     * methods test it for null before relying on it.
     */
    private SQMParameter parameter = null;
    
    /**
     * Set to true before the asynchronous init result is known; a registe call that finds it true
     * with parameter still null releases the library and registers again.
     */
    private boolean registered = false;
    
    /**
     * Keeps registerReceiver and unregisterReceiver from registering or unregistering
     * connectivityReceiver twice.
     */
    private boolean receiverRegistered = false;
    
    /**
     * One-shot task that closes a statistics cycle; it re-arms itself through
     * startPeriodicReportTimer.
     */
    private TimerTask periodicReportTask = null;
    
    /**
     * Null when error reporting is off; the periodic task restarts error reporting only while this
     * is null.
     */
    private TimerTask errorEventTask = null;
    
    /**
     * Histogram task, created only while periodic reporting is on.
     */
    private TimerTask histogramTask = null;
    
    /**
     * Fixed-rate task that reports or clears alarms every second after a non-anonymous
     * registration.
     */
    private TimerTask alarmTask = null;
    
    /**
     * Seconds since the last boot, rounded up by one; computed once in setSQMHelper and left at
     * zero if the helper reports no boot time.
     */
    private int bootTime = 0;
    
    private SQMHelper helper;
    
    /**
     * The interval delayRandom was last computed for; delayRandom is recomputed only when the
     * server interval changes.
     */
    private int periodicInterval;
    
    /**
     * Milliseconds a deferred periodic report waits before sending; zero until
     * startPeriodicReportTimer first computes it.
     */
    private int delayRandom = 0;
    
    /**
     * A report built at the end of a cycle but not yet sent; non-null until delayReportTask or
     * flushPendingReport sends it.
     */
    private SQMReportData pendingReportData = null;
    
    /**
     * EPG JSON captured together with pendingReportData, read before the periodic cache is
     * cleared.
     */
    private String pendingEpgJson = null;
    
    private TimerTask delayReportTask = null;
    
    private NetworkChangeReceiver connectivityReceiver;
    
    /**
     * Start of the current statistics window, in milliseconds taken from helper.queryNtpTime.
     */
    private long statStartTime;
    
    /**
     * Start of the window that rollStatisticCycle has just closed; it becomes the report's start
     * time.
     */
    private long prevStartTime;
    
    /**
     * End of the current statistics window; rollStatisticCycle turns it into the next start.
     */
    private long statEndTime;
    
    /**
     * Copied into parameter only inside initCallBack, so a change through setReportSwitch reaches
     * parameter at the next successful registration.
     */
    private boolean reportSwitch;
    
    // 是否是匿名认证
    private boolean anonymousAuth = false;
    
    /**
     * initialization callback
     */
    private SQMManager.OnInitStateCallBack initCallback = new SQMManager.OnInitStateCallBack()
    {
        
        /**
         * Get the logfile stored by the user layer interface and upload it
         */
        private void reportCrashLogs()
        {
            // Crash logs are uploaded only when the server's crash-log switch is 1 and reporting
            // is enabled.
            if (parameter.getCrashLogReportSwitch() == 1 && parameter.isReportSwitch())
            {
                // 获取所有日志文件
                List<CrashLog> logFiles = helper.getCrashLogs();
                // No files means nothing to upload and no handler messages are sent.
                if (CommonUtils.isEmpty(logFiles))
                {
                    OTTSQMLog.debug(TAG, "[initCallBack] logFiles is empty.");
                    return;
                }
                
                // 上报，上报成功后清除缓存的日志
                for (CrashLog crashLog : logFiles)
                {
                    // The upload result is not checked; the message below follows every attempt.
                    reportCrashLog(crashLog);
                    if (null != handler)
                    {
                        // Message 90008 carries the crash log file as obj, one message per log.
                        Message msg = new Message();
                        msg.what = 90008;
                        msg.obj = crashLog.getCrashLogFile();
                        handler.sendMessage(msg);
                    }
                }
            }
        }
        
        // Fills parameter from the server response; resets the error-event type filter first, so
        // it stays null when the server returns nothing.
        private void setSqmParameter()
        {
            SQMReportErrorEvent.setErrorEventTypeList(null);
            // The registration response parameters come from the library; when null, parameter
            // keeps the defaults of a fresh SQMParameter.
            String sqmTias = CommonUtils.getStringValue(SQMManager.getParamThroughSQM(SQMGetParam.SQM_REG_RESPONSE_PARA));
            if (sqmTias != null)
            {
                parameter.setTiaParameter(JsonUtils.toObject(TIAParameter.class, sqmTias));
                // The error-event cache size and type filter are taken from the server parameters
                // just parsed.
                SQMReportErrorEvent.setMaxEventNum(parameter.getCacheNum());
                SQMReportErrorEvent.setErrorEventTypeList(parameter.getErrorEventTypeList());
                OTTSQMLog.debug(TAG, "[setSqmParameter] TIAParameter=" + sqmTias);
            }
            
            // 设置MediaServiceImpl中sqmParameter
            parameter.setAnonymousAuth(anonymousAuth);
            // Adds the current app switches, then shares the same parameter object with SQMUtils.
            parameter.setReportSwitch(reportSwitch);
            SQMUtils.setSQMParameter(parameter);
        }
        
        // Branches on the registration result: failure sends 90002; success builds a new parameter
        // and starts either the anonymous or the full set of tasks.
        @Override
        public void initCallBack(int result)
        {
            OTTSQMLog.info(TAG, "[initCallBack] callback result=" + result);
            // 注册完成
            if (result != REGISTESUCCESS)
            {
                // On failure parameter is left as it was, and registered stays true until the next
                // registe or unRegiste.
                OTTSQMLog.error(TAG, "[initCallBack] sqm registe failed.");
                if (null != handler)
                {
                    // Message 90002 tells the handler owner that registration failed.
                    handler.sendEmptyMessage(90002);
                }
            }
            else
            {
                // 初始化SQMParameter
                parameter = new SQMParameter();
                // The anonymous branch starts only the error-event task; it does not load server
                // parameters, start periodic or alarm tasks, listen to the network or upload crash
                // logs.
                if (anonymousAuth)
                {
                    parameter.setAnonymousAuth(anonymousAuth);
                    parameter.setReportSwitch(reportSwitch);
                    
                    // 启动错误上报定时器
                    errorEventTask = createErrorEventTask();
                    // Fixed rate here, because createErrorEventTask's run does not reschedule
                    // itself when parameter is anonymous.
                    timer.scheduleAtFixedRate(errorEventTask, INTERVAL_ONE_SECONDS, INTERVAL_ONE_SECONDS);
                    OTTSQMLog.debug(TAG, "[initCallBack] Start error event report task. isAnonymousAuth="
                        + anonymousAuth);
                }
                else
                {
                    // 设置SQM初始化注册成功
                    SQMUtils.setSqmRegisteSuccess(true);
                    
                    // 设置SQMParameter参数
                    setSqmParameter();
                    
                    // 开启定时任务
                    startPeriodicReportTimer();
                    // true randomizes the first error-report delay; later runs reschedule with the
                    // full interval.
                    startEventReportTimer(true);
                    alarmTask = createAlarmTask();
                    // Alarm checks run every second after a one-second delay.
                    timer.scheduleAtFixedRate(alarmTask, INTERVAL_ONE_SECONDS, INTERVAL_ONE_SECONDS);
                    OTTSQMLog.debug(TAG, "[initCallBack] Start alarm task.");
                    
                    // 监听网络变化
                    registerReceiver();
                    
                    // 发送注册成功消息
                    if (null != handler && !anonymousAuth)
                    {
                        // Sent only after the timers and the connectivity receiver are in place.
                        handler.sendEmptyMessage(90001);
                    }
                    
                    // CRASH LOG上报
                    reportCrashLogs();
                }
                
            }
            
        }
    };
    
    /**
     * MediaService interface object
     */
    private PlaybackEventReporter mediaService = new PlaybackEventReporter();
    
    /**
     * UIService Interface Objects
     */
    private SQMUIServiceImpl uiService = new SQMUIServiceImpl();
    
    /**
     * Construction method
     */
    private SQMService()
    {
        // Starts the segment calculation task before any registration; it keeps running until
        // flushPendingReport, unRegiste or the periodic task cancels it.
        super();
        if (calcSegmentTask == null)
        {
            // The null check is always true here because the field initializer sets it to null.
            calcSegmentTask = SQMUtils.getCalcSegmentTask();
            timer.scheduleAtFixedRate(calcSegmentTask, INTERVAL_ONE_SECONDS, INTERVAL_ONE_SECONDS);
            OTTSQMLog.debug(TAG, "[SQMService] Start calculate uvmos task.");
        }
    }
    
    /**
     * CrashLog reporting
     * 
     * @param crashLog
     * @return result
     */
    private int reportCrashLog(CrashLog crashLog)
    {
        // Stays -1 when crashLog is null, so the library is not called.
        int result = -1;
        OTTSQMLog.debug(TAG, "[sqmCrashLogReport] report crashlog ...");
        if (null != crashLog)
        {
            // CRASH LOG上报
            SQMReportCrashLog sqmReportCrashLog = new SQMReportCrashLog();
            // The header combines helper's device id, the log's own subscriber, boot and crash
            // times, and the current client and OS information.
            sqmReportCrashLog.setDeviceId(helper.getDeviceId());
            sqmReportCrashLog.setSubscriberId(crashLog.getSubscriberID());
            sqmReportCrashLog.setBootTime(crashLog.getBootTime());
            sqmReportCrashLog.setCrashTime(crashLog.getCrashTime());
            sqmReportCrashLog.setCrashCause(crashLog.getCrashCause());
            sqmReportCrashLog.setClientVersion(CommonUtils.getClientVersion(application));
            sqmReportCrashLog.setDeviceModel(android.os.Build.MODEL);
            sqmReportCrashLog.setDeviceOS("Android " + android.os.Build.VERSION.RELEASE);
            sqmReportCrashLog.setCrashLevel("Client");
            
            // crash日志信息
            String sqmCrashReportData = JsonUtils.toJsonString(sqmReportCrashLog);
            
            // The upload body is the JSON header, three newlines, then the crash detail text.
            StringBuffer sb = new StringBuffer();
            sb.append(sqmCrashReportData);
            sb.append(NEW_LINE).append(NEW_LINE).append(NEW_LINE);
            sb.append(crashLog.getCrashDetail());
            sqmCrashReportData = sb.toString();
            
            OTTSQMLog.info(TAG, "[sqmCrashLogReport] sqmCrashReport()");
            OTTSQMLog.info(TAG, "[sqmCrashLogReport] CrashReportData=" + sqmCrashReportData);
            
            // crash日志上报接口
            result = SQMManager.sqmCrashReport(sqmCrashReportData);
        }
        
        // Returns the library's result code, or -1 when no log was given.
        return result;
    }
    
    /**
     * Serializes the report data and inserts the EPG JSON before its closing brace
     * 
     * @param reportData
     * @param epgJson
     */
    private String appendEpgJson(SQMReportData reportData, String epgJson)
    {
        // Example: serialization "{\"a\":1}" and epgJson ",\"b\":2" give "{\"a\":1,\"b\":2}"; no
        // separator is added, so the fragment must supply its own.
        String reportStringData = JsonUtils.toJsonString(reportData);
        
        // When either string is empty, the plain serialization is returned unchanged.
        if (!TextUtils.isEmpty(reportStringData) && !TextUtils.isEmpty(epgJson))
        {
            // Drops the final character, which is taken to be the object's closing brace, before
            // appending the fragment.
            StringBuilder reportDataBuffer = new StringBuilder(reportStringData.substring(0, reportStringData.length() - 1));
            reportDataBuffer.append(epgJson).append("}");
            reportStringData = reportDataBuffer.toString();
        }
        
        return reportStringData;
    }
    
    /**
     * Start periodic reporting timer
     */
    private void startPeriodicReportTimer()
    {
        // Re-reads NTP time on every call, so when the periodic task calls this it overwrites the
        // window rollStatisticCycle has just set.
        statStartTime = helper.queryNtpTime();
        // The delay before the first report of this chain; it also sets how long the first window
        // is.
        long delayTime = CommonUtils.getDelayTime(statStartTime);
        OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] Start periodic report task. delaytime=" + delayTime);
        
        int periodicReportInterval = parameter.getPeriodicReportInterval();
        OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] periodicReportInterval=" + periodicReportInterval);
        
        // When the switch is off or the interval is not positive, no task is scheduled and the
        // periodic chain stops here.
        if ((parameter.getPeriodicReportSwitch() == 1) && (periodicReportInterval > 0))
        {
            
            // The interval is in seconds; recomputing only on change keeps the random delay the
            // same across cycles.
            if (periodicReportInterval != periodicInterval)
            {
                periodicInterval = periodicReportInterval;
                // The bound is (interval - 1) seconds in milliseconds; for example, an interval of
                // 300 gives 299000.
                delayRandom = CommonUtils.getDelayRandom((periodicInterval - 1) * INTERVAL_ONE_SECONDS);
                OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] periodicReportInterval" + periodicInterval
                    + ", delayRandom=" + delayRandom);
            }
            
            // 启动直方图统计定时器
            if (null == histogramTask)
            {
                // Created only when absent, so repeated cycles do not stack histogram tasks on the
                // timer.
                histogramTask = SQMUtils.statisticTrackTask();
                timer.scheduleAtFixedRate(histogramTask, INTERVAL_TEN_SECONDS, INTERVAL_TEN_SECONDS);
                OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] Start calculate histogram task.");
            }
            
            // Recreates the segment task after flushPendingReport, unRegiste or the periodic task
            // cancelled it.
            if (calcSegmentTask == null)
            {
                // 启动UVMOS计算定时器
                calcSegmentTask = SQMUtils.getCalcSegmentTask();
                timer.scheduleAtFixedRate(calcSegmentTask, INTERVAL_ONE_SECONDS, INTERVAL_ONE_SECONDS);
                OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] Start calculate uvmos task.");
            }
            
            // 计算统计周期
            statEndTime = statStartTime + delayTime;
            // SQMUtils must hold the window bounds before the statistics tasks collect data into
            // it.
            SQMUtils.setStartStatisticTime(statStartTime);
            SQMUtils.setEndStatisticTime(statEndTime);
            
            // 启动上报定时任务
            periodicReportTask = createPeriodicReportTask();
            // One-shot; the task calls startPeriodicReportTimer again at the end of its run, which
            // forms the chain.
            timer.schedule(periodicReportTask, delayTime);
            OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] Start periodic report task.");
        }
    }
    
    /**
     * Set the extra upload parameters
     * 
     * @param receiverInfo
     * @param testResult
     */
    private void setPeriodicDataToReceiver(ReceiverInfo receiverInfo, PlayResult testResult)
    {
        // Either argument null leaves the receiver untouched.
        if (null == receiverInfo || null == testResult)
        {
            OTTSQMLog.info(TAG, "[setPeriodicDataToReceiver] receiverInfo or playResult is null.");
            return;
        }
        
        // Copies the play-result counters for start success and errors into the receiver.
        receiverInfo.setMediaStartSuccess(testResult.getMediaStartSuccess());
        receiverInfo.setAVStreamBlockedByDRM(testResult.getAvStreamBlockedByDRMNumber());
        receiverInfo.setMediaStartError(testResult.getMediaStartErrorNumber());
        receiverInfo.setMediaInterruptError(testResult.getMediaInterruptErrorNumber());
    }
    
    /**
     * @param isRandom, for the first time to create a task is needed random delay
     */
    private void startEventReportTimer(boolean isRandom)
    {
        // Server value in seconds converted to milliseconds; for example, 60 becomes 60000.
        int errorEventReportInterval = parameter.getErrorEventReportInterval() * 1000;
        OTTSQMLog.debug(TAG, "[startEventReportTimer]errorEventReportInterval=" + errorEventReportInterval);
        // Both the switch must be 1 and the interval positive, otherwise error reporting stops.
        if ((parameter.getErrorEventReportSwitch() == 1) && (errorEventReportInterval > 0))
        {
            if (isRandom)
            {
                // First delay is random within the interval minus 50 ms; for example, 60000 gives
                // a bound of 59950.
                errorEventReportInterval =
                    CommonUtils.getDelayRandom(errorEventReportInterval - 50);
                OTTSQMLog.debug(TAG, "[startEventReportTimer]errorEventReportInterval=" + errorEventReportInterval);
            }
            errorEventTask = createErrorEventTask();
            // One-shot; a non-anonymous run schedules the next one through
            // startEventReportTimer(false).
            timer.schedule(errorEventTask, errorEventReportInterval);
            
            OTTSQMLog.debug(TAG, "[startEventReportTimer] Start error event report task.");
        }
        else
        {
            // Null marks error reporting as stopped, which lets the periodic task restart it when
            // the switch turns on.
            errorEventTask = null;
        }
    }
    
    /**
     * Flush out all pending QoE data
     */
    private void flushPendingReport()
    {
        // Sends a held deferred report at once, then closes the current cycle and sends it too.
        if (null != pendingReportData)
        {
            if (null != delayReportTask)
            {
                // Cancelled so the delayed task does not fire after the data has been sent here.
                delayReportTask.cancel();
            }
            
            // The upload time is stamped when the data is sent, not when the cycle closed.
            pendingReportData.getStatusInformation().setScheduledUploadTime(helper.queryNtpTime());
            // 首先序列化生成JSON字条串,然后把EPGJSON数据追加到SendData JSON字符串中
            String sendData = appendEpgJson(pendingReportData, pendingEpgJson);
            
            // Cleared before sending, so a delayed run that still fires finds nothing to send.
            pendingReportData = null;
            pendingEpgJson = null;
            OTTSQMLog.info(TAG, "[unRegiste] PeriodicReportData=" + sendData);
            // Reporting off means the held data is discarded without being sent.
            if (null != parameter && parameter.isReportSwitch())
            {
                SQMManager.sqmReport(sendData);
            }
        }
        
        // Closing the open cycle with deferMinute false sends it immediately; rollStatisticCycle
        // reads parameter, which unRegiste checks before calling.
        if (null != periodicReportTask)
        {
            periodicReportTask.cancel();
            periodicReportTask = null;
            OTTSQMLog.info(TAG, "[unRegiste] Periodic Report.");
            rollStatisticCycle(false);
        }
        
        // Stopped here; startPeriodicReportTimer creates a new one on the next registration.
        if (null != histogramTask)
        {
            histogramTask.cancel();
            histogramTask = null;
        }
        
        // Cancelling this also stops the task started by the constructor; only a later
        // startPeriodicReportTimer starts it again.
        if (null != calcSegmentTask)
        {
            calcSegmentTask.cancel();
            calcSegmentTask = null;
        }
        
    }
    
    /**
     * Regular Reporting
     * 
     * @param deferMinute
     */
    private void sqmPeriodicReport(boolean deferMinute)
    {
        // 1、获取需要上报的定时数据
        // 1.1、获取私有字段数据
        SQMReportData sqmReportData = new SQMReportData();
        // prevStartTime is the start of the window rollStatisticCycle has just closed.
        sqmReportData.setStartTime(prevStartTime);
        // The cycle length is reported in the server's interval units.
        sqmReportData.setStatCycle(parameter.getPeriodicReportInterval());
        // Each report takes a sequence number from CommonUtils.
        sqmReportData.setSequenceNumber(CommonUtils.getSequenceNumber());
        // 1.2、获取节目列表
        List<ProgramPeriodic> programPeriodics = SQMUtils.getProgramPeriodicList();
        List<ProgramInfo> programInfoList = SQMUtils.getProgramInfoList();
        sqmReportData.setProgramPeriodicList(programPeriodics);
        sqmReportData.setProgramInfoList(programInfoList);
        
        // 1.3、链路信息bean
        List interfaceBeans = SQMUtils.getInterfaceBeanList();
        // Link information beans are reported as SQMUtils returns them.
        sqmReportData.setInterfaceBeanList(interfaceBeans);
        OTTSQMLog.info(TAG, "[sqmPeriodicReport] interfaceBeans=" + interfaceBeans);
        
        // 1.4、定时上报JSON文件头数据
        OTTSQMLog.info(TAG, "[sqmPeriodicReport] sqmReportData=" + JsonUtils.toJsonString(sqmReportData));
        
        // 1.5、其他数据
        sqmReportData.setStatusInformation(SQMUtils.getStatusInformation());
        // Status and adaptive streaming statistics are taken at build time.
        sqmReportData.setHasInfo(SQMUtils.statisticHASInfo());
        
        // Each receiver is added only when SQMUtils has one, and gets the total play-result
        // counters for its service type.
        LiveTVReceiver liveTVReceiver = SQMUtils.getLiveTVReceiver();
        if (null != liveTVReceiver)
        {
            // LiveTV counters come from the "LiveTV" play result.
            setPeriodicDataToReceiver(liveTVReceiver.getReceiverInfo(), CommonUtils.getPlayResult("LiveTV"));
            sqmReportData.setLiveTVReceiver(liveTVReceiver);
        }
        
        // VOD receiver is handled the same way.
        VODReceiver vodReceiver = SQMUtils.getVODReceiver();
        if (null != vodReceiver)
        {
            setPeriodicDataToReceiver(vodReceiver.getReceiverInfo(), CommonUtils.getPlayResult("VOD"));
            sqmReportData.setVODReceiver(vodReceiver);
        }
        
        // Recording receiver is handled the same way.
        RecordingReceiver recordingReceiver = SQMUtils.getRecordingReceiver();
        if (null != recordingReceiver)
        {
            setPeriodicDataToReceiver(recordingReceiver.getReceiverInfo(),
                CommonUtils.getPlayResult("Recording"));
            sqmReportData.setRecordingReceiver(recordingReceiver);
        }
        
        Initialization init = new Initialization();
        Function function = new Function();
        // Fills init and function in place from the periodic cache.
        SQMUtils.getPeriodicData(init, function);
        // The boot time computed in setSQMHelper is added to every periodic report.
        init.setBootTime(bootTime);
        sqmReportData.setInitialization(init);
        sqmReportData.setFunction(function);
        
        // Fetch the EPG JSON before the periodic cache is cleared
        String epgJson = SQMUtils.getEpgJson();
        // All cached data has been read above, so clearing now starts an empty cache for the new
        // window.
        SQMUtils.clearPeriodicCache();
        
        // 拼接JSON格式数据
        if (!deferMinute)
        {
            // 获取上个周期当前播放次数
            LiveTVReceiver curLiveTVReceiver = sqmReportData.getLiveTVReceiver();
            // Immediate path: the current-cycle success and error counts are added before
            // clearPlayResult resets them.
            if (null != curLiveTVReceiver)
            {
                // LiveTV current counts are taken from the same play result used above.
                setCurrentPlayDataToReceiver(curLiveTVReceiver.getReceiverInfo(), CommonUtils.getPlayResult("LiveTV"));
            }
            VODReceiver curVODReceiver = sqmReportData.getVODReceiver();
            if (null != curVODReceiver)
            {
                setCurrentPlayDataToReceiver(curVODReceiver.getReceiverInfo(), CommonUtils.getPlayResult("VOD"));
            }
            RecordingReceiver curRecordingReceiver = sqmReportData.getRecordingReceiver();
            if (null != curRecordingReceiver)
            {
                setCurrentPlayDataToReceiver(curRecordingReceiver.getReceiverInfo(),
                    CommonUtils.getPlayResult("Recording"));
            }
            // Reset after copying, so counts are not reported again in the next cycle.
            CommonUtils.clearPlayResult(false);
            String sendData = appendEpgJson(sqmReportData, epgJson);
            OTTSQMLog.info(TAG, "[sqmPeriodicReport] PeriodicReportData=" + sendData);
            if (null != parameter && parameter.isReportSwitch())
            {
                // Sent only while reporting is enabled; otherwise the built data is dropped.
                SQMManager.sqmReport(sendData);
            }
        }
        else
        {
            // Deferred path: the current-cycle counts are not added now; the delayed task adds the
            // latest values when it sends.
            pendingReportData = sqmReportData;
            pendingEpgJson = epgJson;
            delayReportTask = createDelayReportTask();
            
            // Waits delayRandom milliseconds; zero sends on the timer's next turn.
            timer.schedule(delayReportTask, delayRandom);
        }
    }
    
    /**
     * Obtain the current number of successful / failed plays during the current cycle
     * 
     * @param receiver
     * @param playResult
     * @return
     */
    private boolean setCurrentPlayDataToReceiver(ReceiverInfo receiver, PlayResult playResult)
    {
        // Returns true only when at least one counter is positive; the delayed task uses this to
        // decide whether to attach a new receiver.
        boolean result = false;
        
        if (null == receiver || null == playResult)
        {
            // Either argument null returns false and changes nothing.
            OTTSQMLog.info(TAG, "[setCurrentPlayDataToReceiver] receiverInfo or playResult is null.");
        }
        else
        {
            
            // Zero counts are not written, so the receiver keeps its previous values.
            if (playResult.getCurrentPlaySuccNum() > 0)
            {
                receiver.setCurrentPlaySuccNum(playResult.getCurrentPlaySuccNum());
                result = true;
            }
            if (playResult.getCurrentPlayErrNum() > 0)
            {
                receiver.setCurrentPlayErrNum(playResult.getCurrentPlayErrNum());
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Delayed periodic report task
     * 
     * @return TimerTask
     */
    private TimerTask createDelayReportTask()
    {
        // Sends the held report after adding the latest current-cycle play counts for each service
        // type.
        return new TimerTask()
        {
            @Override
            public void run()
            {
                // Null when flushPendingReport has already sent the data.
                if (null != pendingReportData)
                {
                    // 获取播放业务执行结果，获取最新的播发状态
                    LiveTVReceiver liveTVReceiver = pendingReportData.getLiveTVReceiver();
                    PlayResult liveTVPlay = CommonUtils.getPlayResult("LiveTV");
                    // No receiver in the report: a new one is attached only if some plays happened
                    // since the cycle closed.
                    if (null == liveTVReceiver)
                    {
                        if (null != liveTVPlay)
                        {
                            LiveTVReceiver tmpLiveTVReceiver = new LiveTVReceiver();
                            ReceiverInfo tmpReceiverInfo = new ReceiverInfo();
                            // With all counts zero the temporary receiver is dropped and the
                            // report keeps no LiveTV receiver.
                            if (setCurrentPlayDataToReceiver(tmpReceiverInfo, liveTVPlay))
                            {
                                tmpLiveTVReceiver.setReceiverInfo(tmpReceiverInfo);
                                pendingReportData.setLiveTVReceiver(tmpLiveTVReceiver);
                            }
                        }
                    }
                    else
                    {
                        // An existing receiver gets the current counts added directly.
                        setCurrentPlayDataToReceiver(liveTVReceiver.getReceiverInfo(), liveTVPlay);
                    }
                    
                    // The VOD receiver follows the same rule as LiveTV.
                    VODReceiver vodReceiver = pendingReportData.getVODReceiver();
                    PlayResult vodPlay = CommonUtils.getPlayResult("VOD");
                    if (null == vodReceiver)
                    {
                        if (null != vodPlay)
                        {
                            VODReceiver tmpVODReceiver = new VODReceiver();
                            ReceiverInfo tmpReceiverInfo = new ReceiverInfo();
                            if (setCurrentPlayDataToReceiver(tmpReceiverInfo, vodPlay))
                            {
                                tmpVODReceiver.setReceiverInfo(tmpReceiverInfo);
                                pendingReportData.setVODReceiver(tmpVODReceiver);
                            }
                        }
                    }
                    else
                    {
                        setCurrentPlayDataToReceiver(vodReceiver.getReceiverInfo(), vodPlay);
                    }
                    
                    // The recording receiver follows the same rule as LiveTV.
                    RecordingReceiver recordingReceiver = pendingReportData.getRecordingReceiver();
                    PlayResult recordingPlay = CommonUtils.getPlayResult("Recording");
                    if (null == recordingReceiver)
                    {
                        if (null != recordingPlay)
                        {
                            RecordingReceiver tmpRecordingReceiver = new RecordingReceiver();
                            ReceiverInfo tmpReceiverInfo = new ReceiverInfo();
                            if (setCurrentPlayDataToReceiver(tmpReceiverInfo, recordingPlay))
                            {
                                tmpRecordingReceiver.setReceiverInfo(tmpReceiverInfo);
                                pendingReportData.setRecordingReceiver(tmpRecordingReceiver);
                            }
                        }
                    }
                    else
                    {
                        setCurrentPlayDataToReceiver(recordingReceiver.getReceiverInfo(), recordingPlay);
                    }
                    
                    // Resets the current counts once they have been copied into the report.
                    CommonUtils.clearPlayResult(false);
                    
                    // Stamped at send time, after the random delay.
                    pendingReportData.getStatusInformation().setScheduledUploadTime(helper.queryNtpTime());
                    
                    // 拼接reportData和EpgJson
                    String sendData = appendEpgJson(pendingReportData, pendingEpgJson);
                    
                    // Cleared before sending so flushPendingReport does not send the same data
                    // again.
                    pendingReportData = null;
                    pendingEpgJson = null;
                    OTTSQMLog.info(TAG, "[sqmPeriodicReport] delayPeriodicReportData=" + sendData);
                    
                    if (null != parameter && parameter.isReportSwitch())
                    {
                        // Sent only while reporting is enabled.
                        SQMManager.sqmReport(sendData);
                    }
                }
                else
                {
                    // 清除原有的播放结果
                    CommonUtils.clearPlayResult(false);
                    // The play results are still reset above, even though nothing is reported.
                    OTTSQMLog.info(TAG, "[getDelayPeriodicReportTask]ReportData is null.");
                }
                
            }
        };
    }
    
    /**
     * Get a new statistical cycle and start re-statistics
     * 
     * @param deferMinute
     */
    private void rollStatisticCycle(boolean deferMinute)
    {
        // Example: a window 1000–61000 with an interval of 60 becomes prevStartTime 1000, start
        // 61000, end 121000.
        prevStartTime = statStartTime;
        // Called while SQMUtils still holds the old window bounds.
        SQMUtils.acrossPeriodicReportData();
        statStartTime = statEndTime;
        // The interval is in seconds; 1000L keeps the product in long arithmetic.
        statEndTime = statStartTime + (parameter.getPeriodicReportInterval() * 1000L);
        // SQMUtils gets the new bounds before sqmPeriodicReport clears the cache.
        SQMUtils.setStartStatisticTime(statStartTime);
        SQMUtils.setEndStatisticTime(statEndTime);
        
        // 上报统计周期内的数据
        sqmPeriodicReport(deferMinute);
    }
    
    /**
     * Aberrant reporting
     */
    private int sqmErrorEventReport()
    {
        // Returns -1 when there is nothing to send or sending is not allowed, otherwise the
        // library's code.
        int errorEventReportCode = -1;
        
        // 1、获取事件上报数据-每秒获取单次事件
        List<ErrorEvent> errorEventReportData = SQMReportErrorEvent.getErrorEventList();
        
        // 如果上报事件为空，则不需要调用接口
        if (CommonUtils.isEmpty(errorEventReportData))
        {
            // An empty event list means the library is not called.
            OTTSQMLog.debug(TAG, "[sqmErrorEventReport] error event report data is null");
            return -1;
        }
        
        // 2、转换为json字符串
        String errorEventReportDatas = JsonUtils.toJsonString(errorEventReportData);
        
        // 3、数据上报
        if (!TextUtils.isEmpty(errorEventReportDatas) && null != parameter
            && (parameter.isReportSwitch() || parameter.isAnonymousAuth()))
        {
            // Anonymous registration may send events even while the report switch is off.
            OTTSQMLog.info(TAG, "[sqmErrorEventReport] EventReportData=" + errorEventReportDatas);
            errorEventReportCode = SQMManager.sqmErrorReport(errorEventReportDatas);
        }
        
        return errorEventReportCode;
    }
    
    /**
     * Alarm reporting / clearing
     */
    private int sqmReportOrClearAlarm()
    {
        // Returns -1 unless a report or clear call is made.
        int result = -1;
        
        // 通过SQM获取配置参数 SQM_ALARM_SWITCH
        OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] SQM_ALARM_SWITCH)");
        // A null switch becomes -1, so neither branch runs; a non-null value is cast to Integer.
        Object alarmSwitchObject = SQMManager.getParamThroughSQM(SQMGetParam.SQM_ALARM_SWITCH);
        int alarmSwitch = (alarmSwitchObject == null ? -1 : ((Integer)alarmSwitchObject).intValue());
        OTTSQMLog.debug(TAG, "[sqmReportOrClearAlarm] alarmSwitch=" + alarmSwitch);
        // Switch value 1 reports an alarm, but only when SQMUtils currently has one.
        if (alarmSwitch == 1 && null != parameter && parameter.isReportSwitch())
        {
            SQMReportAlarm alarm = SQMUtils.getSQMReportAlarm();
            if (null != alarm)
            {
                String sqmReportData = JsonUtils.toJsonString(alarm);
                OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] sqmAlarmReport()");
                OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] AlarmReportData=" + sqmReportData);
                result = SQMManager.sqmAlarmReport(sqmReportData);
            }
        }
        
        // Switch value 2 sends a clear request built from SQMUtils.
        if (alarmSwitch == 2 && null != parameter && parameter.isReportSwitch())
        {
            String sqmClearData = JsonUtils.toJsonString(SQMUtils.getSQMClearAlarm());
            OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] sqmAlarmClear()");
            OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] AlarmClearData=" + sqmClearData);
            result = SQMManager.sqmAlarmClear(sqmClearData);
        }
        return result;
        
    }
    
    /**
     * @return Report timing task
     */
    private TimerTask createPeriodicReportTask()
    {
        // Closes the cycle with a deferred report, refreshes the server parameters, then arms the
        // next cycle.
        return new TimerTask()
        {
            @Override
            public void run()
            {
                OTTSQMLog.info(TAG, "[run] PeriodicReportTask is running.");
                
                // 滑动统计窗
                rollStatisticCycle(true);
                
                // 从SQM获取配置参数
                String sqmTias = CommonUtils.getStringValue(SQMManager.getParamThroughSQM(SQMGetParam.SQM_REG_RESPONSE_PARA));
                // An empty response keeps the previous parameters.
                if (!TextUtils.isEmpty(sqmTias))
                {
                    // The previous error switch is kept to detect a change from 0 to 1.
                    int preErrorEventReportSwitch = parameter.getErrorEventReportSwitch();
                    parameter.setTiaParameter(JsonUtils.toObject(TIAParameter.class, sqmTias));
                    OTTSQMLog.debug(TAG, "[run] TIAParameter=" + sqmTias);
                    
                    // Periodic switch 0 stops the statistics tasks, and the
                    // startPeriodicReportTimer call below then schedules nothing, which ends the
                    // chain.
                    if (parameter.getPeriodicReportSwitch() == 0)
                    {
                        // 终止统计定时任务
                        if (null != histogramTask)
                        {
                            histogramTask.cancel();
                            histogramTask = null;
                        }
                        
                        // 终止计算上报指标定时任务
                        if (null != calcSegmentTask)
                        {
                            calcSegmentTask.cancel();
                            calcSegmentTask = null;
                        }
                    }
                    
                    // Error reporting restarts only on a change from off to on with no task
                    // running; the event cache is emptied and its limits reloaded first.
                    if (preErrorEventReportSwitch == 0 && parameter.getErrorEventReportSwitch() == 1
                        && null == errorEventTask)
                    {
                        SQMReportErrorEvent.removeAllErrorEvent();
                        SQMReportErrorEvent.setMaxEventNum(parameter.getCacheNum());
                        SQMReportErrorEvent.setErrorEventTypeList(parameter.getErrorEventTypeList());
                        OTTSQMLog.info(TAG, "[run]  EventReportTask is running.");
                        startEventReportTimer(true);
                    }
                }
                
                // 启动下一个周期上报定时器
                SQMService.this.startPeriodicReportTimer();
            }
        };
    }
    
    /**
     * @return Error event report scheduled task
     */
    private TimerTask createErrorEventTask()
    {
        // Sends the cached error events and, for non-anonymous registration, schedules the next
        // one-shot run.
        return new TimerTask()
        {
            
            @Override
            public void run()
            {
                OTTSQMLog.info(TAG, "[run] ErrorEventReportTask is running.");
                // Its return code is ignored; the next run is scheduled either way.
                sqmErrorEventReport();
                
                // 非匿名鉴权时，再次启动错误上报定时器
                if (!parameter.isAnonymousAuth())
                {
                    // Limits are reloaded from parameter on each run, so server changes reach the
                    // event cache.
                    SQMReportErrorEvent.setMaxEventNum(parameter.getCacheNum());
                    SQMReportErrorEvent.setErrorEventTypeList(parameter.getErrorEventTypeList());
                    // false gives the full interval with no random delay; a switch that is now off
                    // stops the chain.
                    startEventReportTimer(false);
                }
            }
        };
    }
    
    /**
     * Get the SQM framework single instance object
     * 
     * @param app Application Context
     * @param hand Execute action
     * @return SQMService Instance
     */
    public static SQMService getInstance(Application app, Handler hand)
    {
        // Every call replaces application and handler on the one shared instance and passes app to
        // SQMUtils.
        sqmService.application = app;
        sqmService.handler = hand;
        SQMUtils.setApplication(app);
        return sqmService;
    }
    
    /**
     * @return Scheduled tasks
     */
    private TimerTask createAlarmTask()
    {
        // Fires every second once scheduled in initCallBack.
        return new TimerTask()
        {
            
            /**
             * @see java.util.TimerTask#run()
             */
            @Override
            public void run()
            {
                OTTSQMLog.info(TAG, "[run] AlarmTask is running.");
                // Its result code is ignored.
                sqmReportOrClearAlarm();
            }
        };
    }
    
    /**
     * Register network monitoring
     */
    private void registerReceiver()
    {
        // The flag is set before registering, so a second call does nothing.
        OTTSQMLog.debug(TAG, "[registerReceiver] isRegisterReceiver=" + receiverRegistered);
        if (!receiverRegistered)
        {
            receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            // The standard system broadcast sent when network connectivity changes.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            connectivityReceiver = new NetworkChangeReceiver();
            
            // Registered against the Application, which must already be set.
            application.registerReceiver(connectivityReceiver, intentFilter);
        }
    }
    
    /**
     * Logout network monitoring
     */
    private void unregisterReceiver()
    {
        // Only unregisters when registerReceiver succeeded earlier.
        OTTSQMLog.debug(TAG, "[unregisterReceiver] isRegisterReceiver=" + receiverRegistered);
        if (receiverRegistered)
        {
            receiverRegistered = false;
            application.unregisterReceiver(connectivityReceiver);
        }
    }
    
    /**
     * Get the SQM data pick object.
     * 
     * @return SQMDataPick object
     */
    public SQMDataPick getDataPick()
    {
        // Returns the shared pick object held by SQMUtils.
        return SQMUtils.getSqmDataPick();
    }
    
    /**
     * Get the MediaService service object. Note: This interface is a synchronous interface that cannot affect service
     * processing.
     * 
     * @param helper 领域层实现对象
     * @return MediaService object
     */
    public SQMMediaService getSQMMediaService(SQMPlayHelper helper)
    {
        // Always returns the same instance, so the helper from the latest call replaces earlier
        // ones.
        mediaService.setSqmPlayHelper(helper);
        return mediaService;
    }
    
    /**
     * @return UIService interface for Service Layer
     */
    public SQMUIService getSQMUIService()
    {
        // Returns the one shared UI service object.
        return uiService;
    }
    
    /**
     * SQM initialization registration
     * 
     * @param url server address
     * @param userId user id
     * @param password Password; note: After calling this interface, the server address, user ID and password are saved,
     *            and the operator does not need to maintain them.Note: This interface is a synchronous interface that
     *            cannot affect service processing.
     */
    public void registe(String url, String userId, String password)
    {
        // Type 2 sends userId and password as user name and password.
        registe(url, userId, password, 2);
    }
    
    /**
     * SQM initialization registration.Note: After calling this interface, the server address, user ID and password are
     * saved, and the operator does not need to maintain them.Note: This interface is a synchronous interface that
     * cannot affect service processing.
     * 
     * @param url server address
     * @param userId user id
     * @param password Password
     * @param certificateType Certificate type
     */
    public synchronized void registe(String url, String userId, String password, int certificateType)
    {
        // synchronized serialises registe calls with each other only; unRegiste and the timer
        // tasks do not take this lock.
        OTTSQMLog.debug(TAG, "[registe] sqm_sdk_vesion = " + OTTSQM.getVersion() + "type=" + certificateType);
        // An empty url means anonymous registration, with the server url sent as an empty string.
        anonymousAuth = false;
        if (TextUtils.isEmpty(url))
        { // 服务器地址为空为匿名鉴权
            url = "";
            anonymousAuth = true;
        }
        
        OTTSQMLog.debug(TAG, "[registe] isAnonymousAuth=" + anonymousAuth);
        // Already registered: returns when the existing registration is non-anonymous, or when
        // both are anonymous.
        if (registered)
        {
            if (null != parameter
                && (!parameter.isAnonymousAuth() || (parameter.isAnonymousAuth() && anonymousAuth)))
            {
                OTTSQMLog.debug(TAG, "[registe] SQM  has been registed.");
                return;
            }
            else
            { // 开通SQM之后，未开通SQM之前
                // Reached when the earlier init has not produced a parameter, or an anonymous
                // registration is being replaced by a non-anonymous one; the old error task and
                // library session are dropped first.
                if (errorEventTask != null)
                {
                    errorEventTask.cancel();
                    errorEventTask = null;
                }
                SQMManager.sqmRelease();
                OTTSQMLog.debug(TAG, "[registe] SQM  has been released.");
            }
            
        }
        
        // Non-anonymous registration needs both userId and password; otherwise it is only logged.
        if (anonymousAuth || (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)))
        {
            
            // Set before the asynchronous result, so a later call sees a registration in progress.
            registered = true;
            
            // sqmInitData and dispatchInfo are filled side by side; dispatchInfo also gets
            // location fields but not the logical id, player or auth URL.
            SQMManager.SQMInitParam sqmInitParam = new SQMManager.SQMInitParam();
            SQMInitData sqmInitData = new SQMInitData();
            DispatchInfo dispatchInfo = new DispatchInfo();
            
            // helper must be set, as it supplies the device id and the other device data here.
            sqmInitData.setDeviceId(helper.getDeviceId());
            dispatchInfo.setDeviceId(helper.getDeviceId());
            sqmInitData.setLogicalDeviceID(helper.getLogicalDeviceID());
            sqmInitData.setDeviceType(helper.getDeviceType());
            dispatchInfo.setDeviceType(helper.getDeviceType());
            sqmInitData.setMacAddress(CommonUtils.getMacAddress());
            dispatchInfo.setMacAddress(CommonUtils.getMacAddress());
            sqmInitData.setSubscriberId(helper.getSubscriberId());
            dispatchInfo.setSubscriberId(helper.getSubscriberId());
            sqmInitData.setDeviceModel(android.os.Build.MODEL);
            dispatchInfo.setDeviceModel(android.os.Build.MODEL);
            sqmInitData.setDeviceSupplier(CommonUtils.getDeviceSupplier());
            dispatchInfo.setDeviceSupplier(CommonUtils.getDeviceSupplier());
            sqmInitData.setDeviceSoC(android.os.Build.BOARD); // 设备主芯片组
            dispatchInfo.setDeviceSoC(android.os.Build.BOARD);// 设备主芯片组
            sqmInitData.setIpAddress(CommonUtils.getLocalIpAddress());
            dispatchInfo.setIpAddress(CommonUtils.getLocalIpAddress());
            // Subnet mask, gateway and DNS values are read through ContextHolder.context rather
            // than application.
            sqmInitData.setSubnetMask(CommonUtils.getSubnetMask(ContextHolder.context));
            dispatchInfo.setSubnetMask(CommonUtils.getSubnetMask(ContextHolder.context));
            sqmInitData.setDefaultGateway(CommonUtils.getDefaultGateway(ContextHolder.context));
            dispatchInfo.setDefaultGateway(CommonUtils.getDefaultGateway(ContextHolder.context));
            sqmInitData.setClientVersion(CommonUtils.getClientVersion(application));
            dispatchInfo.setClientVersion(CommonUtils.getClientVersion(application));
            // 获取设备型号，操作系统和操作系统版本
            sqmInitData.setDeviceOS("Android " + android.os.Build.VERSION.RELEASE);
            dispatchInfo.setDeviceOS("Android " + android.os.Build.VERSION.RELEASE);
            // 播放器信息
            sqmInitData.setPlayer("DmpPlayer " + (PlayerVersion.getVersion()));
            // 获取网络类型，2g，3g
            sqmInitData.setAccessType(SQMUtils.getAccessType());
            dispatchInfo.setAccessType(SQMUtils.getAccessType());
            sqmInitData.setNtpServer(helper.getNTPDomain());
            dispatchInfo.setNtpServer(helper.getNTPDomain());
            // The EDS URL is used both as the auth URL and for asynchronous host resolution below.
            String edsURL = helper.getEdsURL();
            sqmInitData.setAuthURL(edsURL);
            sqmInitData.setDnsServer(CommonUtils.getDNSServer(ContextHolder.context));
            dispatchInfo.setDnsServer(CommonUtils.getDNSServer(ContextHolder.context));
            
            // Location fields are added to dispatchInfo only when the helper provides them.
            LocationInfo locationInfo = helper.getLocationInfo();
            
            if (null != locationInfo)
            {
                // 地区编码
                dispatchInfo.setLocationAeraCode(locationInfo.getLocationAeraCode());
                // 基站
                dispatchInfo.setCellIdentity(locationInfo.getCellIdentity());
                
                // 城市
                dispatchInfo.setCity(locationInfo.getCity());
                // 县
                dispatchInfo.setDistrict(locationInfo.getDistrict());
                
            }
            
            // Only the host part of the VSP URL is sent as the EPG IP.
            String vspurl = helper.getVSPURL();
            try
            {
                if (!TextUtils.isEmpty(vspurl))
                {
                    URL url2 = new URL(vspurl);
                    sqmInitData.setEpgIP(url2.getHost());
                    dispatchInfo.setEpgIP(url2.getHost());
                }
            }
            catch (MalformedURLException e2)
            {
                // A malformed URL leaves the EPG IP unset; registration continues.
                OTTSQMLog.error(TAG, e2.toString());
            }
            
            // Both descriptions are sent to the library as JSON strings.
            String initData = JsonUtils.toJsonString(sqmInitData);
            sqmInitParam.setInitData(initData);
            OTTSQMLog.info(TAG, "[registe] registe():initData=" + initData);
            
            String sqmDispatchInfo = JsonUtils.toJsonString(dispatchInfo);
            sqmInitParam.setDispatchInfo(sqmDispatchInfo);
            OTTSQMLog.info(TAG, "[registe] registe():sqmDispatchInfo=" + sqmDispatchInfo);
            
            // The library receives the url as given, or an empty string for anonymous
            // registration.
            sqmInitParam.setServerUrl(url);
            // Type 2 sends user name and password; type 1 sends them as session id and token with
            // device and subscriber ids; other types send no credentials.
            if (certificateType == 2)
            {
                sqmInitParam.setUserName(userId);
                sqmInitParam.setPassword(password);
            }
            if (certificateType == 1)
            {
                sqmInitParam.setSessionId(userId);
                sqmInitParam.setToken(password);
                sqmInitParam.setDeviceId(helper.getLogicalDeviceID());
                sqmInitParam.setSubscribeId(helper.getSubscriberId());
            }
            // HTTPS, certificate checking and digest authentication are always requested, with the
            // CA file supplied by helper.
            sqmInitParam.setUseHttps(true);
            sqmInitParam.setUseHttpsCert(true);
            sqmInitParam.setUseDigestAuthenticate(true);
            sqmInitParam.setCaFile(helper.getCAFile());
            // Asynchronous: the outcome arrives through initCallback, which builds parameter and
            // starts the tasks.
            SQMManager.sqmInit(sqmInitParam, initCallback);
            
            // 异步解析HOST地址
            CommonUtils.asyncConvertHostAddress(edsURL);
            
            OTTSQMLog.info(TAG, "[registe] SQM init...");
        }
        else
        {
            // registered stays false on this path.
            OTTSQMLog.debug(TAG, "[registe] username or key is null.");
        }
    }
    
    /**
     * Stored only; parameter picks it up at the next successful initialization.
     */
    public void setReportSwitch(boolean reportSwitch)
    {
        this.reportSwitch = reportSwitch;
        OTTSQMLog.debug(TAG, "[setReportSwitch] reportSwitch=" + reportSwitch);
    }
    
    /**
     * Set SQM File
     * 
     * @param helper
     */
    public void setSQMHelper(SQMHelper helper)
    {
        // Must be called before registe; the helper is also passed to the media service and
        // SQMUtils.
        this.helper = helper;
        mediaService.setSqmHelper(helper);
        // Computed once: bootTime must still be 0 and the helper must report a boot time.
        if (0 != helper.getTimeOfLastBoot() && bootTime == 0)
        {
            // Example: 12345 ms since boot gives 12345 / 1000 = 12, then plus 1 = 13 seconds.
            bootTime = (int)(System.currentTimeMillis() - helper.getTimeOfLastBoot());
            bootTime = bootTime / INTERVAL_ONE_SECONDS + 1;
        }
        
        SQMUtils.setSQMHelper(helper);
    }
    
    /**
     * Set the log callback interface so that different logs can be output
     * 
     * @param log
     */
    public void setSQMLog(SQMLog log)
    {
        // Sets the log sink for OTTSQMLog.
        OTTSQMLog.setSQMLog(log);
    }
    
    /**
     * Log out
     */
    public void unRegiste()
    {
        
        // Can be called when not registered; it then only stops the segment task and clears static
        // data.
        OTTSQMLog.debug(TAG, "[unRegiste] release SQM. sqmRegisted=" + registered);
        
        // Cancelled even without registration, since the constructor starts this task.
        if (calcSegmentTask != null)
        {
            OTTSQMLog.debug(TAG, "[unRegiste] cancel calcSegmentTask. sqmRegisted=" + registered);
            calcSegmentTask.cancel();
            calcSegmentTask = null;
        }
        
        if (registered)
        {
            // 取消注册成功
            SQMUtils.setSqmRegisteSuccess(false);
            // A held report is sent only when periodic reporting is on; otherwise it is not
            // flushed here.
            if (null != parameter && parameter.getPeriodicReportSwitch() == 1)
            {
                // 在退出结束前，刷出所有缓存的视频QoE数据
                flushPendingReport();
            }
            
            // Stops the error-event chain and the alarm task.
            if (null != errorEventTask)
            {
                errorEventTask.cancel();
                errorEventTask = null;
            }
            
            if (null != alarmTask)
            {
                alarmTask.cancel();
                alarmTask = null;
            }
            
            // 清除全局变量缓存数据
            SQMUtils.clearCache();
            
            // 发送取消注册成功消息
            if (null != handler)
            {
                // Message 90000 is sent after the tasks are stopped and the caches cleared.
                handler.sendEmptyMessage(90000);
            }
            // Reset so the next registe starts fresh; defaults replace the server's error-event
            // limits.
            registered = false;
            parameter = null;
            SQMReportErrorEvent.setMaxEventNum(MAX_EVENT_NUM);
            SQMReportErrorEvent.setErrorEventTypeList(null);
            OTTSQMLog.info(TAG, "[unRegiste] SQMManager.sqmRelease()");
            // Released after the final reports have been handed to the library.
            SQMManager.sqmRelease();
            // Needs application, which was set when the receiver was registered.
            unregisterReceiver();
            OTTSQMLog.debug(TAG, "[unRegiste] sqmRegisted=" + registered);
        }
        // 清除静态变量
        CommonUtils.clearAll();
    }
    
}
