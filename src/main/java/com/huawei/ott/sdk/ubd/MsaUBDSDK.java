package com.huawei.ott.sdk.ubd;

import android.content.Context;

/**
 * A static facade over the MsaUBD singleton. All state lives there.
 */
public class MsaUBDSDK {

    /**
     * Loads the libraries of the tracker service.
     *
     * @param context Instance of Context
     * @return a integer shows that result is success or failure
     */
    public static int loadLibraries(Context context) {
        // Always returns 0.
        return MsaUBD.loadLibraries(context);
    }

    /**
     * Disable the certificate validation for HTTPS.
     *
     * @return an integer that shows the result is success or failure
     */
    public static int disableVerifyCert() {
        // Always returns 0.
        return MsaUBD.getInstance().disableVerifyCert();
    }

    /**
     * Call this method to initialize all parameters requred by the UBD system.
     *
     * @param ubdConfig Instance of UBDConfig
     * @return an integer that shows the result is success or failure
     */
    public static int init(UBDConfig ubdConfig) {
        // Returns -1 for a null config or an empty app id, password or server URL, and 0
        // otherwise.
        return MsaUBD.getInstance().init(ubdConfig);
    }

    /**
     * Call this method to check whether the ubd is enabled or disable
     *
     * @return true if the ubd is enabled, false otherwise
     */
    public static boolean getUBDStatus() {
        return MsaUBD.getInstance().getUBDStatus();
    }
    /**
     * Call this method set and record the behavior data in the system
     *
     * @param behavior the behavior to record
     * @return an integer that shows the result is success or failure
     */
    public static int recordBehavior(BaseBehavior behavior) {
        // Returns -1 when switched off, before init, when validation fails or when the event id is
        // not 1..3. Otherwise it returns the tracker result.
        return MsaUBD.getInstance().recordBehavior(behavior);
    }

    /**
     * Call this method to set the https certificate path
     *
     * @param context the context of the application which uses the UBD sdk
     * @param fileName the cert file's name. It is .pem in default
     */
    public static void setCertPath(Context context, String fileName) {
        // Nothing is returned. Failures are only logged.
        MsaUBD.getInstance().setCertPath(context, fileName);
    }

    /**
     * Call this method to register UBDListener
     *
     * @param listener The instance implemented by the UBDListener interface
     */
    public static void setUBDListener(MsaUBD.UBDListener listener) {
        MsaUBD.getInstance().setUBDListener(listener);
    }

    /**
     * Call this method to switch the status of the user behavior data
     *
     * @param isOpen true means open the ubd function, false means close
     * @return return true there is no error, false there is error happen
     */
    public static boolean setUBDSwitch(boolean isOpen) {
        // Always returns true.
        return MsaUBD.getInstance().setUBDSwitch(isOpen);
    }
}
