/*
 * Six int counters with getters and setters only. Each starts at 0 and changes only through its
 * setter, which replaces the value rather than adding to it, so counting takes a get followed by a
 * set. For example, setMediaStartSuccess(getMediaStartSuccess() + 1) turns 2 into 3. An int
 * counter wraps to a negative value after Integer.MAX_VALUE.
 */
package com.huawei.ott.sqm.bean;

/**
 * Counts of started, failed and interrupted plays of one service.
 */
public class PlayResult {

    /**
     * Kept apart from the other error counts; no setter here adjusts one count when another
     * changes.
     */
    private int avStreamBlockedByDRMNumber;

    private int currentPlayErrNum;

    private int currentPlaySuccNum;

    private int mediaInterruptErrorNumber;

    private int mediaStartErrorNumber;

    private int mediaStartSuccess;

    public int getAvStreamBlockedByDRMNumber() {
        return avStreamBlockedByDRMNumber;
    }

    public void setAvStreamBlockedByDRMNumber(int avStreamBlockedByDRMNumber) {
        this.avStreamBlockedByDRMNumber = avStreamBlockedByDRMNumber;
    }

    public int getCurrentPlayErrNum() {
        return currentPlayErrNum;
    }

    public void setCurrentPlayErrNum(int currentPlayErrNum) {
        this.currentPlayErrNum = currentPlayErrNum;
    }

    public int getCurrentPlaySuccNum() {
        return currentPlaySuccNum;
    }

    public void setCurrentPlaySuccNum(int currentPlaySuccNum) {
        this.currentPlaySuccNum = currentPlaySuccNum;
    }

    public int getMediaInterruptErrorNumber() {
        return mediaInterruptErrorNumber;
    }

    public void setMediaInterruptErrorNumber(int mediaInterruptErrorNumber) {
        this.mediaInterruptErrorNumber = mediaInterruptErrorNumber;
    }

    public int getMediaStartErrorNumber() {
        return mediaStartErrorNumber;
    }

    public void setMediaStartErrorNumber(int mediaStartErrorNumber) {
        this.mediaStartErrorNumber = mediaStartErrorNumber;
    }

    public int getMediaStartSuccess() {
        return mediaStartSuccess;
    }

    public void setMediaStartSuccess(int mediaStartSuccess) {
        this.mediaStartSuccess = mediaStartSuccess;
    }
}
