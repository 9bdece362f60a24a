/*
 * Checks that messageDigest256 gives lowercase hex SHA-256, and null for empty or null input. It
 * also checks that MsaSecurityStorage stores a value as a JSON entry in the MsaSecurityStorage
 * shared preferences, under the digest of the value's name. The second test reads that entry
 * directly and decrypts its randomKey with OTTEncrypt. It then checks that the key is 16 bytes and
 * is not made only of decimal digits.
 */
package com.huawei.ott.sdk.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SHA-256 digest names the secure-storage keys and the cached ad files; the secure storage
 * keeps each value under it with the value's own AES key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsaMessageDigestTest {

    @Test
    public void digestIsLowercaseHexAndEmptyInputHasNone() {
        // The 64-character SHA-256 of "abc" in lowercase hex, so the check covers both the hash
        // and its formatting.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                MsaMessageDigest.messageDigest256("abc"));
        // Both empty and null input give null rather than a digest.
        assertNull(MsaMessageDigest.messageDigest256(""));
        assertNull(MsaMessageDigest.messageDigest256(null));
    }

    @Test
    public void storedValueReadsBackAndItsKeyIsNotDecimalDigits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MsaSecurityStorage.init(app);
        MsaSecurityStorage.write("LOGIN_ACCOUNT", "demo");
        assertEquals("demo", MsaSecurityStorage.read("LOGIN_ACCOUNT"));
        // Reads the raw preference directly, bypassing MsaSecurityStorage, under the name's
        // digest; a missing entry yields "", and the JSONObject constructor would then throw.
        JSONObject entry = new JSONObject(app.getSharedPreferences("MsaSecurityStorage",
                Context.MODE_PRIVATE).getString(MsaMessageDigest.messageDigest256("LOGIN_ACCOUNT"), ""));
        String key = OTTEncrypt.getInstance().decrypt(Base64.decode(entry.getString("randomKey"),
                Base64.DEFAULT));
        // getBytes uses the default charset; 16 bytes is the length of an AES-128 key.
        assertEquals(16, key.getBytes().length);
        assertFalse("key " + key, key.matches("[0-9]{16}"));
    }
}
