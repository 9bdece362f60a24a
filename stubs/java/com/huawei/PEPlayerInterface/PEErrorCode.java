// Stand-in for the native player engine's Java face: engine error codes and the player error each
// maps to directly (0 where the player works it out from the detail code).
package com.huawei.PEPlayerInterface;

public enum PEErrorCode {
    PE_ERROR_UNSUPPORTED_CODEC(1, 101),
    PE_ERROR_UNSUPPORTED_FORMAT(2, 102),
    PE_ERROR_IO_FAILED(3, 0),
    PE_ERROR_IO_TIMEOUT(4, 0),
    PE_ERROR_PROTOCOL_SPEC(5, 0),
    PE_ERROR_PARSE_FAILED(6, 106),
    PE_ERROR_DECRYPTOR_FAILED(7, 0),
    PE_ERROR_INTERNAL(8, 108),
    PE_ERROR_EXTERNAL(9, 0),
    PE_ERROR_SEEK_FAILED(10, 0),
    PE_ERROR_INVALID_STREAM(11, 0);

    private final int peErroCode;
    private final int dmpPlayerCode;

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
