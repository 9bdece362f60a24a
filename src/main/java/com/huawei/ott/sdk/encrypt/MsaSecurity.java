/*
 * Encrypts and decrypts strings with AES-GCM, carrying the ciphertext as Base64 text. The caller
 * supplies the key and IV as strings whose bytes are used directly. Both methods return their
 * input unchanged when it is empty or when the key or IV is empty. MsaSecurityStorage calls them
 * with a fresh random key and IV for each entry.
 */
package com.huawei.ott.sdk.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.ott.sdk.log.DebugLog;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MsaSecurity {
    private static final String TAG = MsaSecurity.class.getSimpleName();
    private static final String NAME = "AES";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    public static String decrypt(String cipherText, String randomKey, String randomIV) {
        String decodeStr = null;
        if (TextUtils.isEmpty(cipherText)) {
            DebugLog.error(TAG, "cipherText is empty.");
            decodeStr = cipherText;
        } else if (TextUtils.isEmpty(randomKey) || TextUtils.isEmpty(randomIV)) {
            DebugLog.error(TAG, "randomKey or randomIV is empty. ");
            decodeStr = cipherText;
        } else{
            try {
                // The key string's bytes are the AES key, so their length must be 16, 24 or 32.
                // Any other length makes init throw InvalidKeyException, and the result is null.
                SecretKeySpec keySpec = new SecretKeySpec(randomKey.getBytes(), NAME);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(randomIV.getBytes()));
                // The DEFAULT decoder accepts the line breaks that encrypt's DEFAULT encoding
                // inserts. Malformed Base64 throws IllegalArgumentException, which is rethrown
                // below.
                byte[] mEncByte = Base64.decode(cipherText, Base64.DEFAULT);
                // GCM verifies its authentication tag here. A wrong key or IV, or altered text,
                // raises a checked exception, which ends in a null result.
                mEncByte = cipher.doFinal(mEncByte);
                decodeStr = new String(mEncByte);
            } catch (Exception e) {
                DebugLog.error(TAG, e);
                // Runtime exceptions are logged and rethrown; only checked exceptions become a
                // null result.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                decodeStr = null;
            }
        }
        return decodeStr;
    }

    public static String encrypt(String plainText, String randomKey, String randomIV) {
        String encBase64Str = null;
        // Null or empty plain text is returned as is. Plain text is also returned unencrypted when
        // the key or IV is empty.
        if (TextUtils.isEmpty(plainText)) {
            DebugLog.error(TAG, "plainText is empty");
            encBase64Str = plainText;
        } else if (TextUtils.isEmpty(randomKey) || TextUtils.isEmpty(randomIV)) {
            DebugLog.error(TAG, "randomKey or randomIV is empty. ");
            encBase64Str = plainText;
        } else {
            try {
                // 根据给定的字节数组构造一个密钥。
                SecretKeySpec key = new SecretKeySpec(randomKey.getBytes(), NAME);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                byte[] mPlaintextByte = plainText.getBytes();
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(randomIV.getBytes()));
                // doFinal returns the ciphertext with the GCM tag appended, so the output is
                // longer than the input.
                mPlaintextByte = cipher.doFinal(mPlaintextByte);
                encBase64Str = Base64.encodeToString(mPlaintextByte, Base64.DEFAULT);
            } catch (NoSuchAlgorithmException e) {
                DebugLog.error(TAG, e);
            } catch (NoSuchPaddingException e) {
                DebugLog.error(TAG, e);
            } catch (InvalidKeyException e) {
                DebugLog.error(TAG, e);
            } catch (IllegalBlockSizeException e) {
                DebugLog.error(TAG, e);
            } catch (BadPaddingException e) {
                DebugLog.error(TAG, e);
            } catch (InvalidAlgorithmParameterException e) {
                DebugLog.error(TAG, e);
            }
        }
        return encBase64Str;
    }
}
