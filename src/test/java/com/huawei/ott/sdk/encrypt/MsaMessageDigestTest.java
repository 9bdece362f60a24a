package com.huawei.ott.sdk.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SHA-256 digest names the secure-storage keys and the cached ad files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsaMessageDigestTest {

    @Test
    public void digestIsLowercaseHexAndEmptyInputHasNone() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                MsaMessageDigest.messageDigest256("abc"));
        assertNull(MsaMessageDigest.messageDigest256(""));
        assertNull(MsaMessageDigest.messageDigest256(null));
    }
}
