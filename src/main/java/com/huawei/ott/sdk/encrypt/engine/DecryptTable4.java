package com.huawei.ott.sdk.encrypt.engine;

/**
 * Decryption tables of WbAES rounds 6 and 7.
 */
final class DecryptTable4
{
    static final int[] table = WbAESTables.decryptRounds(6, 2);

    private DecryptTable4()
    {
    }
}
