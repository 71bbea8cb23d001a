/*
 * Keeps a millisecond clock for live time-shift playback. setStartTime starts a background thread
 * that, every 100 ms, advances tsTime by 100 while flowing, or, while paused outside live mode,
 * adds 100 to relativeTime, the distance behind live. tsTime can also be overwritten by
 * setPlayingTime, by the first updateProgramDate after construction or release, or by the time
 * source whenever tsTime is not positive. getPlayingTime returns tsTime only when at least 30 s
 * behind live and otherwise snaps back to live and returns 0. Most state changes happen while
 * holding the instance lock.
 */
package com.huawei.playerinterface;

import com.huawei.dmpbase.PlayerLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 直播timeshift 专用计时器
 */
public class TimeShiftTimer {
    private static final String TAG = "TimeShiftTimer";

    /**
     * tsTime is an absolute time in milliseconds (it is formatted as a Date); relativeTime is
     * milliseconds behind live.
     */
    private volatile long tsTime;
    private volatile boolean running = false;
    private volatile boolean flowing = true;
    private volatile boolean live = true;
    private volatile int relativeTime = 0;
    /**
     * Each setStartTime increments this, and a thread exits once its captured value no longer
     * matches, so a thread still sleeping after release stops when a new start follows.
     */
    private volatile int generation = 0;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss SSS");
    private boolean adjusted = false;
    private TimeProvider timeSource;


    interface TimeProvider {
        long getTime();
    }

    public TimeShiftTimer(int timeShift, TimeProvider timeSource) {
        PlayerLog.d(TAG, "create:");

        this.timeSource = timeSource;
    }

    public int getTsRelativeTimeFromNow() {
        return relativeTime;
    }

    /**
     * Negative input is clamped to 0, and tsTime moves by the change in offset: from 10000 to
     * 40000, tsTime drops by 30000, i.e. 30 s further back.
     */
    public synchronized void setTsRelativeTimeFromNow(int time) {
        PlayerLog.d(TAG, "setTsRelativeTime:" + time);
        if (time < 0) {
            time = 0;
        }
        live = false;
        int curTime = getTsRelativeTimeFromNow();
        tsTime -= time - curTime;
        relativeTime = time;
    }

    /**
     * Ignored while running, including its time argument; a restart needs release first.
     */
    public void setStartTime(long time) {
        PlayerLog.d(TAG, "start:");

        if (!running) {
            running = true;
            final int gen = ++generation;
            tsTime = time;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PlayerLog.d(TAG, " Thread created:");

                    while (running && gen == generation) {
                        synchronized (TimeShiftTimer.this) {
                            // While paused in live mode, neither value changes.
                            if (!flowing) {
                                if (!live) {
                                    relativeTime += 100;
                                }
                            } else {
                                tsTime += 100;
                            }
                        }

                        // A non-positive source value is ignored, so the check repeats on the next
                        // tick.
                        if (!(tsTime > 0)) {
                            long timeLong = timeSource.getTime();
                            if (!(timeLong <= 0)) {
                                tsTime = timeLong;
                            }
                        }

                        try {
                            // An interrupt is only logged and the loop continues.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            PlayerLog.e(TAG, e);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * The thread stops at its next check; tsTime and relativeTime are kept, and clearing adjusted
     * lets the next updateProgramDate apply again.
     */
    public void release() {
        PlayerLog.d(TAG, "stop:");
        running = false;
        adjusted = false;
    }

    public synchronized void updateProgramDate(long time) {
        // Only the first call after construction or release() takes effect.
        if (!adjusted) {
            adjusted = true;

            PlayerLog.d(TAG, "adjustTSTime:" + time
                    + " Date:" + dateFormat.format(new Date(time)));
            // Overwrites tsTime directly, with no offset applied.
            tsTime = time;
        }
    }

    /**
     * Uses a 30000 ms threshold: at relativeTime 12000 it resets to live and returns 0; at 45000
     * it leaves live mode and returns tsTime.
     */
    public synchronized long getPlayingTime() {
        if (getTsRelativeTimeFromNow() >= 30000) {
            long ret = tsTime;
            live = false;
            PlayerLog.d(TAG, "getTSTime:" + ret + " Date:" + dateFormat.format(new Date(ret)));
            return ret;
        } else {
            PlayerLog.d(TAG, "getTSTime:toSmall:" + relativeTime);
            relativeTime = 0;
            live = true;
            PlayerLog.d(TAG, "getTSTime:toSmall to live:" + relativeTime);
            return 0;
        }
    }

    public synchronized void setPlayingTime(long time) {
        PlayerLog.d(TAG, "setTsAbsoluteTime before:" + tsTime + " relativeTime:" + relativeTime);

        // relativeTime is left unchanged.
        live = false;
        tsTime = time;
        PlayerLog.d(TAG, "setTsAbsoluteTime1:" + tsTime + " relativeTime:" + relativeTime);

    }

    public void pause() {
        PlayerLog.d(TAG, "hold:");
        // The thread keeps running; only tsTime stops advancing.
        flowing = false;
    }

    public void start() {
        PlayerLog.d(TAG, "go:");

        flowing = true;
    }
}
