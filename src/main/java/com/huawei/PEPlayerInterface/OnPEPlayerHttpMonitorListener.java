/*
 * Single-method callback that receives a PEHttpDownInfo report from PE's HTTP monitoring.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerHttpMonitorListener {
    void onPEPlayerHttpMonitor(PEHttpDownInfo httpInfo);
}
