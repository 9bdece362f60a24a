/*
 * Hashes text with SHA-256 and renders the digest as lowercase hexadecimal; MsaSecurityStorage
 * uses this to turn caller keys into preference keys.
 */
package com.huawei.ott.sdk.encrypt;

import com.huawei.ott.sdk.log.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MsaMessageDigest {
    private static final String ALGORITHM_SHA_256 = "SHA-256";
    private static final String TAG = MsaMessageDigest.class.getSimpleName();

    private static String messageDigest(String plainText, String algorithm) {
        DebugLog.debug(TAG, "sha()");
        // Null or empty input returns null and is not hashed.
        if (plainText == null || "".equals(plainText)) {
            DebugLog.debug(TAG, "plainText is empty.");
            return null;
        } else {
            String s = null;
            try {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(plainText.getBytes());
                byte[] bb = md.digest();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < bb.length; i++) {
                    // Masking with 0xFF turns a negative byte such as -1 into 255, which gives
                    // "ff". A byte of 10 gives "a", padded to "0a", so each byte yields two digits
                    // and SHA-256's 32 bytes give 64 characters.
                    String str = Integer.toHexString(bb[i] & 0xFF);
                    if (str.length() == 1) {
                        buffer.append('0');
                    }
                    buffer.append(str);
                }
                s = buffer.toString();
            } catch (NoSuchAlgorithmException e) {
                // If the algorithm is unavailable, the error is logged and the method returns
                // null.
                DebugLog.error(TAG, e);
            }
            return s;
        }
    }

    public static String messageDigest256(String plainText) {
        return messageDigest(plainText, ALGORITHM_SHA_256);
    }
}
