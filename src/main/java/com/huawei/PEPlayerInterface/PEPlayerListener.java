package com.huawei.PEPlayerInterface;

/**
 * All five PE callbacks in one listener.
 */
public interface PEPlayerListener extends OnPEPlayerEventListener, OnPEPlayerSubtitleListener,
        OnPEPlayerHttpMonitorListener, OnPEPlayerSegMonitorListener, OnPEPlayerBWSwitchMonitorListener {
}
