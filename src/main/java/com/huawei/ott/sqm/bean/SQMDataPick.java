/*
 * Plain holder for the current play's stalling count, total stalling time, initial buffering delay
 * and UvMOS scores. It is filled through its setters and read through its getters, with no JSON
 * annotations and no logic of its own.
 */
package com.huawei.ott.sqm.bean;

/**
 * Figures of the play in progress that the app may read.
 */
public class SQMDataPick {

    private long stallingCount;

    private long stallingDuration;

    private int initBufferDelay;

    /**
     * Null until set. getUvMosInfo() returns the same object that was set, not a copy.
     */
    private UvMosInfo uvMosInfo;

    public long getStallingCount() {
        return stallingCount;
    }

    public void setStallingCount(long stallingCount) {
        this.stallingCount = stallingCount;
    }

    public long getStallingDuration() {
        return stallingDuration;
    }

    public void setStallingDuration(long stallingDuration) {
        this.stallingDuration = stallingDuration;
    }

    public int getInitBufferDelay() {
        return initBufferDelay;
    }

    public void setInitBufferDelay(int initBufferDelay) {
        this.initBufferDelay = initBufferDelay;
    }

    public UvMosInfo getUvMosInfo() {
        return uvMosInfo;
    }

    public void setUvMosInfo(UvMosInfo uvMosInfo) {
        this.uvMosInfo = uvMosInfo;
    }
}
