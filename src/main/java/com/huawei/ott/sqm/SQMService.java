package com.huawei.ott.sqm;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.ott.sqm.bean.CrashLog;
import com.huawei.ott.sqm.bean.LocationInfo;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.JsonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;
import com.huawei.sqm.SQMManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The entry of the SQM library: registers the app with the operator's SQM server through the
 * player-side SQM, hands out the play and UI reporters, and once registered sends the crash logs,
 * the buffered error events and a statistics report per cycle. The app's handler hears
 * MSG_CLEAR_REQUEST_TIMES when a registration starts or ends, and MSG_CRASH_LOGS_REPORTED when
 * every crash log was accepted.
 */
public class SQMService {
    public static final int MSG_CLEAR_REQUEST_TIMES = 90000;
    public static final int MSG_CRASH_LOGS_REPORTED = 90008;
    /** Server type 2 signs in with a user name and key (digest); 1 with the session id and token. */
    public static final int SERVER_TYPE_DIGEST = 2;
    private static final String TAG = SQMService.class.getSimpleName();
    private static final long STATISTICS_PERIOD = 5 * 60 * 1000L;
    private static SQMService instance;

    private final Application application;
    private final Handler handler;
    private final SQMUIService uiService = new SQMUIService();
    private PlayEventReporter mediaService;
    private SQMHelper sqmHelper;
    private Timer statisticsTimer;
    /** Bumped by each registe and unRegiste, so a late answer to an older registration is ignored. */
    private int registration = 0;

    private SQMService(Application application, Handler handler) {
        this.application = application;
        this.handler = handler;
        SQMUtils.setApplication(application);
    }

    /** The first call's application and handler are kept. */
    public static synchronized SQMService getInstance(Application application, Handler handler) {
        if (instance == null) {
            instance = new SQMService(application, handler);
        }
        return instance;
    }

    public void setSQMHelper(SQMHelper helper) {
        this.sqmHelper = helper;
        SQMUtils.setSQMHelper(helper);
        if (mediaService != null) {
            mediaService.setSqmHelper(helper);
        }
    }

    public void setSQMLog(SQMLog log) {
        OTTSQMLog.setSQMLog(log);
    }

    public synchronized SQMMediaService getSQMMediaService(SQMPlayHelper playHelper) {
        if (mediaService == null) {
            mediaService = new PlayEventReporter();
            mediaService.setSqmHelper(sqmHelper);
        }
        mediaService.setPlayHelper(playHelper);
        return mediaService;
    }

    public SQMUIService getSQMUIService() {
        return uiService;
    }

    public SQMDataPick getDataPick() {
        return SQMUtils.getSqmDataPick();
    }

    public synchronized boolean isRegisteSuccess() {
        return SQMUtils.isSqmRegisteSuccess();
    }

    /**
     * The subscriber's consent to quality reporting. Turned on while registered, what waited is
     * sent.
     */
    public void setReportSwitch(boolean switchOn) {
        SQMUtils.setReportSwitch(switchOn);
        if (switchOn && SQMUtils.isSqmRegisteSuccess()) {
            SQMUtils.reportErrorEvents();
        }
    }

    /**
     * Registers with the SQM server at url; an earlier registration is dropped first. Without a url
     * nothing is registered. The answer comes later, from the player-side SQM.
     */
    public synchronized void registe(String url, String userName, String password, int serverType) {
        final int current = ++registration;
        stopStatistics();
        SQMUtils.setSqmRegisteSuccess(false);
        handler.sendEmptyMessage(MSG_CLEAR_REQUEST_TIMES);
        if (TextUtils.isEmpty(url)) {
            OTTSQMLog.info(TAG, "[registe] no SQM server, not registered.");
            return;
        }
        SQMManager.SQMInitParam param = new SQMManager.SQMInitParam();
        param.setServerUrl(url);
        boolean https = url.startsWith("https");
        param.setUseHttps(https);
        if (serverType == SERVER_TYPE_DIGEST) {
            param.setUserName(userName);
            param.setPassword(password);
            param.setUseDigestAuthenticate(true);
        } else {
            param.setSessionId(userName);
            param.setToken(password);
        }
        SQMHelper helper = sqmHelper;
        if (helper != null) {
            if (https && !TextUtils.isEmpty(helper.getCAFile())) {
                param.setUseHttpsCert(true);
                param.setCaFile(new File(application.getFilesDir(), helper.getCAFile()).getPath());
            }
            param.setDeviceId(helper.getDeviceId());
            param.setSubscribeId(helper.getSubscriberId());
            param.setCarrierID(helper.getCarrierID());
        }
        param.setInitData(buildRegisterData(serverType));
        OTTSQMLog.info(TAG, "[registe] serverType=" + serverType);
        SQMManager.sqmInit(param, new SQMManager.OnInitStateCallBack() {
            @Override
            public void initCallBack(int stateCode) {
                onRegisteResult(current, stateCode);
            }
        });
    }

    /** Sends what is counted, then leaves the SQM server; nothing more is reported. */
    public synchronized void unRegiste() {
        registration++;
        if (SQMUtils.isSqmRegisteSuccess()) {
            uiService.reportStatistics();
        }
        stopStatistics();
        SQMUtils.setSqmRegisteSuccess(false);
        SQMManager.sqmRelease();
        uiService.clear();
        handler.sendEmptyMessage(MSG_CLEAR_REQUEST_TIMES);
    }

    /** State 1 is a working registration; anything else leaves the library unregistered. */
    private synchronized void onRegisteResult(int forRegistration, int stateCode) {
        OTTSQMLog.info(TAG, "[onRegisteResult] state=" + stateCode);
        if (forRegistration != registration || stateCode != 1) {
            return;
        }
        SQMUtils.setSqmRegisteSuccess(true);
        reportCrashLogs();
        SQMUtils.reportErrorEvents();
        statisticsTimer = new Timer("SQM statistics");
        statisticsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiService.reportStatistics();
            }
        }, STATISTICS_PERIOD, STATISTICS_PERIOD);
    }

    private void stopStatistics() {
        if (statisticsTimer != null) {
            statisticsTimer.cancel();
            statisticsTimer = null;
        }
    }

    /** The crash logs stay with the app until every one of them was accepted. */
    private void reportCrashLogs() {
        SQMHelper helper = sqmHelper;
        if (helper == null || !SQMUtils.canReport()) {
            return;
        }
        List<CrashLog> crashLogs = helper.getCrashLogs();
        if (crashLogs == null || crashLogs.isEmpty()) {
            return;
        }
        boolean allSent = true;
        for (CrashLog crashLog : crashLogs) {
            if (SQMManager.sqmCrashReport(JsonUtils.toJsonString(crashLog)) < 0) {
                allSent = false;
            }
        }
        OTTSQMLog.debug(TAG, "[reportCrashLogs] count=" + crashLogs.size() + ", allSent=" + allSent);
        if (allSent) {
            handler.sendEmptyMessage(MSG_CRASH_LOGS_REPORTED);
        }
    }

    /** Who registers: the device, the subscriber and the platform it uses. */
    private String buildRegisterData(int serverType) {
        JSONObject data = new JSONObject();
        try {
            data.put("Version", OTTSQM.getVersion());
            data.put("ServerType", serverType);
            SQMHelper helper = sqmHelper;
            if (helper != null) {
                data.put("DeviceID", helper.getDeviceId());
                data.put("DeviceType", helper.getDeviceType());
                data.put("LogicalDeviceID", helper.getLogicalDeviceID());
                data.put("SubscriberID", helper.getSubscriberId());
                data.put("SessionID", helper.getSessionId());
                data.put("CarrierID", helper.getCarrierID());
                data.put("VSPURL", helper.getVSPURL());
                data.put("EdsURL", helper.getEdsURL());
                data.put("NTPDomain", helper.getNTPDomain());
                data.put("RRSIP", helper.getRRSIP());
                data.put("TimeOfLastBoot", helper.getTimeOfLastBoot());
                LocationInfo location = helper.getLocationInfo();
                if (location != null) {
                    data.put("Latitude", location.getLatitude());
                    data.put("Longitude", location.getLongitude());
                }
            }
        } catch (JSONException e) {
            OTTSQMLog.error(TAG, "[buildRegisterData] " + e.getMessage());
        }
        return data.toString();
    }
}
