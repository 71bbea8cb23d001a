/*
 * A callback interface: the player calls one method per event and passes error codes and info
 * values through as ints. Seek and bitrate switch each have a start call and a complete call, so
 * an implementation receives them as pairs.
 */
package com.huawei.ott.sqm;

/**
 * The player's events, reported to SQM as they happen.
 */
public interface SQMMediaService {
    void beforeRelease();

    void onBufferingUpdate(int percents);

    void onCompletion();

    void onError(int what, int extra, String detailMessage);

    void onInfoEvent(int typeId, int value);

    void onOpen();

    void onPause();

    void onPlayStarting();

    void onPrepared();

    void onResume();

    void onSeekComplete();

    void onSeekStart();

    void onSwitchBitrateComplete();

    void onSwitchBitrateStart();
}
