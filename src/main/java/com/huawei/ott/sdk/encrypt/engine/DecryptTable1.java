package com.huawei.ott.sdk.encrypt.engine;

/**
 * Decryption tables of WbAES rounds 0 and 1.
 */
final class DecryptTable1
{
    static final int[] table = WbAESTables.decryptRounds(0, 2);

    private DecryptTable1()
    {
    }
}
