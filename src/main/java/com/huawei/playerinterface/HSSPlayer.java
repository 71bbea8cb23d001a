/*
 * Converts an error code from the PEErrorCode table, plus a sub-code, into the player error codes
 * used by ErrorCodeMapping. It first scans every PEErrorCode for a matching code and takes its
 * mapped player code. Only if that result is not positive does it branch on the code category and
 * pick a finer value from the sub-code. For example, with a non-positive table result, a
 * PE_ERROR_IO_TIMEOUT error with sub-code 3002 yields 129 (MEDIA_ERROR_TS_TIMEOUT), and any
 * unlisted sub-code in that category yields 104 (MEDIA_ERROR_IO_TIMEOUT). The class is stateless,
 * and its only entry point is the static method.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEErrorCode;
import com.huawei.dmpbase.PlayerLog;

public class HSSPlayer {
    /**
     * These equal the ErrorCodeMapping HTTPS codes but are kept separately; the two must be
     * updated together.
     */
    private static final int MEDIA_ERROR_INVALID_SERVER = 201002;
    private static final int MEDIA_ERROR_NO_SSL_CERTIFICATE = 201001;
    /**
     * A sub-code under PE_ERROR_EXTERNAL that maps to 111, the value of MEDIA_ERROR_ROOTED.
     */
    private static final int ROOT_DECRYPT_ERROR = 33583906;
    private static final String TAG = "HAPlayer_HSSPlayer";

    /**
     * Private so the class cannot be instantiated; it is used only through its static method.
     */
    private HSSPlayer() {
    }

    public static int switchPEcode2Hacode(int peErrorcode, int subPeErrorcode) {
        PlayerLog.d(TAG, "switchPEcode2Hacode:peErrorcode = " + peErrorcode);
        // -1 stays as the result when no table entry matches and the code belongs to no category
        // below.
        int haErrorCode = -1;
        // The loop has no break, so if several entries share the code, the last one's mapping
        // wins.
        for (PEErrorCode peCode : PEErrorCode.values()) {
            if (peCode.getPeErroCode() == peErrorcode) {
                haErrorCode = peCode.getDmpPlayerCode();
            }
        }
        // The check is <= 0, not == -1, so a table entry that maps to 0 or below also falls
        // through to the sub-code branches.
        if (haErrorCode <= 0) {
            if (peErrorcode == PEErrorCode.PE_ERROR_EXTERNAL.getPeErroCode()) {
                // Any sub-code other than the two listed becomes 109, MEDIA_ERROR_EXTERNAL.
                switch (subPeErrorcode) {
                    case ROOT_DECRYPT_ERROR /*33583906*/:
                        haErrorCode = 111;
                        break;
                    case 374134167:
                        haErrorCode = 200001;
                        break;
                    default:
                        haErrorCode = 109;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_SEEK_FAILED.getPeErroCode()) {
                // There is no default here, so an unlisted seek sub-code keeps the earlier
                // non-positive value, and that value is returned.
                switch (subPeErrorcode) {
                    case 490833501:
                        haErrorCode = 113;
                        break;
                    case 490841693:
                        haErrorCode = 114;
                        break;
                    case 490854283:
                        haErrorCode = 115;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_IO_TIMEOUT.getPeErroCode()) {
                switch (subPeErrorcode) {
                    // 3000 maps to 135, a code that has no ErrorCodeMapping constant.
                    case 3000:
                        haErrorCode = 135;
                        break;
                    case 3001:
                        haErrorCode = ErrorCodeMapping.MEDIA_ERROR_PLAYLIST_TIMEOUT.getErrorCode();
                        break;
                    case 3002:
                        haErrorCode = ErrorCodeMapping.MEDIA_ERROR_TS_TIMEOUT.getErrorCode();
                        break;
                    case 3003:
                        haErrorCode = 118;
                        break;
                    case 3004:
                        haErrorCode = 119;
                        break;
                    case 3005:
                        haErrorCode = 120;
                        break;
                    default:
                        haErrorCode = 104;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_PROTOCOL_SPEC.getPeErroCode()) {
                switch (subPeErrorcode) {
                    // 4000 maps to 134, also without a matching ErrorCodeMapping constant; an
                    // unlisted sub-code falls back to 105, MEDIA_ERROR_PROTOCOL_SPEC.
                    case 4000:
                        haErrorCode = 134;
                        break;
                    case 4001:
                        haErrorCode = 127;
                        break;
                    case 4002:
                        haErrorCode = 117;
                        break;
                    case 4003:
                        haErrorCode = 121;
                        break;
                    case 4004:
                        haErrorCode = 122;
                        break;
                    default:
                        haErrorCode = 105;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_INVALID_STREAM.getPeErroCode()) {
                // Two sub-codes resolve through ErrorCodeMapping constants (124 and 128); anything
                // else becomes 132, MEDIA_ERROR_INVALID_STREAM.
                switch (subPeErrorcode) {
                    case 206431262:
                        haErrorCode = ErrorCodeMapping.MEDIA_ERROR_BITRATE_IS_FILTERED.getErrorCode();
                        break;
                    case 410887070:
                        haErrorCode = ErrorCodeMapping.MEDIA_ERROR_PLAYLIST_NOT_UPDATED.getErrorCode();
                        break;
                    default:
                        haErrorCode = 132;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_IO_FAILED.getPeErroCode()) {
                // In this branch the first sub-code gives the invalid-server code and the second
                // the no-certificate code; any other becomes 103, MEDIA_ERROR_IO_FAILED.
                switch (subPeErrorcode) {
                    case 327276374:
                        haErrorCode = MEDIA_ERROR_INVALID_SERVER;
                        break;
                    case 409261854:
                        haErrorCode = MEDIA_ERROR_NO_SSL_CERTIFICATE;
                        break;
                    default:
                        haErrorCode = 103;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_DECRYPTOR_FAILED.getPeErroCode()) {
                // Sub-codes 21 and 22 reuse the same two HTTPS codes, in the opposite order from
                // the branch above; anything else becomes 107, MEDIA_ERROR_DRM_FAILED.
                switch (subPeErrorcode) {
                    case 21:
                        haErrorCode = MEDIA_ERROR_NO_SSL_CERTIFICATE;
                        break;
                    case 22:
                        haErrorCode = MEDIA_ERROR_INVALID_SERVER;
                        break;
                    default:
                        haErrorCode = 107;
                        break;
                }
            }
        }
        // Logs the final value, including -1 or another non-positive result when nothing mapped,
        // so unmapped inputs can be seen in the log.
        PlayerLog.d(TAG, "switchPEcode2Hacode:haErrorCode = " + haErrorCode);
        return haErrorCode;
    }
}
