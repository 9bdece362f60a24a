/*
 * Builds, configures and tears down one DmpPlayer for a Playable, and turns the player's events
 * into controller callbacks. startPlayer resets per-playback state and normalizes the play type.
 * startPlay then creates the player on a single worker thread, sets its data source, display,
 * play-type properties and DRM info, publishes it as dmpPlayer and calls prepare. The controller
 * registers itself as the player's prepared, buffering, completion, error, seek and info listener,
 * and forwards these events through invokeCallback; onPrepared also picks a bitrate and a subtitle
 * track. releasePlayer queues the release on the same worker, and copyPlayController hands the
 * current player to a clone under the shared lock.
 */
package com.huawei.ott.composite.player.control;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.google.android.gms.common.util.CollectionUtils;
import com.huawei.ott.composite.player.bean.CABean;
import com.huawei.ott.composite.player.bean.PlayStateMachine;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.MediaFactory;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HASetParam;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cloneable lets clone take a shallow field copy, so inherited values such as playable and
 * playType carry over to the copy at the moment of copying.
 */
public class DmpPlayController extends MediaController implements DmpPlayer.OnPreparedListener, DmpPlayer.OnCompletionListener,
            DmpPlayer.OnBufferingUpdateListener, DmpPlayer.OnErrorListener, DmpPlayer.OnSeekListener, DmpPlayer.OnInfoListener,
            Cloneable, DmpPlayer.OnVideoSizeChangedListener {
    
    private static final String TAG = "DmpPlayController";
    
    /** 终端错误 */
    public static final int TERMINAL_ERROR = -500;
    
    /**
     * Serializes player creation in startPlay, the queued release and copyPlayController; a copy
     * made by clone shares this same lock object.
     */
    private final Object lock = new Object();
    
    /**
     * Set from Playable.is360VR in startPlayer; it selects media type 2 in createDmpPlayer and
     * turns on USE_VR_SURFACE.
     */
    private boolean is360VR = false;
    
    /**
     * Cleared when a start creates a player and set by both release methods; outside code can read
     * and overwrite it.
     */
    private boolean isReleased = false;
    
    /**
     * One worker thread, so queued start and release tasks run one at a time in the order they
     * were submitted.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    
    /**
     * Holds the player being built inside startPlay until it is published as dmpPlayer;
     * copyPlayController moves it to the copy if it is still set.
     */
    private DmpPlayer preDmpPlayer;
    
    /**
     * Set by releasePlayer when no player is published yet; startPlay and onPrepared test it
     * together with destroyView and then reset both.
     */
    private boolean releasedBeforePrepared = false;
    
    /**启播失败时的handler*/
    private Handler handler = new Handler(Looper.getMainLooper());
    
    /** 启播失败时通知错误 */
    private Runnable runnable = new Runnable() {
        
        // Posted to the main-looper handler when startPlay cannot create or configure a player, so
        // the failure reaches the callback as onError with TERMINAL_ERROR for both codes.
        @Override
        public void run() {
            invokeCallback("onError", TERMINAL_ERROR, TERMINAL_ERROR, null);
        }
    };
    
    /**
     * Taken from hashCode at construction and again for each copy; the shown code uses it only in
     * log lines to tell instances apart.
     */
    private int instanceID;
    
    /**
     * 初始化时是否已预处理过字幕
     */
    private boolean isPrepareInitSubtitle;
    
    /**
     * The state machine is created per instance, but a copy made by clone shares the original's
     * state machine reference.
     */
    public DmpPlayController(SurfaceView surfaceView, Callback callback) {
        initData(surfaceView, callback);
        playStateMachine = new PlayStateMachine();
        instanceID = hashCode();
        DebugLog.debug(TAG, "DmpPlayController new instance:" + instanceID);
    }
    
    /**
     * Returns null for a null or empty URL, and startPlay reports that as a start failure.
     * Otherwise it asks MediaFactory for media type 0, or 2 when is360VR is set, and marks
     * hardCodec true until onInfo reports code 814.
     */
    private DmpPlayer createDmpPlayer(String playURL) {
        DebugLog.info(TAG, "DmpPlayController new instance:" + instanceID + ",PlayURL:【" + playURL + "+】");
        if (TextUtils.isEmpty(playURL)) return null;
        int mediaType = 0;
        if (is360VR) {
            mediaType = 2;
        }
        DebugLog.info(TAG, "DmpPlayController MediaFactory.create(xx, xx, xx)");
        DmpPlayer player = MediaFactory.create(OTTSDK.getApplicationContext(), mediaType, playURL);
        hardCodec = true;
        DebugLog.info(TAG, "DmpPlayController end instance:" + instanceID);
        return player;
    }
    
    /**
     * Builds the header block for caType 7: a Cookie line with JSESSIONID and, when present,
     * CSESSIONID, then optional X_CSRFToken and NovelData lines separated by CRLF. Example:
     * JSESSIONID a, CSESSIONID b, with no token and no data, gives "Cookie:
     * JSESSIONID=a;CSESSIONID=b".
     */
    private String getNovelHeader(String novelData) {
        Session session = SessionService.getInstance().getSession();
        String cSessionId = session.getCSessionId();
        String headers = "Cookie: JSESSIONID=" + session.getJSessionId();
        if (!TextUtils.isEmpty(cSessionId)) {
            headers += ";CSESSIONID=" + cSessionId;
        }
        
        String csrfToken = session.getCSRFToken();
        if (!TextUtils.isEmpty(csrfToken)) {
            headers += "\r\nX_CSRFToken:" + csrfToken;
        }
        
        if (!TextUtils.isEmpty(novelData)) {
            headers += "\r\nNovelData:" + novelData;
        }
        return headers;
    }
    
    /**
     * 初始化播放器的DRM鉴权参数
     *
     * @param dmpplayer 播放器
     */
    private void initDmpPlayerCA(DmpPlayer dmpplayer, String mediaId) {
        // The CA settings come from the shared PlayerParameter store; when none are set the player
        // gets no DRM property at all.
        CABean caBean = (CABean) PlayerParameter.getParam(PlayerParameter.Name.caInfo);
        DebugLog.info(TAG, "[initDmpPlayerCA] mediaId =" + mediaId);
        if (null != caBean) {
            DebugLog.info(TAG, "[initDmpPlayerCA] caBean=" + caBean.toString());
            DRMInfo drmInfo = null;
            // caType 0 builds Verimatrix info from the CSM host and port; every other caType needs
            // a license URL and goes through setDrmInfo.
            if (caBean.getCaType() == 0) {// verimatrix鉴权
                String server;
                String vmxip = caBean.getCSMIP();
                // Without a CSM IP the method returns before setProperties, so no DRM info is
                // applied.
                if (TextUtils.isEmpty(vmxip)) {
                    DebugLog.info(TAG, "vmx server is null.");
                    return;
                }
                server = vmxip + ":" + caBean.getCsmPort();
                String logPath = PathManager.getLogPath();
                String company = caBean.getCompany();
                DebugLog.info(TAG, "server is " + server);
                String deviceUniqueId = PlayerUtils.getDeviceUid(OTTSDK.getApplicationContext());
                drmInfo = new DRMInfo("Verimatrix", server, company, deviceUniqueId, logPath);
            } else {
                String laURL = caBean.getLAURL();
                if (!TextUtils.isEmpty(laURL)) {
                    DebugLog.info(TAG, "laURL is not null.");
                    drmInfo = setDrmInfo(mediaId, caBean, laURL);
                } else {
                    DebugLog.error(TAG, "laURL is empty");
                }
            }
            // drmInfo is still null here when laURL was empty, and setProperties then only logs.
            setProperties(dmpplayer, drmInfo);
        } else {
            DebugLog.error(TAG, "ca is empty");
        }
    }
    
    /**
     * 初始化播放器回调监听
     */
    private void initPlayerListener(DmpPlayController playController, DmpPlayer dmpplayer) {
        DebugLog.info(TAG, "[initPlayerListener] start");
        if (null != dmpplayer) {
            // The same six listeners are set again with a null controller on release and with the
            // copy in copyPlayController, so events go to whichever controller owns the player.
            dmpplayer.setOnPreparedListener(playController);
            dmpplayer.setOnBufferingUpdateListener(playController);
            dmpplayer.setOnCompletionListener(playController);
            dmpplayer.setOnErrorListener(playController);
            dmpplayer.setOnSeekListener(playController);
            dmpplayer.setOnInfoListener(playController);
        }
        DebugLog.info(TAG, "[initPlayerListener] over");
    }
    
    /**
     * 设置播放器参数
     * @return true:成功设置参数,并可继续播放; false:播放地址为空,不能播放
     */
    private boolean initPlayerVideoPara(String playUrl, Playable playableLocal, DmpPlayer dmpPlayer) {
        DebugLog.info(TAG, "[initHAPlayerVideoPara]");
        
        if (is360VR) {
            DebugLog.debug(TAG, "set HASetParam.USE_VR_SURFACE = 1");
            // The VR surface flag is set before the data source and display are attached.
            dmpPlayer.setProperties(HASetParam.USE_VR_SURFACE, 1);
        }
        // A null URL returns false, and startPlay then posts the error runnable without publishing
        // the player.
        if (null != playUrl) {
            dmpPlayer.setDataSource(playUrl);
            dmpPlayer.setProperties(HASetParam.SET_SHOW_HARD_SUBTITLE, 1);
            if (surfaceView != null) {
                dmpPlayer.setDisplay(surfaceView);
            }
            dmpPlayer.setProperties(HASetParam.SET_THREE_TCP_THREADS, 1);
            // playType has already been normalized by startPlayer to 0, 1 or 2.
            dmpPlayer.setProperties(HASetParam.VIDEO_TYPE, playType);
            
            // Type 2 sets a bookmark only when the playable carries an STB pull position other
            // than -1, and always sets the PLTV length and a clock offset. Type 0 always sets the
            // bookmark, and type 1 sets neither.
            if (2 == playType) {
                // 只有从stB拖过来时才设置播放点
                long query = playableLocal.getPullFromSTBPlayPosition();
                if (query != -1L) {
                    int historyPlayPoint = playableLocal.getBookmark();
                    // A negative bookmark is clamped to 0 before scaling by 1000; for example,
                    // bookmark 90 is sent as 90000.
                    if (historyPlayPoint < 0) {
                        historyPlayPoint = 0;
                    }
                    dmpPlayer.setProperties(HASetParam.HISTORY_PLAY_POINT, historyPlayPoint * 1000);
                }
                
                // 设置时移的时长,pltv时长
                int pltvLength = playableLocal.getChannel().getPLTVLength();
                // The PLTV length is scaled the same way; for example, 3600 is sent as 3600000.
                dmpPlayer.setProperties(HASetParam.TSTV_LENGTH, pltvLength * 1000);
                
                long currentTime = NTPTime.queryNtpTime();
                Date date = new Date(currentTime);
                // DST is checked at the NTP instant. The local value then adds the raw offset,
                // plus the DST savings when DST applies, to the device clock. Example: raw offset
                // 1h and DST 1h give device time + 7200000.
                boolean inDaylightTime = TimeZone.getDefault().inDaylightTime(date);
                long utcTime = 0;
                
                if (inDaylightTime) {
                    currentTime = System.currentTimeMillis();
                    long rawTime = currentTime + TimeZone.getDefault().getRawOffset();
                    
                    utcTime = rawTime + TimeZone.getDefault().getDSTSavings();
                    
                } else {
                    currentTime = System.currentTimeMillis();
                    utcTime = currentTime + TimeZone.getDefault().getRawOffset();
                }
                
                // The offset is NTP time minus that local value in whole seconds, truncated toward
                // zero. With device time equal to NTP time, the example above gives -7200. NTP
                // time is queried a second time here.
                long diff = NTPTime.queryNtpTime() - utcTime;
                diff = diff / 1000L;
                dmpPlayer.setProperties(HASetParam.TIME_DIFF_UTC, diff);
                
            } else if (1 != playType) {
                // Normalized type 0 passes the bookmark without clamping.
                int historyPlayPoint = playableLocal.getBookmark();
                dmpPlayer.setProperties(HASetParam.HISTORY_PLAY_POINT, historyPlayPoint * 1000);
            }
            DebugLog.info(TAG, "[initHAPlayerVideoPara] over...");
            return true;
        } else {
            DebugLog.debug(TAG, "playURL is null");
            return false;
        }
    }
    
    /**
     * The release runs on the single worker under lock, so it follows any start already queued and
     * never overlaps player creation or copyPlayController.
     */
    private void release(final DmpPlayer releasedPlayer) {
        Runnable runnable = new Runnable() {
            
            @Override
            public void run() {
                synchronized (lock) {
                    DebugLog.info(TAG, "Player is releasing. DmpPlayController new instance:" + instanceID);
                    releasedPlayer.release();
                    DebugLog.info(TAG, "Player is released. DmpPlayController new instance:" + instanceID);
                }
            }
        };
        singleThreadExecutor.submit(runnable);
    }
    
    /**
     * caTypes 5 and 6 send an nv-authorizations header carrying the token. Other types build a
     * Cookie header from the CA session id plus the session's CSESSIONID, X_CSRFToken and
     * NovelData. Example: caType 4 keeps those cookie headers, takes licenseCData and reports
     * WideVine.
     */
    private DRMInfo setDrmInfo(String mediaID, CABean caBean, String laURL) {
        DRMInfo drm = null;
        String sessionId = caBean.getSessionId();
        // The cookie prefix stays even when the CA session id is empty, so the header then starts
        // "Cookie: JSESSIONID=" followed by any further parts.
        String headers = "Cookie: JSESSIONID=";
        String drmType = "PlayReady";
        if (5 == caBean.getCaType()) {
            drmType = "PlayReady";
            headers = "nv-authorizations:" + caBean.getToken();
        } else if (6 == caBean.getCaType()) {
            drmType = "Nagra_WideVine";
            headers = "nv-authorizations:" + caBean.getToken();
        } else {
            if (!TextUtils.isEmpty(sessionId)) {
                DebugLog.info(TAG, "sessionID is not null.");
                headers += sessionId;
            }
            
            Session session = SessionService.getInstance().getSession();
            String cSessionId = session.getCSessionId();
            if (!TextUtils.isEmpty(cSessionId)) {
                headers += ";CSESSIONID=" + cSessionId;
            }
            
            String csrfToken = session.getCSRFToken();
            if (!TextUtils.isEmpty(csrfToken)) {
                headers += "\r\nX_CSRFToken:" + csrfToken;
            }
            
            String novelData = caBean.getNovelData();
            if (!TextUtils.isEmpty(novelData)) {
                headers += "\r\nNovelData:" + novelData;
            }
        }
        
        // This second test on caType sets the license custom data. For caTypes 2, 3 and 4 it also
        // overrides the DRM type chosen above; other caTypes keep PlayReady with no custom data.
        String licenseCData = null;
        if (2 == caBean.getCaType()) {
            licenseCData = null;
            drmType = "WideVine";
        } else if (3 == caBean.getCaType()) {
            licenseCData = caBean.getLicenseCData();
            drmType = "PlayReady";
        } else if (4 == caBean.getCaType()) {
            licenseCData = caBean.getLicenseCData();
            drmType = "WideVine";
        }
        
        // caType 7 discards the headers built above and sends the Novel header from
        // getNovelHeader, with the media id in the fourth argument.
        if (7 == caBean.getCaType()) {
            String novelHeader = getNovelHeader(caBean.getNovelData());
            drm = new DRMInfo("Novel", laURL, null, mediaID, novelHeader);
        } else {
            drm = new DRMInfo(drmType, laURL, headers, licenseCData, null);
        }
        return drm;
    }
    
    private void startPlay(final String playURL, final String mediaId) {
        Runnable playRunnable = new Runnable() {
            
            @Override
            public void run() {
                synchronized (lock) {
                    // Prepares a looper on the worker thread the first time a task runs there;
                    // later tasks reuse it because the executor keeps its one thread.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // Any published player is torn down synchronously first, so the new player
                    // replaces the old one rather than running beside it.
                    releaseBeforeCreatePlayer();
                    preDmpPlayer = createDmpPlayer(playURL);
                    DebugLog.info(TAG, "【startPlay】 createDmpPlayer(playURL) finish");
                    if (preDmpPlayer == null) {
                        // 初始化失败
                        DebugLog.error(TAG, "[startHAPlayer] preDmpPlayer = null");
                        // Failure is reported on the main thread; dmpPlayer stays null after the
                        // teardown above.
                        handler.post(runnable);
                        return;
                    }
                    isReleased = false;
                    initPlayerListener(DmpPlayController.this, preDmpPlayer);
                    if (!initPlayerVideoPara(playURL, playable, preDmpPlayer)) {
                        handler.post(runnable);
                        return;
                    }
                    // Play success is marked before DRM setup, and DRM problems only log, so a
                    // player without DRM info still goes on to prepare.
                    playStateMachine.setPlaySuccess(true);
                    initDmpPlayerCA(preDmpPlayer, mediaId);
                    // Publishing before the release check lets releaseBeforeCreatePlayer find and
                    // tear down this new player.
                    dmpPlayer = preDmpPlayer;
                    // If releasePlayer ran during creation and the view is destroyed, the callback
                    // is cleared before the teardown, and both flags are reset so the next start
                    // begins clean.
                    if (releasedBeforePrepared && destroyView) {
                        DebugLog.debug(TAG, "released before prepared.");
                        callback = null; // 视图已销毁，不再回调。
                        releaseBeforeCreatePlayer();
                        releasedBeforePrepared = false;
                        destroyView = false;
                        return;
                    }
                    // With releasedBeforePrepared set but destroyView clear, playback still
                    // starts; both flags are cleared either way.
                    releasedBeforePrepared = false;
                    destroyView = false;
                    // Cleared only after a successful start, so copyPlayController moves a
                    // half-built player only when a start did not complete.
                    preDmpPlayer = null;
                    // 初始化Player成功回调
                    invokeCallback("onOpen");
                    // prepare comes last, after onOpen, and its result arrives through the
                    // onPrepared listener registered above.
                    if (dmpPlayer != null) {
                        dmpPlayer.prepare();
                    }
                }
            }
        };
        singleThreadExecutor.submit(playRunnable);
    }
    
    public DmpPlayController copyPlayController() {
        // Holding the lock makes the copy wait for a start or release task that is running. The
        // copy has no callback or view; initData can attach them. The copy takes the player, its
        // listeners are pointed at the copy, and this controller keeps none.
        synchronized (lock) {
            DmpPlayController playController = clone();
            playController.callback = null;
            playController.surfaceView = null;
            playController.preDmpPlayer = null;
            // A fresh hashCode gives the copy its own log id.
            playController.instanceID = playController.hashCode();
            DebugLog.debug(TAG, "DmpPlayController new instance:" + playController.instanceID);
            // A player left unpublished by a start is moved instead of the published one.
            if (preDmpPlayer != null) {
                playController.dmpPlayer = preDmpPlayer;
            }
            // initPlayerListener ignores a null player, so copying with no player yields a copy
            // without one.
            initPlayerListener(playController, playController.dmpPlayer);
            dmpPlayer = null;
            preDmpPlayer = null;
            return playController;
        }
    }
    
    public void initData(SurfaceView surfaceView, BaseController.Callback callback) {
        // Swaps the view and callback without touching any existing player.
        this.surfaceView = surfaceView;
        this.callback = callback;
    }
    
    /**
     * 是否已经预处理过字幕
     * @return true:已经预处理过字幕
     *         false:未预处理字幕
     */
    public boolean isPrepareInitSubtitle() {
        return isPrepareInitSubtitle;
    }
    
    public boolean isReleased() {
        return isReleased;
    }
    
    @Override
    public void onBufferingUpdate(DmpPlayer mp, int percent) {
        DebugLog.info(TAG, "[onBufferingUpdate] i = " + percent);
        // The buffering percent is not forwarded while isBlackout is set.
        if (!isBlackout) {
            this.invokeCallback("onBufferingUpdate", percent);
        }
    }
    
    @Override
    public void onCompletion(DmpPlayer mp) {
        DebugLog.info(TAG, "[onCompletion]");
        this.invokeCallback("onCompletion");
    }
    
    @Override
    public boolean onError(DmpPlayer mp, int what, int extra, Object obj) {
        DebugLog.info(TAG, "[onError]");
        // playState becomes 500 before forwarding. When the player's last error equals 22018000,
        // that value replaces what, so the callback gets it even if the event carried another
        // code.
        playState = 500;
        long error = mp.getLastError();
        if (error == 22018000L) {
            what = 22018000;
        }
        invokeCallback("onError", what, extra, obj);
        return false;
    }
    
    @Override
    public boolean onInfo(DmpPlayer mp, int infoCode, int extra, Object obj) {
        DebugLog.info(TAG, "[onInfo] InfoCode=" + infoCode);
        // Code 814 switches hardCodec off. Codes 805 and 807 refresh the cached audio and subtitle
        // lists and the current tracks before the event is forwarded.
        if (814 == infoCode) {
            hardCodec = false;
        }
        if ((805 == infoCode) || 807 == infoCode) {
            audioList = getVideoAudio();
            subtitleList = getVideoSubtitle();
            presentSubtitle = this.getPresentSubtitle();
            prestentAudio = this.getPresentAudio();
        }
        invokeCallback("onInfoEvent", infoCode, extra, obj);
        return false;
    }
    
    @Override
    public void onPrepared(DmpPlayer dmpPlayer) {
        // This repeats the release check from startPlay. If releasePlayer ran while the start was
        // in flight and the view is destroyed, the player is torn down here and onPrepared is not
        // reported.
        DebugLog.info(TAG, "[onPrepared]");
        
        // 播放器创建过程中已调用释放
        if (releasedBeforePrepared && destroyView) {
            DebugLog.debug(TAG, "released before prepared.");
            releaseBeforeCreatePlayer();
            releasedBeforePrepared = false;
            destroyView = false;
            return;
        }
        releasedBeforePrepared = false;
        destroyView = false;
        invokeCallback("onPrepared");
        
        //===========================================码率和字幕========================================
        // SAMSUNG品牌点播类播放,优先设置高清码率,否则设置最低码率
        int hdBitrateValue = 0;
        int lowestBitrate = 0;
        // preparePlayType is the raw type from the playable. Bitrate selection runs only for types
        // 0, 7, 5 and 8 on Samsung-branded devices.
        if ((preparePlayType == 0 || preparePlayType == 7 || preparePlayType == 5 ||
            preparePlayType == 8) && Build.BRAND.toLowerCase(Locale.getDefault()).equals("samsung")) {
            
            List<Integer> bitList = getVideoBitrate();
            // Each bitrate in (0, 870400] overwrites lowestBitrate, and each in (2304000, 3686400]
            // overwrites hdBitrateValue, so the last match in list order wins. Example: [500000,
            // 800000, 3000000] gives lowest 800000 and hd 3000000.
            for (Integer bitrate : bitList) {
                if (bitrate.intValue() > 0 && bitrate.intValue() <= 870400) {
                    lowestBitrate = bitrate;
                } else if (bitrate.intValue() > 2304000
                    && bitrate.intValue() <= 3686400) {
                    hdBitrateValue = bitrate;
                }
            }
            if ((preparePlayType == 0 || preparePlayType == 7 || preparePlayType == 5 ||
                preparePlayType == 8) && hdBitrateValue == 0) {
                // With no bitrate in the upper range, the lowest one is used; if neither range
                // matched, setBitrate receives 0.
                hdBitrateValue = lowestBitrate;
            }
            DebugLog.debug(TAG, ">>>>>>>>>>SAMSUNG && VOD||Preview,PlayType:" + preparePlayType + ",hdBitrateValue:" + hdBitrateValue + ",lowestBitrate:"
                + lowestBitrate);
            // A return value of 0 from setBitrate resets the user's quality choice to 0.
            if (0 == setBitrate(hdBitrateValue)) {
                refreshVideoQualitySetByUser(0);
            }
        }
        
        // 设置默认音频
        prestentAudio = getPresentAudio();// 获取默认音频
        // For these types, "dut" audio turns subtitles off and saves the empty track. Otherwise
        // the filtered codes are checked, preferring "dut" and then the first code, and the choice
        // is saved under SUBTITLETRACK. isPrepareInitSubtitle is set only when a current audio
        // exists.
        if (preparePlayType == 0 || preparePlayType == 7 || preparePlayType == 5 ||
            preparePlayType == 8) {
            if (prestentAudio != null) {
                DebugLog.debug(TAG, ">>>>>>presentAudio:" + prestentAudio);
                //判断是否为DUT
                //DUT,取消字幕显示
                //非DUT是否有字幕,若无，不做处理,以防字幕无法取到
                //1、非DUT,有字幕
                //1.1 若包含dut,设置dut
                //1.2 否 取第一条字幕
                if (prestentAudio.equals("dut")) {//DUT
                    setSubtitleTrack("");
                    PlayerPreference.getInstance().putString("SUBTITLETRACK", "");
                } else if (!CollectionUtils.isEmpty(subtitleList = getVideoSubtitle()) && subtitleList.size() > 0) {
                    List<String> subtitleFilter = PlayerUtils.filterSubtitleCodes(subtitleList, OTTSDK.getApplicationContext());//过滤字幕
                    if (subtitleFilter.contains("dut")) {
                        DebugLog.debug(TAG, ">>>>>>subtitleList.contains(dut):true");
                        setSubtitleTrack("dut");
                        PlayerPreference.getInstance().putString("SUBTITLETRACK", "dut");
                    } else if (!subtitleFilter.isEmpty()) {
                        String firstSubtitle = subtitleFilter.get(0);
                        DebugLog.debug(TAG, ">>>>>>subtitleList.contains(dut):false,firstSubtitle:" + firstSubtitle);
                        setSubtitleTrack(firstSubtitle);
                        PlayerPreference.getInstance().putString("SUBTITLETRACK", firstSubtitle);
                    }
                }
                isPrepareInitSubtitle = true;
            }
        } else {
            // Other types refresh the audio list and narrow the subtitles through both filters
            // before choosing a track.
            audioList = getVideoAudio();
            List<String> channelSubtitles = null;
            if (!CollectionUtil.isEmpty(subtitleList = getVideoSubtitle())) {
                channelSubtitles = PlayerUtils.filterChannelSubtitles(
                    PlayerUtils.filterSubtitleCodes(subtitleList, OTTSDK.getApplicationContext()), OTTSDK.getApplicationContext());
            }
            // 设置默认字幕code.
            boolean isMatchSubtitle = false;
            String defaultSubtitleTrack = PlayerPreference.getInstance().getString("SUBTITLETRACK_CHANNEL", null);
    
            // A saved channel subtitle is applied only if it is among the filtered channel
            // subtitles; a saved empty value can match and means no subtitle.
            if (defaultSubtitleTrack != null && !CollectionUtils.isEmpty(channelSubtitles) && channelSubtitles.contains(defaultSubtitleTrack)) {
                if (!TextUtils.isEmpty(defaultSubtitleTrack)) {
                    DebugLog.debug(TAG, ">>>>>>>>>Channel isMatchSubtitle,用户选择的字幕:" + defaultSubtitleTrack);
                } else {
                    DebugLog.debug(TAG, ">>>>>>>>>Channel isMatchSubtitle,用户选择的字幕:NO_SUBTITLE");
                }
                setSubtitleTrack(defaultSubtitleTrack);
                isMatchSubtitle = true;
            }
    
            // 用户没有选择的字幕/没有选择字幕或者不匹配,选择默认的字幕
            // 1、音频是DUT,不设置字幕
            // 2、音频非DUT,若字幕列表为空或包含DUT,设置DUT字幕;否则,不设置
            String presentAudio = getPresentAudio();
            // Fallback when nothing matched and the audio is known: non-dut audio with no filtered
            // subtitles, or with a dut one, gets dut; anything else clears subtitles. Example:
            // audio "eng" with ["dut","eng"] selects dut, and audio "dut" selects none.
            if (!isMatchSubtitle && !TextUtils.isEmpty(presentAudio)) {
                if (!presentAudio.equals("dut") && (CollectionUtil.isEmpty(channelSubtitles) || channelSubtitles.contains("dut"))) {
                    DebugLog.debug(TAG, ">>>>>>>>>Channel 默认字幕逻辑,此时设置字幕:" + "dut");
                    setSubtitleTrack("dut");
                } else {
                    DebugLog.debug(TAG, ">>>>>>>>>Channel 默认字幕逻辑,此时设置字幕:NO_SUBTITLE");
                    setSubtitleTrack("");
                }
            }
        }
        
    }
    
    @Override
    public void onSeekComplete(DmpPlayer player) {
        DebugLog.info(TAG, "[onSeekComplete]");
        this.invokeCallback("onSeekComplete");
    }
    
    @Override
    public void onSeekStart(DmpPlayer player) {
        DebugLog.info(TAG, "[onSeekStart]");
        this.invokeCallback("onSeekStart");
    }
    
    /**
     * 视频开始播放
     * @param dmpPlayer 播放器
     */
    @Override
    public void onStartPlaying(DmpPlayer dmpPlayer) {
        DebugLog.info(TAG, "[onStartPlaying]");
        this.invokeCallback("onStreamStartPlay");
        // 第一次起播
        if (isFirstPlaying) {
            // Only the first start after startPlayer refreshes the track caches and reports
            // onPlayStarted. A pause requested before that point is carried out now with
            // pause(true), after its flag is cleared.
            isFirstPlaying = false;
            audioList = getVideoAudio();
            subtitleList = getVideoSubtitle();
            presentSubtitle = this.getPresentSubtitle();
            prestentAudio = this.getPresentAudio();
            this.invokeCallback("onPlayStarted");
            
            if (isPause) {
                DebugLog.info(TAG, "isPause=true, do pause");
                isPause = false;
                this.pause(true);
            }
        }
    }
    
    @Override
    public void onVideoSizeChanged(DmpPlayer player, int width, int height) {
        // Only logs the new size.
        DebugLog.debug(TAG, "[onVideoSizeChanged]width = " + width + "|height = " + height);
        
    }
    
    /**
     * 停止播放,释放没prepared的播放器
     */
    public void releaseBeforeCreatePlayer() {
        // Tears down synchronously on the calling thread, unlike releasePlayer. Listeners are
        // detached and dmpPlayer is cleared before the player's release; with no published player
        // it returns at once, so preDmpPlayer is not released here.
        DmpPlayer player = dmpPlayer;
        DebugLog.info(TAG, "DmpPlayController new instance:" + instanceID + ", DmpPlayer is " + player);
        if (player == null) {
            return;
        }
        
        invokeCallback("onRelease");
        
        isBlackout = false;
        playState = 300;
        
        playStateMachine.setPlaySuccess(false);
        playStateMachine.setStartPlay(false);
        playStateMachine.setIsPlayingBTV(true);
        isReleased = true;
        isPause = false;
        
        initPlayerListener(null, dmpPlayer);
        
        dmpPlayer = null;
        duration = 0;
        player.release();
        
        try {
            // Paints the surface black and then releases it; any exception, including one from a
            // null surface, is only logged.
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.BLACK);
            surface.unlockCanvasAndPost(canvas);
            surface.release();// 释放surface
            
        } catch (Exception e) {
            DebugLog.error(TAG, "release failed.");
        }
    }
    
    public void releasePlayer() {
        // Besides what releaseBeforeCreatePlayer resets, this also clears the subtitle-init flag,
        // the user's quality choice and the subtitle track, and it queues the native release
        // instead of running it.
        isPrepareInitSubtitle = false;
        
        DmpPlayer player = dmpPlayer;
        DebugLog.info(TAG, "DmpPlayController new instance:" + instanceID + ", DmpPlayer is " + player);
        if (player == null) {
            // 播放器还未创建时调用释放，由于创建播放器是异步操作，需要记住释放的调用
            releasedBeforePrepared = true;
            return;
        }
        
        //清理释放通知AV.
        invokeCallback("onRelease");
        
        playState = 300;
        
        playStateMachine.setPlaySuccess(false);
        playStateMachine.setStartPlay(false);
        playStateMachine.setIsPlayingBTV(true);
        videoQualitySetByUser = 0;
        
        isBlackout = false;
        isReleased = true;
        isPause = false;
        //恢复字幕
        setSubtitleTrack("");
        initPlayerListener(null, dmpPlayer);
        
        // Types 6 and 9 keep their play URL. For any other type, a later startPlayer with this
        // playable passes a null URL, createDmpPlayer returns null, and the error runnable reports
        // TERMINAL_ERROR.
        if (null != playable && (6 != playable.getPlayType())
            && (9 != playable.getPlayType())) {
            DebugLog.info(TAG, "clear url ");
            playable.setPlayURL(null);
        }
        
        // Fields are cleared before the queued release runs. Because that release is submitted
        // before any later start task, the old player is released on the worker before a new one
        // is created there.
        dmpPlayer = null;
        duration = 0;
        releasedBeforePrepared = false;
        destroyView = false;
        release(player);
    }
    
    public void setDestroyView(boolean destroyView) {
        // destroyView only matters together with releasedBeforePrepared; releasePlayer, startPlay
        // and onPrepared reset it.
        this.destroyView = destroyView;
        DebugLog.debug(TAG, "DmpPlayController new instance:" + instanceID + ", destroyView=" + destroyView);
    }
    
    /**
     * 设置播放器释放状态.
     * @param isReleased true:播放器已释放;false:播放器未释放.
     */
    public void setReleased(boolean isReleased) {
        this.isReleased = isReleased;
    }
    
    public void startPlayer(Playable playableLoacl) {
        // Nothing starts while a Cast session is connected.
        if (GoogleCastHelper.getInstance().isCastConnected()) {
            DebugLog.info(TAG, "Cast was Connected.");
            return;
        }
        //初始化参数
        isPrepareInitSubtitle = false;
        isFirstPlaying = true;
        isSuspend = false;
        isFirstPlayStarting = true;
        videoQualitySetByUser = 0;
        screenMode = 0;
        audioList = null;
        subtitleList = null;
        presentSubtitle = null;
        prestentAudio = null;
        
        is360VR = playableLoacl.is360VR();
        this.playable = playableLoacl;
        //初始化播放类型
        this.playType = playableLoacl.getPlayType();
        this.preparePlayType = playableLoacl.getPlayType();
        
        String playURL = playableLoacl.getPlayURL();
        String mediaId = playableLoacl.getMediaId();
        
        isPause = false;
        
        //初始化播放类型
        if (this.playType == 7 || this.playType == 1) {
            this.playType = 1;
        } else if (playType == 2) {
            // The PLTV length is only logged here; initPlayerVideoPara reads it again to set
            // TSTV_LENGTH.
            int pltvPeriod = playableLoacl.getChannel().getPLTVLength();
            DebugLog.info(TAG, "PltvLenght=" + pltvPeriod);
        } else {
            this.playType = 0;
        }
        DebugLog.info(TAG, "[startHAPlayer] playType = " + this.playType + "--bookmark = " + playableLoacl.getBookmark());
        // Returns at once; the player is created on the worker thread.
        startPlay(playURL, mediaId);
    }
    
    public void stopPlayer() {
        // Stops only a published player without releasing it; a player still being built in
        // startPlay is not affected.
        DmpPlayer player = dmpPlayer;
        if (player != null) {
            DebugLog.info(TAG, "PlayerState stop");
            player.stop();
        }
    }
    
    /**
     *  设置在初始化播放器中需设置参数drm
     * @param player 播放器
     * @param drmInfo drm参数
     */
    private void setProperties(DmpPlayer player, DRMInfo drmInfo) {
        // Both the player and the DRM info must be non-null; otherwise the call only logs, as
        // happens when the CA settings yield no DRM info.
        if (null != player && null != drmInfo) {
            DebugLog.debug(TAG, "setProperties , set drm info." + "drmType=" + drmInfo.getDRMType());
            player.setProperties(HASetParam.DRM, drmInfo);
        } else {
            DebugLog.error(TAG, "setProperties drmConfig is empty");
        }
    }
    
    /**
     * 修改原始clone方法
     */
    @Override
    public DmpPlayController clone() {
        // The Object.clone field copy shares references such as the executor, handler, lock and
        // state machine with the original; the method returns null if cloning throws.
        DmpPlayController playController = null;
        try {
            playController = (DmpPlayController) super.clone();
        } catch (CloneNotSupportedException e) {
            DebugLog.error(TAG, e);
        }
        return playController;
    }
    
}
