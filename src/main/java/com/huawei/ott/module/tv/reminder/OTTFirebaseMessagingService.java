/*
 * Receives Firebase Cloud Messaging traffic and manages the device token the server uses for
 * pushes. Each data payload becomes a reminder through a new ReminderHandler, while notification
 * payloads are only logged. Tokens reach the server through submitToken, which stores the token in
 * a static field and then submits it. onNewToken does this only during a session, and
 * checkAndRegister either resubmits the stored token or asks Firebase for a new one.
 */
package com.huawei.ott.module.tv.reminder;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.service.MessageUtil;
import com.huawei.ott.service.gcm.GcmService;

import java.util.Map;

public class OTTFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = OTTFirebaseMessagingService.class.getSimpleName();

    /**
     * Holds the last submitted token. It is static, so it is shared with checkAndRegister and
     * lasts as long as the process.
     */
    private static String deviceToken;

    /**
     * Makes sure the Play services error code goes to GcmService only once per process, however
     * often checkAndRegister runs.
     */
    private static boolean errorReported = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DebugLog.debug(TAG, "From: " + remoteMessage.getFrom());

        // Messages with no data entries skip reminder handling.
        if (remoteMessage.getData().size() > 0) {
            DebugLog.debug(TAG, "Message data payload: " + remoteMessage.getData());

            handleMessageData(remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            // The body is anonymized before it is logged.
            DebugLog.debug(TAG, "Message Notification Body: " + OTTAnonymize.packet(remoteMessage.getNotification().getBody()));
        }
    }

    /**
     * Copies six known keys from the payload into a reminder; a missing key arrives as null.
     */
    private void handleMessageData(Map<String, String> data) {
        ReminderHandler reminderHandler = new ReminderHandler();
        String title = data.get("title");
        String content = data.get("content");
        String validTime = data.get("validTime");
        String mode = data.get("mode");
        String domain = data.get("domain");
        String type = data.get("type");
        reminderHandler.generateReminderInfoFromGcm(domain, title, mode, validTime, type, content);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A token that arrives outside a session is neither stored nor submitted.
        // checkAndRegister requests one again while deviceToken is empty.
        if (SessionService.getInstance().getSession().getInSession()) {
            DebugLog.debug(TAG, "onTokenRefresh() => 【inSession == true】");
            submitToken(token);
        } else {
            DebugLog.debug(TAG, "onTokenRefresh() => 【inSession == false】");
        }
    }

    /**
     * The token is stored before it is submitted, so getDeviceToken and later checkAndRegister
     * calls see the latest one.
     */
    private static void submitToken(String deviceToken) {
        DebugLog.debug(TAG, "submitDeviceInfo");
        OTTFirebaseMessagingService.deviceToken = deviceToken;
        MessageUtil.submitDeviceInfo(deviceToken);
    }

    /**
     * Returns null until a token has been submitted in this process.
     */
    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void checkAndRegister() {
        DebugLog.debug(TAG, "checkAndRegister()");
        Context context = OTTApplication.getInstance().getApplicationContext();
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        DebugLog.debug(TAG, "errorCode=" + errorCode);
        DebugLog.info(TAG, "checkAndRegister: Google retCode=" + errorCode);
        // Any result other than SUCCESS skips registration and goes to the one-time error report.
        if (errorCode == ConnectionResult.SUCCESS) {
            // Registration needs a profile; without one, no token is requested or submitted.
            if (SessionService.getInstance().getSession().getProfile() != null) {
                if (TextUtils.isEmpty(deviceToken)) {
                    DebugLog.debug(TAG, "wait onTokenRefresh");
                    // The token arrives asynchronously; only a success listener is attached, and
                    // only a non-empty result is stored and submitted.
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(instanceIdResult -> {
                        if (!TextUtils.isEmpty(instanceIdResult)) {
                            submitToken(instanceIdResult);
                        }
                    });
                } else {
                    // A stored token is submitted again on every qualifying call.
                    submitToken(deviceToken);
                }
            } else {
                DebugLog.debug(TAG, "profile is null, do nothing.");
            }
        } else {
            if (!errorReported) {
                GcmService.getInstance().setErrorCode(errorCode);
                errorReported = true;
            }
        }
    }
}
