/*
 * Runs a player's control logic on a message thread of its own. logicInit starts a looper thread
 * whose Handler passes every message to dealLogicMessage, which turns internal codes into the base
 * class's listener callbacks such as prepared, info, error and completion. The rest of the class,
 * including the proxy callback, the buffer timeout and SQM info, reaches listeners by posting
 * through handleSendMessage or sendMessageAtPeriod. logicStart adds a 100 ms scheduled tick plus
 * network and headset receivers, and logicStop and logicRelease take them down. Once an error is
 * reported, the error count in playPara blocks every later message except the quit code -100.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PECdnInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.outputblocking.MediaRouterCallback;
import com.huawei.playerinterface.outputblocking.PowerCheck;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.LicenseType;
import com.huawei.playerinterface.parameter.PlayerPara;
import com.huawei.so.PlayerProxyListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the playback pieces through the abstract hooks, which this class calls from
 * the logic thread and from the tick.
 */
public abstract class PlayerLogic
extends PlayerBase
implements PlayerProxyListener {
    /**
     * Factor and bounds in milliseconds for getAudioLatency; that method writes the same numbers
     * as literals, so editing these constants alone has no effect there.
     */
    private static final float AUDIO_BUFFER_MULTIPLICATION_FACTOR = 3.5f;
    private static final int AUDIO_LATENCY_DURATION_MS = 350;
    private static final int AUDIO_MAX_BUFFER_DURATION_MS = 750;
    private static final int AUDIO_MIDDLE_BUFFER_DURATION_MS = 500;
    private static final int AUDIO_MIN_BUFFER_DURATION_MS = 200;
    public static final int AUTO_DECODE = 2;
    protected static final String DRM_ERROR = "DRM Error";
    public static final int HARDWARE_DECODE = 1;
    protected static final String MEDIA_INTERRUPTION_ERROR = "Media Interruption";
    protected static final String MEDIA_START_ERROR = "Media Start Error";
    public static final int SOFTWARE_DECODE = 0;
    private static final String TAG = "HAPlayer_PlayerLogic";
    /**
     * Period in ms of the tick scheduled in startPlayTime; getPlayerSysTick returns the same value
     * as a literal.
     */
    private static final int TICK = 100;
    public static final int UNKNOWN_DECODE = -1;
    /**
     * Static counter shared by all instances, used only to name logic threads.
     */
    private static int threadId = 0;
    private AudioManager mAudioLatency = null;
    private boolean checkDebugMode = true;
    /**
     * Starts at 100 so that updateCheckDebugMode runs its check on the first tick; logicStop sets
     * it back to 100.
     */
    private int checkDebugModeCount = 100;
    protected BluetoothHeadsetChangeReceiver bluetoothHeadsetChangeRecv = null;
    private Context context = null;
    protected TraceReporter traceReporter = null;
    /**
     * Guards mIsPlayed for the ismIsPlayed and setmIsPlayed accessors.
     */
    private DmpLock playedLock = new DmpLock();
    protected PECdnInfo lastCdnInfo = null;
    protected int lastReportBandwidth = 0;
    /**
     * Read by getLastError and by the trace report on each error; handleErrorMessage sets 20005000
     * for error 110 and 20001000 for error 111, and logicStop resets it to 0.
     */
    private long lastError = 0L;
    protected boolean mIsPlayed = false;
    private MediaRouterCallback routerCallback = null;
    private PowerCheck powerCheck = null;
    private Surface surface = null;
    protected Rect surfaceRectangel = null;
    protected NetMedia mediaType = NetMedia.HLS;
    protected boolean hasStarted = false;
    protected boolean initialed = false;
    protected boolean mIsProcessingError = false;
    protected PlayerPara playPara = new PlayerPara();
    protected TimeShiftTimer timer = null;
    protected PlayerProxy playProxy = null;
    private int useProxy = 0;
    protected String uuid = null;
    private boolean hasDnsOk = false;
    private boolean hasRedirectOk = false;
    private boolean hasHmsOk = false;
    /**
     * Handler on the logic thread made by logicInit, or whatever setEventHandler stored; while it
     * is null, the send helpers log and drop, but startBufferCheck and endBufferCheck use it
     * without a check.
     */
    private Handler eventHandler = null;
    private ScheduledExecutorService mExecutorService = null;
    /**
     * Last value the tick passed to setAudioLatency; 0 means no headset adjustment is in force.
     */
    private int audioLatency = 0;
    private NetworkChangeReceiver networkChangeRecv = null;
    /**
     * Set by subclasses; while either flag is true, each tick calls updateDonglePlayer or
     * updateBlackOutCode, and logicStop and logicRelease clear both.
     */
    private boolean needUpdateDonglePlayer = false;
    private boolean needGetBlackOut = false;
    /**
     * Counts ticks from 0 to 10 between buffer and CPU/memory trace reports, about once a second.
     */
    private int traceLogTick = 0;

    static {
        threadId = 0;
    }

    /**
     * initialed is true from construction, so dealLogicMessage acts on messages as soon as a
     * handler exists; the random uuid is passed to the trace reporter together with playPara.
     */
    public PlayerLogic() {
        this.initialed = true;
        this.uuid = UUID.randomUUID().toString();
        this.traceReporter = new TraceReporter(this, this.playPara, this.uuid);
    }

    private void dealLogicMessage(Message message) {
        // Code -100 is tested before the error and release gates, so logicRelease can end the
        // thread even after an error or with initialed already false.
        if (message.what == -100) {
            Looper.myLooper().quit();
            return;
        }
        // handleErrorMessage sets the count to 1 on the first error, so from then on every
        // message, including further errors, buffering and info, is dropped while the count stays
        // above 0.
        if (this.playPara != null && this.playPara.getErrReportCnt() > 0) {
            PlayerLog.i("HAPlayer_PlayerLogic", "handleMessage but errcnt > 0 so needn't send msg.what:" + message.what + " arg1:" + message.arg1 + "arg2: " + message.arg2);
            return;
        }
        if (!this.initialed) {
            return;
        }
        // Every branch of the nested switches returns, so control reaches notifyStartPlaying below
        // only for code 15; codes not listed fall to the innermost default and are ignored.
        switch (message.what) {
            default: {
                switch (message.what) {
                    default: {
                        switch (message.what) {
                            default: {
                                return;
                            }
                            case 2: {
                                this.notifyCompletion(this);
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE");
                                return;
                            }
                            case 1: {
                                // Prepared goes to listeners only once: the first one sets
                                // internalStart, and later prepared messages are only logged.
                                if (this.playPara != null && !this.playPara.isInternalStart()) {
                                    PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_PREPARED");
                                    this.notifyPrepared(this);
                                    this.playPara.setInternalStart(true);
                                    return;
                                }
                                PlayerLog.d("HAPlayer_PlayerLogic", "handleMessage HAInternalMessage.HA_MESSAGE_PREPARED but internal state, needn't send msg");
                                return;
                            }
                            case 0: {
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_PREPARING");
                                this.notifyPreparing(this);
                                return;
                            }
                            case 3: {
                                PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_BUFFERING_UPDATE, buffering:" + message.arg1);
                                this.onBufferingUpdate(message.arg1);
                                return;
                            }
                            case 4: {
                                this.notifySeekComplete(this);
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage seek complete");
                                return;
                            }
                            case 5: {
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " videoSizeChange width = " + message.arg1 + ", height = " + message.arg2);
                                this.notifyVideoSizeChanged(this, message.arg1, message.arg2);
                                return;
                            }
                            case 6: {
                                if (!this.initialed) return;
                                // Code 6 stores the position only when it is above 0, so a 0 or
                                // negative result leaves the last stored position in playPara.
                                int position = this.getPlayerPosition();
                                if (position <= 0) return;
                                this.playPara.setPlayPosition(position);
                                return;
                            }
                            case 7: {
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE before");
                                // Codes 7, 8 and 9 forward the message object as HTTP download,
                                // bandwidth switch and segment download info under codes 808, 810
                                // and 809; obj must be of the type cast here.
                                this.notifyHttpMonitor(this, 808, message.arg2, (PEHttpDownInfo)message.obj);
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE end");
                                return;
                            }
                            case 8: {
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO before");
                                this.notifyBWSwitchMonitor(this, 810, message.arg2, (PEBWSwitchInfo)message.obj);
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO end");
                                return;
                            }
                            case 9: {
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO before");
                                this.notifySegMonitor(this, 809, message.arg2, (PESegDownInfo)message.obj);
                                PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleMessage HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO end");
                                return;
                            }
                            case 13: {
                                this.processPEPlayerEvent(message.arg1);
                                return;
                            }
                            case 14: {
                                // Code 14 is posted again as an info message with type 805, so it
                                // passes the gates a second time and reaches notifyInfo through
                                // case 200.
                                this.handleSendMessage(200, 805, 0, message.obj);
                                return;
                            }
                        }
                    }
                    case -101: {
                        // Codes -101 and -102 run startOnly and setPropertiesOnly on this thread;
                        // in this class both do nothing.
                        this.startOnly();
                        return;
                    }
                    case -102: {
                        this.setPropertiesOnly(HASetParam.valueOf(message.arg1), message.obj);
                        return;
                    }
                    case 300: {
                        if (this.traceReporter == null) return;
                        // Code 300 goes only to the trace reporter, with arg1 as the reported
                        // value.
                        this.traceReporter.report(TraceEventType.TRACE_EVENT_NETWORK_CHANGE, new Object[]{message.arg1});
                        return;
                    }
                    case 200: {
                        PlayerLog.d("HAPlayer_PlayerLogic", "handleMessage HAInternalMessage.HA_MESSAGE_INFO, InfoType = " + message.arg1 + ", InfoCode = " + message.arg2);
                        this.notifyInfo(this, message.arg1, message.arg2, message.obj);
                        return;
                    }
                    case 100: {
                        this.handleErrorMessage(message);
                        return;
                    }
                }
            }
            // Trace: startBufferCheck(30) posts code 16 with arg1 30 and arg2 0; 40 s later this
            // posts error 100 with arg1 200 and arg2 0, and handleErrorMessage then calls
            // recordBufferCheckError, stops the player and notifies listeners.
            case 16: {
                // buffering did not finish in time: report a buffer check error
                this.handleSendMessage(100, 200, message.arg2, null);
                return;
            }
            // Code 15 has no body, so it leaves the switch and reaches notifyStartPlaying.
            case 15: 
        }
        this.notifyStartPlaying(this);
    }

    /**
     * Post-increment: the first logic thread is named with 0, the next with 1, and so on.
     */
    private static int getThreadId() {
        return threadId++;
    }

    /**
     * Acts only while no error has been reported; errorString tells listeners whether playback had
     * already started (mIsPlayed) when it failed.
     */
    private void handleErrorMessage(Message message) {
        if (this.playPara.getErrReportCnt() == 0) {
            String errorString = MEDIA_START_ERROR;
            if (this.ismIsPlayed()) {
                errorString = MEDIA_INTERRUPTION_ERROR;
            }
            switch (message.arg1) {
                default: {
                    if (message.arg1 == 110) {
                        this.setLastError(20005000L);
                    }
                    PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " onError:" + message.arg1);
                    this.playPara.setErrReportCnt(1);
                    break;
                }
                case 128: {
                    // Error 128 while the proxy is paused sets no count and, further down, is only
                    // logged, so playback goes on.
                    if (this.playProxy != null && this.playProxy.isPaused()) break;
                    this.playPara.setErrReportCnt(1);
                    break;
                }
                case 107: {
                    this.playPara.setErrReportCnt(1);
                    errorString = DRM_ERROR;
                    break;
                }
                case 200: {
                    this.recordBufferCheckError();
                    this.playPara.setErrReportCnt(1);
                    break;
                }
                case 111: {
                    // When the ROOT_CHECK licence value is false, neither lastError nor the count
                    // is set, yet the stop, trace and notify steps below still run for code 111.
                    if (!DmpBase.getLicenseBool(LicenseType.ROOT_CHECK.getValue(), true)) break;
                    this.setLastError(20001000L);
                    this.playPara.setErrReportCnt(1);
                    break;
                }
            }
            // Every error except 0 and 128 stops the player and removes the frame; 128 outside a
            // pause sets the count, which blocks later messages, but leaves the player running.
            if (message.arg1 != 0 && message.arg1 != 128) {
                PlayerLog.d("HAPlayer_PlayerLogic", "stopPEPlayer InstanceId:" + this.instanceID + " onError:" + message.arg1);
                this.stopPEPlayer();
                this.removeFrame();
            }
            // lastError goes through its decimal string to an int for the trace, e.g. 20005000 for
            // error 110, or 0 if nothing set it since the last logicStop.
            this.traceReporter.report(TraceEventType.TRACE_EVENT_ON_EERROR, new Object[]{Integer.parseInt("" + this.getLastError()), message.arg2});
            printErrorReason(message.arg1, message.arg2, this.playPara.getErrReportCnt(), errorString);
            if (message.arg1 == 128 && this.playProxy != null && this.playProxy.isPaused()) {
                PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " onError: INVALID_STREAM_PLAYLIST_NOT_UPDATE is canceld by TSTV pause");
            } else {
                this.notifyError(this, message.arg1, message.arg2, errorString);
            }
        }
        // Cleared on every path, including when the message was skipped because an error had
        // already been reported.
        this.mIsProcessingError = false;
    }

    /**
     * Finds the first ErrorCodeMapping whose code equals errorType and logs its text together with
     * the code, count and description. An unmatched type gives "unsupported error"; a mapping with
     * empty text logs only "Unknown error". Returns the reason text.
     */
    public static String printErrorReason(int errorType, int errorCode, int reportCount, Object errorDescription) {
        String prefix = "Error type is:" + errorType + ", error code is:" + errorCode + " ,report number is:" + reportCount + " ,The cause of the error is :";
        String reason = "unsupported error";
        for (ErrorCodeMapping mapping : ErrorCodeMapping.values()) {
            if (mapping.getErrorCode() == errorType) {
                reason = mapping.getErrorString();
                break;
            }
        }
        if (reason.equals("")) {
            PlayerLog.e("HAPlayer_PlayerLogic", "Unknown error");
        } else {
            PlayerLog.e("HAPlayer_PlayerLogic", prefix + reason + ",error type is :" + errorDescription);
        }
        return reason;
    }

    /**
     * Called on every 100 ms tick; the counter makes the check run on the first call and then on
     * every 100th, about every 10 s. A debugger attached while playing encrypted content posts
     * error 111, which handleErrorMessage turns into an error report.
     */
    private void updateCheckDebugMode() {
        ++this.checkDebugModeCount;
        if (this.checkDebugModeCount < 100) {
            return;
        }
        this.checkDebugModeCount = 0;
        if (DmpBase.isUnderDebug() && this.playPara.isEncrypted()) {
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " DmpBase.isUnderDebug():" + DmpBase.isUnderDebug());
            this.handleSendMessage(100, 111, 0, null);
        }
    }

    /**
     * A url holding '|' carries two addresses: for DASH with type 2 and takeSecond, the text after
     * the first '|' is used, otherwise the text before it. Example: "a|b" gives "b" in that case
     * and "a" in every other case. url must not be null.
     */
    protected String GetDealUrlRuleHW(String url, int type, boolean takeSecond) {
        if (url.indexOf('|') != -1) {
            String destUrl = NetMedia.DASH == this.mediaType && 2 == type && takeSecond ? url.substring(1 + url.indexOf('|')) : url.substring(0, url.indexOf('|'));
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " deal url_src:" + url + " dest_url:" + destUrl);
            return destUrl;
        }
        return url;
    }

    /**
     * Creates and runs the battery check only once; later calls do nothing until logicStop clears
     * powerCheck. PowerCheck receives eventHandler as it stands at the time of the call.
     */
    public void checkPowerBattery() {
        if (this.powerCheck == null) {
            this.powerCheck = new PowerCheck(this.getContext(), this.eventHandler);
            this.powerCheck.checkPowerBattery();
        }
    }

    /**
     * Keeps a single MediaRouterCallback; a second call keeps the first and only logs. logicStop
     * releases it and clears the field.
     */
    protected void createOutputBlocking(Context context, Handler handler) {
        if (this.routerCallback == null) {
            this.routerCallback = new MediaRouterCallback(context, handler);
        } else {
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " the  MediaRouterCallback dont is null");
        }
    }

    /**
     * null becomes empty. A value holding '|' is URL-encoded as UTF-8 and wrapped in '$', e.g.
     * "a|b" becomes "$a%7Cb$"; if encoding fails, the original text is still wrapped. Other values
     * come back unchanged.
     */
    protected String encodeStr(String value) {
        String result = value;
        if (result == null) {
            result = "";
        }
        if (result.contains("|")) {
            try {
                result = URLEncoder.encode(result, "UTF-8");
            }
            catch (UnsupportedEncodingException unsupportedEncodingException) {
                PlayerLog.e("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " UnsupportedEncodingException : " + unsupportedEncodingException.getMessage());
            }
            result = "$" + result + "$";
        }
        return result;
    }

    /**
     * Cancels the pending 40 s buffer timeout (code 16), if any; eventHandler must be non-null.
     */
    public void endBufferCheck() {
        PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " endBufferCheck");
        this.eventHandler.removeMessages(16);
    }

    /**
     * Drops repeated entries and keeps the first of each in order, e.g. {"en","fr","en"} gives
     * {"en","fr"}. A null array is returned as null.
     */
    protected Object filterSubtitleList(String[] subtitles) {
        List<String> subtitleList = new ArrayList<>();
        subtitleList.clear();
        if (subtitles != null) {
            for (int i = 0; i < subtitles.length; ++i) {
                if (subtitleList.contains(subtitles[i])) continue;
                subtitleList.add(subtitles[i]);
            }
            return subtitleList.toArray(new String[subtitleList.size()]);
        }
        return subtitles;
    }

    /**
     * Asks AudioManager by reflection for the output latency of stream 3 (music) and turns it into
     * a buffer length: latency times 3.5, kept between 200 ms and an upper bound. 21 comes back
     * unchanged when there is no AudioManager or the call throws.
     */
    protected int getAudioLatency() {
        int latency = 21;
        if (this.mAudioLatency != null) {
            try {
                latency = (Integer)this.mAudioLatency.getClass().getMethod("getOutputLatency", int.class).invoke(this.mAudioLatency, 3);
                PlayerLog.d("HAPlayer_PlayerLogic", " reported latency is " + latency);
                // Examples: 40 ms gives 140, raised to 200; 100 gives 350, kept; 200 gives 700,
                // cut to 500.
                int bufferDuration = (int)(latency * 3.5f);
                // upper bound: 500 ms, or at least 750 ms for high reported latency
                int maxDuration = 500;
                if (latency > 350) {
                    maxDuration = latency <= 750 ? 750 : latency;
                }
                // Above 350 ms: 400 gives 1400, cut to 750; 900 gives 3150, cut to 900, the
                // latency itself.
                if (bufferDuration < 200) {
                    latency = 200;
                } else if (bufferDuration > maxDuration) {
                    latency = maxDuration;
                } else {
                    latency = bufferDuration;
                }
            }
            catch (RuntimeException runtimeException) {
                PlayerLog.i("HAPlayer_PlayerLogic", " could not determine latency exception1");
            }
            catch (Exception exception) {
                PlayerLog.i("HAPlayer_PlayerLogic", " could not determine latency exception2");
            }
        }
        return latency;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public long getLastError() {
        PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " getLastError:" + this.lastError);
        return this.lastError;
    }

    /**
     * Called from handleErrorMessage for error 200, which the buffer timeout produces.
     */
    protected abstract void recordBufferCheckError();

    /**
     * Polled by message code 6; only positive results are stored.
     */
    protected abstract int getPlayerPosition();

    protected abstract long getPlayProgramTime();

    public Surface getSurface() {
        return this.surface;
    }

    /**
     * Returns 0 while no play URL is set, whatever setUseProxy stored.
     */
    public int getUseProxy() {
        if (this.playPara.getPlayUrl() == null) {
            return 0;
        }
        return this.useProxy;
    }

    /**
     * Posts to the logic thread; with no handler the message is logged and lost. When arg1 is 107
     * the object is replaced by the DRM error text.
     */
    protected void handleSendMessage(int what, int arg1, int arg2, Object obj) {
        if (this.eventHandler == null) {
            PlayerLog.e("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleSendMessage fail eventHandler is null");
            return;
        }
        Message message = this.eventHandler.obtainMessage(what, arg1, arg2, obj);
        if (message.arg1 == 107) {
            message.obj = "DRM Error";
        }
        this.eventHandler.sendMessage(message);
    }

    /**
     * Variant with only what and obj: arg1 stays 0, so the DRM text replacement never applies.
     */
    protected void handleSendMessage(int what, Object obj) {
        if (this.eventHandler == null) {
            PlayerLog.e("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " handleSendMessage fail eventHandler is null");
            return;
        }
        Message message = this.eventHandler.obtainMessage();
        message.what = what;
        message.obj = obj;
        this.eventHandler.sendMessage(message);
    }

    /**
     * false when no MediaRouterCallback exists: before logicPrepare, below API 17, or after
     * logicStop.
     */
    public boolean hasOutputDisplay() {
        if (this.routerCallback != null) {
            return this.routerCallback.hasOutputDisplay();
        }
        PlayerLog.i("HAPlayer_PlayerLogic", "outputCtrl no routerCallback, nomal play,hasOutputDisplay");
        return false;
    }

    /**
     * Logs the call and returns false once logicRelease has cleared initialed, so callers can skip
     * work on a released player.
     */
    protected boolean hasPlayer(String tag, String logMessage) {
        PlayerLog.d(tag, logMessage);
        if (!this.initialed) {
            PlayerLog.e(tag, logMessage + " : PlayerLogic is released");
            return false;
        }
        return true;
    }

    public boolean isHasStarted() {
        return this.hasStarted;
    }

    public boolean isInitialed() {
        return this.initialed;
    }

    /**
     * handleErrorMessage reads this to choose between the start and interruption error texts.
     */
    protected boolean ismIsPlayed() {
        synchronized (this.playedLock) {
            return this.mIsPlayed;
        }
    }

    /**
     * Returns once this thread has made eventHandler, so that the messages the caller sends at once
     * (a refused licence in setDataSource) are not dropped. logicPrepare runs here after the
     * handler exists, so MediaRouterCallback receives it. The thread ends when message -100 quits
     * its looper.
     */
    protected void logicInit() {
        // The latch is counted down only after the handler field is set, so await returns once
        // eventHandler exists; if the waiting thread is interrupted, it returns early with the
        // interrupt flag restored and the handler may still be null.
        final CountDownLatch handlerMade = new CountDownLatch(1);
        new Thread(new Runnable(){

            @Override
            public void run() {
                Looper.prepare();
                PlayerLogic.this.eventHandler = new Handler(){

                    @Override
                    public void handleMessage(Message message) {
                        PlayerLogic.this.dealLogicMessage(message);
                    }
                };
                handlerMade.countDown();
                // Runs before the loop starts, so messages posted meanwhile wait in the queue
                // until Looper.loop.
                PlayerLogic.this.logicPrepare(PlayerLogic.this.getContext());
                Looper.loop();
                PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + PlayerLogic.this.instanceID + " logicInit thread to exit");
            }
        }, "LogicThread :" + PlayerLogic.getThreadId()).start();
        try {
            handlerMade.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * MediaRouterCallback is created only on API 17 and above; below that, hasOutputDisplay stays
     * false.
     */
    protected void logicPrepare(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 17) {
            this.createOutputBlocking(context, this.eventHandler);
        } else {
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " the sdk version small to 17,the sdk version code is :" + sdkVersion);
        }
    }

    /**
     * Order matters: initialed and the tick flags go false first so the tick and dealLogicMessage
     * stop working, logicStop frees timers and receivers, and the -100 posted last quits the
     * looper after messages already due, because dealLogicMessage tests -100 ahead of the
     * initialed gate.
     */
    protected void logicRelease() {
        this.initialed = false;
        this.needUpdateDonglePlayer = false;
        this.needGetBlackOut = false;
        this.checkDebugMode = false;
        super.release();
        this.logicStop();
        this.handleSendMessage(-100, 0, 0, null);
    }

    protected void logicResume() {
    }

    /**
     * Starts the tick and receivers, then arms the buffer timeout at 0%, so a start that never
     * reports 100% buffering within 40 s becomes error 200.
     */
    protected void logicStart() {
        this.startPlayTime();
        this.startBufferCheck(0);
    }

    /**
     * Resets per-session state for the next play and cancels the tick and receivers through
     * stopPlayTime; the logic thread and eventHandler stay alive, and lastError is cleared last,
     * so it reads 0 afterwards.
     */
    protected void logicStop() {
        this.surface = null;
        this.surfaceRectangel = null;
        this.mediaType = NetMedia.HLS;
        this.lastReportBandwidth = 0;
        this.unregPowerReceiver();
        this.powerCheck = null;
        if (this.routerCallback != null) {
            this.routerCallback.release();
        }
        this.routerCallback = null;
        this.mIsPlayed = false;
        this.checkDebugModeCount = 100;
        this.needUpdateDonglePlayer = false;
        this.needGetBlackOut = false;
        this.traceLogTick = 0;
        this.lastCdnInfo = null;
        this.stopPlayTime();
        this.lastError = 0L;
    }

    /**
     * Clearing the three KPI flags lets onProxyCallBack report DNS, redirect and HMS success
     * again; the buffer timeout is cancelled as well.
     */
    protected void logicSuspend() {
        this.hasDnsOk = false;
        this.hasRedirectOk = false;
        this.hasHmsOk = false;
        this.endBufferCheck();
    }

    /**
     * infoType 1102 cancels the buffer timeout and any queued buffering updates (code 3) before
     * the info is forwarded as message 200.
     */
    protected void notifySQMInfo(int infoType, int infoCode, Object obj) {
        if (this.eventHandler != null && 1102 == infoType) {
            this.endBufferCheck();
            this.eventHandler.removeMessages(3);
        }
        this.handleSendMessage(200, infoType, infoCode, obj);
    }

    /**
     * Below 100%, the 40 s timeout is armed only when none is pending, so repeated updates do not
     * push it back; at 100% or more it is cancelled.
     */
    protected void onBufferingUpdate(int percent) {
        if (percent < 100) {
            this.startBufferCheck(percent);
        } else if (percent >= 100) {
            this.endBufferCheck();
        }
        super.notifyBufferingUpdate(this, percent);
    }

    /**
     * Each of proxy events 200, 201 and 202 goes to listeners once, as info 901, 902 or 903, until
     * logicSuspend clears the flags; repeats and other codes are dropped.
     */
    @Override
    public void onProxyCallBack(int eventCode) {
        PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " onProxyCallBack eventCode:" + eventCode);
        switch (eventCode) {
            case 200: {
                if (!this.hasDnsOk) {
                    this.hasDnsOk = true;
                    PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " KPI Info : = CONNECTION_DNS_OK");
                    this.handleSendMessage(200, 901, 0, null);
                }
                break;
            }
            case 201: {
                if (!this.hasRedirectOk) {
                    this.hasRedirectOk = true;
                    PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " KPI Info : = CONNECTION_REDIRECT_OK");
                    this.handleSendMessage(200, 902, 0, null);
                }
                break;
            }
            case 202: {
                if (!this.hasHmsOk) {
                    this.hasHmsOk = true;
                    PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " KPI Info : = CONNECTION_RECEIVED_HMS_DATA_OK");
                    this.handleSendMessage(200, 903, 0, null);
                }
                break;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Reached for message code 13; in this class it only logs, so the event reaches listeners only
     * if a subclass overrides it.
     */
    protected void processPEPlayerEvent(int event) {
        PlayerLog.e("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " processPEPlayerEvent: it should not go to here");
    }

    /**
     * Unlike startBufferCheck, this restarts the full 40 s wait from now: a check armed 30 s ago
     * is cancelled and a new one is posted for the given percent, or none at all at 100.
     */
    public void reStartBufferCheck(int percent) {
        this.endBufferCheck();
        if (percent < 100) {
            this.startBufferCheck(percent);
        }
    }

    /**
     * Called right after stopPEPlayer for every handled error except 0 and 128.
     */
    protected abstract void removeFrame();

    /**
     * Sends after delayMs only when no message with the same what is pending, so repeated calls
     * keep a single copy queued instead of stacking; otherwise the obtained message is never sent.
     */
    protected void sendMessageAtPeriod(int what, int arg1, int arg2, Object obj, int delayMs) {
        if (this.eventHandler == null) {
            PlayerLog.e("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " sendMessageAtPeriod fail eventHandler is null");
            return;
        }
        Message message = this.eventHandler.obtainMessage(what, arg1, arg2, obj);
        if (message.arg1 == 107) {
            message.obj = "DRM Error";
        }
        if (!this.eventHandler.hasMessages(what)) {
            this.eventHandler.sendMessageDelayed(message, delayMs);
        }
    }

    /**
     * This version only logs and returns 0.
     */
    @Override
    public int setProperties(HASetParam param, Object value) {
        PlayerLog.d("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " super setProperties() : key = " + param + ",value :" + value);
        return 0;
    }

    /**
     * Reached from code -102 on the logic thread; returns 0 here.
     */
    public int setPropertiesOnly(HASetParam param, Object value) {
        return 0;
    }

    /**
     * Receives the buffer length from getAudioLatency while a headset is connected, or 0 once it
     * is gone.
     */
    protected abstract void setAudioLatency(int latency);

    /**
     * Also fetches AudioManager for getAudioLatency; context must be non-null, and startPlayTime
     * and stopPlayTime later use it to register and unregister receivers.
     */
    public void setContext(Context context) {
        this.context = context;
        this.mAudioLatency = (AudioManager)context.getSystemService("audio");
    }

    /**
     * Replaces the logic thread's handler; from then on every send helper posts to the given
     * handler, which does not have to call dealLogicMessage.
     */
    public void setEventHandler(Handler handler) {
        this.eventHandler = handler;
    }

    public void setHasStarted(boolean hasStarted) {
        this.hasStarted = hasStarted;
    }

    public void setLastError(long lastError) {
        PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " setLastError:" + lastError);
        this.lastError = lastError;
    }

    protected void setNeedGetBlackOut(boolean needGetBlackOut) {
        PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " set report black out switch stat is :" + needGetBlackOut);
        this.needGetBlackOut = needGetBlackOut;
    }

    protected void setNeedUpdateDonglePlayer(boolean needUpdateDonglePlayer) {
        this.needUpdateDonglePlayer = needUpdateDonglePlayer;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setUseProxy(int useProxy) {
        this.useProxy = useProxy;
    }

    protected void setmIsPlayed(boolean isPlayed) {
        synchronized (this.playedLock) {
            this.mIsPlayed = isPlayed;
            return;
        }
    }

    /**
     * Posts code 16 with the percent as arg1, to fire after 40 s, unless one is already pending;
     * eventHandler must be non-null.
     */
    public void startBufferCheck(int percent) {
        if (!this.eventHandler.hasMessages(16)) {
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " startBufferCheck has no message send:" + percent);
            this.eventHandler.sendMessageDelayed(this.eventHandler.obtainMessage(16, percent, 0), 40000L);
        }
    }

    protected void startOnly() {
    }

    /**
     * The two receivers and the executor are each created only when absent, so repeated starts do
     * not register twice; the receivers get eventHandler to post to.
     */
    protected void startPlayTime() {
        PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " player start time tick");
        if (this.networkChangeRecv == null) {
            this.networkChangeRecv = new NetworkChangeReceiver(this.context, this.eventHandler);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.networkChangeRecv, intentFilter);
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " register network change receiver. ");
        }
        if (this.bluetoothHeadsetChangeRecv == null) {
            this.bluetoothHeadsetChangeRecv = new BluetoothHeadsetChangeReceiver(this.context, this.eventHandler);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            this.context.registerReceiver(this.bluetoothHeadsetChangeRecv, intentFilter);
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " register bluetooth headset change receiver. ");
        }
        if (this.mExecutorService == null) {
            PlayerLog.d("PlayerPara", "startPlayTime:0");
            this.mExecutorService = Executors.newSingleThreadScheduledExecutor();
            // Fixed-rate tick every 100 ms after a 100 ms delay, running on the executor thread
            // rather than the logic thread.
            this.mExecutorService.scheduleAtFixedRate(new Runnable(){

                @Override
                public void run() {
                    // Everything is caught because a scheduled task that throws is never run
                    // again.
                    try {
                        if (PlayerLogic.this.initialed) {
                            PlayerLogic.this.updateDuration();
                        }
                        if (PlayerLogic.this.needUpdateDonglePlayer) {
                            PlayerLogic.this.updateDonglePlayer();
                        }
                        if (PlayerLogic.this.needGetBlackOut) {
                            PlayerLogic.this.updateBlackOutCode();
                        }
                        if (PlayerLogic.this.checkDebugMode) {
                            PlayerLogic.this.updateCheckDebugMode();
                        }
                        // report buffer and cpu/memory traces every 10 ticks
                        if (++PlayerLogic.this.traceLogTick >= 10) {
                            PlayerLogic.this.traceLogTick = 0;
                            PlayerLogic.this.traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[]{0});
                            PlayerLogic.this.traceReporter.report(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[]{0});
                        }
                        // Status 1 from the headset receiver turns on latency tracking:
                        // setAudioLatency is called only when the computed value changes, and once
                        // with 0 when the headset is gone.
                        if (BluetoothHeadsetChangeReceiver.getBluetoothHeadsetConnectStatus() == 1) {
                            int latency = PlayerLogic.this.getAudioLatency();
                            if (latency != PlayerLogic.this.audioLatency) {
                                PlayerLogic.this.audioLatency = latency;
                                PlayerLogic.this.setAudioLatency(latency);
                            }
                        } else if (PlayerLogic.this.audioLatency != 0) {
                            PlayerLogic.this.audioLatency = 0;
                            PlayerLogic.this.setAudioLatency(0);
                        }
                    }
                    catch (Exception exception) {
                        PlayerLog.e("HAPlayer_PlayerLogic", exception);
                    }
                }
            }, 100L, 100L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Called on the logic thread when an error other than 0 or 128 is handled.
     */
    protected abstract void stopPEPlayer();

    /**
     * shutdown lets a running tick finish but schedules no more; each receiver is unregistered
     * only if registered, so a second call does nothing.
     */
    protected void stopPlayTime() {
        if (this.mExecutorService != null) {
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " stop time tick");
            this.mExecutorService.shutdown();
            this.mExecutorService = null;
            PlayerLog.d("PlayerPara", "stopPlayTime:0");
        }
        if (this.networkChangeRecv != null) {
            this.context.unregisterReceiver(this.networkChangeRecv);
            this.networkChangeRecv = null;
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " unregister network change receiver. ");
        }
        if (this.bluetoothHeadsetChangeRecv != null) {
            this.context.unregisterReceiver(this.bluetoothHeadsetChangeRecv);
            this.bluetoothHeadsetChangeRecv = null;
            PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " unregister bluetooth headset receiver. ");
        }
    }

    /**
     * Called on each tick while initialed is true, from the executor thread.
     */
    protected abstract void updateDuration();

    /**
     * Unregisters the battery receiver only when a PowerCheck exists; logicStop then drops the
     * object.
     */
    protected void unregPowerReceiver() {
        if (this.powerCheck != null) {
            this.powerCheck.unregPowerBroadcastReceiver();
        }
    }

    protected void checkTraceLog() {
    }

    /**
     * Called on each tick while needGetBlackOut is set; this version only logs.
     */
    protected void updateBlackOutCode() {
        PlayerLog.i("HAPlayer_PlayerLogic", "InstanceId:" + this.instanceID + " run int parent");
    }

    protected void updateDonglePlayer() {
    }

    /**
     * Same 100 ms as the tick period scheduled in startPlayTime.
     */
    public static int getPlayerSysTick() {
        return 100;
    }

}
