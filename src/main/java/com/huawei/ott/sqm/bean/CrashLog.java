/*
 * A plain holder with a getter and a setter for each field and no logic. Every field is a String,
 * the two times included, so bootTime and crashTime keep whatever format the app set, and nothing
 * parses or checks them. Each field is null until its setter is called.
 */
package com.huawei.ott.sqm.bean;

/**
 * One crash of the app, as the app recorded it.
 */
public class CrashLog {

    private String crashLogFile;

    private String subscriberID;

    private String bootTime;

    private String crashTime;

    private String crashCause;

    private String crashDetail;

    public String getCrashLogFile() {
        return crashLogFile;
    }

    public void setCrashLogFile(String crashLogFile) {
        this.crashLogFile = crashLogFile;
    }

    public String getSubscriberID() {
        return subscriberID;
    }

    public void setSubscriberID(String subscriberID) {
        this.subscriberID = subscriberID;
    }

    public String getBootTime() {
        return bootTime;
    }

    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    public String getCrashCause() {
        return crashCause;
    }

    public void setCrashCause(String crashCause) {
        this.crashCause = crashCause;
    }

    public String getCrashDetail() {
        return crashDetail;
    }

    public void setCrashDetail(String crashDetail) {
        this.crashDetail = crashDetail;
    }
}
