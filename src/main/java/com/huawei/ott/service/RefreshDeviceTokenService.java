/*
 * Keeps the session's device token current with a one-shot timer. startService cancels any running
 * timer, creates a new daemon Timer and schedules a refresh for the token's end time, measured
 * against NTP time. The refresh sends a RefreshDeviceTokenRequest through
 * RefreshDeviceTokenControl, which calls back into this singleton. On success the token is stored
 * and committed to the session, and its end time schedules the next refresh, so the cycle repeats.
 * Any failure or exception cancels the timer and ends the cycle.
 */
package com.huawei.ott.service;

import android.text.TextUtils;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.RefreshDeviceTokenControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.RefreshDeviceTokenRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.RefreshDeviceTokenResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshDeviceTokenService implements RefreshDeviceTokenControl.Callback {
    private static final String TAG = "RefreshDeviceTokenService";
    /**
     * Created lazily by getInstance and then shared by all callers.
     */
    private static RefreshDeviceTokenService instance;

    private RefreshDeviceTokenControl control;
    private Timer timer;
    /**
     * Format for parsing the token end time: four-digit year through seconds, with no separators.
     */
    private String strFormat = "yyyyMMddHHmmss";
    private String taskId = "";


    private RefreshDeviceTokenService() {
        // A daemon timer thread does not keep the JVM alive.
        timer = new Timer(true);
        control = new RefreshDeviceTokenControl(this);
    }

    public static RefreshDeviceTokenService getInstance() {
        if (instance == null) {
            instance = new RefreshDeviceTokenService();
        }
        return instance;
    }

    private void refreshDeviceToken() {
        DebugLog.debug(TAG, "refreshDeviceToken()");

        if (control == null) {
            control = new RefreshDeviceTokenControl(this);
        }
        // Cancels the task identified by taskId before a fresh request is sent.
        control.cancelTask(taskId);
        RefreshDeviceTokenRequest request = new RefreshDeviceTokenRequest();
        request.setCaDeviceType(AppConfig.getInstance().getCaDeviceType());
        control.refreshDeviceToken(request);
    }

    public void destroy() {
        DebugLog.debug(TAG, "destroy");
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is dropped and startService creates a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onException(String eventID, Exception e, BaseRequest request,
                            String resultType) {
        DebugLog.debug(TAG, "onException");
        destroy();
    }

    @Override
    public void onRefreshDeviceTokenFail(ErrorMessage errMessage, RefreshDeviceTokenResponse reponseData, RefreshDeviceTokenRequest request, String resultType) {
        DebugLog.debug(TAG, "onRefreshDeviceTokenFail");
        destroy();
    }

    @Override
    public void onRefreshDeviceTokenSuccess(RefreshDeviceTokenResponse reponseData, RefreshDeviceTokenRequest request, String resultType) {
        DebugLog.debug(TAG, "onRefreshDeviceTokenSuccess");
        Session config = SessionService.getInstance().getSession();
        config.setNagraDeviceToken(reponseData.getNagraDeviceToken());
        SessionService.getInstance().commitSession();
        // A response without a token schedules nothing, so the refresh cycle stops here.
        if (reponseData.getNagraDeviceToken() != null) {
            startService(reponseData.getNagraDeviceToken().getTokenEndtime());
        }
    }


    public void startService(String tokenEndTime) {
        DebugLog.debug(TAG, "newHeartbeatTask()");
        // Cancelling first leaves at most one pending refresh. The new timer is created even when
        // the end time turns out to be empty.
        destroy();
        if (timer == null) {
            timer = new Timer(true);
        }
        if (TextUtils.isEmpty(tokenEndTime)) {
            DebugLog.debug(TAG, "tokenEndTime is null");
            return;
        }

        // The difference is used as the Timer delay in milliseconds, so an end time 600000 ms
        // after the NTP time fires the refresh after 600000 ms. An end time that is now or already
        // past gives zero or less, and nothing is scheduled.
        long nextInterval = DateCalendarUtils
                .parseDate(tokenEndTime, strFormat) - NTPTime.queryNtpTime();
        if (nextInterval > 0) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DebugLog.info(TAG, "[Timer]");
                    // Runs on the timer thread, not the main thread.
                    refreshDeviceToken();
                }
            }, nextInterval);
        }
    }
}
