/*
 * Implementers get one callback for each proxy event, as a numeric code.
 */
package com.huawei.so;

/**
 * Receives the proxy's connection events (200 DNS ok, 201 redirect ok, 202 data received).
 */
public interface PlayerProxyListener {
    void onProxyCallBack(int eventCode);
}
