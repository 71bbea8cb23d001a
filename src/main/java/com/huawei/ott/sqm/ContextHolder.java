/*
 * A public static field that any code can set and read; it is null until something assigns it.
 */
package com.huawei.ott.sqm;

import android.net.wifi.WifiManager;

/**
 * The Wi-Fi service that registration reads the network settings from.
 */
public class ContextHolder {
    public static WifiManager context;
}
