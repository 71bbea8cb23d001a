/*
 * Lists PE error codes, each with a second code for the HA layer; the two getters expose both
 * numbers.
 */
package com.huawei.PEPlayerInterface;

/**
 * PE error codes and the HA code each maps to; 0 leaves the HA code to the error's sub code.
 */
public enum PEErrorCode {
    /**
     * Both codes are given explicitly, so reordering or inserting constants never changes the
     * numbers they report.
     */
    PE_ERROR_UNKNOWN(1, 108),
    PE_ERROR_EXTERNAL(2, 0),
    PE_ERROR_SEEK_FAILED(3, 0),
    PE_ERROR_IO_TIMEOUT(4, 0),
    PE_ERROR_PROTOCOL_SPEC(5, 0),
    PE_ERROR_INVALID_STREAM(6, 0),
    PE_ERROR_IO_FAILED(7, 0),
    PE_ERROR_DECRYPTOR_FAILED(8, 0);

    private int peErroCode;

    private int dmpPlayerCode;

    PEErrorCode(int peErroCode, int dmpPlayerCode) {
        this.peErroCode = peErroCode;
        this.dmpPlayerCode = dmpPlayerCode;
    }

    public int getPeErroCode() {
        return peErroCode;
    }

    public int getDmpPlayerCode() {
        return dmpPlayerCode;
    }
}
