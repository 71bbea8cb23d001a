/*
 * Has no constant for the offline and local URL kinds of DmpFactory.
 */
package com.huawei.playerinterface;

/**
 * Streaming protocol of the media being played.
 */
public enum NetMedia {
    HLS,
    HSS,
    DASH
}
