/*
 * Builds the "my TV" home screen on top of MyHomeFragment: a profile header, a horizontal history
 * poster strip, remote and scan-code buttons, a settings badge and recording entries whose
 * visibility follows the PVR mode. onViewCreated registers a local broadcast receiver, binds the
 * base and own views, then wires listeners and the history adapter, while onResume re-evaluates
 * the state-dependent views from session, DLNA and application state. A click goes first to
 * dispatchClick, which opens some pages directly and sets suppressNextClick; if no page was
 * opened, guests are sent to login and everyone else is handed to the profile-icon check and the
 * MyHomeNavigator handlers. The receiver is unregistered once per registration, either at pause
 * when the activity is finishing or at view destruction.
 */
package com.huawei.ott.module.mytv.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.mytv.history.HistoryActivity;
import com.huawei.ott.module.mytv.profile.ProfileEditActivity;
import com.huawei.ott.module.mytv.profile.ProfileFragmentFactory;
import com.huawei.ott.module.mytv.profile.scancode.CaptureActivity;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.setting.activity.SettingsActivity;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.view.PosterItemDecoration;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.PreferenceStore;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Listens to clicks on its own header views and to item taps from the history adapter; both routes
 * start an activity and record a page switch against startTime.
 */
public class MyTvFragment extends MyHomeFragment implements View.OnClickListener, MyHomeHistoryAdapter.ItemClickListener
{
    private static final String TAG = MyTvFragment.class.getSimpleName();

    /**
     * True once unregisterStateReceiver has run for the current registration, so the second of the
     * onPause and onDestroyView calls does nothing.
     */
    private boolean unregistered;
    
    /**
     * Set in onViewCreated from System.currentTimeMillis and passed to every recordPageSwitch call
     * and navigator handler as this page's start time.
     */
    private long startTime;
    /**
     * Tinted by StatusBarUtil in setupViews.
     */
    private RelativeLayoutExt statebarLayout;
    //head view
    private ImageViewExt remoteSpaceBtn;

    private ImageViewExt remoteBtn;

    private ImageViewExt scanCodeBtn;

    private ImageView stbDivider;

    private FrameLayoutExt adminProfileLayout;

    private LinearLayout rightLayout;

    private ImageViewExt headIcon;

    private TextViewExt userNameText;

    private TextViewExt userInfoText;

    /**
     * Shown or hidden only by updateSettingsBadge.
     */
    private ImageViewExt settingsNoticePoint;
    private RelativeLayoutExt settingLayout;

    private RelativeLayout stbRecordingLayout;

    private RelativeLayout cloudRecordingLayout;
    
    private TextViewExt recordingTitle;
    
    private RelativeLayout scheduledLayout;

    private RelativeLayout addManualRecordingLayout;
    
    private ImageViewExt scheduledDivider;
    
    private ImageViewExt addDivider;
    
    private ImageViewExt pvrDivider;
    
    private ImageViewExt rightIcon;

    private LinearLayoutExt profileInfoLayout;

    private RecyclerView historyRecycler;

    private MyHomeHistoryAdapter historyAdapter;

    private List<VOD> historyItems;

    /**
     * Created in setupView and used for most page navigation triggered by clicks.
     */
    private MyHomeNavigator pageHelper;

    /**
     * Refreshed on resume and, when message notifications are on, when a messages_update broadcast
     * arrives.
     */
    private ImageViewExt messagesRedPoint;
    
    /**
     * Null after unregisterStateReceiver has run.
     */
    private MyTvStateReceiver receiver;
    
    /**
     * Set by dispatchClick when it has already opened a page and cleared by onClick straight
     * after, so one click does not also run the guest check and navigator handlers. The
     * profile-edit cases do not set it.
     */
    private boolean suppressNextClick = false;

    @Override
    protected int getLayoutId()
    {
        return super.getLayoutId();
    }

    @Override
    protected void setupView(View view)
    {
        super.setupView(view);
        DebugLog.info(TAG,"onSetupView()");
        // The navigator is bound to the hosting activity.
        pageHelper = new MyHomeNavigator(getActivity());
    }

    /**
     * Every field used here is bound in bindOwnViews, so this must run after it. A missing view id
     * would throw here.
     */
    private void setupViews()
    {
        // History posters scroll sideways; the gap between items comes from a dimension resource
        // through PosterItemDecoration.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycler.setLayoutManager(layoutManager);

        int res =  getResources().getDimensionPixelSize(R.dimen.horizontalposterlist_history_divide_space);
        historyRecycler.addItemDecoration(new PosterItemDecoration(res));
        // Tells RecyclerView that adapter changes do not change the recycler's own size, so it can
        // skip laying out its parent again.
        historyRecycler.setHasFixedSize(true);

        StatusBarUtil.applyStatusBarAltColor(getActivity(), statebarLayout);

        // The adapter gets this fragment as its ItemClickListener, so taps on posters arrive in
        // onItemClick.
        historyAdapter = new MyHomeHistoryAdapter(getActivity(), this);
        historyRecycler.setAdapter(historyAdapter);

        // Each listener set here routes to onClick and so passes through dispatchClick first.
        settingLayout.setOnClickListener(this);

        remoteBtn.setOnClickListener(this);

        scanCodeBtn.setOnClickListener(this);
        
        rightLayout.setOnClickListener(this);

        rightIcon.setOnClickListener(this);

        headIcon.setOnClickListener(this);

        profileInfoLayout.setOnClickListener(this);

        // Paired with unregisterProfileReceiver, which unregisterStateReceiver calls once per
        // registration.
        registerProfileReceiver();
        
        addManualRecordingLayout.setOnClickListener(this);
    }

    /**
     * Each lookup is cast to a concrete view type, so a layout view of another type throws
     * ClassCastException here, while a missing id leaves the field null until setupViews or
     * onResume dereferences it.
     */
    private void bindOwnViews(View view)
    {
        headIcon = (ImageViewExt) view
                .findViewById(R.id.my_img_head_icon);
        rightLayout = (LinearLayout) view
                .findViewById(R.id.my_img_right);
        rightIcon = (ImageViewExt) view
                .findViewById(R.id.my_img_right1);
        adminProfileLayout = (FrameLayoutExt) view
                .findViewById(R.id.fm_admin_profile);
        userNameText = (TextViewExt) view
                .findViewById(R.id.my_text_user_name);
        userInfoText = (TextViewExt) view
                .findViewById(R.id.my_text_user_info);
        settingsNoticePoint = (ImageViewExt) view.findViewById(R.id.my_settings_notice_point);
        historyRecycler = (RecyclerView) view
                .findViewById(R.id.posterlist_history_recyclerview);
        remoteBtn = (ImageViewExt) view
                .findViewById(R.id.my_btn_remote);
        
        remoteSpaceBtn = (ImageViewExt) view.findViewById(R.id.my_btn_remote_space);
        
        scanCodeBtn = (ImageViewExt) view
                .findViewById(R.id.my_btn_scan_code);
        
        stbDivider = (ImageViewExt) view
                .findViewById(R.id.view_stb_divider);

        cloudRecordingLayout = (RelativeLayoutExt) view
                .findViewById(R.id.my_home_cloud_recording);

        stbRecordingLayout = (RelativeLayoutExt) view
                .findViewById(R.id.my_home_stb_recording);

        recordingTitle = (TextViewExt) view
                .findViewById(R.id.my_recording_title);

        scheduledLayout = (RelativeLayoutExt) view
                .findViewById(R.id.my_home_scheduled);
         
        addManualRecordingLayout = (RelativeLayoutExt) view
                .findViewById(R.id.my_home_add_manual_recording);

        scheduledDivider = (ImageViewExt) view
                .findViewById(R.id.view_scheduled_divider);

        addDivider = (ImageViewExt) view
                .findViewById(R.id.view_add_divider);

        pvrDivider = (ImageViewExt) view
                .findViewById(R.id.view_pvr_divider);

        settingLayout = (RelativeLayoutExt) view
                .findViewById(R.id.my_home_setting);

        profileInfoLayout = (LinearLayoutExt) view
                .findViewById(R.id.my_layout_profile_info);

        messagesRedPoint = (ImageViewExt) view
                .findViewById(R.id.messages_red_point);

        statebarLayout = (RelativeLayoutExt) view
                .findViewById(R.id.layout_my_statebar);
    }

    /**
     * Registered on the local broadcast manager with the application context, so it outlives the
     * view until unregisterStateReceiver runs. MyTvStateReceiver acts only on messages_update and
     * qr_code_enable. The other actions reach it without effect.
     */
    private void registerStateReceiver()
    {
        DebugLog.info(TAG, "registerReceiver|MyReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.ott.heartbeat.bookmark.update");
        filter.addAction("com.huawei.ott.user.action.delete.bookmark");
        filter.addAction("com.huawei.ott.user.action.create.bookmark");
        filter.addAction("messages_update");
        filter.addAction("qr_code_enable");
        receiver = new MyTvStateReceiver();
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        // Registered through the application context, the same one unregisterStateReceiver uses to
        // reach the LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).registerReceiver(receiver, filter);
        // Re-arms unregisterStateReceiver for this new registration.
        unregistered = false;
    }

    /**
     * Order matters: bindViews and bindOwnViews must fill the fields before setupViews
     * dereferences them. The receiver is registered before binding, and refreshScanCodeBtn checks
     * for a null button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        registerStateReceiver();
        startTime =System.currentTimeMillis();
        bindViews(view);
        bindOwnViews(view);
        setupViews();
    }

    /**
     * Re-evaluates every state-dependent view each time the fragment resumes, because DLNA,
     * terminal configuration, upgrade badge and PVR mode are read fresh on every call.
     * updateSettingsBadge also refreshes the profile header, which covers coming back from
     * ProfileEditActivity.
     */
    @Override
    public void onResume()
    {
        DebugLog.debug(TAG,"onResume");
        super.onResume();
        refreshRemoteBtn();
        refreshScanCodeBtn();
        updateSettingsBadge();
        refreshRecordingVisibility();
        DebugLog.debug(TAG,"onResume, isVisible = ", String.valueOf(isVisible()));

        updateMessageBadge(messagesRedPoint);
        
    }

    /**
     * Handles the ids that open a page directly. Every case except the profile-edit one sets
     * suppressNextClick so onClick stops afterwards; the profile-edit case leaves it false, so the
     * guest check and navigator handlers still run for that click. Other ids fall to default and
     * do nothing here.
     */
    public void dispatchClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.my_home_favorite_channels:
                pageHelper.openMyPhonePage(getActivity(), MyPhoneActivity.ActivityType.FAVORITE_CHANNEL);
                suppressNextClick = true;
                VodDetailUtil.recordPageSwitch(TAG, "FavoriteFragment", startTime);
                break;
            case R.id.my_home_favorite_videos:
                pageHelper.openMyPhonePage(getActivity(), MyPhoneActivity.ActivityType.FAVORITE_VIDEO);
                suppressNextClick = true;
                VodDetailUtil.recordPageSwitch(TAG, "FavoriteFragment", startTime);
                break;
            case R.id.my_home_history:
                intent = new Intent(getActivity(), HistoryActivity.class);
                startActivity(intent);
                suppressNextClick = true;
                VodDetailUtil.recordPageSwitch(TAG, "HistoryFragment", startTime);
                break;
            case R.id.my_home_setting:
                DebugLog.info(TAG, "startActivity to SettingsActivity");
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                suppressNextClick = true;
                VodDetailUtil.recordPageSwitch(TAG, SettingsActivity.class.getSimpleName(), startTime);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, SettingsActivity.class.getName());
                break;
            case R.id.my_btn_scan_code:
                DebugLog.info(TAG, "startActivity to CaptureActivity");
                intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
                suppressNextClick = true;
                VodDetailUtil.recordPageSwitch(TAG, CaptureActivity.class.getSimpleName(), startTime);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, CaptureActivity.class.getName());
                break;
            case R.id.my_img_right1:
            case R.id.my_img_right:
                intent = new Intent(getActivity(), ProfileEditActivity.class);
                startActivityForResult(intent, 0);
                VodDetailUtil.recordPageSwitch(TAG, ProfileEditActivity.class.getSimpleName(), startTime);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ProfileEditActivity.class.getName());
                break;
            case R.id.my_home_messages:
                pageHelper.openMyPhonePage(getActivity(), MyPhoneActivity.ActivityType.MESSAGES);
                suppressNextClick = true;
                VodDetailUtil.recordPageSwitch(TAG, "MessagesFragment", startTime);
                break;
            default:
                break;
        }
    }

    /**
     * Flow: dispatchClick, then stop if it opened a page; otherwise send guests to login;
     * otherwise pass the view to the profile-icon check and each navigator handler.
     */
    @Override
    public void onClick(View view)
    {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        dispatchClick(view);

        // a page was already opened above, skip the remaining handlers
        if (suppressNextClick)
        {
            suppressNextClick = false;
            return;
        }

        // Guests never reach the profile-icon check or the navigator handlers.
        if (redirectToLoginIfGuest())
        {
            return;
        }
        refreshPageViews(view);
    }

    /**
     * Returns true and opens login when isGuestSession() is true. It starts the
     * activity by class name: a dialog activity on pads, the full activity on phones. Both carry
     * LoginType "NotAutoLogin".
     */
    private boolean redirectToLoginIfGuest()
    {
        if (isGuestSession())
        {
            DebugLog.info(TAG, "Begin to start LoginActivity");
            Intent intent = new Intent();

            if (!DeviceInfo.isPad())
            {
                intent.setClassName(OTTSDK.getApplicationContext(),
                        "com.huawei.ott.module.login.activity.LoginActivity");

                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.LoginActivity");
            }
            else
            {
                intent.setClassName(OTTSDK.getApplicationContext(),
                        "com.huawei.ott.module.login.activity.PadLoginDialogActivity");

                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
            }

            intent.putExtra("LoginType", "NotAutoLogin");
            startActivity(intent);
            VodDetailUtil.recordPageSwitch(TAG, LoginActivity.class.getSimpleName(), startTime);

            return true;
        }

        return false;
    }

    /**
     * Passes the same clicked view to the profile-icon check and then to each navigator handler in
     * turn, all of them with startTime except onRemoteClick.
     */
    private void refreshPageViews(View view)
    {
        onProfileIconClick(view);
        pageHelper.onVipClubClick(view, startTime);
        pageHelper.onDownloadClick(view, startTime);
        pageHelper.onPurchasedClick(view, startTime);
        pageHelper.onReserveClick(view, startTime);
        pageHelper.onChannelClick(view, startTime);
        pageHelper.onRecordingClick(view, startTime);
        pageHelper.onRemoteClick(view);
    }
    
    /**
     * Hides the remote button and its spacer when DLNA reports a standard remoter or is enabled,
     * and shows both otherwise; the two views are toggled together in both branches.
     */
    private void refreshRemoteBtn()
    {
        DebugLog.debug(TAG,"refreshRemoterBtn");
        if (DlnaModule.getInstance().isStandardRemoter()
                || DlnaModule.getInstance().isEnabled())
        {
            remoteSpaceBtn.setVisibility(View.GONE);
            remoteBtn.setVisibility(View.GONE);
        } else
        {
            remoteSpaceBtn.setVisibility(View.VISIBLE);
            remoteBtn.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Fills the profile header and returns early until the views are bound. When
     * isGuestSession() is true it shows the log-in prompt. Otherwise it uses the
     * session profile. A null profile leaves the header as it was.
     */
    public void refreshProfileHeader()
    {
        if (headIcon == null || userNameText == null || userInfoText == null)
        {
            DebugLog.info(TAG, "view is null");
            return;
        }
        DebugLog.info(TAG, "isGuest: " + isGuestSession());
        if (isGuestSession())
        {
            headIcon.setImageResource(R.drawable.default_avatar);
            adminProfileLayout.setVisibility(View.INVISIBLE);
            userNameText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().
                    getResources(), R.string.log_in));
            // The headline font is applied after setTextAppearance, so the style's own typeface,
            // if any, does not replace it.
            userNameText.setTextAppearance(getContext(), R.style.T21);
            FontManager.getInstance().applyHeadline3(userNameText, getContext());
            userInfoText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().
                    getResources(), R.string.prompt_log_in));
            return;
        }
        Profile profile = SessionService.getInstance().getSession().getProfile();
        if (profile != null)
        {
            adminProfileLayout.setVisibility(profile.isAdmin() ? View.VISIBLE : View.INVISIBLE);
            // The avatar resource id is looked up from the profile's logo URL value.
            int avatarId = ProfileFragmentFactory.getAvatarResId(profile.getLogoURL());
            headIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().
                    getResources(), avatarId));
            userNameText.setText(profile.getName());
            userNameText.setTextAppearance(OTTSDK.getApplicationContext(), R.style.T212);
            FontManager.getInstance().applyHeadline3(userNameText, getContext());
            userInfoText.setText(profile.getId());
            // The id line shows only for profileType "0"; any other value, including null, hides
            // it.
            if ("0".equals(profile.getProfileType()))
            {
                userInfoText.setVisibility(View.VISIBLE);
            }
            else
            {
                userInfoText.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onPause()
    {
        DebugLog.info(TAG,"onPause");
        super.onPause();
        
        // When the activity is finishing, the receiver is unregistered now instead of in
        // onDestroyView; the unregistered flag turns that later call into a no-op.
        if (getActivity() != null && getActivity().isFinishing())
        {
            unregisterStateReceiver();
        }
    }

    @Override
    public void onDestroyView()
    {
        DebugLog.info(TAG,"[Notification]","unregisterReceiver");
        super.onDestroyView();
        unregisterStateReceiver();
    }

    private void unregisterStateReceiver()
    {
        DebugLog.info(TAG,"[Notification]", "unregisterReceiver");
        // The body runs at most once per registration, including unregisterProfileReceiver. The flag
        // is cleared when registerStateReceiver runs again.
        if (!unregistered)
        {
            unregistered = true;
            if (receiver != null)
            {
                LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).unregisterReceiver(receiver);
            }
            // Cleared so a later pass cannot unregister a stale receiver.
            receiver = null;
            unregisterProfileReceiver();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        DebugLog.info(TAG,"onHiddenChanged(), hidden = " + hidden);
        super.onHiddenChanged(hidden);
        // A fragment shown again through a show/hide transaction does not get onResume, so the
        // badge and profile header are refreshed here; remote, scan-code and recording visibility
        // are not.
        if (hidden == false)
        {
            updateSettingsBadge();
        }
    }

    /**
     * Inner class, so it can update this fragment's views; it holds a reference to the fragment
     * until it is unregistered.
     */
    private class MyTvStateReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = " + action);
            if (action.equals("messages_update"))
            {
                DebugLog.info(TAG,"[onReceive] New Messages!");
                
                // When message notifications are off, the badge is left as it was.
                if (PreferenceStore.isMessageNotificationOn())
                {
                    updateMessageBadge(messagesRedPoint);
                }
            }
            else if (TextUtils.equals(action, "qr_code_enable"))
            {
                // Re-reads the terminal configuration, so the button follows the session's
                // qr_code_enable value rather than anything carried in the intent.
                refreshScanCodeBtn();
            }    
        }
        
    }

    /**
     * id is used as the position in historyItems. The tapped item's id and cpId are sent to the
     * detail activity named by VodHelper; if the item is null, both stay null and cpId is left out
     * of the intent.
     */
    @Override
    public void onItemClick(View view, int id)
    {
        VOD vodTemp = null;
        String detailTemplateId = null;
        String cpId = null;
        DebugLog.info(TAG, "[Behavior]","Item " + id + " has been selected");

        if (CollectionUtil.isEmpty(historyItems) || historyItems.size() < id)
        {
            return;
        }

        vodTemp = historyItems.get(id);

        if (null != vodTemp)
        {
            detailTemplateId = vodTemp.getId();
            cpId = vodTemp.getCpId();
        }
        Intent intent = new Intent();
        intent.setClassName(getActivity(), VodHelper.getDetailActivityName());
        if (!TextUtils.isEmpty(cpId))
        {
            intent.putExtra("cpId", cpId);
        }
        intent.putExtra("VODId", detailTemplateId);
        intent.putExtra("hasBottomTab", true);
        startActivity(intent);
        // Logs the detail view first, then the page switch from this fragment.
        VodDetailUtil.recordViewDetail(detailTemplateId, "2", null, null);
        VodDetailUtil.recordPageSwitch(TAG, VodHelper.getDetailActivityName(), startTime);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());
        
    }

    /**
     * Also refreshes the profile header. The dot shows only when isUpgradeBadgeShown() is true and
     * isSuspended() is false. Otherwise it is GONE.
     */
    private void updateSettingsBadge()
    {
        refreshProfileHeader();
        int shouldShow = View.GONE;
        boolean badgeShown = OTTApplication.getInstance().isUpgradeBadgeShown
                ();
        boolean isGuest = OTTApplication.getInstance().isSuspended();
        if (badgeShown && !isGuest)
        {
            shouldShow = View.VISIBLE;
        }
        settingsNoticePoint.setVisibility(shouldShow);
    }

    private void onProfileIconClick(View view)
    {
        int id = view.getId();
        if (id == R.id.my_img_head_icon || id == R.id.my_layout_profile_info)
        {
            Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
            startActivityForResult(intent, 0);
            VodDetailUtil.recordPageSwitch(TAG, ProfileEditActivity.class.getSimpleName(), startTime);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ProfileEditActivity.class.getName());
        }
    }
    
    /**
     * Reads qr_code_enable from the session's terminal configuration: a value that
     * OTTFormat.convertInt turns into 0 hides the button and any other value shows it, e.g. "0"
     * hides and "1" shows.
     */
    private void refreshScanCodeBtn()
    {
        if (null == scanCodeBtn)
        {
            return;
        }
        String scanCode = SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("qr_code_enable");
        DebugLog.debug(TAG,"refreshScanCodeBtn,scanCode: " + scanCode);
        if (OTTFormat.convertInt(scanCode) == 0)
        {
            scanCodeBtn.setVisibility(View.GONE);
        }
        else
        {
            scanCodeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks recording entries from the PVR mode: "CPVR" shows only the STB entry; "CPVR&NPVR"
     * shows both entries with the divider between them; "NONE" hides the whole section, including
     * the title, scheduled and manual-add entries and their dividers; any other value shows only
     * the cloud entry. The title, scheduled and manual-add views are changed only in the NONE
     * branch, and the other branches leave them as they are.
     */
    private void refreshRecordingVisibility()
    {
        if ("CPVR".equals(PvrTaskUtil.getPvrMode()))
        {
            cloudRecordingLayout.setVisibility(View.GONE);
            stbDivider.setVisibility(View.GONE);
            stbRecordingLayout.setVisibility(View.VISIBLE);
        }
        else if ("CPVR&NPVR".equals(PvrTaskUtil.getPvrMode()))
        {
            stbRecordingLayout.setVisibility(View.VISIBLE);
            stbDivider.setVisibility(View.VISIBLE);
            cloudRecordingLayout.setVisibility(View.VISIBLE);
        }
        else if ("NONE".equals(PvrTaskUtil.getPvrMode()))
        {
            stbRecordingLayout.setVisibility(View.GONE);
            stbDivider.setVisibility(View.GONE);
            cloudRecordingLayout.setVisibility(View.GONE);
            recordingTitle.setVisibility(View.GONE);
            scheduledLayout.setVisibility(View.GONE);
            addManualRecordingLayout.setVisibility(View.GONE);
            scheduledDivider.setVisibility(View.GONE);
            addDivider.setVisibility(View.GONE);
            pvrDivider.setVisibility(View.GONE);
        }
        else
        {
            stbRecordingLayout.setVisibility(View.GONE);
            stbDivider.setVisibility(View.GONE);
            cloudRecordingLayout.setVisibility(View.VISIBLE);
        }
     }
}
