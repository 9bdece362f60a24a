/*
 * Drives the player's bottom control bar, which the layout holds twice: one copy for the small
 * player and one for full screen, each with its own play and IR buttons, seek bar, time texts, VOD
 * panel and subscribe panel. The constructor looks up the views, sends clicks to PlayView and both
 * seek bars to one listener, then styles the bars. The state and screen-switch methods move
 * visibility between the two copies, with extra branches for play type 8 and for preview
 * playables. updatePlayState and refreshBitrate keep the play icons, IR button enablement and
 * quality label in step with the playback controller and the current Playable.
 */
package com.huawei.ott.composite.player.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.cast.PlayableUtil;
import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.composite.player.cast.VodHelper;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.AttributeApplier;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class PlayBottomControl extends PlayerControlPanel {
    private static final String logTag = "d";

    private SeekBar.OnSeekBarChangeListener seekBarListener;

    private boolean isFullShown;

    private PlayView playView;


    /**
     * Resources are always read through the SDK's application context. The three init calls must
     * run in this order, because listeners and seek bar styling dereference the view fields that
     * initViews fills.
     */
    public PlayBottomControl(PlayView playView, Context context, SeekBar.OnSeekBarChangeListener seekBarListener, DmpPlayController mDmpPlayController) {
        super(playView);
        this.playView = playView;
        this.context = OTTSDK.getApplicationContext();
        this.seekBarListener = seekBarListener;
        this.playController = mDmpPlayController;
        this.initViews();
        this.bindListeners();
        this.initSeekBars();
    }

    private void setSmallPlayIcon(int speed) {
        this.smallPlayButton.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(context.getResources(), R.drawable.ic_wl_play_solid));
    }

    /**
     * Each child view is looked up inside its parent panel, so a parent must be assigned before
     * its children. This scoping matters for ids such as play_view_preview_button and
     * linear_layout_play_trailer_root, which appear in both the small and full panels; searching
     * the right parent picks the right copy. The view fields belong to the superclass.
     */
    private void initViews() {
        DebugLog.debug(logTag, "initView");
        previewContainer = (RelativeLayout) playView.findViewById(PlayerViewIds.relative_layout_bottom_control);
        smallControlPanel = (RelativeLayoutExt) playView.findViewById(PlayerViewIds.relative_layout_bottom_control_small);
        fullPreviewPanel = (RelativeLayout) playView.findViewById(PlayerViewIds.relative_layout_bottom_full);
        fullControlPanel = (RelativeLayoutExt) playView.findViewById(PlayerViewIds.relative_layout_bottom_control_full);
        this.liveBarSmall = (RelativeLayoutExt) this.fullPreviewPanel.findViewById(PlayerViewIds.seek_bar_play_root);

        this.fullPlayButton = (ImageViewExt) this.fullPreviewPanel.findViewById(PlayerViewIds.image_view_play_start_pause_full);
        this.fullIrButton = (ImageViewExt) this.fullPreviewPanel.findViewById(PlayerViewIds.image_view_play_restart_catchup_full);
        this.seriesPvrIcon = (ImageView) this.fullPreviewPanel.findViewById(PlayerViewIds.image_view_play_next_full);
        // The field named smallSeekBar is the bar inside the full preview panel, and fullSeekBar,
        // below, is the bar inside the small preview panel. Code that touches them should go by
        // the panel, not by the field name.
        this.smallSeekBar = (PlaySeekBar) this.fullPreviewPanel.findViewById(PlayerViewIds.seek_bar_play_time_full);

        this.currentTimeText = (TextViewExt) this.fullPreviewPanel.findViewById(PlayerViewIds.text_view_play_watched_time_vod);
        this.timeLeftText = (TextViewExt) this.fullPreviewPanel.findViewById(PlayerViewIds.text_view_play_watched_time_livetv);
        this.durationText = (TextViewExt) this.fullPreviewPanel.findViewById(PlayerViewIds.text_view_play_end_time);

        this.watchlistButton = (TextViewExt) this.fullPreviewPanel.findViewById(PlayerViewIds.text_view_play_bitrate);
        this.watchlistOptionsButton = (ImageViewExt) this.fullPreviewPanel.findViewById(PlayerViewIds.image_view_play_setting);
        this.padIcon = (ImageViewExt) this.fullPreviewPanel.findViewById(PlayerViewIds.image_view_play_program_info);

        this.fullScreenTipText = (TextViewExt) this.fullPreviewPanel.findViewById(PlayerViewIds.on_now_full);

        this.smallPreviewPanel = (RelativeLayout) playView.findViewById(PlayerViewIds.relative_layout_bottom_small);
        this.liveBarFull = (RelativeLayoutExt) this.smallPreviewPanel.findViewById(PlayerViewIds.relative_layout_small_middle_root);

        this.smallPlayButton = (ImageViewExt) this.smallPreviewPanel.findViewById(PlayerViewIds.image_view_play_start_pause_small);
        this.smallIrButton = (ImageViewExt) this.smallPreviewPanel.findViewById(PlayerViewIds.image_view_play_restart_catchup_small);
        this.fullSeekBar = (PlaySeekBar) this.smallPreviewPanel.findViewById(PlayerViewIds.seek_bar_play_small_time_bar);
        this.pauseIcon = (ImageViewExt) this.smallPreviewPanel.findViewById(PlayerViewIds.image_view_play_change_to_full);

        this.currentTimeFullText = (TextViewExt) this.smallPreviewPanel.findViewById(PlayerViewIds.text_view_play_watched_time_small_vod);
        this.timeLeftFullText = (TextViewExt) this.smallPreviewPanel.findViewById(PlayerViewIds.text_view_play_small_start_time_livetv);

        this.durationFullText = (TextViewExt) this.smallPreviewPanel.findViewById(PlayerViewIds.text_view_play_small_end_time);

        this.smallScreenTipText = (TextViewExt) this.smallPreviewPanel.findViewById(PlayerViewIds.on_now_small);

        this.smallSubscribePanel = (RelativeLayout) playView.findViewById(PlayerViewIds.relative_layout_bottom_preview_small);
        this.fullSubscribePanel = (RelativeLayout) playView.findViewById(PlayerViewIds.relative_layout_bottom_preview_full);
        this.subscribeButton = (ButtonExt) this.smallSubscribePanel.findViewById(PlayerViewIds.play_view_preview_button);
        this.subscribeFullButton = (ButtonExt) this.fullSubscribePanel.findViewById(PlayerViewIds.play_view_preview_button);

        this.smallVodPanel = (RelativeLayout) playView.findViewById(PlayerViewIds.relative_layout_bottom_trailer_small);
        this.smallVodInfo = (LinearLayout) this.smallVodPanel.findViewById(PlayerViewIds.linear_layout_play_trailer_root);
        this.fullVodPanel = (RelativeLayout) playView.findViewById(PlayerViewIds.relative_layout_bottom_trailer_full);
        this.fullVodInfo = (LinearLayout) this.fullVodPanel.findViewById(PlayerViewIds.linear_layout_play_trailer_root);

        this.previewTipText = (TextViewExt) this.smallSubscribePanel.findViewById(PlayerViewIds.play_view_preview_notice);
        this.previewTipFullText = (TextViewExt) this.fullSubscribePanel.findViewById(PlayerViewIds.play_view_preview_notice);
    }

    /**
     * All clicks go to playView, which has to tell the views apart itself. Both seek bars report
     * to the one listener passed to the constructor.
     */
    private void bindListeners() {
        DebugLog.debug(logTag, "setListener");
        this.watchlistButton.setOnClickListener(this.playView);
        this.watchlistOptionsButton.setOnClickListener(this.playView);
        this.fullPlayButton.setOnClickListener(this.playView);
        this.smallPlayButton.setOnClickListener(this.playView);
        this.smallIrButton.setOnClickListener(this.playView);
        this.fullIrButton.setOnClickListener(this.playView);

        this.pauseIcon.setOnClickListener(this.playView);

        this.smallSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.fullSeekBar.setOnSeekBarChangeListener(this.seekBarListener);

        this.smallVodInfo.setOnClickListener(this.playView);
        this.fullVodInfo.setOnClickListener(this.playView);
        this.smallPreviewPanel.setOnClickListener(this.playView);
        this.fullPreviewPanel.setOnClickListener(this.playView);
        // swallow touches so they do not reach the views below the small panel
        this.smallPreviewPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });

        // The full panel takes its touch handling from PlayView instead of a local listener.
        this.fullPreviewPanel.setOnTouchListener(playView.simpleTouchListener);
        this.padIcon.setOnClickListener(this.playView);

        this.smallScreenTipText.setOnClickListener(this.playView);
        this.fullScreenTipText.setOnClickListener(this.playView);
    }

    private void showFullScreen(Playable playable) {
        DebugLog.debug(logTag, "playable=" + playable);
        // A visible small preview panel means the bar is switching from small to full, so each
        // visible small part is handed over to its full counterpart.
        if (this.smallPreviewPanel.getVisibility() == View.VISIBLE) {
            // small状态要变成full状态

            this.smallPreviewPanel.setVisibility(View.GONE);
            this.fullPreviewPanel.setVisibility(View.VISIBLE);

            refreshBitrate(playable);

            // If the small controls were showing, the full controls replace them, and both VOD and
            // subscribe overlays are cleared so that they are not shown alongside the controls.
            if (this.smallControlPanel.getVisibility() == View.VISIBLE) {// small状态时，control也是小屏状态
                this.smallControlPanel.setVisibility(View.GONE);
                this.fullControlPanel.setVisibility(View.VISIBLE);

                this.smallVodPanel.setVisibility(View.GONE);
                this.fullVodPanel.setVisibility(View.GONE);

                this.smallSubscribePanel.setVisibility(View.GONE);
                this.fullSubscribePanel.setVisibility(View.GONE);
            } else {
                this.fullControlPanel.setVisibility(View.GONE);
            }

            // For play type 8, the VOD panel moves to full screen only if it was already visible
            // in small mode; the subscribe panel is always hidden.
            if (8 == (playable.getPlayType())) {
                this.fullSubscribePanel.setVisibility(View.GONE);

                if (this.smallVodPanel.getVisibility() == View.VISIBLE) {
                    this.smallVodPanel.setVisibility(View.GONE);
                    this.fullVodPanel.setVisibility(View.VISIBLE);
                } else {
                    this.fullVodPanel.setVisibility(View.GONE);
                }
            } else if (PlayableUtil.isPreviewPlayable(playable)) {

                this.fullVodPanel.setVisibility(View.GONE);

                // The subscribe overlay moves across only if it was showing, and it is then filled
                // again with full-screen content.
                if (this.smallSubscribePanel.getVisibility() == View.VISIBLE) {
                    this.smallSubscribePanel.setVisibility(View.GONE);

                    this.fullSubscribePanel.setVisibility(View.VISIBLE);
                    this.showSubscribeOverlay(playable, true);
                } else {
                    this.fullSubscribePanel.setVisibility(View.GONE);
                }
            }

        } else {// 最开始进入full状态
            // When the small panel was not showing, nothing is handed over; the full panel is
            // hidden only if full mode has not been entered yet.
            if (!this.isFullShown) {
                this.fullPreviewPanel.setVisibility(View.GONE);
            }
        }
        this.isFullShown = true;
    }

    private void showSmallScreen(Playable playable) {

        DebugLog.debug(logTag, "playable=" + playable);
        // This mirrors showFullScreen: a visible full preview panel means the bar is leaving full
        // screen, so visible full parts are handed to their small counterparts.
        if (this.fullPreviewPanel.getVisibility() == View.VISIBLE) {

            this.smallPreviewPanel.setVisibility(View.VISIBLE);
            this.fullPreviewPanel.setVisibility(View.GONE);

            if (this.fullControlPanel.getVisibility() == View.VISIBLE) {
                this.smallControlPanel.setVisibility(View.VISIBLE);
                this.fullControlPanel.setVisibility(View.GONE);

                this.smallVodPanel.setVisibility(View.GONE);
                this.fullVodPanel.setVisibility(View.GONE);

                this.smallSubscribePanel.setVisibility(View.GONE);
                this.fullSubscribePanel.setVisibility(View.GONE);
            } else {
                this.smallControlPanel.setVisibility(View.GONE);
            }

            if (8 == (playable.getPlayType())) {
                this.smallSubscribePanel.setVisibility(View.GONE);

                if (this.fullVodPanel.getVisibility() == View.VISIBLE) {
                    this.smallVodPanel.setVisibility(View.VISIBLE);
                    this.fullVodPanel.setVisibility(View.GONE);
                } else {
                    this.smallVodPanel.setVisibility(View.GONE);
                }

            } else if (PlayableUtil.isPreviewPlayable(playable)) {

                this.smallVodPanel.setVisibility(View.GONE);

                if (this.fullSubscribePanel.getVisibility() == View.VISIBLE) {
                    this.smallSubscribePanel.setVisibility(View.VISIBLE);
                    this.fullSubscribePanel.setVisibility(View.GONE);
                    this.showSubscribeOverlay(playable, false);
                } else {
                    this.smallSubscribePanel.setVisibility(View.GONE);
                }

            }

        } else {// 最开始进入small状态
            // Unlike the full-screen case, the small panel is hidden whenever no full panel was
            // showing, regardless of isFullShown.
            this.smallPreviewPanel.setVisibility(View.GONE);
        }
        this.isFullShown = false;
    }

    private void initSeekBars() {
        DebugLog.debug(logTag, "initData");

        // Each bar gets thumb sizes from the dimension resources for the panel it sits in: the bar
        // in the full panel uses the full sizes, and the bar in the small panel uses the small
        // ones.
        AttributeApplier.getInstance().setSeekBarThumb(context.getResources(), smallSeekBar,
                (int) context.getResources().getDimension(DimenResourceIds.play_bottom_seekbar), R.drawable.bg_progress_thum, 0);
        AttributeApplier.getInstance().setSeekBarThumb(context.getResources(), fullSeekBar,
                (int) context.getResources().getDimension(DimenResourceIds.play_bottom_seekbar_small), R.drawable.bg_progress_thum, 0);

        // Padding is set to zero so the bar's track fills the width of its row.
        fullSeekBar.setPadding(0, 0, 0, 0);
        smallSeekBar.setPadding(0, 0, 0, 0);

        ProgressDrawableUtil.setBufferedProgressBarColors(context.getResources(), smallSeekBar,
                R.color.wl_C2, R.color.wl_C4, R.color.wl_C4);
        ProgressDrawableUtil.setSeekBarThumb(context.getResources(), smallSeekBar,
                (int) context.getResources().getDimension(DimenResourceIds.play_bottom_full_thumb_size), R.drawable.bg_progress_thum,
                0);
        ProgressDrawableUtil.setBufferedProgressBarColors(context.getResources(), fullSeekBar,
                R.color.wl_C2, R.color.wl_C4, R.color.wl_C4);
        ProgressDrawableUtil.setSeekBarThumb(context.getResources(), fullSeekBar,
                (int) context.getResources().getDimension(DimenResourceIds.play_bottom_small_thumb_size), R.drawable.bg_progress_thum,
                0);

        // On pads the quality label in the full panel is hidden, and padIcon below is always
        // hidden.
        if (DeviceInfo.isPad()) {
            this.watchlistButton.setVisibility(View.GONE);
        }

        this.padIcon.setVisibility(View.GONE);
    }

    public void showLiveControls(Playable playable, boolean isFullScreen) {
        DebugLog.debug(logTag, "playable=" + playable, "isFullScreen=" + isFullScreen);
        if (isFullScreen) {
            this.showFullScreen(playable);
        } else {
            this.showSmallScreen(playable);
        }
    }

    public ImageViewExt getSmallPlayButton() {
        return smallPlayButton;
    }

    /**
     * Sets the visibility of the whole bottom control container.
     */
    public void setControlVisibility(int visibility) {
        DebugLog.debug(logTag, "visible=" + visibility);
        previewContainer.setVisibility(visibility);
    }

    private void setPauseIcons(int playSpeed) {

        this.fullPlayButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(
                context.getResources(), R.drawable.ic_wl_pause_solid_white));
        this.smallPlayButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(
                context.getResources(), R.drawable.ic_wl_pause_solid_white));
    }

    /**
     * Shows the small copy of the bar and hides the full preview panel. The small VOD and
     * subscribe panels are reset to hidden first, and each branch then shows only the one it
     * needs.
     */
    public void showSmallState(int visible, Playable playable, String mEnableType) {
        DebugLog.debug(logTag, "visible=" + visible, "playable=" + playable, "viewShowType=" + mEnableType);
        this.fullPreviewPanel.setVisibility(View.GONE);

        this.smallVodPanel.setVisibility(View.GONE);
        this.smallSubscribePanel.setVisibility(View.GONE);

        if (playable != null) {
            // The VOD panel appears only when the controls are not being made visible, so the two
            // do not overlap. Its info block is hidden while VodHelper reports the VOD type as
            // playing.
            if (8 == (playable.getPlayType())) {
                if (visible != View.VISIBLE) {
                    this.smallVodPanel.setVisibility(View.VISIBLE);
                    previewContainer.setVisibility(View.VISIBLE);
                    if (VodHelper.isPlayingState(playable.getVODType())) {
                        this.smallVodInfo.setVisibility(View.GONE);
                    } else {
                        this.smallVodInfo.setVisibility(View.VISIBLE);
                    }
                }
            } else if (PlayableUtil.isPreviewPlayable(playable)) {
                // The container is shown whenever the action is allowed, even if the subscribe
                // panel itself stays hidden.
                if (PlayableUtil.isActionAllowed(visible, mEnableType)) {
                    // 错误状态的时候只有在试看内容才显示
                    if (!"error".equals(mEnableType) || playable.isVODPreview()) {
                        this.smallSubscribePanel.setVisibility(View.VISIBLE);
                        this.showSubscribeOverlay(playable, false);
                    }
                    previewContainer.setVisibility(View.VISIBLE);
                }
            }

            this.smallControlPanel.setVisibility(visible);
            this.smallPreviewPanel.setVisibility(View.VISIBLE);
        } else {
            this.smallControlPanel.setVisibility(visible);
            this.smallPreviewPanel.setVisibility(visible);
        }
    }

    /**
     * Full-screen mirror of showSmallState. It also refreshes the quality label, but only when a
     * playable is given.
     */
    public void showFullState(int visible, Playable playable, String mEnableType) {
        DebugLog.debug(logTag, "visible=" + visible, "playable=" + playable, "viewShowType=" + mEnableType);
        this.smallPreviewPanel.setVisibility(View.GONE);

        this.fullVodPanel.setVisibility(View.GONE);
        this.fullSubscribePanel.setVisibility(View.GONE);
        if (playable != null) {
            if (8 == (playable.getPlayType())) {
                if (visible != View.VISIBLE) {
                    this.fullVodPanel.setVisibility(View.VISIBLE);
                    previewContainer.setVisibility(View.VISIBLE);
                    if (VodHelper.isPlayingState(playable.getVODType())) {
                        this.fullVodInfo.setVisibility(View.GONE);
                    } else {
                        this.fullVodInfo.setVisibility(View.VISIBLE);
                    }
                }
            } else if (PlayableUtil.isPreviewPlayable(playable)) {
                if (PlayableUtil.isActionAllowed(visible, mEnableType)) {
                    // 错误状态的时候只有在试看内容才显示
                    if (!"error".equals(mEnableType) || playable.isVODPreview()) {
                        this.fullSubscribePanel.setVisibility(View.VISIBLE);
                        this.showSubscribeOverlay(playable, true);
                    }
                    previewContainer.setVisibility(View.VISIBLE);
                }
            }

            this.fullControlPanel.setVisibility(visible);
            this.fullPreviewPanel.setVisibility(View.VISIBLE);
            refreshBitrate(playable);
        } else {
            this.fullControlPanel.setVisibility(visible);
            this.fullPreviewPanel.setVisibility(visible);

        }
    }

    public ImageView getNextButton() {
        return seriesPvrIcon;
    }

    public boolean isControlShowing(boolean isFullState) {
        if (isFullState) {
            return fullControlPanel.getVisibility() == View.VISIBLE;
        } else {
            return smallControlPanel.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Works out the bitrate to label; 0 means the automatic label. For a null playable or a play
     * type other than 6, the user's chosen quality is kept only if the controller lists it as
     * supported. For example, with supported rates 800 and 1500 and a user choice of 2000, the
     * value becomes 0. For play type 6, the bitrate being played is used instead. With no
     * controller, the value stays 0.
     */
    private void refreshBitrate(Playable playable) {
        int bitRate = 0;

        if (this.playController != null) {
            if (playable == null || 6 != (playable.getPlayType())) {
                List<Integer> supportedRates = this.playController.getVideoBitrate();

                bitRate = this.playController.getVideoQualitySetByUser();
                if (CollectionUtil.isEmpty(supportedRates) || !supportedRates.contains(bitRate)) {
                    bitRate = 0;
                }
            } else {
                bitRate = this.playController.getPlayBitrate();
            }
        }
        updateQualityLabel(bitRate);
    }

    /**
     * The play buttons are enabled only on the playing path. On the paused path, the icon chosen
     * depends on whatever enabled state earlier calls left, and a disabled button gets the grey
     * drawable.
     */
    public void updatePlayState(boolean isPlaying, int playSpeed) {
        DebugLog.debug(logTag, "isPlaying=" + isPlaying);
        if (isPlaying) {
            this.fullPlayButton.setEnabled(true);
            this.smallPlayButton.setEnabled(true);

            boolean isSupportIR = false;
            boolean isIRLock = false;
            if (playView.getPlayable() != null) {
                if (playView.getPlayable().getChannel() != null) {
                    isSupportIR = playView.getPlayable().getChannel().isSupportIR();
                }
                isIRLock = playView.getPlayable().isClickIRButton();
            }

            // The IR buttons are enabled when time shift is not hidden and the channel supports
            // IR, or whenever the playable's IR-click flag is set. For example, a hidden shift
            // with the flag set still enables them.
            this.smallIrButton.setEnabled((!playView.isShiftHidden() && isSupportIR) || isIRLock);
            this.fullIrButton.setEnabled((!playView.isShiftHidden() && isSupportIR) || isIRLock);

            setPauseIcons(playSpeed);
        } else {
            boolean isLocked = false;
            if (this.playView.getPlayable() != null) {
                isLocked = this.playView.getPlayable().isClickIRButton();
            }
            // When paused, only the IR-click flag can enable the IR buttons.
            this.smallIrButton.setEnabled(isLocked);
            this.fullIrButton.setEnabled(isLocked);
            if (fullPlayButton.isEnabled()) {
                this.fullPlayButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                        R.drawable.ic_wl_play_solid));
            } else {
                this.fullPlayButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                        R.drawable.play_grey_full_and_selector));
            }

            if (smallPlayButton.isEnabled()) {
                setSmallPlayIcon(playSpeed);
            } else {
                this.smallPlayButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                        R.drawable.play_grey_small_and_selector));
            }
        }
    }

    /**
     * Returns the bar in the small preview panel, which is stored in the fullSeekBar field.
     */
    public PlaySeekBar getSmallSeekBar() {
        return fullSeekBar;
    }

    /**
     * bitRate 0 gives the localized automatic label. Otherwise PlayerUtils builds the label, with
     * the flag true only for a non-null playable whose play type is neither 1 nor 2.
     */
    public void updateQualityLabel(int bitRate) {
        DebugLog.debug(logTag, "bitrateValue=" + bitRate);
        String currentQualityStr = StringResolver.getInstance().getString(context.getResources(), PlayerStringResources.code_rate_auto);
        if (bitRate != 0) {
            currentQualityStr = PlayerUtils.getResolutionLabel(
                    bitRate,
                    !(playView.getPlayable() == null || playView.getPlayable().getPlayType() == 1 || playView.getPlayable()
                            .getPlayType() == 2));
        }
        // Everything from the first "(" on is dropped, so a label such as "HD (720p)" shows as "HD
        // ".
        if (currentQualityStr.contains("(")) {
            this.watchlistButton.setText(currentQualityStr.substring(0, currentQualityStr.indexOf("(")));
        } else {
            this.watchlistButton.setText(currentQualityStr);
        }
    }

    /**
     * Returns the bar in the full preview panel, which is stored in the smallSeekBar field.
     */
    public PlaySeekBar getFullSeekBar() {
        return smallSeekBar;
    }

    public void setSecondaryProgress(String mVodId) {
        DebugLog.debug(logTag, "contentId=" + mVodId);
        // Marks how much of the VOD has finished downloading, shown as secondary progress on the
        // full-panel bar only. The value is in milliseconds, so that bar's max must use the same
        // unit.
        smallSeekBar.setSecondaryProgress(DownloadController.getInstance().getDownloadFinishedPlayTimeInMilliSecond(mVodId));
    }

    /**
     * Only the button for the chosen mode gets the text and listener, so each mode needs its own
     * call.
     */
    public void setPreviewButtonListener(boolean showInFullScreen, View.OnClickListener previewClickBattle) {

        if (showInFullScreen) {
            subscribeFullButton.setText(StringResolver.getInstance().getString(context.getResources(), PlayerStringResources.play_film));
            subscribeFullButton.setOnClickListener(previewClickBattle);
        } else {
            subscribeButton.setText(StringResolver.getInstance().getString(context.getResources(), PlayerStringResources.play_film));
            subscribeButton.setOnClickListener(previewClickBattle);
        }
    }

    public void setPlaying(boolean isPlaying) {
        // The speed argument is fixed at 0.
        updatePlayState(isPlaying, 0);
    }

    /** Lays the bar out for full screen or for the small player. */
    public void setFullScreenMode(Playable playable, boolean isFullScreen) {
        if (isFullScreen) {
            showFullScreen(playable);
        } else {
            showSmallScreen(playable);
        }
    }
}
