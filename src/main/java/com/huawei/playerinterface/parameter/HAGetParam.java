/*
 * Each constant pairs a binder code, numbered 1 to 50 in declaration order, with a PE info key,
 * and getValue() and getPeKey() read them back. Codes 1 to 17 have their own key, and codes 18 to
 * 50 have 0. There is no lookup by code here, so finding a constant from a code means scanning
 * values().
 */
package com.huawei.playerinterface.parameter;

/**
 * Values that can be read from a player: the binder code that asks for each one, and the PE info
 * key it is read from (0 where the player computes it).
 */
public enum HAGetParam {
    /**
     * A code must not repeat, since the code is what picks the constant. Names such as
     * BUFFER_LENTH and VIDOE_FPS are used exactly as spelled.
     */
    BUFFER_LENTH(1, 209520535),
    PLAY_BITRATE(2, 442118945),
    AUDIO_TRACK_INFO(3, 192505694),
    VIDOE_FPS(4, 539821725),
    I_FRAME_NUM(5, 240698255),
    VIDEO_DROPPED_FRAMES(6, 240698265),
    VIDEO_INFO_FPS(7, 540346013),
    SMPTE_SWITCH_STATUS(8, 292910744),
    CC_PRESENT_CCID(9, 288675664),
    PRESENT_AUDIO(10, 442118878),
    PLAYING_ABSOLUTE_TIME(11, 442119822),
    CC_SWITCH(12, 288674646),
    DOLBY_DAA_END_POINT(13, 240698330),
    DOLBY_DAA_DAP_ONOFF(14, 240698827),
    DOLBY_DAA_DIALOG_ENHANCEMENT(15, 240698841),
    GET_QP_FOR_UVMOS(16, 540608279),
    GET_PLAYING_TIME(17, 442120087),
    SUBTITLES_TRACK_INFO(18, 0),
    SMPTE_SUBTITLE_DATA(19, 0),
    SMPTE_PRESENT_ID(20, 0),
    PRESENT_SUBTITLE(21, 0),
    REAL_TIME_BITRATE(22, 0),
    CC_SUBTITLE_DATA(23, 0),
    MEDIA_CODEC_TYPE(24, 0),
    PLAYER_VERSION(25, 0),
    MEDIA_BITRATES(26, 0),
    DOWNLOAD_SPEED(27, 0),
    DOWNLOADED_SIZE(28, 0),
    PLAYER_RECEIVED_BYTE_NUMBER(29, 0),
    PRESENT_STATE(30, 0),
    BITRATE_NUMBER(31, 0),
    ORIGINAL_URL(32, 0),
    FINAL_URL(33, 0),
    PLAY_TYPE(34, 0),
    BITRATE_IDENTIFIER(35, 0),
    PLAYER_CHUNCK_SOURCE_IP(36, 0),
    PLAYER_CHUNCK_SOURCE_PORT(37, 0),
    PLAYER_CHUNCK_SOURCE_HOST(38, 0),
    MEDIA_PLAYING_STATUS(39, 0),
    LAST_ERROR(40, 0),
    FIRST_PACKAGE_TIME(41, 0),
    GET_VIDEO_FRAM(42, 0),
    GET_CURRENT_DECODETYPE(43, 0),
    GET_PLAY_SESSIONID(44, 0),
    IS_PLAYING(45, 0),
    CURRENT_POSITION(46, 0),
    MEDIA_DURATION(47, 0),
    MEDIA_WIDTH(48, 0),
    MEDIA_HEIGHT(49, 0),
    ONE_KEY_DATA(50, 0);

    private int value;

    private int peKey;

    HAGetParam(int value, int peKey) {
        this.value = value;
        this.peKey = peKey;
    }

    public int getValue() {
        return value;
    }

    public int getPeKey() {
        return peKey;
    }
}
