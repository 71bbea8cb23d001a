/*
 * Lists player errors, each pairing a numeric code with a readable English description, read
 * through getErrorCode and getErrorString. The codes are not unique: OPEN_AGENT_CONFIG and
 * MEDIA_ERROR_NONOE both carry 0, so looking up a constant by code alone cannot tell them apart.
 * Declaration order is not numeric order either; 112 follows 100, so ordinal() does not track the
 * code. Most codes fall in 100–133, with 200 for a buffer timeout and two HTTPS-related codes at
 * 201001 and 201002. HSSPlayer resolves some codes through these constants, but it also returns
 * 134, 135 and 200001, which have no entry here.
 */
package com.huawei.playerinterface;

public enum ErrorCodeMapping {
    /**
     * Shares code 0 with MEDIA_ERROR_NONOE; any reverse lookup that stops at the first match
     * returns this constant instead.
     */
    OPEN_AGENT_CONFIG(0, "openAgentConfigdDialog"),
    MEDIA_ERROR_ROOTED(111, "The equipment has been ROOt"),
    MEDIA_ERROR_OUTPUT_BLOCKING(110, "Limit video output"),
    MEDIA_ERROR_EXTERNAL(109, "The other players external error"),
    MEDIA_ERROR_INTERNAL(108, "Player internal error"),
    MEDIA_ERROR_DRM_FAILED(107, "CA failed to play. Possible reasons, CA failed to register, get the key decryption failure failure, etc..."),
    MEDIA_ERROR_PARSE_FAILED(106, "File parsing failure, such as a HLS player, m3u8 file content do not meet standards, will report this error"),
    MEDIA_ERROR_PROTOCOL_SPEC(105, "Received standard protocol error, such as network 404,500"),
    MEDIA_ERROR_IO_TIMEOUT(104, "Open the media timeout"),
    MEDIA_ERROR_IO_FAILED(103, "Open the media failure, is to take the initiative to close the end"),
    MEDIA_ERROR_UNSUPPORTED_FORMAT(102, "File package format not supported"),
    MEDIA_ERROR_UNSUPPORTED_CODEC(101, "Do not support coding format"),
    MEDIA_ERROR_SERVER_DIED(100, "Broadcast service is terminated, at this time the client must release players and re create the ability to use"),
    /**
     * Numerically this belongs after MEDIA_ERROR_ROOTED (111), but it is declared here; switch or
     * sort code must go by getErrorCode, not by position.
     */
    MEDIA_ERROR_UNSUPPORTED_RESOLUTION(112, "Dont support bitrate"),
    MEDIA_ERROR_NONOE(0, "Media error none"),
    MEDIA_URL_ERROR(2, "Media url error"),
    /**
     * Codes 113–115 are the ones HSSPlayer picks for specific seek-failure sub-codes.
     */
    MEDIA_SEEK_NO_AVAILABLE_SEGMENT(113, "Media seek no avaailable segemnt"),
    MEDIA_SEEK_NO_AVAILABLE_FILE_POSITION(114, "Media seek not available file position"),
    MEDIA_SEEK_INVALID_SEEK_STATE(115, "Media seek invalid seek state"),
    MEDIA_ERROR_LOAD_LIBRARY_FAILED(116, "Media error load library failed"),
    MEDIA_ERROR_RRS_ERROR(117, "Media error rrs error"),
    MEDIA_ERROR_RRS_TIMEOUT(118, "Media error rrs timeout"),
    MEDIA_ERROR_RRS_COULDNT_CONNECT(119, "Media error rrs couldnt connect"),
    MEDIA_ERROR_HMS_COULDNT_CONNECT(120, "Media error hms couldnt connect"),
    MEDIA_ERROR_TSTV_INDEX_ERROR(121, "Media error tstv index error"),
    MEDIA_ERROR_TSTV_PLAYLIST_ERROR(122, "Media error tstv playlist error"),
    MEDIA_ERROR_TSTV_TS_ERROR(123, "Media error tstv ts error"),
    MEDIA_ERROR_BITRATE_IS_FILTERED(124, "Media error birate is filtered"),
    MEDIA_ERROR_NTP_DIFF_ERROR(125, "Media error NTP diff error"),
    MEDIA_ERROR_PLAYLIST_TIMEOUT(126, "Media error playlist timeout"),
    MEDIA_ERROR_PLAYLIST_HMS_ERROR(127, "Media error playlist hms error"),
    MEDIA_ERROR_PLAYLIST_NOT_UPDATED(128, "Media error playlist not updated"),
    MEDIA_ERROR_TS_TIMEOUT(129, "Media error ts timeout"),
    MEDIA_ERROR_TS_HMS_ERROR(130, "Media error hms error"),
    MEDIA_ERROR_TS_LOWBANDWIDTH(131, "Media error ts low bandwidth"),
    MEDIA_ERROR_INVALID_STREAM(132, "Media error invalid stream"),
    MEDIA_ERROR_UNSUPPORTED_BANDWIDTH(133, "Media error unsupported bandwidth"),
    /**
     * 200 sits outside the 100-based block, so range checks like "code between 100 and 199" will
     * miss it.
     */
    MEDIA_ERROR_BUFFER_TIME_OUT(200, "Media error buffer time out"),
    /**
     * The same values, 201001 and 201002, are repeated as private constants in HSSPlayer; changing
     * one here does not change the other.
     */
    MEDIA_ERROR_NO_SSL_CERTIFICATE(201001, "Media error no https ssl certificate"),
    MEDIA_ERROR_INVALID_SERVER(201002, "Media error https check error,invalid server");

    /**
     * Assigned only in the constructor and never changed afterwards, so each constant's pair is
     * fixed once loaded.
     */
    private int errorCode;
    private String errorString;

    private ErrorCodeMapping(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorString() {
        return this.errorString;
    }
}
