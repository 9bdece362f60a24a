/*
 * Checks that a block is exactly 16 bytes, then passes it to a single WbAES instance that both
 * methods share and that is created when the class loads. A null block, or a block of any other
 * length, is logged as an error and gives null.
 */
package com.huawei.ott.sdk.encrypt.engine;

import com.huawei.ott.sdk.log.DebugLog;

public class EncryptJNI {
    private static final String TAG = "EncryptJNI";
    private static WbAES wbAES = new WbAES();

    public static byte [] decrypt(byte [] pString) {
        byte [] ret;

        if (pString == null || pString.length != 16 ) {
            DebugLog.error(TAG, "plain text is null or plain text length not support");
            return null;
        }
        ret = wbAES.wbAESDecrypt(pString);
        return ret;
    }

    public static byte [] encrypt(byte [] pString) {
        byte [] ret;

        if (pString == null || pString.length != 16 ) {
            DebugLog.error(TAG, "plain text is null or plain text length not support");
            return null;
        }
        ret = wbAES.wbAESEncrypt(pString);
        return ret;
    }
}
