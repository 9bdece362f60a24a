/*
 * Stores string values encrypted in a private SharedPreferences file, each under the SHA-256 hex
 * of the caller's key. Each write draws a fresh 16-character AES key and IV and encrypts the value
 * with MsaSecurity. It then wraps the key and IV with OTTEncrypt and Base64, and saves all three
 * as one JSON object; read reverses these steps. init must succeed before delete, read or write,
 * because all of them use the static preferences, which stay null until then.
 */
package com.huawei.ott.sdk.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.ott.sdk.log.DebugLog;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class MsaSecurityStorage {
    private static final String TAG = MsaSecurityStorage.class.getSimpleName();
    /**
     * Set only by init, which opens the file named after this class's simple name.
     */
    private static SharedPreferences sharedPreferences;

    private static boolean clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        return editor.commit();
    }

    public static boolean delete(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Uses the same hashed key that write stores under, and returns whether the commit
        // succeeded.
        editor.remove(MsaMessageDigest.messageDigest256(key));
        return editor.commit();
    }

    /**
     * Returns length random ASCII characters (0 to 127), one byte each. For example, 16 of them give
     * 16 bytes, which is the size of an AES-128 key and of the one block OTTEncrypt stores, with
     * 112 random bits.
     */
    private static String getRandom(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < length; index++) {
            sb.append((char) random.nextInt(128));
        }
        return sb.toString();
    }

    public static boolean init(Context context) {
        if (context == null) {
            DebugLog.debug(TAG, "Context is null");
            return false;
        }
        sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return true;
    }

    public static String read(String key) {
        if (key == null) {
            DebugLog.debug(TAG, "the key is invalid");
            // A null key returns null, and a key with no stored entry returns "".
            return key;
        }

        String jsonObjectString = sharedPreferences.getString(MsaMessageDigest.messageDigest256(key), "");

        if (TextUtils.isEmpty(jsonObjectString)) {
            DebugLog.debug(TAG, "jsonObjectString is null");
            return "";
        }

        String decryptResult;
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // The key and IV pass back through Base64 and then the native decrypt. They return as
            // the same 16 ASCII characters because both directions use UTF-8.
            String decryptRandomKey = OTTEncrypt.getInstance().decrypt(
                    Base64.decode((String) jsonObject.get("randomKey"), Base64.DEFAULT));
            String decryptRandomIV = OTTEncrypt.getInstance().decrypt(
                    Base64.decode((String) jsonObject.get("randomIV"), Base64.DEFAULT));
            // This is null when MsaSecurity cannot decrypt, so read can return null as well as "".
            decryptResult = MsaSecurity.decrypt((String) jsonObject.get("encryptValue"), decryptRandomKey,
                    decryptRandomIV);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
            return "";
        }
        return decryptResult;
    }

    public static String write(String key, String string) {
        DebugLog.debug(TAG, "write()");
        // A null key or value stores nothing, and the value is returned unchanged.
        if (key == null) {
            DebugLog.debug(TAG, "the key is invalid");
            return string;
        } else if (string == null) {
            DebugLog.debug(TAG, "the value is invalid");
            return string;
        } else {
            // A new key and IV on every call mean that writing the same value twice stores
            // different ciphertexts.
            String randomKey = getRandom(16);
            String randomIV = getRandom(16);
            String encryptStr = MsaSecurity.encrypt(string, randomKey, randomIV);
            String encryptResult;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("randomKey", Base64.encodeToString(OTTEncrypt.getInstance().encrypt(randomKey), Base64.DEFAULT));
                jsonObject.put("randomIV", Base64.encodeToString(OTTEncrypt.getInstance().encrypt(randomIV), Base64.DEFAULT));
                // If encryption failed, encryptStr is null and put drops the field. A later read
                // then fails on the missing field and returns "".
                jsonObject.put("encryptValue", encryptStr);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(MsaMessageDigest.messageDigest256(key), jsonObject.toString());
                // The commit result is ignored; the method returns the Base64 ciphertext, not the
                // stored JSON or the plain value.
                editor.commit();
                encryptResult = encryptStr;
            } catch (JSONException e) {
                DebugLog.error(TAG, e);
                return "";
            }

            return encryptResult;
        }
    }
}
