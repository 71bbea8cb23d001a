/*
 * Public static fields shared by the SDK. The two managers stay null until some code assigns them,
 * and networkChangeCount starts at zero.
 */
package com.huawei.ott.sqm;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * The network services that the reports read, and how often the network changed.
 */
public class NetworkState {
    public static WifiManager context;

    public static ConnectivityManager connectivityManager;

    public static int networkChangeCount = 0;
}
