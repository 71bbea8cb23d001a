/*
 * Made only of getters, so SQM reads the play's figures from the player whenever it needs them.
 * Sizes, speeds and durations are ints, so a download size above Integer.MAX_VALUE bytes cannot be
 * expressed.
 */
package com.huawei.ott.sqm.helper;

/**
 * What the player tells SQM about the play in progress. Times are in ms, sizes in bytes, speeds
 * and bitrates in bit/s, and the video codec as its name, such as "H.264".
 */
public interface SQMPlayHelper {
    int getBufferTime();

    int getCurrentPosition();

    int getDownloadSize();

    int getDownloadSpeed();

    int getDuration();

    int getFrameRate();

    int getPlayBitrate();

    int getPlayType();

    int getStreamPort();

    int getVideoHeight();

    int getVideoMaxHeight();

    int getVideoResolutionHeight();

    int getVideoResolutionWidth();

    int getVideoWidth();

    String getContentID();

    String getPlayURL();

    String getPlaybackID();

    String getStreamIP();

    long getFirstPackageTime();

    boolean isPlayingBTV();

    String getVideoQualitySetByUser();

    String getVideoCodec();
}
