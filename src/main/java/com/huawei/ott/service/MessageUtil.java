/*
 * Starts push messaging for the current session according to the terminal setting
 * notification_mode, and registers the device with the server. initMessage chooses Firebase
 * registration, an XMPP connection, or both. initXMPP assembles connection and license parameters
 * from the session and configuration "2". submitDeviceInfo sends a device token whose form depends
 * on the mode, and after a successful submission it may call pushMsgByTag when TVMS is enabled.
 * Each method reads its state afresh from the SessionService singleton's session.
 * isMessageDisabled can exclude guests from the XMPP modes.
 */
package com.huawei.ott.service;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.PushMsgByTagControl;
import com.huawei.ott.model.vsp.control.SubmitDeviceInfoControl;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.PushMsgByTagRequest;
import com.huawei.ott.model.vsp.request.SubmitDeviceInfoRequest;
import com.huawei.ott.model.vsp.response.PushMsgByTagResponse;
import com.huawei.ott.model.vsp.response.SubmitDeviceInfoResponse;
import com.huawei.ott.module.tv.reminder.OTTFirebaseMessagingService;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;
import com.huawei.ott.sdk.xmpp.QueryLicenseParam;
import com.huawei.ott.sdk.xmpp.XMPPInitParam;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.vsp.OTTVSP;

import org.jivesoftware.smack.ConnectionConfiguration;

public class MessageUtil {

  private static final String TAG = MessageUtil.class.getSimpleName();

  /**
   * Values of notification_mode: 0 turns push off, 1 uses Firebase only, 2 uses XMPP only and 3
   * uses both. An empty value is treated as 1.
   */
  private static final String NOTIFICATION_MODE_NONE = "0";

  private static final String NOTIFICATION_MODE_GCM = "1";

  private static final String NOTIFICATION_MODE_XMPP = "2";

  private static final String NOTIFICATION_MODE_BOTH = "3";

  /**
   * ott_tvms_enable must equal this value for pushMsgByTag to run after a successful submission.
   */
  private static final String TVMS_ENABLE = "1";

  /**
   * A guest_xmpp_enable value equal to this turns XMPP off for guest sessions.
   */
  private static final String GUEST_MESSAGE_DISABLE = "0";

  /**
   * Unknown mode values reach the final branch and are only logged. The guest check applies only
   * to the XMPP modes, so Firebase registration in mode 1 happens for guests as well.
   */
  public static void initMessage() {

    Session session = SessionService.getInstance().getSession();

    String notification_mode =
        session.getTerminalConfigurationValue("notification_mode");

    if (TextUtils.isEmpty(notification_mode)) {
      DebugLog.debug(TAG, "notification_mode is null or empty, default make it to 1.");
      notification_mode = NOTIFICATION_MODE_GCM;
    }

    if (NOTIFICATION_MODE_NONE.equals(notification_mode)) {
      DebugLog.info(TAG, "notification_mode = 0, no need gcm or xmpp.");
    } else if (NOTIFICATION_MODE_GCM.equals(notification_mode)) {
      DebugLog.info(TAG, "notification_mode = 1, init gcm.");
      OTTFirebaseMessagingService.checkAndRegister();
    } else if (NOTIFICATION_MODE_XMPP.equals(notification_mode)) {
      if (isMessageDisabled()) {
        return;
      }
      DebugLog.info(TAG, "notification_mode = 2, init xmpp.");
      initXMPP();
      // Mode 2 submits the XMPP token here with no relay token, while the mode 3 branch makes no
      // submitDeviceInfo call.
      submitDeviceInfo(null);
    } else if (NOTIFICATION_MODE_BOTH.equals(notification_mode)) {
      if (isMessageDisabled()) {
        return;
      }
      DebugLog.info(TAG, "notification_mode = 3, init gcm and xmpp.");
      OTTFirebaseMessagingService.checkAndRegister();
      initXMPP();
    } else {
      DebugLog.info(TAG, "notification_mode = " + notification_mode + ", do nothing.");
    }
  }

  /**
   * Returns without connecting when configuration "2", the host, a non-null converted port or the
   * IM domain is missing.
   */
  private static void initXMPP() {

    Session session = SessionService.getInstance().getSession();

    Configuration config = session.getConfiguration("2");
    if (config == null) {
      DebugLog.debug(TAG, "Configuration is null.");
      return;
    }

    String host = config.getOTTIMPIP();
    Integer port = OTTFormat.convertInteger(config.getOTTIMPPort());
    String domain = config.getIMDomain();

    if (TextUtils.isEmpty(host)) {
      DebugLog.info(TAG, "CustomConfig OTTIMPIP is null or empty, do not init xmpp.");
      return;
    }
    if (port == null) {
      DebugLog
          .info(TAG, "CustomConfig OTTIMPPort is null or empty, do not init xmpp.");
      return;
    }
    if (TextUtils.isEmpty(domain)) {
      DebugLog.info(TAG, "CustomConfig IMDomain is null or empty, do not init xmpp.");
      return;
    }

    String user = XMPPInitParam.formatUserForJID(session.getProfileId());

    // The JID has the form user@domain/deviceId, and the resource part is omitted when there is no
    // device ID. The user part is the profile ID formatted by XMPPInitParam.
    String jid =
        user + "@" + domain + (TextUtils.isEmpty(session.getDeviceId()) ? "" : ("/" + session.getDeviceId()));

    DebugLog.info(TAG, "start init xmpp connection use TLS, saslMechanism is TOKEN.");

    XMPPInitParam initParam = new XMPPInitParam();
    initParam.setContext(OTTSDK.getApplicationContext());
    initParam.setHost(host);
    initParam.setPort(port);
    initParam.setUserName(jid);
    // Login uses the session user token with the TOKEN SASL mechanism and certificate verification
    // turned on.
    initParam.setUserPass(SessionService.getInstance().getSession().getUserToken());
    initParam.setServiceName(domain);
    initParam.setResource(session.getDeviceId());
    initParam.setSaslMechanism("TOKEN");
    initParam.setVerityCertificate(true);

    QueryLicenseParam licenseParam = new QueryLicenseParam();

    licenseParam.setURL(SessionService.getInstance().getSession().getVSPHTTPSURL());
    licenseParam.setContext(OTTSDK.getApplicationContext());
    licenseParam.setVerifyCert(OTTVSP.isVerity());
    String sessionId = "";
    // The cookie joins whichever session IDs are present. With both it is
    // "JSESSIONID=a;CSESSIONID=b", with only the C-session it is "CSESSIONID=b", and with neither
    // it is an empty string.
    if (!TextUtils.isEmpty(SessionService.getInstance().getSession().getJSessionId())) {
      sessionId = sessionId + "JSESSIONID="
          + SessionService.getInstance().getSession().getJSessionId() + ";";
    }
    if (!TextUtils.isEmpty(SessionService.getInstance().getSession().getCSessionId())) {
      sessionId = sessionId + "CSESSIONID="
          + SessionService.getInstance().getSession().getCSessionId();
    }
    licenseParam.setCookie(sessionId);
    licenseParam.setCSRFToken(SessionService.getInstance().getSession().getCSRFToken());
    licenseParam.setLicenseType("OTTDEVICEXMPP");

    // The license query parameters (URL, cookie, CSRF token and license type) go together with the
    // connection parameters into a single MsaXMPPSDK call.
    MsaXMPPSDK.initXMPP(initParam, licenseParam);
  }

  /**
   * Decides whether XMPP is blocked. If guest_xmpp_enable is set, only a guest session whose value
   * is "0" is blocked. If it is unset or empty, every guest is blocked. Non-guest sessions are
   * never blocked.
   */
  private static boolean isMessageDisabled() {
    Session session = SessionService.getInstance().getSession();
    String GUEST_XMPP_ENABLE =
        session.getTerminalConfigurationValue("guest_xmpp_enable");
    DebugLog
        .info(TAG, "GUEST_XMPP_ENABLE = " + GUEST_XMPP_ENABLE);
    return !TextUtils.isEmpty(GUEST_XMPP_ENABLE) ? GUEST_MESSAGE_DISABLE.equals(GUEST_XMPP_ENABLE)
        && session.isGuest() : session.isGuest();
  }

  /**
   * Sends the given token with the tag "startup". Results are only logged, and SQM reporting
   * forwards the request and response to SqmMiddle.
   */
  private static void pushMsgByTag(String deviceToken) {
    new PushMsgByTagControl(new PushMsgByTagControl.Callback() {
      @Override
      public void onException(String errorType, Exception exception, BaseRequest request,
          String msg) {
        DebugLog.debug(TAG, "onPushMsgByTagException");
      }

      @Override
      public void onPushMsgByTagSuccess(PushMsgByTagResponse response, PushMsgByTagRequest request,
          String other) {
        DebugLog.debug(TAG, "onPushMsgByTagSuccess");
      }

      @Override
      public void onPushMsgByTagFail(ErrorMessage errorMessage,
          PushMsgByTagResponse pushMsgByTagResponse, PushMsgByTagRequest request, String msg) {
        DebugLog.debug(TAG, "onPushMsgByTagFail");
      }

      @Override
      public void onSQMReport(
          MsaAccessRequest<? extends com.huawei.ott.model.vsp.request.BaseRequest> request,
          MsaAccessResponse<? extends com.huawei.ott.model.vsp.response.BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
      }
    }).pushMsgByTag(new PushMsgByTagRequest(deviceToken, "startup"));
  }

  /**
   * Builds one submission whose token and type depend on notification_mode, with an empty value
   * treated as 1. Mode 1 sends the Firebase token as ANDROID, mode 2 sends an XMPP address as
   * HUAWEI, and mode 3 sends the XMPP address with the Firebase token as a relay. Mode 0 and
   * unknown values submit nothing.
   */
  public static void submitDeviceInfo(String deviceToken) {

    final Session session = SessionService.getInstance().getSession();
    String userId = null;
    String deviceId = null;
    String notification_mode = null;
    if (TextUtils.isEmpty(session
        .getTerminalConfigurationValue("notification_mode"))) {
      notification_mode = NOTIFICATION_MODE_GCM;
    } else {
      notification_mode =
          session.getTerminalConfigurationValue("notification_mode");
    }
    // Captured by the callback and compared only after the request succeeds.
    String ott_tvms_enable =
        session.getTerminalConfigurationValue("ott_tvms_enable");
    final String deviceType = "ANDROID";
    final String tempNotificationMode = notification_mode;
    final SubmitDeviceInfoControl submitDeviceControl =
        new SubmitDeviceInfoControl(new SubmitDeviceInfoControl.Callback() {
          @Override
          public void onSubmitDeviceInfoSuccess(SubmitDeviceInfoResponse response,
              SubmitDeviceInfoRequest request, String msg) {
            DebugLog.debug(TAG, "onSubmitDeviceInfoSuccess");
            // pushMsgByTag receives the token of the submitted request, which in modes 2 and 3 is
            // the XMPP address rather than the deviceToken argument.
            if (NOTIFICATION_MODE_XMPP.equals(tempNotificationMode)
                || NOTIFICATION_MODE_BOTH.equals(tempNotificationMode)) {
              if (TVMS_ENABLE.equals(ott_tvms_enable)) {
                DebugLog.info(TAG, "ott_tvms_enable = 1, do pushMsgByTag.");
                pushMsgByTag(request.getDeviceToken());
              } else {
                DebugLog.info(TAG, "ott_tvms_enable != 1, do not pushMsgByTag.");
              }
            } else {
              DebugLog.info(TAG, "ott_tvms_enable != 1, do not pushMsgByTag.");
            }
          }

          @Override
          public void onSubmitDeviceInfoFail(ErrorMessage errorMessage,
              SubmitDeviceInfoResponse response, SubmitDeviceInfoRequest request, String msg) {
            DebugLog.debug(TAG, "errorMessage=" + errorMessage.getMessage());
          }

          @Override
          public void onSQMReport(
              MsaAccessRequest<? extends com.huawei.ott.model.vsp.request.BaseRequest> request,
              MsaAccessResponse<? extends com.huawei.ott.model.vsp.response.BaseResponse> response) {
            SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
          }

          @Override
          public void onException(String errorType, Exception exception,
              BaseRequest request, String msg) {
            DebugLog.debug(TAG, "onException()");
          }
        });

    // In mode 1, a null or empty deviceToken means nothing is submitted.
    if (NOTIFICATION_MODE_GCM.equals(notification_mode) && !TextUtils.isEmpty(deviceToken)) {
      SubmitDeviceInfoRequest request = new SubmitDeviceInfoRequest(deviceToken, deviceType);
      submitDeviceControl.submitDeviceInfo(request);
    } else if (NOTIFICATION_MODE_XMPP.equals(notification_mode)) {
      userId = session.getUserId();
      deviceId = session.getDeviceId();
      Configuration config =
          session.getConfiguration("2");
      // Mode 2 needs configuration "2" for the domain and stops without submitting when it is
      // missing.
      if (config == null) {
        DebugLog.debug(TAG, "Configuration is null.");
        return;
      }
      String domain = config.getIMDomain();
      // Example: user u1, domain im and device dev9 give u1@im/dev9; without a device ID the token
      // is u1@im.
      String xmppDeviceToken =
          userId + "@" + domain + (TextUtils.isEmpty(deviceId) ? "" : "/" + deviceId);
      SubmitDeviceInfoRequest request = new SubmitDeviceInfoRequest(xmppDeviceToken, "HUAWEI");
      submitDeviceControl.submitDeviceInfo(request);
    } else if (NOTIFICATION_MODE_BOTH.equals(notification_mode)) {
      userId = session.getUserId();
      deviceId = session.getDeviceId();
      Configuration config =
          session.getConfiguration("2");
      // Mode 3 does not stop when the configuration is missing. The domain becomes empty instead,
      // giving a token such as u1@/dev9.
      String domain = (config == null ? "" : config.getIMDomain());
      String xmppDeviceToken =
          userId + "@" + domain + (TextUtils.isEmpty(deviceId) ? "" : "/" + deviceId);
      SubmitDeviceInfoRequest request = new SubmitDeviceInfoRequest(xmppDeviceToken, "HUAWEI");
      // The relay token and ANDROID type are attached only when a Firebase token was given.
      // Otherwise only the XMPP address is submitted.
      if (!TextUtils.isEmpty(deviceToken)) {
        request.setRelayDeviceToken(deviceToken);
        request.setRelayDeviceType(deviceType);
      }
      submitDeviceControl.submitDeviceInfo(request);
    } else {
      DebugLog.debug(TAG, "notification_mode=" + notification_mode
          + ", do nothing.");
    }
  }
}
