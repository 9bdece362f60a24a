package com.huawei.ott.sdk.encrypt.engine;

/**
 * Encryption tables of WbAES rounds 0 and 1.
 */
final class EncryptTable1
{
    static final int[] table = WbAESTables.encryptRounds(0, 2);

    private EncryptTable1()
    {
    }
}
