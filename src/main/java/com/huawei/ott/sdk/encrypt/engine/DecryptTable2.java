package com.huawei.ott.sdk.encrypt.engine;

/**
 * Decryption tables of WbAES rounds 2 and 3.
 */
final class DecryptTable2
{
    static final int[] table = WbAESTables.decryptRounds(2, 2);

    private DecryptTable2()
    {
    }
}
