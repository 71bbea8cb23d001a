/*
 * Each constant pairs a binder code from 1 to 79 with a PE key and the class its value must be.
 * valueOf(int) turns a code back into its constant. getValueType() lets a caller test a value's
 * class before using it. HAFingerPrint.setParam casts the values of FINGER_PRINT_DURATION and
 * FINGER_PRINT_INTERVAL to Integer and of FINGER_PRINT_CONTENT to String, so those value types
 * must match the casts.
 */
package com.huawei.playerinterface.parameter;

import android.graphics.Rect;

import com.huawei.PEPlayerInterface.PELocalCache;
import com.huawei.PEPlayerInterface.PEScaling;
import com.huawei.PEPlayerInterface.PEVisualization;
import com.huawei.PEPlayerInterface.PEVolume;
import com.huawei.PEPlayerInterface.VrPosture;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.vr.VRPosition;

/**
 * Settings of a player: the binder code that carries each one, the PE key that a pass-through
 * setting goes to (0 where it has none), and the class its value must have.
 */
public enum HASetParam {
    /**
     * Codes run from 1 to 79 with no gaps, in declaration order. A repeated code would make
     * valueOf(int) return only the first constant that has it.
     */
    PERFORMANCE_ADAPTIVE(1, 1101, Integer.class),
    HTTP_MONITOR(2, 309978775, Integer.class),
    SEGMENT_MONITOR(3, 490542999, Integer.class),
    BWSWITCH_MONITOR(4, 210098263, Integer.class),
    NETWORK_SUSPEND(5, 1102, Integer.class),
    SET_LOCALCACHE(6, 1103, Integer.class),
    SET_LOCALCACHE_PARAM(7, 1104, PELocalCache.class),
    SET_LOCALCACHE_THREAD_NUM(8, 1105, Integer.class),
    SET_AUDIO_FADE_OUT(9, 1106, Integer.class),
    SET_LOG_OUTPUT_DIR(10, 1107, String.class),
    SET_LOG_LEVEL(11, 1108, Integer.class),
    SET_VOLUME(12, 1109, PEVolume.class),
    SET_VIDEO_SCALING(13, 1110, PEScaling.class),
    SET_DOLBY_DAA_END_POINT(14, 1111, Integer.class),
    SET_DOLBY_DAA_DAP_ONOFF(15, 1112, Integer.class),
    SET_DOLBY_DAA_DIALOG_ENHANCEMENT(16, 1113, Integer.class),
    SET_BUFFERING_SIZE_LIMIT(17, 1114, Integer.class),
    MAX_PLAYER_BITRATE(18, 388900630, Integer.class),
    MIN_PLAYER_BITRATE(19, 1115, Integer.class),
    SET_QP_FOR_UVMOS_ENABLE(20, 1116, Integer.class),
    DEFAULT_BITRATE(21, 1117, Integer.class),
    SWITCH_VR_PCM_DELAY(22, 1118, Integer.class),
    SET_VR_PCM_DELAY_VALUE(23, 1119, Integer.class),
    SET_VR_POSTURE(24, 1120, VrPosture.class),
    SET_THREE_TCP_THREADS(25, 0, Integer.class),
    SET_THREE_TCP_SLICE_SIZE(26, 0, Integer.class),
    TSTV_LENGTH(27, 0, Integer.class),
    MAX_BITRATE(28, 0, Integer.class),
    MIN_BITRATE(29, 0, Integer.class),
    SCALE_MODE(30, 0, Integer.class),
    VIDEO_TYPE(31, 389592986, Integer.class),
    DESIGNATED_BITRATE(32, 204309409, Integer.class),
    SWITCH_BANDWIDTH_MODE(33, 210073166, Integer.class),
    SWITCH_BANDWIDTH_SMOOTH(34, 210098066, Integer.class),
    SET_CC_ONOFF(35, 490595149, Integer.class),
    PROXY_ON(36, 0, Integer.class),
    HISTORY_PLAY_POINT(37, 208754334, Integer.class),
    SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD(38, 391713686, Integer.class),
    SET_BLACK_SWITCH(39, 187785933, Integer.class),
    SET_HTTP_LONG_CONNECTION(40, 0, Integer.class),
    USE_VR_SURFACE(41, 0, Integer.class),
    SET_CLOSE_IPV6(42, 0, Integer.class),
    SET_CDN_DISASTER_RECOVERY(43, 0, Integer.class),
    STOP_REQUEST_STREAM(44, 0, Integer.class),
    SET_NO_CACHE(45, 0, Integer.class),
    SET_REGIST_NOVEL(46, 0, Integer.class),
    SWITCH_AUDIO_TRACK(47, 192735132, String.class),
    SWITCH_SUBTITLES_TRACK(48, 494716828, String.class),
    AUDIO_PREFER_LANG(49, 238880145, String.class),
    TEXT_PREFER_LANG(50, 238880606, String.class),
    SET_PLAY_BUFFER_PARA(51, 0, String.class),
    SUBTITLE_FONT_FILE_PATH(52, 490837534, String.class),
    SET_CC_SUBITITLE(53, 490595158, String.class),
    NETWORK_RESUME(54, 406710045, String.class),
    SET_COOKIE(55, 0, String.class),
    SET_USER_AGENT(56, 0, String.class),
    SET_X_ONLINE(57, 0, String.class),
    SET_PE_SELECT(58, 0, String.class),
    /**
     * Long, so an Integer offset does not match this type. Pass a long value such as 5L.
     */
    TIME_DIFF_UTC(59, 512873421, Long.class),
    /**
     * Float.class.isInstance(2) is false, so an Integer rate does not match this type.
     */
    PLAY_RATE(60, 510752545, Float.class),
    ASPECT_RATIO_USER(61, 192259021, Float.class),
    DRM(62, 0, DRMInfo.class),
    SET_VR_ROTATE(63, 0, VRPosition.class),
    SET_SURFACE_SIZE(64, 239982230, Rect.class),
    SET_VISUALIZATION(65, 541972438, PEVisualization.class),
    HLS_LIVE_PLAYLIST_SIZE_LIMIT(66, 376006110, Integer.class),
    SET_BUFFERING_TIME(67, 490595102, Integer.class),
    SET_SMPTE_LANGUAGE(68, 0, String.class),
    SWITCH_SMPTE_SUBTITLE(69, 492677014, String.class),
    SET_VR_ASPECT(70, 0, Float.class),
    SET_CONTENT_CODE(71, 0, String.class),
    SET_SUBSCRIBE_ID(72, 0, String.class),
    SET_PHYSICAL_DEVICE_ID(73, 0, String.class),
    DEFAULT_BUFFER_SIZE(74, 0, Integer.class),
    SET_VR_USE_GYROSCOPE(75, 0, Integer.class),
    /**
     * HAFingerPrint.setParam handles only CONTENT, DURATION and INTERVAL. This constant falls into
     * its default branch there.
     */
    FINGER_PRINT(76, 0, Integer.class),
    FINGER_PRINT_DURATION(77, 0, Integer.class),
    FINGER_PRINT_INTERVAL(78, 0, Integer.class),
    FINGER_PRINT_CONTENT(79, 0, String.class);

    private int value;

    private int peKey;

    /**
     * A raw Class, so users get no compile-time type. Checking a value means Class.isInstance or a
     * cast at run time.
     */
    private Class valueType;

    HASetParam(int value, int peKey, Class valueType) {
        this.value = value;
        this.peKey = peKey;
        this.valueType = valueType;
    }

    public int getValue() {
        return value;
    }

    public int getPeKey() {
        return peKey;
    }

    public Class getValueType() {
        return valueType;
    }

    /**
     * The setting with this binder code, or null.
     */
    public static HASetParam valueOf(int value) {
        for (HASetParam param : values()) {
            if (param.value == value) {
                return param;
            }
        }
        return null;
    }
}
