/*
 * Holds the metadata sent as the head of each request. Each getter fills its field on first use
 * when it is null or empty, then returns the cached value. Because RequestObject is serialized
 * through these getters, a fresh header picks up the app's version name, the Android SDK level
 * string, and the current time formatted as "yyyy-MM-dd HH:mm:ss".
 */
package com.hb.aconstructor.net.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hb.aconstructor.HBAConstructorApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 请求头部信息
 */
public class RequestHeader {
    private String appVersion;
    private String osPlatform;
    private String requestTime;

    public String getAppVersion() {
        if (appVersion == null || "".equals(appVersion)) {
            try {
                Context context = HBAConstructorApplication.getContext();
                appVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0)
                        .versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // An empty string does not count as cached, so a later call repeats the lookup.
                appVersion = "";
            }
        }
        return appVersion;
    }

    public String getOsPlatform() {
        if (osPlatform == null || "".equals(osPlatform)) {
            osPlatform = Build.VERSION.SDK;
        }
        return osPlatform;
    }

    public String getRequestTime() {
        // The time is fixed at the first call. A header reused for several requests sends that
        // same time unless setRequestTime clears it.
        if (requestTime == null || "".equals(requestTime)) {
            requestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        return requestTime;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsPlatform(String osPlatform) {
        this.osPlatform = osPlatform;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

}
