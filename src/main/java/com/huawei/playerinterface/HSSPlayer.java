/*
 * Converts an error code from the PE player layer, together with its detailed code, into the
 * integer error code this player reports. The method first looks for a match in the PEErrorCode
 * enum. It falls back to a hand-written table keyed on the detailed code only when that lookup
 * gives no positive result. Both the input and the final result are logged.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEErrorCode;
import com.huawei.dmpbase.PlayerLog;

public class HSSPlayer {
    /**
     * TAG for HSSPlayer log.
     */
    private static final String TAG = "HAPlayer_" + HSSPlayer.class.getSimpleName();

    /**
     * Private construction.
     */
    private HSSPlayer() {

    }

    /**
     * switchPEcode2Hacode.
     *
     * @param peErrorcode pe error code
     * @param extra detailed code
     * @return error code
     */
    public static int switchPEcode2Hacode(int peErrorcode, int extra) {
        // Starting value. It survives to the return only when no enum entry matches and the
        // fallback branch taken assigns nothing, which can happen in the seek-failed case.
        int res = -1;
        PlayerLog.d(TAG, "switchPEcode2Hacode:peErrorcode = " + peErrorcode);
        // Linear scan of every enum constant. The first constant whose PE code equals the input
        // decides the mapped value, and the break stops any later duplicate from overriding it.
        for (PEErrorCode tmp : PEErrorCode.values()) {
            if (tmp.getPeErroCode() == peErrorcode) {
                res = tmp.getDmpPlayerCode();
                break;
            }
        }
        // The test covers both cases: no entry matched, so res is still -1, or the matching entry
        // maps to zero or a negative code.
        if (res <= 0) { // fall back to the detailed code when the PE error code has no direct mapping
            if (peErrorcode == PEErrorCode.PE_ERROR_EXTERNAL.getPeErroCode()) {
                // For an external error, the root-decrypt constant and one other detailed code get
                // their own results, and every other detailed code gives 109.
                if (extra == ROOT_DECRYPT_ERROR) {
                    res = 111;
                } else if (extra == 374134167) {
                    res = 200001;
                } else {
                    res = 109;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_SEEK_FAILED.getPeErroCode()) {
                // This is the only fallback branch with no assignment in its default case. A seek
                // failure with an unlisted detailed code keeps res as it was, either -1 or the
                // non-positive value from the enum.
                switch (extra) {
                    case 490833501 :
                        res = 113;
                        break;
                    case 490841693 :
                        res = 114;
                        break;
                    case 490854283 :
                        res = 115;
                        break;
                    default:
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_IO_TIMEOUT.getPeErroCode()) {
                // Example: an I/O timeout with detailed code 3002 returns 129. Any detailed code
                // outside 3000 to 3005 returns 104.
                switch (extra) {
                    case 3000 :
                        res = 135;
                        break;
                    case 3001 :
                        res = 126;
                        break;
                    case 3002 :
                        res = 129;
                        break;
                    case 3003 :
                        res = 118;
                        break;
                    case 3004 :
                        res = 119;
                        break;
                    case 3005 :
                        res = 120;
                        break;
                    default:
                        res = 104;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_PROTOCOL_SPEC.getPeErroCode()) {
                // Protocol errors map the detailed codes 4000 to 4004 one by one, and any other
                // detailed code gives 105.
                switch (extra) {
                    case 4000 :
                        res = 134;
                        break;
                    case 4001 :
                        res = 127;
                        break;
                    case 4002 :
                        res = 117;
                        break;
                    case 4003 :
                        res = 121;
                        break;
                    case 4004 :
                        res = 122;
                        break;
                    default:
                        res = 105;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_INVALID_STREAM.getPeErroCode()) {
                switch (extra) {
                    case 206431262 :
                        res = 124;
                        break;
                    case 410887070 :
                        res = 128;
                        break;
                    default:
                        res = 132;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_IO_FAILED.getPeErroCode()) {
                // The results 201002 and 201001 are shared with the decryptor branch below, but
                // here they are keyed on different detailed codes.
                switch (extra) {
                    case 327276374 :
                        res = 201002;
                        break;
                    case 409261854 :
                        res = 201001;
                        break;
                    default:
                        res = 103;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_DECRYPTOR_FAILED.getPeErroCode()) {
                // In this branch the small detailed codes 21 and 22 select the same two results
                // that the I/O-failure branch uses, and anything else gives 107.
                if (extra == 21) {
                    res = 201001;
                } else if (extra == 22) {
                    res = 201002;
                } else {
                    res = 107;
                }
            } else {
                // Any other PE code that had no positive enum mapping gives 1.
                res = 1;
            }
        }
        PlayerLog.d(TAG, "switchPEcode2Hacode:haErrorCode = " + res);
        return res;
    }

    /**
     * This is a compile-time constant, so declaring it after the method that reads it has no
     * effect on its value.
     */
    private static final int ROOT_DECRYPT_ERROR = 33583906;
}
