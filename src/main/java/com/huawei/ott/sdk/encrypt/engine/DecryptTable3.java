package com.huawei.ott.sdk.encrypt.engine;

/**
 * Decryption tables of WbAES rounds 4 and 5.
 */
final class DecryptTable3
{
    static final int[] table = WbAESTables.decryptRounds(4, 2);

    private DecryptTable3()
    {
    }
}
