/*
 * Two constants, each naming one kind of overlay that a call can refer to.
 */
package com.huawei.clientplayer;

/**
 * The overlays that DisPlayController draws on the video.
 */
public enum WindowType {
    FINGER_PRINT,
    SUBTITLE
}
