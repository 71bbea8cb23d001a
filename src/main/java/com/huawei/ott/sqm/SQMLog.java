/*
 * Each call passes a tag and a message, and the method called sets the severity.
 */
package com.huawei.ott.sqm;

/**
 * The app's logger, which SQM writes its log through.
 */
public interface SQMLog {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg);
}
