package com.huawei.ott.sqm.bean;

/**
 * The VOD part of a periodic report, in the same form as the live TV part.
 */
public class VODReceiver extends LiveTVReceiver {
}
