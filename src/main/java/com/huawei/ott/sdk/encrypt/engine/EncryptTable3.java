package com.huawei.ott.sdk.encrypt.engine;

/**
 * Encryption tables of WbAES rounds 4 and 5.
 */
final class EncryptTable3
{
    static final int[] table = WbAESTables.encryptRounds(4, 2);

    private EncryptTable3()
    {
    }
}
