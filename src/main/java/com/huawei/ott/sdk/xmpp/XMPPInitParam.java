/*
 * Carries the connection settings for XMPP initialization: host, port, service name, resource,
 * credentials, SASL mechanism, security mode, certificate options and a debugger flag. The
 * no-argument constructor supplies the defaults, and the copy constructor starts from those
 * defaults before copying from another instance. XMPPParamVerify.checkXMPPInitParam decides
 * whether the values are complete. formatUserForJID is a static helper that escapes a user name
 * into a restricted character set.
 */
package com.huawei.ott.sdk.xmpp;

import android.content.Context;

import org.jivesoftware.smack.ConnectionConfiguration;

public class XMPPInitParam {
    private String certificateFileName;
    private Context context;
    private boolean debuggerEnable;
    private String host;
    private int port;
    private String resource;
    private String saslMechanism;
    private ConnectionConfiguration.SecurityMode secureMode;
    private String serviceName;
    private String userName;
    private String userPass;
    private boolean verityCertificate;

    /**
     * Defaults are the TOKEN mechanism, the ott.pem certificate, certificate verification on, the
     * debugger off and TLS required. Host, user name, password, service name and resource start as
     * null, and port starts at 0.
     */
    public XMPPInitParam() {
        saslMechanism = MsaSASLMachanish.NAME;
        certificateFileName = "ott.pem";
        verityCertificate = true;
        debuggerEnable = false;
        secureMode = ConnectionConfiguration.SecurityMode.required;
    }

    /**
     * Keeps digits, ASCII letters, underscore, dot and colon, and replaces every other char with %
     * followed by its code in lowercase unpadded hex. For example, "a b@c" becomes "a%20b%40c",
     * and a tab (code 9) becomes "%9". Null returns null and empty returns empty. Each UTF-16 unit
     * is escaped on its own, so a char above 0xff gives more than two hex digits.
     */
    public static String formatUserForJID(final String user) {
        if (user == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < user.length(); i++) {
            char ch = user.charAt(i);

            if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z')
                    || (ch >= 'A' && ch <= 'Z') || (ch == '_') || (ch == '.')
                    || (ch == ':')) {
                sb.append(ch);
            } else {
                sb.append(String.format("%c%x", '%', (int) ch));
            }
        }
        return sb.toString();
    }

    public String getCertificateFileName() {
        return certificateFileName;
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getResource() {
        return resource;
    }

    public String getSaslMechanism() {
        return saslMechanism;
    }

    public ConnectionConfiguration.SecurityMode getSecureMode() {
        return secureMode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPass() {
        return userPass;
    }

    public boolean isDebuggerEnable() {
        return debuggerEnable;
    }

    public boolean isVerityCertificate() {
        return verityCertificate;
    }

    public void setCertificateFileName(String certificateFileName) {
        this.certificateFileName = certificateFileName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDebuggerEnable(boolean debuggerEnable) {
        this.debuggerEnable = debuggerEnable;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSaslMechanism(String saslMechanism) {
        this.saslMechanism = saslMechanism;
    }

    public void setSecureMode(ConnectionConfiguration.SecurityMode secureMode) {
        this.secureMode = secureMode;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public void setVerityCertificate(boolean verityCertificate) {
        this.verityCertificate = verityCertificate;
    }

    /**
     * Leaves out the user name, password and resource.
     */
    @Override
    public String toString() {
        return "XMPPInitParam host = " + host + ", port = " + port
                + ",serviceName=" + serviceName + ",verityCert="
                + verityCertificate;
    }

    /**
     * this() runs first, so a null argument yields an object filled with defaults. Otherwise every
     * field is copied, and the Context is shared by reference rather than duplicated.
     */
    public XMPPInitParam(final XMPPInitParam param) {
        this();
        if (null != param) {
            certificateFileName = param.certificateFileName;
            context = param.context;
            debuggerEnable = param.debuggerEnable;
            host = param.host;
            port = param.port;
            resource = param.resource;
            saslMechanism = param.saslMechanism;
            secureMode = param.secureMode;
            serviceName = param.serviceName;
            userName = param.userName;
            userPass = param.userPass;
            verityCertificate = param.verityCertificate;
        }
    }
}
