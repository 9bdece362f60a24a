/*
 * Builds and drives the right-hand popups of a video player: a bitrate list, a settings panel with
 * aspect-ratio icons, audio-track, subtitle and speed lists (plus bitrate on pads), an episode
 * grid, share buttons and first-run guide overlays, and it forwards calls to a mini EPG and a PVR
 * series popup. The list panels read their options from DmpPlayController and pick the selected
 * row from controller state or PlayerPreference. The bitrate, episode, guide, settings and share
 * popups are stored in one shared popupWindow field that hidePopup, the guides' back-key handler
 * and dismissBitrateOrSettingWindow act on. Row clicks pass a shared 800 ms throttle, apply the
 * change through the controller and persist it, so the next panel opens on the same row. Popups
 * routed through disableSensorWhileShowing turn the play view's sensor off until they are
 * dismissed.
 */
package com.huawei.ott.composite.player.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.common.util.CollectionUtils;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.episodeselectorview.EpisodeItem;
import com.huawei.ott.composite.episodeselectorview.EpisodeSelectorView;
import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.adapter.BitrateListAdapter;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.composite.player.callback.SessionListener;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.PlayViewShareView;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.listview.NoScrollListView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

/**
 * One instance serves one PlayView: the mini EPG and PVR panel are created once in the constructor
 * and reused, while every other popup and its views are inflated again on each show call.
 */
public class PlayViewRightPanel {

    private static final String TAG = "i";

    /**
     * Supplies the bitrate, audio and subtitle lists and takes every change the rows make; its
     * audio, subtitle and speed setters return 0 on success, and the listeners only update
     * selection and preferences in that case.
     */
    private DmpPlayController playController;

    private PlayerCallback callback;

    private Context context;

    /**
     * Holds the popup created by the most recent bitrate, episode, guide, settings or share call;
     * each of those calls replaces it, so hidePopup and dismissBitrateOrSettingWindow only ever
     * reach the latest one.
     */
    private PopupWindow popupWindow;

    /**
     * Filtered audio codes from the last showSettingPanel call; the rows of the audio list follow
     * this list's order, so audioTrackListener reads the clicked code by row position.
     */
    private List<String> audioTracks;

    /**
     * Stays null until showEpisodeSelector has run, and then refers to the grid of the latest
     * episode popup.
     */
    private EpisodeSelectorView episodeSelector;

    private MiniEpgView miniEpg;

    private RelativeLayout subtitlesRoot;
    private RelativeLayout audioTrackRoot;
    private RelativeLayout playbackSpeedRoot;

    /**
     * Adapter of the subtitles list, rebuilt by setupSubtitleList; audioTrackListener also moves
     * its selection when an audio change forces a subtitle change.
     */
    public BitrateListAdapter subtitleAdapter;
    /**
     * Speed labels whose row index is what gets persisted; speedItemListener turns a label into a
     * number by dropping the X.
     */
    private List<String> speedOptions;
    /**
     * Subtitle codes from the controller with the no-subtitles label appended, then passed through
     * filterSubtitleCodes; for play types other than 0, 5, 7 and 8 the visible rows are
     * filterChannelSubtitles applied to this list.
     */
    private List<String> subtitleTracks;

    /**
     * Dividers shown or hidden together with the subtitle, audio and speed sections in
     * showSettingPanel.
     */
    private View firstLine;
    private View secondLine;
    private View thirdLine;

    /**
     * One timestamp shared by the bitrate, audio, subtitle and speed listeners, so a click in any
     * list inside 800 ms of the last accepted click in any list is dropped.
     */
    private long lastClickTime;

    /**
     * Overlay shared by showPlayGuide and showGestureGuide; reused while it exists and set back to
     * null when a guide finishes.
     */
    private RelativeLayout guideLayout;

    private View guideView;

    private View guideViewTwo;

    /**
     * True while the play guide shows its first page; a click on that page swaps in the second
     * page instead of closing.
     */
    private boolean guideAtFirstStep = true;

    /**
     * Same step flag as guideAtFirstStep, but for showGestureGuide.
     */
    private boolean guideAtFirstStepVr = true;

    private PlayView playView;

    /**
     * Both ratio icons are bound only in showSettingPanel, and applyScaleMode dereferences them,
     * so it can only run after a settings panel has been built.
     */
    public ImageViewExt smallRatioImage;

    public ImageViewExt fullRatioImage;

    private PvrSeriesPopup pvrPanel;

    /**
     * Ends up pointing at whichever of the audio, speed or bitrate adapters was configured last;
     * the row listeners use parent.getAdapter() instead, so they do not depend on it.
     */
    private BitrateListAdapter currentAdapter;

    private View seriesView;

    /**
     * Copied from showSettingPanel's argument before the ratio icons get their listener; it
     * decides whether a ratio click is reported to the callback.
     */
    private boolean callbackEnabled = false;

    /**
     * Handles both ratio icons: the full icon selects mode 1 and the small icon mode 0, and clicks
     * on any other id do nothing.
     */
    private OnClickListener ratioClickListener = new OnClickListener() {

        public void onClick(View v) {
            DebugLog.info("i", "[Behavior]", "id=" + v.getId());
            int vId = v.getId();
            if (vId == PlayerViewIds.image_view_play_ratio_full_image) {
                // 16_9
                applyScaleMode(1);
                if (callbackEnabled) {
                    callback.onScaleModeChanged(1);
                }
                // The controller gets the new mode with the play view's current size, and the
                // SCALE_MODE preference lets the next showSettingPanel highlight the same icon
                // through applyScaleMode.
                playController.setScreenMode(1, playView.getWidth(), playView.getHeight(), false);
                PlayerPreference.getInstance().putInt("SCALE_MODE", 1);

            } else if (vId == PlayerViewIds.relative_layout_play_ratio_small_image) {
                // 4_3
                applyScaleMode(0);
                if (callbackEnabled) {
                    callback.onScaleModeChanged(0);
                }
                // Mirror of the mode-1 branch; the preference saved below is the value read back
                // with default 0 when the settings panel opens.
                playController.setScreenMode(0, playView.getWidth(), playView.getHeight(), false);
                PlayerPreference.getInstance().putInt("SCALE_MODE", 0);
            }
        }
    };

    /**
     * Keeps the collaborators for the panel's lifetime and creates the mini EPG and PVR popup
     * once; everything else is built lazily by the show methods.
     */
    public PlayViewRightPanel(PlayView playView, Context context, PlayerCallback callback,
            DmpPlayController playController) {
        this.playView = playView;
        this.context = context;
        this.callback = callback;
        this.playController = playController;
        this.miniEpg = new MiniEpgView(context, callback);
        this.pvrPanel = new PvrSeriesPopup(context);
    }

    /**
     * Row keys for the bitrate list, built from the ascending bitrate list so row i maps to sorted
     * entry i. The lowest entry becomes the auto label, except for play type 6, where it is left
     * out and every row shifts down one. Example: [2000000, 500000, 1000000] sorts to [500000,
     * 1000000, 2000000] and yields [auto, fmt(1000000), fmt(2000000)]; with play type 6 it yields
     * [fmt(1000000), fmt(2000000)]. An empty list yields just [auto].
     */
    private List<String> buildBitrateOptions() {
        List<String> bitrate = new ArrayList<String>();
        List<Integer> vbitrate = playController.getVideoBitrate();
        if (CollectionUtil.isEmpty(vbitrate)) {
            bitrate.add(
                    StringResolver.getInstance().getString(context.getResources(), PlayerStringResources.code_rate_auto));
        } else {
            // Collections.sort reorders the list object the controller returned; the row listener
            // sorts its own fetch the same way so positions line up.
            Collections.sort(vbitrate);
            for (int i = 0; i < vbitrate.size(); i++) {
                if (i == 0) {
                    if (6 != playView.getPlayTypeInPlayable()) {
                        bitrate.add(StringResolver.getInstance().getString(context.getResources(),
                                PlayerStringResources.code_rate_auto));
                    }
                } else {
                    bitrate.add(PlayerUtils.formatBitrate(vbitrate.get(i)));
                }
            }
        }
        return bitrate;
    }

    /**
     * Display labels with exactly the same row layout as buildBitrateOptions, so an index found in
     * one list selects the same row in the other; only the text differs, coming from
     * getResolutionLabel.
     */
    private List<String> buildBitrateOptionsDetailed() {
        List<String> bitrate = new ArrayList<String>();
        List<Integer> vbitrate = playController.getVideoBitrate();
        if (CollectionUtil.isEmpty(vbitrate)) {
            bitrate.add(
                    StringResolver.getInstance().getString(context.getResources(), PlayerStringResources.code_rate_auto));
        } else {
            Collections.sort(vbitrate);
            for (int i = 0; i < vbitrate.size(); i++) {
                if (i == 0) {
                    if (6 != playView.getPlayTypeInPlayable()) {
                        bitrate.add(StringResolver.getInstance().getString(context.getResources(),
                                PlayerStringResources.code_rate_auto));
                    }
                } else {
                    int brVal = vbitrate.get(i);
                    // The short form of the label is used for every play type except 1 and 2.
                    boolean shortLabel = playView.getPlayTypeInPlayable() != 1
                            && playView.getPlayTypeInPlayable() != 2;
                    bitrate.add(PlayerUtils.getResolutionLabel(brVal, shortLabel));
                }
            }
        }
        return bitrate;
    }

    /**
     * Returns null until showEpisodeSelector has built a grid.
     */
    public EpisodeSelectorView getEpisodeSelector() {
        return episodeSelector;
    }

    /**
     * Defaults to row 0, which initSpeedOptions fills with 1.0X.
     */
    public int getPlaySpeedIndex() {
        return PlayerPreference.getInstance().getInt("PLAY_SPEED_INDEX", 0);
    }

    public PvrSeriesPopup getPvrPanel() {
        return pvrPanel;
    }

    /**
     * Only calls requestRefresh on the mini EPG; its popup is closed through hidePopup.
     */
    public void hideMiniEpg() {
        if (miniEpg != null) {
            miniEpg.requestRefresh();
        }
    }

    /**
     * Row order is part of the stored state: PLAY_SPEED_INDEX keeps a position in this list, so
     * reordering it changes which speed a saved index means.
     */
    private void initSpeedOptions() {
        speedOptions = new ArrayList<String>();
        speedOptions.add("1.0X");
        speedOptions.add("1.25X");
        speedOptions.add("1.5X");
        speedOptions.add("2.0X");
    }

    /**
     * Accepts a click only when more than 800 ms have passed since the last accepted one, and only
     * accepted clicks move the stamp. Example: accepted at 10000, a click at 10500 (gap 500) is
     * dropped and the stamp stays 10000; a click at 10900 (gap 900) is accepted and the stamp
     * becomes 10900. A gap of zero or less also counts as accepted.
     */
    private boolean isClickThrottled() {
        boolean throttled;
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        if (0L < elapsed && elapsed < 800L) {
            throttled = true;
        } else {
            throttled = false;
            lastClickTime = now;
        }
        return throttled;
    }

    /**
     * Shows the stand-alone bitrate list at the right edge, fitting the screen height; the popup
     * is not focusable but closes on outside touches, and its list id is the one
     * dismissBitrateOrSettingWindow looks for.
     */
    public void showBitratePopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.playview_right_bitrate, null);
        ListView bitrateList = (ListView) contentView.findViewById(PlayerViewIds.list_view_play_bitrate_list);
        setupBitrateList(bitrateList);
        int width = (int) context.getResources().getDimension(DimenResourceIds.play_share_width);
        int height = LayoutParams.MATCH_PARENT;

        popupWindow = new PopupWindow(contentView, width, height, false);
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(ColorResolver.getInstance().getColor(context.getResources(),
                        R.color.C201)));

        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.RIGHT, 0, 0);
        disableSensorWhileShowing(popupWindow);
    }

    /**
     * Shows whatever popupWindow holds at run time, centered over the play view. While the view's
     * window is GONE the runnable posts a new attempt to a Handler on the calling thread's looper,
     * so it retries until the window becomes visible.
     */
    private void showPopupWhenVisible() {
        @SuppressLint("HandlerLeak") Handler mVisibleHandler = new Handler();
        mVisibleHandler.post(new Runnable() {

            @Override
            public void run() {
                // 判断是否展示
                if (playView.getWindowVisibility() == View.GONE) {
                    showPopupWhenVisible();
                } else {
                    popupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * Shows the mini EPG popup and keeps the sensor off until that popup is dismissed.
     */
    public void showMiniEpg() {
        DebugLog.info("i", "showMiniEPG");
        miniEpg.showMiniEpgPopup();
        disableSensorWhileShowing(miniEpg.getPopupWindow());
    }

    /**
     * Builds the subtitles list and picks its starting row; nothing happens when there are no
     * subtitle tracks. Play types 0, 5, 7 and 8 show the whole subtitleTracks list and select from
     * controller state or SUBTITLETRACK. Every other play type shows the channel-filtered list and
     * selects from SUBTITLETRACK_CHANNEL, AUDIOTRACK_CHANNEL and the audio tracks. An empty saved
     * string means no subtitles, because subtitleListener stores "" for that row, and most
     * fallbacks pick the last row.
     */
    private void setupSubtitleList(NoScrollListView sltView) {
        if (!CollectionUtil.isEmpty(subtitleTracks)) {

            if (0 == playView.getPlayType() || 7 == playView.getPlayType() || 5
                    == playView.getPlayType() || 8 == playView.getPlayType()) {
                subtitleAdapter = new BitrateListAdapter(context,
                        PlayerUtils.toSubtitleNames(subtitleTracks, context));
                sltView.setAdapter(subtitleAdapter);
                // Before the player has an initial subtitle, the choice follows the present audio:
                // audio "dut" picks the last row, other audio picks the "dut" subtitle row or row
                // 0 without one, and no present audio picks the last row.
                if (!playController.isPrepareInitSubtitle()) {
                    String audiotrackparam = playController.getPresentAudio();
                    if (audiotrackparam != null) {
                        if (audiotrackparam.equals("dut")) {
                            subtitleAdapter.setSelectedIndex(subtitleTracks.size() - 1);
                        } else {
                            if (subtitleTracks.contains("dut")) {
                                for (int i = 0; i < subtitleTracks.size(); i++) {
                                    String subtrack = subtitleTracks.get(i);
                                    if (subtrack.equals("dut")) {
                                        subtitleAdapter.setSelectedIndex(i);
                                        break;
                                    }
                                }
                            } else {
                                subtitleAdapter.setSelectedIndex(0);
                            }
                        }
                    } else {
                        subtitleAdapter.setSelectedIndex(subtitleTracks.size() - 1);
                    }
                } else {
                    // 是否根据缓存中的值来判断
                    String subtitleparam = PlayerPreference.getInstance().getString(
                            "SUBTITLETRACK", null);
                    // A null preference is not "" and so enters the search; TextUtils.equals(null,
                    // code) fails for every code, leaving row 0. Only an explicit "" picks the
                    // last row. Example: saved "eng" with tracks [dut, eng, none] selects row 1.
                    if (!"".equals(subtitleparam)) {
                        int selectIndex = 0;
                        for (int i = 0; i < subtitleTracks.size(); i++) {
                            String subtrack = subtitleTracks.get(i);
                            if (TextUtils.equals(subtitleparam, subtrack)) {
                                selectIndex = i;
                                break;
                            }
                        }
                        subtitleAdapter.setSelectedIndex(selectIndex);
                    } else {
                        subtitleAdapter.setSelectedIndex(subtitleTracks.size() - 1);
                    }
                }
            } else {

                // The listener repeats this filter when a row is clicked, so the adapter rows and
                // the codes it sets stay aligned.
                List<String> filteredSubtitles = PlayerUtils.filterChannelSubtitles(subtitleTracks,
                        context);
                subtitleAdapter = new BitrateListAdapter(context,
                        PlayerUtils.toSubtitleNames(filteredSubtitles, context));
                sltView.setAdapter(subtitleAdapter);
                String savedSubtitle = PlayerPreference.getInstance().getString(
                        "SUBTITLETRACK_CHANNEL", null);
                String savedAudio = PlayerPreference.getInstance().getString(
                        "AUDIOTRACK_CHANNEL", null);
                // A saved selection is honoured only when the player already reports a subtitle
                // and the saved value is not ""; otherwise the last row is chosen in the final
                // else.
                if (!TextUtils.isEmpty(playController.getPresentSubtitle()) && !"".equals(savedSubtitle)) {
                    int subtitleIdx = 0;
                    boolean hasSubtitle = false;
                    // hasSubtitle is true only if the saved code survives channel filtering, so a
                    // saved code that is no longer offered falls through to the audio-based
                    // defaults.
                    if (savedSubtitle != null && !CollectionUtils.isEmpty(filteredSubtitles)
                            && filteredSubtitles.contains(savedSubtitle)) {
                        hasSubtitle = true;
                        DebugLog.debug(TAG,
                                ">>>>>>>>>Channel【Setting弹框】,isMatchSubtitle,用户选择的字幕:" + savedSubtitle);
                    }

                    // Uses the same audio default as setupAudioTrackList: the saved channel audio
                    // if still offered, otherwise "dut", then "eng", then the first track.
                    // Example: [fra, eng] with nothing saved gives "eng".
                    String audioLang = null;
                    List<String> audioList = playController.getVideoAudio();
                    if (!CollectionUtils.isEmpty(audioList)) {
                        if (!TextUtils.isEmpty(savedAudio) && audioList.contains(savedAudio)) {
                            audioLang = savedAudio;
                        } else {
                            audioLang = audioList.get(0);
                            if (audioList.contains("dut")) {
                                audioLang = "dut";
                            } else {
                                if (audioList.contains("eng")) {
                                    audioLang = "eng";
                                }
                            }
                        }
                        DebugLog.debug(TAG, ">>>>>>>>>Channel【Setting弹框】,当前匹配的音轨为:" + audioLang);
                    }

                    if (!TextUtils.isEmpty(audioLang)) {
                        if (hasSubtitle) {
                            for (int i = 0; i < filteredSubtitles.size(); i++) {
                                String lang = savedSubtitle;
                                String subtitleType = filteredSubtitles.get(i);
                                if (lang.equals(subtitleType)) {
                                    DebugLog.debug(TAG, ">>>>>>>>>Channel【Setting弹框】,字幕匹配成功,此时需要选中1:【" + lang + "】");
                                    subtitleIdx = i;
                                    break;
                                }
                            }
                            subtitleAdapter.setSelectedIndex(subtitleIdx);
                        } else {
                            // With audio other than "dut", the "dut" subtitle row is picked when
                            // present (row 0 if the loop finds no match); when it is absent the
                            // last row is chosen.
                            if (!audioLang.equals("dut")) {
                                if (CollectionUtil.isEmpty(filteredSubtitles)
                                        || filteredSubtitles.contains("dut")) {
                                    for (int i = 0; i < filteredSubtitles.size(); i++) {
                                        String lang = "dut";
                                        String subtitleType = filteredSubtitles.get(i);
                                        if (lang.equals(subtitleType)) {
                                            DebugLog.debug(TAG,
                                                    ">>>>>>>>>Channel【Setting弹框】,字幕没有匹配成功,此时需要选中1:【荷兰语】");
                                            subtitleIdx = i;
                                            break;
                                        }
                                    }
                                    subtitleAdapter.setSelectedIndex(subtitleIdx);
                                } else {
                                    DebugLog.debug(TAG,
                                            ">>>>>>>>>Channel【Setting弹框】,字幕没有匹配成功,此时需要选中1:【没有字幕】");
                                    int selected = filteredSubtitles.size() - 1;
                                    subtitleAdapter.setSelectedIndex(selected);
                                }
                            } else {
                                DebugLog.debug(TAG,
                                        ">>>>>>>>>Channel【Setting弹框】,字幕没有匹配成功,此时需要选中1:【没有字幕】");
                                int selected = filteredSubtitles.size() - 1;
                                subtitleAdapter.setSelectedIndex(selected);
                            }

                        }
                    } else {
                        // No audio tracks: only a saved, still-offered subtitle is restored,
                        // otherwise the last row.
                        if (hasSubtitle) {
                            for (int i = 0; i < filteredSubtitles.size(); i++) {
                                String lang = savedSubtitle;
                                String subtitleType = filteredSubtitles.get(i);
                                if (lang.equals(subtitleType)) {
                                    DebugLog.debug(TAG, ">>>>>>>>>Channel【Setting弹框】,字幕匹配成功,此时需要选中2:【" + lang + "】");
                                    subtitleIdx = i;
                                    break;
                                }
                            }
                            subtitleAdapter.setSelectedIndex(subtitleIdx);
                        } else {
                            DebugLog.debug(TAG, ">>>>>>>>>Channel【Setting弹框】,此时需要选中2:【没有字幕】");
                            int selected = filteredSubtitles.size() - 1;
                            subtitleAdapter.setSelectedIndex(selected);
                        }

                    }
                } else {
                    // Reached when the player reports no current subtitle or the saved channel
                    // subtitle is "".
                    int selected = filteredSubtitles.size() - 1;
                    subtitleAdapter.setSelectedIndex(selected);
                }
            }
            // Attached only when there are tracks, so a hidden, empty section gets no listener.
            sltView.setOnItemClickListener(subtitleListener);
        }
    }

    /**
     * Speed rows always start on the persisted index; an empty option list leaves the list without
     * an adapter or listener.
     */
    private void setupSpeedList(NoScrollListView sltView) {
        if (!CollectionUtil.isEmpty(speedOptions)) {
            BitrateListAdapter mAdapter = new BitrateListAdapter(context, speedOptions);
            currentAdapter = mAdapter;
            sltView.setAdapter(currentAdapter);
            int speedIndex = getPlaySpeedIndex();
            currentAdapter.setSelectedIndex(speedIndex);
            sltView.setOnItemClickListener(speedItemListener);
        }
    }

    /**
     * Routes mini EPG query results: opcode 1 reports a failure for the given query type, any
     * other opcode delivers channelList with pos, to the all-channels handler when type is 1 and
     * to the favourites handler otherwise.
     */
    public void dispatchChannelAction(final int opcode, final int type, final List<ChannelBean> channelList,
            final int pos) {
        if (opcode == 1) {
            miniEpg.onQueryFail(type);
        } else {
            if (type == 1) {
                miniEpg.onQueryAllChannelSuccess(channelList, pos);
            } else {
                miniEpg.onQueryFavoriteRightChannelSuccess(channelList, pos);
            }
        }
    }

    /**
     * Shows the episode grid for the current VOD with episode sitNo selected and click handling
     * given to the caller's listener. The item cap passed on pads is 35, or 50 when
     * DeviceInfo.isPad() is true; on pads a download session uses Integer.MAX_VALUE instead.
     * Phones use the shorter setData overload without a cap.
     */
    public void showEpisodeSelector(VideoVOD current, int sitNo, EpisodeSelectorView.OnEpisodeClickListener player,
            boolean isDownload) {
        int max = 35;
        if (DeviceInfo.isPad()) {
            max = 50;
        }
        seriesView = LayoutInflater.from(context).inflate(R.layout.playview_right_series, null);
        episodeSelector = seriesView.findViewById(PlayerViewIds.grid_view_play_series);
        episodeSelector.setEpisodeNumTextColor(
                ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));
        // Both branches assign MATCH_PARENT, and the value ends up as the popup's height argument
        // below.
        int width;
        if (DeviceInfo.isPad()) {
            width = LayoutParams.MATCH_PARENT;
            episodeSelector.setData(buildEpisodeItems(current), isDownload ? Integer.MAX_VALUE : max, 5, true,
                    isDownload, false);
        } else {
            width = LayoutParams.MATCH_PARENT;
            episodeSelector.setData(buildEpisodeItems(current), 5, true, isDownload);
        }
        if (isDownload) {
            episodeSelector.setIsDownloadEpisodePlaying();
        }
        episodeSelector.setClickListener(player);
        episodeSelector.setSelectIndex(sitNo);

        // The popup is play_share_width wide and spans the parent's height; unlike the bitrate and
        // settings popups it is created focusable.
        popupWindow = new PopupWindow(seriesView,
                (int) context.getResources().getDimension(DimenResourceIds.play_share_width), width, true);

        popupWindow.setBackgroundDrawable(
                new ColorDrawable(ColorResolver.getInstance().getColor(context.getResources(),
                        R.color.C201)));
        popupWindow.showAtLocation(seriesView, Gravity.RIGHT, 0, 0);
        disableSensorWhileShowing(popupWindow);
    }

    /**
     * Mode 1 highlights the full-ratio icon; any other value, including 0, highlights the small
     * one. Both icons must already be bound by showSettingPanel.
     */
    private void applyScaleMode(int mode) {
        if (mode == 1) {
            fullRatioImage.setBackgroundDrawable(
                    ViewBackgrounds.getInstance().getDrawable2(
                            context.getResources(), R.drawable.screen16_9red_and));
            smallRatioImage.setBackgroundDrawable(ViewBackgrounds.getInstance()
                    .getDrawable2(context.getResources(), R.drawable.screen4_3));
        } else {
            fullRatioImage
                    .setBackgroundDrawable(ViewBackgrounds.getInstance()
                            .getDrawable2(context.getResources(), R.drawable.screen16_9));
            smallRatioImage.setBackgroundDrawable(
                    ViewBackgrounds.getInstance().getDrawable2(
                            context.getResources(), R.drawable.screen4_3red_and));
        }
    }

    /**
     * Shows a full-screen guide overlay. For normal play it has two pages, with one click moving
     * to the second and the next closing it; for 360 playback it has a single page that one click
     * closes. Closing writes false to the matching needed flag, so callers reading that flag can
     * skip the guide next time. IS_SHOW is set to true as soon as the overlay is requested.
     */
    public void showPlayGuide(boolean is360Play) {
        if (is360Play) {
            guideView = LayoutInflater.from(context).inflate(R.layout.playview_guide_360vr, null);
        } else {
            guideView = LayoutInflater.from(context).inflate(R.layout.playview_guide_one, null);
            guideViewTwo = LayoutInflater.from(context).inflate(R.layout.playview_guide_two, null);
        }
        // A leftover overlay from an earlier guide is emptied and reused, and the step flag is
        // reset so the new guide starts on page one.
        if (guideLayout == null) {
            guideLayout = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.playview_right_guide, null);
        } else {
            guideAtFirstStep = true;
            guideLayout.removeAllViews();
        }
        guideLayout.addView(guideView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        guideLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DebugLog.info("i", "[Behavior]", "view=" + v.toString());
                // is360Play is captured by the listener, so a 360 guide always takes the closing
                // branch on its first click.
                if (guideAtFirstStep && !is360Play) {
                    guideLayout.removeView(guideView);
                    guideLayout.addView(guideViewTwo, LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    guideAtFirstStep = false;
                } else {
                    // Tear-down clears all guide fields so the next guide call inflates a fresh
                    // overlay instead of reusing this one.
                    guideLayout.removeAllViews();
                    hidePopup();
                    guideLayout = null;
                    guideView = null;
                    guideViewTwo = null;
                    guideAtFirstStep = true;
                    if (is360Play) {
                        PlayerPreference.getInstance().putBoolean(
                                "play_guide_needed_360vr",
                                false);
                    } else {
                        PlayerPreference.getInstance().putBoolean(
                                "play_guide_needed", false);
                    }
                }
            }
        });
        guideLayout.setFocusableInTouchMode(true);

        // Closes the current popup and mini EPG first, so the guide does not stack on top of them,
        // then replaces popupWindow with the guide.
        hidePopup();
        popupWindow = new PopupWindow(guideLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        // Display is deferred through showPopupWhenVisible, which waits until the play view's
        // window is no longer GONE.
        if (playView != null) {
            showPopupWhenVisible();
        }
        // The back key dismisses popupWindow on key-down but returns false, so the event still
        // reaches other handlers. Unlike a click on the last page, this path does not clear the
        // guide fields or write the needed flag.
        guideLayout.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                    }
                }
                return false;
            }
        });

        PlayerPreference.getInstance().putBoolean("IS_SHOW", true);

    }

    /**
     * Works like showPlayGuide, but the second page is the gesture layout and finishing writes
     * play_gesture instead of play_guide_needed. It has its own step flag, while the overlay and
     * page fields are shared with showPlayGuide.
     */
    public void showGestureGuide(boolean is360Play) {
        if (is360Play) {
            guideView = LayoutInflater.from(context).inflate(R.layout.playview_guide_360vr, null);
        } else {
            guideView = LayoutInflater.from(context).inflate(R.layout.playview_guide_one, null);
            guideViewTwo = LayoutInflater.from(context).inflate(R.layout.playview_guide_three, null);
        }
        if (guideLayout == null) {
            guideLayout = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.playview_right_guide, null);
        } else {
            guideAtFirstStepVr = true;
            guideLayout.removeAllViews();
        }
        guideLayout.addView(guideView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        guideLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DebugLog.info("i", "[Behavior]", "view=" + v.toString());
                if (guideAtFirstStepVr && !is360Play) {
                    guideLayout.removeView(guideView);
                    guideLayout.addView(guideViewTwo, LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    guideAtFirstStepVr = false;
                } else {
                    guideLayout.removeAllViews();
                    hidePopup();
                    guideLayout = null;
                    guideView = null;
                    guideViewTwo = null;
                    guideAtFirstStepVr = true;
                    if (is360Play) {
                        PlayerPreference.getInstance().putBoolean(
                                "play_guide_needed_360vr",
                                false);
                    } else {
                        PlayerPreference.getInstance().putBoolean(
                                "play_gesture", false);
                    }
                }
            }
        });
        guideLayout.setFocusableInTouchMode(true);

        hidePopup();
        popupWindow = new PopupWindow(guideLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        if (playView != null) {
            showPopupWhenVisible();
        }
        guideLayout.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                    }
                }
                return false;
            }
        });

        PlayerPreference.getInstance().putBoolean("IS_SHOW", true);

    }

    /**
     * Turns the VOD's episode list into grid items in list order, using the list position as the
     * item id and putting the episode play URL in the subtitle slot; an empty list logs an error
     * and returns no items.
     */
    private List<EpisodeItem> buildEpisodeItems(VideoVOD playingVOD) {
        List<EpisodeItem> emList = new ArrayList<EpisodeItem>();
        if (CollectionUtil.isEmpty(playingVOD.getEpisodeList())) {
            DebugLog.error(TAG, "episode list empty");
        } else {
            for (int i = 0; i < playingVOD.getEpisodeList().size(); i++) {
                VODBean bean = playingVOD.getEpisodeList().get(i);
                EpisodeItem item = new EpisodeItem();
                item.setTitle(bean.getVODId());
                item.setNumber(bean.getSitcomNo());
                item.setId(i);
                item.setSubtitle(bean.getPlayURL());

                emList.add(item);
            }
        }
        return emList;
    }

    /**
     * Fills a bitrate list and selects the row matching the user's stored quality. The labels come
     * from the detailed builder, while the lookup uses the plain keys because they are what
     * formatBitrate returns; both builders share one row layout. Example: sorted [500000, 1000000,
     * 2000000] gives keys [auto, fmt(1000000), fmt(2000000)], and a stored 2000000 selects row 2.
     * A stored value that formats to no key, such as the lowest bitrate, selects row 0.
     */
    private void setupBitrateList(ListView bitrateList) {
        final List<String> brStrs = buildBitrateOptions();
        List<String> formatedBands = buildBitrateOptionsDetailed();
        BitrateListAdapter mAdapter = new BitrateListAdapter(context, formatedBands);
        currentAdapter = mAdapter;
        bitrateList.setAdapter(currentAdapter);
        int selectedBitrate = playController.getVideoQualitySetByUser();
        String selectBand = PlayerUtils.formatBitrate(selectedBitrate);
        int position = 0;
        if (selectBand != null && brStrs.contains(selectBand)) {
            for (int i = 0; i < brStrs.size(); i++) {
                if (brStrs.get(i).equals(selectBand)) {
                    position = i;
                    break;
                }
            }
            currentAdapter.setSelectedIndex(position);
        } else {
            position = 0;
            currentAdapter.setSelectedIndex(position);
        }
        currentAdapter.notifyDataSetChanged();

        bitrateList.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.info("i", "[Behavior]", "bitrate position=" + position);
                List<Integer> lists = playController.getVideoBitrate();
                // Clicks are ignored while throttled or when the controller now reports no
                // bitrates; a throttled click does not even move the highlight.
                if (isClickThrottled() || CollectionUtil.isEmpty(lists)) {
                    return;
                }

                BitrateListAdapter adapter = (BitrateListAdapter) parent.getAdapter();
                adapter.setSelectedIndex(position);
                // The list is sorted the same way as in the two builders, so each row maps to the
                // same bitrate that row was built from. Row 0 maps to the lowest bitrate, which is
                // shown as the auto label; play type 6 has no such row, so its rows start one up.
                Collections.sort(lists);
                int bitrate = lists.get(6 == playView.getPlayTypeInPlayable() ? position + 1 : position);
                // Non-matching devices send the chosen bitrate unchanged. On devices whose
                // lower-cased Build.BRAND equals the brand in the check, with play types 0, 5, 7
                // or 8, trueRate is remapped from the ranges below.
                int trueRate = bitrate;
                if ((playView.getPlayType() == 0 || 5 == playView.getPlayType()
                        || 7 == playView.getPlayType()
                        || 8 == playView.getPlayType())
                        && Build.BRAND.toLowerCase(Locale.getDefault()).equals("samsung")) {
                    // Samsung devices: trueRate is passed to the player, bitrate is kept as the user's choice

                    int lowestBR = 0;
                    int hdBR = 0;
                    // The list is ascending, so each range keeps its highest member: lowestBR ends
                    // as the largest entry in (0, 870400], hdBR as the largest in (2304000,
                    // 3686400]. Either stays 0 when its range is empty.
                    for (Integer entry : lists) {
                        if (entry > 0 && entry <= 870400) { // lowest bitrate
                            lowestBR = entry;
                        }
                        if (entry > 2304000 && entry <= (3000 + 600) * 1024) { // HD bitrate
                            hdBR = entry;
                        }
                    }
                    // With no entry in the HD range, hdBR takes lowestBR, which is itself 0 if no
                    // entry is 870400 or less.
                    if ((playView.getPlayType() == 0 || 7 == playView.getPlayType()
                            || 5 == playView.getPlayType()
                            || 8 == playView.getPlayType())
                            && hdBR == 0) {
                        hdBR = lowestBR; // no HD bitrate, fall back to the lowest
                    }
                    DebugLog.debug(TAG, ">>>>>>>>>>SAMSUNG && VOD||Preview,LowestBitrate:" + lowestBR
                            + ",HDBitrate:" + hdBR + ",playType:" + playView.getPlayType());
                    // Choices in (870400, 1433600] play at lowestBR, choices in (1433600, 2304000]
                    // or equal to 0 play at hdBR, and anything else plays as chosen. Example:
                    // lists [600000, 1200000, 2000000, 3000000] give lowestBR 600000 and hdBR
                    // 3000000, so 1200000 plays at 600000, 2000000 at 3000000, and 3000000 stays
                    // 3000000.
                    if (bitrate > 870400 && bitrate <= 1400 * 1024) {
                        trueRate = lowestBR;
                    }

                    else {
                        if ((bitrate > 1400 * 1024 && bitrate <= 2250 * 1024)
                                || bitrate == 0) { // upper range or auto select
                            trueRate = hdBR;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The callback always gets the row the user picked, not the remapped rate.
                callback.onBitrateSelected(bitrate);

                if ((playView.getPlayType() == 0 || 5 == playView.getPlayType()
                        || 7 == playView.getPlayType()
                        || 8 == playView.getPlayType()) && Build
                        .BRAND.toLowerCase(Locale.getDefault()).equals("samsung")) {
                    // The player gets the remapped rate, while the user's quality is refreshed
                    // with the picked value so the next setupBitrateList highlights the row that
                    // was clicked.
                    playController.setBitrate(trueRate);
                    playController.refreshVideoQualitySetByUser(bitrate);
                } else {
                    playController.setBitrate(bitrate);
                }
                // Phones close the popup after a pick; on pads the list stays open.
                if (!DeviceInfo.isPad()) {
                    hidePopup();
                }
            }
        });
    }

    /**
     * Closes the mini EPG popup and the latest shared popup; the PVR popup is not touched here.
     */
    public void hidePopup() {
        if (miniEpg != null) {
            miniEpg.dismissPopup();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Same call as refreshChannel: it hands the channel to the mini EPG.
     */
    public void setChannel(ChannelBean ch) {
        miniEpg.setCurrentChannel(ch);
    }

    /**
     * Passes a programme's favourite state and whether it is still being processed on to the mini
     * EPG.
     */
    public void setProgramState(String programDate, boolean processing) {
        miniEpg.onFavoriteStatusChanged(programDate, processing);
    }

    /**
     * Builds and shows the settings panel. Each section is hidden along with its divider when it
     * has nothing to show: subtitles and audio when the controller reports none, speed for play
     * types 1 and 2. On pads the bitrate list inside the layout is filled too. The aspect-ratio
     * row is always visible.
     */
    public void showSettingPanel(boolean callbackEnabled, Playable playIdentity) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.playview_right_setting, null);

        NoScrollListView audioTrackList = (NoScrollListView) contentView
                .findViewById(PlayerViewIds.audio_track_list);
        // The three lists are made non-focusable.
        audioTrackList.setFocusable(false);
        NoScrollListView subtitlesList = (NoScrollListView) contentView
                .findViewById(PlayerViewIds.subtitles_list);
        subtitlesList.setFocusable(false);
        NoScrollListView playbackSpeedList = (NoScrollListView) contentView
                .findViewById(PlayerViewIds.playback_speed_list);
        playbackSpeedList.setFocusable(false);

        smallRatioImage = (ImageViewExt) contentView
                .findViewById(PlayerViewIds.relative_layout_play_ratio_small_image);
        fullRatioImage = (ImageViewExt) contentView
                .findViewById(PlayerViewIds.image_view_play_ratio_full_image);

        RelativeLayout playRatioRoot = (RelativeLayout) contentView
                .findViewById(PlayerViewIds.relative_layout_play_ratio_root);
        subtitlesRoot = (RelativeLayout) contentView
                .findViewById(PlayerViewIds.relative_layout_play_subtitles_root);
        audioTrackRoot = (RelativeLayout) contentView
                .findViewById(PlayerViewIds.relative_layout_audio_track_root);
        playbackSpeedRoot = (RelativeLayout) contentView
                .findViewById(PlayerViewIds.relative_layout_play_playback_speed_root);
        firstLine = contentView.findViewById(PlayerViewIds.view_play_first_line);
        secondLine = contentView.findViewById(PlayerViewIds.view_play_second_line);
        thirdLine = contentView.findViewById(PlayerViewIds.view_play_third_line);

        playRatioRoot.setVisibility(View.VISIBLE);

        // The no-subtitles label is appended to the list the controller returned, and only when
        // missing, so a repeated call does not add it twice. Filtering happens after that, and its
        // result becomes subtitleTracks.
        subtitleTracks = playController.getVideoSubtitle();
        if (CollectionUtil.isEmpty(subtitleTracks)) {
            subtitlesRoot.setVisibility(View.GONE);
            firstLine.setVisibility(View.GONE);
        } else {
            String noSubtitles = StringResolver.getInstance()
                    .getString(context.getResources(), PlayerStringResources.no_subtitles);
            if (!subtitleTracks.contains(noSubtitles)) {
                subtitleTracks.add(noSubtitles);
            }
            subtitleTracks = PlayerUtils.filterSubtitleCodes(subtitleTracks, context);
            subtitlesRoot.setVisibility(View.VISIBLE);
            firstLine.setVisibility(View.VISIBLE);
        }

        // The filtered list replaces audioTracks, so audio rows and audioTrackListener positions
        // refer to the filtered order.
        audioTracks = playController.getVideoAudio();
        if (CollectionUtil.isEmpty(audioTracks)) {
            audioTrackRoot.setVisibility(View.GONE);
            secondLine.setVisibility(View.GONE);
        } else {
            audioTracks = PlayerUtils.filterSubtitleCodes(audioTracks, context);
            audioTrackRoot.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.VISIBLE);
        }

        // 增加倍速播放
        initSpeedOptions();
        // The speed section's visibility is tested with playIdentity's play type, while the lists
        // below use playView's type.
        if (CollectionUtil.isEmpty(speedOptions) ||
                1 == playIdentity.getPlayType()
                || 2 == playIdentity.getPlayType()) {
            playbackSpeedRoot.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
        } else {
            playbackSpeedRoot.setVisibility(View.VISIBLE);
            thirdLine.setVisibility(View.VISIBLE);
        }

        applyScaleMode(PlayerPreference.getInstance().getInt("SCALE_MODE", 0));

        // Must be set before any ratio click can arrive, because ratioClickListener reads it to
        // decide whether to notify the callback.
        this.callbackEnabled = callbackEnabled;

        fullRatioImage.setOnClickListener(ratioClickListener);
        smallRatioImage.setOnClickListener(ratioClickListener);

        // Audio runs before subtitles, so subtitleAdapter exists whenever audioTrackListener needs
        // it. Speed and the pad bitrate list run afterwards and reassign currentAdapter last.
        setupAudioTrackList(audioTrackList);
        setupSubtitleList(subtitlesList);

        setupSpeedList(playbackSpeedList);
        // On pads the settings panel embeds the bitrate list, so dismissBitrateOrSettingWindow
        // finds the bitrate id in it too.
        if (DeviceInfo.isPad()) {
            setupBitrateListInView(contentView);
        }
        // Not focusable and closable by outside touch, like the bitrate popup. The audio list id
        // in this layout lets dismissBitrateOrSettingWindow recognise this panel.
        popupWindow = new PopupWindow(contentView,
                (int) context.getResources().getDimension(DimenResourceIds.play_share_width),
                LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(ColorResolver.getInstance().getColor(context.getResources(),
                        R.color.C201)));

        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.RIGHT, 0, 0);
        disableSensorWhileShowing(popupWindow);
    }

    /**
     * Selects the playing track for play types 0, 5, 7 and 8, or row 0 if it is not found. Other
     * play types use AUDIOTRACK_CHANNEL when it is still offered; otherwise they fall back to
     * "dut", then "eng", then the first track. Example: [fra, eng, dut] with nothing saved selects
     * row 2, [fra, eng] selects row 1 and [fra, ger] selects row 0.
     */
    private void setupAudioTrackList(NoScrollListView sltView) {
        if (!CollectionUtil.isEmpty(audioTracks)) {
            currentAdapter = new BitrateListAdapter(context,
                    PlayerUtils.toSubtitleNames(audioTracks, context));
            sltView.setAdapter(currentAdapter);
            String audiotrackparam;
            if (0 == playView.getPlayType() || 7 == playView.getPlayType() || 5
                    == playView.getPlayType() || 8 == playView.getPlayType()) {
                int selectIndex = 0;
                audiotrackparam = playController.getPresentAudio();
                for (int i = 0; i < audioTracks.size(); i++) {
                    String atr = audioTracks.get(i);
                    if (atr.equals(audiotrackparam)) {
                        selectIndex = i;
                        break;
                    }
                }
                currentAdapter.setSelectedIndex(selectIndex);
            } else {
                String savedAudioTrack = PlayerPreference.getInstance()
                        .getString("AUDIOTRACK_CHANNEL", null);
                if (TextUtils.isEmpty(savedAudioTrack)
                        || !audioTracks.contains(savedAudioTrack)) {
                    savedAudioTrack = audioTracks.get(0);
                    if (audioTracks.contains("dut")) {
                        savedAudioTrack = "dut";
                    } else {
                        if (audioTracks.contains("eng")) {
                            savedAudioTrack = "eng";
                        }
                    }
                }

                DebugLog.debug(TAG, ">>>>>>>>>Channel【Setting弹框】,用户选择的音轨:" + savedAudioTrack);

                int selectIndex = 0;
                for (int i = 0; i < audioTracks.size(); i++) {
                    String atr = audioTracks.get(i);
                    if (atr.equals(savedAudioTrack)) {
                        selectIndex = i;
                        break;
                    }
                }
                currentAdapter.setSelectedIndex(selectIndex);
            }
            sltView.setOnItemClickListener(audioTrackListener);
        }
    }

    /**
     * Reuses setupBitrateList on the list embedded in the settings layout, which has its own view
     * id.
     */
    private void setupBitrateListInView(View contentView) {
        ListView bitrateList = (ListView) contentView.findViewById(PlayerViewIds.bitrate_list);
        setupBitrateList(bitrateList);
    }

    /**
     * Reads the full pixel height of the default display, which becomes the share popup's height.
     */
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Shows share buttons built from the comma-separated shareApps player parameter, with
     * duplicates removed, and forwards the chosen target's key to listener.onSessionUpdate. When
     * the parameter is null no buttons are added and the scroll view keeps its layout's own
     * visibility. The popup is screen-high, uses the AnimationInside style and is anchored at the
     * right edge of the play view.
     */
    public final void showSharePanel(final SessionListener listener) {
        int height = getScreenHeight(context);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.playview_right_share, null);

        LinearLayoutExt mLayoutExt = contentView.findViewById(PlayerViewIds.player_share_view_content);
        ScrollView shareScrollView = contentView.findViewById(PlayerViewIds.scroll_view);
        String testVal = (String) PlayerParameter.getParam(PlayerParameter.Name.shareApps);
        String[] testArr = null;
        if (testVal != null) {
            testArr = testVal.split(",");
        }
        if (testArr != null) {
            shareScrollView.setVisibility(View.VISIBLE);
            addShareButtons(PlayerUtils.removeDuplicates(testArr), mLayoutExt,
                    new PlayViewShareView.ShareTargetListener() {
                        @Override
                        public void onShare(String playType) {
                            listener.onSessionUpdate(playType);
                        }
                    });
        }

        popupWindow = new PopupWindow(contentView, (int) context.getResources()
                .getDimension(DimenResourceIds.play_share_width), height, false);
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(ColorResolver.getInstance().getColor(context.getResources(),
                        R.color.C201)));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.AnimationInside);
        popupWindow.showAtLocation(playView, Gravity.RIGHT, 0, 0);
        disableSensorWhileShowing(popupWindow);
    }

    /**
     * Adds one centered, wrap-width, full-height button per recognised key, in the order given;
     * each button reports that same key to the listener. Keys that match no branch are only
     * logged.
     */
    private void addShareButtons(String[] testArr, LinearLayoutExt mLayoutExt,
            final PlayViewShareView.ShareTargetListener listener) {
        if (testArr == null) {
            return;
        }
        for (String testName: testArr) {
            if (TextUtils.equals(testName, "facebook")) {
                PlayViewShareView shareView = new PlayViewShareView(context, null, listener);
                shareView
                        .setData(R.drawable.facebook, PlayerStringResources.facebook,
                                "facebook");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                shareView.setLayoutParams(params);
                mLayoutExt.addView(shareView);
            } else if (TextUtils.equals(testName, "twitter")) {
                PlayViewShareView shareView = new PlayViewShareView(context, null, listener);
                shareView.setData(R.drawable.twitter, PlayerStringResources.twitter,
                        "twitter");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                shareView.setLayoutParams(params);
                mLayoutExt.addView(shareView);
            } else if (TextUtils.equals(testName, "wechat")) {
                PlayViewShareView shareView = new PlayViewShareView(context, null, listener);
                shareView
                        .setData(R.drawable.share_wechat, PlayerStringResources.share_wechat,
                                "wechat");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                shareView.setLayoutParams(params);
                mLayoutExt.addView(shareView);
            } else if (TextUtils.equals(testName, "wxtimeline")) {
                PlayViewShareView shareView = new PlayViewShareView(context, null, listener);
                shareView.setData(R.drawable.share_moment,
                        PlayerStringResources.share_moments, "wxtimeline");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                shareView.setLayoutParams(params);
                mLayoutExt.addView(shareView);
            } else if (TextUtils.equals(testName, "weibo")) {
                PlayViewShareView shareView = new PlayViewShareView(context, null, listener);
                shareView.setData(R.drawable.share_sina, PlayerStringResources.share_weibo,
                        "weibo");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                shareView.setLayoutParams(params);
                mLayoutExt.addView(shareView);
            } else if (TextUtils.equals(testName, "copy")) {
                PlayViewShareView shareView = new PlayViewShareView(context, null, listener);
                shareView.setData(R.drawable.share_link, PlayerStringResources.copy_link, "copy");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                shareView.setLayoutParams(params);
                mLayoutExt.addView(shareView);
            } else if (TextUtils.equals(testName, "more")) {
                PlayViewShareView shareView = new PlayViewShareView(context, null, listener);
                shareView.setData(R.drawable.share_more, PlayerStringResources.share_more, "more");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                shareView.setLayoutParams(params);
                mLayoutExt.addView(shareView);
            } else {
                DebugLog.info(TAG, "testName is " + testName);
            }

        }
    }

    /**
     * Switches audio by passing the clicked row index, as a string, to the controller. On success
     * the track code is saved per play-type group and, for play types 0, 5, 7 and 8, the subtitle
     * is re-chosen. Failure shows a toast and leaves the selection unchanged.
     */
    private OnItemClickListener audioTrackListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isClickThrottled()) {
                return;
            }
            if (playController.setAudioTrack(String.valueOf(position)) == 0) {
                BitrateListAdapter adapter = (BitrateListAdapter) parent.getAdapter();
                adapter.setSelectedIndex(position);
                if (playView.getPlayType() == 0 || 7 == playView.getPlayType() || 5
                        == playView.getPlayType() || 8 == playView.getPlayType()) {
                    PlayerPreference.getInstance().putString("AUDIOTRACK",
                            audioTracks.get(position));
                } else {
                    // 频道下的音轨保存到频道维度
                    PlayerPreference.getInstance().putString(
                            "AUDIOTRACK_CHANNEL", audioTracks.get(position));
                }
                adapter.notifyDataSetChanged();

                // subtitleAdapter is non-null here because setupSubtitleList builds it whenever
                // subtitleTracks is non-empty. Audio "dut" turns subtitles off by setting "" and
                // selecting the last row. Any other audio switches to the "dut" subtitle if
                // present, else to row 0, and the choice is saved to SUBTITLETRACK.
                if ((playView.getPlayType() == 0 || 7 == playView.getPlayType() || 5
                        == playView.getPlayType() || 8 == playView.getPlayType())
                        && !CollectionUtils.isEmpty(subtitleTracks)
                        && subtitleTracks.size() > 0) {
                    if (audioTracks.get(position).equals("dut")) {
                        playController.setSubtitleTrack("");
                        subtitleAdapter.setSelectedIndex(subtitleTracks.size() - 1);
                        PlayerPreference.getInstance().putString("SUBTITLETRACK",
                                "");
                        subtitleAdapter.notifyDataSetChanged();
                    } else {
                        if (!subtitleTracks.contains("dut")) {
                            playController.setSubtitleTrack(subtitleTracks.get(0));
                            subtitleAdapter.setSelectedIndex(0);
                            PlayerPreference.getInstance().putString("SUBTITLETRACK",
                                    subtitleTracks.get(0));
                            subtitleAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < subtitleTracks.size(); i++) {
                                String subtrack = subtitleTracks.get(i);
                                if (subtrack.equals("dut")) {
                                    playController.setSubtitleTrack(subtrack);
                                    subtitleAdapter.setSelectedIndex(i);
                                    PlayerPreference.getInstance().putString(
                                            "SUBTITLETRACK", subtrack);
                                    subtitleAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                ToastManager.showToast(
                        StringResolver.getInstance().getString(context.getResources(),
                                PlayerStringResources.operation_failed));
            }
        }
    };

    /**
     * Example: row 1 is "1.25X", which becomes "1.25" and then 1.25. Only a 0 result from the
     * controller moves the highlight and saves the index; otherwise a failure toast is shown.
     */
    private OnItemClickListener speedItemListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isClickThrottled()) {
                return;
            }
            double speed = OTTFormat
                    .convertSimpleDouble(speedOptions.get(position).replace("X", ""));
            DebugLog.info(TAG, "clickPlaybackSpeedListener -- pos = "
                    + position + ", playbackSpeed = " + speed);
            if (playController.setPlaybackSpeed(speed) == 0) {
                BitrateListAdapter adapter = (BitrateListAdapter) parent.getAdapter();
                adapter.setSelectedIndex(position);
                savePlaySpeedIndex(position);
                adapter.notifyDataSetChanged();
            } else {
                ToastManager.showToast(
                        StringResolver.getInstance().getString(context.getResources(),
                                PlayerStringResources.operation_failed));
            }
        }
    };

    /**
     * Maps the clicked row to a subtitle code and applies it. A row past the end of the list or
     * the no-subtitles label becomes "", which turns subtitles off and is stored as "". That "" is
     * the value setupSubtitleList treats as an explicit no-subtitles choice.
     */
    private OnItemClickListener subtitleListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isClickThrottled()) {
                return;
            }
            String subTitleLanguage = "";
            // For play types other than 0, 5, 7 and 8 the rows were built from the
            // channel-filtered list, so the same filter is applied here to keep positions aligned.
            List<String> tracks = subtitleTracks;
            if (!(0 == playView.getPlayType() || 7 == playView.getPlayType() || 5
                    == playView.getPlayType() || 8 == playView.getPlayType())) {
                tracks = PlayerUtils.filterChannelSubtitles(subtitleTracks, context);
            }
            int endPosition = tracks.size() - 1;
            if (position <= endPosition) {
                subTitleLanguage = tracks.get(position);
                String duts = StringResolver.getInstance().getString(context.getResources(),
                        PlayerStringResources.no_subtitles);

                if (subTitleLanguage.equals(duts)) {
                    subTitleLanguage = "";
                }
            }
            // Selection and preference change only when the controller returns 0; the key is
            // SUBTITLETRACK for play types 0, 5, 7 and 8 and SUBTITLETRACK_CHANNEL for the rest.
            if (playController.setSubtitleTrack(subTitleLanguage) == 0) {
                BitrateListAdapter adapter = (BitrateListAdapter) parent.getAdapter();
                adapter.setSelectedIndex(position);
                if (0 == playView.getPlayType() || 7 == playView.getPlayType() || 5
                        == playView.getPlayType() || 8 == playView.getPlayType()) {
                    PlayerPreference.getInstance().putString("SUBTITLETRACK",
                            subTitleLanguage);
                } else {
                    // 频道下的字幕
                    PlayerPreference.getInstance().putString(
                            "SUBTITLETRACK_CHANNEL", subTitleLanguage);
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastManager.showToast(
                        StringResolver.getInstance().getString(context.getResources(),
                                PlayerStringResources.operation_failed));
            }
        }
    };

    /**
     * Gives the mini EPG and the PVR popup the same player control; call it whenever the playing
     * item changes.
     */
    public void updatePlayable(PlayerControl player) {
        miniEpg.setPlayerControl(player);
        pvrPanel.setProgramProvider(player);
    }

    public void refreshChannel(ChannelBean ch) {
        miniEpg.setCurrentChannel(ch);
    }

    /**
     * Passes a channel's favourite state and processing flag to the mini EPG.
     */
    public void setProgram(String channelId, boolean process) {
        miniEpg.setChannelFavorited(channelId, process);
    }

    /**
     * Opens the PVR series popup for the current recording and keeps the sensor off until that
     * popup closes; it does not use popupWindow, so hidePopup does not close it.
     */
    public void showPvrPanel(PVRBean currentPVR, List<PVRBean> seriesPVRList,
            String parentTaskName, int playType, OnItemClickListener listener) {

        DebugLog.info(TAG, "currentPVR=" + currentPVR, "seriesPVRList=" + seriesPVRList,
                "parentTaskName=" + parentTaskName, "playType=" + playType);
        pvrPanel.showPopup(currentPVR, seriesPVRList, parentTaskName, playType, listener);
        disableSensorWhileShowing(pvrPanel.getPopupWindow());
    }

    /**
     * Opcode 0 delivers the loaded recordings and the position to select; any other opcode is
     * handed to the popup as a result code instead of data.
     */
    public void updatePvrList(final int opcode, final List<PVRBean> pvrList, final int pos) {
        if (opcode == 0) {
            pvrPanel.onDataLoaded(pvrList, pos);
        } else {
            pvrPanel.showQueryResult(opcode);
        }
    }

    /**
     * Stores the row position, not the speed value, which getPlaySpeedIndex returns and
     * setupSpeedList selects.
     */
    public void savePlaySpeedIndex(int index) {
        PlayerPreference.getInstance().putInt("PLAY_SPEED_INDEX", index);
    }

    /**
     * Turns the play view's sensor off at once and back on when this popup is dismissed. It sets
     * the window's dismiss listener, replacing any listener set on it before; a null window leaves
     * the sensor as it is.
     */
    private void disableSensorWhileShowing(PopupWindow popupWindow) {
        if (popupWindow != null) {
            playView.setSensorEnable(false);
            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    playView.setSensorEnable(true);
                }
            });
        }
    }

    /**
     * Closes the shared popup only when it is showing and contains the stand-alone bitrate list id
     * or the settings panel's audio list id; guide, episode and share popups stay open.
     */
    public void dismissBitrateOrSettingWindow() {
        DebugLog.debug(TAG, "dismissBitrateOrSettingWindow()");
        if (popupWindow != null && popupWindow.isShowing()) {
            View view = popupWindow.getContentView().findViewById(
                    PlayerViewIds.list_view_play_bitrate_list);
            View settingWindow = popupWindow.getContentView().findViewById(
                    PlayerViewIds.audio_track_list);
            if (view != null || settingWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Callbacks the panel raises. onBitrateSelected gets the bitrate of the row the user picked,
     * before any device remapping, and onScaleModeChanged gets 0 or 1 from the ratio icons when
     * the settings panel enabled callbacks.
     */
    public interface PlayerCallback {

        void onPvrSelected(PVRBean pvr);

        void onTitleSelected(String contentId);

        void onBitrateSelected(int bitrate);

        void onScaleModeChanged(int mode);

        void changeSwitchChannelFrom(boolean isClickFromPreChannel);
    }

}
