package com.huawei.ott.sdk.encrypt.engine;

/**
 * Encryption tables of WbAES rounds 8 and 9.
 */
final class EncryptTable5
{
    static final int[] table = WbAESTables.encryptRounds(8, 2);

    private EncryptTable5()
    {
    }
}
