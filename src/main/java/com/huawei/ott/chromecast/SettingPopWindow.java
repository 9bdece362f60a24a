/*
 * Runs the cast settings popup that lets the user choose bitrate, audio track and subtitles on a
 * Chromecast receiver. showSetting stores the orientation and VOD flag and sends one track query
 * to the receiver. setSettingData takes the receiver's answer, fills the bitrate, audio and
 * subtitle state and calls initSettingView to build and show the popup. Portrait phones get a
 * full-screen popup of grids, and other cases get a right-side panel of lists. An item click
 * records the new position and sends a set command. The matching setSelect* method then confirms
 * it with the receiver's "ok" result, or resets the position and shows a failure toast.
 */
package com.huawei.ott.chromecast;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.ott.chromecast.adapter.ExpandedSettingAdapter;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.adapter.BitrateListAdapter;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.listview.NoScrollListView;
import com.huawei.ott.model.google.PlaySettingReceiverCast;
import com.huawei.ott.model.google.SetSettingReceiverCast;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The context passed in must be an ExpandedControlsActivity, because each item listener and
 * showSetting cast it to get the current cast session.
 */
public class SettingPopWindow {

    private static final String TAG = "SettingPopWindow";

    /**
     * The three ExpandedSettingAdapter fields back the grids built for the portrait phone layout;
     * the setSelect* methods update them only when isPortrait() is true.
     */
    private ExpandedSettingAdapter bitrateGridAdapter;

    private ExpandedSettingAdapter audioGridAdapter;

    private ExpandedSettingAdapter subGridAdapter;

    private View viewFirstLine;

    private View viewSecondLine;

    private View viewThirdLine;

    /**
     * The BitrateListAdapter fields back the lists built for the landscape or pad layout. In that
     * case the setSelect* methods update these instead of the grid adapters.
     */
    private BitrateListAdapter bitratePlayAdapter;

    private Context context;

    private PopupWindow popupWindow;

    private BitrateListAdapter playAdapter;

    private BitrateListAdapter subPlayAdapter;

    private RelativeLayout subTitlesRelativeLayout;

    private RelativeLayout audioTrackRelativeLayout;

    private List<String> audioList;

    private List<String> subtitleList;

    /**
     * Index in audioList of the last chosen track. A click sets it before the receiver replies, so
     * setSelectAudio can highlight it on success. A failure sets it to -1, so the next click on
     * any item passes the same-position check and is sent.
     */
    private int audioSelectPosition;

    /**
     * Index into subtitleList; the last index stands for "no subtitles", and -1 after a failed
     * switch.
     */
    private int subtitleSelectPosition;

    /**
     * Index into the displayed bitrate list, where 0 is "Auto" and any index i above 0 maps to
     * bitrateSortList.get(i - 1).
     */
    private int bitrateSelectPosition;

    private boolean isVODPlay;

    /**
     * Orientation supplied by showSetting; isPortrait falls back to the resources' configuration
     * when this is still null.
     */
    private Configuration config;

    /**
     * Receiver bitrates parsed to integers. convertBitrateList and convertBitrateListUi sort it in
     * place, and the bitrate click listener relies on that sorted order to map positions back to
     * values.
     */
    private List<Integer> bitrateSortList = new ArrayList<>();

    /**
     * Set while a track query is in flight, so repeated showSetting calls send only one query.
     * setSettingData clears it.
     */
    private boolean isRequestingData = false;

    /**
     * Value sent to the receiver and matched in the current setting to mean subtitles are off.
     */
    private static final String NO_SUBTITLE = "-1";

    private String subtitleSelect;

    /**
     * Time of the last accepted click; all three item listeners share it through
     * isFastDoubleClick.
     */
    private long lastClickTime;

    private static final int FAST_CLICK_INTERVAL = 800;

    public SettingPopWindow(Context context) {
        this.context = context;
    }

    private AdapterView.OnItemClickListener clickAudioItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks arriving within FAST_CLICK_INTERVAL of the last accepted one are ignored, so
            // a double tap sends only one command.
            if (isFastDoubleClick()) {
                return;
            }
            // Re-clicking the current track sends nothing.
            if (position == audioSelectPosition) {
                return;
            }
            audioSelectPosition = position;
            // The position is stored before the reply so setSelectAudio knows which item to
            // confirm; the value sent is the raw audioList entry, not the displayed name.
            GoogleCastHelper.getInstance().sendSetSetting(((ExpandedControlsActivity) context).getCastSession(),
                    "setaudio", audioList.get(position));
        }
    };

    private AdapterView.OnItemClickListener clickSubtitleItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isFastDoubleClick()) {
                return;
            }

            if (position == subtitleSelectPosition) {
                return;
            }
            String sub;
            // The final item is the "no subtitles" entry appended in initSettingView. It sends
            // NO_SUBTITLE instead of its display text. For example, with list [en, nl, No
            // subtitles], position 2 sends "-1" and position 1 sends "nl".
            if (position < subtitleList.size() - 1) {
                sub = subtitleList.get(position);
            } else {
                sub = NO_SUBTITLE;
            }
            subtitleSelectPosition = position;
            subtitleSelect = sub;
            GoogleCastHelper.getInstance().sendSetSetting(((ExpandedControlsActivity) context).getCastSession(),
                    "setsubtitle", sub);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
            // Handles the portrait close button and the two scale-mode choices. Full image stores
            // SCALE_MODE 1 and the small image stores 0; neither sends anything to the receiver.
            switch (view.getId()) {
                case R.id.close:
                    dismissPopWindow();
                    break;
                case R.id.image_view_play_ratio_full_image:
                    PlayerPreference.getInstance().putInt("SCALE_MODE", 1);
                    break;
                case R.id.relative_layout_play_ratio_small_image:
                    PlayerPreference.getInstance().putInt("SCALE_MODE", 0);
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener clickBitrateItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isFastDoubleClick()) {
                return;
            }
            // With no known bitrates only "Auto" is shown, so no command is sent.
            if (CollectionUtil.isEmpty(bitrateSortList)) {
                return;
            }
            if (position == bitrateSelectPosition) {
                return;
            }
            bitrateSelectPosition = position;
            String bitrateTemp = "";
            // Position 0 ("Auto") sends an empty string. Other positions are shifted by one past
            // "Auto". With bitrateSortList sorted as [800, 1500, 3000], position 2 sends "1500".
            if (position == 0) {
                bitrateTemp = "";
            } else {
                bitrateTemp = bitrateSortList.get(position - 1).toString();
            }
            GoogleCastHelper.getInstance().sendSetSetting(((ExpandedControlsActivity) context).getCastSession(),
                    "setbitrate", bitrateTemp);
        }
    };

    /**
     * Builds the formatted bitrate strings used only for matching the receiver's current bitrate.
     * Entry 0 is the "Auto" label, so its indexes line up with the displayed list from
     * convertBitrateListUi.
     */
    private List<String> convertBitrateList() {
        List<String> bitrateList = new ArrayList<>();
        bitrateList.add(ResourceHelper.getInstance().getString(context.getResources(), R.string.code_rate_auto));
        if (CollectionUtil.isEmpty(bitrateSortList)) {
            return bitrateList;
        }
        // Sorting here mutates the shared field, which fixes the order that
        // clickBitrateItemListener indexes.
        Collections.sort(bitrateSortList);
        for (int i = 0; i < bitrateSortList.size(); i++) {
            String bitrateStr = PlayerUtils.formatBitrate(bitrateSortList.get(i));
            bitrateList.add(bitrateStr);
        }
        return bitrateList;
    }

    /**
     * Same order and length as convertBitrateList, but the labels come from
     * PlayerUtils.getResolutionLabel, which also receives the VOD flag.
     */
    private List<String> convertBitrateListUi() {
        List<String> bitrateList = new ArrayList<>();
        bitrateList.add(ResourceHelper.getInstance().getString(context.getResources(), R.string.code_rate_auto));
        if (CollectionUtil.isEmpty(bitrateSortList)) {
            return bitrateList;
        }
        Collections.sort(bitrateSortList);
        for (int i = 0; i < bitrateSortList.size(); i++) {
            String bitrateStr = PlayerUtils.getResolutionLabel(bitrateSortList.get(i), isVODPlay);
            bitrateList.add(bitrateStr);
        }
        return bitrateList;
    }

    /**
     * Skipped when there are no audio tracks; the section is then hidden by initSettingView and
     * audioGridAdapter stays null.
     */
    private void createAudioGridAdapter(NoScrollGridView gridView, String audio) {
        if (CollectionUtil.isEmpty(audioList)) {
            return;
        }
        audioGridAdapter = new ExpandedSettingAdapter(context,
                PlayerUtils.toSubtitleNames(audioList, context));
        gridView.setAdapter(audioGridAdapter);
        // The receiver's current audio value is matched against the raw list, and the first match
        // wins. With no match, the first track is highlighted.
        int selectIndex = 0;
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).equals(audio)) {
                selectIndex = i;
                break;
            }
        }
        audioGridAdapter.setSelectIndex(selectIndex);
        audioSelectPosition = selectIndex;
        audioGridAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(clickAudioItemListener);
    }

    /**
     * List counterpart of createAudioGridAdapter for the landscape layout, with the same matching
     * and fallback to index 0.
     */
    private void createAudioTrackAdapter(NoScrollListView listView, String audio) {
        if (CollectionUtil.isEmpty(audioList)) {
            return;
        }
        playAdapter = new BitrateListAdapter(context,
                PlayerUtils.toSubtitleNames(audioList, context));
        listView.setAdapter(playAdapter);
        int selectIndex = 0;
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).equals(audio)) {
                selectIndex = i;
                break;
            }
        }
        playAdapter.setSelectedIndex(selectIndex);
        audioSelectPosition = selectIndex;
        playAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(clickAudioItemListener);
    }

    /**
     * "of" is the receiver's current bitrate string. A null value selects "Auto"; otherwise both
     * sides go through PlayerUtils.formatBitrate before comparing. With sorted [800, 1500] and of
     * "1500", the match is at index 2, so bitrateSelectPosition becomes 2. A value that matches
     * nothing also leaves index 0.
     */
    private void createBitrateAdapter(NoScrollListView listView, String of) {
        List<String> bitrateList = convertBitrateList();

        // 码率ui上的显示
        bitratePlayAdapter = new BitrateListAdapter(context, convertBitrateListUi());
        listView.setAdapter(bitratePlayAdapter);
        if (of != null) {
            int selectedIndex = 0;
            for (int i = 0; i < bitrateList.size(); i++) {
                if (bitrateList.get(i).equals(PlayerUtils.formatBitrate(OTTFormat.convertInt(of)))) {
                    selectedIndex = i;
                    break;
                }
            }
            // 设置默认选中的选项
            bitratePlayAdapter.setSelectedIndex(selectedIndex);
            bitrateSelectPosition = selectedIndex;
        } else {
            // 设置”自动“为默认选项
            bitratePlayAdapter.setSelectedIndex(0);
            bitrateSelectPosition = 0;
        }
        bitratePlayAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(clickBitrateItemListener);
    }

    /**
     * Grid counterpart of createBitrateAdapter for the portrait layout, with the same matching
     * against the formatted list.
     */
    private void createBitrateGridAdapter(NoScrollGridView gridView, String of) {
        List<String> bitrateList = convertBitrateList();
        bitrateGridAdapter = new ExpandedSettingAdapter(context, convertBitrateListUi());
        gridView.setAdapter(bitrateGridAdapter);
        if (of != null) {
            int selectedIndex = 0;
            for (int i = 0; i < bitrateList.size(); i++) {
                if (bitrateList.get(i).equals(PlayerUtils.formatBitrate(OTTFormat.convertInt(of)))) {
                    selectedIndex = i;
                    break;
                }
            }
            // 设置默认选中的选项
            bitrateGridAdapter.setSelectIndex(selectedIndex);
            bitrateSelectPosition = selectedIndex;
        } else {
            // 设置”自动“为默认选项
            bitrateGridAdapter.setSelectIndex(0);
            bitrateSelectPosition = 0;
        }
        bitrateGridAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(clickBitrateItemListener);
    }

    /**
     * An empty or "-1" current subtitle highlights the last entry, the "no subtitles" item. Any
     * other value is matched against subtitleList, defaulting to index 0 when absent.
     */
    private void createSubtitleAdapter(NoScrollListView listView, String of) {
        if (CollectionUtil.isEmpty(subtitleList)) {
            return;
        }
        subPlayAdapter = new BitrateListAdapter(context,
                PlayerUtils.toSubtitleNames(subtitleList, context));
        listView.setAdapter(subPlayAdapter);
        if (TextUtils.isEmpty(of) || TextUtils.equals(of, NO_SUBTITLE)) {
            subPlayAdapter.setSelectedIndex(subtitleList.size() - 1);
            subtitleSelectPosition = subtitleList.size() - 1;
        } else {
            int selectedIndex = 0;
            for (int i = 0; i < subtitleList.size(); i++) {
                if (of.equals(subtitleList.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
            subPlayAdapter.setSelectedIndex(selectedIndex);
            subtitleSelectPosition = selectedIndex;
        }
        subPlayAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(clickSubtitleItemListener);
    }

    /**
     * Grid counterpart of createSubtitleAdapter, with identical selection rules.
     */
    private void createSubtitleGridAdapter(NoScrollGridView gridView, String of) {
        if (CollectionUtil.isEmpty(subtitleList)) {
            return;
        }
        subGridAdapter = new ExpandedSettingAdapter(context,
                PlayerUtils.toSubtitleNames(subtitleList, context));
        gridView.setAdapter(subGridAdapter);
        if (TextUtils.isEmpty(of) || TextUtils.equals(of, NO_SUBTITLE)) {
            subGridAdapter.setSelectIndex(subtitleList.size() - 1);
            subtitleSelectPosition = subtitleList.size() - 1;
        } else {
            int selectedIndex = 0;
            for (int i = 0; i < subtitleList.size(); i++) {
                if (of.equals(subtitleList.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
            subGridAdapter.setSelectIndex(selectedIndex);
            subtitleSelectPosition = selectedIndex;
        }
        subGridAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(clickSubtitleItemListener);
    }

    /**
     * Must run after subtitleList, audioList and bitrateSortList are filled by setSettingData. The
     * same isPortrait check picks the layout here and the adapters later in setSelect*.
     */
    private void initSettingView(PlaySettingReceiverCast playSettingReceiverCast) {
        View contentView = null;
        if (isPortrait()) {
            contentView = LayoutInflater.from(context).inflate(R.layout.expanded_port_setting, null);
            View imageClose = contentView.findViewById(R.id.close);
            imageClose.setOnClickListener(clickListener);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.expanded_land_setting, null);
        }

        subTitlesRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.relative_layout_play_subtitles_root);
        audioTrackRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.relative_layout_audio_track_root);
        viewFirstLine = contentView.findViewById(R.id.view_first_line);
        viewSecondLine = contentView.findViewById(R.id.view_second_line);
        viewThirdLine = contentView.findViewById(R.id.view_third_line);
        // An empty subtitle list hides the subtitle section and its divider, and no subtitle
        // adapter is created.
        if (CollectionUtil.isEmpty(subtitleList)) {
            subTitlesRelativeLayout.setVisibility(View.GONE);
            viewSecondLine.setVisibility(View.GONE);
        } else {
            String noSubtitlesStr = ResourceHelper.getInstance().getString(context.getResources(),
                    R.string.no_subtitles);
            // The "no subtitles" label is added only once, even if the list already holds it, and
            // the click and selection logic treat the last index as that entry.
            if (!subtitleList.contains(noSubtitlesStr)) {
                subtitleList.add(noSubtitlesStr);
            }
            subtitleList = PlayerUtils.filterSubtitleCodes(subtitleList, context);
            subTitlesRelativeLayout.setVisibility(View.VISIBLE);
            viewSecondLine.setVisibility(View.VISIBLE);
        }

        // Visibility is decided on the converted names, but the stored list keeps the codes
        // filtered by PlayerUtils.filterSubtitleCodes.
        if (CollectionUtil.isEmpty(PlayerUtils.toSubtitleNames(audioList, context))) {
            audioTrackRelativeLayout.setVisibility(View.GONE);
            viewThirdLine.setVisibility(View.GONE);
        } else {
            audioList = PlayerUtils.filterSubtitleCodes(audioList, context);
            audioTrackRelativeLayout.setVisibility(View.VISIBLE);
            viewThirdLine.setVisibility(View.VISIBLE);
        }

        if (isPortrait()) {
            NoScrollGridView currentView_1 = (NoScrollGridView) contentView.findViewById(R.id.bitrate_grid);
            NoScrollGridView currentView_2 = (NoScrollGridView) contentView.findViewById(R.id.audio_grid);
            NoScrollGridView currentView_3 = (NoScrollGridView) contentView.findViewById(R.id.subtitles_grid);
            createBitrateGridAdapter(currentView_1, playSettingReceiverCast.getBitrate());
            createAudioGridAdapter(currentView_2, playSettingReceiverCast.getAudio());
            createSubtitleGridAdapter(currentView_3, playSettingReceiverCast.getSubtitle());
        } else {
            NoScrollListView currentView_1 = (NoScrollListView) contentView.findViewById(R.id.bitrate_list);
            // The lists are made non-focusable.
            currentView_1.setFocusable(false);
            NoScrollListView currentView_2 = (NoScrollListView) contentView.findViewById(R.id.audio_track_list);
            currentView_2.setFocusable(false);
            NoScrollListView currentView_3 = (NoScrollListView) contentView.findViewById(R.id.subtitles_list);
            currentView_3.setFocusable(false);
            createBitrateAdapter(currentView_1, playSettingReceiverCast.getBitrate());
            createAudioTrackAdapter(currentView_2, playSettingReceiverCast.getAudio());
            createSubtitleAdapter(currentView_3, playSettingReceiverCast.getSubtitle());
        }

        if (isPortrait()) {
            // Portrait phone: a full-screen focusable popup at the window origin. Clipping is
            // disabled so it may extend past the screen bounds.
            popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(
                    ColorResolver.getInstance().getColor(context.getResources(), R.color.C201)));
            popupWindow.setClippingEnabled(false);
            popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
        } else {
            // Landscape or pad: a panel of the play_share_width dimension, full height, anchored
            // to the right edge.
            popupWindow = new PopupWindow(contentView,
                    (int) context.getResources().getDimension(R.dimen.play_share_width),
                    RelativeLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(
                    ColorResolver.getInstance().getColor(context.getResources(), R.color.C201)));
            popupWindow.showAtLocation(contentView, Gravity.RIGHT, 0, 0);
        }
    }

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only a positive gap under 800 ms counts as a double click. Accepted at t=1000, a click
        // at 1500 is ignored without moving lastClickTime, and a click at 1900 is accepted. A zero
        // or negative gap is accepted.
        if (0 < timeD && timeD < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private boolean isPortrait() {
        if (config == null) {
            DebugLog.info(TAG, "config is null, set default");
            config = context.getResources().getConfiguration();
        }
        // Pads always count as landscape, whatever the orientation.
        return !DeviceInfo.isPad() && config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    void dismissPopWindow() {
        // Safe to call before any popup has been built.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setSelectAudio(SetSettingReceiverCast setSettingReceiverCast) {
        // A result other than "ok" resets the pending position and shows a failure toast. The
        // reply confirms the position stored by the click listener. It must arrive after
        // initSettingView built the matching adapter, or there is no adapter to update.
        if (setSettingReceiverCast.getResult().equals("ok")) {
            if (isPortrait()) {
                audioGridAdapter.setSelectIndex(audioSelectPosition);
                audioGridAdapter.notifyDataSetChanged();
            } else {
                playAdapter.setSelectedIndex(audioSelectPosition);
                playAdapter.notifyDataSetChanged();
            }
            // 保存本地内存
            if (audioSelectPosition < audioList.size()) {
                String audioTrack = audioList.get(audioSelectPosition);
                DebugLog.debug(TAG,
                        ">>>>>>>>>>>>>ChromeCast切换音轨成功,此时本地保存当前切换的音轨:" + audioTrack);
                PlayerPreference.getInstance().putString("AUDIOTRACK_CHANNEL", audioTrack);
            }

        } else {
            audioSelectPosition = -1;
            ToastManager.showToast(ResourceHelper.getInstance().getString(context.getResources(),
                    R.string.operation_failed));
        }
    }

    void setSelectBitrate(SetSettingReceiverCast setSettingReceiverCast) {
        // Bitrate success only refreshes the highlight; unlike audio and subtitles, nothing is
        // saved to PlayerPreference.
        if (setSettingReceiverCast.getResult()
                .equals("ok")) {
            if (isPortrait()) {
                bitrateGridAdapter.setSelectIndex(bitrateSelectPosition);
                bitrateGridAdapter.notifyDataSetChanged();
            } else {
                bitratePlayAdapter.setSelectedIndex(bitrateSelectPosition);
                bitratePlayAdapter.notifyDataSetChanged();
            }
        } else {
            bitrateSelectPosition = -1;
            ToastManager.showToast(ResourceHelper.getInstance().getString(context.getResources(),
                    R.string.operation_failed));
        }
    }

    void setSelectSubtitle(SetSettingReceiverCast setSettingReceiverCast) {
        if (setSettingReceiverCast.getResult().equals("ok")) {
            if (isPortrait()) {
                subGridAdapter.setSelectIndex(subtitleSelectPosition);
                subGridAdapter.notifyDataSetChanged();
            } else {
                subPlayAdapter.setSelectedIndex(subtitleSelectPosition);
                subPlayAdapter.notifyDataSetChanged();
            }
            // 保存本地内存
            if (subtitleSelectPosition < subtitleList.size()) {
                String subtitleTrack = subtitleList.get(subtitleSelectPosition);
                DebugLog.debug(TAG,
                        ">>>>>>>>>>>>>ChromeCast切换字幕成功,此时本地保存当前切换的字幕:" + subtitleTrack);
                PlayerPreference.getInstance().putString("SUBTITLETRACK_CHANNEL", subtitleTrack);
            }
        } else {
            subtitleSelectPosition = -1;
            ToastManager.showToast(ResourceHelper.getInstance().getString(context.getResources(),
                    R.string.operation_failed));
        }
    }

    public void setSettingData(PlaySettingReceiverCast playSettingReceiverCast) {
        DebugLog.debug("WODE_TAG", "setSettingData => playSettingReceiverCast>>【subtitle:"
                + playSettingReceiverCast.getSubtitle() + ",audio:" + playSettingReceiverCast.getAudio());

        // An empty receiver list keeps the earlier bitrates. Each entry must parse as an int, or
        // Integer.parseInt throws NumberFormatException before the view is built.
        if (!CollectionUtil.isEmpty(playSettingReceiverCast.getBitrateList())) {
            bitrateSortList.clear();
            for (String bitrateItem : playSettingReceiverCast.getBitrateList()) {
                bitrateSortList.add(Integer.parseInt(bitrateItem));
            }
        }

        // The subtitle list is replaced each time. Audio tracks are taken as sent and only
        // filtered later in initSettingView.
        subtitleList = PlayerUtils.filterChannelSubtitles(playSettingReceiverCast.getSubtitleList(), context);
        audioList = playSettingReceiverCast.getAudioList();
        initSettingView(playSettingReceiverCast);
        // Cleared only after the view is built, so a showSetting call during the build still sends
        // no new query.
        isRequestingData = false;
    }

    public void showSetting(Configuration config, boolean isVODPlay) {
        this.isVODPlay = isVODPlay;
        this.config = config;
        // 数据返回前只请求一次
        if (!isRequestingData) {
            isRequestingData = true;
            DebugLog.debug("WODE_TAG", "showSetting => sendGetSettingMessage");
            GoogleCastHelper.getInstance().sendQueryTracks(((ExpandedControlsActivity) context)
                    .getCastSession());
        }
    }

}
