/*
 * Wraps a PEPlayer engine and a PlayerProxy download proxy behind the PlayerLogic player
 * interface, turning public calls (setDataSource, prepare, start, seekTo, pause, suspend, resume,
 * stop, release, setProperties, getProperties) into engine parameter writes, switches and proxy
 * calls. Engine callbacks arrive in onPEPlayerEvent and are re-posted as message 13 rather than
 * handled on the calling thread; onPEPlayerEvent2 then acts on each event code and reports to the
 * listener through sendEventMessage. The fields bufferPercent, bufferFinished and seekPending are
 * shared by the start routines, the buffering handlers and the seek routines, so playback begins
 * only once buffering reaches 100 or the engine reports buffering finished. setDataSource must run
 * before prepare, and stop or release rebuild the state through resetState2, after which a new
 * setDataSource is needed.
 */
package com.huawei.playerinterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.PEPlayerInterface.PEAspectRatio;
import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PECCMulLangs;
import com.huawei.PEPlayerInterface.PECdnInfo;
import com.huawei.PEPlayerInterface.PEDataType;
import com.huawei.PEPlayerInterface.PEDisplay;
import com.huawei.PEPlayerInterface.PEError;
import com.huawei.PEPlayerInterface.PEFontStyle;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.PEPlayerListener;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.PEPlayerInterface.PEVideoFrame;
import com.huawei.PEPlayerInterface.PEVideoInfo;
import com.huawei.ca.OTTCA;
import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.dteit.DtEit;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerPara;
import com.huawei.util.StringUtil;
import com.huawei.vr.VRInterface;
import com.huawei.vr.VRPosition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PowerPlayer extends PlayerLogic
        implements PEPlayerListener, TimeShiftTimer.TimeProvider
{
    private static final String TAG = "HAPlayer_PowerPlayer";

    /**
     * Kept so applyParams can hand the same DRM settings to the engine again after restartPlayer
     * loads the URL anew; set by the DRM key and cleared by release and resetState2.
     */
    private DRMInfo drmInfo = null;

    /**
     * Set by onBufferFinish and cleared by seeks, bitrate switches and audio switches; while true,
     * onBufferingUpdate3 reports 100 whatever the engine says, and the start routines proceed even
     * when bufferPercent is below 100.
     */
    protected boolean bufferFinished = false;

    /**
     * Receives EIT JSON from the proxy in onBlackOutReport and is queried by reportEitInfo;
     * resetState2 resets it and then replaces it with a fresh instance.
     */
    DtEit eitHandler = new DtEit();

    /**
     * Created in initPePlayer and set to null by release; only onPEPlayerEvent, getTime,
     * startDash, startHss and release test it for null, so other methods expect to run between
     * construction and release.
     */
    protected PEPlayer pePlayer = null;
    
    /**
     * Guards prepare so its body runs once per session; stop and resetState2 clear it, which is
     * what allows a later prepare.
     */
    private boolean prepared2 = false;

    /**
     * Maps each subtitle name to 1 when it came from the list logged as webvtt and to 2 when it
     * came from the list logged as smpte; insertion order is kept so getProperties returns names
     * in engine order, first list first.
     */
    private Map<String, Integer> subtitleTracks = new LinkedHashMap<String, Integer>();

    /**
     * Last buffering percentage seen; the start routines wait while it is below 100 and
     * bufferFinished is false, and stopPePlayer sets it back to 0 so a restart waits for fresh
     * buffering.
     */
    protected int bufferPercent = 0;

    /**
     * JSON keys read by parseOutputControl from the output-control string the engine returns.
     */
    private static final String HDCP = "hdcp_enabled";

    private static final String BEST_EFFPRT_ENABLE = "best_effort_enabled";

    private static final String CIT_DIGITAL_ENABLED = "cit_digital_enabled";

    /**
     * Results of parseOutputControl that handleOutputControl switches on.
     */
    public static final int NORMAL_PLAY = 0;

    public static final int DROP_BITRATE = 1;

    public static final int OUTPUT_BLOCKING = 3;

    public static final int DEVICE_ERROR_ROOTED = 4;

    /**
     * Keys whose stored values applyPendingParams sets again after the prepared event;
     * restartPlayer refills it each time it loads the stream.
     */
    private List<HASetParam> pendingParams = new ArrayList<HASetParam>();

    /**
     * Surface built over the VR texture while VR rendering is on; non-null only between
     * createVrSurface and a VR teardown, and a new one is never created without destroying the
     * previous session first.
     */
    private Surface vrSurface = null;

    /**
     * Tick counter for onTick: it counts 0 through 10 and checkDuration runs on the eleventh tick,
     * after which it starts again from 0.
     */
    private int updateCounter = 0;

    /**
     * Flipped only by setBlackSwitch; while true, setProperties refuses every key except
     * SET_BLACK_SWITCH and returns 803.
     */
    private boolean blackOut = false;

    /**
     * First duration read from the engine while this is 0, for content types 0 and 3; getDuration
     * returns it when the engine later reports a non-positive duration. prepare and release set it
     * back to 0.
     */
    private int vodDuration = 0;

    /**
     * First position reading taken while this is 0; queryDecodeType returns it when the engine
     * later reports a position of 0 or less after it had been positive.
     */
    private int lastPosition = 0;

    /**
     * Set by every seek path that waits for data and cleared when buffering finishes or reaches
     * 100, at which point event 4 is sent once; stopPePlayer clears it so a stopped session never
     * reports a stale seek completion.
     */
    private boolean seekPending = false;

    /**
     * Registers one listener for every callback kind, records the decode type both as current and
     * initial so resetState2 can restore it, and starts the logic thread before initPePlayer
     * because initialisation failures are posted as delayed messages. Context and proxy delay are
     * set only when initPePlayer succeeds.
     */
    public PowerPlayer(Context context, int decodeType, DmpListener listener)
    {
        setOnBufferingUpdateListener(listener);
        setOnCompletionListener(listener);
        setOnErrorListener(listener);
        setOnInfoListener(listener);
        setOnPreparedListener(listener);
        setOnSeekListener(listener);
        setOnVideoSizeChangedListener(listener);

        PlayerLog.i(TAG, "InstanceId:" + instanceId
                + " Startup_KPI PowerPlayer init: decodeType = " + decodeType);

        playerPara.setDecodeType(decodeType);
        playerPara.setInitDecodeType(decodeType);

        startLogicThread();

        if (initPePlayer() > 0)
        {
            setContext(context);
            playerProxy.shortenLivingDelay(0);
        }
    }

    /**
     * Builds the engine and the proxy and links them. Returns 1 on success, -1 when engine init
     * fails (posting error 100/116 with extra 1 after 50 ms, and leaving playerProxy unset) and -2
     * when proxy init fails (extra 2).
     */
    private int initPePlayer()
    {
        pePlayer = new PEPlayer();
        PlayerLog.i(TAG, "InstanceId:" + instanceId
                + " Startup_KPI pePlayer_Init ");

        if (pePlayer.pePlayer_Init(this, this) < 0)
        {
            this.sendMessageAtPeriod(100, 116, 1, null, 50);
            return -1;
        }
        // The same object serves as event, bandwidth-switch and segment monitor listener, so all
        // engine callbacks land in this class.
        pePlayer.setPEPlayerSetBWSwitchMonitorListener(this);
        pePlayer.setPEPlayerSetSegMonitorListener(this);

        PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI initProxy ");

        playerProxy = new PlayerProxy();

        if (!(playerProxy.initProxy2(this)))
        {
            this.sendMessageAtPeriod(100, 116, 2, null, 50);
            return -2;

        }

        // Hands the proxy id to the engine under a fixed key; restartPlayer writes the same key
        // again before each new URL so engine and proxy stay paired.
        pePlayer.pePlayer_SetParam(258582178,
                Long.valueOf(playerProxy.getProxyId()));

        playerProxy.setSessionId(traceId);

        return 1;
    }

    /**
     * Rebuilds subtitleTracks from the two engine lists and returns the names. A name present in
     * both lists keeps type 1 because the first list is inserted first and later duplicates are
     * skipped: lists [en, fr] and [fr, de] give {en:1, fr:1, de:2} and return [en, fr, de]. A null
     * list is skipped; both null give an empty array.
     */
    private String[] refreshSubtitleTracks()
    {
        String[] webvttArray = (String[]) pePlayer
                .pePlayer_GetInfo(494716318);

        String[] smpteArray = (String[]) pePlayer
                .pePlayer_GetInfo(292910742);

        PlayerLog.d(TAG, "InstanceId:" + instanceId + " webvttArray:"
                + StringUtil.objectToString(webvttArray));
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " smpteArray:"
                + StringUtil.objectToString(smpteArray));

        // Cleared before rebuilding so tracks of a previous stream or a vanished track do not
        // linger in the map that switchSubtitle checks against.
        subtitleTracks.clear();

        if (webvttArray != null)
        {
            for (int i = 0; i < webvttArray.length; i++)
            {
                if (!subtitleTracks.containsKey(webvttArray[i]))
                {
                    subtitleTracks.put(webvttArray[i], 1);
                }
            }

        }

        if (smpteArray != null)
        {
            for (int i = 0; i < smpteArray.length; i++)
            {
                if (!subtitleTracks.containsKey(smpteArray[i]))
                {
                    subtitleTracks.put(smpteArray[i], 2);
                }
            }
        }

        return subtitleTracks.keySet().toArray(
                new String[subtitleTracks.size()]);
    }

    /**
     * Reads the first subtitle query and falls back to the second only when the first is null or
     * empty; the result may still be null when neither has a value.
     */
    private String getCurrentSubtitle()
    {
        String subtitle = (String) pePlayer
                .pePlayer_GetInfo(442120030);

        if (TextUtils.isEmpty(subtitle))
        {
            subtitle = (String) pePlayer
                    .pePlayer_GetInfo(292910733);
            PlayerLog.d(TAG, "InstanceId:" + instanceId
                    + " getCurrentSubtitle smpteSubtitle:" + subtitle);
        }
        else
        {
            PlayerLog.d(TAG, "InstanceId:" + instanceId
                    + " getCurrentSubtitle webvttSubtitle:" + subtitle);
        }

        return subtitle;
    }

    /**
     * Returns every field to its freshly-built value. The new PlayerPara keeps only the initial
     * decode type, so URL, content type, stored params, play position and languages are all
     * dropped. The time-shift timer is released and nulled, so content type 2 needs prepare to
     * create it again. VR is torn down before playerPara is replaced because the check reads the
     * old VR surface type.
     */
    private void resetState2()
    {
        this.drmInfo = null;
        this.bufferFinished = false;
        this.prepared2 = false;
        this.subtitleTracks = new LinkedHashMap<String, Integer>();
        this.bufferPercent = 0;
        this.pendingParams = new ArrayList<HASetParam>();
        this.updateCounter = 0;
        this.blackOut = false;
        if (timeShiftTimer != null)
        {
            timeShiftTimer.release();
            timeShiftTimer = null;
        }

        if (this.vrSurface != null)
        {
            if (this.playerPara.getVrSurfaceType() > -1)
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " VRInterface.destroy");
                VRInterface.destroy();
                this.vrSurface = null;
            }
        }

        if (this.eitHandler != null)
        {
            this.eitHandler.reset();
        }
        PlayerPara para = new PlayerPara();
        para.setDecodeType(this.playerPara.getInitDecodeType());
        para.setInitDecodeType(this.playerPara.getInitDecodeType());
        this.playerPara = para;

        this.eitHandler = new DtEit();
    }

    /**
     * Undoes suspend. Decode types 1 and 2 always reload the stream, since suspend stops the
     * engine for them; otherwise content types 0 and 3 keep the session when the engine state is 3
     * or 5 and reload it in other states, type 1 always reloads (suspend stopped it), and type 2
     * restarts the timer, resumes the proxy for non-DASH, and plays from state 5 when playback is
     * wanted.
     */
    private void resumeOnly2()
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " resumeOnly()");

        playerPara.setSuspend(false);

        if ((1 == playerPara.getDecodeType()) || (2 == playerPara.getDecodeType()))
        {
            PlayerLog.d(TAG, "InstanceId:" + instanceId
                    + " resumeOnly(): restart in hard decode");
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " #&#resumeOnly");
            sendInfoEvent(1102, 0, null);
            restartPlayer();

            return;
        }
        
        switch (playerPara.getContentType())
        {
        case 0:
        case 3:
            if ((pePlayer.pePlayer_GetState() == 5)
                    || (pePlayer.pePlayer_GetState() == 3))
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " resumeOnly(): in vod");

                if (playerPara.isMediaPlaying())
                {
                    // Posts the same message onPEPlayerEvent sends for engine event 205649550,
                    // which onPEPlayerEvent2 handles with onBufferingUpdate3, so the buffering
                    // check decides whether to start rather than starting blindly here.
                    sendEventMessage(13, 205649550, 0, null);
                }
            }
            else
            {
                PlayerLog.d(TAG,
                        "InstanceId:" + instanceId
                                + " resumeOnly():restart in vod :"
                                + pePlayer.pePlayer_GetState());
                restartPlayer();
            }
            break;

        case 1:
            PlayerLog.d(TAG, "InstanceId:" + instanceId
                    + " resumeOnly(): restart in tv");
            restartPlayer();
            break;

        case 2:

            if (playerPara.isMediaPlaying())
            {
                // Restarts the wall-clock timer only when the user wants playback, so a paused
                // time-shift session does not drift from the live edge while idle.
                timeShiftTimer.start();
            }

            if (netMediaType == NetMedia.DASH)
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " resume(): tstv dash do play");
            }
            else
            {
                playerProxy.resume2();
            }

            if (playerPara.isMediaPlaying())
            {

                if (pePlayer.pePlayer_GetState() == 5)
                {
                    pePlayer.pePlayer_Play();
                }

                sendEventMessage(13, 205649550, 0, null);
            }

            break;

        }
    }

    /**
     * Handles the engine's buffering-finished event. In states 4 and 5 it only records the flag;
     * in state 3 it reports 100 percent; then it completes any pending seek with event 4 and
     * starts the engine if playback is wanted.
     */
    private void onBufferFinish()
    {

        bufferFinished = true;
        int playerState = pePlayer.pePlayer_GetState();

        PlayerLog.i(TAG, "InstanceId:" + instanceId
                + " PE_EVENT_BUFFER_FINISH statuts:" + playerState);

        if ((playerState == 4) || (playerState == 5))
        {
            return;
        }
        if (playerState == 3)
        {
            this.sendEventMessage(3, 100, 0, null);
        }
        if (seekPending)
        {
            seekPending = false;
            this.sendEventMessage(4, 0, 0, null);
        }
        if (playerPara.isMediaPlaying())
        {
            startPePlayer();
        }

    }

    /**
     * Reacts to a buffering update. States 4 and 9 are ignored. The reported percent is forced to
     * 100 when buffering already finished, or when playback is not wanted or suspended but output
     * is ready. Percent is sent to the listener only in states 2 and 3. At 100 or more a pending
     * seek is completed and, when playing and not suspended, the engine starts; for content type 2
     * the timer restarts and an HLS proxy resumes first.
     */
    private void onBufferingUpdate3()
    {

        int playerState = pePlayer.pePlayer_GetState();

        // The buffer size is read only for the log line; negatives are clamped to 0 so the log
        // never shows a negative size.
        int currentBufferSize = ((Integer) pePlayer
                .pePlayer_GetInfo(209520535)).intValue();

        if (currentBufferSize < 0)
        {
            currentBufferSize = 0;
        }
        PlayerLog.i(TAG, "InstanceId:" + instanceId
                + " pe currentBufferSize is :" + currentBufferSize
                + "  playState:" + playerState);

        if ((playerState == 4) || (playerState == 9))
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " pe event buffer return playState is :" + playerState);
            return;
        }

        // A timer exists only for content type 2 sessions; the engine's program date, when
        // positive, re-anchors it so the time-shift clock follows what is on screen.
        if (timeShiftTimer != null)
        {
            Long programDate = (Long) pePlayer
                    .pePlayer_GetInfo(442119822);

            PlayerLog.d(TAG, "PE_CONFIG_GET_PLAYING_PROGRAM_DATE:"
                    + programDate);
            if (programDate != null && programDate.longValue() > 0)
            {
                timeShiftTimer.updateProgramDate(programDate.longValue());
            }
        }

        int percentage = ((Integer) pePlayer
                .pePlayer_GetInfo(209520269)).intValue();

        PlayerLog
                .d(TAG, "PE_CONFIG_GET_BUFFERING_PERCENT origen percentage :"
                        + percentage);

        // Example: the engine says 60 but bufferFinished is true, so 100 is used, the threshold
        // below is passed and playback starts.
        if (bufferFinished)
        {
            percentage = 100;
        }

        if (!playerPara.isMediaPlaying() || playerPara.isSuspend())
        {
            if (isOutputReady())
            {
                PlayerLog.d(TAG, "modify  percentage to 100 ");
                percentage = 100;
            }
        }
        PlayerLog.i(TAG,
                "PE_EVENT_BUFFERING_UPDATE currentPercent :" + percentage
                        + " status:" + playerPara.isMediaPlaying() + " isSuspend"
                        + playerPara.isSuspend() + " peStatus:" + playerState);
        if ((playerState == 3) || (playerState == 2))
        {
            this.sendEventMessage(3, percentage, 0, null);
        }

        this.bufferPercent = percentage;

        if (this.bufferPercent >= 100)
        {
            if (seekPending)
            {
                seekPending = false;
                this.sendEventMessage(4, 0, 0, null);
            }

            if (playerPara.isMediaPlaying() && !playerPara.isSuspend())
            {

                PlayerLog.i(TAG, "InstanceId:" + instanceId
                        + " Startup_KPI startPEPlayer:");

                if (playerPara.getContentType() == 2)
                {
                    if (playerPara.isMediaPlaying()) timeShiftTimer.start();
                    if (netMediaType == NetMedia.HLS)
                    {
                        this.playerProxy.resume2();
                    }
                }

                startPePlayer();

            }
        }

    }

    /**
     * Attaches the engine to the current surface, routed through createVrSurface so the engine
     * draws into the VR texture when VR is on, then reapplies displayRect and redraws; with no
     * displayRect stored redrawSurface only logs.
     */
    @SuppressLint("NewApi")
    private void setPeSurface()
    {

        Surface surface = getSurface();
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " set PE Surface: "
                + surface);

        pePlayer.pePlayer_SetParam(558728097, createVrSurface(surface));

        PlayerLog.i(TAG, "InstanceId:" + instanceId + " set surface: ");

        redrawSurface(displayRect);
        pePlayer.pePlayer_RedrawFrame();
    }

    /**
     * Runs only in engine state 4. Types 0 and 3 use the play position from queryDecodeType and
     * others the absolute time from the engine. When the EIT handler has an entry for that time,
     * blackout is set to match, event 200/820 carries 1 or 0 and the event JSON, an internal seek
     * is made if requested, and events up to that time are pruned.
     */
    private void reportEitInfo()
    {
        if (isPlaying())
        {
            Long playTime;
            if ((playerPara.getContentType() == 0) || (playerPara.getContentType() == 3))
            {
                playTime = (long) queryDecodeType();
            }
            else
            {
                playTime = (Long) getProperties(HAGetParam.PLAYING_ABSOLUTE_TIME);
            }
            DtEit.EitInfo info = eitHandler.getEitInfo3(playTime.longValue());
            if (info.available)
            {
                if (!info.blackOut)
                {
                    // setBlackSwitch returns -1 and changes nothing when the requested state is
                    // already set, so calling it on every report only acts on transitions.
                    setBlackSwitch(0);
                }
                else
                {
                    setBlackSwitch(1);
                }
                this.sendEventMessage(200, 820, info.blackOut ? 1 : 0,
                        info.eventJson);
                PlayerLog.i(TAG, "InstanceId:" + instanceId
                        + " report the EIT info is :" + info.eventJson);

                long blackOutSeekTime = info.blackOutSeekTime;
                if (blackOutSeekTime >= 0)
                {
                    PlayerLog.i(TAG, "InstanceId:" + instanceId
                            + " internal seek:" + blackOutSeekTime * 1000);
                    // The cast binds to blackOutSeekTime before the multiply, turning seconds into
                    // milliseconds: 90 becomes 90000. Passing -1 as play leaves the playing flag
                    // unchanged.
                    seekTo((int) blackOutSeekTime * 1000, -1);

                }
                eitHandler.removeExpiredEvents(playTime);
            }
        }
    }

    /**
     * Only for content type 2 over DASH: the engine's duration replaces the stored one when both
     * are positive and differ, for example 3600000 becoming 3605000; a stored 0 is never replaced
     * here, and a null reply is only logged.
     */
    private void checkDuration()
    {

        if (playerPara.getContentType() == 2)
        {
            if (netMediaType == NetMedia.DASH)
            {
                Object obj = pePlayer
                        .pePlayer_GetInfo(243122910);

                if (obj != null)
                {
                    int newDuration = (Integer) obj;
                    int oldDuration = playerPara.getMediaDuration();
                    PlayerLog.d(TAG, "InstanceId:" + instanceId
                            + " getDuration_1:newDuration = " + newDuration
                            + " oldDuration:" + oldDuration);

                    if ((oldDuration > 0) && (newDuration > 0)
                            && (oldDuration != newDuration))
                    {
                        playerPara.setMediaDuration((Integer) obj);
                    }
                }
                else
                {
                    PlayerLog.e(TAG, "InstanceId:" + instanceId
                            + " getDuration() object null ");
                }
            }
        }
    }

    /**
     * Packs mode and ratios into a PEAspectRatio, redraws so the change shows at once, and returns
     * the engine's result, which ASPECT_RATIO_USER passes back from setProperties.
     */
    private int setVideoAspectRatio2(int type, int height, int width)
    {
        PlayerLog.d(TAG,
                "PowerPlayer - > setVideoAspectRatio(): type = " + type
                        + "height==" + height + "; width==" + width);

        PEAspectRatio aspectRatio = new PEAspectRatio();

        aspectRatio.mode = type;

        aspectRatio.heightRatio = height;

        aspectRatio.widthRatio = width;

        int ret = pePlayer.pePlayer_SetParam(192259021, aspectRatio);

        pePlayer.pePlayer_RedrawFrame();

        return ret;
    }

    /**
     * Pairs each language name with its sequence number, keeping the first number when a name
     * repeats; relies on both arrays holding at least getAmount entries.
     */
    private Map<String, Integer> buildLangMap(PECCMulLangs langs)
    {
        Map<String, Integer> langMap = new LinkedHashMap<String, Integer>();

        for (int i = 0; i < langs.getAmount(); i++)
        {
            String name = langs.getName()[i];
            int seq = langs.getSeq()[i];

            if (!langMap.containsKey(name))
            {
                langMap.put(name, seq);
            }

        }

        return langMap;
    }

    /**
     * When the VR surface type is above -1, tears down any running VR session, creates one on the
     * real surface, picks control type 1 if the gyroscope param is 0 or more and 0 otherwise, and
     * returns a new Surface over the VR texture for the engine to render into. Otherwise the input
     * surface is returned unchanged.
     */
    private Surface createVrSurface(Surface surface)
    {
        Surface finaleSurface = surface;

        if (this.playerPara.getVrSurfaceType() > -1)
        {
            if (this.vrSurface != null)
            {
                VRInterface.destroy();
                this.vrSurface = null;
            }
            VRInterface.create(surface);

            Object controlType = playerPara
                    .getParam(HASetParam.SET_VR_USE_GYROSCOPE);

            // A missing gyroscope param gives 0, a value of -1 gives 0, and 0 or above gives 1.
            VRInterface
                    .setVRControlType(controlType == null ? 0
                            : ((Integer) controlType).intValue() > -1 ? 1 : 0);

            SurfaceTexture vrSurfaceTexture = (SurfaceTexture) VRInterface
                    .addCallbackAndStart();

            finaleSurface = new Surface(vrSurfaceTexture);

            this.vrSurface = finaleSurface;

        }

        return finaleSurface;
    }

    /**
     * Only logs, so scaling requests for decode types 1 and 2 leave the picture unchanged.
     */
    private void setVideoScale2(int mode, int height, int width)
    {

        PlayerLog
                .e(TAG, "InstanceId:" + instanceId
                        + " setVideoScale():"
                        + " not support VideoScale on HardCode ");

    }

    private boolean isValidUrl(String url)
    {
        boolean isValid = true;

        if ((TextUtils.isEmpty(url)) || (url.length() > 2048))
        {
            isValid = false;
        }
        else
        {
            url = url.trim();

            if ((url.startsWith("offline://")) || (url.startsWith("vfile://"))
                    || (url.startsWith("file://"))
                    || (url.startsWith("https://"))
                    || (url.startsWith("http://")))
            {

            }
            else
            {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Converts an NV21 frame into one ARGB int per pixel, row-major, as Bitmap.createBitmap
     * expects.
     */
    public static int[] convertYUV420_NV21toARGB8888(byte[] data, int width,
            int height)
    {
        int size = width * height;
        int u;
        int v;
        int[] rgba = new int[size];

        // Chroma follows the full Y plane as interleaved v,u pairs: v at size, u at size + 1,
        // advancing by 2 per block.
        int u_offset = size + 1;
        int v_offset = size;
        int u_buffer_offset = 0;
        // Walks the frame in 2x2 blocks: i and i+1 on one row, width+i and width+i+1 on the row
        // below, all four sharing one u and one v sample. Width and height must be even, and data
        // must hold at least size * 3 / 2 bytes. For width 4 and height 2, size is 8, v is read
        // from 8 and 10, and u from 9 and 11.
        for (int i = 0; i < size; i += 2)
        {
            int y1 = data[i] & 0xFF;
            int y2 = data[i + 1] & 0xFF;
            int y3 = data[width + i] & 0xFF;
            int y4 = data[width + i + 1] & 0xFF;

            // u_buffer_offset counts 2x2 blocks, so each block reads the next interleaved chroma
            // pair.
            u = data[u_offset + 2 * u_buffer_offset] & 0xFF;
            v = data[v_offset + 2 * u_buffer_offset] & 0xFF;

            // Chroma samples are stored offset by 128; centring them on zero lets the conversion
            // formulas add or subtract colour.
            u = u - 128;
            v = v - 128;

            rgba[i] = convertYUVtoARGB(y1, u, v);
            rgba[i + 1] = convertYUVtoARGB(y2, u, v);
            rgba[width + i] = convertYUVtoARGB(y3, u, v);
            rgba[width + i + 1] = convertYUVtoARGB(y4, u, v);

            // After the last block of a row pair, i jumps over the second row because it was
            // already written. For width 4, the block at i = 2 ends the row, (2 + 2) % 4 is 0, i
            // becomes 6, and the loop step brings it to 8, the start of the third row.
            if (i != 0 && (i + 2) % width == 0)
            {
                i += width;
            }
            u_buffer_offset++;
        }

        return rgba;
    }

    /**
     * Turns one Y, U, V triple into an opaque ARGB pixel, clamping each channel to 0..255. With y
     * 128, u 0 and v 0 the result is 0xff808080; with v 127, red is 128 + 178 = 306 and clamps to
     * 255.
     */
    private static int convertYUVtoARGB(int y, int u, int v)
    {

        int r, g, b;
        r = y + (int) (1.402f * v);
        g = y - (int) (0.344f * u + 0.714f * v);
        b = y + (int) (1.772f * u);

        r = r > 255 ? 255 : r < 0 ? 0 : r;
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Wraps the value as JSON under the live key for content types 1 and 2 and under the VOD key
     * otherwise, and hands it to DmpBase as a global config.
     */
    private void setPlayBufferPara(String sPlayBufferPara)
    {
        String jsonPlayBuffer;
        switch (playerPara.getContentType())
        {
        case 1:
        case 2:
            jsonPlayBuffer = "{\"INITIIAL_BUFFER_START_UP_PARA\": { \"INITIIAL_BUFFER_LIVE_TV\":\""
                    + sPlayBufferPara + "\"}}";
            break;
        case 0:
        case 3:
        default:
            jsonPlayBuffer = "{\"INITIIAL_BUFFER_START_UP_PARA\": { \"INITIIAL_BUFFER_VOD\":\""
                    + sPlayBufferPara + "\"}}";
            break;
        }
        if (jsonPlayBuffer.length() > 0)
        {
            PlayerLog.i(TAG, "setAlgPara:" + jsonPlayBuffer);
            DmpBase.setJsonConfig(jsonPlayBuffer);
        }

    }

    /**
     * A null or empty name turns subtitles off through both controls. Otherwise the track list is
     * refreshed and an unknown name is ignored without changing anything; a type 1 name goes
     * through the switch key with the mode param at 0, a type 2 name sets the mode param to 1 and
     * the name param while clearing the switch. The chosen name is stored so applyParams can send
     * it after a restart.
     */
    private void switchSubtitle(String subtitle)
    {

        if (!TextUtils.isEmpty(subtitle))
        {
            refreshSubtitleTracks();
            if (subtitleTracks.containsKey(subtitle))
            {

                Integer type = subtitleTracks.get(subtitle);
                if (type.intValue() == 1)
                {
                    PlayerLog.d(TAG, "InstanceId:" + instanceId
                            + " switch to webvtt:" + subtitle);
                    pePlayer.pePlayer_Switch(494716828, subtitle);
                    pePlayer.pePlayer_SetParam(492677017, Integer.valueOf(0));
                } else if (type.intValue() == 2)
                {

                    PlayerLog.d(TAG, "InstanceId:" + instanceId
                            + " switch to smpte:" + subtitle);
                    pePlayer.pePlayer_SetParam(492677017, Integer.valueOf(1));
                    pePlayer.pePlayer_SetParam(492677014, subtitle);
                    pePlayer.pePlayer_Switch(494716828, "");
                }
                playerPara.setSubtitleLang(subtitle);
            }
        }
        else
        {
            pePlayer.pePlayer_Switch(494716828, "");
            pePlayer.pePlayer_SetParam(492677017, Integer.valueOf(0));
        }
    }

    /**
     * Decides output handling from the engine's JSON. Empty input gives NORMAL_PLAY; a JSON object
     * with no keys gives OUTPUT_BLOCKING. All three keys are read before the rooted check, so a
     * missing key throws JSONException first. A rooted device gives DEVICE_ERROR_ROOTED; HDCP off
     * gives NORMAL_PLAY. With HDCP on: API 17 and up without an output display gives NORMAL_PLAY,
     * then cit gives DROP_BITRATE, best effort gives NORMAL_PLAY, and anything else falls through
     * to OUTPUT_BLOCKING.
     */
    private int parseOutputControl(String vmxInfo) throws JSONException
    {
        boolean hdcpEnable = false;
        boolean bestEffortEnable = false;
        boolean citEnable = false;

        PlayerLog.d(TAG, "outputCtrl jsonVMX:" + vmxInfo);

        if (!TextUtils.isEmpty(vmxInfo))
        {
            JSONObject jsonVMX = new JSONObject(vmxInfo);

            if (jsonVMX.length() > 0)
            {
                // Boolean.valueOf on the text form is true only for "true" in any case; any other
                // value, such as 1, reads as false.
                hdcpEnable = Boolean.valueOf(jsonVMX.get(HDCP).toString())
                        .booleanValue();
                bestEffortEnable = Boolean
                        .valueOf(jsonVMX.get(BEST_EFFPRT_ENABLE).toString())
                        .booleanValue();
                citEnable = Boolean
                        .valueOf(jsonVMX.get(CIT_DIGITAL_ENABLED).toString())
                        .booleanValue();

                if (DmpBase.isRooted())
                {
                    PlayerLog.i(TAG, "outputCtrl device is rooted");
                    return DEVICE_ERROR_ROOTED;
                }

                if (hdcpEnable)
                {
                    super.startPowerCheck();

                    if (Build.VERSION.SDK_INT >= 17)
                    {
                        if (!super.hasOutputDisplay())
                        {
                            return NORMAL_PLAY;
                        }

                    }

                    if (citEnable)
                    {
                        PlayerLog.i(TAG, "outputCtrl drop bitrate");
                        return DROP_BITRATE;
                    }
                    else if (bestEffortEnable)
                    {
                        return NORMAL_PLAY;
                    }
                }
                else
                {
                    return NORMAL_PLAY;
                }

            }

            PlayerLog.i(TAG, "outputCtrl PLAY ERROR");
            return OUTPUT_BLOCKING;

        }

        return NORMAL_PLAY;
    }

    /**
     * Applies the parsed decision. DROP_BITRATE writes 520000 to an engine param; blocking and
     * rooted results send errors 110 and 111, stop playback and then blank the output through
     * onRootDetected. Malformed JSON is only logged, so playback goes on unchanged.
     */
    private void handleOutputControl(String vmxInfo)
    {
        try
        {
            switch (parseOutputControl(vmxInfo))
            {

            case DROP_BITRATE:
            {

                pePlayer.pePlayer_SetParam(388900630,
                        Integer.valueOf(520000));

            }
                break;
            case OUTPUT_BLOCKING:
            {
                sendEventMessage(100, 110, 0, null);
                this.stop();
                this.onRootDetected();
            }
                break;
            case DEVICE_ERROR_ROOTED:
            {
                sendEventMessage(100, 111, 0, null);
                this.stop();
                this.onRootDetected();
            }
                break;
            default:
                break;
            }

        }
        catch (JSONException e)
        {
            PlayerLog.e(TAG, e);
        }
    }

    /**
     * Looks up the sequence number for a closed-caption language in the engine's list and sends
     * it; an empty name or a missing list leaves the caption language unchanged. The stored name
     * lets the CC data event apply it again.
     */
    private void setCcSubtitle(String subtitle)
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " setCCSubtitle :"
                + subtitle);
        if (!TextUtils.isEmpty(subtitle))
        {
            PECCMulLangs peCCMulLangs = (PECCMulLangs) pePlayer
                    .pePlayer_GetInfo(288675286);

            if (peCCMulLangs == null)
            {
                PlayerLog.e(TAG, "InstanceId:" + instanceId
                        + " switched cc subtitle failed"
                        + ",peCCMulLangs is null");
            }
            else
            {
                PlayerLog.i(TAG, "InstanceId:" + instanceId
                        + " peCCMulLangs:" + peCCMulLangs);
                Map<String, Integer> langMap = buildLangMap(peCCMulLangs);

                Integer seq = langMap.get(subtitle);

                pePlayer.pePlayer_SetParam(490595158, seq);

                playerPara.setCcSubtitle(subtitle);
                PlayerLog.i(TAG, "InstanceId:" + instanceId
                        + " successed to switched cc subtitle :" + seq);
            }
        }
    }

    /**
     * Only modes 0 and 1 act; any other mode is ignored. Decode types 1 and 2 go to
     * setVideoScale2, the rest to setVideoAspectRatio2 with both ratios 0.
     */
    private void setVideoScalingMode(int mode)
    {

        PlayerLog.d(TAG, "InstanceId:" + instanceId
                + " setVideoScalingMode : mode = " + mode);
        switch (mode)
        {

        case 0:
        {
            if ((1 == playerPara.getDecodeType())
                    || (2 == playerPara.getDecodeType()))
            {
                setVideoScale2(0, 0, 0);
            }
            else
            {
                setVideoAspectRatio2(0, 0, 0);
            }

            break;
        }

        case 1:
        {
            if ((1 == playerPara.getDecodeType())
                    || (2 == playerPara.getDecodeType()))
            {
                this.setVideoScale2(1, 0, 0);
            }
            else
            {
                this.setVideoAspectRatio2(1, 0, 0);
            }

            break;
        }

        default:
            break;
        }
    }

   /**
    * Modes 1 and 0 map to events 803 and 804; any other mode returns -1. On a real transition both
    * blackout params get the mode, the frame is redrawn, the flag flips, event 200 with that code
    * is sent, and the code is returned.
    */
   private int setBlackSwitch(int mode)
   {
     int eventType;

     switch (mode)
     {

     case 1:
       eventType = 803;

       break;
     case 0:
       eventType = 804;

       break;
     default:
       return -1;
     }

     // blackout can only be turned on when off, and off when on
     if (!((blackOut && mode == 0) || (!blackOut && mode == 1)))
     {
       return -1;
     }

     this.pePlayer.pePlayer_SetParam(187785933, Integer.valueOf(mode));

     pePlayer.pePlayer_SetParam(540107469, Integer.valueOf(mode));

     pePlayer.pePlayer_RedrawFrame();

     blackOut = !blackOut;

     sendEventMessage(200, eventType, 0, null);

     return eventType;

   }
    
    /**
     * Starts playback for streams that are neither HSS nor DASH. It marks playback wanted and
     * output ready, then waits when the engine is in state 4 or buffering is incomplete, leaving
     * the buffering handlers to start later. States 2 and 3 go through onBufferingUpdate3; other
     * states start the engine by content type, where type 2 starts only for HLS, after resuming
     * the proxy.
     */
    public void logDebugInfoPeriodically()
    {
        if (!logIfActive(TAG, "InstanceId:" + instanceId + " start()"))
        {
            return;
        }
        playerPara.setMediaPlaying(true);

        setOutputReady(true);

        int playerState = pePlayer.pePlayer_GetState();

        PlayerLog.i(TAG, "Startup_KPI start():playerState = " + playerState
                + " percentage:" + this.bufferPercent + " bufferFinish:"
                + bufferFinished);

        if ((playerState == 4)
                || ((bufferPercent < 100) && (!bufferFinished)))
        {
            return;
        }

        else if ((playerState == 3) || (playerState == 2))
        {
            PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
            onBufferingUpdate3();
        }
        else
        {

            // Read again only for the log line; the branch below depends on content type, not on
            // this value.
            playerState = pePlayer.pePlayer_GetState();
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " Startup_KPI start():playerState = " + playerState);

            switch (playerPara.getContentType())
            {
            case 0:
            case 3:

                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + "  start():playerstate is PEState.PE_STATE_PAUSE,"
                        + "call ->startPEPlayer;");
                startPePlayer();

                break;
            case 1:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + "  start():1");
                startPePlayer();
                break;
            case 2:

                if (playerPara.isMediaPlaying())
                {
                    timeShiftTimer.start();
                }

                if (netMediaType == NetMedia.HLS)
                {
                    this.playerProxy.resume2();
                    startPePlayer();
                }
                break;
            default:
                break;
            }

        }
    }
    
    /**
     * Plays the engine, restarts the time-shift clock when one exists, and tells the listener with
     * event 15.
     */
    protected void startPePlayer()
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId
                + " startPEPlayer pePlayer_Play");
        pePlayer.pePlayer_Play();
        if (timeShiftTimer != null)
        {
            timeShiftTimer.start();
        }
        sendEventMessage(15, 0, 0, null);
    }

    /**
     * Stops the engine and clears per-playback state: percent goes to 0 so a later start waits for
     * buffering, VR is torn down, the timer is paused rather than released so restartPlayer can
     * read its time, and any pending seek is dropped.
     */
    protected void stopPePlayer()
    {
        bufferPercent = 0;
        if (vrSurface != null)
        {
            if (playerPara.getVrSurfaceType() > -1)
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " VRInterface.destroy");
                VRInterface.destroy();
                vrSurface = null;
            }
        }
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " before pePlayer_Stop");
        pePlayer.pePlayer_Stop();
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " end pePlayer_Stop");
        if (timeShiftTimer != null)
        {
            timeShiftTimer.pause();
        }
        seekPending = false;
    }

    /**
     * Sends stored settings to the engine again after a stream reload. Each goes through
     * setProperties, so the type check and the blackout gate apply and, while blackOut is set,
     * every one is refused; settings never stored are skipped. Audio and subtitle languages and
     * DRM follow.
     */
    protected void applyParams(){
        HASetParam[] paramList = new HASetParam[]{HASetParam.HLS_LIVE_PLAYLIST_SIZE_LIMIT,
                HASetParam.SET_BUFFERING_TIME,
                HASetParam.DEFAULT_BITRATE,
                HASetParam.DEFAULT_BUFFER_SIZE,
                HASetParam.MAX_PLAYER_BITRATE,
                HASetParam.MIN_PLAYER_BITRATE,
                HASetParam.MAX_BITRATE,
                HASetParam.MIN_BITRATE,
                HASetParam.SET_CC_ONOFF,
                HASetParam.SUBTITLE_FONT_FILE_PATH,
                HASetParam.SET_PLAY_BUFFER_PARA,
                HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD,
                HASetParam.VIDEO_TYPE};

        for(HASetParam paramKey: paramList){
            if(playerPara.getParam(paramKey) != null){
                setProperties(paramKey, playerPara.getParam(paramKey));
            }
        }

        pePlayer.pePlayer_SetParam(238880145, playerPara.getAudioLang());

        pePlayer.pePlayer_SetParam(238880606, playerPara.getSubtitleLang());

        if (drmInfo != null)
        {
            drmInfo.setDRMInfo(pePlayer);
        }
    }
    
    /**
     * Runs after the prepared event; values are read from playerPara at that moment, so the latest
     * stored value of each queued key wins.
     */
    protected void applyPendingParams(){
        for(HASetParam paramKey: pendingParams){
            if(playerPara.getParam(paramKey) != null){
                setProperties(paramKey, playerPara.getParam(paramKey));
            }
        }
    }

    /**
     * Reloads the stream on the existing engine without a new prepare, so callers stop the engine
     * first: suspend does for decode types 1 and 2 and content type 1, and seekToOnly2 does
     * explicitly. Start position depends on content type: the stored play position for 0 and 3,
     * the timer's playing time through the proxy for non-DASH type 2, and the timer's offset from
     * live for DASH type 2; type 1 starts at live.
     */
    protected void restartPlayer()
    {
        int sourceType = this.playerPara.getContentType();
        PlayerLog.i(TAG, "InstanceId:" + instanceId
                + " restartPlayer content type:" + sourceType);
        this.playerPara.setRestartCount(0);

        pePlayer.pePlayer_SetParam(258582178,
                Long.valueOf(playerProxy.getProxyId()));

        pePlayer.pePlayer_SetUrl(this.playerPara.getUrl());
        this.setPeSurface();

        switch (sourceType)
        {
        case 0:
        case 3:
            pePlayer.pePlayer_SetParam(208754334,
                    Integer.valueOf(playerPara.getPlayPosition()));
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " restartPlayer play position:" + playerPara.getPlayPosition());
            break;
        case 2:
            if (netMediaType != NetMedia.DASH)
            {
                playerProxy.seekToPdt(this.timeShiftTimer.getPlayingTime());
            }
            else
            {
                pePlayer.pePlayer_SetParam(208754334,
                        Integer.valueOf(this.timeShiftTimer.getTsRelativeTimeFromNow()));
            }
            break;
        case 1:
            break;
        }

        applyParams();

        pePlayer.pePlayer_SetParam(490543002, Integer.valueOf(1));
        pePlayer.pePlayer_Start();

        // Subtitle and bitrate choices are queued for applyPendingParams instead of being sent
        // with the other settings before start.
        pendingParams.clear();
        pendingParams.add(HASetParam.SWITCH_SUBTITLES_TRACK);
        pendingParams.add(HASetParam.DESIGNATED_BITRATE);
        // A stored smooth-switch bitrate is copied into the designated-bitrate slot so the last
        // bitrate the user picked is applied again after reload.
        if (playerPara.getParam(HASetParam.SWITCH_BANDWIDTH_SMOOTH) != null)
        {
            playerPara.setParam(
                    HASetParam.DESIGNATED_BITRATE,
                    playerPara.getParam(HASetParam.SWITCH_BANDWIDTH_SMOOTH));
            pendingParams.add(HASetParam.DESIGNATED_BITRATE);
        }

    }

    /**
     * Supplies the engine's program date to TimeShiftTimer while the engine is in state 4, and -1
     * in any other state or once the engine is released.
     */
    @Override
    public long getTime()
    {
        long time = -1;
        if (pePlayer != null)
        {
            int status = pePlayer.pePlayer_GetState();
            if (status == 4)
            {
                time = (Long) pePlayer
                        .pePlayer_GetInfo(442119822);
            }
        }
        return time;
    }
    
    /**
     * Start routine for DASH with the same wait rules as the default one. For content type 2 the
     * offset from live is clamped to the window before playing: an offset above the duration seeks
     * to duration minus 1 (7300000 against 7200000 gives 7199999), and a negative offset seeks to
     * 0.
     */
    public void startDash(){
        PlayerLog.d(TAG, "InstanceId:" + instanceId + "  start()");

        if (pePlayer == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId
                    + "  start() :failed, pePlayer is null");
            return;
        }

        playerPara.setMediaPlaying(true);

        setOutputReady(true);

        int playerState = pePlayer.pePlayer_GetState();

        PlayerLog.i(TAG, "Startup_KPI start():playerState = " + playerState
                + " percentage:" + this.bufferPercent + " bufferFinish:"
                + bufferFinished);

        if ((playerState == 4)
                || ((bufferPercent < 100) && (!bufferFinished)))
        {
            return;
        }

        else if ((playerState == 3) || (playerState == 2))
        {
            PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
            onBufferingUpdate3();
        }
        else
        {
            playerState = pePlayer.pePlayer_GetState();
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " Startup_KPI start():playerState = " + playerState);

            switch (playerPara.getContentType())
            {
            case 0:
            case 3:

                PlayerLog.d(
                        TAG,
                        "InstanceId:"
                                + instanceId
                                + "  start():playerstate is PEState.PE_STATE_PAUSE,"
                                + "call -> startPEPlayer;");
                startPePlayer();

                break;
            case 1:

                startPePlayer();

                break;
            case 2:

                if (playerPara.isMediaPlaying())
                {
                    timeShiftTimer.start();
                }

                if (timeShiftTimer.getTsRelativeTimeFromNow() >= 0)
                {
                    if (timeShiftTimer.getTsRelativeTimeFromNow() > playerPara.getMediaDuration())
                    {
                        this.pePlayer.pePlayer_SeekTo(playerPara.getMediaDuration() - 1);
                    }
                }
                else
                {
                    this.pePlayer.pePlayer_SeekTo(0);
                }
                startPePlayer();
                break;
            }
        }
    }
    
    /**
     * Start routine for HSS with the same wait rules; in the final branch content types 0, 2 and 3
     * start the engine and type 1 is not started.
     */
    public void startHss(){
        PlayerLog.d(TAG, "InstanceId:" + instanceId + "  start()");

        if (pePlayer == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId
                    + "  start() :failed, pePlayer is null");
            return;
        }

        playerPara.setMediaPlaying(true);

        setOutputReady(true);

        int playerState = pePlayer.pePlayer_GetState();

        PlayerLog.i(TAG, "Startup_KPI start():playerState = " + playerState
                + " percentage:" + this.bufferPercent + " bufferFinish:"
                + bufferFinished);

        if ((playerState == 4)
                || ((bufferPercent < 100) && (!bufferFinished)))
        {
            return;
        }

        else if ((playerState == 3) || (playerState == 2))
        {
            PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
            onBufferingUpdate3();
        }
        else
        {

            switch (playerPara.getContentType())
            {
            case 0:

            case 2:

            case 3:

                startPePlayer();

                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Applies one setting without the checks setProperties makes. The value is stored in
     * playerPara before the switch, so applyParams and applyPendingParams can resend it even for
     * keys the switch ignores. Handled keys return 0, SET_BLACK_SWITCH and ASPECT_RATIO_USER
     * return their own results, and unknown keys go to the parent's setProperties.
     */
    @Override
    public int applySetting(HASetParam key, Object value)
    {
        if (key == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId
                    + "  setProperties() : key is null transform error ");
            return -1;
        }
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " setPropertiesOnly key:"
                + key + " value:" + value);
        playerPara.setParam(key, value);
        switch (key)
        {
        case SET_THREE_TCP_THREADS:
            // The casts here rely on setProperties having checked that the value's class equals
            // the key's value type.
            playerProxy.setDownloadThreadNum(((Integer) value).intValue());
            break;
        case SET_THREE_TCP_SLICE_SIZE:
            playerProxy.setSegmentLength2(((Integer) value).intValue());
            break;
        case TSTV_LENGTH:
            playerPara.setMediaDuration(((Integer) value).intValue());
            break;
        case MAX_BITRATE:
            playerProxy.setHighBitrate(((Integer) value).intValue());
            break;
        case MIN_BITRATE:
            playerProxy.setLowBitrate(((Integer) value).intValue());
            break;
        case PERFORMANCE_ADAPTIVE:
        case HTTP_MONITOR:
        case SEGMENT_MONITOR:
        case BWSWITCH_MONITOR:
        case NETWORK_SUSPEND:
        case SET_LOCALCACHE:
        case SET_LOCALCACHE_PARAM:
        case SET_LOCALCACHE_THREAD_NUM:
        case SET_AUDIO_FADE_OUT:
        case SET_LOG_OUTPUT_DIR:
        case SET_LOG_LEVEL:
        case SET_VOLUME:
        case SET_VIDEO_SCALING:
        case SET_DOLBY_DAA_END_POINT:
        case SET_DOLBY_DAA_DAP_ONOFF:
        case SET_DOLBY_DAA_DIALOG_ENHANCEMENT:
        case SET_BUFFERING_SIZE_LIMIT:
        case MAX_PLAYER_BITRATE:
        case MIN_PLAYER_BITRATE:
        case SET_QP_FOR_UVMOS_ENABLE:
        case DEFAULT_BITRATE:
        case SWITCH_VR_PCM_DELAY:
        case SET_VR_PCM_DELAY_VALUE:
        case SET_VR_POSTURE:
        {
            // These keys go straight to the engine under the engine key carried by each
            // HASetParam.
            pePlayer.pePlayer_SetParam(key.getPeKey(), value);
            break;
        }
        case SCALE_MODE:
        {
            setVideoScalingMode(((Integer) value).intValue());
            break;
        }
        case DRM:
        {
            // A negative DRM result reports error 100/116 with extra 3, a positive one reports 107
            // with the result as extra, and 0 reports nothing.
            drmInfo = (DRMInfo) value;
            int ret = drmInfo.setDRMInfo(pePlayer);
            PlayerLog.d(TAG, "InstanceId:" + instanceId
                    + " setDrm Error:" + ret);
            if (ret < 0)
            {
                sendEventMessage(100, 116, 3, null);
            }
            else if (ret > 0)
            {
                sendEventMessage(100, 107, ret, null);
            }
            break;
        }
        case VIDEO_TYPE:
            // The same integer sets the EIT handler's time mode and an engine param.
            eitHandler.setTimeMode(((Integer) value).intValue());
            if(value instanceof Integer)
            {
                int videoType = ((Integer) value).intValue();
                pePlayer.pePlayer_SetParam(389592986, Integer.valueOf(videoType));
            }
            break;
        // 0 writes 0 to the mode param; any other value writes 1 and switches the engine to that
        // bitrate, clearing bufferFinished so the next buffering report is not forced to 100. The
        // stored smooth value is removed, so only one kind of bitrate choice is kept for
        // restartPlayer.
        case DESIGNATED_BITRATE:
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " #&#DESIGNATED_BITRATE");
            sendInfoEvent(1102, 0, null);
            if (!(value instanceof Integer))
            {
                break;
            }
            Object peValue = value;
            if (((Integer)peValue).intValue() == 0)
            {
                this.pePlayer.pePlayer_SetParam(210073166, Integer.valueOf(0));
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " switch bitrate value is :" + value);
            }
            else
            {
                this.bufferFinished = false;
                this.pePlayer.pePlayer_SetParam(210073166, Integer.valueOf(1));
                this.pePlayer.pePlayer_Switch(204309409, peValue);
                if ((this.playerPara.getContentType() == 2) && (this.pePlayer.pePlayer_GetState() == 5))
                {
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " switch bitrate  when pause tstv ,so do not send 0% !!!");
                }
            }
            this.playerPara.removeParam(HASetParam.SWITCH_BANDWIDTH_SMOOTH);
            this.traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_BANDWIDTH, null);
            break;
        case SWITCH_BANDWIDTH_MODE:
        {
            pePlayer.pePlayer_SetParam(key.getPeKey(), value);
            // A mode of 0 is also recorded as a smooth-switch trace with value 0.
            if (((Integer) value).intValue() == 0)
            {
                this.traceReporter.report(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[] { 0 });
            }
            break;
        }
        case SWITCH_BANDWIDTH_SMOOTH:
          if ((value instanceof Integer))
          {
            int v = ((Integer)value).intValue();
            this.pePlayer.pePlayer_Switch(210098066, Integer.valueOf(v));
            // The designated bitrate is dropped so restartPlayer applies this smooth choice
            // instead of an older fixed one.
            this.playerPara.removeParam(HASetParam.DESIGNATED_BITRATE);
            this.traceReporter.report(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[] { value });
          }
          break;
        case SWITCH_AUDIO_TRACK:
            // An empty track name is ignored; otherwise the trace records the old and new track
            // and bufferFinished is cleared before switching.
            if (((String) value).length() > 0)
            {
                this.traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_AUDIO, new Object[] { getProperties(HAGetParam.PRESENT_AUDIO), value });
                this.bufferFinished = false;
                switchAudioTrack(value);
            }

            if ((this.playerPara.getContentType() == 2) && (this.pePlayer.pePlayer_GetState() == 5))
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " switch bitrate  when pause tstv ,so do not send 0% !!!");
            }
            break;
        case SWITCH_SUBTITLES_TRACK:
            // The trace is taken before switching so it records the track in use and the one
            // requested.
            this.traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_SBUTITLE, new Object[] { getProperties(HAGetParam.PRESENT_SUBTITLE), value });

            switchSubtitle((String)value);
            break;
        case SET_CC_ONOFF:
        {
            int ccSwitch = ((Integer) value).intValue();
            this.pePlayer.pePlayer_SetParam(490595149,
                    Integer.valueOf(ccSwitch));
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " set CC ON:" + ccSwitch);

            // Turning captions off also forgets the chosen language, so when the CC data event
            // applies it again, setCcSubtitle gets an empty name and does nothing.
            if (ccSwitch == 0)
            {
                playerPara.setCcSubtitle("");
            }
            break;
        }
        case SET_SMPTE_LANGUAGE:
            break;
        case TIME_DIFF_UTC:
        {
            // The offset goes to the proxy's time difference for HLS and HSS and to the engine's
            // time-zone seconds for DASH, truncated from long to int.
            Long utcOffset = (Long) value;
            if (this.netMediaType != NetMedia.DASH)
            {
                setTimeShiftOffset(utcOffset.intValue());
            }
            else
            {
                setTimeZoneSecond(utcOffset.intValue());
            }
            break;
        }
        case PROXY_ON:
        {
            // The stored value picks prepare's path: prepare loads the proxy only when
            // getVideoRotation returns 1.
            this.setVideoRotation(((Integer) value).intValue());

            break;

        }

        case HISTORY_PLAY_POINT:
        {
            // Stored both as the history point, which prepare uses once and then sets to -1, and
            // as the play position, which restartPlayer uses.
            this.playerPara.setHistoryPlayPoint(((Integer) value).intValue());
            this.playerPara.setPlayPosition(((Integer) value).intValue());

            break;

        }

        case AUDIO_PREFER_LANG:

            // An empty language is ignored; otherwise it is sent now and kept so applyParams can
            // resend it after a reload.
            if (((String) value).length() > 0)
            {
                pePlayer.pePlayer_SetParam(238880145, value);
                playerPara.setAudioLang((String) value);

            }

            break;

        case TEXT_PREFER_LANG:
            if (((String) value).length() > 0)
            {
                pePlayer.pePlayer_SetParam(238880606, value);
                playerPara.setSubtitleLang((String) value);
            }

            break;

        case SET_PLAY_BUFFER_PARA:
            if (((String) value).length() > 0)
            {
                setPlayBufferPara((String) value);
            }
            break;
        case SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD:
            if(value instanceof Integer)
            {
                int mergeInitSegment = ((Integer)value).intValue();
                pePlayer.pePlayer_SetParam(391713686, Integer.valueOf(mergeInitSegment));
            }
           break;
        case PLAY_RATE:
            // Only the size of the rate is sent: -2.0 and 2.0 both reach the engine as 2.0.
            final Float playSpeed = Math.abs((Float) value);
            pePlayer.pePlayer_Switch(510752545, playSpeed);
            PlayerLog.i(TAG, "InstanceId:" + instanceId +"  setProperties() ->SWITCH_TRICK_MODE_REWIND:" + playSpeed);
           break;
        case SUBTITLE_FONT_FILE_PATH:
            // createFontStyle may return null, in which case the engine keeps its current font.
            PEFontStyle fontStyle = playerPara.createFontStyle((String) value);

            if (fontStyle != null)
            {
                pePlayer.pePlayer_SetParam(490837534, fontStyle);
            }
            break;
        case SET_CC_SUBITITLE:
        {
            setCcSubtitle((String) value);
            break;
        }
        case SWITCH_SMPTE_SUBTITLE:
        {
            break;
        }
        case SET_VR_ASPECT:
        {
            break;
        }

        case SET_BLACK_SWITCH:
        {
           // Returns 803 or 804 on a transition and -1 otherwise, skipping the closing log line.
           return setBlackSwitch(((Integer)value).intValue());
        }

        case SET_HTTP_LONG_CONNECTION:
           playerProxy.setLongConnection(((Integer) value).intValue());
           break;
        case NETWORK_RESUME:
        {
            // Replaces the stored URL as well, so a later restartPlayer loads the new address.
            playerPara.setUrl((String)value);
            pePlayer.pePlayer_SetParam(406710045, playerPara.getUrl());
            break;
        }

        case ASPECT_RATIO_USER:
           // Mode 2 with height ratio 100 and width ratio scaled by 100: 1.78 gives 178 against
           // 100.
           return setVideoAspectRatio2(2, 100, (int)(((Float)value).floatValue() * 100.0F));

        case SET_COOKIE:
            playerProxy.setManualCookie((String) value);
            break;
        case SET_USER_AGENT:
            playerProxy.setManualUserAgent((String) value);
            break;
        case SET_X_ONLINE:
            playerProxy.setXOnlineHost2((String) value);
            break;
        case SET_CONTENT_CODE:
        {
            break;
        }
        case SET_SUBSCRIBE_ID:
        {
            break;
        }
        case SET_VISUALIZATION:
        {
            pePlayer.pePlayer_SetParam(540639959, "PEVISUAL");
            pePlayer.pePlayer_SetParam(541972438, value);
            break;

        }
        case HLS_LIVE_PLAYLIST_SIZE_LIMIT:
            // Shortening the live delay with 0 comes before the playlist limit is passed to the
            // engine.
            playerProxy.shortenLivingDelay(0);
            pePlayer.pePlayer_SetParam(376006110, value);
            break;
        case SET_PE_SELECT:
            pePlayer.pePlayer_Select((String)value);
            break;

        case SET_PHYSICAL_DEVICE_ID:
            break;

        case SET_BUFFERING_TIME:
            pePlayer.pePlayer_SetParam(490595102, value);
            break;

        case USE_VR_SURFACE:
        {
            // Only recorded; it takes effect the next time setPeSurface runs createVrSurface.
            playerPara.setVrSurfaceType(((Integer) value).intValue());
            break;
        }

        case SET_VR_ROTATE:
        {
            VRPosition rotate = (VRPosition) value;

            float[] matrix = rotate.getMatrixData();

            // A non-empty rotation matrix takes precedence; otherwise the x and y increments
            // rotate the view.
            if (matrix != null && matrix.length > 0)
            {
                VRInterface.setRotateMatrix(matrix);
            }
            else
            {
                VRInterface.setRotate(rotate.getxIncrease(),
                        rotate.getyIncrease());
            }

            break;

        }

        case SET_CLOSE_IPV6:
            playerProxy.closeIpv6(((Integer) value).intValue());
            break;

        case SET_CDN_DISASTER_RECOVERY:
            playerProxy.setPlaceholder(((Integer) value).intValue());
            break;
        case STOP_REQUEST_STREAM:
        {
            final Integer operator = (Integer) value;
            // 1 stops proxy downloads, 0 resumes them, and any other value does nothing.
            if (operator == 1)
            {
                playerProxy.stopDownload();
            }
            else if (operator == 0)
            {
                playerProxy.resumeDownload();
            }
            break;
        }
       case SET_NO_CACHE:
            playerProxy.setNoCache2(((Integer) value).intValue());
            break;
        case SET_SURFACE_SIZE:
            this.redrawSurface((Rect) value);
            break;
        case SET_REGIST_NOVEL:
            OTTCA.registNovel((Integer) value);
            break;                
        default:
            return super.setProperties(key, value);

        }
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " setPropertiesOnly end key:" + key
                + " value:" + value);
        return 0;


    }
    
    /**
     * Converts an NV21 frame to an ARGB_8888 bitmap of the frame's size through the per-pixel
     * conversion above, which costs one int per pixel.
     */
    public Bitmap convertFrameToBitmap(String path, PEVideoFrame _video)
    {
        byte[] pixel = _video.getPixel();
        int[] rgbaPixel = convertYUV420_NV21toARGB8888(pixel,
                _video.getWidth(), _video.getHeight());
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap rgbBitmap = Bitmap.createBitmap(rgbaPixel, _video.getWidth(),
                _video.getHeight(), conf);
        return rgbBitmap;
    }

    /**
     * Needs both a surface and a rect, and only logs if either is missing. The rect is stored as
     * displayRect so setPeSurface can apply it again after the surface changes; width and height
     * go to the engine with a fixed pixel format, then the frame is redrawn.
     */
    public void redrawSurface(Rect rect)
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " redrawSurface handle:"
                + this);
        Surface surface = getSurface();
        if (surface == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId
                    + " redrawSurface: surfaceHolder is null");
        }
        else if (rect == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId
                    + " redrawSurface: rect is null");
        }
        else
        {
            this.displayRect = rect;
            PEDisplay peDisplay = new PEDisplay();
            peDisplay.setWidth(rect.width());
            peDisplay.setHeight(rect.height());
            peDisplay.setPixFormat(474268352);
            PlayerLog.d(TAG, "InstanceId:" + instanceId
                    + " setConfigInfo(): =" + peDisplay);
            PlayerLog.d(TAG,
                    "setConfigInfo():PESetConfig.PE_CONFIG_SET_VIDEO_DISPLAY, width:"
                            + peDisplay.getWidth() + " height:"
                            + peDisplay.getHeight());
            pePlayer.pePlayer_SetParam(239982230, peDisplay);
            pePlayer.pePlayer_RedrawFrame();
        }
    }
    
    public void setNetMedia(NetMedia netMediaType)
    {
        this.netMediaType = netMediaType;
    }
    
    protected void switchAudioTrack(Object value)
    {
        pePlayer.pePlayer_Switch(192735132, value);
        playerPara.setAudioLang((String) value);
    }
    
    /**
     * Stores the trimmed URL and points the engine at the app's lib directory for plugins. It
     * needs the context set by the constructor, and it turns on PERFORMANCE_ADAPTIVE through
     * setProperties, so that setting is refused while blackout is on. The proxy then applies its
     * bitrate filter.
     */
    public void setDataSourceInternal(String url)
    {
        if (!logIfActive(TAG, "InstanceId:" + instanceId + " setDataSource()"))
        {
            return;
        }
        String playurl = url.trim();
        playerPara.setReleased(false);

        String relativePluginPath = getContext().getApplicationInfo().dataDir
                + "/lib/";
        this.pePlayer.pePlayer_SetParam(442045340, relativePluginPath);
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " setDataSource() "
                + "plugin path " + relativePluginPath + " playrul: " + playurl);
        playerPara.setUrl(playurl);

        setProperties(HASetParam.PERFORMANCE_ADAPTIVE, Integer.valueOf(1));

        playerProxy.applyFilterBitrate();
    }
    
    @Override
    protected void onTick()
    {
        // The post-increment compares the old value: ticks one to ten only count, and the eleventh
        // sees 10, resets and checks the duration.
        if (updateCounter++ >= 10)
        {
            updateCounter = 0;
            checkDuration();
        }
    }
    
    /**
     * Handles engine event codes on the logic side, and ignores every event once the player is no
     * longer active.
     */
    @Override
    protected void onPEPlayerEvent2(int peEvent)
    {
        if(!active){
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " onPEPlayerEvent : PlayerLogic is released");
            return ;
        }
        PEError peError;
        Integer bwCapicity;
        PECdnInfo info;
        PEVideoInfo currentVideoInfo;

        switch (peEvent)
        {
        case 205649550:
        {
            onBufferingUpdate3();
            break;
        }
        case 205587672:
        {
            this.onBufferFinish();
            break;
        }
        // Event 443864209 is the one onPEPlayerEvent posts with a 250 ms delay; it marks the
        // player prepared and sends event 6.
        case 443864209:
        {
            setPrepared(true);
            sendEventMessage(6, 0, 0, null);
            break;
        }                    
        case 460675022:
        {
            PlayerLog
                    .d(TAG,
                            "getProxyCodeThread rcv code EVENT_SEEK_FINSH , proxyGetNewQuickSeek = "
                                    + playerProxy
                                    .getNewQuickSeek());
            // The proxy's quick-seek time is in seconds and the timer takes milliseconds, hence
            // the factor 1000.
            timeShiftTimer
                    .setPlayingTime(playerProxy.getQuickSeekAbsoluteTime() * 1000L);
            break;
        }
        case 442041560:
        {
            playerPara.setCompleted(true);
            sendEventMessage(2, 0, 0, null);
            break;
        }
        case 259114588:
        {
            // With no error object nothing is reported; otherwise the engine code and spec are
            // mapped by HSSPlayer.switchPEcode2Hacode and sent as error 100 with the spec as
            // extra.
            peError = (PEError) pePlayer
                    .pePlayer_GetLastError();
            if (peError == null)
            {
                PlayerLog
                        .e(TAG,
                                "InstanceId:"
                                        + instanceId
                                        + " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError is Null");
                return;
            }
            PlayerLog.e(
                    TAG,
                    "InstanceId:" + instanceId
                            + " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError.spec:"
                            + peError.getSpec());

            int hacode = HSSPlayer
                    .switchPEcode2Hacode(peError.getCode(),
                            peError.getSpec());
            this.sendEventMessage(100, hacode,
                    peError.getSpec(), null);
            break;
        }
        case 444192730:
        {
            Integer newTSRange = (Integer) pePlayer
                    .pePlayer_GetInfo(288745119);
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " newTSRange:"
                    + newTSRange);

            // The engine's new time-shift range becomes the stored duration that seek and position
            // maths subtract from.
            playerPara.setMediaDuration(newTSRange.intValue());
            break;
        }
        case 427349782:
        {

            String vmxInfo = (String) pePlayer
                    .pePlayer_GetInfo(422945500);
            this.handleOutputControl(vmxInfo);

            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " PE EVENT OUTPUT CONTROL vmx control info is :"
                    + vmxInfo);

            break;
        }

        case 210098257:
            sendEventMessage(200, 812,0, pePlayer.pePlayer_GetInfo(495264545));

            break;
        case 221570014:
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " report cc data ,switch is "
                    + playerPara.getParam(HASetParam.SET_CC_ONOFF));
            // Sends the stored caption switch and language again whenever caption data arrives; if
            // the switch was never set, the null value is refused by setProperties and only the
            // language call can act.
            setProperties(HASetParam.SET_CC_ONOFF, playerPara.getParam(HASetParam.SET_CC_ONOFF));
            setProperties(HASetParam.SET_CC_SUBITITLE, playerPara.getCcSubtitle());

            sendEventMessage(200, 807, 0, null);
            break;

        }
        case 259396495:
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " PE_EVENT_SWITCH_DECODER:1");
            // Drops to decode type 0 with other render params and reattaches the surface; after
            // this, suspend and resume treat the session as decode type 0 and no longer reload it.
            playerPara.setDecodeType(0);
            this.pePlayer.pePlayer_SetParam(540639959, "OPENGLES");
            this.pePlayer.pePlayer_SetParam(494715799, Integer.valueOf(0));

            setPeSurface();
            this.sendEventMessage(200, 814, 0, Integer.valueOf(0));


            break;
        }
        case 210105998:
        {
            bwCapicity = (Integer) pePlayer
                    .pePlayer_GetInfo(442118945);

            // Bandwidth capacity is reported only when it differs from sessionState, so repeated
            // events with the same value send nothing.
            if (bwCapicity == null || bwCapicity.intValue() == sessionState)
            {
                break;
            }

            sessionState = bwCapicity;

            this.sendEventMessage(200, 811, 0, bwCapicity);

            sendInfoEvent(1101, bwCapicity.intValue(), null);

            traceReporter.report(TraceEventType.TRACE_EVENT_BANDWIDTH_CHANGE, new Object[]{bwCapicity});
            break;
        }
        case 223183897:
        {
            info = (PECdnInfo) pePlayer
                    .pePlayer_GetInfo(223183897);

            PlayerLog.d(TAG, " PE_EVENT_CDN_INFO , PECdnInfo:"
                    + info);

            // CDN info equal to the last one sent is dropped, so the listener sees event 1200 only
            // on changes.
            if (info == null || info.equals(cdnInfo))
            {

                PlayerLog
                        .d(TAG,
                                " PE_EVENT_CDN_INFO , redundent CDNInfo !");

                break;
            }

            cdnInfo = info;
            this.sendEventMessage(200, 1200, 0,
                    info);

            break;
        }
        case 492692446:
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " report SMPTE ok :" + playerPara.getSmpteSubtitle());
            sendEventMessage(200, 813, 0, null);
            break;
        }
        case 541951001:
            currentVideoInfo = (PEVideoInfo)pePlayer.pePlayer_GetInfo(541951001);
            if (null == currentVideoInfo)
            {
                PlayerLog.w(TAG, "InstanceId:" + instanceId + " video info is null");
            }
            else
            {
                // Video size goes to the listener as event 5 with width and height as the two
                // ints.
                this.sendEventMessage(5, currentVideoInfo.getWidth(), currentVideoInfo.getHeight(), null);
            }
            break;
        case 443610766:
        {

            PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " Startup_KPI OnPEPlayerEvent() prepared message");

            // Refreshes the duration both ways, enables an engine param, evaluates EIT blackout,
            // turns on blackout reporting, tells the listener with event 1, and only then applies
            // queued settings, so those see a prepared engine.
            checkDuration();

            getDuration();

            this.pePlayer.pePlayer_SetParam(543802960, Integer.valueOf(1));
            onBlackOutReport();

            setBlackOutReport(true);
            sendEventMessage(1, 0, 0, null);

            this.applyPendingParams();
            break;
        }
        case 221112224:
        {
            sendEventMessage(200, 816, 0, Integer.valueOf(0));
            break;
        }
        case 511009569:
        {
            sendEventMessage(200, 815, 0, Integer.valueOf(0));
            break;
        }
        case 221095705:
        {
            if (DmpBase.isRooted())
            {
                // Only reports error 111 here; unlike handleOutputControl, playback is not
                // stopped.
                sendEventMessage(100, 111, 0, null);
            }
            break;
        }
        default:
            break;

        }

    }
    
   /**
    * Seek routine for HLS and other non-DASH, non-HSS streams. Targets above 2 are moved back by 1
    * ms (5000 becomes 4999). Content types 0 and 3 refresh the duration and clamp to 1000 ms
    * before the end (59800 in a 60000 stream becomes 59000). Type 1 only sends event 200/801. Type
    * 2 raises targets under 10000 to 10000, stores the offset from live and reloads the stream
    * there.
    */
   protected void seekToOnly2(int value)
   {
     PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " seekToOnly(): timeStamp =" + value);

     PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " #&#seekToOnly");
     sendInfoEvent(1102, 0, null);

     int timeStamp = value;
     this.bufferFinished = false;
     PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo(): playPara.contentType " + this.playerPara.getContentType());
     if (timeStamp > 2)
     {
       timeStamp--;
     }
     beginSeek(this);

     switch (this.playerPara.getContentType()) {
     case 0:
     case 3:
       this.playerPara.setMediaDuration(((Integer)this.pePlayer.pePlayer_GetInfo(243122910)).intValue());
       if (timeStamp > this.playerPara.getMediaDuration() - 1000)
       {
         timeStamp = this.playerPara.getMediaDuration() - 1000;
       }
       this.seekPending = true;
       this.playerPara.setPlayPosition(timeStamp);
       this.pePlayer.pePlayer_SeekTo(timeStamp);
       PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " seekTo():vod send seekcomplete to listener" + timeStamp);

       break;
     case 1:
       this.sendEventMessage(200, 801, 0, null);
       break;
     case 2:
       if (timeStamp < 10000)
       {
         PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " seekToOnly: too_Left");
         timeStamp = 10000;
       }

       PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " seekTo(): playPara.getMediaDuration() , seekTime" + this.playerPara.getMediaDuration() + ":" + timeStamp);

       // Example: duration 7200000 and target 3600000 give 3599999 after the decrement and an
       // offset from live of 3600001, which restartPlayer turns into a start point.
       this.timeShiftTimer.setTsRelativeTimeFromNow(this.playerPara.getMediaDuration() - timeStamp);
       stopPePlayer();
       this.seekPending = true;
       restartPlayer();
       PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " seekTo():TSTV send seekcomplete to listener");
     }

     // The trace records the requested value, not the adjusted one.
     this.traceReporter.report(TraceEventType.TRACE_EVENT_SEEK, new Object[] { Integer.valueOf(value) });
   }    
   
   /**
    * Returns the current play position in milliseconds. For types 0 and 3 in state 4 it reads the
    * engine and stores the result; outside state 4 it returns the stored position. Type 1 returns
    * the stored duration. Type 2 returns duration minus the offset from live, floored at 0:
    * 7200000 minus 600000 gives 6600000.
    */
   @Override
   protected int queryDecodeType()
   {
     int ret = 0;
     switch (this.playerPara.getContentType())
     {
     case 0:
     case 3:
       if (4 == this.pePlayer.pePlayer_GetState())
       {
          int ps = ((Integer)this.pePlayer.pePlayer_GetInfo(442120087)).intValue();
          // If a position of 0 or less follows a positive first reading, the first reading is
          // returned instead, so callers never see the position fall back to the start.
          if ((this.lastPosition > 0) && (ps <= 0))
          {
            PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " getPlayerPosition:" + this.lastPosition);
            return this.lastPosition;

          }

          if (this.lastPosition == 0)
          {
            this.lastPosition = ps;

          }

          this.playerPara.setPlayPosition(ps);
       }

       ret = playerPara.getPlayPosition();

       break;

     case 1:

       ret = this.playerPara.getMediaDuration();

       break;
     case 2:
       PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " getMediaDuration:" + playerPara.getMediaDuration() + ",getTsRelativeTimeFromNow:" + timeShiftTimer.getTsRelativeTimeFromNow());

       ret = playerPara.getMediaDuration() - timeShiftTimer.getTsRelativeTimeFromNow();
       if (ret < 0) {
         ret = 0;
       }
       break;
     }

     return ret;

   }  
   
   /**
    * The UTC difference goes to the proxy as its NTP difference; used for HLS and HSS.
    */
   protected void setTimeShiftOffset(int utcOfset)
   {
     this.playerProxy.setNtpDiff(utcOfset);

   }  
   
   /**
    * Turns a position into an offset from live: duration 7200000 and time 7000000 give 200000.
    * Non-DASH streams seek through the proxy, DASH through the engine.
    */
   protected void seekToNative(int time)
   {
     if (this.netMediaType != NetMedia.DASH)
     {
       this.playerProxy.seekTo(this.playerPara.getMediaDuration() - time);
     }
     else
     {
       int ret = this.pePlayer.pePlayer_SeekTo(this.playerPara.getMediaDuration() - time);
       PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekToNative dash ret =" + ret);
     }
   }  
   
   @Override
   public int getCurrentPosition()
   {
     if (!logIfActive(TAG, "InstanceId:" + this.instanceId + " getCurrentPosition()"))
     {
       return 0;
     }
     // Position comes from queryDecodeType; 0 is returned while the player is inactive.
     int positon = queryDecodeType();
     PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " getCurrentPosition() :" + positon);

     return positon;
   }
   
   /**
    * Types 0 and 3 read the engine's duration unless the engine is in state 7, keep the first
    * reading as vodDuration and return it when the engine later reports 0 or less. Type 1 always
    * reports 0. Other types return the stored duration set by TSTV_LENGTH, the range event or
    * checkDuration.
    */
   @Override
   public int getDuration()
   {
     if (!logIfActive(TAG, "InstanceId:" + this.instanceId + " getDuration()"))
     {
       return 0;
     }
     int contentType = this.playerPara.getContentType();
     switch (contentType) {
     case 0:
     case 3:
       if (7 != this.pePlayer.pePlayer_GetState())
       {
         Object obj = this.pePlayer.pePlayer_GetInfo(243122910);

         if (obj != null)
         {
           this.playerPara.setMediaDuration(((Integer)obj).intValue());
         }
         else
         {
           PlayerLog.e(TAG, "InstanceId:" + this.instanceId + " getDuration() object null ");
         }

         if ((obj != null) && (this.vodDuration > 0) && (((Integer)obj).intValue() <= 0))
         {
           PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " getDuration() :" + "contentType = " + contentType + " vodDuration:" + this.vodDuration);

           return this.vodDuration;
         }

         if ((obj != null) && (this.vodDuration == 0))
         {
           this.vodDuration = ((Integer)obj).intValue();
         }
       }
       break;
     case 1:
       this.playerPara.setMediaDuration(0);
       break;
     default:
       break;
     }

     PlayerLog.d(TAG, "InstanceId:" + this.instanceId + " getDuration() :" + "contentType = " + contentType + " mediaDuration:" + this.playerPara.getMediaDuration());

     return this.playerPara.getMediaDuration();
   }
   
   @Override
   public Object getProperties(HAGetParam key)
   {
     if (!logIfActive(TAG, "InstanceId:" + instanceId + " getProperties():" + key))
     {
       return null;
     }
     Object value = null;

     // Keys without a case here fall through to the parent's getProperties.
     switch (key)
     {

     case BUFFER_LENTH:
     case PLAY_BITRATE:
     case AUDIO_TRACK_INFO:
     case VIDOE_FPS:
     case I_FRAME_NUM:
     case VIDEO_DROPPED_FRAMES:
     case VIDEO_INFO_FPS:
     case SMPTE_SWITCH_STATUS:
     case CC_PRESENT_CCID:
     case PRESENT_AUDIO:
     case PLAYING_ABSOLUTE_TIME:
     case CC_SWITCH:
     case DOLBY_DAA_END_POINT:
     case DOLBY_DAA_DAP_ONOFF:
     case DOLBY_DAA_DIALOG_ENHANCEMENT:
     case GET_QP_FOR_UVMOS:
     case GET_PLAYING_TIME:
     {
       // These keys are read straight from the engine with the engine key carried by each
       // HAGetParam.
       value = pePlayer.pePlayer_GetInfo(key.getPeKey());
       break;

     }

     case SUBTITLES_TRACK_INFO:
     {
       value = refreshSubtitleTracks();
       break;
     }

     case SMPTE_SUBTITLE_DATA:
       // SMPTE data and id are always answered with empty values.
       value = new String[0];
       break;
     case SMPTE_PRESENT_ID:
       value = "";
       break;
     case PRESENT_SUBTITLE:
       value = getCurrentSubtitle();
       break;

     case REAL_TIME_BITRATE:
     {
       PEVideoInfo videoInfo = (PEVideoInfo) pePlayer
               .pePlayer_GetInfo(541951001);
       if (videoInfo == null)
       {

         // -1 stands for no video info yet.
         value = -1;
       }
       else
       {
         value = videoInfo.getBitrate();
       }
       break;
     }
     case CC_SUBTITLE_DATA:
     {
       value = null;
       PECCMulLangs peCCMulLangs = (PECCMulLangs) pePlayer
               .pePlayer_GetInfo(288675286);

       if (peCCMulLangs == null)
       {
         break;
       }

       Map<String, Integer> langMap = buildLangMap(peCCMulLangs);
       // Names come in the engine's order with duplicates removed; null is returned when the
       // engine has no language list.
       value = new ArrayList<String>(langMap.keySet());
         
       break;

     }

     case MEDIA_CODEC_TYPE:
     {
       PEVideoInfo videoFramInfo = (PEVideoInfo) pePlayer
               .pePlayer_GetInfo(541951001);
       if (videoFramInfo == null)
       {
         value = null;
       }
       else
       {
         value = videoFramInfo.getVmosCodecType();
       }
       break;
     }

     case PLAYER_VERSION:
     {
       value = PEPlayer.pePlayer_GetVersion();
       break;
     }
     case MEDIA_BITRATES:
     {
       value = this.playerProxy.getBandwidthArray();
       break;
     }
     case DOWNLOAD_SPEED:
     {
       long downloadSpeed = playerProxy.getTsDownloadSpeed2();
       // The proxy's long speed is narrowed to int.
       value = (int) downloadSpeed;
       break;
     }

     case DOWNLOADED_SIZE:
     case PLAYER_RECEIVED_BYTE_NUMBER:
     {
       value = playerProxy.getDownloadBytes2();
       break;
     }
     case PRESENT_STATE:
     {
       value = pePlayer.pePlayer_GetState();
       break;
     }

     case BITRATE_NUMBER:
     {
       value = playerProxy.getBandwidthArray().length;

       break;

     }

     case ORIGINAL_URL:
     {
       value = playerPara.getUrl();
       break;

     }

     case FINAL_URL:
     {
       value = playerProxy.getFinalUrl();

       break;
     }

     case PLAY_TYPE:
     {
       value = playerPara.getContentType();
       break;
     }

     // Returns the 0-based position of the engine's current bitrate in the proxy's bitrate list,
     // or 0 when the engine reports none or the value is not in the list: list [800000, 1500000,
     // 3000000] with 1500000 gives 1.
     case BITRATE_IDENTIFIER:
     {
       value = Integer.valueOf(0);
       Integer brId = (Integer) pePlayer
               .pePlayer_GetInfo(442118945);

       if (brId == null)
       {
         break;
       }

       int[] temp = playerProxy.getBandwidthArray();

       for (int i = 0; i < temp.length; i++)
       {

         if (temp[i] == brId)
         {

           // return 0 based index

           value = Integer.valueOf(i);
           // This break only leaves the loop; the break after it ends the case.
           break;
         }
       }
       break;
     }

     case PLAYER_CHUNCK_SOURCE_IP:
     {
       value = playerProxy.getTsIp();
       break;
     }

     case PLAYER_CHUNCK_SOURCE_PORT:
     {
       value = playerProxy.getTsPort();
       break;
     }

     case PLAYER_CHUNCK_SOURCE_HOST:
     {
       value = playerProxy.getLastErrHost();

       break;
     }

     case MEDIA_PLAYING_STATUS:
     {
       value = playerPara.isMediaPlaying();
       break;
     }

     case LAST_ERROR:
       value = getErrorCode();

       break;

     case FIRST_PACKAGE_TIME:
     {
       value = playerProxy.getFirstPackageTime();
       break;
     }

     case GET_VIDEO_FRAM:
     {

       // Takes a frame from the engine and converts it pixel by pixel, so the cost grows with the
       // frame size.
       PEVideoFrame curFrame = (PEVideoFrame) pePlayer.pePlayer_GetData(PEDataType.PE_DATA_TYPE_VIDEO_FRAME);
       value = convertFrameToBitmap("/sdcard/dmp_video.jpg", curFrame);
       break;
     }

     case GET_CURRENT_DECODETYPE:
       value = this.playerPara.getDecodeType();
       break;
     case GET_PLAY_SESSIONID:
       value = traceId;
       break;
     default:
       value = super.getProperties(key);
       break;
     }
     PlayerLog.d(TAG, "InstanceId:" + instanceId + " getProperties:" + key
            + "  value:" + StringUtil.objectToString(value));
     return value;
   }
   
   @Override
   public int getVideoHeight()
   {
     if (!logIfActive(TAG, "InstanceId:" + instanceId + " getVideoHeight()"))
     {
       return 0;
     }

     // Height comes from the engine's current video info; 0 means inactive or no info.
     PEVideoInfo videoInfo = (PEVideoInfo) pePlayer
             .pePlayer_GetInfo(541951001);

     if (videoInfo != null)
     {
       return videoInfo.getHeight();
     }
     PlayerLog.e(TAG, "InstanceId:" + instanceId
                 + " getVideoHeight():failed,videoInfo is null");

     return 0;

   }
   
   @Override
   public int getVideoHeightByBitrate(int bitrate)
   {

     // The proxy answers from its bitrate list; 0 when there is no proxy.
     if (playerProxy != null)
     {
       return playerProxy.getVideoHeight(bitrate);
     }

     PlayerLog.e(TAG, "InstanceId:" + instanceId
             + " getVideoHeightByBitrate ,playProxy is null");

     return 0;
   }
   
   @Override
   public int getVideoWidth()
   {
     if (!logIfActive(TAG, "InstanceId:" + instanceId + " getVideoWidth()"))
     {
       return 0;
     }

     PEVideoInfo videoInfo = (PEVideoInfo) pePlayer
             .pePlayer_GetInfo(541951001);

     if (videoInfo != null)
     {
       return videoInfo.getWidth();
     }
     PlayerLog.e(TAG, "InstanceId:" + instanceId
             + " getVideoWidth(): failed,videoInfo is null");
     return 0;
   }
   
   @Override
   public int getVideoWidthByBitrate(int bitrate)
   {
     if (playerProxy != null)
     {
       return playerProxy.getVideoWidth(bitrate);
     }
     PlayerLog.e(TAG, "InstanceId:" + instanceId
             + " getVideoWidthByBitrate ,playProxy is null");
     return 0;
   }
   
   /**
    * Seek routine for DASH. Content type 1 is refused before any state changes. Type 0 seeks with
    * no clamp; type 3 clamps the engine seek to 6000 ms before the end but records the unclamped
    * position. Type 2 seeks the engine by offset from live, and on failure completes the seek at
    * once with 100 percent and event 4 so the listener is not left waiting.
    */
   protected void seekDash(int value)
   {
     PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekToOnly(): timeStamp =" + value);
     int timeStamp = value;

     int contenttype = this.playerPara.getContentType();
     if (contenttype == 1)
     {
       PlayerLog.i(TAG, "InstanceId:" + instanceId + " AD player not support seek");
       return;
     }

     PlayerLog.d(TAG, "InstanceId:" + instanceId + " #&#seekToOnly");
     sendInfoEvent(1102, 0, null);

     this.bufferFinished = false;
     PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo(): playPara.contentType " + contenttype);
     if (timeStamp > 2)
     {
       timeStamp--;
     }
     beginSeek(this);

     switch (contenttype)
     {
     case 0:
       this.seekPending = true;

       this.pePlayer.pePlayer_SeekTo(timeStamp);
       this.playerPara.setPlayPosition(timeStamp);
       PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo():vod send seekcomplete to listener");

       break;
     case 3:
       int limitedTime = timeStamp;
       if (limitedTime > this.playerPara.getMediaDuration() - 6000)
       {
         limitedTime = this.playerPara.getMediaDuration() - 6000;
       }
       this.seekPending = true;

       this.pePlayer.pePlayer_SeekTo(limitedTime);
       this.playerPara.setPlayPosition(timeStamp);
       PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo():vod send seekcomplete to listener");

       break;
     case 2:
       // The original value is tested, so 50 becomes 100 and 150 stays 149 after the decrement.
       if (value < 100)
       {
         timeStamp = 100;
       }
       this.seekPending = true;
       int ret = this.pePlayer.pePlayer_SeekTo(this.playerPara.getMediaDuration() - timeStamp);
       if (ret != 0)
       {
         PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo failed");
         this.seekPending = false;
         setBufferingPercent(100);
         sendEventMessage(4, 0, 0, null);

       }
       else
       {
         // On success the timer's offset is updated and the timer paused; the buffering handlers
         // start it again when playback resumes. Example: duration 7200000 and target 600000 give
         // 599999 and an offset of 6600001.
         this.timeShiftTimer.setTsRelativeTimeFromNow(this.playerPara.getMediaDuration() - timeStamp);
         this.timeShiftTimer.pause();
         this.playerPara.setPlayPosition(timeStamp);
       }
       break;
     default:
       break;
     }
   }   
   
   /**
    * Reports buffering at the given percentage.
    */
   protected void setBufferingPercent(int percent)
   {
     // Updating the field as well as the listener keeps the start routines' wait condition in line
     // with what the listener was told.
     this.bufferPercent = percent;
     sendEventMessage(3, percent, 0, null);
   }

   protected void setTimeZoneSecond(int utcOfset)
   {
     PlayerLog.i(TAG, "InstanceId:" + instanceId + " setPe PE_CONFIG_SET_TIME_ZONE_SECOND:" + utcOfset);
     // The DASH path of TIME_DIFF_UTC ends here.
     this.pePlayer.pePlayer_SetParam(512873421,
             Integer.valueOf(utcOfset));
   }
   
   @Override
   public boolean isPlaying()
   {

     if (!logIfActive(TAG, "InstanceId:" + instanceId + " isPlaying()"))
     {
       return false;
     }
     // Engine state 4 is the only one counted as playing.
     int state = this.pePlayer.pePlayer_GetState();
     if (4 != state)
     {
       PlayerLog.d(TAG, "isPlaying():isplaying = false,playerClient.PEPlayer_GetState() = " + this.pePlayer.pePlayer_GetState());
       return false;

     }

     PlayerLog.d(TAG, "InstanceId:" + instanceId + " isPlaying():isplaying = true");
     return true;
   }
   
   /**
    * Seek routine for HSS. Types 0 and 3 clamp to 1000 ms before the end; type 1 is refused. For
    * type 2 the engine target is the total duration minus the time-shift window plus the target,
    * minus 1: total 10000000, window 7200000 and request 3600000 (3599999 after the decrement)
    * give 6399998, with a timer offset of 3600001.
    */
   protected void seekHss(int value)
   {
     PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekToOnly(): timeStamp =" + value);
     int timeStamp = value;

     int contenttype = this.playerPara.getContentType();
     if (contenttype == 1)
     {
       PlayerLog.i(TAG, "InstanceId:" + instanceId + " AD player not support seek");
       return;
     }

     PlayerLog.d(TAG, "InstanceId:" + instanceId + " #&#seekToOnly");
     sendInfoEvent(1102, 0, null);

     this.bufferFinished = false;
     PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo(): playPara.contentType " + contenttype);
     if (timeStamp > 2)
     {
       timeStamp--;
     }
     beginSeek(this);
     int seekTime = timeStamp;
     switch (contenttype)
     {
     case 0:
     case 3:
       if (timeStamp > this.playerPara.getMediaDuration() - 1000)
       {
         timeStamp = this.playerPara.getMediaDuration() - 1000;
       }
       this.seekPending = true;
       this.pePlayer.pePlayer_SeekTo(timeStamp);
       this.playerPara.setPlayPosition(timeStamp);
       PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo():vod send seekcomplete to listener");

       break;
     case 2:
       int totalTime = ((Integer)this.pePlayer.pePlayer_GetInfo(243122910)).intValue();

       this.timeShiftTimer.setTsRelativeTimeFromNow(this.playerPara.getMediaDuration() - timeStamp);
       this.timeShiftTimer.pause();
       totalTime -= this.playerPara.getMediaDuration();
       totalTime += seekTime;
       totalTime--;

       this.seekPending = true;
       this.pePlayer.pePlayer_SeekTo(totalTime);
       break;
     default:
       break;
     }
   }   
   
   @Override
   public void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo bwInfo)
   {
     PlayerLog.i(TAG, "InstanceId:" + instanceId + " onPEPlayerBWSwitchMonitor: PEBWSwitchInfo=" + bwInfo);
     // Monitor callbacks are forwarded as messages (8 here, 7 for HTTP, 9 for segments, 14 for
     // subtitles) so they are handled off the engine's callback thread.
     sendMessageWhat(8, bwInfo);
   }   
   
   @Override
   public void onPEPlayerEvent(int event)
   {
     if (this.pePlayer == null)
     {
       PlayerLog.e(TAG, "InstanceId:" + instanceId + " OnPEPlayerEvent(): pelayer is null");
       return;
     }
     PlayerLog.i(TAG, "InstanceId:" + instanceId + " OnPEPlayerEvent() event:" + event);

     // Every event but 443864209 is re-posted at once; that one is delayed by 250 ms.
     if (443864209 != event)
     {
       sendEventMessage(13, event, 0, null);
     }
     else {
       sendMessageAtPeriod(13, event, 0, null, 250);
     }
   }   
   
   @Override
   public void onPEPlayerHttpMonitor(PEHttpDownInfo httpInfo)
   {
     PlayerLog.i(TAG, "InstanceId:" + this.instanceId + " OnPEPlayerHttpMonitor: PEHttpDownInfo=" + httpInfo);
     sendMessageWhat(7, httpInfo);
   }   
   
   @Override
   public void onPEPlayerSegMonitor(PESegDownInfo segInfo)
   {
     sendMessageWhat(9, segInfo);
   }   
   
   @Override
   public void onPEPlayerSubtitle(PESubtitle[] subtitle, int count)
   {
     // Each subtitle is logged without its image before the array is passed on.
     for (PESubtitle ps : subtitle) {
       PlayerLog.i(TAG, "InstanceId:" + instanceId + " onPEPlayerSubtitle: subtitle=" + ps.toStringNoImage() + ",num:" + count);
     }
     sendMessageWhat(14, subtitle);
   }   
   
   @Override
   public void onStopRequested()
   {
     // Picks the start routine for the stream kind chosen in setDataSource: HSS and DASH have
     // their own, and every other kind uses logDebugInfoPeriodically.
     switch (this.netMediaType)
     {
     case HSS:
       startHss();
       break;
     case DASH:
       startDash();
       break;
     default:
       logDebugInfoPeriodically();
     }
   }  
   
   /**
    * Types 0 and 3 clear the playing flag and pause the engine. Type 2 first takes the engine's
    * program date into the timer so resume continues from the time on screen, pauses the timer,
    * and for HLS also pauses the proxy. Type 1 only records the trace.
    */
   @Override
   public void pause()
   {
     if (!logIfActive(TAG, "InstanceId:" + instanceId + "  pause()"))
     {
       return;
     }
     this.traceReporter.report(TraceEventType.TRACE_EVENT_PAUSE, null);
     switch (this.playerPara.getContentType())
     {
     case 0:
     case 3:
       this.playerPara.setMediaPlaying(false);
       this.pePlayer.pePlayer_Pause();
       break;
     case 2:
       Long programDate = (Long)pePlayer.pePlayer_GetInfo(442119822);

       if ((programDate != null) && (programDate.longValue() > 0L)){
        this.timeShiftTimer.setPlayingTime(programDate.longValue());
      }
     
      this.timeShiftTimer.pause();
      if (this.netMediaType == NetMedia.HLS){
        playerProxy.pause();
        this.playerPara.setMediaPlaying(false);
        this.pePlayer.pePlayer_Pause();
      }  
      else
      {
        this.playerPara.setMediaPlaying(false);
        this.pePlayer.pePlayer_Pause();
      }
      break;
     }
   }   
   
   /**
    * Runs once per session. Early failure returns leave prepared2 set, so another attempt needs
    * stop first. Type 2 gets a timer started now. With video rotation 1 the proxy is loaded,
    * stored proxy settings are applied and the URL is set, where -2 gives error 116/1 and any
    * other non-zero gives error 2. Otherwise an empty URL gives error 2 and only -2 from the
    * engine is treated as failure.
    */
   @Override
   public void prepare()
   {
     if (!logIfActive(TAG, "InstanceId:" + instanceId + " prepare()"))
     {
       return;
     }
     if (!this.prepared2)
     {
       this.prepared2 = true;
       this.traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BEGIN, null);

       this.pePlayer.pePlayer_SetParam(490591438, traceId);
       if (this.playerPara.getContentType() == 2) {
         this.timeShiftTimer = new TimeShiftTimer(this.playerPara.getContentType(), this);

         this.timeShiftTimer.setStartTime(System.currentTimeMillis());
       }

       if (this.getVideoRotation() == 1)
       {
         if (!this.playerProxy.load())
         {
           PlayerLog.e(TAG, "InstanceId:" + instanceId + " prepare fail playProxy load(false)");
           sendEventMessage(100, 116, 2, null);

           return;
         }

         this.playerProxy.disableAgent();

         HASetParam[] paramList = { HASetParam.SET_HTTP_LONG_CONNECTION, 
           HASetParam.SET_THREE_TCP_THREADS, 
           HASetParam.SET_THREE_TCP_SLICE_SIZE };

         for (HASetParam key : paramList) {
           if (this.playerPara.getParam(key) != null) {
             setProperties(key, this.playerPara.getParam(key));
           }
         }
         this.playerProxy.setSourceType(this.playerPara.getContentType());
         PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI  pePlayer_SetUrl" + this.playerPara.getUrl());
         int result = this.pePlayer.pePlayer_SetUrl(this.playerPara.getUrl());
         PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI  pePlayer_SetUrl result:" + result);
         if (result == -2)
         {
           sendEventMessage(100, 116, 1, null);

           PlayerLog.e(TAG, " prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :" + this.playerPara.getContentType());

           return;
         } if (result != 0)
         {
           sendEventMessage(100, 2, 0, null);

           PlayerLog.e(TAG, " prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :" + this.playerPara.getContentType());

           return;
         }

       }
       else
       {
         if (TextUtils.isEmpty(this.playerPara.getUrl()))
         {
           PlayerLog.e(TAG, "InstanceId:" + instanceId + "  prepare: url is null");
           sendEventMessage(100, 2, 0, null);
           return;
         }

         if (this.pePlayer.pePlayer_SetUrl(this.playerPara.getUrl()) == -2)
         {
           sendEventMessage(100, 116, 1, null);
           PlayerLog.e(TAG, " prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :" + this.playerPara.getContentType());
           return;
         }
       }
       this.playerPara.setMediaPlaying(false);
       // The history point is used once and then set to -1. Types 0 and 3 start at it when
       // positive; type 2 turns it into an offset from live and seeks the proxy (HLS, HSS) or sets
       // the engine start 100 ms short of that offset (DASH). Type 1 ignores it.
       if ((this.playerPara.getHistoryPlayPoint() >= 0) && (this.playerPara.getContentType() != 1))
       {
         PlayerLog.i(TAG, "InstanceId:" + instanceId + "  prepare() historyPlayPoint:" + this.playerPara.getHistoryPlayPoint());
         if (this.playerPara.getContentType() != 2)
         {
           if (this.playerPara.getHistoryPlayPoint() > 0)
           {
             this.pePlayer.pePlayer_SetParam(208754334, Integer.valueOf(this.playerPara.getHistoryPlayPoint()));

             this.playerPara.setHistoryPlayPoint(-1);
           }
         } else if (this.netMediaType != NetMedia.DASH)
         {
           this.timeShiftTimer.setTsRelativeTimeFromNow(this.playerPara.getMediaDuration() - this.playerPara.getHistoryPlayPoint());
           seekToNative(this.playerPara.getHistoryPlayPoint());
           this.playerPara.setHistoryPlayPoint(-1);

         }
         else
         {
           this.timeShiftTimer.setTsRelativeTimeFromNow(this.playerPara.getMediaDuration() - this.playerPara.getHistoryPlayPoint());
           this.pePlayer.pePlayer_SetParam(208754334, Integer.valueOf(this.timeShiftTimer.getTsRelativeTimeFromNow() - 100));

           this.playerPara.setHistoryPlayPoint(-1);
         }
       }
       this.pePlayer.pePlayer_SetParam(490543002, Integer.valueOf(1));

       PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI  prepare-> playerClient.PEPlayer_Start()");

       this.pePlayer.pePlayer_Start();
       startPlayback();
       // Cached duration and position start empty for the new session.
       this.vodDuration = 0;
       this.lastPosition = 0;

       return;
     }

     PlayerLog.e(TAG, "InstanceId:" + instanceId + " prepare hasPrepared ,just return");
   }   
   
   /**
    * Reports closing traces, stops the shared logic, then releases engine and proxy and nulls
    * both, so later calls that skip the null checks must not reach them. resetState2 runs last and
    * touches neither.
    */
   @Override
   public void release()
   {
     if (!logIfActive(TAG, "InstanceId:" + instanceId + " _release_" + this))
     {
       return;
     }
     this.traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[] { Integer.valueOf(1) });

     this.traceReporter.report(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[] { Integer.valueOf(1) });

     traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_END, null);
     super.releaseLogic();

     if (pePlayer == null)
     {
       PlayerLog.e(TAG, "InstanceId:" + instanceId + " release(): failed, peplayer is null");
     }
     else
     {
       PlayerLog.d(TAG, "InstanceId:" + instanceId + " before release PE");
       pePlayer.pePlayer_Release();
       PlayerLog.d(TAG, "InstanceId:" + instanceId + " end release PE");
       pePlayer = null;
       drmInfo = null;
     }
     if (this.playerProxy == null)
     {
       PlayerLog.w(TAG, "InstanceId:" + instanceId + " release():  playProxy is null,not close proxy");
     }
     else
     {
       PlayerLog.d(TAG, "InstanceId:" + instanceId + " before release Proxy");
       this.playerProxy.release2();
       this.playerProxy = null;
     }
     PlayerLog.d(TAG, "InstanceId:" + instanceId + " end release Proxy");
     resetState2();
     this.vodDuration = 0;
     this.lastPosition = 0;
     this.seekPending = false;
     PlayerLog.d(TAG, "InstanceId:" + instanceId + " HAPlayer release end" + this);
   }

   @Override
   public void resume(int value)
   {
       if (!logIfActive(TAG, "InstanceId:" + instanceId + " resume():" + value))
     {
       return;
      }
      super.onPrepare();
       PlayerLog.i(TAG, "InstanceId:" + instanceId + " resume play:" + value);
       // A negative value leaves the playing flag unchanged; 0 clears it and any positive value
       // sets it.
       if (value >= 0) {
        playerPara.setMediaPlaying(value == 0 ? false : true);
       }

       this.traceReporter.report(TraceEventType.TRACE_EVENT_RESUME, null);
       resumeOnly2(); 
   } 
   
   
   @Override
   public void seekTo(int value, int play)
   {
     if (!logIfActive(TAG, "InstanceId:" + instanceId + " seekto play:" + play))
     {
       return;
     }
     // play follows the same rule as resume: negative leaves the flag, 0 clears it, positive sets
     // it.
     if (play >= 0) {
       this.playerPara.setMediaPlaying(play == 0 ? false : true);
     }

     switch (this.netMediaType) {
     case DASH:
       seekDash(value);
       break;
     case HSS:
       seekHss(value);
       break;
     default:
       seekToOnly2(value);
     }
   }   
   
   @Override
   public void setDataSource(String path)
   {
     PlayerLog.d(TAG, "InstanceId:" + this.instanceId + "  setDataSource:" + path);
     String url;
     // An invalid URL is reported as error 2 and nothing is stored.
     if (!isValidUrl(path))
     {
       PlayerLog.e(TAG, "InstanceId:" + instanceId + "  setDataSource() : path is empty:" + path);
       sendEventMessage(100, 2, 0, null);
       return;
     }

     if (path.startsWith("offline://"))
     {
       PlayerLog.i(TAG, "InstanceId:" + instanceId + " ,offline SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD is 0");
       // Offline URLs turn off merged download of the init segment.
       setProperties(HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD, Integer.valueOf(0));
     }

     int type = DmpFactory.parserUrl(path);
     // The URL type picks the stream kind and the video rotation, which in turn picks prepare's
     // path: types 105 and 106 are HLS with rotation 0 (no proxy load), 101 is HSS, 102 is DASH,
     // and anything else is HLS, all with rotation 1.
     switch (type)
     {
     case 105:
     case 106:
       setNetMedia(NetMedia.HLS);
       setVideoRotation(0);
       break;
     case 101:
       setNetMedia(NetMedia.HSS);
       setVideoRotation(1);

       break;
     case 102:
       setNetMedia(NetMedia.DASH);
       setVideoRotation(1);
       break;
     default:
       setNetMedia(NetMedia.HLS);
       setVideoRotation(1);
     }

     switch (netMediaType) {
     case DASH:
     case HSS:
       // HSS and DASH URLs go through stripUrlSuffix before being stored.
       url = stripUrlSuffix(path);

       setDataSourceInternal(url);
       break;
     default:
       setDataSourceInternal(path);
     }
     // The decode type is passed to the engine after the URL is stored.
     this.pePlayer.setPEPara(this.playerPara.getDecodeType());
   }
   
   @Override
   public void setDisplay(SurfaceView surface)
   {
     // Only logs; surfaces reach the engine through setSurfaceSize.
     PlayerLog.e(TAG, "InstanceId:" + instanceId + " setDisplay(),should not be involk ");
   }
   
   /**
    * Checked entry point for settings. Order: inactive player, null key, blackout (803 for any key
    * but SET_BLACK_SWITCH), then an exact class match with the key's value type, so null values
    * and subclasses are refused, as is a Long for an Integer-typed key; all those return -1.
    * Values that pass go to applySetting.
    */
   @Override
   public int setProperties(HASetParam key, Object value)
   {
     PlayerLog.i(TAG, "InstanceId:" + instanceId + " setProperties");
     int setRet = -1;
     if (!logIfActive(TAG, "InstanceId:" + instanceId + " setProperties():" + key + " value:" + value))
     {
       return -1;
     }
     if (key == null)
     {
       PlayerLog.e(TAG, "InstanceId:" + instanceId + "  setProperties() : key is null ");
       return -1;
     }

     if ((this.blackOut) && (key != HASetParam.SET_BLACK_SWITCH))
     {
       PlayerLog.i(TAG, "InstanceId:" + instanceId + " setProperties unExcute: status: BlackOut");
       return 803;
     }

     PlayerLog.d(TAG, "InstanceId:" + instanceId + "  setProperties() : key = " + key + ",value is :" + value);

     Class c = key.getValueType();
     if ((value == null) || (!value.getClass().equals(c)))
     {
       PlayerLog.e(TAG, "InstanceId:" + instanceId + "  setProperties() ->type:" + key + "  value is not " + c.getName());
       return -1;
     }

     setRet = applySetting(key, value);
     return setRet;
   }
   
   @Override
   public void setSurfaceSize(Surface surface, Rect rect)
   {
     PlayerLog.e(TAG, "InstanceId:" + instanceId + " setSurfaceSize()");
     // Surface and rect are stored before setPeSurface, which reads both.
     setSurface(surface);
     this.displayRect = rect;
     setPeSurface();
     super.initOutputCallback(getContext());
   }
   
   @Override
   @SuppressLint("NewApi")
   public void setTextureView(TextureView view, Surface surface)
   {
     PlayerLog.e(TAG, "InstanceId:" + instanceId + " setTextureView ,should not be invoke");
   }
   
   @Override
   public void start()
   {
     PlayerLog.i(TAG, "InstanceId:" + instanceId + " start");
     // Only posts message -101 and records the trace; the engine is started by the start routines,
     // not here.
     this.sendEventMessage(-101, 0, 0, null);
     this.traceReporter.report(TraceEventType.TRACE_EVENT_PLAY, null);
   }

   /**
    * Clears prepared2, resets the parent state, stops the engine, and rebuilds the fields through
    * resetState2. The stored URL and content type are dropped too, so setDataSource must run again
    * before prepare.
    */
   @Override
   public void stop()
   {
     if (!logIfActive(TAG, "InstanceId:" + instanceId + " stop()"))
     {
       return;
     }
     this.prepared2 = false;
     super.resetState();
     stopPePlayer();
     resetState2();
   }
   
   /**
    * Marks the session suspended and stops buffer checking; state 6 resets the stored position to
    * 0. Decode types 1 and 2 save the type 2 clock when playing and then stop the engine entirely,
    * which resumeOnly2 answers with a reload. Otherwise types 0 and 3 pause only when playing in
    * state 4, type 1 stops the engine, and type 2 when playing saves the clock and pauses timer,
    * proxy and, in state 4, the engine.
    */
   @Override
   public void suspend()
   {
     if (!logIfActive(TAG, "InstanceId:" + instanceId + " suspend()"))
     {
       return;
     }
     this.playerPara.setSuspend(true);
     super.stopBufferCheck();

     this.traceReporter.report(TraceEventType.TRACE_EVENT_SUSPEND, null);
     if (6 == this.pePlayer.pePlayer_GetState())
     {
       this.playerPara.setPlayPosition(0);
     }
    
    if ((1 == this.playerPara.getDecodeType()) || (2 == this.playerPara.getDecodeType()))
    {
      if (this.playerPara.getContentType() == 2)
      {
        if (!playerPara.isMediaPlaying())
        {
          PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend(): do nothing when no in playing of TSTV");
        }
        else
        {
          Long programDate = (Long)pePlayer.pePlayer_GetInfo(442119822);

          if ((programDate != null) && (programDate.longValue() > 0L)){
            this.timeShiftTimer.setPlayingTime(programDate.longValue());
          }
          this.timeShiftTimer.pause();

          PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend():tstv in user play");
        }

      }

      this.sendInfoEvent(1102, 0, null);
      stopPePlayer();
    }
    else {
      switch (this.playerPara.getContentType())
      {
      case 0:
      case 3:
        if (!this.playerPara.isMediaPlaying())
        {
          PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend():do nothing when no in playing of VOD/AD");
        }
        else
        {
          if (this.pePlayer.pePlayer_GetState() != 4)
          {
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend():do nothing :" + this.pePlayer.pePlayer_GetState());
          }
          else
          {
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend():PEPlayer_Pause() in VOD/AD");
            this.pePlayer.pePlayer_Pause();
          }
        }
        break;
      case 1:
        stopPePlayer();
        break;
      case 2:
        if (!this.playerPara.isMediaPlaying())
        {
          PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend(): do nothing when no in playing of TSTV");
        }
        else
        {
          Long programDate = (Long)this.pePlayer.pePlayer_GetInfo(442119822);

          if ((programDate != null) && (programDate.longValue() > 0L))
          {
            this.timeShiftTimer.setPlayingTime(programDate.longValue());
          }
          this.timeShiftTimer.pause();
          this.playerProxy.pause();
          if (this.pePlayer.pePlayer_GetState() == 4)
          {
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend():PEPlayer_Pause() in TSTV");
            this.pePlayer.pePlayer_Pause();
          }

          PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend():tstv in user play");
        }

      }

    }
  }  
   
   /**
    * Pulls EIT JSON from the proxy, adds it to the handler and evaluates it for the current time;
    * nothing happens without a proxy.
    */
   @Override
   protected void onBlackOutReport()
   {
     if (this.playerProxy != null)
     {
       String eitJson = this.playerProxy.getEitInfo2();
       this.eitHandler.addEitInfo(eitJson);

       reportEitInfo();
     }
   }
   
   /**
    * Writes the same two params as setBlackSwitch(1) and redraws, but leaves blackOut unchanged,
    * so setProperties keeps accepting keys after the output is blanked.
    */
   @Override
   protected void onRootDetected()
   {
     PlayerLog.i(TAG, "InstanceId:" + instanceId + " removeFrame");
     this.pePlayer.pePlayer_SetParam(187785933, Integer.valueOf(1));

     this.pePlayer.pePlayer_SetParam(540107469, Integer.valueOf(1));
     this.pePlayer.pePlayer_RedrawFrame();
   }   
}
