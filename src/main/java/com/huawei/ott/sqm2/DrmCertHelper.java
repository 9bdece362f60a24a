/*
 * Supplies the player client with the session credentials it needs for DRM. initDrmCertRequest
 * acts only for three matched CA types: it builds a device-certificate request from the EPG base
 * URL, the device kind, the device id, the session id and the header text from buildCookieHeader.
 * buildCookieHeader reads the current session and is also used when the cloud license is set up.
 */
package com.huawei.ott.sqm2;

import android.text.TextUtils;

import com.huawei.clientplayer.DmpClient;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.vsp.OTTVSP;
import com.huawei.playerinterface.entity.DrmCertReq;

public class DrmCertHelper {
    private static final String tag = "b";

    // Only PlayReady based CA types need the device certificate request parameters.
    public static void initDrmCertRequest() {
        String caType = AppConfig.getInstance().getCaType();
        DebugLog.debug(tag, "caType=" + caType);
        if (CaTypeConstants.CaDeviceTypes.PLAYREADY.equalsIgnoreCase(caType) || CaTypeConstants.CaDeviceTypes.PLAYREADY_SECURE.equalsIgnoreCase(caType) || CaTypeConstants.CaDeviceTypes.PLAYREADY_HYBRID.equalsIgnoreCase(caType)) {
            // Every value is read from the current session and VSP state at call time; nothing is
            // cached here.
            String cookie = buildCookieHeader();
            StringBuilder servUrl = new StringBuilder().append(OTTVSP.getEpgURL());
            String url = servUrl.append("/VSP/V3/GetDeviceCert").toString();
            String clientType = DeviceInfo.isPad() ? "ANDROID_PAD" : "ANDROID_PHONE";
            String deviceId = OTTVSP.getDeviceId();
            String sessionId = SessionService.getInstance().getSession().getSessionId();
            DebugLog.debug(tag, "call setDrmCertReqParam()");
            DmpClient.setDrmCertReqParam(new DrmCertReq("PLAYREADY_CLIENT", clientType, url, cookie, deviceId, sessionId));
        }
    }

    public static String buildCookieHeader() {
        Session session = SessionService.getInstance().getSession();
        // The result can hold two header lines. For example, JSESSIONID a, CSESSIONID b and token
        // t give "Cookie: JSESSIONID=a;CSESSIONID=b", then CRLF, then "X_CSRFToken: t"; an empty
        // CSESSIONID or token is left out.
        String cookie = "Cookie: JSESSIONID=" + session.getJSessionId();
        String csessionId = session.getCSessionId();
        if (!TextUtils.isEmpty(csessionId)) {
            cookie = cookie + ";CSESSIONID=" + csessionId;
        }
        String tokenId = session.getCSRFToken();
        if (!TextUtils.isEmpty(tokenId)) {
            return cookie + "\r\nX_CSRFToken: " + tokenId;
        }
        return cookie;
    }
}
