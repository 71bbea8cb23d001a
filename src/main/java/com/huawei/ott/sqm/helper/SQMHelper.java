/*
 * Implemented by the app so SQM can pull, on demand, identity strings, server addresses, crash
 * logs, location, boot time and a time from queryNtpTime().
 */
package com.huawei.ott.sqm.helper;

import com.huawei.ott.sqm.bean.CrashLog;
import com.huawei.ott.sqm.bean.LocationInfo;

import java.util.List;

/**
 * What the app tells SQM about the device, the user's session and its servers.
 */
public interface SQMHelper {
    String getCAFile();

    String getDeviceId();

    String getDeviceType();

    String getEdsURL();

    String getLogicalDeviceID();

    String getNTPDomain();

    String getRRSIP();

    String getSessionId();

    String getSubscriberId();

    String getVSPURL();

    List<CrashLog> getCrashLogs();

    LocationInfo getLocationInfo();

    long getTimeOfLastBoot();

    long queryNtpTime();
}
