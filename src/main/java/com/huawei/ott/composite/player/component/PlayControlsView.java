/*
 * Builds and drives the player's top control bar. It takes the small (windowed) bar, the
 * full-screen bar and the menu frames under a shared control root from the given PlayView, styles
 * their icons and sends every click back to that PlayView. The constructor order matters:
 * findViews fills the fields that setupIcons and bindClickListeners then read.
 * updateMenusForPlayable first applies a default frame set, then passes the playable and a
 * listener to PlayableUtil.dispatchPlayable, whose callbacks adjust frames for each play type. The
 * bar methods share state through the views' own visibility and the isTopBarCollapsed flag, which
 * isTopVisible and setTopBarVisibility read back.
 */
package com.huawei.ott.composite.player.component;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.callback.PlayableListener;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.composite.player.cast.ChannelUtil;
import com.huawei.ott.composite.player.cast.PlayableUtil;
import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.composite.player.view.CastMediaRouteButton;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import nl.tmobiletv.vinson.R;

public class PlayControlsView {

    /**
     * Log tag for the debug calls in setVisibilityForPlayer, updateShiftButton and
     * refreshProgramName.
     */
    private static final String TAG = "k";

    private Context context;

    private RelativeLayout fullHideLayout;

    private LinearLayout smallTopLayout;

    private RelativeLayout fullTopLayout;

    private RelativeLayout smallHideLayout;

    private FrameLayout controlRoot;

    private ImageView backSmallView;

    private TextView titleSmallView;

    private ImageViewExt floatSmallButton;

    private ImageViewExt floatFullButton;

    private ImageViewExt pipSmallButton;

    private ImageViewExt pipFullButton;

    private ImageView backFullView;

    private TextView titleFullView;

    private TextView programTextView;

    private ImageViewExt shiftButton;

    private ImageViewExt recordButton;

    private ImageViewExt downloadButton;

    private ImageViewExt shareButton;

    private ImageViewExt anthologyButton;

    private FrameLayout shiftFrame;

    private FrameLayout recordFrame;

    private FrameLayout downloadFrame;

    private FrameLayout shareFrame;

    private FrameLayout anthologyFrame;

    private CastMediaRouteButton castButton;

    private FrameLayout castFrame;

    private FrameLayout floatFrame;

    private FrameLayout multipleFrame;

    /**
     * Set by setTopBarVisibility: true after a collapse, false after an expand. It starts false,
     * so the first collapse from a bare small bar still adjusts the full bar.
     */
    private boolean isTopBarCollapsed;

    /**
     * The host view. All controls are looked up from it, it listens for every click, and it
     * answers isShiftHidden and getPlayState.
     */
    private PlayView playView;

    /**
     * isFullScreen is not read here; bar visibility comes only from the later visibility calls.
     */
    public PlayControlsView(PlayView callback, Context context, boolean isFullScreen) {
        this.playView = callback;
        this.context = context;
        findViews();
        setupIcons();
        bindClickListeners();


    }

    /**
     * The shift and small float buttons get normal/selected drawable pairs, skipped while
     * isInEditMode is true (layout preview). The share button gets normal/disabled drawables and
     * its frame starts hidden.
     */
    private void setupIcons() {
        if (!shiftButton.isInEditMode()) {
            // set the icons for the shift button
            ViewBackgrounds.getInstance().setSelectedBackground(shiftButton, context.getResources(),
                    R.drawable.play_shiftscreen_menu, R.drawable.play_shiftscreen_on_menu, false);
        }

        if (!floatSmallButton.isInEditMode()) {
            // set the icons for the float button
            ViewBackgrounds.getInstance().setSelectedBackground(floatSmallButton, context.getResources(),
                    R.drawable.menu_float_small_screen, R.drawable.pipred_48, false);
        }


        // set the icons for the share button
        ViewBackgrounds.getInstance().setEnabledBackground(shareButton, context.getResources(),
                R.drawable.play_share_menu, R.drawable.sharegrey_player_and, false);

        shareFrame.setVisibility(View.GONE);
    }

    /**
     * The two bars and the control root are looked up from the host. Bar children are looked up
     * inside their own bar and menu frames inside controlRoot, so each id is resolved only under
     * its parent.
     */
    private void findViews() {
        View view = this.playView;
        smallTopLayout = (LinearLayout) view.findViewById(PlayerViewIds.relative_layout_top_small);

        // On phones the small bar loses its margins and gets a top padding of half the status bar
        // height, e.g. a 48 px status bar gives 24 px.
        if (!DeviceInfo.isPad()) {
            FrameLayout.LayoutParams smallBarLp = (FrameLayout.LayoutParams) smallTopLayout.getLayoutParams();
            smallBarLp.setMargins(0, 0, 0, 0);
            smallTopLayout.setLayoutParams(smallBarLp);

            smallTopLayout.setPadding(smallTopLayout.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(context) / 2, smallTopLayout.getPaddingRight(), smallTopLayout.getPaddingBottom());
        }

        fullTopLayout = (RelativeLayout) view.findViewById(PlayerViewIds.relative_layout_top_full);

        smallHideLayout = (RelativeLayout) smallTopLayout.findViewById(PlayerViewIds.relative_layout_play_top_control_hide_small);
        fullHideLayout = (RelativeLayout) fullTopLayout.findViewById(PlayerViewIds.relative_layout_play_top_control_hide_full);

        controlRoot = (FrameLayout) view.findViewById(PlayerViewIds.relative_layout_top_control_root);
        backSmallView = (ImageView) smallTopLayout.findViewById(PlayerViewIds.image_view_play_back_small);

        titleSmallView = (TextView) smallTopLayout.findViewById(PlayerViewIds.text_view_play_title_small);

        floatSmallButton = (ImageViewExt) smallTopLayout.findViewById(PlayerViewIds.image_view_play_float_small);
        floatFullButton = (ImageViewExt) fullTopLayout.findViewById(PlayerViewIds.image_view_play_float_full);

        pipSmallButton = (ImageViewExt) smallTopLayout.findViewById(PlayerViewIds.image_view_play_pip_small);
        pipFullButton = (ImageViewExt) fullTopLayout.findViewById(PlayerViewIds.image_view_play_pip_full);

        backFullView = (ImageView) fullTopLayout.findViewById(PlayerViewIds.image_view_play_back_full);

        titleFullView = (TextView) fullTopLayout.findViewById(PlayerViewIds.text_view_play_title);
        programTextView = (TextView) fullTopLayout.findViewById(PlayerViewIds.text_view_play_program);

        shiftButton = (ImageViewExt) fullTopLayout.findViewById(PlayerViewIds.image_view_play_shift);
        recordButton = (ImageViewExt) fullTopLayout.findViewById(PlayerViewIds.image_view_play_record);
        castButton = (CastMediaRouteButton) fullTopLayout.findViewById(PlayerViewIds.image_view_play_cast);

        downloadButton = (ImageViewExt) fullTopLayout.findViewById(PlayerViewIds.image_view_play_download);
        // The download button itself starts hidden; its frame is toggled separately by resetFrames
        // and the per-type handlers.
        downloadButton.setVisibility(View.GONE);
        shareButton = (ImageViewExt) fullTopLayout.findViewById(PlayerViewIds.image_view_play_share);
        anthologyButton = (ImageViewExt) fullTopLayout.findViewById(PlayerViewIds.image_view_play_anthology);

        shiftFrame = (FrameLayout) controlRoot.findViewById(PlayerViewIds.frame_layout_play_shift);
        recordFrame = (FrameLayout) controlRoot.findViewById(PlayerViewIds.frame_layout_play_record);
        downloadFrame = (FrameLayout) controlRoot.findViewById(PlayerViewIds.frame_layout_play_download);
        shareFrame = (FrameLayout) controlRoot.findViewById(PlayerViewIds.frame_layout_play_share);
        anthologyFrame = (FrameLayout) controlRoot.findViewById(PlayerViewIds.frame_layout_play_anthology);
        floatFrame = (FrameLayout) controlRoot.findViewById(PlayerViewIds.frame_layout_play_float);
        multipleFrame = (FrameLayout) controlRoot.findViewById(PlayerViewIds.frame_layout_play_multiple);
        castFrame = (FrameLayout) controlRoot.findViewById(PlayerViewIds.frame_layout_play_cast);

        // Needs floatSmallButton and pipSmallButton, so it must stay after their lookups.
        updateFloatAlpha();

    }

    /**
     * Default frame set applied before each per-type handler. Shift is shown unless the host hides
     * it, record and anthology are shown, and download, share, float and multiple are hidden.
     */
    private void resetFrames() {
        shiftFrame.setVisibility(playView.isShiftHidden() ? View.GONE : View.VISIBLE);
        recordFrame.setVisibility(View.VISIBLE);
        downloadFrame.setVisibility(View.GONE);
        shareFrame.setVisibility(View.GONE);
        anthologyFrame.setVisibility(View.VISIBLE);
        floatFrame.setVisibility(View.GONE);
        multipleFrame.setVisibility(View.GONE);
    }


    /**
     * Every control and both bar containers report to the same PlayView, which has to tell them
     * apart by the clicked view.
     */
    private void bindClickListeners() {

        backSmallView.setOnClickListener(this.playView);
        titleSmallView.setOnClickListener(this.playView);

        floatSmallButton.setOnClickListener(this.playView);
        pipSmallButton.setOnClickListener(this.playView);

        floatFullButton.setOnClickListener(this.playView);
        pipFullButton.setOnClickListener(this.playView);

        backFullView.setOnClickListener(this.playView);

        shiftButton.setOnClickListener(this.playView);
        recordButton.setOnClickListener(this.playView);
        downloadButton.setOnClickListener(this.playView);
        shareButton.setOnClickListener(this.playView);
        anthologyButton.setOnClickListener(this.playView);

        castFrame.setOnClickListener(this.playView);

        smallTopLayout.setOnClickListener(this.playView);
        fullTopLayout.setOnClickListener(this.playView);
    }

    /**
     * Enables share only when the shareApps parameter is non-empty and
     * PlayerUtils.removeDuplicates returns non-null for its comma-split entries, e.g. "a,b" is
     * passed as ["a","b"]. Only the button's enabled state changes; frame visibility is left to
     * the caller.
     */
    private void updateShareState() {
        String shareApps = (String) PlayerParameter.getParam(PlayerParameter.Name.shareApps);

        if (!TextUtils.isEmpty(shareApps)) {
            // check whether any of the configured share apps is available
            DebugLog.info("PlayHelpUtils", "shareApps==" + shareApps);
            shareButton.setEnabled(null != PlayerUtils.removeDuplicates(shareApps.split(",")));
        } else {
            shareButton.setEnabled(false);
        }
    }

    private void updateFloatAlpha() {


        // The || short-circuits, so Settings.canDrawOverlays runs only on Android O and later.
        // Earlier systems always get full opacity, while O and later are dimmed to 0.5 until
        // overlay permission is granted.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O) || Settings.canDrawOverlays(this.context)) {
            floatSmallButton.setAlpha(1F);
            pipSmallButton.setAlpha(1F);
        } else {
            floatSmallButton.setAlpha(0.5F);
            pipSmallButton.setAlpha(0.5F);
        }

    }

    /**
     * resetFrames hides the float frame, and this is the only path here that shows it again, on
     * tablets only.
     */
    private void showFloatIfPad() {
        if (DeviceInfo.isPad()) {
            floatFrame.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only recomputes the float/pip alpha, so call it whenever overlay permission may have
     * changed.
     */
    public void refresh() {
        updateFloatAlpha();
    }

    /**
     * Replay handler: on top of the default set it hides download and share and shows float on
     * tablets.
     */
    private void hideDownloadShareForLive(Playable playable) {

        downloadFrame.setVisibility(View.GONE);
        shareFrame.setVisibility(View.GONE);
        showFloatIfPad();


    }

    /**
     * Sitcom handler: hides record, multiple and share, then recomputes whether the share button
     * is enabled.
     */
    private void hideRecordAndUpdateShare(Playable playable) {
        recordFrame.setVisibility(View.GONE);
        multipleFrame.setVisibility(View.GONE);
        shareFrame.setVisibility(View.GONE);

        updateShareState();


    }

    /**
     * Channel preview handler: hides anthology and record, and shows float on tablets.
     */
    private void hideAnthologyAndRecord(Playable playable) {

        anthologyFrame.setVisibility(View.GONE);
        recordFrame.setVisibility(View.GONE);

        showFloatIfPad();

    }

    /**
     * Index 0 of the helper's array becomes the full title and index 1 the program text. The title
     * is set first because updateProgramName reads it to decide on the separator.
     */
    public void updateTitle(Playable playable) {
        String[] nameArray = PlayableUtil.getTitleAndSubtitle(context, playable);
        String name = nameArray[0];
        String pro = nameArray[1];
        if (!TextUtils.isEmpty(name)) {
            titleFullView.setText(name);
        } else {
            titleFullView.setText("");
        }
        updateProgramName(playable.getPlayType(), pro);
    }

    /**
     * Live channel handler; same effect as the replay and catchup handlers.
     */
    protected void hideDownloadShareForVod(Playable playable) {


        downloadFrame.setVisibility(View.GONE);
        shareFrame.setVisibility(View.GONE);

        showFloatIfPad();

    }

    /**
     * The full-screen float button is left as it is; only the small float, small pip and full pip
     * buttons follow the flag.
     */
    public void setFloatButtonsVisible(boolean show) {


        floatSmallButton.setVisibility(show ? View.VISIBLE : View.GONE);
        pipSmallButton.setVisibility(show ? View.VISIBLE : View.GONE);

        pipFullButton.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    /** The full bar with its hide layout, which isTopVisible reads, as setTopVisibility sets them. */
    public void setFullTopVisibility(int visibile) {

        fullTopLayout.setVisibility(visibile);
        fullHideLayout.setVisibility(visibile);
    }

    /**
     * Unlike setFullTopVisibility, this also hides the small bar and its hide layout and clears
     * the small bar's gradient.
     */
    public void setTopVisibility(int visibile) {
        fullTopLayout.setVisibility(visibile);
        fullHideLayout.setVisibility(visibile);
        smallTopLayout.setVisibility(View.GONE);
        smallHideLayout.setVisibility(View.GONE);
        smallTopLayout.setBackground(null);
    }

    /**
     * The small bar is always shown and only its hide layout follows the argument; the gradient is
     * set only for VISIBLE. The full bar and its hide layout are hidden.
     */
    public void setSmallTopVisibility(int visibiilty) {

        smallTopLayout.setVisibility(View.VISIBLE);
        smallHideLayout.setVisibility(visibiilty);
        fullTopLayout.setVisibility(View.GONE);
        fullHideLayout.setVisibility(View.GONE);

        if (visibiilty == View.VISIBLE) {
            smallTopLayout.setBackground(ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.play_top_gradiant));
        } else {
            smallTopLayout.setBackground(null);
        }

    }

    /**
     * Hides every menu frame. resetFrames, updateShiftButton status 0 or updateRecordButton can
     * show some of them again.
     */
    public void hideAllMenus() {
        shiftFrame.setVisibility(View.GONE);
        recordFrame.setVisibility(View.GONE);
        downloadFrame.setVisibility(View.GONE);
        shareFrame.setVisibility(View.GONE);
        anthologyFrame.setVisibility(View.GONE);
        floatFrame.setVisibility(View.GONE);
        multipleFrame.setVisibility(View.GONE);

    }

    /**
     * Reads the hide layout of the bar chosen by the flag, not the bar itself, so a shown bar
     * whose hide layout is GONE counts as not visible.
     */
    public boolean isTopVisible(boolean isFullScreen) {

        boolean visible = true;

        if (isFullScreen) {

            if (fullHideLayout.getVisibility() != View.VISIBLE) {
                visible = false;
            }


        } else {

            if (smallHideLayout.getVisibility() != View.VISIBLE) {
                visible = false;
            }

        }

        return visible;
    }

    /**
     * resetFrames must run first, because each callback only changes some frames and relies on the
     * defaults for the rest.
     */
    public void updateMenusForPlayable(Playable playable) {

        resetFrames();

        PlayableUtil.dispatchPlayable(new PlayableListener() {

            @Override
            public void playChannelReplay(Playable playable) {
                hideDownloadShareForLive(playable);
            }

            @Override
            public void playChannelPreview(Playable playable) {
                hideAnthologyAndRecord(playable);
            }

            @Override
            public void playCatchup(Playable playable) {

                hideDownloadShareForPlaying(playable);

            }

            @Override
            public void playVod(Playable playable) {
                applyRecordHidden(playable);
            }

            @Override
            public void playVodPreview(Playable playable) {
                applyDownloadDisabled(playable);
            }

            @Override
            public void playSitcom(Playable playable) {
                hideRecordAndUpdateShare(playable);
            }

            @Override
            public void playVideoVod(Playable playable) {
                applyVodState(playable);

            }

            @Override
            public void playLiveChannel(Playable playable) {
                hideDownloadShareForVod(playable);
            }

            @Override
            public void playPvr(Playable playable) {

                applyPvrState(playable);

            }
        }, playable);

    }

    /**
     * VOD handler: hides record, anthology, multiple and share, then recomputes the share button's
     * enabled state.
     */
    private void applyRecordHidden(Playable playable) {
        recordFrame.setVisibility(View.GONE);
        anthologyFrame.setVisibility(View.GONE);
        multipleFrame.setVisibility(View.GONE);
        shareFrame.setVisibility(View.GONE);
        updateShareState();

    }

    /**
     * VOD preview handler: like the VOD handler, but download is disabled with a grey icon and the
     * share state is not recomputed.
     */
    private void applyDownloadDisabled(Playable playable) {
        recordFrame.setVisibility(View.GONE);
        anthologyFrame.setVisibility(View.GONE);
        downloadButton.setEnabled(false);
        downloadButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                .getResources(), R.drawable.download_grey_menu_full_and));
        multipleFrame.setVisibility(View.GONE);

        shareFrame.setVisibility(View.GONE);

    }

    /**
     * Video VOD handler: disables download and shift with grey icons and hides record and
     * multiple; anthology depends on episodes and PVR records.
     */
    private void applyVodState(Playable playable) {


        recordFrame.setVisibility(View.GONE);

        multipleFrame.setVisibility(View.GONE);
        downloadButton.setEnabled(false);
        downloadButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                .getResources(), R.drawable.download_grey_menu_full_and));

        shiftButton.setEnabled(false);
        shiftButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                .getResources(), R.drawable.shiftscreengrey_player_and));

        // hide the anthology button if the video vod has no episodes,
        // unless there are PVR records to show there
        if (playable.getVideoVOD() == null || CollectionUtil.isEmpty(playable.getVideoVOD().getEpisodeList())) {
            // With no episodes and two PVR records the frame goes GONE and then back to VISIBLE;
            // with neither it stays GONE.
            anthologyFrame.setVisibility(View.GONE);

            if (!CollectionUtil.isEmpty(playable.getPVRBeanList())) {
                anthologyFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides or shows the whole control root and every frame inside it, without changing the
     * frames' own visibility.
     */
    public void setVisibilityForPlayer(int visible) {

        DebugLog.debug(TAG, "visible=" + visible);

        controlRoot.setVisibility(visible);
    }

    /**
     * PVR handler: anthology follows only isSeriesPVR; download, record and multiple are hidden.
     */
    private void applyPvrState(Playable playable) {
        downloadFrame.setVisibility(View.GONE);
        recordFrame.setVisibility(View.GONE);
        anthologyFrame.setVisibility(playable.isSeriesPVR() ? View.VISIBLE : View.GONE);
        multipleFrame.setVisibility(View.GONE);
    }

    public ImageView getBackSmallView() {
        return backSmallView;
    }

    public ImageViewExt getFloatSmallButton() {
        return floatSmallButton;
    }

    public ImageViewExt getPipSmallButton() {
        return pipSmallButton;
    }

    public ImageViewExt getDownloadButton() {
        return downloadButton;
    }

    /**
     * Catchup handler; same effect as the replay handler.
     */
    private void hideDownloadShareForPlaying(Playable playable) {


        downloadFrame.setVisibility(View.GONE);
        shareFrame.setVisibility(View.GONE);

        showFloatIfPad();

    }

    public void setSmallTitleText(String text) {
        titleSmallView.setText(text);
    }

    public CastMediaRouteButton getCastButton() {
        return castButton;
    }

    public LinearLayout getSmallTopLayout() {
        return smallTopLayout;
    }

    public ImageViewExt getFloatFullButton() {
        return floatFullButton;
    }

    public ImageViewExt getPipFullButton() {
        return pipFullButton;
    }

    /**
     * For channel play types an empty name falls back to the fill string. It relies on
     * titleFullView already being set: with title "News" and program "Weather" the text is " |
     * Weather", and with no title it is just "Weather".
     */
    public void updateProgramName(int playType, String pro) {
        if (TextUtils.isEmpty(pro) && ChannelUtil.isChannelType(playType)) {
            pro = StringResolver.getInstance().getString(context.getResources(), PlayerStringResources.fill_program_name);
        }
        if (TextUtils.isEmpty(pro)) {
            programTextView.setText("");
        } else if (TextUtils.isEmpty(titleFullView.getText())) {
            // no separator when there is no title
            programTextView.setText(pro);
        } else {
            programTextView.setText(" | " + pro);
        }
    }

    public ImageViewExt getRecordButton() {
        return recordButton;
    }

    /**
     * Collapsing moves from the small bar to the full bar and expanding moves back;
     * isTopBarCollapsed keeps repeated collapses from resetting the full bar.
     */
    public void setTopBarVisibility(boolean collapse, boolean fullScreen) {
        if (collapse) {
            if (smallHideLayout.getVisibility() == View.VISIBLE) {
                smallHideLayout.setVisibility(View.GONE);
                smallTopLayout.setBackground(null);
                fullTopLayout.setVisibility(View.VISIBLE);
                fullHideLayout.setVisibility(View.VISIBLE);
            } else {
                // Only the first collapse from a bare small bar gets here: the full bar is shown
                // in full screen and hidden otherwise, and its hide layout is hidden.
                if (!isTopBarCollapsed) {
                    if (fullScreen) {
                        fullTopLayout.setVisibility(View.VISIBLE);
                    } else {
                        fullTopLayout.setVisibility(View.GONE);
                    }
                    fullHideLayout.setVisibility(View.GONE);
                }
            }
            smallTopLayout.setVisibility(View.GONE);
            isTopBarCollapsed = true;
        } else {
            // Expanding from a shown full bar carries the open controls over to the small bar with
            // its gradient; otherwise the small bar is shown bare.
            if (fullTopLayout.getVisibility() == View.VISIBLE) {
                fullTopLayout.setVisibility(View.GONE);
                fullHideLayout.setVisibility(View.GONE);
                smallHideLayout.setVisibility(View.VISIBLE);
                smallTopLayout.setBackground(ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.play_top_gradiant));
            } else {
                smallHideLayout.setVisibility(View.GONE);
                smallTopLayout.setBackground(null);
            }
            smallTopLayout.setVisibility(View.VISIBLE);
            isTopBarCollapsed = false;
        }
    }

    /**
     * Does nothing without a provider, and only live-type playables are handled.
     */
    public void refreshProgramName(Playable playable, PlayerControl programProvider, long currentTimeInMills) {
        if (null == programProvider) {
            return;
        }

        if (ChannelUtil.isLiveType(playable)) {
            // CHECK if current time is before start time
            ChannelBean channelBean = playable.getChannel();

            ProgramBean currentProgram = null == channelBean ? null : playable.getChannel().getCurrentProgramBean();

            // While the stored current program has not started by NTP time, its name is kept. The
            // lookup below uses the caller's time instead.
            if (null != currentProgram && NTPTime.queryNtpTime() < OTTFormat.convertSimpleLong(currentProgram.getStartTime())) {
                DebugLog.debug(TAG, "program not start, do not need change programName.");
                return;
            }

            String programName = null;

            // A non-null result replaces the channel's stored current program. A null result
            // passes a null name, which updateProgramName turns into the fill string for channel
            // types or clears.
            if (programProvider.getProgramBean(currentTimeInMills) != null) {
                programName = programProvider.getProgramBean(currentTimeInMills).getProgramName();

                // Get information of current playing program
                if (null != channelBean) {
                    channelBean.setCurrentProgramBean(programProvider.getProgramBean(currentTimeInMills));
                }
            }

            updateProgramName(playable.getPlayType(), programName);
        }
    }


    /**
     * The record frame is shown first, so only status 4 can hide it, and only when the disabling
     * check below is false.
     */
    public void updateRecordButton(int recordStatus, boolean boolRecord) {

        recordFrame.setVisibility(View.VISIBLE);


        VideoPlayView videoPlayView = playView;
        // play state 200 or the flag disables recording
        if ((videoPlayView != null && videoPlayView.getPlayState() == 200)
                || boolRecord) {

            this.recordButton.setEnabled(false);
            this.recordButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                    .getResources(), R.drawable.ic_wl_recording_grey));
        } else {

            // Status 1 is enabled and selected with the solid icon, and 2 is enabled and
            // unselected with the outline icon. Any status other than 1, 2 or 4 is disabled with
            // the grey icon.
            if (recordStatus == 1) {

                this.recordButton.setEnabled(true);
                this.recordButton.setSelected(true);
                this.recordButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                        .getResources(), R.drawable.ic_wl_recording_solid));

            } else if (recordStatus == 2) {

                this.recordButton.setEnabled(true);
                this.recordButton.setSelected(false);
                this.recordButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                        .getResources(), R.drawable.ic_wl_recording));

            } else if (recordStatus == 4) {
                recordFrame.setVisibility(View.GONE);


            } else {

                this.recordButton.setEnabled(false);
                this.recordButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                        .getResources(), R.drawable.ic_wl_recording_grey));

            }
        }


    }

    /**
     * The icon is swapped together with the enabled state: the full icon when enabled, the grey
     * one when disabled.
     */
    public void setDownloadEnabled(boolean enabled) {
        downloadButton.setEnabled(enabled);

        if (enabled) {
            downloadButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                    .getResources(), R.drawable.download_menu_full));
        } else {
            downloadButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                    .getResources(), R.drawable.download_grey_menu_full_and));
        }

    }

    public void updateShiftButton(int playShiftStatus) {

        DebugLog.debug(TAG, "status=" + playShiftStatus);

        // status 0 and 1 show or hide the shift menu, 2 and 3 enable or disable the button
        if (null != shiftFrame) {

            if (playShiftStatus == 0) {
                shiftFrame.setVisibility(View.VISIBLE);
            }
            // isShiftHidden overrides status 0, so the frame is hidden again right after being
            // shown.
            if (playShiftStatus == 1 || playView.isShiftHidden()) {
                shiftFrame.setVisibility(View.GONE);

            }

        }


        // The button changes below apply even when shiftFrame is null.
        if (playShiftStatus == 2) {
            shiftButton.setEnabled(true);
            shiftButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                    .getResources(), R.drawable.play_shiftscreen_menu));
        }

        if (playShiftStatus == 3) {
            shiftButton.setEnabled(false);
            shiftButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context
                    .getResources(), R.drawable.shiftscreengrey_player_and));
        }
    }
}
