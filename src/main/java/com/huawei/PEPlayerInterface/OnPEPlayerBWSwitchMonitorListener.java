/*
 * Single-method callback that receives a PEBWSwitchInfo whenever PE reports a BW switch.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerBWSwitchMonitorListener {
    void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo bwInfo);
}
