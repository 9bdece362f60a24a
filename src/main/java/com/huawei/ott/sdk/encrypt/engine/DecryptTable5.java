package com.huawei.ott.sdk.encrypt.engine;

/**
 * Decryption tables of WbAES rounds 8 and 9.
 */
final class DecryptTable5
{
    static final int[] table = WbAESTables.decryptRounds(8, 2);

    private DecryptTable5()
    {
    }
}
