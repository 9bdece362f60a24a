/*
 * Drives two overlays over the playback view, a fingerprint popup and a subtitle window, and sends
 * periodic play status to SQMManager. A single-threaded scheduled executor ticks every 100 ms on
 * its own thread. While needLoop is set, each tick reports SQM data directly and, if either
 * overlay is active, posts MSG_LOOP to a main-looper Handler, which refreshes the fingerprint and
 * shows or hides subtitles. Ticks do no work until createWindow sets needLoop and builds the
 * windows; release clears it and stops the executor. Fingerprint settings are kept in a shared
 * FingerPrintPara and HAMessageStyle, so windows created later pick them up.
 */
package com.huawei.clientplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;

import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.dmpbase.DmpLog;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.playerinterface.PlayerLogic;
import com.huawei.playerinterface.fingerprint.FingerPrintPara;
import com.huawei.playerinterface.fingerprint.HAFingerPrint;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.popupwindow.HAMessageStyle;
import com.huawei.playerinterface.popupwindow.SubtitleTextview;
import com.huawei.sqm.SQMManager;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DisPlayController {

    private static final String TAG = "DisPlayController";

    /**
     * Report period for updateSQMPara, in the same units as PlayerLogic.getPlayerSysTick(); SQM
     * status is sent once the accumulated ticks reach this value.
     */
    private static final int mSQMParaCycle = 1000;

    /**
     * What value of the messages posted by the timer thread; release removes queued ones by this
     * value.
     */
    private static final int MSG_LOOP = 4587001;

    private static final int DISPLAY_INTERVAL = 100;// ms

    /**
     * These values are pushed through client.setProperties by showFingerPrintForDebugVersion, and
     * only when the player version string contains debug or prerelease.
     */
    private static int FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION = 0;

    private static int FINGER_PRINT_DURATION_IN_DEBUG_VERSION = 5;

    private static int FINGER_PRINT_ENABLE_IN_DEBUG_VERSION = 1;

    private static String DEBUG_VERSION_FINGER_PRINT_CONTENT = "This version is only for debugging!";

    private DmpClient client = null;

    private HAFingerPrint fingerPrint = null;

    private SubtitleTextview subtitleWindow = null;

    private HAMessageStyle style;

    private FingerPrintPara fingerPrintPara;

    /**
     * Decides whether each loop message refreshes the fingerprint; also gates onParentViewChange
     * for it.
     */
    private boolean needUpdateFingerPrint = false;

    private boolean needShowSubtitle = false;

    private boolean inBlackout = false;

    /**
     * Read by the executor thread and the main-thread handler but written by callers of
     * createWindow and release, hence volatile; false turns both the tick and MSG_LOOP handling
     * into no-ops.
     */
    private volatile boolean needLoop = false;

    /**
     * Holds the value needShowSubtitle had before the last showSubtile, colseSubtile or enable
     * call.
     */
    private boolean lastneedShowSubtitle = false;

    /**
     * Ticks accumulated since the last SQM reporting cycle; reset to 0 when a cycle completes.
     */
    private int mTimerTime = 0;

    /**
     * Ticks accumulated while PRESENT_STATE is 3 and the client is playing; sent as the buffering
     * time and reset together with mTimerTime.
     */
    private int mBufferingTime = 0;

    private ScheduledExecutorService mExecutorService = null;

    /**
     * Starts the timer at once, but its ticks stay idle until createWindow sets needLoop. The
     * debug fingerprint setup runs before the default FingerPrintPara and style are created.
     */
    public DisPlayController(DmpClient client) {
        this.client = client;
        showFingerPrintForDebugVersion();
        startTimer();
        if (fingerPrintPara == null) {
            fingerPrintPara = new FingerPrintPara();
        }
        if (style == null) {
            style = new HAMessageStyle(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private boolean isTempVersion() {
        String haPlayerVersion = DmpFactory.getHAPlayerVersion();
        return (haPlayerVersion.contains("debug") || haPlayerVersion.contains("prerelease"));
    }

    /**
     * Runs on the main looper, so the overlay views are touched only from the UI thread. It
     * ignores MSG_LOOP once needLoop is cleared, which covers messages posted just before release.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOOP && needLoop) {
                if (needUpdateFingerPrint) {
                    if (fingerPrint != null) {
                        fingerPrint.updateFingerPrint();
                    }
                }

                if (needShowSubtitle) {
                    // During blackout the subtitle is hidden on each tick instead of being updated
                    // with the play time.
                    if (inBlackout) {
                        hideSubtitle();
                    } else {
                        updateSubtitle();
                    }
                }
                DmpLog.iLogcat(TAG, "Loop " + 1);
            }

        }
    };

    /**
     * Stores a property for windows built later. The value's class must equal type.getValueType()
     * exactly, so null or any other class is logged and dropped. Duration goes through toString
     * and Float.valueOf, so an Integer 5 becomes 5.0f.
     */
    private void saveFingerPrintsetProperties(HASetParam type, Object value) {
        Class valueType = type.getValueType();
        if (value == null || !value.getClass().equals(valueType)) {
            PlayerLog.e(TAG, " setFingerPrintsetProperties() ->type:" + type + "  value is not " + valueType.getName());
            return;
        }
        switch (type) {
            case FINGER_PRINT:
                fingerPrintPara.setFingerPrintEnable((Integer) value);
                break;
            case FINGER_PRINT_INTERVAL:
                fingerPrintPara.setFingerPrintInterval((Integer) value);
                break;
            case FINGER_PRINT_DURATION: {
                float duration = Float.valueOf(value.toString());
                fingerPrintPara.setFingerPrintDuration(duration);
                break;
            }
            case FINGER_PRINT_OPACITY:
                style.setSTYLE_OPACITY((Integer) value);
                break;
            case FINGER_PRINT_FONTSIZE:
                style.setSTYLE_FONTSIZE((Integer) value);
                break;
            case FINGER_PRINT_BKCOLOR:
                style.setSTYLE_BKCOLOR((String) value);
                break;
            case FINGER_PRINT_FONTCOLOR:
                style.setSTYLE_FONTCOLOR((String) value);
                break;
            case FINGER_PRINT_CONTENT:
                fingerPrintPara.setFingerPrintUserID((String) value);
                break;
            default:
                break;
        }
    }

    /**
     * For debug or prerelease builds only, this turns on fingerprint refresh and sets the enable
     * flag, duration 5, interval 0 and the debug text through the client.
     */
    private void showFingerPrintForDebugVersion() {
        if (isTempVersion()) {
            needUpdateFingerPrint = true;
            client.setProperties(HASetParam.FINGER_PRINT, FINGER_PRINT_ENABLE_IN_DEBUG_VERSION);
            client.setProperties(HASetParam.FINGER_PRINT_DURATION, FINGER_PRINT_DURATION_IN_DEBUG_VERSION);
            client.setProperties(HASetParam.FINGER_PRINT_INTERVAL, FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION);
            client.setProperties(HASetParam.FINGER_PRINT_CONTENT, DEBUG_VERSION_FINGER_PRINT_CONTENT);
        }
    }

    /**
     * A non-null executor means a timer already runs, so only one is created. The first tick comes
     * 100 ms after creation, then one every 100 ms at a fixed rate. updateSQMPara runs on the
     * executor thread, while overlay work is handed to the handler.
     */
    private void startTimer() {
        if (mExecutorService == null) {
            DmpLog.iLogcat(TAG, "startTimer ");
            mExecutorService = Executors.newSingleThreadScheduledExecutor();
            mExecutorService.scheduleAtFixedRate(new Runnable() {

                @Override
                public void run() {
                    if (needLoop) {
                        if (SQMManager.isSQMInitedOK()) {
                            updateSQMPara();
                        }

                        if (needShowSubtitle || needUpdateFingerPrint) {
                            handler.sendEmptyMessage(MSG_LOOP);
                        }
                    }
                }

            }, 100, 100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * shutdown lets a tick in progress finish but schedules no more; clearing the field lets
     * startTimer build a new executor.
     */
    private void stopTimer() {
        if (mExecutorService != null) {
            DmpLog.i(TAG, "stop displayController time tick");
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * Acts only when a subtitle window exists. It records the previous flag before clearing
     * needShowSubtitle, which also stops loop messages for subtitles.
     */
    public void colseSubtile() {
        if (subtitleWindow != null) {
            lastneedShowSubtitle = needShowSubtitle;
            needShowSubtitle = false;
            DmpLog.i(TAG, "colseSubtile needShowSubtitle: " + needShowSubtitle + ",lastneedShowSubtitle:"
                    + lastneedShowSubtitle);
            subtitleWindow.closeSubtitleWnd();
        }
    }

    /**
     * Stops and replaces any existing popup, so only one fingerprint window exists at a time. It
     * shares style and fingerPrintPara, so settings saved earlier take effect through
     * refreashParam.
     */
    protected void createFingerPrintPopupWindow(View view) {
        if (fingerPrint != null) {
            fingerPrint.stop();
            fingerPrint = null;
        }
        fingerPrint = new HAFingerPrint(view.getContext(), view, style, fingerPrintPara);
        fingerPrint.refreashParam();
    }

    /**
     * Replaces any existing subtitle window; start() then starts both the subtitle window and the
     * fingerprint popup.
     */
    protected void createSubtitleWindow(View view) {
        if (subtitleWindow != null) {
            subtitleWindow.stop();
            subtitleWindow = null;
        }
        subtitleWindow = new SubtitleTextview(view.getContext(), view);

        start();
    }

    /**
     * A null view returns before needLoop is set, so the loop stays idle.
     */
    public void createWindow(View view) {
        if (view == null) {
            DmpLog.e(TAG, "createWindow failed .because view is null");
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();

        // Local alias of the shared style, so font size changes made here persist for later
        // windows too.
        HAMessageStyle style = this.style;

        // Portrait views (width < height) get font size 9, others get 15; for example, 1080x1920
        // gives 9. This overwrites any FINGER_PRINT_FONTSIZE set earlier.
        if (width < height) {
            style.setSTYLE_FONTSIZE(9);
        } else {
            style.setSTYLE_FONTSIZE(15);
        }

        DmpLog.i(TAG, "createWindow" + "width:" + width + "height" + height);
        needLoop = true;
        createFingerPrintPopupWindow(view);
        // The subtitle window is built only if subtitles were enabled first; otherwise start() is
        // not reached and this call leaves the fingerprint popup unstarted.
        if (needShowSubtitle) {
            createSubtitleWindow(view);
        }
    }

    /**
     * Only sets the flags read by the timer and handler and creates no window, so SUBTITLE must be
     * enabled before createWindow for a subtitle window to exist.
     */
    public void enable(WindowType windowtype, boolean enable) {
        switch (windowtype) {
            case FINGER_PRINT:
                needUpdateFingerPrint = enable;
                break;
            case SUBTITLE:
                needShowSubtitle = enable;
                lastneedShowSubtitle = enable;
                break;
            default:
                break;
        }
    }

    protected void hideSubtitle() {
        DmpLog.d(TAG, "hideSubtitle!");
        if ((subtitleWindow != null) && (client != null)) {
            subtitleWindow.hideFingerPrint();
        }
    }

    public void onParentViewChange() {
        if (fingerPrint != null && needUpdateFingerPrint) {
            fingerPrint.onParentViewChange();
        }

        if (subtitleWindow != null && needShowSubtitle) {
            subtitleWindow.onParentViewChange();
        }
    }

    public void onSubtitleChange(Parcelable[] msg) {
        if (subtitleWindow != null && needShowSubtitle) {

            ArrayList<PESubtitle> subtitleList = new ArrayList<PESubtitle>();
            // Every entry is cast to PESubtitle, so the array must hold only that type.
            for (int i = 0; i < msg.length; i++) {
                PESubtitle subtitle = (PESubtitle) msg[i];
                if (i == 0) {
                    if (subtitle.getStartFlag() > 0) {
                        // a start flag on the first entry clears what is shown; it is not added itself
                        subtitleWindow.clearAllSubtitleInfo();
                        continue;
                    } else {
                        DmpLog.i(TAG, "onPEPlayerSubtitle: 0 ");
                    }
                }
                subtitleList.add(subtitle);
            }
            // The whole batch is added at once, after any clearing set off by the first entry; for
            // example, [start flag, A, B] clears the window, then adds A and B.
            subtitleWindow.addSubtitleInfos(subtitleList);
        } else {
            DmpLog.i(TAG, "onPEPlayerSubtitle: subtitlewindow is null ");
        }
    }

    public void pause() {
        if (subtitleWindow != null) {
            subtitleWindow.pause();
        }
    }

    public void release() {
        DmpLog.i(TAG, "release");
        // Order matters here. Clearing needLoop first makes an in-flight tick and any message it
        // still posts do nothing, and
        // removing queued MSG_LOOP afterwards keeps the handler from touching windows that are
        // being stopped.
        needLoop = false;
        stopTimer();
        handler.removeMessages(MSG_LOOP);
        if (subtitleWindow != null) {
            subtitleWindow.stop();
        }

        if (fingerPrint != null) {
            fingerPrint.stop();
        }
    }

    public void seek(int playTimeMs) {
        if (subtitleWindow != null) {
            subtitleWindow.seek(playTimeMs);
        }
    }

    public void setBlackOut(boolean blackout) {
        inBlackout = blackout;
    }

    /**
     * Applies the value to the live popup, if there is one, and also stores it so a window created
     * later starts with it.
     */
    public void setFingerPrintsetProperties(HASetParam type, Object value) {
        if (fingerPrint != null) {
            fingerPrint.setFingerPrintsetProperties(type, value);
        }
        saveFingerPrintsetProperties(type, value);
    }

    /**
     * Acts only when a subtitle window exists, keeping the previous flag before setting
     * needShowSubtitle.
     */
    public void showSubtile() {
        if (subtitleWindow != null) {
            lastneedShowSubtitle = needShowSubtitle;
            needShowSubtitle = true;
            DmpLog.i(TAG, "showSubtile needShowSubtitle: " + needShowSubtitle + ",lastneedShowSubtitle:"
                    + lastneedShowSubtitle);
        }
    }

    /**
     * Refreshes at once with the current play time instead of waiting for the next tick.
     */
    public void showSubtitleAfterParentViewChange() {
        if (subtitleWindow != null && needShowSubtitle) {
            subtitleWindow.showSubtitleAfterParentViewChange();
            updateSubtitle();
        }
    }

    public void start() {
        if (fingerPrint != null) {
            fingerPrint.start();
        }
        if (subtitleWindow != null) {
            subtitleWindow.start();
        }
    }

    /**
     * Called on each tick on the executor thread. For example, if getPlayerSysTick returns 100 on
     * each call, the tenth call reaches 1000 and reports. A null PRESENT_STATE skips the whole
     * body, including the reset, so mTimerTime keeps growing.
     */
    protected void updateSQMPara() {
        DmpLog.dLogcat(TAG, "updateSQMPara ");
        mTimerTime += PlayerLogic.getPlayerSysTick();

        Integer state = (Integer) client.getProperties(HAGetParam.PRESENT_STATE);
        if (state != null) {

            if ((3 == state) && (client.isInPlaying())) {
                mBufferingTime += PlayerLogic.getPlayerSysTick();
            }

            if (mTimerTime >= mSQMParaCycle) {
                Integer playBitrate = (Integer) client.getProperties(HAGetParam.PLAY_BITRATE);
                DmpLog.dLogcat(TAG, "use index bitrate:" + playBitrate);

                // A missing or zero indexed bitrate falls back to the real-time bitrate. If that
                // is also missing or not positive, nothing is reported, yet both counters still
                // reset below.
                if (playBitrate == null || playBitrate == 0) {
                    playBitrate = (Integer) client.getProperties(HAGetParam.REAL_TIME_BITRATE);
                    DmpLog.dLogcat(TAG, "use real time bitrate:" + playBitrate);
                }

                if ((playBitrate != null) && playBitrate > 0) {
                    // The idle flag is 1 only when the state is 4.
                    int beIdleStatus = (4 == state) ? 1 : 0;
                    SQMManager.notifyPlayStatus(playBitrate, beIdleStatus, mBufferingTime);
                }

                mTimerTime = 0;
                mBufferingTime = 0;
            }
        }
    }

    /**
     * A null PLAY_TYPE stops the update, while a missing playing time falls back to 0 instead of
     * skipping it.
     */
    protected void updateSubtitle() {
        if ((subtitleWindow != null) && (client != null)) {
            Integer startAudio = (Integer) client.getProperties(HAGetParam.PLAY_TYPE);
            if (startAudio == null) {
                DmpLog.e(TAG, "get PLAY_TYPE failed ,got param object is null");
                return;
            }
            Long curPlayTime = 0L;
            Integer time = (Integer) client.getProperties(HAGetParam.GET_PLAYING_TIME);
            if (time != null) {
                curPlayTime = (long) time;
            }
            // 获取当前播放时间

            subtitleWindow.updateFingerPrint(curPlayTime);
        }
    }
}
