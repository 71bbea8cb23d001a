/*
 * Shared playback control layer that subclasses build on: a dedicated looper thread owns a
 * Handler, and native and proxy callbacks post messages to it, which dispatchMessage turns into
 * listener notifications inherited from PlayerBase. A single-thread scheduler started by
 * startPlayback fires every 100 ms to drive onTick, optional status and blackout hooks, a debugger
 * check and periodic trace reports. Buffering below 100 arms a 30-second watchdog message; unless
 * full buffering or info 1102 cancels it, it becomes error 200. Errors are reported once: after
 * playerPara's error count becomes nonzero, dispatchMessage drops every message except the quit
 * message -100, which releaseLogic posts to end the looper.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PECdnInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.outputblocking.MediaRouterCallback;
import com.huawei.playerinterface.outputblocking.PowerCheck;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.LicenseType;
import com.huawei.playerinterface.parameter.PlayerPara;
import com.huawei.so.PlayerProxyListener;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/***********************************************************************************
 * PlayerLogic defined common functions and attributes of HAPlayer
 *
 ***********************************************************************************/
public abstract class PlayerLogic extends PlayerBase implements PlayerProxyListener
{
    /**
     * @see #queryDecodeType()
     */
    public static final int SOFTWARE_DECODE = 0;
    /**
     * @see #queryDecodeType()
     */
    public static final int HARDWARE_DECODE = 1;
    /**
     * @see #queryDecodeType()
     */
    public static final int AUTO_DECODE = 2;
    /**
     * @see #queryDecodeType()
     */
    public static final int UNKNOWN_DECODE = -1;
    
    /**
     * Cause strings handed to notifyError: the start error applies before the player is prepared,
     * the interruption error after it, and the DRM text replaces obj on any posted message whose
     * arg1 is 107.
     */
    protected static final String MEDIA_START_ERROR = "Media Start Error";
    protected static final String MEDIA_INTERRUPTION_ERROR = "Media Interruption";
    protected static final String DRM_ERROR = "DRM Error";
    protected Rect displayRect = null;

    /**
     * Defaults to HLS in the constructor and is restored to HLS by resetState.
     */
    protected NetMedia netMediaType = null;

    protected TimeShiftTimer timeShiftTimer = null;

    /**
     * A fresh random UUID for each instance, passed to the TraceReporter so its reports carry this
     * player's id.
     */
    protected String traceId = null;
    protected TraceReporter traceReporter = null;

    /**
     * Supplies the error count, prepared-notified flag, internal-state flag, decode type,
     * debug-check flag and display view that this class reads and writes.
     */
    protected PlayerPara playerPara = null;
    /**
     * This class only sets it to null; handleErrorMessage dereferences it for error 128 to check
     * the paused state.
     */
    protected PlayerProxy playerProxy = null;

    /**
     * Returned by getVideoRotation only while playerPara has a display view.
     */
    private int videoRotation = 0;

    /**
     * Created at most once by createRouterCallback and dropped by resetState; answers
     * hasOutputDisplay.
     */
    private MediaRouterCallback mediaRouterCallback = null;

    private PowerCheck powerCheck = null;

    /***********************************************************************************
     * Player logic tick, which is 100ms
     * IF PLAYER_SYS_TICK is modified, sub class of PlayerLogic should be modified accordingly
     ***********************************************************************************/
    private static final int TICK = 100;

    /**
     * Shared counter that names the logic threads, so the first one is named "LogicThread :0".
     */
    private static int threadId = 0;

    private static final String TAG = "HAPlayer_PlayerLogic";
    /**
     * Read and written under lock through isPrepared and setPrepared, because the logic thread
     * reads it while the error message is handled.
     */
    protected boolean prepared = false;
    protected boolean outputReady = false;

    /**
     * True from construction until releaseLogic; gates both message dispatch and onTick.
     */
    protected boolean active = false;

    /**
     * Serves two roles: the monitor for prepared, and the wait/notify handshake between
     * startLogicThread and its looper thread.
     */
    private DmpLock lock = new DmpLock();

    /**
     * Cleared by releaseLogic and never set again here, which permanently stops the periodic
     * debugger check.
     */
    private boolean statsEnabled = true;
    /**
     * Starts at TICK so the first tick runs the debugger check at once: ++ gives 101, which is at
     * least 100, so it resets to 0 and the next check comes 100 ticks (10 s) later.
     */
    private int tickCounter = TICK;
    /**
     * Volatile because the looper thread assigns it while the starting thread and other callers
     * read it.
     */
    private volatile Handler eventHandler = null;
    /**
     * Null means no tick is running; startTimeTick uses this to avoid starting a second scheduler.
     */
    private ScheduledExecutorService tickScheduler = null;
    /**
     * Each flag switches on its hook for every tick; resetState and releaseLogic clear them all.
     */
    private boolean statusFlagOne = false;
    private boolean statusFlagTwo = false;
    private boolean reportBlackOut = false;

    private Surface surface;
    /**
     * Counts ticks up to 10 so trace reports go out about once per second.
     */
    private int tickCount = 0;
    
    /**
     * -1 means no watchdog is pending; otherwise it holds the buffering percentage the pending
     * message 16 was armed with.
     */
    private int bufferCheckPosition = -1;
    
    protected int sessionState = 0;
    protected PECdnInfo cdnInfo = null;
    private Context context = null;

    /**
     * <p> To construct a PlayerLogic instance
     */
    public PlayerLogic()
    {
        // Only sets defaults; it starts neither the logic thread nor the tick, so subclasses must
        // call startLogicThread before sending messages.
        netMediaType = NetMedia.HLS;
        playerPara = new PlayerPara();
        active = true;
        playerProxy = null;

        traceId = UUID.randomUUID().toString();
        traceReporter = new TraceReporter(this, playerPara, traceId);
    }

    /**
     * Exposes the 100 ms tick period so subclasses can turn tick counts into time.
     */
    public static int getPlayerSysTick()
    {
        return TICK;
    }

    /**
     * Post-increment, so the first caller gets 0.
     */
    private static int getThreadId()
    {
        return threadId++;
    }

    /**
     * Builds one log line from the error type, code and report count, then looks up a description
     * in ErrorCodeMapping. For example, (107, 5, 0, "DRM Error") logs "Error type is:107, error
     * code is:5 ,report number is:0 ,The cause of the error is :" followed by the mapped text,
     * ",error type is :" and the cause. The loop never breaks, so the last matching entry wins,
     * and a code with no entry yields "unsupported error". The description is also returned.
     */
    public static String printErrorReason(int errorcode, int errorStime,int errCnt, Object object)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Error type is:");
        stringBuilder.append(errorcode);
        stringBuilder.append(", error code is:");
        stringBuilder.append(errorStime);
        stringBuilder.append(" ,report number is:");
        stringBuilder.append(errCnt);
        stringBuilder.append(" ,The cause of the error is :");
        String msg = "";
        boolean findError = false;
        for (ErrorCodeMapping errorCodeMapping : ErrorCodeMapping.values())
        {
            if (errorCodeMapping.getErrorCode() == errorcode)
            {
                msg = errorCodeMapping.getErrorString();
                findError = true;
            }
        }
        if (!findError)
        {
            msg = "unsupported error";
        }
        // The text is empty only if a matching mapping entry carries an empty string; then just
        // "Unknown error" is logged and "" is returned.
        if (!msg.equals(""))
        {
            stringBuilder.append(msg);
            stringBuilder.append(",error type is :");
            stringBuilder.append(object);
            PlayerLog.e(TAG, stringBuilder.toString());
        }
        else
        {
            PlayerLog.e(TAG, "Unknown error");
        }

        return msg;
    }

    /**
     * Default does nothing and returns 0; the logic thread calls it for message -102 with
     * HASetParam.valueOf(arg1).
     */
    public int applySetting(HASetParam key, Object value)
    {
        return 0;
    }

    /**
     * Keeps everything before the first '|', so "a.m3u8|opt" becomes "a.m3u8", and logs only when
     * something was cut; a string without '|' comes back unchanged.
     */
    protected String stripUrlSuffix(String src)
    {
        String dst;
        if (src.indexOf('|') == -1)
        {
            dst = src;
        }
        else
        {
            dst = src.substring(0, src.indexOf('|'));
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " deal url_src:" + src + " dest_url:" + dst);
        }
        return dst;
    }

    /**
     * Arms the 30-second buffering watchdog (message 16) and needs eventHandler to be set. If a
     * watchdog is already pending, it is restarted only for a lower percentage: with 40 pending, a
     * call with 60 keeps the old deadline, while a call with 20 removes it and starts a new
     * 30-second timer carrying 20.
     */
    public void startBufferCheck(int buffCheck)
    {
        if (!eventHandler.hasMessages(16))
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " startBufferCheck has no message send:" + buffCheck);
            bufferCheckPosition = buffCheck;
            eventHandler.sendMessageDelayed(eventHandler.obtainMessage(16, buffCheck, 0), 30000L);
        }
        else
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " startBufferCheck has message last:" + bufferCheckPosition + " current:" + buffCheck);
            if(bufferCheckPosition > buffCheck)
            {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " startBufferCheck has message:" + bufferCheckPosition + " and resend:" + buffCheck);
                eventHandler.removeMessages(16);
                bufferCheckPosition = buffCheck;
                eventHandler.sendMessageDelayed(eventHandler.obtainMessage(16, buffCheck, 0), 30000L);
            }
        }
    }

    /**
     * Posts immediately to the logic thread. The arg1 == 107 override applies to every message
     * kind, not only errors, and the message is dropped with a log when there is no handler yet.
     */
    protected void sendEventMessage(int messageName, int arg1, int arg2, Object obj)
    {
        if (eventHandler != null)
        {
            Message msg = eventHandler.obtainMessage(messageName, arg1, arg2, obj);
            if (msg.arg1 == 107)
            {
                msg.obj = DRM_ERROR;
            }
            eventHandler.sendMessage(msg);
        }
        else
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " handleSendMessage fail eventHandler is null");
        }

    }

    /**
     * Posts only if no message with the same what is queued, so repeated calls within the delay
     * collapse into one delivery; the message obtained in the other case is simply not sent.
     */
    protected void sendMessageAtPeriod(int messageName, int arg1, int arg2, Object obj, int delayMillis)
    {
        if (eventHandler != null)
        {
            Message msg = eventHandler.obtainMessage(messageName, arg1, arg2, obj);
            if (msg.arg1 == 107)
            {
                msg.obj = DRM_ERROR;
            }
            if (!eventHandler.hasMessages(messageName))
            {
                eventHandler.sendMessageDelayed(msg, delayMillis);
            }
        }
        else
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " sendMessageAtPeriod fail eventHandler is null");
        }
    }

    /**
     * Info 1102 cancels the buffering watchdog and drops any queued buffering updates (what 3)
     * before the info is posted. The null check also skips endBufferCheck, which would otherwise
     * dereference the missing handler.
     */
    protected void sendInfoEvent(int infoType, int infoExtra, Object obj)
    {
        if(null != eventHandler && 1102 == infoType)
        {
            endBufferCheck();
            eventHandler.removeMessages(3);
        }
        // Every info event is posted as message 200, with the type in arg1 and the extra in arg2.
        sendEventMessage(200, infoType, infoExtra, obj);
    }

    protected void sendMessageWhat(int messageName, Object obj)
    {
        if (eventHandler != null)
        {
            // obtainMessage() leaves arg1 and arg2 at 0.
            Message msg = eventHandler.obtainMessage();
            msg.what = messageName;
            msg.obj = obj;
            eventHandler.sendMessage(msg);
        }
        else
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " handleSendMessage fail eventHandler is null");
        }

    }

    /**
     * Below API 17 no router callback is created, so hasOutputDisplay stays false. Otherwise the
     * current eventHandler is passed so that router events arrive on the logic thread.
     */
    protected void initOutputCallback(Context context)
    {
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " the sdk version small to 17,the sdk version code is :"
                    + apiVersion);
        }
        else
        {
            createRouterCallback(context, eventHandler);
        }
    }

    /**
     * The first callback is kept; later calls only log and ignore the new context and handler.
     */
    protected void createRouterCallback(Context context, Handler handler)
    {
        if (null != mediaRouterCallback)
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " the  MediaRouterCallback dont is null");
        }
        else
        {
            mediaRouterCallback = new MediaRouterCallback(context, handler);
        }

    }

    public void setSurface(Surface surface)
    {
        this.surface = surface;
    }

    public void setOutputReady(boolean ready)
    {
        this.outputReady = ready;
    }

    /**
     * Always logs msg at debug level and returns the active flag, logging an extra error line once
     * the player has been released.
     */
    protected boolean logIfActive(String module, String msg)
    {
        PlayerLog.d(module, msg);
        if (active == true)
        {
            return true;
        }
        else
        {
            PlayerLog.e(module, msg + " : PlayerLogic is released");
            return false;
        }
    }

    /**
     * Clears per-session state and stops the tick scheduler. It leaves active, statsEnabled,
     * eventHandler and playerPara's error count as they are, so the logic thread survives.
     * powerCheck is stopped before its reference is dropped.
     */
    protected void resetState()
    {
        surface = null;
        displayRect = null;
        netMediaType = NetMedia.HLS;
        sessionState = 0;
        stopPowerCheck();
        powerCheck = null;
        mediaRouterCallback = null;
        prepared = false;
        tickCounter = TICK;
        statusFlagOne = false;
        statusFlagTwo = false;
        reportBlackOut = false;
        tickCount = 0;
        cdnInfo = null;
        bufferCheckPosition = -1;
        stopTimeTick();
    }

    /**
     * Runs on the logic thread for message 3: a value of 100 or more cancels the watchdog, a lower
     * value arms or tightens it, and listeners are told in both cases.
     */
    protected void onBufferingUpdate2(int arg1)
    {
    	if(arg1 >= 100)
    	{
    		if(arg1 >= 100)
    		{
        		endBufferCheck();
    		}
    	}
    	else
    	{
    		startBufferCheck(arg1);
    	}
        super.notifyBufferingUpdate(this, arg1);
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    // =========================================================================
    /**
     * <p> To set the flag for player is prepared.
     *
     * @param flag
     *            flag That indicates if player prepared
     */
    // =========================================================================
    protected void setPrepared(boolean flag)
    {
        synchronized (lock)
        {
            prepared = flag;
        }
    }

    /**
     * Called on the scheduler thread, not the logic thread, once per tick while active.
     */
    protected abstract void onTick();

    /**
     * Default for message 13; subclasses that send it are expected to override this, otherwise it
     * only logs an error.
     */
    protected void onPEPlayerEvent2(int arg1)
    {
        PlayerLog.e(TAG, "InstanceId:" + instanceId + " processPEPlayerEvent: it should not go to here");
    }

    /**
     * While set, onBlackOutReport runs on every tick.
     */
    protected void setBlackOutReport(boolean reportBlackOutSwitch)
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " set report black out switch stat is :" + reportBlackOutSwitch);
        reportBlackOut = reportBlackOutSwitch;
    }

    public void setVideoRotation(int videoRotation)
    {
        this.videoRotation = videoRotation;
    }

    public boolean isActive()
    {
        return active;
    }

    public Surface getSurface()
    {
        return surface;
    }

    // ============================================================================
    /**
     * <p> To query current audio and video decode type.
     * 
     * @return decode type
     * @see #SOFTWARE_DECODE
     * @see #HARDWARE_DECODE
     * @see #AUTO_DECODE
     * @see #UNKNOWN_DECODE
     */
    // ============================================================================
    protected abstract int queryDecodeType();

    public boolean isOutputReady()
    {
        return outputReady;
    }

    // =========================================================================
    /**
     * <p> To get the flag that indicates if player prepared
     *
     * @return boolean True if player prepared, false otherwise
     */
    // =========================================================================
    protected boolean isPrepared()
    {
        synchronized (lock)
        {
            return prepared;
        }
    }

    // =========================================================================
    /**
     * <p> To get the flag that indicates if an external output display is connected.
     *
     * @return boolean True if an output display is connected, false otherwise
     */
    // =========================================================================
    public boolean hasOutputDisplay()
    {
        // False when no router callback exists, which covers API levels below 17 and players that
        // never called initOutputCallback.
        if (mediaRouterCallback == null)
        {
            PlayerLog.i(TAG, "outputCtrl no routerCallback, nomal play,hasOutputDisplay");
            return false;
        }

        return mediaRouterCallback.hasOutputDisplay();
    }

    // =========================================================================
    /**
     * <p> To start the power check
     */
    // =========================================================================
    public void startPowerCheck()
    {
        if (powerCheck != null)
        {
            powerCheck = new PowerCheck(this.getContext(), eventHandler);
            powerCheck.start();
        }
    }

    /**
     * Stops the checker but keeps the reference; resetState clears it afterwards.
     */
    protected void stopPowerCheck()
    {
        if (powerCheck != null)
        {
            powerCheck.stop();
        }
    }

    /**
     * Every call starts a new thread and replaces eventHandler, so it is meant to be called once
     * per player.
     */
    protected void startLogicThread()
    {
        // The handler is created on the new thread right after Looper.prepare, so every message is
        // handled on this thread.
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                // The no-argument Handler binds to the looper of the thread that creates it, so
                // Looper.prepare must come first on this thread.
                Looper.prepare();
                eventHandler = new Handler()
                {
                    public void handleMessage(Message msg)
                    {
                        PlayerLogic.this.dispatchMessage(msg);
                    }

                };
                // Notifies under the same lock the starter waits on, after eventHandler is
                // assigned, so the starter's while loop sees the value and is protected against
                // spurious wakeups.
                synchronized (lock)
                {
                    lock.notifyAll();
                }
                // Blocks until dispatchMessage receives -100 and quits the looper.
                Looper.loop();
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " logicInit thread to exit");
            }

        }, "LogicThread :" + getThreadId());
        t.start();
        // Waits for the handler, so that messages sent right after construction are not dropped.
        synchronized (lock)
        {
            while (eventHandler == null)
            {
                try
                {
                    lock.wait();
                }
                catch (InterruptedException e)
                {
                    // On interruption the wait ends early, so the method may return while
                    // eventHandler is still null.
                    break;
                }
            }
        }
    }

    /**
     * Checks run in a fixed order. -100 comes first, so the looper can be quit even after an error
     * or after releaseLogic has cleared active; next, any recorded error suppresses all later
     * messages; last, a released player ignores the rest.
     */
    private void dispatchMessage(Message msg)
    {
        if (msg.what == -100)
        {
            Looper.myLooper().quit();
            return;
        }

        if (playerPara != null && playerPara.getErrorCount() > 0)
        {
            PlayerLog.i(TAG, "handleMessage but errcnt > 0 so needn't send msg.what:" + msg.what + " arg1:" + msg.arg1
                    + "arg2: " + msg.arg2);
            return;
        }

        if (!active)
        {
            return;
        }

        switch (msg.what)
        {
            case 1:
                // In the internal state the prepared callback is withheld and preparedNotified is
                // left unchanged.
                if (playerPara == null || playerPara.isInternalState())
                {
                    PlayerLog.d(TAG, "handleMessage HAInternalMessage.HA_MESSAGE_PREPARED but internal state, needn't send msg");
                    break;
                }
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_PREPARED");
                notifyPrepared(this);
                playerPara.setPreparedNotified(true);
                break;
            case 2:
                notifyCompletion(this);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE");
                break;
            case 3:
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_BUFFERING_UPDATE, buffering:" + msg.arg1);
                onBufferingUpdate2(msg.arg1);
                break;
            case 4:
                notifySeekComplete(this);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage seek complete");
                break;
            case 100:
                handleErrorMessage(msg);
                break;
            case 200:
                PlayerLog.d(TAG, "handleMessage HAInternalMessage.HA_MESSAGE_INFO, InfoType = " + msg.arg1 + ", InfoCode = " + msg.arg2);
                notifyInfo(this, msg.arg1, msg.arg2, msg.obj);
                break;
            case 15:
                notifyStartPlaying(this);
                break;
            case 5:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " videoSizeChange width = " + msg.arg1 + ", height = "
					+ msg.arg2);
                notifyVideoSizeChanged(this, msg.arg1, msg.arg2);
                break;
            case 13:
                onPEPlayerEvent2(msg.arg1);
                break;
            case -101:
                onStopRequested();
                break;
            case -102:
                applySetting(HASetParam.valueOf(msg.arg1), msg.obj);
                break;
            case 14:
            	// Re-posted as info 805 rather than delivered directly, so it passes through the
            	// same info path and DRM override.
            	sendEventMessage(200, 805, 0, msg.obj);
                break;
            case 6:
                if (active == true)
                {
                    int decodeType = queryDecodeType();
                    // Only HARDWARE_DECODE (1) and AUTO_DECODE (2) are stored; SOFTWARE_DECODE (0)
                    // and UNKNOWN_DECODE (-1) leave the stored type unchanged.
                    if (decodeType > 0)
                    {
                        playerPara.setDecodeType(decodeType);
                    }
                }
                break;
            case 7:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE before");
                // The download, segment and bandwidth-switch reports always use the fixed codes
                // 808, 809 and 810, and obj must be of the matching PE type.
                notifyHttpDownInfo(this, 808, msg.arg2, (PEHttpDownInfo)msg.obj);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE end");
                break;
            case 9:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO before");
                notifySegDownInfo(this, 809, msg.arg2, (PESegDownInfo)msg.obj);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO end");
                break;
            case 8:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO before");
                notifyBWSwitchInfo(this, 810, msg.arg2, (PEBWSwitchInfo)msg.obj);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO end");
                break;
                
            case 16:
                // Buffer check timed out: reported as an error with code 200
            	sendEventMessage(100, 200, msg.arg2, null);
            	break;
            	
            default:
                break;
        }
    }

    /**
     * Acts only while the error count is 0, so just the first error reaches listeners. Each
     * handled branch sets the count to 1 before notifying, which also makes dispatchMessage ignore
     * everything afterwards.
     */
    private void handleErrorMessage(Message msg)
    {
        if (playerPara.getErrorCount() == 0)
        {
            String errCause = MEDIA_INTERRUPTION_ERROR;
            if (!isPrepared())
            {
                errCause = MEDIA_START_ERROR;
            }
            traceReporter.report(TraceEventType.TRACE_EVENT_ON_EERROR, new Object[]
            { msg.arg1, msg.arg2 });
            // The count passed here is always 0, because of the guard above.
            printErrorReason(msg.arg1, msg.arg2, playerPara.getErrorCount(), errCause);
            switch (msg.arg1)
            {
                case 128:
                {
                    // While the proxy is paused, error 128 is neither reported nor counted, so a
                    // later error can still be delivered.
                    if (!playerProxy.isPaused())
                    {
                        playerPara.setErrorCount(1);
                        notifyError(this, msg.arg1, msg.arg2, errCause);
                    }
                    else
                    {
                        PlayerLog.i(TAG, "InstanceId:" + instanceId + " onError: INVALID_STREAM_PLAYLIST_NOT_UPDATE is canceld by TSTV pause");
                    }
                }
                break;
                case 107:
                {
                    playerPara.setErrorCount(1);
                    notifyError(this, msg.arg1, msg.arg2, DRM_ERROR);
                    break;
                }
                case 111:
                {
                	// When the license disables root checking, error 111 is traced and logged
                	// only. Playback continues and the count stays 0.
                	boolean rootCheckEnable = DmpBase.getLicenseBool(LicenseType.ROOT_CHECK.getValue(), true);
                	if(rootCheckEnable)
                	{
	                    // Playback is stopped and the subclass hook runs before listeners hear of
	                    // the error.
	                    stop();
	                    onRootDetected();
	                    playerPara.setErrorCount(1);
	                    notifyError(this, msg.arg1, msg.arg2, errCause);
                	}
                    break;
                }
                case 132:
                {
                    playerPara.setErrorCount(1);
                    notifyError(this, msg.arg1, msg.arg2, errCause);
                    break;
                }
                case 200:
                {
                    playerPara.setErrorCount(1);
                    // Error 200 comes from the buffering watchdog and is reported with a null
                    // cause instead of a start or interruption text.
                    notifyError((DmpPlayer)this, msg.arg1, msg.arg2, (Object)null);
                    break;
                }
                default:
                {
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " onError:" + msg.arg1);
                    playerPara.setErrorCount(1);
                    notifyError(this, msg.arg1, msg.arg2, errCause);
                    break;
                }
            }
        }
    }

    /**
     * Only the tick is started here; subclasses add the actual playback start.
     */
    protected void startPlayback()
    {
        startTimeTick();
    }

    protected void stopBufferCheck()
    {
        endBufferCheck();
    }

    protected void onPrepare()
    {

    }

    /**
     * Maps proxy connection milestones 200, 201 and 202 to info codes 901, 902 and 903 and posts
     * them, which moves delivery onto the logic thread; other codes are ignored.
     */
    public void onProxyCallBack(int eventCode)
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " onProxyCallBack eventCode:" + eventCode);
        switch (eventCode)
        {
            case 200:
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " KPI Info : = CONNECTION_DNS_OK");
                sendEventMessage(200, 901, 0, null);
                break;
            }
            case 201:
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " KPI Info : = CONNECTION_REDIRECT_OK");
                sendEventMessage(200, 902, 0, null);
                break;
            }
            case 202:
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " KPI Info : = CONNECTION_RECEIVED_HMS_DATA_OK");
                sendEventMessage(200, 903, 0, null);
                break;
            }
            default:
                break;
        }
    }

    protected void onStopRequested()
    {

    }

    protected abstract void onRootDetected();

    /**
     * active is cleared first, so ticks and queued messages stop acting. resetState then stops the
     * scheduler, and -100 is posted last; dispatchMessage tests it before active, so it is still
     * honored and ends the looper thread.
     */
    protected void releaseLogic()
    {
        active = false;
        statusFlagOne = false;
        statusFlagTwo = false;
        reportBlackOut = false;
        statsEnabled = false;
        super.release();
        resetState();
        sendEventMessage(-100, 0, 0, null);
    }

    protected void onStatusOne()
    {

    }

    protected void onStatusTwo()
    {

    }

    /**
     * Base version only logs and reports 0; subclasses handle real keys.
     */
    public int setProperties(HASetParam key, Object value)
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " super setProperties() : key = " + key + ",value :" + value);
        return 0;
    }

    /**
     * Runs every tick while statsEnabled but acts only every 100 ticks (10 s at 100 ms). It posts
     * error 111 when a debugger is attached and playerPara enables the check; handleErrorMessage
     * then may stop playback.
     */
    private void logDebugInfoPeriodically()
    {
        if (++tickCounter >= TICK)
        {
            tickCounter = 0;

            if (DmpBase.isUnderDebug() && playerPara.isDebugCheckEnabled())
            {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " DmpBase.isUnderDebug():" + DmpBase.isUnderDebug());
                // Running under a debugger is reported as error 111
                sendEventMessage(100, 111, 0, null);
            }
        }
    }

    /**
     * One single-thread scheduler, first run after TICK ms and then every TICK ms; a second call
     * while it runs does nothing. All hooks below run on this scheduler thread.
     */
    protected void startTimeTick()
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " player start time tick");
        if (null == tickScheduler)
        {
            PlayerLog.d("PlayerPara", "startPlayTime:0");
            tickScheduler = Executors.newSingleThreadScheduledExecutor();
            tickScheduler.scheduleAtFixedRate(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        if (active)
                        {
                            onTick();
                        }

                        if (statusFlagOne)
                        {
                            onStatusOne();
                        }

                        if (statusFlagTwo)
                        {
                            onStatusTwo();
                        }

                        if (reportBlackOut)
                        {
                            onBlackOutReport();
                        }

                        if (statsEnabled)
                        {
                            logDebugInfoPeriodically();
                        }

                        // Every 10 ticks, about once per second, buffer and CPU/memory trace
                        // events are reported.
                        if (++tickCount >= 10)
                        {
                            tickCount = 0;
                            traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[]
                            { 0 });
                            traceReporter.report(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[]
                            { 0 });
                        }

                    }
                    catch (Exception e)
                    {
                        PlayerLog.e(TAG, e);
                    }
                }

            }, TICK, TICK, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Default hook only logs; subclasses override it to send the real report.
     */
    protected void onBlackOutReport()
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " run int parent");
    }

    /**
     * shutdown cancels the periodic task, and nulling the field lets startTimeTick create a fresh
     * scheduler later.
     */
    protected void stopTimeTick()
    {
        if (null != tickScheduler)
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " stop time tick");
            tickScheduler.shutdown();
            tickScheduler = null;
            PlayerLog.d("PlayerPara", "stopPlayTime:0");
        }
    }

    /**
     * Cancels any pending watchdog and marks none as armed; like startBufferCheck, it needs
     * eventHandler to be set.
     */
    public void endBufferCheck()
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " endBufferCheck");
        bufferCheckPosition = -1;
    	eventHandler.removeMessages(16);
    }

    /**
     * Reports 0 whenever no display view is set, whatever rotation was stored.
     */
    public int getVideoRotation()
    {
        if (playerPara.getDisplayView() != null)
        {
            return videoRotation;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Returns what setContext stored, or null before it is called.
     */
    public Context getContext()
    {
        return context;
    }
}
