/*
 * Encrypts strings with a fresh random key and IV on each call and keeps that pair in a static
 * concurrent map keyed by the resulting ciphertext, so that decrypt can find it later. Only
 * ciphertexts returned by encrypt in the same process have an entry, and any other non-empty input
 * decrypts to an empty string.
 */
package com.huawei.ott.sdk.security;

import android.text.TextUtils;

import com.huawei.ott.sdk.encrypt.MsaSecurity;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Tool class of secure storage sensitive data in memory after data encryption.
 */
public class OTTMemorySecurity {
    private static final String TAG = "OTTMemorySecurity";

    // 密钥和IV的map
    private static Map<String, String[]> keyIVMap = new ConcurrentHashMap<String, String[]>();

    public OTTMemorySecurity() {
    }

    public static String decrypt(String cipherText) {

        DebugLog.debug(TAG, "decrypt()");

        if (TextUtils.isEmpty(cipherText)) {

            DebugLog.error(TAG, "input param is illegal.");
            return cipherText;
        }

        String plainText = "";
        // The ciphertext itself is the lookup key, and the stored array holds the key at index 0
        // and the IV at index 1.
        String[] keyIV = keyIVMap.get(cipherText);
        if (keyIV == null || keyIV.length < 2) {
            DebugLog.error("cipherText is not encrypt,the keyIV is not exist");
            return "";
        }
        plainText = MsaSecurity.decrypt(cipherText, keyIV[0], keyIV[1]);

        return plainText;
    }

    public static String encrypt(String plainText) {

        DebugLog.debug(TAG, "encrypt()");

        if (TextUtils.isEmpty(plainText)) {

            DebugLog.error(TAG, "input param is illegal.");
            return plainText;
        }

        String cipherText = "";

        // Key and IV are each 16 random decimal digits from OTTRandom.
        String key = OTTRandom.getRandom(16);
        String iv = OTTRandom.getRandom(16);
        cipherText = MsaSecurity.encrypt(plainText, key, iv);

        if (TextUtils.isEmpty(cipherText)) {

            return cipherText;
        }

        // Only a non-empty ciphertext is stored, in the key-then-IV order that decrypt reads back.
        keyIVMap.put(cipherText, new String[] {key, iv});

        return cipherText;
    }
}
