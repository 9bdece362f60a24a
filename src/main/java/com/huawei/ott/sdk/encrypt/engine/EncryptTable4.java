package com.huawei.ott.sdk.encrypt.engine;

/**
 * Encryption tables of WbAES rounds 6 and 7.
 */
final class EncryptTable4
{
    static final int[] table = WbAESTables.encryptRounds(6, 2);

    private EncryptTable4()
    {
    }
}
