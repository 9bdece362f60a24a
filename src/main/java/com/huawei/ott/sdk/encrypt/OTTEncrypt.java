/*
 * Wraps a native encryption engine in a single shared instance, converting strings to and from
 * UTF-8 bytes at the boundary. MsaSecurityStorage uses its encrypt and decrypt to protect each
 * entry's random AES key and IV.
 */
package com.huawei.ott.sdk.encrypt;

import android.content.Context;

import com.huawei.ott.sdk.encrypt.engine.EncryptJNI;
import com.huawei.ott.sdk.log.DebugLog;

import java.nio.charset.StandardCharsets;

public class OTTEncrypt {
    private static final String TAG = OTTEncrypt.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static OTTEncrypt instance;

    /**
     * Returns a fixed multi-line release-notes text, with each entry ending in CRLF.
     */
    public static String getModifyNote() {
        StringBuilder requirementSb = new StringBuilder();
        return requirementSb.append("Version:1.0.0 | Original develop : 20160520\r\n").
            append("Version:1.0.1 | Supporting Player Version (DmpPlayer_Android_20.0.11.13_20160910182535) : 20160919\r\n").
            append("Version:1.0.2 | add DLNA function, remotekey add syn method : 20161011\r\n").
            append("Version:1.0.3 | Video APP support Multiple instances : 20161114\r\n").
            append("Version:1.0.4 | HTTPCommunication add  the method for UIget the verify cert type :getVerifyCert() : 20170103\r\n").
            append("Version:1.0.5 | HTTPCommunication add  the method for getCookieInfo : 20170110\r\n").
            append("Version:1.0.6 | LogTrack add switch for open/close : 20170214\r\n").
            append("Version:1.0.7 | code check for secure : 20170219\r\n").
            append("Version:1.0.8 | modify DLNAJNI/callbackGetIpRefrence() : 20170222\r\n").
            append("Version:1.0.9 | delete the cookie file,and add the management of cookie in memory : 20170222\r\n").
            append("Version:1.0.10 | delete the method of getSignatureKey in VideoAPP : 20170306\r\n").
            append("Version:1.0.11 | all the logtracker interface add timestamp : 20170315\r\n").
            append("Version:1.0.12 | all the switch of close the logtracker disableVerifyCert : 20170330\r\n").
            append("Version:1.0.13 | all log change to DmpLog : 20170410\r\n").
            append("Version:2.0.0 | Decoupled with other sdk as above : 20170509\r\n").
            toString();
    }

    /**
     * Creates the instance lazily; every later call returns the same object.
     */
    public static OTTEncrypt getInstance() {
        if (instance == null) {
            instance = new OTTEncrypt();
        }
        return instance;
    }

    public static String getVersion() {
        return "OTT Encrypt: 2.0.0";
    }

    public static int loadLibraries(Context context) {
        DebugLog.debug(TAG, "loadLibraries result = ");
        return 0;
    }

    public String decrypt(byte[] bytes) {
        // Null or empty input returns "" without calling the native engine.
        if (null != bytes && bytes.length > 0){
            byte[] decrypted = EncryptJNI.decrypt(bytes);
            // The native output is read as UTF-8, the same encoding encrypt uses to turn strings
            // into bytes.
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        return "";
    }

    public byte[] encrypt(String str) {
        // Null input returns null, while an empty string is still passed to the native engine.
        if (str == null) {
            return null;
        }
        return EncryptJNI.encrypt(str.getBytes(StandardCharsets.UTF_8));
    }
}
