package com.huawei.ott.sqm.bean;

/**
 * The recording part of a periodic report, in the same form as the live TV part.
 */
public class RecordingReceiver extends LiveTVReceiver {
}
