/*
 * Holds the settings for a license query: server URL, Android Context, certificate file name, a
 * certificate verification flag, license type, cookie and CSRF token. MsaXMPPSDK.initXMPP passes
 * it along with XMPPInitParam, and XMPPParamVerify.checkQueryLicenseParam requires the context,
 * URL, cookie and license type to be set.
 */
package com.huawei.ott.sdk.xmpp;

import android.content.Context;

public class QueryLicenseParam {
    private String url;
    private Context context;
    /**
     * Starts as ott.pem until it is overwritten; verifyCert has no initializer, so it starts
     * false.
     */
    private String certificateFileName = "ott.pem";
    private boolean verifyCert;
    private String licenseType;
    private String cookie;
    private String csrfToken;
    

    public String getCSRFToken() {
        return csrfToken;
    }

    public String getCertificateFileName() {
        return certificateFileName;
    }

    public Context getContext() {
        return context;
    }

    public String getCookie() {
        return cookie;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getURL() {
        return url;
    }

    public boolean isVerifyCert() {
        return verifyCert;
    }

    public void setCSRFToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }

    public void setCertificateFileName(String certificateFileName) {
        this.certificateFileName = certificateFileName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setVerifyCert(boolean verifyCert) {
        this.verifyCert = verifyCert;
    }

    /**
     * Leaves out the cookie, the CSRF token and the certificate file name, so printing the object
     * does not show them.
     */
    @Override
    public String toString() {
        return "QueryLicenseParam{" +
                "url='" + url + '\'' +
                ", context=" + context +
                ", verifyCert=" + verifyCert +
                ", licenseType='" + licenseType + '\'' +
                '}';
    }
}
