package com.huawei.ott.sdk.voice;

/**
 * These codes are passed to VoiceErrorMessage.getErrorMessage. Some values are exception class
 * names and others are upper-case codes, so compare against the constants, never against the
 * names.
 */
public interface VoiceReturnCode {

    /** response ok */
    String OK = "ok";

    /** Illegal Access */
    String APK_CONNECTION_INVALID = "APK_CONNECTION_INVALID";

    /** Certificate Exception exception */
    String CERTIFICATE_EXCEPTION = "CertificateException";

    /** collect voice error */
    String COLLECT_VOICE_ERROR = "COLLECT_VOICE_ERROR";

    /** ECGGW Process Failed */
    String EPGGW_PLATFORM_ERROR = "EPGGW_PLATFORM_ERROR";

    /** Task Interrupted by new request */
    String INTERRUPT_BY_OTHER_REQUEST = "INTERRUPT_BY_OTHER_REQUEST";

    /** IOException exception */
    String IO_EXCEPTION = "IOException";;

    /** KeyManagement exception return code */
    String KEY_MANAGEMENT_EXCEPTION = "KeyManagementException";

    /** KeyStore execption return code */
    String KEY_STORE_EXCEPTION = "KeyStoreException";

    /** Input Not Ogg Opus Format */
    String NON_AUDIO_INPUT = "NON_AUDIO_INPUT";

    /** speaking time not enough to begin the recognition */
    String NOT_ENOUGH_TIME = "NOT_ENOUGH_TIME";

    /** no such algorithm exception return code */
    String NO_SUCH_ALGORITHM_EXCEPTION = "NoSuchAlgorithmException";;

    /** Params verify failed */
    String PARAM_INVALID = "PARAM_INVALID";

    /** Unrecoverable Key exception return code */
    String UNRECOVERABLE_KEY_EXCEPTION = "UnrecoverableKeyException";
    /** VMS Process Failed */
    String VMS_PLATFORM_ERROR = "VMS_PLATFORM_ERROR";

    /** Voice Server Process Failed */
    String VOICE_PLATFORM_ERROR = "VOICE_PLATFORM_ERROR";

}
