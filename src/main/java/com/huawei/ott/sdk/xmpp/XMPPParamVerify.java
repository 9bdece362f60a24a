/*
 * Checks the two XMPP parameter objects for required values and returns false when any required
 * field is missing. Past the null check, the checks do not return early, so one call logs every
 * logged problem it finds and not just the first.
 */
package com.huawei.ott.sdk.xmpp;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

public class XMPPParamVerify {
    public static final String TAG = XMPPParamVerify.class.getSimpleName();

    /**
     * A null parameter returns false at once. The context, URL, cookie and license type are
     * required. An empty CSRF token is only logged and does not change the result, and the
     * certificate file name and verify flag are not checked.
     */
    public static boolean checkQueryLicenseParam(QueryLicenseParam queryLicenseParam) {
        if (null == queryLicenseParam) {
            DebugLog.debug(TAG, "null == queryLicenseParam");
            return false;
        }

        boolean isValid = true;
        
        if (null == queryLicenseParam.getContext()) {
            DebugLog.debug(TAG, "null == queryLicenseParam.getContext()");
            isValid = false;
        }
        if (TextUtils.isEmpty(queryLicenseParam.getURL())) {
            DebugLog.debug(TAG, "queryLicenseParam.getURL() is empty");
            isValid = false;
        }
        if (TextUtils.isEmpty(queryLicenseParam.getCookie())) {
            DebugLog.debug(TAG, "queryLicenseParam.getCookie() is empty");
            isValid = false;
        }
        if (TextUtils.isEmpty(queryLicenseParam.getLicenseType())) {
            DebugLog.debug(TAG, "queryLicenseParam.getLicenseType() is empty");
            isValid = false;
        }
        if (TextUtils.isEmpty(queryLicenseParam.getCSRFToken())) {
            DebugLog.debug(TAG, "queryLicenseParam.getCSRFToken() is empty");
        }

        return isValid;
    }
    
    /**
     * Requires the context to be non-null and the certificate file name, SASL mechanism, host,
     * user name, password and service name to be non-empty. The port must be zero or more, so the
     * field default of 0 passes. The resource only has to be non-null, so an empty string is
     * accepted. Secure mode and the verify flag are not checked. A null parameter, a missing
     * context and an empty certificate file name fail without a log line of their own.
     */
    public static boolean checkXMPPInitParam(XMPPInitParam xmppInitParam) {
        DebugLog.debug(TAG, "checkXMPPInitParam()");
        

        if (null == xmppInitParam) {
            return false;
        }

        boolean isValid = true;
        
        if (null == xmppInitParam.getContext()) {
            isValid = false;
        }
        if (TextUtils.isEmpty(xmppInitParam.getCertificateFileName())) {
            isValid = false;
        }
        if (TextUtils.isEmpty(xmppInitParam.getSaslMechanism())) {
            DebugLog.debug(TAG, "xmppInitParam.getSaslMechanism() is empty");
            isValid = false;
        }
        if (xmppInitParam.getPort() < 0) {
            DebugLog.debug(TAG, "xmppInitParam.getPort() < 0");
            isValid = false;
        }
        if (TextUtils.isEmpty(xmppInitParam.getHost())) {
            DebugLog.debug(TAG, "xmppInitParam.getHost() is empty");
            isValid = false;
        }
        if (TextUtils.isEmpty(xmppInitParam.getUserName())) {
            DebugLog.debug(TAG, "xmppInitParam.getUserName() is empty");
            isValid = false;
        }
        if (TextUtils.isEmpty(xmppInitParam.getUserPass())) {
            DebugLog.debug(TAG, "xmppInitParam.getUserPass() is empty");
            isValid = false;
        }
        if (null == xmppInitParam.getResource()) {
            DebugLog.debug(TAG, "xmppInitParam.getResource() is null");
            isValid = false;
        }
        if (TextUtils.isEmpty(xmppInitParam.getServiceName())) {
            DebugLog.debug(TAG, "xmppInitParam.getServiceName() is empty");
            isValid = false;
        }

        return isValid;
    }

}
