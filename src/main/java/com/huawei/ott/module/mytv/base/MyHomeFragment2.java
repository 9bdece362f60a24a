/*
 * Runs the My TV home screen: a side menu of profile, VIP, download, purchase, video, recording,
 * message and settings rows, where a click swaps the child page shown in the my_home_sub_fragment
 * container. onClick copies the old menu key into lastFocus, and one click handler then sets
 * currentFocus, highlights its row and picks pendingFragment from fragmentCache, creating and
 * caching the page on first use. The reset methods then grey the previous row, and switchFragment
 * commits pendingFragment as activeFragment. A guest session may open only a few page types; any
 * other page is covered by guestFragment. onViewCreated must bind the menu views before
 * registerProfileReceiver attaches listeners and installs the first page. A local broadcast
 * receiver keeps the message badge, the scan button and the offline state current until
 * unregisterMyReceiver releases it.
 */
package com.huawei.ott.module.mytv.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.favorite.ChannelFavoriteFragment;
import com.huawei.ott.favorite.FavoriteFragment;
import com.huawei.ott.lock.channel.LockedChannelFragment;
import com.huawei.ott.reminder.ReminderFragment;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.login.activity.PadLoginDialogActivity;
import com.huawei.ott.module.mytv.common.MyCommonFragment;
import com.huawei.ott.module.mytv.download.DownloadFragment;
import com.huawei.ott.module.mytv.history.HistoryContainerFragment;
import com.huawei.ott.module.mytv.message.MessageFragment;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.module.mytv.profile.ProfileFragmentFactory;
import com.huawei.ott.module.mytv.profile.ProfileManageFragment;
import com.huawei.ott.module.mytv.profile.scancode.CaptureActivity;
import com.huawei.ott.module.mytv.purchase.AlLaCartFragment;
import com.huawei.ott.module.mytv.purchase.PurchasedFragment;
import com.huawei.ott.module.mytv.recording.BaseRecordManagementFragment;
import com.huawei.ott.module.mytv.recording.RecordListFragment;
import com.huawei.ott.module.mytv.recording.RecordedFragment;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.setting.activity.SettingListFragment;
import com.huawei.ott.module.setting.constant.SettingUtils;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;

import java.util.HashMap;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * Listens for clicks on the menu rows (View.OnClickListener) and, through PageNavigateListener, on
 * the two right-hand images of the top navigation bar.
 */
public class MyHomeFragment2 extends MyHomeFragment
        implements View.OnClickListener,PageNavigateListener
{
    
    private static final String TAG = MyHomeFragment2.class.getSimpleName();
    
    /**
     * Profile row at the top of the menu. registerProfileReceiver sets its click listener, and the
     * click reaches showProfileFragment through dispatchProfileClick.
     */
    private RelativeLayoutExt profileMenuLayout;
    
    /**
     * Padded to the status bar height by StatusBarUtil at the end of onViewCreated.
     */
    private RelativeLayoutExt statusBarLayout;
    
    private ImageViewExt headIcon;
    
    private TextViewExt profileNameText;
    
    /**
     * refreshProfileInfo shows it for an admin profile and makes it invisible for guests and for
     * other profiles.
     */
    private FrameLayoutExt fmAdminProfile;
    
    /**
     * refreshProfileInfo fills it with the profile id, or with a login prompt for guests; for a
     * signed-in profile it is shown only when the profile type is "0".
     */
    private TextViewExt loginNameText;
    
    /**
     * Underline of the profile row. It is shown by showProfileFragment and startProfileMenuLayout
     * and hidden by resetProfileFocus.
     */
    private ImageViewExt profileMenuFocusLine;
    
    /**
     * Menu icons. Each click handler swaps its icon to the selected drawable, and resetMenuItem
     * restores the normal drawable when focus moves to another row.
     */
    private ImageViewExt downloadingIcon;
    
    private ImageViewExt downloadedIcon;
    
    private ImageViewExt purchasedIcon;
    
    private ImageViewExt historyIcon;
    
    private ImageViewExt favoriteVideosIcon;
    
    private ImageViewExt reserveVideosIcon;
    
    private ImageViewExt favoriteChannelsIcon;
    
    private ImageViewExt messagesIcon;
    
    private ImageViewExt reminderIcon;
    
    private ImageViewExt lockedChannelsIcon;
    
    private ImageViewExt vipClubIcon;
    
    private ImageViewExt cloudRecordingIcon;
    
    private ImageViewExt scheduledIcon;
    
    private ImageViewExt stbRecordingIcon;
    
    private ImageViewExt settingsIcon;
    
    /**
     * Underlines of the menu rows. They are VISIBLE on the selected row and INVISIBLE otherwise,
     * so they keep their space and the rows do not shift.
     */
    private ImageViewExt vipClubFocusLine;
    
    private ImageViewExt downloadingFocusLine;
    
    private ImageViewExt downloadedFocusLine;
    
    private ImageViewExt purchasedFocusLine;
    
    private ImageViewExt historyFocusLine;
    
    private ImageViewExt favoriteVideosFocusLine;
    
    private ImageViewExt reserveVideosFocusLine;
    
    private ImageViewExt favoriteChannelsFocusLine;
    
    private ImageViewExt messagesFocusLine;
    
    private ImageViewExt reminderFocusLine;
    
    private ImageViewExt lockedChannelsFocusLine;
    
    private ImageViewExt cloudRecordingFocusLine;
    
    private ImageViewExt scheduledFocusLine;
    
    private ImageViewExt stbRecordingFocusLine;
    
    private ImageViewExt settingsFocusLine;
    
    /**
     * Recording rows and their separators. refreshPvrLayout sets their visibility from the PVR
     * mode on every resume.
     */
    private RelativeLayoutExt cloudRecordingLayout;
    private RelativeLayoutExt stbRecordingLayout;
    private ImageViewExt cloudRecordingSeparateLine;
    private ImageViewExt stbRecordingSeparateLine;
    /**
     * The divider and the recording title below are hidden only in the "NONE" PVR mode.
     */
    private ImageViewExt viewPvrDivider;
    private RelativeLayout myRecordingTitle;
    
    /**
     * Menu labels. Most click handlers set the label to C21 when their row is selected, and
     * resetMenuItem sets it back to wl_C2.
     */
    private TextViewExt vipClubText;
    
    private TextViewExt downloadingText;
    
    private TextViewExt downloadedText;
    
    private TextViewExt purchasedText;
    
    private TextViewExt historyText;
    
    private TextViewExt favoriteVideosText;
    
    private TextViewExt reserveVideosText;
    
    private TextViewExt favoriteChannelsText;
    
    private TextViewExt messagesText;
    
    /**
     * Unread-message badge, refreshed through updateMessageIcon on resume and on each
     * messages_update broadcast.
     */
    private ImageViewExt messagesUpdateImage;
    
    private TextViewExt reminderText;
    
    private TextViewExt lockedChannelsText;
    
    private TextViewExt settingsText;

    /**
     * Upgrade badge on the settings row, driven by refreshUpdateNotice from the application's
     * upgrade flag.
     */
    private ImageViewExt settingsNoticePoint;
    
    private TextViewExt cloudRecordingText;
    
    private TextViewExt scheduledText;
    
    private TextViewExt stbRecordingText;
    
    /**
     * Top navigation bar. refreshRemoterBtn writes image slot 3 and refreshScanCodeBtn writes slot
     * 4, and clicks on its right images arrive in onClickNavigationView.
     */
    private PageNavigate pageNavigate;
    
    /**
     * Page currently committed to my_home_sub_fragment. switchFragment assigns it after each
     * replace, and onHiddenChanged, isEditing and exitEdit inspect its type.
     */
    private BaseFragment activeFragment;
    
    /**
     * Page chosen by the most recent click handler or show method. It is not visible until
     * switchFragment commits it.
     */
    private BaseFragment pendingFragment;
    
    /**
     * Written only by startDownloadFragment and returned by getFragmentTitle. It stays null until
     * a download page has been started that way.
     */
    private String fragmentTitle;
    
    /**
     * Menu key that was selected before the current click. The reset methods compare against it,
     * and the initial empty value matches none of their keys, so nothing is greyed on the first
     * click.
     */
    private String lastFocus = "";
    
    /**
     * Menu key selected now. Every value used here also serves as the fragmentCache key of that
     * page, for example "messages" or "scheduled".
     */
    private String currentFocus = "";
    
    /**
     * Detail page pushed by openRecordingFragment. While it is added, onHiddenChanged forwards
     * visibility changes to it instead of the recording list.
     */
    private BaseRecordManagementFragment recordingChildFragment;
    
    /**
     * Last page produced by openProfileChildFragment, which may be null when the factory returns
     * null for the requested open type.
     */
    private ProfileBaseFragment profileChildFragment;
    /**
     * Last settings page produced by openSettingChildFragment; it stays null if SettingUtils
     * returned no page.
     */
    private ProfileBaseFragment settingChildFragment;

    /**
     * True from openRecordingFragment until closeRecordChildFragment pops the detail page; callers
     * read it through isPvrChildShown.
     */
    private boolean pvrChildShown;
    
    /**
     * Scheduled-recordings row, hidden by refreshPvrLayout in the "NONE" PVR mode.
     */
    private RelativeLayoutExt scheduledLayout;
    
    /**
     * Settings row; registerProfileReceiver attaches this fragment as its click listener.
     */
    private RelativeLayoutExt settingsLayout;
    
    /**
     * Holds one page instance per menu key, so returning to a row reuses the same fragment object
     * instead of building a new one. Entries are never removed, only overwritten by
     * startDownloadFragment, startProfileMenuLayout and setCurrentFragment. The capacity of 11 is
     * only an initial sizing hint.
     */
    private Map<String, BaseFragment> fragmentCache = new HashMap<String, BaseFragment>(
            11);

    /**
     * Receiver created by registerMyReceiver; unregisterMyReceiver sets it back to null.
     */
    private MyReceiver myReceiver;

    /**
     * Set to false by registerMyReceiver and to true by the first unregisterMyReceiver call after
     * it.
     */
    private boolean receiverRemoved;
    /**
     * Login-prompt page. It is created once in setCurrentFragment and used by switchFragment
     * whenever a guest session asks for a page it may not open.
     */
    private BaseFragment guestFragment;

    /**
     * Creation time of this screen's view. Every recordPageSwitch call made here measures from it.
     */
    private long startTime;
    
    /**
     * Selects the cloud recordings row: switches its icon, colours its label C21 and shows its
     * underline, then loads or creates the RecordedFragment cached under "cloud_recording". It
     * only stages pendingFragment; onClick commits the page after greying the previous row.
     */
    private void clickCloudRecordingLayout()
    {
        DebugLog.info(TAG, "clickCloudRecordingLayout");
        
        currentFocus = "cloud_recording";
        
        cloudRecordingIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_recordings));
        cloudRecordingText
                .setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                        R.color.C21));
        cloudRecordingFocusLine.setVisibility(View.VISIBLE);
        
        // 显示云录制列表页面
        pendingFragment = fragmentCache.get("cloud_recording");
        // Only a newly created page gets a title here. A cached page keeps the arguments it was
        // created with.
        if (pendingFragment == null)
        {
            pendingFragment = new RecordedFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.cloud_recordings));
            fragmentCache.put("cloud_recording", pendingFragment);
        }
    }
    
    
    /**
     * 下载界面跳转
     */
    private void clickDownloadedLayout() {
        // Unlike the other handlers, this one can rebuild a cached page. When the cached download
        // page carries a title different from the downloaded title, startDownloadFragment replaces
        // it. That happens when startDownloadFragment was last called with another title.
        DebugLog.info(TAG, "clickDownloadedLayout");
        currentFocus = "downloaded_fragment";
        downloadedIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(OTTSDK
                .getApplicationContext().getResources(), R.drawable.downloaded_body_48));
        downloadedText.setTextColor(
                ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C21));
        downloadedFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("downloaded_fragment");
        String title =
                StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.downloaded);
        if (pendingFragment == null) {
            pendingFragment = new DownloadFragment();
            setFragmentTitle(pendingFragment, title);
            fragmentCache.put("downloaded_fragment", pendingFragment);
        } else if (lastFocus.equals(currentFocus)) {
            return;
        } else {
            // Every cached page has arguments, because setFragmentTitle runs before it is cached.
            // When the titles differ, startDownloadFragment commits a fresh page and makes it
            // activeFragment, so the switchFragment that onClick calls afterwards finds nothing to
            // replace.
            if (!TextUtils.equals(title, pendingFragment.getArguments()
                    .getString("fragment_title"))) {
                startDownloadFragment(title);
            }
        }
    }

    
    /**
     * Selects the downloading row. It uses the same DownloadFragment class as the downloaded row
     * but keeps its own instance under "downloading_fragment"; the two differ only in their title
     * argument.
     */
    private void clickDownloadingLayout()
    {
        DebugLog.info(TAG, "clickDownloadingLayout");
        
        currentFocus = "downloading_fragment";
        downloadingIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.download));
        downloadingText
                .setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                        R.color.C21));
        downloadingFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("downloading_fragment");
        if (pendingFragment == null)
        {
            pendingFragment = new DownloadFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.downloading));
            fragmentCache.put("downloading_fragment", pendingFragment);
        }
    }
    
    /**
     * Selects the favourite channels row. ChannelFavoriteFragment is one of the page types that
     * switchFragment lets a guest open.
     */
    private void clickFavoriteChannelsLayout()
    {
        DebugLog.info(TAG, "clickFavoriteChannelsLayout");
        
        currentFocus = "channels_favorite";
        favoriteChannelsIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_favourite_channels20));
        favoriteChannelsText
                .setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                        R.color.C21));
        favoriteChannelsFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("channels_favorite");
        if (pendingFragment == null)
        {
            pendingFragment = new ChannelFavoriteFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.favorite_channels));
            fragmentCache.put("channels_favorite", pendingFragment);
        }
    }
    
    /**
     * Selects the favourite videos row. FavoriteFragment is allowed for guests, and switchFragment
     * takes it out of edit mode before leaving it.
     */
    private void clickFavoriteVideosLayout()
    {
        DebugLog.info(TAG, "clickFavoriteVideosLayout");
        
        currentFocus = "videos_favorite";
        favoriteVideosIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_favourite));
        favoriteVideosText
                .setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                        R.color.C21));
        favoriteVideosFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("videos_favorite");
        if (pendingFragment == null)
        {
            pendingFragment = new FavoriteFragment();
            setFragmentTitle(pendingFragment, StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                    .getResources(), R.string.favorite_videos));
            fragmentCache.put("videos_favorite", pendingFragment);
        }
    }
    
    /**
     * Selects the history row. It sets the label to wl_C2, the same colour resetMenuItem restores,
     * and it writes the title argument on every visit, not just the first.
     */
    private void clickHistoryLayout()
    {
        currentFocus = "videos_history";
        historyIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_continue_watching));
        historyText
                .setTextColor(ColorResolver.getInstance().getColor(
                        OTTSDK.getApplicationContext().getResources(),
                        R.color.wl_C2));
        historyFocusLine.setVisibility(View.VISIBLE);
        pendingFragment  = fragmentCache.get("videos_history");
        if (pendingFragment == null)
        {
            pendingFragment = new HistoryContainerFragment();

            setFragmentTitle(pendingFragment, StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                    .getResources(), R.string.history));
            fragmentCache.put("videos_history", pendingFragment);
        }
        else
        {
            // setFragmentTitle installs a new bundle, so a cached history page loses any other
            // arguments it held.
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.history));
        }
    }

    /**
     * Selects the locked channels row. The selected and normal icons are the same drawable here,
     * so only the label colour and the underline change.
     */
    private void clickLockedChannelsLayout() {
        DebugLog.info(TAG, "clickLockedChannelsLayout");
        currentFocus = "channels_locked";
        lockedChannelsIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(OTTSDK
                .getApplicationContext().getResources(), R.drawable.ic_wl_locked_channels));
        lockedChannelsText.setTextColor(
                ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C21));
        lockedChannelsFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("channels_locked");
        if (pendingFragment == null) {
            pendingFragment = new LockedChannelFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.title_locked_channels));
            fragmentCache.put("channels_locked", pendingFragment);
        }
    }

    /**
     * Selects the messages row. The unread badge is a separate view (messagesUpdateImage) and is
     * not changed by this click.
     */
    private void clickMessagesLayout() {
        DebugLog.info(TAG, "clickMessagesLayout");
        currentFocus = "messages";
        messagesIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(
                OTTSDK.getApplicationContext().getResources(), R.drawable.messages));
        messagesText.setTextColor(
                ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C21));
        messagesFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("messages");
        if (pendingFragment == null) {
            pendingFragment = new MessageFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.messages));
            fragmentCache.put("messages", pendingFragment);
        }
    }
    
    /**
     * Selects the purchased row. Its label is set to wl_C2, the same colour resetMenuItem uses.
     */
    private void clickPurchasedLayout()
    {
        DebugLog.info(TAG, "clickPurchasedLayout");
        
        currentFocus = "purchased_fragment";
        purchasedIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_rented));
        purchasedText
                .setTextColor(ColorResolver.getInstance().getColor(
                        OTTSDK.getApplicationContext().getResources(),
                        R.color.wl_C2));
        purchasedFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("purchased_fragment");
        if (pendingFragment == null)
        {
            pendingFragment = new PurchasedFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.account_purchase_video));
            fragmentCache.put("purchased_fragment", pendingFragment);
        }
    }
    
    /**
     * Selects the reminder row and stages the ReminderFragment cached under "channels_reminder".
     */
    private void clickReminderLayout()
    {
        DebugLog.info(TAG, "clickReminderLayout");
        
        currentFocus = "channels_reminder";
        reminderIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_reminders));
        reminderText
                .setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                        R.color.C21));
        reminderFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("channels_reminder");
        if (pendingFragment == null)
        {
            pendingFragment = new ReminderFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.reminder_title2));
            fragmentCache.put("channels_reminder", pendingFragment);
        }
    }
    
    /**
     * Selects the STB recordings row. It uses RecordedFragment like the cloud row but adds
     * stb_recording_flag, the same flag openRecordingFragment sets for STB tasks.
     */
    private void clickSTBRecordingLayout()
    {
        DebugLog.info(TAG, "clickSTBRecordingLayout");
        
        currentFocus = "stb_recording";
        
        stbRecordingIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.stb_recording_on));
        stbRecordingText
                .setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                        R.color.C21));
        stbRecordingFocusLine.setVisibility(View.VISIBLE);
        
        // 显示STB录制列表页面
        pendingFragment = fragmentCache.get("stb_recording");
        if (pendingFragment == null)
        {
            pendingFragment = new RecordedFragment();
            // The bundle is built here instead of through setFragmentTitle, because
            // setFragmentTitle would replace the bundle and drop the STB flag.
            Bundle bundle = new Bundle();
            bundle.putString("fragment_title",
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.stb_recordings));
            bundle.putString("stb_recording_flag",
                    "STB Recordings");
            pendingFragment.setArguments(bundle);
            fragmentCache.put("stb_recording", pendingFragment);
        }
    }
    
    /**
     * Selects the scheduled row. It stages a RecordListFragment, the same class
     * openRecordingFragment uses for tasks that are not "recorded".
     */
    private void clickScheduledLayout()
    {
        DebugLog.info(TAG, "clickScheduledLayout");
        
        currentFocus = "scheduled";
        scheduledIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_lock_rented2));
        scheduledText
                .setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                        R.color.C21));
        scheduledFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("scheduled");
        if (pendingFragment == null)
        {
            pendingFragment = new RecordListFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.scheduled));
            fragmentCache.put("scheduled", pendingFragment);
        }
    }
    
    
    /**
     * Selects the settings row. SettingListFragment is allowed for guests, and its label is set to
     * wl_C2 like the history and purchased rows.
     */
    private void clickSettingsLayout()
    {
        currentFocus = "settings";
        pendingFragment = fragmentCache.get("settings");
        settingsIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.ic_wl_settings));
        settingsText
                .setTextColor(ColorResolver.getInstance().getColor(
                        OTTSDK.getApplicationContext().getResources(),
                        R.color.wl_C2));
        settingsFocusLine.setVisibility(View.VISIBLE);
        if (pendingFragment == null)
        {
            pendingFragment = new SettingListFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.settings));
            fragmentCache.put("settings", pendingFragment);
        }
    }
    
    /**
     * Selects the VIP row and stages the AlLaCartFragment cached under "vip_club_fragment".
     */
    private void clickVIPClubLayout()
    {
        DebugLog.info(TAG, "clickVIPClubLayout");
        
        currentFocus = "vip_club_fragment";
        vipClubIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.vip_48));
        vipClubText
                .setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                        R.color.C21));
        vipClubFocusLine.setVisibility(View.VISIBLE);
        pendingFragment = fragmentCache.get("vip_club_fragment");
        if (pendingFragment == null)
        {
            pendingFragment = new AlLaCartFragment();
            setFragmentTitle(pendingFragment,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                            .getResources(), R.string.account_ala_cart));
            fragmentCache.put("vip_club_fragment", pendingFragment);
            
        }
    }
    
    private void checkFastDoubleClick()
    {
        if (DealSecondClickUtil.isFastDoubleClick())
        { }
    }
    
    /**
     * 根据PVR模式显示或隐藏录制相关菜单
     */
    private void refreshPvrLayout() {
        // Covers four cases. "CPVR" shows only the STB row, "CPVR&NPVR" shows both rows, and
        // "NONE" hides both rows plus the recording title, divider and scheduled row. Any other
        // value, null included, shows only the cloud row. No branch makes the title, divider or
        // scheduled row visible again.
        String pvrMode = PvrTaskUtil.getPvrMode();

        if ("CPVR".equals(pvrMode)) {
            cloudRecordingLayout.setVisibility(View.GONE);
            cloudRecordingSeparateLine.setVisibility(View.GONE);
            stbRecordingLayout.setVisibility(View.VISIBLE);
            stbRecordingSeparateLine.setVisibility(View.VISIBLE);
        } else if ("CPVR&NPVR".equals(pvrMode)) {
            cloudRecordingLayout.setVisibility(View.VISIBLE);
            stbRecordingLayout.setVisibility(View.VISIBLE);
            cloudRecordingSeparateLine.setVisibility(View.VISIBLE);
            stbRecordingSeparateLine.setVisibility(View.VISIBLE);
        } else if ("NONE".equals(pvrMode)) {
            cloudRecordingLayout.setVisibility(View.GONE);
            stbRecordingLayout.setVisibility(View.GONE);
            cloudRecordingSeparateLine.setVisibility(View.GONE);
            stbRecordingSeparateLine.setVisibility(View.GONE);
            myRecordingTitle.setVisibility(View.GONE);
            viewPvrDivider.setVisibility(View.GONE);
            scheduledLayout.setVisibility(View.GONE);
        } else {
            cloudRecordingLayout.setVisibility(View.VISIBLE);
            cloudRecordingSeparateLine.setVisibility(View.VISIBLE);
            stbRecordingLayout.setVisibility(View.GONE);
            stbRecordingSeparateLine.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Called from every onResume and passes -1 for image slot 3 of the navigation bar.
     */
    private void refreshRemoterBtn()
    {
        DebugLog.debug(TAG, "refreshRemoterBtn");
        pageNavigate.setImageRes(3, -1);
    }
    
    private void refreshScanCodeBtn()
    {
        // The terminal setting qr_code_enable decides the scan button: a value that converts to 0
        // clears slot 4, and any other value positions the second right image and sets the scan
        // icon. This runs on resume and on each qr_code_enable broadcast.
        String isSupport = SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("qr_code_enable");
        DebugLog.debug(TAG, "refreshScanCodeBtn,scanCode: " + isSupport);
        
        if (OTTFormat.convertInt(isSupport) == 0)
        {
            pageNavigate.setImageRes(4, 0);
        }
        else
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pageNavigate
                    .getRightSecondImage().getLayoutParams();
            // If the right image is gone, the scan image takes the right edge itself. Otherwise it
            // sits left of page_navigate_right_img with the my_scan_margin_right_text margin.
            if (pageNavigate.getRightImage().getVisibility() == View.GONE)
            {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.rightMargin = 0;
            }
            else
            {
                lp.addRule(RelativeLayout.LEFT_OF, R.id.page_navigate_right_img);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.rightMargin = OTTSDK
                        .getApplicationContext()
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.my_scan_margin_right_text);
            }
            // The layout params are changed in place, so they are set back on the view for the new
            // rules to apply.
            pageNavigate.getRightSecondImage().setLayoutParams(lp);
            pageNavigate.setImageRes(4,
                    R.drawable.scan_48);
        }
    }
    
    private void registerMyReceiver() {
        // 注册新消息、二维码开关和离线通知监听器
        DebugLog.info(TAG, "registerReceiver|MyReceiver");
        // Filters the three actions handled in MyReceiver.onReceive on the app-local broadcast
        // bus.
        IntentFilter filter = new IntentFilter();
        filter.addAction("messages_update");
        filter.addAction("qr_code_enable");
        filter.addAction("com.huawei.ott.SessionTimeOutException.OFFLINE");

        // Re-arms unregisterMyReceiver so that this new receiver will be released.
        receiverRemoved = false;
        // Each call creates a new receiver and overwrites myReceiver, so every registration needs
        // exactly one matching unregisterMyReceiver.
        myReceiver = new MyReceiver();
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                .registerReceiver(myReceiver,
                filter);
    }
    
    /**
     * Installs the first child page and sets currentFocus to "profile" on both branches. A guest
     * session gets guestFragment. Otherwise it gets activeFragment, or a new ProfileManageFragment
     * cached as "profile" when no page is active yet. Called from registerProfileReceiver each
     * time the view is created.
     */
    private void setCurrentFragment()
    {
        DebugLog.info(TAG,"setCurrentFragment:");
        BaseFragment fragment;
        FragmentTransaction ft =getChildFragmentManager().beginTransaction();
        // The guest page is created even for a signed-in session, so that switchFragment has it
        // ready if the session later turns guest, as the offline broadcast does.
        if (guestFragment ==null)
        {
            guestFragment = new MyGuestLoginFragment();
        }
        if (SessionService.getInstance().getSession().isGuest())
        {
            guestFragment.onHiddenChanged(false);
            fragment =guestFragment;
            // activeFragment and pendingFragment point to the same page, so the next
            // switchFragment finds nothing to replace unless a click has staged another page.
            activeFragment = fragment;
            pendingFragment = fragment;
            ft.replace(R.id.my_home_sub_fragment, fragment);
            ft.commit();
        }
        else
        {
            if (activeFragment ==null)
            {
                ProfileManageFragment profileFragment = new ProfileManageFragment();
                activeFragment = profileFragment;
                fragmentCache.put("profile", profileFragment);
            }
            fragment =activeFragment;
            // This bundle replaces any earlier arguments, so a title set on a reused page is
            // dropped. hidePwdLayout is true for an admin session.
            Bundle bundle =new Bundle();
            bundle.putBoolean("hidePwdLayout", SessionService.getInstance().getSession()
                    .isAdmin());
            fragment.setArguments(bundle);
            pendingFragment=fragment;
            ft.replace(R.id.my_home_sub_fragment, fragment);
            ft.commit();
        }
        currentFocus = "profile";
    }

    /**
     * Each reset method tests lastFocus against its own keys, and each key appears in only one of
     * them. That lets onClick and the offline broadcast call them all in sequence while only the
     * previous row changes.
     */
    private void resetSecondaryFocus() {
        if ("channels_locked".equals(lastFocus)) {
            resetMenuItem(lockedChannelsIcon, lockedChannelsFocusLine, lockedChannelsText, R.drawable.ic_wl_locked_channels);
        } else if ("channels_favorite".equals(lastFocus)) {
            resetMenuItem(favoriteChannelsIcon, favoriteChannelsFocusLine, favoriteChannelsText, R.drawable.ic_wl_favourite_channels20);
        } else if ("channels_reminder".equals(lastFocus)) {
            resetMenuItem(reminderIcon, reminderFocusLine, reminderText, R.drawable.ic_wl_reminders);
        } else if ("settings".equals(lastFocus)) {
            resetMenuItem(settingsIcon, settingsFocusLine, settingsText, R.drawable.ic_wl_settings);
        }
    }

    /**
     * The normal download drawables (downloadgrey, downloaded_bodygrey_48) differ from the
     * selected ones the click handlers set, so the icon visibly changes back.
     */
    private void resetDownloadFocus() {
        if ("downloading_fragment".equals(lastFocus)) {
            resetMenuItem(downloadingIcon, downloadingFocusLine, downloadingText, R.drawable.downloadgrey);
        } else if ("downloaded_fragment".equals(lastFocus)) {
            resetMenuItem(downloadedIcon, downloadedFocusLine, downloadedText, R.drawable.downloaded_bodygrey_48);
        }
    }

    private void resetMessagesFocus() {
        if ("messages".equals(lastFocus)) {
            resetMenuItem(messagesIcon, messagesFocusLine, messagesText, R.drawable.messages);
        }
    }

    /**
     * The profile row has no icon or label to reset, only its underline.
     */
    private void resetProfileFocus() {
        if ("profile".equals(lastFocus)) {
            profileMenuFocusLine.setVisibility(View.INVISIBLE);
        }
    }

    private void resetPurchasedFocus() {
        if ("purchased_fragment".equals(lastFocus)) {
            resetMenuItem(purchasedIcon, purchasedFocusLine, purchasedText, R.drawable.ic_wl_rented);
        }
    }

    /**
     * The STB row goes back to stb_recording from the stb_recording_on drawable its click handler
     * sets.
     */
    private void resetRecordingFocus() {
        if("cloud_recording".equals(lastFocus)){
            resetMenuItem(cloudRecordingIcon,cloudRecordingFocusLine,cloudRecordingText,R.drawable.ic_wl_recordings);
        }else if("stb_recording".equals(lastFocus)){
            resetMenuItem(stbRecordingIcon,stbRecordingFocusLine,stbRecordingText,R.drawable.stb_recording);
        }else if("scheduled".equals(lastFocus)) {
            resetMenuItem(scheduledIcon,scheduledFocusLine,scheduledText, R.drawable.ic_wl_lock_rented2);
        }
    }

    private void resetVipFocus() {
        if ("vip_club_fragment".equals(lastFocus)) {
            resetMenuItem(vipClubIcon, vipClubFocusLine, vipClubText, R.drawable.vip_48);
        }
    }

    /**
     * Besides history and favourite videos, it also handles the "videos_reserve" key for the
     * reserve-videos row.
     */
    private void resetVideoFocus() {
        if ("videos_history".equals(lastFocus)) {
            resetMenuItem(historyIcon, historyFocusLine, historyText, R.drawable.ic_wl_continue_watching);
        } else if ("videos_favorite".equals(lastFocus)) {
            resetMenuItem(favoriteVideosIcon, favoriteVideosFocusLine, favoriteVideosText, R.drawable.ic_wl_favourite);
        } else if ("videos_reserve".equals(lastFocus)) {
            resetMenuItem(reserveVideosIcon, reserveVideosFocusLine, reserveVideosText, R.drawable.favoritevideos_48);
        }
    }
    
    private void startLoginActivity()
    {
        // Opens the login dialog activity by class name with LoginType NotAutoLogin, then logs the
        // page switch measured from startTime.
        Intent intent = new Intent();
        intent.setClassName(OTTSDK.getApplicationContext(),
                "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        intent.putExtra("LoginType", "NotAutoLogin");
        startActivity(intent);
        VodDetailUtil.recordPageSwitch(TAG, PadLoginDialogActivity.class.getSimpleName(),startTime);
        DebugLog.info(TAG, "[PAGE_SWITCH]",TAG,"com.huawei.ott.module.login.activity.PadLoginDialogActivity");
    }

    private void unregisterMyReceiver()
    {
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        // receiverRemoved makes this run once per registration. An onPause on a finishing activity followed by
        // onDestroyView does not unregister twice. isGuestSession below only reads the session;
        // the profile receiver is released by MyHomeFragment.onDestroyView.
        if (!receiverRemoved)
        {
            receiverRemoved = true;
            if (myReceiver != null)
            {
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                        .unregisterReceiver(myReceiver);
            }
            myReceiver = null;
            isGuestSession();
        }
    }
    
    /**
     * Fills the profile header from the session. A guest gets the default avatar, the log-in texts
     * and style T221. A signed-in profile gets its avatar, its name in style T222 and its id.
     */
    public void refreshProfileInfo()
    {
        // Returns early until the views are bound. fmAdminProfile is bound in the same bindMenuViews
        // pass as these.
        if (headIcon == null || profileNameText == null
                || loginNameText == null)
        {
            DebugLog.info(TAG, "view is null");
            return;
        }
        boolean isGuest = SessionService.getInstance().getSession().isGuest();
        DebugLog.debug(TAG, "refreshProfileInfo:" + isGuest);
        if (isGuest)
        {
            fmAdminProfile.setVisibility(View.INVISIBLE);
            headIcon.setImageResource(R.drawable.default_avatar);
            profileNameText.setText(StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.log_in));
            profileNameText.setTextAppearance(
                    OTTSDK.getApplicationContext(),
                    R.style.T221);
            loginNameText.setText(StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.prompt_log_in));
        }
        else
        {
            Profile profile = SessionService.getInstance()
                    .getSession()
                    .getProfile();
            // Without a profile object, the header keeps whatever it showed before.
            if (null != profile)
            {
                fmAdminProfile
                        .setVisibility(profile.isAdmin() ? View.VISIBLE
                                : View.INVISIBLE);
                // The avatar is a local drawable that ProfileFragmentFactory picks from the logo
                // URL; no image is loaded from the URL here.
                int resId = ProfileFragmentFactory
                        .getAvatarResId(profile.getLogoURL());
                headIcon.setImageDrawable(ViewBackgrounds
                        .getInstance().getDrawable2(
                                OTTSDK.getApplicationContext()
                                        .getResources(), resId));
                profileNameText.setText(profile.getName());
                profileNameText.setTextAppearance(
                        OTTSDK.getApplicationContext(),
                        R.style.T222);
                loginNameText.setText(profile.getId());
                // Only profile type "0" shows the id line; any other type, null included, hides it
                // with GONE.
                if ("0".equals(profile.getProfileType()))
                {
                    loginNameText.setVisibility(View.VISIBLE);
                }
                else
                {
                    loginNameText.setVisibility(View.GONE);
                }
            }
            else
                DebugLog.debug(TAG, "profile is null");
        }
    }
    
    /**
     * Called on resume. The badge uses INVISIBLE instead of GONE, which keeps its space so the
     * settings row does not shift when it appears.
     */
    public void refreshUpdateNotice()
    {
        boolean isShowUpdate = OTTApplication.getInstance()
                .isUpgradeBadgeShown();
        DebugLog.info(TAG, "isShowUpdate:" + isShowUpdate);
        if (isShowUpdate)
        {
            settingsNoticePoint.setVisibility(View.VISIBLE);
        }
        else
        {
            settingsNoticePoint.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Rebuilds the profile page from scratch: it commits a new ProfileManageFragment through
     * switchFragment and stores it as "profile". Of the other rows, it clears only the messages
     * highlight.
     */
    public void startProfileMenuLayout()
    {
        DebugLog.debug(TAG,"startProfileMenuLayout: "+pendingFragment);
        currentFocus = "profile";
        messagesIcon.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable2(OTTSDK.getApplicationContext().getResources(),
                        R.drawable.messages));
        messagesText
                .setTextColor(ColorResolver.getInstance()
                        .getColor(OTTSDK.getApplicationContext().getResources(),
                                R.color.wl_C2));
        messagesFocusLine.setVisibility(View.INVISIBLE);
        profileMenuFocusLine.setVisibility(View.VISIBLE);
        // The old profile page is removed in its own transaction, which is committed before
        // switchFragment commits its replace.
        if (pendingFragment != null
                && pendingFragment instanceof ProfileManageFragment)
        {
            FragmentTransaction ft = getChildFragmentManager()
                    .beginTransaction();
            ft.remove(pendingFragment);
            ft.commit();
        }
        pendingFragment = new ProfileManageFragment();
        setFragmentTitle(pendingFragment, StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.profile));
        switchFragment(false);
        // The page is cached after switchFragment has already made it activeFragment, so later
        // profile clicks reuse this instance.
        fragmentCache.put("profile", pendingFragment);
    }
    
    @Override
    public void onClick(View v)
    {
        // Each dispatch method below matches at most one view id, so at most one click handler
        // runs and sets currentFocus and pendingFragment. For example, with lastFocus "profile", a
        // tap on my_home_messages sets currentFocus to "messages", resetProfileFocus hides the
        // profile underline, and switchFragment replaces the profile page with MessageFragment.
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        hideSoftInput();
        checkFastDoubleClick();
        // Must run before the dispatch calls, because the click handlers overwrite currentFocus
        // and the reset methods need the old key.
        lastFocus = currentFocus;
        
        dispatchProfileClick(v);
        dispatchVipClick(v);
        dispatchDownloadClick(v);
        dispatchPurchasedClick(v);
        dispatchVideoClick(v);
        dispatchRecordingClick(v);
        dispatchMessagesClick(v);
        dispatchSecondaryClick(v);
        
        // 未切换菜单，不刷新界面
        if (lastFocus.equals(currentFocus))
        {
            return;
        }
        // Every reset method runs, but only the one whose key equals lastFocus changes anything.
        resetProfileFocus();
        resetVipFocus();
        resetDownloadFocus();
        resetPurchasedFocus();
        resetVideoFocus();
        resetRecordingFocus();
        resetMessagesFocus();
        resetSecondaryFocus();
        switchFragment(false);
    }
    
    /**
     * 处理点击顶部导航操作
     *
     * @param v
     */
    @Override
    public void onClickNavigationView(View v)
    {
        // The right image opens the login dialog for guests. For others it opens the remote page,
        // unless DlnaModule reports isStandardRemoter or the tap is a fast repeat. The second
        // right image opens the QR scanner CaptureActivity.
        if (v.getId() == R.id.page_navigate_right_img)
        {
            if (SessionService.getInstance().getSession().isGuest())
            {
                startLoginActivity();
            }
            else
            {
                // open remoter fragment
                if (DlnaModule.getInstance().isStandardRemoter())
                {
                    return;
                }
                if (DealSecondClickUtil.isFastDoubleClick())
                {
                    return;
                }
                DlnaModule.getInstance().openRemoterPage(getActivity(),
                        false);
            } 
        }
        else if (v.getId() == R.id.page_navigate_right_second_img)
        {
            DebugLog.info(TAG,"startActivity to CaptureActivity");
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivity(intent);
            VodDetailUtil.recordPageSwitch(TAG, CaptureActivity.class.getSimpleName(),startTime);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,CaptureActivity.class.getName());
        }
    }

    @Override
    public void onDestroyView()
    {
        // Releases the receiver registered in onViewCreated, unless onPause has already done so.
        super.onDestroyView();
        unregisterMyReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Forwards the change only to page types that handle it. MyCommonFragment and
        // DownloadFragment get it directly. Recording pages get it through the detail page when
        // one is added, otherwise directly. All other page types are not notified.
        super.onHiddenChanged(hidden);
        DebugLog.info(TAG, "hidden: " + hidden);
        if (activeFragment instanceof MyCommonFragment
                || activeFragment instanceof DownloadFragment)
        {
            activeFragment.onHiddenChanged(hidden);
        }
        else if (activeFragment instanceof BaseRecordManagementFragment)
        {
            // 录制子页面已显示时，由子页面处理
            if (recordingChildFragment != null && recordingChildFragment.isAdded())
            {
                recordingChildFragment.onHiddenChanged(isHidden());
            }
            else
            {
                activeFragment.onHiddenChanged(hidden);
            }
        }
        // Becoming visible resets and dismisses any LoadingDialog still showing.
        if (!hidden)
        {
            LoadingDialog.resetAndDismiss();
        }
    }

    @Override
    public void onPause()
    {
        // Unregisters only when the activity is finishing. On an ordinary pause the receiver stays
        // registered, so badge and offline broadcasts are still handled.
        super.onPause();
        if (getActivity() != null && getActivity().isFinishing())
        {
            unregisterMyReceiver();
        }
    }

    @Override
    public void onResume()
    {
        // Re-reads everything that depends on the session or configuration, then calls
        // switchFragment. If the session became guest while the screen was away, a restricted page
        // is therefore covered by guestFragment.
        DebugLog.debug(TAG, "onResume");
        super.onResume();
        refreshProfileInfo();
        refreshUpdateNotice();
        refreshPvrLayout();
        refreshRemoterBtn();
        refreshScanCodeBtn();
        // When the profile page is both active and focused, this call fetches it again and
        // replaces it, so returning to the screen rebuilds the profile page's view.
        switchFragment(false);
        updateMessageIcon(messagesUpdateImage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        DebugLog.debug(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        registerMyReceiver();
        // Set before any page switch is logged; startLoginActivity, onClickNavigationView and the
        // open*ChildFragment methods all measure from it.
        startTime = System.currentTimeMillis();
        bindViews(view);
        bindMenuViews(view);
        pageNavigate.getRightSecondImage().setVisibility(View.VISIBLE);
        // Must follow bindMenuViews. The override below attaches listeners to views bound there and
        // builds the first child page.
        registerProfileReceiver();
        DebugLog.debug(TAG, "onViewCreated-->showLoginDialog:"
                + OTTApplication.getInstance().isShowLoginDialog());
        // The application flag is cleared after use, so one request opens the login dialog once.
        if (OTTApplication.getInstance().isShowLoginDialog())
        {
            startLoginActivity();
            OTTApplication.getInstance().setShowLoginDialog(false);
        }
        StatusBarUtil.applyStatusBarHeight(getContext(), statusBarLayout);
    }

    public void exitEdit()
    {
        // Only pages implementing EditableFragment are asked to leave edit mode; any other active
        // page is ignored.
        if (activeFragment instanceof EditableFragment)
        {
            ((EditableFragment) activeFragment).exitEdit();
        }
    }

    /**
     * Stages the profile page, cached or new, as pendingFragment and shows its underline without
     * committing anything. The caller commits it, as onClick and switchFragment do.
     */
    public void showProfileFragment()
    {
        currentFocus = "profile";
        pendingFragment = fragmentCache.get("profile");
        profileMenuFocusLine.setVisibility(View.VISIBLE);
        if (pendingFragment == null)
        {
            pendingFragment = new ProfileManageFragment();
            setFragmentTitle(pendingFragment, StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(), R.string.profile));
            fragmentCache.put("profile", pendingFragment);
        }
    }

    public BaseFragment getActiveFragment()
    {
        return activeFragment;
    }

    public String getFragmentTitle()
    {
        return fragmentTitle;
    }

    public boolean isEditing()
    {
        // Reports false for any page that does not implement EditableFragment.
        return activeFragment instanceof EditableFragment
                ? ((EditableFragment) activeFragment).isEditing() : false;
    }

    public boolean isPvrChildShown()
    {
        return pvrChildShown;
    }

    /**
     * 关闭录制子页面并刷新录制列表
     */
    public void closeRecordChildFragment()
    {
        // Pops the detail page pushed by openRecordingFragment, calls onResume on the list by hand
        // and refreshes it. activeFragment must be a BaseRecordManagementFragment here, or the
        // cast throws ClassCastException.
        pvrChildShown = false;
        getChildFragmentManager().popBackStack();
        activeFragment.onResume();
        ((BaseRecordManagementFragment) activeFragment).refreshReminderList();
    }

    public void refreshProfileViews()
    {
        // Refreshes the header first, then the profile page when it is active, then the child
        // profile page when it is showing.
        refreshProfileInfo();
        if (activeFragment instanceof ProfileManageFragment)
        {
            ((ProfileManageFragment) activeFragment).refreshProfile();
        }
        // A child page hidden by a later transaction, or replaced by a null factory result, is
        // skipped.
        if (profileChildFragment != null && !profileChildFragment.isHidden())
        {
            profileChildFragment.refreshProfile();
        }
    }
    
    private void dispatchSecondaryClick(View v) {
        // Ids not listed here fall through, leaving currentFocus unchanged; onClick then returns
        // unless another dispatch method matched.
        switch (v.getId()) {
            case R.id.my_home_favorite_channels:
                clickFavoriteChannelsLayout();
                break;
            case R.id.my_home_locked_channels:
                clickLockedChannelsLayout();
                break;
            case R.id.my_home_reminder:
                clickReminderLayout();
                break;
            case R.id.my_home_settings:
                clickSettingsLayout();
                break;
            default:
                break;
        }
    }
    
    private void dispatchDownloadClick(View v) {
        // Sends the two download rows to their own handlers; they share the DownloadFragment
        // class.
        switch (v.getId()) {
            case R.id.my_home_downloaded:
                clickDownloadedLayout();
                break;
            case R.id.my_home_downloading:
                clickDownloadingLayout();
                break;
            default:
                break;
        }
    }
    
    private void dispatchProfileClick(View v)
    {
        // The profile row goes through showProfileFragment, which does not colour an icon the way
        // the other handlers do.
        if (v.getId() == R.id.my_home_profile_menu)
        {
            showProfileFragment();
        }
    }
    
    private void dispatchPurchasedClick(View v)
    {
        if (v.getId() == R.id.my_home_purchased)
        {
            clickPurchasedLayout();
        }
    }
    
    private void dispatchRecordingClick(View v) {
        // Covers the three recording rows. refreshPvrLayout can hide any of them, in which case no
        // click arrives.
        switch (v.getId()) {
            case R.id.my_home_cloud_recording:
                clickCloudRecordingLayout();
                break;
            case R.id.my_home_stb_recording:
                clickSTBRecordingLayout();
                break;
            case R.id.my_home_scheduled:
                clickScheduledLayout();
                break;
            default:
                break;
        }
    }
    
    private void dispatchVipClick(View v)
    {
        if (v.getId() == R.id.my_home_vip_club)
        {
            clickVIPClubLayout();
        }
    }
    
    private void dispatchVideoClick(View v) {
        // The reserve-videos row has a reset branch in resetVideoFocus but no case here.
        switch (v.getId()) {
            case R.id.my_home_history:
                clickHistoryLayout();
                break;
            case R.id.my_home_favorite_videos:
                clickFavoriteVideosLayout();
                break;
            default:
                break;
        }
    }
    
    private void bindMenuViews(View view)
    {
        // Looks up every menu view by id. An id absent from the layout leaves its field null, and
        // the first call on it later throws NullPointerException.
        profileNameText = (TextViewExt) view
                    .findViewById(R.id.my_home_profile_name);
        fmAdminProfile = (FrameLayoutExt) view
                    .findViewById(R.id.fm_admin_profile);
        loginNameText = (TextViewExt) view
                .findViewById(R.id.my_home_login_name);
        headIcon = (ImageViewExt) view
                .findViewById(R.id.my_home_head_icon);
        profileMenuFocusLine = (ImageViewExt) view
                .findViewById(R.id.profile_menu_focus_line);
        vipClubIcon = (ImageViewExt) view
                .findViewById(R.id.vip_club_icon);
        downloadingIcon = (ImageViewExt) view
                .findViewById(R.id.downloading_icon);
        downloadedIcon = (ImageViewExt) view
                .findViewById(R.id.downloaded_icon);
        purchasedIcon = (ImageViewExt) view
                .findViewById(R.id.purchased_icon);
        historyIcon = (ImageViewExt) view.findViewById(R.id.history_icon);
        favoriteVideosIcon = (ImageViewExt) view
                .findViewById(R.id.favorite_videos_icon);
        reserveVideosIcon = (ImageViewExt) view
                .findViewById(R.id.reserve_videos_icon);
        favoriteChannelsIcon = (ImageViewExt) view
                .findViewById(R.id.favorite_channels_icon);
        messagesIcon = (ImageViewExt) view
                .findViewById(R.id.messages_icon);
        reminderIcon = (ImageViewExt) view
                .findViewById(R.id.reminder_icon);
        lockedChannelsIcon = (ImageViewExt) view
                .findViewById(R.id.locked_videos_icon);
        settingsIcon = (ImageViewExt) view
                .findViewById(R.id.settings_icon);
        vipClubFocusLine = (ImageViewExt) view
                .findViewById(R.id.vip_club_focus_line);
        downloadingFocusLine = (ImageViewExt) view
                .findViewById(R.id.downloading_focus_line);
        downloadedFocusLine = (ImageViewExt) view
                .findViewById(R.id.downloaded_focus_line);
        purchasedFocusLine = (ImageViewExt) view
                .findViewById(R.id.purchased_focus_line);
        historyFocusLine = (ImageViewExt) view
                .findViewById(R.id.history_focus_line);
        favoriteVideosFocusLine = (ImageViewExt) view
                .findViewById(R.id.favorite_videos_focus_line);
        reserveVideosFocusLine = (ImageViewExt) view
                .findViewById(R.id.reserve_videos_focus_line);
        favoriteChannelsFocusLine = (ImageViewExt) view
                .findViewById(R.id.favorite_channels_focus_line);
        messagesFocusLine = (ImageViewExt) view
                .findViewById(R.id.messages_focus_line);
        reminderFocusLine = (ImageViewExt) view
                .findViewById(R.id.reminder_focus_line);
        lockedChannelsFocusLine = (ImageViewExt) view
                .findViewById(R.id.locked_channels_focus_line);
        settingsFocusLine = (ImageViewExt) view
                .findViewById(R.id.settings_focus_line);
        vipClubText = (TextViewExt) view
                .findViewById(R.id.vip_club_text);
        downloadingText = (TextViewExt) view
                .findViewById(R.id.downloading_text);
        downloadedText = (TextViewExt) view
                .findViewById(R.id.downloaded_text);
        purchasedText = (TextViewExt) view
                .findViewById(R.id.purchased_text);
        historyText = (TextViewExt) view.findViewById(R.id.history_text);
        favoriteVideosText = (TextViewExt) view
                .findViewById(R.id.favorite_videos_text);
        reserveVideosText = (TextViewExt) view
                .findViewById(R.id.reserve_videos_text);
        favoriteChannelsText = (TextViewExt) view
                .findViewById(R.id.favorite_channels_text);
        messagesText = (TextViewExt) view
                .findViewById(R.id.messages_text);
        messagesUpdateImage = (ImageViewExt) view
                .findViewById(R.id.messages_update_image);
        reminderText = (TextViewExt) view
                .findViewById(R.id.reminder_text);
        lockedChannelsText = (TextViewExt) view
                .findViewById(R.id.locked_videos_text);
        settingsText = (TextViewExt) view
                .findViewById(R.id.settings_text);
        settingsNoticePoint = (ImageViewExt) view
                .findViewById(R.id.my_settings_notice_point);
        scheduledLayout = (RelativeLayoutExt) view
                .findViewById(R.id.my_home_scheduled);
        // pageNavigate is bound here, which is why onViewCreated can use getRightSecondImage only
        // after bindMenuViews.
        pageNavigate = (PageNavigate) view
                .findViewById(R.id.my_home_pagenavigate);
        cloudRecordingText = (TextViewExt) view
                .findViewById(R.id.cloud_recording_text);
        scheduledText = (TextViewExt) view
                .findViewById(R.id.scheduled_text);
        stbRecordingText = (TextViewExt) view
                .findViewById(R.id.stb_recording_text);
        cloudRecordingIcon = (ImageViewExt) view
                .findViewById(R.id.cloud_recording_icon);
        scheduledIcon = (ImageViewExt) view
                .findViewById(R.id.scheduled_icon);
        stbRecordingIcon = (ImageViewExt) view
                .findViewById(R.id.stb_recording_icon);
        cloudRecordingFocusLine = (ImageViewExt) view
                .findViewById(R.id.cloud_recording_focus_line);
        scheduledFocusLine = (ImageViewExt) view
                .findViewById(R.id.scheduled_focus_line);
        stbRecordingFocusLine = (ImageViewExt) view
                .findViewById(R.id.stb_recording_focus_line);
        cloudRecordingLayout = (RelativeLayoutExt) view.findViewById(R.id.my_home_cloud_recording);
        stbRecordingLayout = (RelativeLayoutExt) view.findViewById(R.id.my_home_stb_recording);
        cloudRecordingSeparateLine = (ImageViewExt) view.findViewById(R.id.cloud_recording_separate_line);
        stbRecordingSeparateLine = (ImageViewExt) view.findViewById(R.id.stb_recording_separate_line);
        myRecordingTitle = (RelativeLayoutExt) view.findViewById(R.id.my_recording_title);
        viewPvrDivider = (ImageViewExt) view.findViewById(R.id.view_pvr_divider);
        settingsLayout = (RelativeLayoutExt) view
                .findViewById(R.id.my_home_settings);
        statusBarLayout = (RelativeLayoutExt) view.findViewById(R.id.layout_pad_my_statebar);
        profileMenuLayout = (RelativeLayoutExt) view.findViewById(R.id.my_home_profile_menu);
    }

    /**
     * 打开设置子页面
     *
     * @param target   源fragment
     * @param bundle   需要传递的bundle
     * @param openType 跳转方式
     */
    public void openSettingChildFragment(BaseFragment target, Bundle bundle, int openType) {
        // Pushes a settings page created by SettingUtils.createSettingPage(openType) over
        // activeFragment: it hides the active page, adds the new one in the same container and
        // records the transaction on the back stack. Popping the stack undoes both, so Back shows
        // the hidden page again. A null result from the factory commits nothing.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        settingChildFragment = SettingUtils.createSettingPage(openType);
        // target, when given, becomes the target fragment of the new page; otherwise
        // activeFragment does.
        BaseFragment sourceFrag = null == target ? activeFragment : target;
        if (settingChildFragment != null) {
            settingChildFragment.setArguments(bundle);
            settingChildFragment.setTargetFragment(sourceFrag, 0);
            ft.hide(activeFragment);
            ft.add(R.id.my_home_sub_fragment, settingChildFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(activeFragment.toString());
            ft.commit();
            VodDetailUtil.recordPageSwitch(TAG, settingChildFragment.getClass().getSimpleName(), startTime);
        }
    }
    
    @Override
    protected int getLayoutId()
    {
        return super.getLayoutId();
    }
    
    @Override
    protected void registerProfileReceiver() {
        super.registerProfileReceiver();
        // These fields are set in bindMenuViews, which is why onViewCreated calls this method after
        // it.
        settingsLayout.setOnClickListener(this);
        profileMenuLayout.setOnClickListener(this);
        pageNavigate.setNavigationViewOnClickListener(this);
        // Runs once per view creation, so the first child page is installed again whenever the
        // view is rebuilt.
        setCurrentFragment();
    }

    private void dispatchMessagesClick(View v)
    {
        if (v.getId() == R.id.my_home_messages)
        {
            clickMessagesLayout();
        }
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        DebugLog.info(TAG, "onSetupView()");
    }

    /**
     * 开启录制界面
     *
     * @param task              节目
     * @param filterOrderPosion
     */
    public void openRecordingFragment(PVRTask task, String status,
            int filterOrderPosion, int seriesThirdLinePosition, boolean isStbRecording, boolean mixPvrFlag) {
        // Builds the detail page for one PVR task. Status "recorded" gives a RecordedFragment, and
        // any other status, null included, gives a RecordListFragment. Both receive the task id,
        // the two filter positions, the task name as title and the mix flag. The page is added on
        // top of the active page instead of replacing it, and pushed on the back stack so that
        // closeRecordChildFragment can pop it.
        DebugLog.debug(TAG, "startRecordChildFragment: " + pendingFragment);
        pvrChildShown = true;
        Bundle bundle = new Bundle();
        bundle.putString("com.huawei.ott.module.mytv.recording.BaseRecordManagementFragment.periodicpvrid",
                task.getId());
        bundle.putInt("record_filter_order_position", filterOrderPosion);
        bundle.putInt("record_filter_third_line_position", seriesThirdLinePosition);
        bundle.putString("fragment_title", task.getName());
        bundle.putBoolean("mix_pvr_flag", mixPvrFlag);
        // Uses the same flag and value as clickSTBRecordingLayout, so the detail page treats the
        // task as an STB recording.
        if (isStbRecording) {
            bundle.putString("stb_recording_flag",
                    "STB Recordings");
        }
        
        if ("recorded".equals(status))
        {
            recordingChildFragment = new RecordedFragment();
            
        }
        else
        {
            recordingChildFragment = new RecordListFragment();
        }
        recordingChildFragment.setArguments(bundle);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.my_home_sub_fragment, recordingChildFragment);
        ft.addToBackStack((String) null);
        ft.commit();
        
    }

    /**
     * 显示下载fragment
     *
     * @param title
     */
    public void startDownloadFragment(String title) {
        // Replaces the download page with a new instance carrying the given title and commits it
        // at once through switchFragment. It is stored under "downloaded_fragment", not
        // "downloading_fragment", so the next click on the downloaded row reuses it.
        DebugLog.debug(TAG, "startDownloadFragment: " + pendingFragment);

        // Removes the pending page only if it is a DownloadFragment. The remove commits in its own
        // transaction before switchFragment's replace.
        if (pendingFragment != null
                && pendingFragment instanceof DownloadFragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(pendingFragment);
            ft.commit();
        }
        pendingFragment = new DownloadFragment();
        fragmentTitle =title;
        setFragmentTitle(pendingFragment, title);
        switchFragment(false);
        fragmentCache.put("downloaded_fragment", pendingFragment);
    }
    
    /**
     * 切换到待显示的fragment，游客状态下按需显示登录页
     *
     * @param startLogin 是否打开登录页面
     */
    public void switchFragment(boolean startLogin)
    {
        DebugLog.debug(TAG,"switchFragment------>isStartLogin"+startLogin);
        // A favourite page in edit mode leaves it before another page takes its place.
        if (activeFragment instanceof FavoriteFragment)
        {
            ((FavoriteFragment) activeFragment).exitEdit();
        }
        if (activeFragment instanceof ChannelFavoriteFragment) {
            ((ChannelFavoriteFragment) activeFragment).exitEdit();
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        boolean isGuest = SessionService.getInstance().getSession()
                .isSessionGuest();
        DebugLog.debug(TAG, "switchFragment------>isGuest"+isGuest);
        if (isGuest)
        {
            // 游客或未登录状态只允许显示设置、历史、消息和收藏
            if (pendingFragment instanceof SettingListFragment
                    || pendingFragment instanceof HistoryContainerFragment
                    || pendingFragment instanceof MessageFragment
                    || pendingFragment instanceof FavoriteFragment
                    || pendingFragment instanceof ChannelFavoriteFragment)
            {
                // The transaction is skipped when the allowed page is already showing.
                if (activeFragment != pendingFragment)
                {
                    replaceFragment(ft, activeFragment, pendingFragment);
                    activeFragment = pendingFragment;
                }
            }
            else
            {
                DebugLog.debug(TAG,
                        "switchFragment------>guestLoginFragment");
                // pendingFragment still holds the requested page. After a login, the next
                // non-guest switchFragment (for example from onResume) finds activeFragment
                // differs from it and shows it.
                replaceFragment(ft, activeFragment, guestFragment);
                activeFragment = guestFragment;
            }
            // Only the guest branch can open the login dialog, and every call made from this class
            // passes false.
            if (startLogin)
            {
                startLoginActivity();
            }
        
        }
        else
        {
            
            if (activeFragment != pendingFragment)
            {
                DebugLog.debug(TAG,"switchFragment");
                replaceFragment(ft, activeFragment, pendingFragment);
            }
            else if (currentFocus.equals("profile"))
            {
                showProfileFragment();
            	replaceFragment(ft, activeFragment, pendingFragment);
            }
            // Assigned even when no transaction ran, keeping activeFragment equal to
            // pendingFragment for a signed-in session.
            activeFragment = pendingFragment;
        }
    }
    
    /**
     * 恢复选择状态
     *
     * @param headIcon  图标
     * @param focusLine 分割线
     * @param text      文字
     */
    private void resetMenuItem(ImageViewExt headIcon,
            ImageViewExt focusLine, TextViewExt text, int sourceId)
    {
        // Sets the row's normal drawable, given by sourceId, resets the label to wl_C2 and makes
        // the underline invisible, so the row keeps its layout.
        headIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(
                OTTSDK.getApplicationContext().getResources(), sourceId));
        text.setTextColor(ColorResolver.getInstance().getColor(
                OTTSDK.getApplicationContext().getResources(), R.color.wl_C2));
        focusLine.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 切换fragment
     *
     * @param ft
     * @param from
     * @param to
     */
    private void replaceFragment(FragmentTransaction ft,
            BaseFragment from, BaseFragment to)
    {
        // replace removes every fragment in my_home_sub_fragment before adding the new one,
        // including detail or child pages added on top of the list. commit is asynchronous and
        // applies on a later main-thread pass.
        ft.replace(R.id.my_home_sub_fragment, to);
        ft.commit();
    }
    
    /**
     * 设置fragment标题
     *
     * @param fragment
     * @param fragmentTitle 标题名
     */
    private void setFragmentTitle(BaseFragment fragment,
            String fragmentTitle)
    {
        // A new bundle is built each time, so any other argument already on the fragment is
        // dropped; this is why the STB handler builds its own bundle.
        Bundle bundle = new Bundle();
        bundle.putString("fragment_title", fragmentTitle);
        fragment.setArguments(bundle);
    }

    /**
     * 打开个人资料子页面
     *
     * @param target   源fragment
     * @param bundle   需要传递的bundle
     * @param openType 跳转方式
     */
    public void openProfileChildFragment(BaseFragment target, Bundle bundle, int openType) {
        // Works like openSettingChildFragment but hides sourceFrag instead of activeFragment. It
        // stores the factory result in profileChildFragment even when that result is null, after
        // which refreshProfileViews skips any earlier child page.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        DebugLog.info(TAG, "profileChildFragment==" + profileChildFragment);
        ProfileBaseFragment nextChildFragment = ProfileFragmentFactory.createProfileFragment(openType);
        DebugLog.info(TAG, "nextChildFragment==" + nextChildFragment);
        BaseFragment sourceFrag = null == target ? activeFragment : target;
        profileChildFragment = nextChildFragment;
        if (nextChildFragment != null) {
            nextChildFragment.setArguments(bundle);
            nextChildFragment.setTargetFragment(sourceFrag, 0);
            ft.hide(sourceFrag);
            ft.add(R.id.my_home_sub_fragment, nextChildFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The back-stack name comes from activeFragment even when another target was hidden.
            ft.addToBackStack(activeFragment.toString());
            ft.commit();
            VodDetailUtil.recordPageSwitch(TAG, nextChildFragment.getClass().getSimpleName(), startTime);

        }
    }

    @Override
    public void onFastDoubleClick()
    {
    }
    
    /**
     * Receives only broadcasts sent through LocalBroadcastManager inside this process, for the
     * actions listed in registerMyReceiver.
     */
    private class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = "
                    + action);
            // A new message only refreshes the unread badge.
            if (action.equals("messages_update")) {
                DebugLog.info(TAG, "[onReceive] New Messages!");
                updateMessageIcon(messagesUpdateImage);
            } else if (TextUtils.equals(action, "qr_code_enable")) {
                // A change to the QR setting re-runs the scan button layout, which re-reads
                // qr_code_enable from the session.
                refreshScanCodeBtn();
            } else if (TextUtils.equals(action,
                    "com.huawei.ott.SessionTimeOutException.OFFLINE")) {
                // The offline notice switches the header to the guest look and greys the selected
                // row. It then marks the session as guest, lets switchFragment cover restricted
                // pages, and stages the profile page.
                DebugLog.info(TAG, "focus= " + lastFocus + " ,newFocus: "
                        + currentFocus);
                // change avatar to offline picture
                headIcon.setImageResource(R.drawable.default_avatar);
                profileNameText.setText(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(),
                                R.string.log_in));
                profileNameText.setTextAppearance(
                        OTTSDK.getApplicationContext(),
                        R.style.T221);
                loginNameText.setText(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(),
                                R.string.prompt_log_in));

                // Copying currentFocus into lastFocus makes the reset methods grey the row that is
                // selected now.
                lastFocus = currentFocus;
                resetProfileFocus();
                resetVipFocus();
                resetDownloadFocus();
                resetPurchasedFocus();
                resetVideoFocus();
                resetRecordingFocus();
                resetMessagesFocus();
                resetSecondaryFocus();
                // The session is marked guest and committed before switchFragment reads the
                // session's guest state.
                SessionService.getInstance().getSession().setGuest(true);
                SessionService.getInstance().commitSession();
                switchFragment(false);
                // Called after the switch, so it only stages the profile page as pendingFragment
                // and shows its underline; nothing here commits it.
                showProfileFragment();
            }

        }
    }
    
}
