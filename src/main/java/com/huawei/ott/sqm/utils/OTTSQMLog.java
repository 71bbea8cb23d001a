/*
 * Static logging front end that prefixes each message with "[SQM] " and passes it to the SQMLog
 * set through setSQMLog. Until one is set, or after null is set, every call is dropped without
 * output.
 */
package com.huawei.ott.sqm.utils;

import com.huawei.ott.sqm.SQMLog;

public class OTTSQMLog {

    private static final String SQM = "[SQM] ";

    /**
     * Shared by every caller in the process, so replacing it redirects all later log calls.
     */
    private static SQMLog sqmLog = null;

    public static void debug(String tag, String msg) {
        if (sqmLog != null) {
            sqmLog.debug(tag, SQM + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (sqmLog != null) {
            sqmLog.error(tag, SQM + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (sqmLog != null) {
            sqmLog.info(tag, SQM + msg);
        }
    }

    public static void setSQMLog(SQMLog sqmLog) {
        OTTSQMLog.sqmLog = sqmLog;
    }
}
