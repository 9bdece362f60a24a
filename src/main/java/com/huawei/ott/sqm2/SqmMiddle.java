/*
 * Bridges the app to the SQM quality-reporting service. getInstance(app) wires the single instance
 * into SQMService as helper and logger and obtains the media and UI services. The many getters
 * answer SQM from the current session or the attached VideoPlayView, falling back to fixed
 * defaults when no view is set. Player callbacks go to the media service. Interface timings and
 * errors from InterfaceTimeTracker are recorded through the UI service on worker threads, and
 * initDmpClient sets up the player client before registering with the SQM server.
 */
package com.huawei.ott.sqm2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.clientplayer.DmpClient;
import com.huawei.dmpbase.DmpBase;
import com.huawei.ott.composite.player.callback.VideoListener;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.login.flow.SqmReportUtil;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTSharedPreference;
import com.huawei.ott.service.certificate.CertificateService;
import com.huawei.ott.sqm.SQMLog;
import com.huawei.ott.sqm.SQMMediaService;
import com.huawei.ott.sqm.SQMService;
import com.huawei.ott.sqm.SQMUIService;
import com.huawei.ott.sqm.bean.CrashLog;
import com.huawei.ott.sqm.bean.LocationInfo;
import com.huawei.ott.sqm.bean.Scenario;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.util.PreferenceStore;
import com.huawei.ott.vsp.OTTVSP;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SqmMiddle
  implements SQMHelper, SQMLog, SQMPlayHelper, VideoListener, InterfaceTimeTracker.TrackerListener
{
  /**
   * Created at class load; its services stay null until getInstance(app) runs, and methods that
   * use mediaService, sqmService or uiService depend on that call.
   */
  private static SqmMiddle instance = new SqmMiddle();
  private SQMMediaService mediaService;
  private VideoPlayView playView;
  private SQMService sqmService;
  private SQMUIService uiService;
  /**
   * uvmosTimer and uvmosRunning are set together in setVideoView and cleared together in
   * onRelease.
   */
  private Timer uvmosTimer;
  private boolean uvmosRunning = false;
  /**
   * Bound to the main looper and handed to SQMService in getInstance, so its messages are handled
   * on the main thread. Message 90000 clears the tracker's pending start times. Message 90008
   * stores the current time as the last crash-log report time, which collectCrashLogs filters on.
   */
  private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 90000:
          InterfaceTimeTracker.getInstance().clearRequestTimes();
          return;
        case 90008:
          PreferenceStore.getInstance().putLong("LAST_REPORT_CRASH_LOG_TIME", System.currentTimeMillis());
          return;
        default:
          return;
      }
    }
  };

  private SqmMiddle() {
  }

  public static SqmMiddle getInstance(Application app) {
    // Wiring runs only while sqmService is null, so later calls ignore app and return the same
    // instance.
    if (instance.sqmService == null) {
      instance.sqmService = SQMService.getInstance(app, instance.handler);
      instance.sqmService.setSQMHelper(instance);
      instance.sqmService.setSQMLog(instance);
      instance.mediaService = instance.sqmService.getSQMMediaService(instance);
      instance.uiService = instance.sqmService.getSQMUIService();
    }
    return instance;
  }

  /**
   * Whether SQM is registered with its server, for logs; false before the first getInstance.
   */
  public static boolean getSqmStatus() {
    return instance.sqmService != null && instance.sqmService.isRegisteSuccess();
  }

  private VideoPlayView getPlayView() {
    return this.playView;
  }

  public void setReportSwitch(boolean switchOn) {
    this.sqmService.setReportSwitch(switchOn);
  }

  /**
   * Notifies the media service that playback opened. When the uvmos_switch preference is on, any
   * running stats timer is cancelled and replaced by one that runs the stats task for this view
   * every second after a one-second delay, so a single stats timer runs at a time.
   */
  @Override
  public void setVideoView(VideoPlayView videoPlayView) {
    this.playView = videoPlayView;
    this.mediaService.onOpen();
    if (PlayerPreference.getInstance().getBoolean("uvmos_switch", false)) {
      if (this.uvmosTimer != null) {
        this.uvmosTimer.cancel();
      }
      this.uvmosTimer = new Timer("Print uvmos Timer");
      this.uvmosTimer.scheduleAtFixedRate(SqmScenarioHelper.createStatsTask(this.sqmService, getPlayView()), 1000L, 1000L);
      this.uvmosRunning = true;
    }
  }

  /**
   * Chooses SQM registration credentials in one of three ways. With no SQM URL in the session,
   * name and password stay empty and the server type is 1. With an SQM session id, that id and the
   * SQM token are used with type 1. Otherwise the sqm_username and sqm_key terminal configuration
   * values are used with type 2.
   */
  private void registerSqm() {
    boolean switchOn = SqmReportUtil.isReportEnabled();
    this.sqmService.setReportSwitch(switchOn);
    Session session = SessionService.getInstance().getSession();
    String sqmUrl = session.getSQMURL();
    boolean isVSP = !TextUtils.isEmpty(sqmUrl);
    String userName = "";
    String password = "";
    int serverType = 1;
    if (isVSP) {
      if (!TextUtils.isEmpty(session.getSqmSessionId())) {
        userName = session.getSqmSessionId();
        password = session.getSqmToken();
      } else {
        userName = session.getTerminalConfigurationValue("sqm_username");
        password = session.getTerminalConfigurationValue("sqm_key");
        serverType = 2;
      }
    }
    this.sqmService.registe(sqmUrl, userName, password, serverType);
  }

  /**
   * Always sets the player client's CA path to the default certificate file and ends by
   * registering with SQM. With authFlag true it also initialises the cloud license against the EPG
   * AuthenticateSDKLicense URL with the session header text, then prepares the DRM certificate
   * request. onInterfaceError passes false, which repeats only the CA path and the registration.
   */
  public void initDmpClient(boolean authFlag) {
    CertificateService certificateService = new CertificateService();
    String caPath = certificateService.getDefaultDirPath() + certificateService.getDefaultFileName();
    DebugLog.info("SQMMiddle", "call setCaCertPath()");
    DmpClient.setCaCertPath(caPath);
    if (authFlag) {
      String cookie = DrmCertHelper.buildCookieHeader();
      StringBuilder servUrl = new StringBuilder().append(OTTVSP.getEpgURL());
      String url = servUrl.append("/VSP/V3/AuthenticateSDKLicense").toString();
      DebugLog.info("SQMMiddle", "call cloudLicenseInit()");
      DmpClient.cloudLicenseInit(url, cookie);
      DrmCertHelper.initDrmCertRequest();
    }
    registerSqm();
  }

  @Override
  public LocationInfo getLocationInfo() {
    return null;
  }

  public void unregister() {
    // The SQM URL is cleared first, so a later registerSqm finds it empty unless the session is
    // filled again.
    SessionService.getInstance().getSession().setSQMURL(null);
    if (this.sqmService != null) {
      this.sqmService.unRegiste();
    }
  }

  @Override
  public String getCAFile() {
    return "ott.pem";
  }

  @Override
  public String getNTPDomain() {
    return SessionService.getInstance().getSession().getNTPDomain();
  }

  @Override
  public String getRRSIP() {
    return SessionService.getInstance().getSession().getRRSIP();
  }

  @Override
  public long getTimeOfLastBoot() {
    return OTTSDK.getAppBootTime();
  }

  @Override
  public List<CrashLog> getCrashLogs() {
    return collectCrashLogs();
  }

  @Override
  public String getDeviceId() {
    return DmpBase.getDevUid();
  }

  @Override
  public String getDeviceType() {
    return DeviceInfo.getDeviceType();
  }

  @Override
  public String getLogicalDeviceID() {
    return SessionService.getInstance().getSession().getDeviceId();
  }

  @Override
  public String getSubscriberId() {
    return SessionService.getInstance().getSession().getSubscriberId();
  }

  @Override
  public String getVSPURL() {
    return SessionService.getInstance().getSession().getVSPURL();
  }

  @Override
  public String getEdsURL() {
    return SessionService.getInstance().getSession().getLoginRoute();
  }

  @Override
  public String getSessionId() {
    return SessionService.getInstance().getSession().getSessionId();
  }

  @Override
  public String getCarrierID() {
    return SessionService.getInstance().getSession().getAuthenticateSubnetId();
  }

  @Override
  public void debug(String model, String message) {
    DebugLog.debug(model, message);
  }

  @Override
  public void info(String model, String message) {
    DebugLog.info(model, message);
  }

  @Override
  public void error(String model, String message) {
    DebugLog.error(model, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "16000").toString());
  }

  /**
   * From here down, when no view is attached the view-backed getters return null for text and 0
   * for numbers. The exceptions are getVideoMaxHeight, which returns 720, getFrameRate, which
   * returns 30, and isPlayingBTV, which returns true.
   */
  @Override
  public String getContentID() {
    if (getPlayView() != null) {
      return getPlayView().getContentId();
    }
    return null;
  }

  @Override
  public String getPlaybackID() {
    if (getPlayView() != null) {
      return getPlayView().getPlaybackID();
    }
    return null;
  }

  @Override
  public String getPlayURL() {
    if (getPlayView() != null) {
      return getPlayView().getPlayURL();
    }
    return null;
  }

  @Override
  public int getBufferTime() {
    if (getPlayView() != null) {
      return getPlayView().getBufferSize();
    }
    return 0;
  }

  @Override
  public int getCurrentPosition() {
    if (getPlayView() != null) {
      // The player gives position and duration as long values, which are narrowed to int.
      return (int) getPlayView().getCurrentPostion();
    }
    return 0;
  }

  @Override
  public int getDuration() {
    if (getPlayView() != null) {
      return (int) getPlayView().getDuration();
    }
    return 0;
  }

  @Override
  public long getFirstPackageTime() {
    if (getPlayView() != null) {
      return getPlayView().getFirstPackageTime();
    }
    return 0L;
  }

  @Override
  public int getPlayBitrate() {
    if (getPlayView() != null) {
      return getPlayView().getPlayBitrate();
    }
    return 0;
  }

  @Override
  public String getStreamIP() {
    if (getPlayView() != null) {
      return getPlayView().getStreamIP();
    }
    return null;
  }

  @Override
  public int getStreamPort() {
    if (getPlayView() != null) {
      return getPlayView().getStreamPort();
    }
    return 0;
  }

  @Override
  public int getPlayType() {
    if (getPlayView() != null) {
      return getPlayView().getCurrentPlayType();
    }
    return 0;
  }

  @Override
  public String getVideoCodec() {
    if (getPlayView() != null) {
      return getPlayView().getVideoCodecFromPlayer();
    }
    return null;
  }

  @Override
  public int getVideoHeight() {
    if (getPlayView() != null) {
      return getPlayView().getVideoHeight();
    }
    return 0;
  }

  @Override
  public int getVideoMaxHeight() {
    if (getPlayView() != null) {
      return getPlayView().getVideoMaxHeight();
    }
    return 720;
  }

  /**
   * Returns 0 whether or not a view is attached.
   */
  @Override
  public int getVideoMaxWidth() {
    return 0;
  }

  @Override
  public int getVideoWidth() {
    if (getPlayView() != null) {
      return getPlayView().getVideoWidth();
    }
    return 0;
  }

  @Override
  public int getFrameRate() {
    if (getPlayView() != null) {
      return getPlayView().getFrameRate();
    }
    return 30;
  }

  @Override
  public String getVideoQualitySetByUser() {
    if (getPlayView() != null) {
      int videoQuality = getPlayView().getVideoQualitySetByUser();
      // 0 is reported as "Auto" and any other value as its decimal text, so 3 gives "3".
      return videoQuality == 0 ? "Auto" : String.valueOf(videoQuality);
    }
    return null;
  }

  @Override
  public int getVideoResolutionHeight() {
    if (getPlayView() != null) {
      return getPlayView().getVideoResolutionHeight();
    }
    return 0;
  }

  @Override
  public int getVideoResolutionWidth() {
    if (getPlayView() != null) {
      return getPlayView().getVideoResolutionWidth();
    }
    return 0;
  }

  @Override
  public boolean isPlayingBTV() {
    if (getPlayView() != null) {
      return getPlayView().isPlayingBtv();
    }
    return true;
  }

  @Override
  public int getDownloadSize() {
    if (getPlayView() != null) {
      return getPlayView().getDownloadSize();
    }
    return 0;
  }

  @Override
  public int getDownloadSpeed() {
    if (getPlayView() != null) {
      return getPlayView().getDownloadSpeed();
    }
    return 0;
  }

  @Override
  public long queryNtpTime() {
    return NTPTime.queryNtpTime();
  }

  // Collects player crash logs newer than the last reported crash log time.
  private List<CrashLog> collectCrashLogs() {
    // Returns null, not an empty list, when the player lists no crash files. Otherwise the list
    // holds only files whose crash time is after LAST_REPORT_CRASH_LOG_TIME; that time defaults to
    // 0, so before the first report every file counts.
    String[] logFiles = DmpBase.getCrashList();
    List<CrashLog> logList = null;
    if (logFiles != null && logFiles.length > 0) {
      String subscriberId = SessionService.getInstance().getSession().getSubscriberId();
      OTTSharedPreference preference = PreferenceStore.getInstance();
      logList = new ArrayList<>();
      long lastReportTime = preference.getLong("LAST_REPORT_CRASH_LOG_TIME", 0L);
      DebugLog.debug("SQMMiddle", "lastReportTime=" + lastReportTime);
      for (String filePath : logFiles) {
        long crashTime = DmpBase.getCrashTime(filePath);
        // The comparison is strict, so a crash at exactly the stored time is skipped.
        if (lastReportTime < crashTime) {
          CrashLog crashLog = new CrashLog();
          crashLog.setCrashLogFile(filePath);
          crashLog.setSubscriberID(subscriberId);
          // Boot time is the crash time minus the boot time read from the same file, so 5000 and
          // 2000 give "3000".
          crashLog.setBootTime(String.valueOf(crashTime - DmpBase.getCrashBootTime(filePath)));
          crashLog.setCrashTime(String.valueOf(crashTime));
          crashLog.setCrashCause(DmpBase.getCrashCause(filePath));
          crashLog.setCrashDetail(DmpBase.getCrashReport(filePath));
          logList.add(crashLog);
        }
      }
    }
    return logList;
  }

  public void reportInterface(MsaAccessRequest<? extends BaseRequest> msaReq, MsaAccessResponse<? extends BaseResponse> msaRsp) {
    // Nothing is sent when the media service is unset or the request has no body object; a missing
    // page name becomes "Page".
    if (this.mediaService == null || msaReq.getBodyObject() == null) {
      DebugLog.error("SQMMiddle", "sqmUIService is null");
      return;
    }
    String pageName = msaReq.getBodyObject().getPageName();
    if (pageName == null) {
      pageName = "Page";
    }
    // Strips the 7-character suffix from the request class name.
    String className = msaReq.getBodyObject().getClass().getSimpleName();
    // For example, "LoginRequest" (12 characters) becomes "Login"; names of seven characters or
    // fewer are kept whole.
    if (className != null && className.length() > 7) {
      className = className.substring(0, className.length() - 7);
    }
    Map<String, String> reportData = new LinkedHashMap<>();
    reportData.put("Page", pageName);
    reportData.put("Type", "2");
    reportData.put("Name", className);
    // Delay is the current time minus the time stored on the request body, so 1000 and 1350 give
    // "350". Cache, Code and Result are added only when a response exists.
    long endTime = System.currentTimeMillis();
    long startTime = msaReq.getBodyObject().getTime();
    reportData.put("Delay", endTime - startTime + "");
    if (msaRsp != null) {
      reportData.put("Cache", msaRsp.getDataSource() + "");
      reportData.put("Code", msaRsp.getOriginCode() + "");
      reportData.put("Result", msaRsp.getStatus() + "");
    }
    JSONObject reportInfo = new JSONObject(reportData);
    this.uiService.reportInterface(reportInfo.toString());
    DebugLog.info("SQMMiddle", "SQM info : " + reportInfo.toString());
  }

  /**
   * These player callbacks pass straight to mediaService, so getInstance(app) must have run before
   * playback.
   */
  @Override
  public void onSeekStart() {
    this.mediaService.onSeekStart();
  }

  @Override
  public void onSeekComplete() {
    this.mediaService.onSeekComplete();
  }

  @Override
  public void onSwitchBitrateStart() {
    this.mediaService.onSwitchBitrateStart();
  }

  @Override
  public void onBufferingUpdate(int stopCounter) {
    this.mediaService.onBufferingUpdate(stopCounter);
  }

  @Override
  public void onError(int what, int extra, String playUrl) {
    this.mediaService.onError(what, extra, playUrl);
  }

  /**
   * Every info event is forwarded; when what is 811, the media service is also told that a bitrate
   * switch completed.
   */
  @Override
  public void onInfoEvent(int what, int extra) {
    this.mediaService.onInfoEvent(what, extra);
    if (811 == what) {
      this.mediaService.onSwitchBitrateComplete();
    }
  }

  @Override
  public void onPlayStarting() {
    this.mediaService.onPlayStarting();
  }

  @Override
  public void onPause() {
    this.mediaService.onPause();
  }

  @Override
  public void onResume() {
    this.mediaService.onResume();
  }

  /**
   * Expects a view set by setVideoView, because its uvmos layout is hidden before the view is
   * dropped. Afterwards the view-backed getters return their defaults.
   */
  @Override
  public void onRelease() {
    this.mediaService.beforeRelease();
    // The cancelled timer is dropped; setVideoView creates its own.
    if (this.uvmosRunning) {
      this.uvmosTimer.cancel();
      this.uvmosTimer = null;
      this.uvmosRunning = false;
    }
    this.playView.hideUvmosLayout();
    this.playView = null;
  }

  /**
   * InterfaceTimeTracker calls this while holding its lock. Each call creates a one-thread
   * executor, submits the task and shuts the executor down; shutdown lets the task finish on its
   * own thread while the caller returns at once. uiService is checked when the task runs, and
   * every scenario built from the timing is recorded.
   */
  @Override
  public void onInterfaceResult(final String path, final long startTime, final long endTime, final boolean resultSuccess, final String code) {
    Runnable interfaceResult = new Runnable() {
      @Override
      public void run() {
        if (SqmMiddle.this.uiService != null) {
          List<Scenario> scenarios = SqmScenarioHelper.buildScenarios(path, startTime, endTime, resultSuccess, code);
          for (Scenario scenario : scenarios) {
            SqmMiddle.this.uiService.recordAppScenario(scenario);
          }
        }
      }
    };
    ExecutorService resultExecutor = Executors.newSingleThreadExecutor();
    resultExecutor.submit(interfaceResult);
    resultExecutor.shutdown();
  }

  /**
   * Runs on its own thread, as in onInterfaceResult. Only onRequestError sees "H901" rewritten as
   * "-1"; the message lookup, the login error and the popup all use the original code. A
   * login-scenario request also runs initDmpClient(false) and is reported as a login error instead
   * of a popup.
   */
  @Override
  public void onInterfaceError(final String requestUrl, final String interfaceName, final String errorCode) {
    Runnable interfaceError = new Runnable() {
      @Override
      public void run() {
        if (SqmMiddle.this.uiService != null) {
          String implError = errorCode;
          if ("H901".equals(implError)) {
            implError = "-1";
          }
          SqmMiddle.this.uiService.onRequestError(interfaceName, implError);
          String errorMessage = ErrorCode.findError("VSP", interfaceName, errorCode).getMessage();
          boolean isLoginRequest = SqmScenarioHelper.isLoginScenario(requestUrl);
          DebugLog.debug("SQMMiddle", "isLoginRequest=" + isLoginRequest);
          if (isLoginRequest) {
            SqmMiddle.this.initDmpClient(false);
            SqmMiddle.this.uiService.onLoginError(requestUrl, errorCode, errorMessage);
            return;
          }
          SqmMiddle.this.uiService.onPopupError(requestUrl, errorCode, errorMessage);
        }
      }
    };
    ExecutorService errorExecutor = Executors.newSingleThreadExecutor();
    errorExecutor.submit(interfaceError);
    errorExecutor.shutdown();
  }
}
