/*
 * Shows a fingerprint overlay and subtitles over a player view, and feeds periodic playback status
 * to SQMManager. The constructor may apply debug fingerprint settings, then starts a single-thread
 * scheduler that ticks every 100 ms. While running is true, each tick adds to the SQM counters,
 * and every tenth tick posts MSG_LOOP to a main-looper handler. That handler refreshes the
 * fingerprint and updates or hides subtitles. createWindow sets running and builds the enabled
 * overlays; startDisplay, pauseDisplay and stopDisplay pass through to them; release stops the
 * ticks.
 */
package com.huawei.clientplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.playerinterface.PlayerLogic;
import com.huawei.playerinterface.fingerprint.FingerPrintPara;
import com.huawei.playerinterface.fingerprint.HAFingerPrint;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.popupwindow.HAMessageStyle;
import com.huawei.playerinterface.popupwindow.SubtitleTextview;
import com.huawei.sqm.SQMManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DisPlayController {
    /**
     * Used as both the initial delay and the period of the scheduler, so ten ticks put about one
     * second between MSG_LOOP messages.
     */
    private static final int DISPLAY_INTERVAL = 100;
    private static final String TAG = "DisPlayController";
    private static final int MSG_LOOP = 4587001;
    private HAMessageStyle messageStyle;

    // flag to determine debug version finger print
    private static int FINGER_PRINT_ENABLE_IN_DEBUG_VERSION = 1;
    private static int FINGER_PRINT_DURATION_IN_DEBUG_VERSION = 5;
    private static int FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION = 0;
    private static String DEBUG_VERSION_FINGER_PRINT_CONTENT = "This version is only for debugging!";

    private FingerPrintPara fingerPrintPara;
    private DmpClient client = null;
    private SubtitleTextview subtitleView;
    private HAFingerPrint fingerPrint = null;
    private boolean fingerPrintEnabled = false;
    private boolean needShowSubtitle = false;
    private boolean subtitleHidden = false;
    private boolean running = false;
    /**
     * Keeps the subtitle flag while closeSubtitle has turned it off, so showSubtitle can restore
     * it.
     */
    private boolean lastNeedShowSubtitle = false;
    /**
     * The sqmElapsed total at which updateSQMPara reports and resets its counters.
     */
    private static final int mSQMParaCycle = 1000;
    /**
     * sqmElapsed grows on every SQM tick, but sqmPlayTime grows only while the state is 3 and
     * playback is active.
     */
    private int sqmElapsed = 0;
    private int sqmPlayTime = 0;
    private int totalTicks = 0;
    private ScheduledExecutorService scheduler = null;
    /**
     * Counts scheduler ticks toward the next MSG_LOOP; reset to 0 each time a message is posted.
     */
    int tickCount = 0;

    /**
     * Bound to the main looper, so fingerprint and subtitle view calls from the loop run on the UI
     * thread, not on the scheduler thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOOP:
                    if (fingerPrintEnabled && null != fingerPrint) {
                        fingerPrint.refresh();
                    }

                    // Subtitles are touched only while the feature is on; subtitleHidden then
                    // picks hiding over updating to the current play time.
                    if (needShowSubtitle) {
                        if (!subtitleHidden) {
                            updateSubtitle();
                        } else {
                            hideSubtitle();
                        }
                    }
                    DmpLog.iLogcat(TAG, "Loop 1");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Debug settings are sent to the client before the timer starts, but ticks do nothing until
     * createWindow sets running.
     */
    public DisPlayController(DmpClient clientIn) {
        client = clientIn;

        enableDebugFingerPrint();

        startTimer();
    }

    /**
     * Only on debug or prerelease builds: sets fingerPrintEnabled, so a later createWindow builds
     * the overlay, and pushes enable, duration, interval and content values to the client.
     */
    private void enableDebugFingerPrint() {

        boolean isDebugVersion = isDebugVersion();
        if (isDebugVersion) {
            fingerPrintEnabled = true;
            client.setProperties(HASetParam.FINGER_PRINT, FINGER_PRINT_ENABLE_IN_DEBUG_VERSION);
            client.setProperties(HASetParam.FINGER_PRINT_DURATION, FINGER_PRINT_DURATION_IN_DEBUG_VERSION);
            client.setProperties(HASetParam.FINGER_PRINT_INTERVAL, FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION);
            client.setProperties(HASetParam.FINGER_PRINT_CONTENT, DEBUG_VERSION_FINGER_PRINT_CONTENT);
        }
    }

    private boolean isDebugVersion() {
        String playerVersion = DmpFactory.getHAPlayerVersion();
        // Plain substring match, so any version string containing "debug" or "prerelease" anywhere
        // counts.
        return playerVersion.contains("debug") || playerVersion.contains("prerelease");
    }


    /**
     * Setting the field to null lets a later startTimer create a new scheduler.
     */
    private void stopTimer() {
        if (scheduler != null) {
            DmpLog.i(TAG, "stop displayController time tick");
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * The null check keeps repeated calls from creating a second scheduler; ticks run on the
     * scheduler thread, not the UI thread.
     */
    private void startTimer() {
        if (scheduler == null) {
            DmpLog.iLogcat(TAG, "startTimer ");
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (running) {
                        if (SQMManager.isSQMInitedOK()) {
                            updateSQMPara();
                        }

                        tickCount += 1;

                        // every 10 ticks post a loop message to the main thread
                        if (tickCount >= 10) {
                            // Example: after the tenth tick, tickCount returns to 0 and one
                            // message is posted, so about one loop per second.
                            tickCount = 0;
                            handler.sendEmptyMessage(MSG_LOOP);
                        }
                    }
                }
            }, DISPLAY_INTERVAL, DISPLAY_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    public void pauseDisplay() {
        if (null != fingerPrint) {
            fingerPrint.pause();
        }

        if (subtitleView != null) {
            subtitleView.pause();
        }
    }

    public void setSubtitleOffset(int offset) {
        if (subtitleView != null) {
            subtitleView.setOffset(offset);
        }
    }


    /**
     * Any earlier subtitle view is released before it is replaced. The new view is paused right
     * away and waits for startDisplay.
     */
    protected void initSubtitle(View panel) {
        if (subtitleView != null) {
            subtitleView.release();
            subtitleView = null;
        }

        subtitleView = new SubtitleTextview(panel.getContext(), panel);

        pauseDisplay();
    }


    /**
     * Turning on SUBTITLE also sets lastNeedShowSubtitle, so a later close/show pair returns to
     * this choice.
     */
    public void setFeatureEnabled(WindowType winType, boolean enabled) {
        switch (winType) {
            case FINGER_PRINT:
                fingerPrintEnabled = enabled;
                break;
            case SUBTITLE:
                needShowSubtitle = enabled;
                lastNeedShowSubtitle = enabled;
                break;
            default:
                break;
        }
    }


    public void setFingerPrintParam(HASetParam flag, Object para) {
        if (null != fingerPrint) {
            fingerPrint.setParam(flag, para);
        }
    }

    public void setSubtitleHidden(boolean hidden) {
        subtitleHidden = hidden;
    }

    /**
     * Does nothing unless a view exists and subtitles are on. Each element is cast to PESubtitle.
     * A positive start flag on the first element clears the view, and elements whose flag is
     * exactly 1 are never added. Example: flags [1, 0, 0] clear the view and add the last two.
     */
    public void onSubtitles(Parcelable[] pesubtitle) {
        if (subtitleView == null || !needShowSubtitle) {
            DmpLog.i(TAG, "onPEPlayerSubtitle: subtitlewindow is null ");
            return;
        }

        PESubtitle sub[] = new PESubtitle[pesubtitle.length];

        for (int i = 0; i < pesubtitle.length; i++) {
            sub[i] = (PESubtitle) pesubtitle[i];
        }

        if (sub.length <= 0) {
            DmpLog.i(TAG, "onPEPlayerSubtitle: 0 ");
        } else if (sub[0].getStartFlag() > 0) {
            subtitleView.clear();
        }

        for (PESubtitle subtitle : sub) {
            if (subtitle.getStartFlag() == 1) {
                continue;
            }
            subtitleView.addSubtitle(subtitle);
        }
    }

    public void stopDisplay() {

        if (null != fingerPrint) {
            fingerPrint.stop();
        }

        if (subtitleView != null) {
            subtitleView.stop();
        }

    }

    /**
     * Any old overlay is stopped first. Style and parameters are created once and reused each time
     * the overlay is rebuilt.
     */
    protected void initFingerPrint(View panel) {
        if (null != fingerPrint) {
            fingerPrint.stop();
            fingerPrint = null;
        }

        if (null == messageStyle) {
            messageStyle = new HAMessageStyle(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        if (null == fingerPrintPara) {
            fingerPrintPara = new FingerPrintPara();
        }

        fingerPrint = new HAFingerPrint(panel.getContext(), panel, messageStyle, fingerPrintPara);
        fingerPrint.create();
    }

    /**
     * running is cleared before the scheduler stops, so a tick that is still running does nothing.
     * Removing MSG_LOOP drops any loop already queued for the main thread.
     */
    public void release() {
        DmpLog.i(TAG, "release");
        running = false;
        stopTimer();
        handler.removeMessages(MSG_LOOP);

        if (subtitleView != null) {
            subtitleView.release();
        }
    }

    /**
     * A null panel logs and returns before running is set, so the timer stays idle. Only features
     * enabled at this moment get their overlays built.
     */
    public void createWindow(View panel) {
        if (panel == null) {
            DmpLog.e(TAG, "createWindow failed .because view is null");
            return;
        }
        int w = panel.getWidth();
        int h = panel.getHeight();
        HAMessageStyle messageStyle = new HAMessageStyle(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity depends only on the panel's shape: width at least height selects 15, otherwise
        // 9.
        if (w >= h) {
            messageStyle.setGravity(15);
        } else {
            messageStyle.setGravity(9);
        }
        DmpLog.i(TAG, "createWindowwidth:" + w + "height" + h);

        running = true;
        if (fingerPrintEnabled) {
            initFingerPrint(panel);
        }
        if (needShowSubtitle) {
            initSubtitle(panel);
        }
    }

    /**
     * Restores the flag saved by closeSubtitle; does nothing if no subtitle view has been created.
     */
    public void showSubtitle() {
        if (subtitleView != null) {
            needShowSubtitle = lastNeedShowSubtitle;
            DmpLog.i(TAG, "showSubtile needShowSubtitle: " + needShowSubtitle
                    + ",lastneedShowSubtitle:" + lastNeedShowSubtitle);
        }
    }

    /**
     * Saves the current flag before clearing it, so the main-thread loop stops updating and
     * showSubtitle can undo this.
     */
    public void closeSubtitle() {
        if (subtitleView != null) {
            lastNeedShowSubtitle = needShowSubtitle;
            needShowSubtitle = false;
            DmpLog.i(TAG, "colseSubtile needShowSubtitle: " + needShowSubtitle
                    + ",lastneedShowSubtitle:" + lastNeedShowSubtitle);
            subtitleView.close();
        }
    }

    /**
     * Starts only overlays that are both created and enabled.
     */
    public void startDisplay() {

        if (fingerPrint != null && fingerPrintEnabled) {
            fingerPrint.start();
        }

        if (subtitleView != null && needShowSubtitle) {
            subtitleView.start();
        }

    }

    public void refreshSubtitle() {
        if (subtitleView != null && needShowSubtitle) {
            subtitleView.refresh();
        }
    }


    protected void hideSubtitle() {
        DmpLog.d(TAG, "hideSubtitle!");
        if (subtitleView != null && null != client) {
            subtitleView.hide();
        }
    }

    /**
     * A null PLAY_TYPE aborts the update. A null playing time falls back to 0, so the view is
     * updated for time 0.
     */
    protected void updateSubtitle() {
        DmpLog.d(TAG, "updateSubtitle!");

        if (subtitleView != null && null != client) {

            Integer currentTime = (Integer) client.getProperties(HAGetParam.PLAY_TYPE);

            if (null == currentTime) {
                DmpLog.e(TAG, "get PLAY_TYPE failed ,got param object is null");
                return;
            }


            currentTime = (Integer) client.getProperties(HAGetParam.GET_PLAYING_TIME);
            Long time = null == currentTime ? 0L : currentTime.longValue();

            subtitleView.update(time);
        }

    }

    /**
     * Runs on the scheduler thread, only when SQM reports itself initialized. Example: if each
     * getPlayerSysTick call returned 100, sqmElapsed would reach 1000 and report after ten ticks.
     */
    protected void updateSQMPara() {
        DmpLog.dLogcat(TAG, "updateSQMPara ");

        sqmElapsed += PlayerLogic.getPlayerSysTick();

        totalTicks += PlayerLogic.getPlayerSysTick();

        // A null state returns before the cycle check, so the counters keep growing and are not
        // reset.
        Integer playerStatObj = (Integer) client.getProperties(HAGetParam.PRESENT_STATE);

        if (playerStatObj == null) {
            return;
        }

        // state 3: playing
        if (3 == playerStatObj && client.isPlaybackActive()) {
            sqmPlayTime += PlayerLogic.getPlayerSysTick();
        }

        if (sqmElapsed < mSQMParaCycle) {
            return;
        }

        Integer bitrateObj = (Integer) client.getProperties(HAGetParam.PLAY_BITRATE);

        DmpLog.dLogcat(TAG, "use index bitrate:" + bitrateObj);

        // Falls back to the real-time bitrate when the indexed bitrate is missing or 0.
        if (null == bitrateObj || bitrateObj == 0) {
            bitrateObj = (Integer) client.getProperties(HAGetParam.REAL_TIME_BITRATE);

            DmpLog.dLogcat(TAG, "use real time bitrate:" + bitrateObj);
        }

        // state 4: paused
        if (null != bitrateObj && bitrateObj > 0) {
              // The second argument is 1 when the state is 4 and 0 for any other state;
              // sqmPlayTime is the play time counted in this cycle.
              SQMManager.notifyPlayStatus(bitrateObj,
                      (playerStatObj != 4) ? 0 : 1, sqmPlayTime);
        }

        // Runs even when no report was sent because no positive bitrate was found, so that cycle's
        // play time is dropped.
        sqmElapsed = 0;
        sqmPlayTime = 0;
    }
}
