/*
 * Single-method callback that receives a PESegDownInfo report from PE's segment monitoring.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerSegMonitorListener {
    void onPEPlayerSegMonitor(PESegDownInfo segInfo);
}
