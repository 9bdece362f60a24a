/*
 * Keeps a small-screen and a full-screen copy of each player control view (control panels, seek
 * bars, time texts, preview, subscribe and VOD panels, play, IR and watchlist buttons) and
 * switches their visibility, enabled state, drawables and text. The choice depends on a Playable's
 * numeric play type and on whether the player is in full screen. updateControls is the main entry:
 * it resets shared widgets, branches on play type, and for some types calls updateProgress with
 * the controller's position and duration. updateProgress fills seek bars and time texts and keeps
 * timeOffset and pausePlayTime between calls. Every view field and context must be assigned before
 * any method other than the constructor runs, because none is checked for null.
 */
package com.huawei.ott.composite.player.component;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.composite.player.cast.ChannelUtil;
import com.huawei.ott.composite.player.cast.PlayableUtil;
import com.huawei.ott.composite.player.cast.VodHelper;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.resource.ColorProvider;
import com.huawei.ott.gadget.extview.resource.DrawableProvider;
import com.huawei.ott.gadget.extview.resource.StringProvider;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;

import nl.tmobiletv.vinson.R;

class PlayerControlPanel {
    private static final String TAG;

    static {
        // Log tag passed to most DebugLog calls in this class; it is kept as the literal it is.
        TAG = "b";
    }

    /**
     * Parent container that the preview, subscribe and update paths make visible before showing
     * their panels.
     */
    protected RelativeLayout previewContainer;

    /**
     * The small and full control panels are swapped by switchPanelForScreen, so normally at most
     * one of the pair is visible.
     */
    protected RelativeLayoutExt fullControlPanel;
    protected RelativeLayoutExt smallControlPanel;
    protected RelativeLayout smallPreviewPanel;
    protected RelativeLayout fullPreviewPanel;
    protected RelativeLayoutExt liveBarSmall;
    protected RelativeLayoutExt liveBarFull;

    protected RelativeLayout smallVodPanel;
    protected RelativeLayout fullVodPanel;
    protected LinearLayout smallVodInfo;
    protected LinearLayout fullVodInfo;

    protected RelativeLayout smallSubscribePanel;
    protected RelativeLayout fullSubscribePanel;

    // SeekBars
    protected PlaySeekBar smallSeekBar;
    protected PlaySeekBar fullSeekBar;

    // TextViews
    protected TextViewExt durationText;
    protected TextViewExt durationFullText;

    protected TextViewExt currentTimeText;
    protected TextViewExt currentTimeFullText;

    protected TextViewExt timeLeftText;
    protected TextViewExt timeLeftFullText;

    protected TextViewExt fullScreenTipText;
    protected TextViewExt smallScreenTipText;

    protected TextViewExt previewTipText;
    protected TextViewExt previewTipFullText;

    // Buttons
    protected ButtonExt subscribeButton;
    protected ButtonExt subscribeFullButton;

    // ImageView
    protected ImageViewExt padIcon;

    /**
     * Last "time left" value (duration minus position) that updateProgress computed for play type
     * 2; it is subtracted from the NTP time to get the displayed play time.
     */
    private int timeOffset;

    /**
     * Play time derived in updateProgress for play type 2; zero means reset, and it gates whether
     * the value is also stored on the playable.
     */
    protected long pausePlayTime;

    protected ImageView seriesPvrIcon;

    protected Context context;

    /**
     * IR button, small screen state
     */
    protected ImageViewExt smallIrButton;
    /**
     * IR button, full screen state
     */
    protected ImageViewExt fullIrButton;
    /**
     * play button small screen state
     */
    protected ImageViewExt smallPlayButton;
    /**
     * play button full screen state
     */
    protected ImageViewExt fullPlayButton;

    protected ImageViewExt pauseIcon;

    /**
     * watchlist button
     */
    protected TextViewExt watchlistButton;
    protected ImageViewExt watchlistOptionsButton;
    /*
     * DMP play controller
     */
    protected DmpPlayController playController;

    /**
     * Asked by updateProgress whether a BTV stream is playing, which decides how the IR buttons
     * are enabled.
     */
    private PlayView playView;

    /**
     * Only the PlayView is stored here; context, playController and all view fields stay null
     * until assigned from outside.
     */
    public PlayerControlPanel(PlayView playView) {
        this.playView = playView;
    }

    public boolean isPlayButtonVisible() {
        // True if the play button in either screen mode is visible, even when the panel holding it
        // is hidden.
        return smallPlayButton.getVisibility() == View.VISIBLE || fullPlayButton.getVisibility() == View.VISIBLE;
    }

    /**
     * show the playback of VOD play state
     */
    public void showVodState(Playable playable, boolean isFullScreen, boolean bWatchlistWithoutCollection) {
        // Everything below is reset first: live bars, VOD and subscribe panels are hidden and
        // play, IR and watchlist controls are disabled and greyed, so only the play-type branch
        // turns things back on.
        DebugLog.debug(TAG, "playable=" + playable, "isFullScreen=" + isFullScreen);

        seriesPvrIcon.setVisibility(View.GONE);
        liveBarFull.setVisibility(View.GONE);
        liveBarSmall.setVisibility(View.GONE);
        smallVodPanel.setVisibility(View.GONE);
        fullVodPanel.setVisibility(View.GONE);

        smallSubscribePanel.setVisibility(View.GONE);
        fullSubscribePanel.setVisibility(View.GONE);
        // Runs before the play-type branch, so types 7 and 8 can still hide both control panels
        // afterwards.
        switchPanelForScreen(isFullScreen);
        smallIrButton.setEnabled(false);
        fullIrButton.setEnabled(false);

        smallPlayButton.setEnabled(false);
        smallPlayButton.setImageDrawable(DrawableProvider.getInstance().getDrawable(
                this.context.getResources(), R.drawable.play_grey_full_and_selector));
        fullPlayButton.setEnabled(false);
        fullPlayButton.setImageDrawable(DrawableProvider.getInstance().getDrawable(
                this.context.getResources(), R.drawable.play_grey_small_and_selector));

        watchlistButton.setEnabled(false);
        watchlistButton.setClickable(false);
        watchlistButton.setBackgroundDrawable(DrawableProvider.getInstance().getDrawable(
                this.context.getResources(), R.drawable.player_rounded_boxes_grey));
        watchlistButton.setTextColor(ColorProvider.getInstance().getColor(
                this.context.getResources(), R.color.wl_C5));
        watchlistOptionsButton.setEnabled(false);
        watchlistOptionsButton.setImageDrawable(DrawableProvider.getInstance().getDrawable(
                this.context.getResources(), R.drawable.ic_wl_options_solid_grey));
        // With isPlay true, hiding the progress also pushes both seek bars to their maximum and
        // hides the tip texts.
        setProgressVisible(false, true);
        // A null playable keeps the greyed reset state; showPadIcon is still called and does
        // nothing for null. Play types other than 3, 6, 7 and 8 also keep the reset state, with
        // the series PVR icon hidden.
        if (null != playable) {
            if (7 == playable.getPlayType()) {
                smallControlPanel.setVisibility(View.GONE);
                fullControlPanel.setVisibility(View.GONE);
            } else if (8 == playable.getPlayType()) {
                smallControlPanel.setVisibility(View.GONE);
                fullControlPanel.setVisibility(View.GONE);
                this.showVodInfo(playable, isFullScreen);
            } else if (3 == playable.getPlayType()) {
                seriesPvrIcon.setVisibility(playable.isSeriesPVR() ? View.VISIBLE : View.GONE);
            } else if (6 == playable.getPlayType()) {
                seriesPvrIcon.setVisibility(playable.isSeriesPVR() ? View.VISIBLE : View.GONE);
            }
        }
        showPadIcon(playable);
    }

    /**
     * show the icon of pad
     */
    public void showPadIcon(Playable playable) {
        DebugLog.debug(TAG, "playable=" + playable);
        // The pad icon is only ever made visible here, never hidden, so once shown it stays until
        // another path changes it.
        if (DeviceInfo.isPad() && playable!= null) {
            if (ChannelUtil.isChannelType(playable.getPlayType())) {
                padIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * switch panel display for smaller window
     */
    protected void switchPanelForScreen(boolean isFullScreen) {
        DebugLog.debug(TAG, "isFullScreen=" + isFullScreen);
        // A swap happens only when the other mode's panel is currently visible. If both panels are
        // hidden (as play types 7 and 8 leave them), nothing is shown, so this call never reopens
        // a panel that was deliberately hidden.
        if (isFullScreen) {
            if (smallControlPanel.getVisibility() == View.VISIBLE) {
                smallControlPanel.setVisibility(View.GONE);
                fullControlPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (fullControlPanel.getVisibility() == View.VISIBLE) {
                smallControlPanel.setVisibility(View.VISIBLE);
                fullControlPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show subscribe panel
     */
    public void showPreviewPanel(boolean isFullScreen) {
        DebugLog.debug(TAG, "isFullScreen=" + isFullScreen);
        // Only the small preview panel and small control panel are touched here; fullPreviewPanel
        // is made visible in showFullSubscribe instead.
        previewContainer.setVisibility(View.VISIBLE);
        smallPreviewPanel.setVisibility(View.VISIBLE);
        smallControlPanel.setVisibility(View.GONE);
        // Both subscribe panels are hidden first so exactly one, for the current mode, ends up
        // visible.
        smallSubscribePanel.setVisibility(View.GONE);
        fullSubscribePanel.setVisibility(View.GONE);
        if (isFullScreen) {
            fullSubscribePanel.setVisibility(View.VISIBLE);
        } else {
            smallSubscribePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show vod preview panel
     */
    public void showVodPanel(boolean isFullScreen) {
        DebugLog.debug(TAG, "isFullScreen=" + isFullScreen);
        previewContainer.setVisibility(View.VISIBLE);
        smallPreviewPanel.setVisibility(View.VISIBLE);
        smallControlPanel.setVisibility(View.GONE);
        // Same hide-both-then-show-one pattern as showPreviewPanel, applied to the VOD panels.
        smallVodPanel.setVisibility(View.GONE);
        fullVodPanel.setVisibility(View.GONE);
        if (isFullScreen) {
            fullVodPanel.setVisibility(View.VISIBLE);
        } else {
            smallVodPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * set the visible state for IR button
     */
    public void setIrButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden buttons take no layout space.
        smallIrButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        fullIrButton.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * update the state of controls: IR button, play button, play bar.<br>
     */
    public void updateControls(Playable playable, boolean isFullScreen, boolean keepPlayBtnStatus) {
        DebugLog.debug(TAG, "playable=" + playable, "isFullScreen=" + isFullScreen);
        // A null playable leaves every view unchanged.
        if (null == playable) {
            return;
        }
        previewContainer.setVisibility(View.VISIBLE);
        switchPanelForScreen(isFullScreen);

        // When keepPlayBtnStatus is true, the play buttons keep whatever enabled state and
        // drawable they already have.
        if (!keepPlayBtnStatus) {
            smallPlayButton.setEnabled(false);
            smallPlayButton.setImageDrawable(DrawableProvider.getInstance().getDrawable(
                    this.context.getResources(), R.drawable.play_grey_full_and_selector));
            fullPlayButton.setEnabled(false);
            fullPlayButton.setImageDrawable(DrawableProvider.getInstance().getDrawable(
                    this.context.getResources(), R.drawable.play_grey_full_and_selector));
        }

        // The watchlist controls are enabled here for every play type; play type 6 greys the
        // watchlist button again after the branch below.
        watchlistButton.setEnabled(true);
        watchlistButton.setClickable(true);
        watchlistOptionsButton.setEnabled(true);
        watchlistOptionsButton.setImageDrawable(DrawableProvider.getInstance().getDrawable(
                this.context.getResources(), R.drawable.ic_wl_options_solid));
        watchlistButton.setBackgroundDrawable(DrawableProvider.getInstance().getDrawable(
                this.context.getResources(), R.drawable.player_rounded_boxes));
        watchlistButton.setTextColor(ColorProvider.getInstance().getColor(
                this.context.getResources(), R.color.wl_C1));

        // The secondary progress is cleared only on the small seek bar.
        smallSeekBar.setSecondaryProgress(0);
        smallVodPanel.setVisibility(View.GONE);
        fullVodPanel.setVisibility(View.GONE);
        smallSubscribePanel.setVisibility(View.GONE);
        fullSubscribePanel.setVisibility(View.GONE);

        // For play type 1 only the live bars are hidden; updateProgress would also return at once
        // for this type.
        if (1 == playable.getPlayType()) {
            liveBarFull.setVisibility(View.GONE);
            liveBarSmall.setVisibility(View.GONE);
        } else if (2 == playable.getPlayType()) {
            liveBarFull.setVisibility(View.VISIBLE);
            liveBarSmall.setVisibility(View.VISIBLE);
            // Play type 2 starts from a blank state: empty time-left texts, disabled seek bars and
            // IR buttons, progress 0 of 100 and a "00:00:00" duration, until updateProgress fills
            // real values.
            timeLeftText.setVisibility(View.VISIBLE);
            timeLeftText.setText("");
            timeLeftFullText.setVisibility(View.VISIBLE);
            timeLeftFullText.setText("");
            currentTimeText.setVisibility(View.GONE);
            currentTimeFullText.setVisibility(View.GONE);
            smallSeekBar.setEnabled(false);
            fullSeekBar.setEnabled(false);
            smallIrButton.setEnabled(false);
            fullIrButton.setEnabled(false);
            smallSeekBar.setProgress(0);
            fullSeekBar.setProgress(0);
            smallSeekBar.setMax(100);
            fullSeekBar.setMax(100);
            durationText.setText("00:00:00");
            durationFullText.setText("00:00:00");

        } else if (7 == playable.getPlayType()) {
            smallControlPanel.setVisibility(View.GONE);
            fullControlPanel.setVisibility(View.GONE);
            // showPreviewPanel below hides both subscribe panels and shows the one for the current
            // mode again, and showSubscribeOverlay then sets the button text, listener and preview
            // text.
            if (isFullScreen) {
                fullSubscribePanel.setVisibility(View.VISIBLE);
            } else {
                smallSubscribePanel.setVisibility(View.VISIBLE);
            }
            showPreviewPanel(isFullScreen);
            this.showSubscribeOverlay(playable, isFullScreen);
        } else if (playable.getPlayType() == 8) {
            // Play type 8 hides both control panels, shows both live bars and shows the VOD info
            // for the current mode.
            this.showLiveControls(playable, isFullScreen);
        } else {
            // A VOD preview additionally gets the preview and subscribe overlay, but the live bars
            // and progress below are still updated.
            if (playable.isVODPreview()) {
                fullControlPanel.setVisibility(View.GONE);
                showPreviewPanel(isFullScreen);
                this.showSubscribeOverlay(playable, isFullScreen);
            }
            liveBarFull.setVisibility(View.VISIBLE);
            liveBarSmall.setVisibility(View.VISIBLE);

            // Play types 1, 2, 7 and 8 are handled above, so updateProgress always takes its
            // non-type-2 path from here and ignores the two -1 state arguments.
            this.updateProgress(playable, playController.getCurrentPosition(),
                    playController.getDuration(), -1, -1);
            timeLeftText.setVisibility(View.GONE);
            timeLeftFullText.setVisibility(View.GONE);
            currentTimeText.setVisibility(View.VISIBLE);
            currentTimeFullText.setVisibility(View.VISIBLE);
        }
        // Checked after the branch so it overrides the watchlist enabling done above for play type
        // 6.
        if (playable.getPlayType() == 6) {
            watchlistButton.setEnabled(false);
            watchlistButton.setClickable(false);
            watchlistButton.setBackgroundDrawable(DrawableProvider.getInstance().getDrawable(
                    this.context.getResources(), R.drawable.player_rounded_boxes_grey));
            watchlistButton.setTextColor(ColorProvider.getInstance()
                    .getColor(this.context.getResources(), R.color.wl_C5));
        }

        // Same call as at the end of showVodState, so the pad icon rule holds for both entry
        // points.
        showPadIcon(playable);
    }

    /**
     * show the controls for live.<br>
     */
    private void showLiveControls(Playable playable, boolean isFullScreen) {
        DebugLog.debug(TAG, "playable=" + playable, "isFullScreen=" + isFullScreen);

        // Unlike showVodState for play type 8, the live bars are made visible here.
        this.liveBarFull.setVisibility(View.VISIBLE);
        this.liveBarSmall.setVisibility(View.VISIBLE);
        this.smallControlPanel.setVisibility(View.GONE);
        this.fullControlPanel.setVisibility(View.GONE);
        this.showVodInfo(playable, isFullScreen);
    }

    /**
     * Show subscribe panel for small window. <br>
     * the subscribe text depends on the isSubscribed of playable
     */
    protected void showSmallSubscribe(Playable playable) {
        // The same listener is attached whichever label is chosen, so the listener itself must
        // tell login, play and subscribe apart.
        View.OnClickListener listener = playable.getSubscribeOrLoginListener();
        int previeSecond = playable.getPreviewLength();
        boolean watchAwhile = playable.isVODPreview();
        boolean isSubscribed = playable.isSubscribed();
        DebugLog.debug(TAG, "previewLength=" + previeSecond + ", isVODPreview="
                + watchAwhile + ", isSubscribed=" + isSubscribed);

        this.fullSubscribePanel.setVisibility(View.GONE);
        this.smallSubscribePanel.setVisibility(View.VISIBLE);
        subscribeButton.setVisibility(View.VISIBLE);
        // Guest status is checked first, so a guest sees the login label even for a subscribed
        // preview. Otherwise a subscribed VOD preview gets the play_film label, and every other
        // case gets subscribe.
        if (PlayableUtil.isGuestUser()) {
            subscribeButton.setText(StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.login));
            subscribeButton.setOnClickListener(listener);
        } else if (watchAwhile && isSubscribed) {
            subscribeButton.setText(StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.play_film));
            subscribeButton.setOnClickListener(listener);
        } else {
            subscribeButton.setText(StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.subscribe));
            subscribeButton.setOnClickListener(listener);
        }
        this.smallControlPanel.setVisibility(View.GONE);
        this.smallPreviewPanel.setVisibility(View.VISIBLE);
        // The small tip text gets the watch-a-while text for a VOD preview, otherwise the preview
        // length split into minutes and seconds.
        setPreviewText(previeSecond, previewTipText, watchAwhile);
    }

    /**
     * set the clickable state of options button
     */
    public void setWatchlistOptionsEnabled(boolean enabled) {
        // The drawable is swapped along with the enabled flag, so the button looks greyed whenever
        // it is disabled.
        watchlistOptionsButton.setEnabled(enabled);
        Resources r = this.context.getResources();
        if (enabled) {
            watchlistOptionsButton.setImageDrawable(DrawableProvider.getInstance().getDrawable(r, R.drawable.ic_wl_options_solid));
        } else {
            watchlistOptionsButton.setImageDrawable(DrawableProvider.getInstance().getDrawable(r, R.drawable.ic_wl_options_solid_grey));
        }
    }

    /**
     * set the visibility of play button
     */
    public void setPlayButtonVisible(boolean isvisible) {
        this.smallPlayButton.setVisibility(isvisible ? View.VISIBLE : View.GONE);
        this.fullPlayButton.setVisibility(isvisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Show the subscribe panel for the current screen mode.<br>
     */
    public void showSubscribeOverlay(Playable playable, boolean isFullScreen) {
        DebugLog.debug(TAG, "isFullScreen=" + isFullScreen);
        // Picks showFullSubscribe or showSmallSubscribe; each one hides the other mode's subscribe
        // panel.
        if (isFullScreen) {
            this.showFullSubscribe(playable);
        } else {
            this.showSmallSubscribe(playable);
        }
    }

    /**
     * Show subscribe panel for full screen. <br>
     * the subscribe text depends on the isSubscribed of playable
     */
    protected void showFullSubscribe(Playable playable) {
        View.OnClickListener listener = playable.getSubscribeOrLoginListener();
        int previeSecond = playable.getPreviewLength();
        boolean watchAwhile = playable.isVODPreview();
        boolean isSubscribed = playable.isSubscribed();
        DebugLog.debug(TAG, "previewLength=" + previeSecond + ", isVODPreview="
                + watchAwhile + ", isSubscribed=" + isSubscribed);

        this.smallSubscribePanel.setVisibility(View.GONE);
        this.fullSubscribePanel.setVisibility(View.VISIBLE);
        subscribeFullButton.setVisibility(View.VISIBLE);
        // Same label rules as showSmallSubscribe: guest gets login, a subscribed VOD preview gets
        // play_film, anything else gets subscribe.
        if (PlayableUtil.isGuestUser()) {
            subscribeFullButton.setText(StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.login));
            subscribeFullButton.setOnClickListener(listener);
        } else if (watchAwhile && isSubscribed) {
            subscribeFullButton.setText(StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.play_film));
            subscribeFullButton.setOnClickListener(listener);
        } else {
            subscribeFullButton.setText(StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.subscribe));
            subscribeFullButton.setOnClickListener(listener);
        }
        this.fullControlPanel.setVisibility(View.GONE);
        this.fullPreviewPanel.setVisibility(View.VISIBLE);
        setPreviewText(previeSecond, previewTipFullText, watchAwhile);
    }

    /**
     * set the time offset
     */
    private void setTimeOffset(int timeOffset) {
        DebugLog.debug(TAG, "timeOffset=" + timeOffset);
        // Only updateProgress writes this field, once per play-type-2 refresh.
        this.timeOffset = timeOffset;
    }

    /**
     * reset the pausePlayTime
     */
    public void resetPausePlayTime() {
        // After a reset, the next update with playerState 1 does not call setIrPausePlayTime,
        // because pausePlayTime is still zero; that update sets it to a nonzero value.
        this.pausePlayTime = 0L;
    }

    /**
     * Refresh the progress of the seek bar.
     */
    public void updateProgress(Playable playable, int currentPosition, int duration, int playerState, int irState) {
        int type = playable.getPlayType();
        DebugLog.info(TAG, "playType=" + type, "currentPosition=" + currentPosition, "duration=" + duration);
        // Play type 1 returns before any view is touched, so seek bars and texts keep their
        // previous values.
        if (type == 1) {
            return;
        }
        // The seek bar maximum is set before the progress so the new position is measured against
        // the new duration.
        this.fullSeekBar.setMax(duration);
        this.smallSeekBar.setMax(duration);
        this.fullSeekBar.setProgress(currentPosition);
        this.smallSeekBar.setProgress(currentPosition);
        DebugLog.debug("TAG", "timeSeekbarFullScreen.getSecondaryProgress()" + smallSeekBar.getSecondaryProgress());
        if (type == 2) {
            // When a BTV stream is playing and either play button is enabled, the IR click flag is
            // cleared and the IR buttons follow the channel's isSupportIR (disabled when there is
            // no channel). Otherwise they follow the playable's IR click flag.
            if (playView.isPlayingBtv() && (fullPlayButton.isEnabled() || smallPlayButton.isEnabled())) {
                playable.setClickIRButton(false);
                this.smallIrButton.setEnabled(null != playable.getChannel() && playable.getChannel().isSupportIR());
                this.fullIrButton.setEnabled(null != playable.getChannel() && playable.getChannel().isSupportIR());
            } else {
                this.smallIrButton.setEnabled(playable.isClickIRButton());
                this.fullIrButton.setEnabled(playable.isClickIRButton());
            }
            this.smallSeekBar.setEnabled(true);
            this.fullSeekBar.setEnabled(true);
            // Example: duration 3600000 and position 3000000 give timeLeft 600000, so playTime is
            // nowTime minus 600000.
            int timeLeft = duration - currentPosition;
            this.setTimeOffset(timeLeft);
            long nowTime = NTPTime.queryNtpTime();
            long playTime;
            // Both branches compute the same playTime. Only when playerState is 1 and
            // pausePlayTime is already nonzero is it also stored on the playable via
            // setIrPausePlayTime.
            if (playerState == 1 && pausePlayTime != 0L) {
                playTime = nowTime - timeOffset;
                this.pausePlayTime = playTime;
                playable.setIrPausePlayTime(playTime);
            } else {
                playTime = nowTime - timeOffset;
                this.pausePlayTime = playTime;
            }
            // Recomputes the same value when the IR button was clicked and an IR state was passed;
            // irState -1 means none was given.
            if (playable.isClickIRButton() && irState != -1) {
                playTime = nowTime - timeOffset;
                this.pausePlayTime = playTime;
            }
            // For this play type the duration texts show the current NTP time, not a length.
            durationText.setText(DateCalendarUtils.formatDate(nowTime,
                    "HH:mm:ss"));
            durationFullText.setText(DateCalendarUtils.formatDate(nowTime,
                    "HH:mm:ss"));
            // The play-time text is shown while more than 1000 is left or when playerState is 1.
            // When playTime equals nowTime (timeLeft zero) or neither condition holds, the texts
            // are cleared and the progress is hidden, which also fills both seek bars.
            if (timeLeft > 1 * 1000 || playerState == 1) {
                if (playTime != nowTime) {
                    this.timeLeftText
                            .setText(DateCalendarUtils.formatDate(playTime,
                                    "HH:mm:ss")
                                    + " / ");
                    this.timeLeftFullText.setText(DateCalendarUtils
                            .formatDate(playTime,
                                    "HH:mm:ss") + " / ");
                    this.setProgressVisible(true, true);
                } else {
                    this.timeLeftText.setText("");
                    this.timeLeftFullText.setText("");
                    this.setProgressVisible(false, true);
                }
            } else {
                this.timeLeftText.setText("");
                this.timeLeftFullText.setText("");
                this.setProgressVisible(false, true);
            }

        } else {
            // A duration of zero or less leaves the seek bars' enabled state as it was, but the
            // texts are still written.
            if (duration > 0) {
                this.fullSeekBar.setEnabled(true);
                this.smallSeekBar.setEnabled(true);
            }
            // Duration and current position are formatted by DateCalendarUtils.parseSec.
            durationText.setText(DateCalendarUtils.parseSec(duration));
            durationFullText.setText(DateCalendarUtils.parseSec(duration));
            currentTimeText.setText(DateCalendarUtils.parseSec(currentPosition));
            currentTimeFullText.setText(DateCalendarUtils.parseSec(currentPosition));

        }

    }

    /**
     * set visibility for subscribe panel
     */
    public void setSubscribeVisibility(boolean isFullScreen, int visible) {
        // The visible argument goes straight to setVisibility, so it must be View.VISIBLE,
        // View.INVISIBLE or View.GONE; only the panel for the given mode changes.
        if (isFullScreen) {
            this.fullSubscribePanel.setVisibility(visible);
        } else {
            this.smallSubscribePanel.setVisibility(visible);
        }
    }

    /**
     * set the visibility of the VOD panel and its info.<br>
     */
    protected void showVodInfo(Playable playable, boolean isFullScreen) {
        // Only the panel for the current mode is made visible; the other mode's VOD panel keeps
        // its state. The info row is hidden when VodHelper.isPlayingState is true for the VOD
        // type, and shown otherwise.
        if (isFullScreen) {
            this.fullVodPanel.setVisibility(View.VISIBLE);
            if (VodHelper.isPlayingState(playable.getVODType())) {
                this.fullVodInfo.setVisibility(View.GONE);
            } else {
                this.fullVodInfo.setVisibility(View.VISIBLE);
            }
        } else {
            this.smallVodPanel.setVisibility(View.VISIBLE);
            if (VodHelper.isPlayingState(playable.getVODType())) {
                this.smallVodInfo.setVisibility(View.GONE);
            } else {
                this.smallVodInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set preview text. Minutes are shown when there are any, then seconds when there are any;
     * when watchAwhile is set, only the watch-a-while text is shown.
     */
    protected void setPreviewText(int previeSecond, TextView previewText, boolean watchAwhile) {
        // watchAwhile takes priority, so previeSecond is ignored for a VOD preview.
        if (watchAwhile) {
            previewText.setText(StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.watch_a_while));
        } else {
            // Example: 90 gives [1, 30], so the text is the preview prefix, " | ", then 1 with the
            // minute string and a space, then 30 with the second string. 120 gives [2, 0], so
            // seconds are left out.
            int[] array = splitTime(previeSecond);
            String space = StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.space);
            String textTemp = StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.preview_a_while) + " | ";
            // A length of 0, or any negative length, fails both checks and leaves only the prefix
            // and " | ".
            if (array[0] > 0) {
                textTemp +=
                        (array[0] + StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.player_min)
                                + space);
            }
            if (array[1] > 0) {
                textTemp +=
                        (array[1] + StringProvider.getInstance().getString(context.getResources(), PlayerStringResources.player_second));
            }
            previewText.setText(textTemp);
        }
    }

    /**
     * Splits seconds into minutes and seconds.
     */
    private int[] splitTime(int second) {
        int[] array = new int[2];
        // Integer division truncates toward zero, so -30 gives 0 minutes and -30 seconds.
        int min = second / 60;
        int sec = second % 60;
        array[0] = min;
        array[1] = sec;
        return array;
    }

    /**
     * set progress bar visible
     */
    public void setProgressVisible(boolean progressVisible, boolean isPlay) {
        DebugLog.debug(TAG, "show=" + progressVisible + ",flag=" + isPlay);
        // Hiding the progress while isPlay is true fills the bars to their maximum; with isPlay
        // false the bar positions are left as they are.
        if (!progressVisible && isPlay) {
            this.smallSeekBar.setProgress(smallSeekBar.getMax());
            this.fullSeekBar.setProgress(fullSeekBar.getMax());
        }
        // Only the tip texts are toggled; the seek bars themselves stay visible.
        this.fullScreenTipText.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        this.smallScreenTipText.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * show the playback of VOD play state
     */
    public void showVodPlayState(Playable playable) {
        DebugLog.debug(TAG, "playable=" + playable);

        // Only the small-screen panels are shown here, but both info rows are set, so the full row
        // is already right when the full VOD panel is shown later.
        this.smallPreviewPanel.setVisibility(View.VISIBLE);
        this.smallControlPanel.setVisibility(View.GONE);
        this.smallVodPanel.setVisibility(View.VISIBLE);
        this.previewContainer.setVisibility(View.VISIBLE);
        // Both info rows follow the same rule as showVodInfo: hidden while
        // VodHelper.isPlayingState is true.
        if (VodHelper.isPlayingState(playable.getVODType())) {
            this.smallVodInfo.setVisibility(View.GONE);
            this.fullVodInfo.setVisibility(View.GONE);
        } else {
            this.smallVodInfo.setVisibility(View.VISIBLE);
            this.fullVodInfo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * set the state for the  watchlist button 
     */
    public void setWatchlistEnabled(boolean enabled) {
        // Enabled and clickable are set together. The drawable and colour pairs match those used
        // by updateControls (enabled) and showVodState (disabled), so every path gives the same
        // look for the same state.
        watchlistButton.setEnabled(enabled);
        watchlistButton.setClickable(enabled);
        if (enabled) {
            watchlistButton.setBackgroundDrawable(DrawableProvider.getInstance().getDrawable(
                    this.context.getResources(), R.drawable.player_rounded_boxes));
            watchlistButton.setTextColor(ColorProvider.getInstance().getColor(
                    this.context.getResources(), R.color.wl_C1));
        } else {
            watchlistButton.setBackgroundDrawable(DrawableProvider.getInstance().getDrawable(
                    this.context.getResources(), R.drawable.player_rounded_boxes_grey));
            watchlistButton.setTextColor(ColorProvider.getInstance().getColor(
                    this.context.getResources(), R.color.wl_C5));
        }
    }

}
