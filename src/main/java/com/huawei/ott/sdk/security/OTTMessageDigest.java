/*
 * Hashes a string with SHA-256 and returns the digest as lowercase hex, two characters per byte,
 * so 64 characters in all. Null or empty input gives null, and so does a missing algorithm.
 */
package com.huawei.ott.sdk.security;

import com.huawei.ott.sdk.log.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tool operation class for hash value.
 */
public class OTTMessageDigest {

    private static final String TAG        = "OTTMessageDigest";

    private static final String ALGORITHM_SHA_256 = "SHA-256";

    /**
     * 信息摘要算法
     * @param plainText
     * @param algorithm
     * @return String
     */
    private static String messageDigest(String plainText, String algorithm) {

        DebugLog.debug(TAG, "sha()");

        // 待加密信息不能为空
        if (null == plainText || "".equals(plainText)) {
            DebugLog.debug(TAG, "plainText is empty.");
            return null;
        }

        String cipherText = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // getBytes() with no argument uses the platform default charset, so the same text can
            // give different digests under different default charsets.
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so a negative value is shifted into 0..255; for example byte
                // -1 becomes 255 and prints as "ff", and byte 10 is below 16 and gets a leading
                // zero, giving "0a".
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            cipherText = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            // On failure cipherText stays null and is returned as such.
            DebugLog.error(TAG, e);
        }

        return cipherText;
    }

    /**
     * 密文摘要算法SHA-256
     * @param plainText
     * @return String
     */
    public static String messageDigest256(String plainText) {
        return messageDigest(plainText, ALGORITHM_SHA_256);
    }

}
