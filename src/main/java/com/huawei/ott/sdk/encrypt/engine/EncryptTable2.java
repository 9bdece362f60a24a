package com.huawei.ott.sdk.encrypt.engine;

/**
 * Encryption tables of WbAES rounds 2 and 3.
 */
final class EncryptTable2
{
    static final int[] table = WbAESTables.encryptRounds(2, 2);

    private EncryptTable2()
    {
    }
}
