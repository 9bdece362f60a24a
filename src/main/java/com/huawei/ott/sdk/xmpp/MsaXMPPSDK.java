package com.huawei.ott.sdk.xmpp;

/**
 * Static entry point. Every call is forwarded to the XMPPManager singleton.
 */
public class MsaXMPPSDK {
    /**
     * Same value as the default SASL mechanism of XMPPInitParam.
     */
    public static final String SASLMECHANISM_TOKEN = MsaSASLMachanish.NAME;
    
    /**
     * Init XMPP Param
     * @param xmppInitParam XMPP init param
     * @param queryLicenseParam query license param
     * @return the result of the XMPP initialization
     */
    public static boolean initXMPP(XMPPInitParam xmppInitParam, QueryLicenseParam queryLicenseParam) {
        return XMPPManager.getInstance().initXMPP(xmppInitParam, queryLicenseParam);
    }

    /**
     * destroy XMPP object
     */
    public static void destroyXMPP() {
        XMPPManager.getInstance().destroyXMPP();
    }
    
    /**
     * Set XMPP Listener
     * @param xmppListener XMPP Listener
     */
    public static void setXMPPListener(XMPPListener xmppListener) {
        XMPPManager.getInstance().setXMPPListener(xmppListener);
    }

    /**
     * Set XMPP Callback
     * @param xmppCallback XMPP Callback
     */
    public static void setXMPPCallback(XMPPCallback xmppCallback) {
        XMPPManager.getInstance().setXMPPCallback(xmppCallback);
    }
    
    /**
     * Set XMPP Log Level
     * @param xmppLogLevel XMPP Log Level
     */
    public static void setXMPPLogLevel(int xmppLogLevel) {
        XMPPManager.getInstance().setXMPPLogLevel(xmppLogLevel);
    }
    
    /**
     * update user token
     * @param userToken The user token
     */
    public static boolean updateUserToken(String userToken) {
        return XMPPManager.getInstance().updateUserToken(userToken);
    }

    /**
     * Passes the packet id and message to XMPPManager unchanged and returns its result.
     */
    public static String pushMessage(String packetId, String message) {
        return XMPPManager.getInstance().pushMessage(packetId, message);
    }
}
