/*
 * Full-screen landscape remote control that drives playback on a connected set-top box over DLNA
 * and mirrors the box's state. On creation it registers with the DLNA service and wires the back,
 * stop and play/pause buttons and two seek bars. It then zeroes the display and starts a
 * one-second timer that asks the box for its volume and position. Messages handled by myHandler
 * update the time labels, the progress bar, the volume bar and the play icon, but neither bar is
 * moved while the user drags. User drags go straight to the box as volume or seek commands, and
 * leaving either stops and disconnects the box or only detaches and closes the screen.
 */
package com.huawei.ott.module.dlna.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.module.base.main.BaseMainActivity;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.dlna.bean.DeviceSelectionState;
import com.huawei.ott.module.dlna.remote.StbOfflineListener;
import com.huawei.ott.module.dlna.view.VerticalSeekBar;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.dlna.bean.OTTSTBTrackPosition;
import com.huawei.ott.sdk.dlna.engine.DLNA;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ViewHandler;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;

import java.util.Timer;
import java.util.TimerTask;

import nl.tmobiletv.vinson.R;

public class RemoterStandardActivity extends BaseRemoterActivity implements StbOfflineListener, View.OnClickListener {

    private final static String TAG = RemoterStandardActivity.class.getSimpleName();

    private boolean volumeAdjusted;


    private boolean seekPerformed;


    @BindView(R.id.layout_remoter_standard_back)
    LinearLayout backLayout;

    @BindView(R.id.layout_stop_shift)
    LinearLayout stopShiftLayout;

    @BindView(R.id.verticalseekbar_voice)
    VerticalSeekBar voiceVerticalSeekBar;

    @BindView(R.id.layout_remoter_standard_play)
    LinearLayout playLayout;

    @BindView(R.id.imageview_remoter_standard_play)
    ImageViewExt playImageView;

    @BindView(R.id.textview_shift_hint)
    TextViewExt shiftHintTextView;

    @BindView(R.id.seek_bar_play)
    SeekBar playSeekBar;

    @BindView(R.id.textview_play_end_time)
    TextViewExt endTimeTextView;

    @BindView(R.id.text_view_play_watched_time)
    TextViewExt currentTimeTextView;


    /**
     * One instance per activity. resetPlayback stops it before restarting it, and leaveRemoter
     * stops it on exit.
     */
    private PositionQueryTimer queryTimer = new PositionQueryTimer();


    /**
     * playState 1 shows the pause icon, while 0, 2 and any other value show the play icon.
     */
    private int playState;
    /**
     * Last known position in seconds, taken either from an STB report or from a user seek.
     */
    private int playPosition;
    /**
     * True between touch start and touch stop on either seek bar. One flag serves both bars, so a
     * drag on one also blocks STB updates to the other.
     */
    private boolean seekBarTracking = false;


    private SeekBar.OnSeekBarChangeListener seekBarListener = new PlaySeekBarListener();


    private class PositionQueryTimer {

        /**
         * Null when no polling is active. Cancelling and then resetting to null lets stopQuery be
         * called repeatedly without error.
         */
        private Timer timer = null;


        public void stopQuery() {
            DebugLog.info(TAG, "Stop query STB play position timer.");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }


        /**
         * Polling starts at once (delay 0) and repeats every timeout * 1000 ms. With timeout 1,
         * volume and position are requested once per second on the Timer's own background thread,
         * not the UI thread.
         */
        public void startQuery() {
            int timeout = 1;
            DebugLog.info(TAG, "Start query STB play position timer. Timeout=" + timeout);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DebugLog.info(TAG, "[Timer]");
                    DebugLog.debug(TAG, "[DLNA]", "queryVolume().");
                    DLNA.getInstance().queryVolume();
                    DebugLog.debug(TAG, "[DLNA]", "queryPosition().");
                    DLNA.getInstance().queryPosition();
                }
            }, 0, timeout * 1000);
        }

    }


    /**
     * Shared by the volume bar and the play bar, which it tells apart by view id.
     */
    private class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            DebugLog.debug(TAG, "seekBarIsTrackingFromUser:" + seekBarTracking);
            // Progress changes made by setProgress from STB reports happen only while no drag is
            // active, so this return keeps them from being echoed back to the box.
            if (!seekBarTracking) return;

            if (seekBar.getId() == R.id.verticalseekbar_voice) {
                DebugLog.debug(TAG, "[DLNA]", "Send DLNA <<< adjustVolume >>> to STB.");
                // The volume bar's raw progress is sent as the volume level. A command goes out on
                // every progress step during a drag, not only on release.
                DLNA.getInstance().adjustVolume(seekBar.getProgress());
                volumeAdjusted = true;

            } else {
                // Play bar progress is in seconds, as set from message 145. It is multiplied by
                // 1000 and formatted with DateCalendarUtils.parseSec before sending, so progress
                // 90 passes 90000.
                DebugLog.debug(TAG, "[DLNA]", "Send DLNA <<< Seek >>> to STB. Seek Time=" + DateCalendarUtils.parseSec(seekBar.getProgress() * 1000));
                DLNA.getInstance().seek(DateCalendarUtils.parseSec(seekBar.getProgress() * 1000));
                // Keeps playPosition in step with the bar until the next position report
                // overwrites it.
                playPosition = seekBar.getProgress();
                seekPerformed = true;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekBarTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBarTracking = false;
        }
    }

    /**
     * Needs the ButterKnife fields already bound, and runs from onCreate only when the DLNA
     * service exists. Both bars get the same colours, thumb and shared listener, and resetPlayback
     * then starts polling.
     */
    private void setupViews() {

        backLayout.setOnClickListener(this);
        stopShiftLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);

        ProgressDrawableUtil.setBufferedProgressBarColors(getResources(), (ProgressBar) voiceVerticalSeekBar, R.color.C52, R.color.C51, R.color.C53);
        ProgressDrawableUtil.setSeekBarThumb(getResources(), voiceVerticalSeekBar, getResources().getDimensionPixelSize(R.dimen.remoter_bottom_full_thumb_size),
                R.drawable.bg_progress_thum, 0);

        ProgressDrawableUtil.setBufferedProgressBarColors(getResources(), (ProgressBar) playSeekBar, R.color.C52, R.color.C51, R.color.C53);
        ProgressDrawableUtil.setSeekBarThumb(getResources(), playSeekBar, getResources().getDimensionPixelSize(R.dimen.remoter_bottom_full_thumb_size),
                R.drawable.bg_progress_thum, 0);
        voiceVerticalSeekBar.setOnSeekBarChangeListener(seekBarListener);

        playSeekBar.setOnSeekBarChangeListener(seekBarListener);

        DebugLog.debug(TAG, "refreshData-->");
        resetPlayback();
    }

    /**
     * Zeroes local state and the display, restarts polling, asks for NTP time and refreshes the
     * STB controller. stopQuery must come before startQuery, because startQuery replaces the timer
     * field without cancelling a running timer.
     */
    private void resetPlayback() {
        playState = 0;
        playPosition = 0;

        queryTimer.stopQuery();
        updatePlayButton();
        resetTimeDisplay();

        DebugLog.debug(TAG, "Send DLNA <<< queryVolume >>> to STB.");

        queryTimer.startQuery();
        NTPTime.queryNtpTime();
        BaseMainActivity.getDlnaService().getStbController().refresh();
    }

    /**
     * Called from resetPlayback after playPosition is set to 0, so the bar and both labels start
     * at zero.
     */
    private void resetTimeDisplay() {
        currentTimeTextView.setText(DateCalendarUtils.parseSec(0));
        endTimeTextView.setText(DateCalendarUtils.parseSec(0));
        playSeekBar.setProgress(playPosition);

    }

    private void updatePlayButton() {
        DebugLog.debug(TAG, "setPlayButtonStyle-->" + playState);
        int drawableID;
        switch (playState) {

            case 0:
                drawableID = R.drawable.ic_wl_play_solid;
                break;
            case 1:
                drawableID = R.drawable.pause_button_full;
                break;

            // default shares the case 2 branch, so any unknown state shows the play icon.
            default:
            case 2:
                drawableID = R.drawable.ic_wl_play_solid;
                break;
        }
        playImageView.setImageDrawable(ResourceHelper.getInstance().getDrawable(getResources(), drawableID));
    }

    /**
     * With true, it sends stop, disconnects the device, clears the selection-changed flag and
     * refreshes the controller before closing. With false, it leaves the box playing, detaches
     * this screen from the DLNA service and stops polling.
     */
    private void leaveRemoter(boolean stopDLNA) {
        DebugLog.debug(TAG, "Back to last view.STB might continue to play. Stop DLNA:" + stopDLNA);
        if (stopDLNA) {
            DebugLog.debug(TAG, "[DLNA]", "Send DLNA <<< stop >>> to STB.");
            DLNA.getInstance().stop();
            DlnaManager.getInstance().disconnectDevice();
            DeviceSelectionState.getInstance().setSelectionChanged(false);
            BaseMainActivity.getDlnaService().getStbController().refresh();
            // Closing runs onDestroy, which stops the poll timer and unselects the tab.
            finish();
        } else {
            // onDestroy reaches this branch even when onCreate found no DLNA service, so the null
            // check avoids calling through a missing service.
            if (BaseMainActivity.getDlnaService() != null) BaseMainActivity.getDlnaService().onTabUnselected();
            queryTimer.stopQuery();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_stop_shift:
                leaveRemoter(true);
                break;

            case R.id.layout_remoter_standard_back:
                leaveRemoter(false);
                break;

            case R.id.layout_remoter_standard_play:
                // States 0 and 1 both send pause and move to state 2, and state 2 sends goOn and
                // moves to state 1. Any other value sends nothing, but the icon is still
                // refreshed.
                if (playState == 1 || playState == 0) {
                    DebugLog.debug(TAG, "[DLNA]", "Send DLNA <<< pause >>> to STB.");
                    DLNA.getInstance().pause();
                    playState = 2;
                } else if (playState == 2) {

                    DebugLog.debug(TAG, "[DLNA]", "Send DLNA <<< goOn >>> to STB.");
                    DLNA.getInstance().goOn();
                    playState = 1;
                }
                updatePlayButton();
                break;

            default:
                break;
        }
    }


    /**
     * Receives STB reports keyed by msg.what, with the payload in msg.obj.
     */
    private ViewHandler myHandler = new ViewHandler() {

        @Override
        public void handleMessage(Message msg) {
            DebugLog.info(TAG, "handleMessage, msg.what=" + msg.what);

            switch (msg.what) {

                // Message 145 carries an OTTSTBTrackPosition. Both labels show its raw time
                // strings, and its relative time and duration are parsed to seconds for the bar's
                // position and maximum.
                case 145:
                    if (msg.obj instanceof OTTSTBTrackPosition) {
                        OTTSTBTrackPosition trackPosition = (OTTSTBTrackPosition) msg.obj;
                        currentTimeTextView.setText(trackPosition.getRelTime());
                        endTimeTextView.setText(trackPosition.getTrackDur());
                        int playTimeSeconds = parseTimeToSeconds(trackPosition.getRelTime());

                        playPosition = playTimeSeconds;
                        // The thumb is left alone during a drag so it does not jump under the
                        // finger, but playPosition is still updated.
                        if (!seekBarTracking) playSeekBar.setProgress(playPosition);

                        playSeekBar.setMax(parseTimeToSeconds(trackPosition.getTrackDur()));

                        DebugLog.info(TAG, "TrackPosition endTime:" + trackPosition.getTrackDur());
                    }
                    break;


                case 147:
                    DebugLog.debug(TAG, "Received handler message [update volume]");
                    try {
                        // Message 147 carries the volume as an Integer, and the volume bar is not
                        // moved during a drag.
                        if (!seekBarTracking) voiceVerticalSeekBar.setProgress((int) msg.obj);
                    } catch (NumberFormatException e) {
                        DebugLog.error(TAG, e);
                    }
                    break;

                case 148:
                    DebugLog.debug(TAG, "Received handler message [play state changed]");
                    try {
                        // Message 148 carries the new play state, which replaces the local state
                        // and redraws the icon.
                        playState = (int) msg.obj;
                        updatePlayButton();
                    } catch (NumberFormatException e) {
                        DebugLog.error(TAG, e);
                    }
                    break;

                case 150:
                    // Message 150 carries a String, which is shown as a toast.
                    ToastManager.showToast((String) msg.obj);
                    break;

                default:
                    DebugLog.debug(TAG, "Unknown msg type. MsgType=" + msg.what);
                    break;
            }
        }
    };

    /**
     * Converts an "HH:mm:ss" time to seconds. A value that is not 8 characters long is
     * replaced by the text of the current time view.
     */
    private int parseTimeToSeconds(String strTime) {
        // Null or empty input returns 0 without consulting the current time view.
        if (TextUtils.isEmpty(strTime)) {
            return 0;
        }
        int separatedCount = 2;
        if (strTime.length() != 8) {
            strTime = currentTimeTextView.getText().toString();
        }
        int seconds = 0;
        int minutes = 0;
        int hours = 0;

        // Seconds are read from index 6 to the end, minutes from 3 to 5 and hours from 0 to 2.
        // Each field stays 0 when it holds non-digits, so "01:xx:03" gives 3600 + 0 + 3 = 3603.
        if (!TextUtils.isEmpty(strTime.substring(6)) && TextUtils.isDigitsOnly(strTime.substring(6))) {
            try {
                seconds = Integer.parseInt(strTime.substring(6));
            } catch (NumberFormatException e) {
                DebugLog.error(TAG, e);
            }
        }

        if (!TextUtils.isEmpty(strTime.substring(3, 3 + separatedCount)) && TextUtils.isDigitsOnly(strTime.substring(3, 3 + separatedCount))) {
            try {
                minutes = Integer.parseInt(strTime.substring(3, 3 + separatedCount));
            } catch (NumberFormatException e) {
                DebugLog.error(TAG, e);
            }
        }

        if (!TextUtils.isEmpty(strTime.substring(0, separatedCount)) && TextUtils.isDigitsOnly(strTime.substring(0, separatedCount))) {
            try {
                hours = Integer.parseInt(strTime.substring(0, separatedCount));
            } catch (NumberFormatException e) {
                DebugLog.error(TAG, e);
            }
        }

        // Example: "01:02:03" gives 3 + 60 * 2 + 1 * 3600 = 3723.
        return seconds + 60 * minutes + hours * 3600;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Hide title.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Hide status bar.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_remoter_standard);
        // Binding must happen before setupViews touches any view field.
        ButterKnife.bind(this);
        setImmersiveStatusBar(true);

        // Without the DLNA service the layout is shown, but no listeners, polling or reset are set
        // up.
        if (BaseMainActivity.getDlnaService() != null) {

            BaseMainActivity.getDlnaService().onTabSelected(this);

            setupViews();
        }
        DebugLog.debug(TAG, "BaseMainActivity.getDlnaService() == null");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling and detaches from the DLNA service however the activity ends, without
        // stopping the box's playback.
        leaveRemoter(false);
    }

    @Override
    public void onSTBOfflineCallbackRef(OTTSTBDevice stbDevice) {
        DebugLog.debug(TAG, "Received STB message <<< STBOffline >>>. Close DLNA control.");

        // Only an offline report for the device this remote controls closes the screen, and
        // reports for other devices are ignored.
        if (DlnaModule.getInstance().isRemoteDevice(stbDevice)) {
            leaveRemoter(true);
        }
    }

}
