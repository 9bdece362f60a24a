/*
 * Drives the settings screen for one profile. onViewCreated fills it in a fixed order: profile
 * data, then fields, then views, then listeners. Taps on detail rows open sub-pages through
 * startProfilePage with a page code. For requestCode 0, onActivityResult maps resultCode values 0,
 * 1, 3, 4 and 6, which are the same codes the avatar, name, rating, credit-limit and login-name
 * rows pass. Those results update the shown text and commit the session. The three switches edit
 * the shared profile object and set two flags, which tell onProfileModified what a finished
 * request changed. Logout runs through a confirm dialog, a server call and exitToLoginPage.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.slipbutton.SlipButton;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.LogoutControl;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.LogoutRequest;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.LogoutResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.setting.activity.UserPreferenceActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Profile settings screen for the edited profile: push, default-profile and favorites switches,
 * detail pages for name, avatar, rating and credit limit, plus switch-profile and logout. Each
 * switch change is sent with requestModifyProfile, and onProfileModified applies the result.
 */
public class ProfileManageFragment extends ProfileInfoFragment implements View.OnClickListener,
        PasswordDialog.PasswordActionListener, PageNavigateListener, SlipButton.OnChangeListener
{
    private static final String TAG = ProfileManageFragment.class.getSimpleName();
    
    private ImageViewExt profileLine;
    
    private RelativeLayout preferenceLayout;
    
    private RelativeLayout subProfileLayout;
    
    private ImageViewExt selectLevelButton;
    
    private ImageViewExt selectLimitButton;
    
    /**
     * Read from the "hidePwdLayout" argument; it keeps its previous value, false at first, when
     * the fragment has no arguments, which leaves the password row visible.
     */
    private boolean hidePwdLayout;
    
    /**
     * Last position of the push switch; onProfileModified writes it to PreferenceStore and back to
     * the switch only when neither of the two flags below is set.
     */
    public boolean pushEnabled;
    
    private SlipButton receiveMsgSlip;
    
    private SlipButton defaultProfileSlip;
    
    private ButtonExt switchProfileButton;
    
    /**
     * At most one of these two flags is true: each switch listener sets both before its request,
     * and onProfileModified checks defaultProfileChanging first, then favoriteChanging, and
     * otherwise treats the result as a push change.
     */
    private boolean defaultProfileChanging;
    
    private boolean favoriteChanging;
    
    private SlipButton favoritesSlip;
    
    private ButtonExt logoutButton;
    
    /**
     * Handed to AccountNavigator.startLoginPage by exitToLoginPage when the network is usable.
     */
    private long loginTime;
    
    /**
     * Stays true after a logout starts so later taps on the dialog do nothing; only populateFields
     * clears it.
     */
    public boolean logoutInProgress;
    
    /**
     * The password row and its divider; refreshViews shows or hides both together from
     * hidePwdLayout.
     */
    private RelativeLayout pwdLayout2;
    
    private ImageViewExt line2Image;
    
    /**
     * Title bar whose left image is handled in onClickNavigationView.
     */
    private PageNavigate pageNavigate;

    /**
     * Shown only when the edited profile is an admin; otherwise INVISIBLE, so it still takes its
     * space in the layout.
     */
    private FrameLayoutExt adminProfileLayout;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");
        super.setupView(view);
        view.findViewById(R.id.profile_info_top).setVisibility(View.GONE);
        subProfileLayout = (RelativeLayout)view.findViewById(R.id.subprofile_layout);
        pageNavigate = (PageNavigate)view.findViewById(R.id.edit_profile_top);
        preferenceLayout = (RelativeLayout)view.findViewById(R.id.preference_layout);
        selectLevelButton = (ImageViewExt)view.findViewById(R.id.select_level_btn);
        selectLimitButton = (ImageViewExt)view.findViewById(R.id.select_limit_btn);
        final ImageViewExt preferenceLine = (ImageViewExt)view.findViewById(R.id.preference_line);
        profileLine = (ImageViewExt)view.findViewById(R.id.profile_line);
        receiveMsgSlip = (SlipButton)view.findViewById(R.id.receive_msg_slip_button);
        defaultProfileSlip = (SlipButton)view.findViewById(R.id.default_profile_button);
        favoritesSlip = (SlipButton)view.findViewById(R.id.activate_favorites_button);
        logoutButton = (ButtonExt)view.findViewById(R.id.profile_logout_btn);
        switchProfileButton = (ButtonExt)view.findViewById(R.id.switch_profile_btn);
        pwdLayout2 = (RelativeLayout)view.findViewById(R.id.pwd_layout);
        line2Image = (ImageViewExt)view.findViewById(R.id.iv_line2);
        adminProfileLayout = (FrameLayoutExt)view.findViewById(R.id.fm_admin_profile);

        view.findViewById(R.id.privacy_agreement).setVisibility(View.GONE);
    }

    @Override
    protected void populateFields()
    {
        super.populateFields();
        // Cleared on every populate, including the one in refreshProfile, so the logout dialog
        // accepts a new logout after a refresh.
        logoutInProgress = false;
        // Taken again on every populateFields, so the login page opened after logout gets the time of
        // the last setup or refresh.
        this.loginTime = System.currentTimeMillis();

        if (null != getArguments())
        {
            hidePwdLayout = getArguments().getBoolean("hidePwdLayout");
        }
    }

    @Override
    protected void bindClickListeners()
    {
        super.bindClickListeners();
        preferenceLayout.setOnClickListener(this);
        subProfileLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        switchProfileButton.setOnClickListener(this);
        // Set here rather than in refreshViews, so refreshProfile does not update it if the
        // profile's admin flag changes later.
        adminProfileLayout
                .setVisibility((profile != null && profile.isAdmin()) ? View.VISIBLE : View.INVISIBLE);

        // The push switch starts from the locally stored preference, not from the profile's push
        // status.
        boolean receiveMsgEnabled = PreferenceStore.isPushEnabled();
        receiveMsgSlip.initialize(true, receiveMsgEnabled, this);
        receiveMsgSlip.setIsChange(false);

        // On only when the profile is marked "1" and also has a device id; for example "1" with an
        // empty device id shows the switch off.
        defaultProfileSlip.initialize(
                true,
                profile != null
                        && !TextUtils.isEmpty(profile.getIsDefaultProfile())
                        && profile.getIsDefaultProfile().equals("1")
                        && !TextUtils.isEmpty(profile.getDeviceId()),
                new SlipButton.OnChangeListener()
                {
                    @Override
                    public void onChanged(boolean on)
                    {
                        if (profile == null)
                        {
                            DebugLog.info(TAG, "profile is null");
                            return;
                        }
                        // Both flags must be set before requestModifyProfile, because onProfileModified
                        // reads them to update the session.
                        defaultProfileChanging = true;
                        favoriteChanging = false;
                        if (on)
                        {
                            profile.setIsDefaultProfile("1");
                        }
                        else
                        {
                            profile.setIsDefaultProfile("0");
                        }
                        // Every toggle, on or off, stamps the current session's device id onto the
                        // profile, so a "1" sent here also has the device id that the rule above
                        // needs.
                        profile.setDeviceId(SessionService.getInstance().getSession().getDeviceId());
                        // The request carries the shared profile object, which is already changed
                        // locally whatever the server answers.
                        requestModifyProfile(profile);
                    }
                });
        defaultProfileSlip.setIsChange(false);

        // Starts from the profile's extension fields, unlike the push switch, which starts from
        // PreferenceStore.
        favoritesSlip.initialize(true, hasFavoriteStatus(profile),
                new SlipButton.OnChangeListener()
                {
                    @Override
                    public void onChanged(boolean on)
                    {
                        if (profile == null)
                        {
                            DebugLog.info(TAG, "profile is null");
                            return;
                        }
                        defaultProfileChanging = false;
                        favoriteChanging = true;
                        // The entry always holds exactly one value, "1" or "0".
                        List<String> values = new ArrayList<String>();
                        if (on)
                        {
                            values.add("1");
                        }
                        else
                        {
                            values.add("0");
                        }

                        // A profile with no extension list gets a new list, which
                        // setExtensionFieldList stores below.
                        List<NamedParameter> favoriteStatuList = profile.getExtensionFieldList() != null ? profile
                                .getExtensionFieldList() : new ArrayList<NamedParameter>();
                        // -1 means no entry was found. The loop stops at the first match, so only
                        // the first favorite_status entry is replaced. For example, in [a,
                        // favorite_status, favorite_status] index 1 is replaced and index 2 stays.
                        int favoriteStatuIndex = -1;
                        if (favoriteStatuList.size() > 0)
                        {
                            for (int i = 0; i < favoriteStatuList.size(); i++)
                            {
                                if (TextUtils.equals(favoriteStatuList.get(i).getKey(), "favorite_status"))
                                {
                                    favoriteStatuIndex = i;
                                    break;
                                }
                            }
                        }

                        // A new entry replaces the old one whole, so any other values the old
                        // entry held are dropped.
                        NamedParameter favoriteStatu = new NamedParameter();
                        favoriteStatu.setKey("favorite_status");
                        favoriteStatu.setValueList(values);

                        if (favoriteStatuIndex == -1)
                        {
                            favoriteStatuList.add(favoriteStatu);
                        }
                        else
                        {
                            favoriteStatuList.set(favoriteStatuIndex, favoriteStatu);
                        }

                        profile.setExtensionFieldList(favoriteStatuList);
                        requestModifyProfile(profile);
                    }

                });
        favoritesSlip.setIsChange(false);

    }

    @Override
    protected void refreshViews()
    {
        super.refreshViews();
        // Title bar styling is applied on tablets only.
        if (DeviceInfo.isPad())
        {
            styleTitleBar(pageNavigate);
        }
        passwordText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.modify_pass));
        initCreditLimit();
        // Type "0" is the only type that gets the sub-profile row, and the same check gates the
        // rating, credit-limit and sub-profile pages below.
        if ("0".equals(profileType))
        {
            subProfileLayout.setVisibility(View.VISIBLE);
            profileLine.setVisibility(View.VISIBLE);
        }

        // hidePwdLayout comes from populateFields, so populateFields has to run before this.
        pwdLayout2.setVisibility(hidePwdLayout ? View.GONE : View.VISIBLE);
        line2Image.setVisibility(hidePwdLayout ? View.GONE : View.VISIBLE);
        pageNavigate.setNavigationViewOnClickListener(this);
    }

    /**
     * Opens the rating page with code 3, which onActivityResult handles as a rating result.
     */
    private void openRatingFragment()
    {
        if ("0".equals(profileType))
        {
            startProfilePage(ratingId, 3);
        }
    }

    /**
     * Opens the credit-limit page with code 4, which onActivityResult handles as a quota result;
     * other types ignore the tap.
     */
    private void openCreditLimitFragment()
    {
        if ("0".equals(profileType))
        {
            startProfilePage(creditLimit, 4);
        }
    }

    /**
     * Types "0" and "1" may rename, but only when the edited profile's id equals profileId;
     * profile and its id must be non-null here or the equals call throws.
     */
    private void editProfileName()
    {
        if ("0".equals(profileType) || "1".equals(profileType))
        {
            if (this.profile.getId().equals(profileId))
            {
                startProfilePage(profileName, 1);
            }
        }
    }

    /**
     * Same gate as editProfileName; code 6 returns through the login-name case of
     * onActivityResult.
     */
    private void openLoginNameFragment()
    {
        if (("0".equals(profileType) || "1".equals(profileType))
                && this.profile.getId().equals(profileId))
        {
            startProfilePage(loginName, 6);
        }
    }

    /**
     * Same gate as editProfileName; the page is opened with the current logoUrl and code 0, the
     * avatar case in onActivityResult.
     */
    private void openAvatarFragment()
    {
        if (("0".equals(profileType) || "1".equals(profileType))
                && this.profile.getId().equals(profileId))
        {
            DebugLog.info(TAG, "goToAvatarFragment");
            startProfilePage(logoUrl, 0);
        }
    }

    /**
     * Has no type or id check, so any profile can open the password page. Code 2 has no case in
     * onActivityResult, so nothing is updated on return.
     */
    private void openPasswordFragment()
    {
        startProfilePage("", 2);
    }

    /**
     * Sub-profile page, code 7, for type "0" only; like the password page it has no result case.
     */
    private void openSubProfileFragment()
    {
        if ("0".equals(profileType))
        {
            startProfilePage("", 7);
        }
    }

    /**
     * Despite the name, it sets no limit value. It only styles the level and limit rows with
     * colour C25 and hides their arrow buttons. Other types are left unchanged, and nothing here
     * restores the styling.
     */
    private void initCreditLimit()
    {
        DebugLog.debug(TAG, "initialCreditLimit=");
        // Profile type "1" cannot change rating level or credit limit.
        if ("1".equals(profileType))
        {
            levelText.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext()
                    .getResources(), R.color.C25));
            limitText.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext()
                    .getResources(), R.color.C25));
            selectLevelButton.setVisibility(View.INVISIBLE);
            selectLimitButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ignores an empty or unchanged avatar key. The key must be in AVATAR_RESOURCE_IDS, because a
     * null from get makes intValue throw. The session profile is changed only when it is the
     * profile being edited, but the session is committed either way.
     */
    private void updateAvatar(String newAvatar)
    {
        if (!TextUtils.isEmpty(newAvatar) && !logoUrl.equals(newAvatar))
        {
            logoUrl = newAvatar;
            avatarImage.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(
                    OTTSDK.getApplicationContext().getResources(),
                    ProfileFragmentFactory.AVATAR_RESOURCE_IDS.get(logoUrl).intValue()));
            Profile sessionProfile = session.getProfile();
            if (sessionProfile.getId().equals(profile.getId()))
            {
                sessionProfile.setLogoURL(logoUrl);
            }
            sessionService.commitSession();
        }
    }

    /**
     * Same pattern as updateAvatar: skip empty or equal names, update the text, copy the name into
     * the session profile only when the ids match, then commit.
     */
    private void updateName(String newName)
    {
        if (!TextUtils.isEmpty(newName) && !profileName.equals(newName))
        {
            profileName = newName;
            nameText.setText(newName);
            Profile sessionProfile = session.getProfile();
            if (sessionProfile.getId().equals(profile.getId()))
            {
                sessionProfile.setName(profileName);
            }
            sessionService.commitSession();
        }
    }

    /**
     * Unlike the other update methods, it writes the login name to the edited profile object, not
     * to the session profile, then commits the session.
     */
    private void updateLoginName(String newLoginName)
    {
        if (!TextUtils.isEmpty(newLoginName) && !loginName.equals(newLoginName))
        {
            loginName = newLoginName;
            idText.setText(newLoginName);
            profile.setLoginName(loginName);
            sessionService.commitSession();
        }
    }

    /**
     * Does not check for empty input itself; onActivityResult calls it only with a non-empty
     * newQuota. "-1" shows the unlimited text. Any other value shows inputQuota, the display text
     * returned with it, while creditLimit and quotaText keep newQuota.
     */
    private void updateQuota(String newQuota, String inputQuota)
    {
        if (!creditLimit.equals(newQuota))
        {
            quotaText = newQuota;
            creditLimit = newQuota;
            if (newQuota.equals("-1"))
            {
                limitText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext()
                        .getResources(), R.string.unlimited));
            }
            else
            {
                limitText.setText(inputQuota);
            }
            Profile sessionProfile = session.getProfile();
            if (sessionProfile.getId().equals(profile.getId()))
            {
                sessionProfile.setQuota(creditLimit);
            }
            sessionService.commitSession();
        }
    }

    /**
     * Compares the display name, not the id, so a new id with an unchanged name is ignored. When
     * the id equals the session's adult rating id, the level shows "18" instead of the name. The
     * parameter hides the field, which is why this.ratingId is used.
     */
    private void updateRating(String newRating, String ratingId)
    {
        if (!newRating.equals(ratingName))
        {
            ratingName = newRating;
            this.ratingId = ratingId;
            if (ratingId.equals(SessionService.getInstance().getSession().getAdultRatingId()))
            {
                levelText.setText("18");
            }
            else
            {
                levelText.setText(ratingName);
            }
            Profile sessionProfile = session.getProfile();
            if (sessionProfile.getId().equals(profile.getId()))
            {
                sessionProfile.setRatingId(this.ratingId);
                sessionProfile.setRatingName(ratingName);
            }
            sessionService.commitSession();
        }
    }

    @Override
    protected void onProfileModified(ModifyProfileRequest request)
    {
        super.onProfileModified(request);
        // Only isDefaultProfile is copied into the session profile. The switch is set from the
        // request, using the same rule as in bindClickListeners.
        if (defaultProfileChanging)
        {
            defaultProfileSlip.setChecked(request.getProfile().getIsDefaultProfile().equals("1")
                    && !TextUtils.isEmpty(request.getProfile().getDeviceId()));
            final Profile sessionProfile = SessionService.getInstance().getSession().getProfile();
            sessionProfile.setIsDefaultProfile(request.getProfile().getIsDefaultProfile());
            SessionService.getInstance().getSession().setProfile(sessionProfile);
            SessionService.getInstance().commitSession();
        }
        else if (favoriteChanging)
        {
            // The favorites branch copies both the extension list and the default flag from the
            // request into the session, then sets the switch from the saved session profile.
            final Profile sessionProfile = SessionService.getInstance().getSession().getProfile();
            sessionProfile.setExtensionFieldList(request.getProfile().getExtensionFieldList());
            sessionProfile.setIsDefaultProfile(request.getProfile().getIsDefaultProfile());
            SessionService.getInstance().getSession().setProfile(sessionProfile);
            SessionService.getInstance().commitSession();
            favoritesSlip.setChecked(hasFavoriteStatus(sessionProfile));
        }
        else
        {
            // Push branch: the stored preference changes here, in the modify callback, not when
            // the switch is toggled.
            PreferenceStore.setPushEnabled(pushEnabled);
            receiveMsgSlip.setChecked(pushEnabled);
        }
    }

    /**
     * A null profile, a null or empty list, or no favorite_status entry with values gives false.
     * Otherwise the result is whether that entry's first value is "1"; for example ["1","0"] gives
     * true and ["0","1"] gives false.
     */
    private boolean hasFavoriteStatus(Profile profileToCheck)
    {
        if (profileToCheck == null || profileToCheck.getExtensionFieldList() == null
                || profileToCheck.getExtensionFieldList().size() <= 0)
        {
            return false;
        }
        // Only the first "favorite_status" entry with values decides the result.
        Iterator<NamedParameter> iterator = profileToCheck.getExtensionFieldList().iterator();
        while (iterator.hasNext())
        {
            NamedParameter namedParameter = iterator.next();
            if (TextUtils.equals(namedParameter.getKey(), "favorite_status")
                    && namedParameter.getValueList() != null && namedParameter.getValueList().size() > 0)
            {
                return TextUtils.equals((CharSequence)namedParameter.getValueList().get(0), "1");
            }
        }

        return false;
    }

    /**
     * Handles only requestCode 0 with non-null data; resultCode picks which field came back. The
     * name, login name, quota and rating extras pass through OTTMemorySecurity.decrypt, but the
     * avatar key is read as is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data != null && requestCode == 0)
        {
            DebugLog.debug(TAG, "onActivityResult|requestCode=" + requestCode + "|resultCode="
                    + resultCode);
            switch (resultCode)
            {

                case 0:
                    String newAvatar = IntentMining.getStringExtra(data, "back_avatar");
                    updateAvatar(newAvatar);
                    break;
                case 1:
                    String rawName = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(data,
                            "back_name"));
                    updateName(rawName);
                    break;
                case 6:
                    String rawLoginName = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(
                            data, "back_id"));
                    updateLoginName(rawLoginName);
                    break;
                case 4:
                    String rawQuota = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(data,
                            "LIMIT_BACK"));
                    String quota = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(data,
                            "QUOTA_BACK"));
                    // An empty limit skips the update; the rating case below likewise needs a
                    // non-empty rating name.
                    if (!TextUtils.isEmpty(rawQuota))
                    {
                        updateQuota(rawQuota, quota);
                    }
                    break;
                case 3:
                    String ratingValue = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(
                            data, "RATING"));
                    String rating = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(data,
                            "RATINGID"));
                    if (!TextUtils.isEmpty(ratingValue))
                    {
                        updateRating(ratingValue, rating);
                    }
                    break;
                default:
                    break;
            }

            // On tablets the parent home fragment refreshes its profile header after every result
            // that passes the check above, even when nothing changed.
            if (DeviceInfo.isPad())
            {
                // On tablets the parent must be a MyHomeFragment2, or the cast throws.
                MyHomeFragment2 homeFragment = (MyHomeFragment2)getParentFragment();
                if (homeFragment != null)
                {
                    homeFragment.refreshProfileInfo();
                }
            }
        }
    }

    @Override
    public void onFastDoubleClick()
    {
    }

    /**
     * The listener does not look at which, so every click it receives starts the logout.
     */
    private void showLogoutDialog()
    {
        DebugLog.debug(TAG, "showLogoutBtn()");
        DialogFactory.showCancelDialog(getActivity(), StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(), R.string.prompt_log_out),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int which)
                    {
                        DebugLog.info(TAG, "[Behavior]", "which has been clicked :" + which);
                        // Returns early on a repeated click or once the fragment is detached.
                        if (logoutInProgress || isDetached())
                        {
                            DebugLog.info(TAG, "logout ing");
                            return;
                        }

                        // Set before any of the steps below, so a click that arrives while they
                        // run returns at the check above.
                        logoutInProgress = true;

                        FloatView.getInstance().closeFloatView(true);
                        dialogInterface.dismiss();
                        OTTSDK.resetLoginSuccessTime();
                        // logout is called before the broadcast, so receivers of
                        // "com.huawei.ott.logout" get it after the server logout has been
                        // requested.
                        logout(getActivity());

                        Intent intentLogout = new Intent("com.huawei.ott.logout");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentLogout);
                    }
                }).show();
    }

    private void logout(final Context context)
    {
        // Failure, exception and success all call exitToLoginPage, so the user leaves this screen
        // whatever the server replies. Only success stops the heartbeat.
        LogoutControl logoutControl = new LogoutControl(new LogoutControl.Callback()
        {
            @Override
            public void onLogoutFail(ErrorMessage error, LogoutResponse response,
                    LogoutRequest request, String source)
            {
                DebugLog.error(TAG, "onLogoutFail()");
                exitToLoginPage();
            }

            @Override
            public void onLogoutSuccess(LogoutResponse response, LogoutRequest request,
                    String source)
            {
                DebugLog.info(TAG, "onLogoutSuccess()");
                exitToLoginPage();
                MsaAccess.getInstance();
                MsaAccess.stopHeartbeat();
            }

            @Override
            public void onException(String responseString, Exception exception,
                    BaseRequest request, String source)
            {
                DebugLog.error(TAG, "onException()");
                exitToLoginPage();
            }

            @Override
            public void onSQMReport(MsaAccessRequest<? extends BaseRequest> sdkRequest,
                    MsaAccessResponse<? extends BaseResponse> sdkResponse)
            {
                SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(sdkRequest,
                        sdkResponse);
            }
        });

        // The page name is attached to the request before it is sent.
        LogoutRequest logoutRequest = new LogoutRequest("1");
        logoutRequest.setPageName("ProfileManageFragment");
        logoutControl.logout(logoutRequest);
        // Called straight after logoutControl.logout returns, without waiting for any of the
        // callbacks above.
        AccountNavigator.logout(context);
    }

    /**
     * Broadcasts a cast-disconnect, turns off all-channel caching, then picks a login path by
     * network state. On phones the hosting activity is finished afterwards; on tablets it is left
     * open.
     */
    private void exitToLoginPage()
    {
        Intent disconnectCastIntent = new Intent("com.huawei.ott.disconnect.castview");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(disconnectCastIntent);
        ChannelDetailTool.getInstance().setCacheAllChannelInfo(false);
        if (!NetUtil.isNetworkAbnormal())
        {
            // Usable network: the navigator opens the login page and receives loginTime.
            AccountNavigator.startLoginPage(getActivity(), true, loginTime, true);
        }
        else
        {
            // Abnormal network: shows the MSA error message, marks the session as guest and
            // commits it, then starts the pad or phone login activity by class name.
            ToastManager.showToast(ErrorCode.findError("MSA", "MSA", "0").getMessage());
            SessionService.getInstance().getSession().setGuest(true);
            SessionService.getInstance().commitSession();

            Intent intent = new Intent();
            if (DeviceInfo.isPad())
            {
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
                intent.setClassName(OTTSDK.getApplicationContext(),
                        "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
            } else {
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.LoginActivity");
                intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.login.activity.LoginActivity");
            }
            intent.putExtra("LoginType", "Logout");
            intent.putExtra("isSessionTimeout", true);
            // These flags start the activity in a new task and clear activities above it, which a
            // start from the application context needs.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            OTTSDK.getApplicationContext().startActivity(intent);
        }
        if (!DeviceInfo.isPad())
        {
            // getActivity can be null here, because a logout callback may arrive after the
            // fragment has left its activity.
            if (getActivity() != null)
            {
                getActivity().finish();
            }
        }
    }

    /**
     * Fast repeated taps are dropped before dispatch. Each row goes to a method that applies its
     * own type and id checks, so a tap can do nothing.
     */
    @Override
    public void onClick(View view)
    {
        if (DealSecondClickUtil.isFastDoubleClick())
        {
            DebugLog.debug(TAG, "isFastDoubleClick");
            return;
        }
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        switch (view.getId())
        {
            case R.id.id_layout:
                openLoginNameFragment();
                break;
            case R.id.pwd_layout:
                openPasswordFragment();
                break;
            case R.id.subprofile_layout:
                openSubProfileFragment();
                break;
            case R.id.credit_limit_layout:
                openCreditLimitFragment();
                break;
            case R.id.level_layout:
                openRatingFragment();
                break;
            case R.id.preference_layout:
                {
                    Intent intent = new Intent(getActivity(), UserPreferenceActivity.class);
                    intent.putExtra("intent_from", "intent_from_profile");
                    startActivity(intent);
                    DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, UserPreferenceActivity.class.getName());
                }
                break;
            case R.id.profile_logout_btn:
                showLogoutDialog();
                break;
            case R.id.switch_profile_btn:
                AccountNavigator
                        .startSwitchProfile(getActivity(), 1999,
                                session.getProfile() != null && session.getProfile().isAdmin());
                break;
            case R.id.name_layout:
                editProfileName();
                break;
            case R.id.avatar_layout:
                openAvatarFragment();
                break;
            default:
                DebugLog.debug(TAG, "");
                break;
        }

    }

    @Override
    public void onClickCancel()
    {
        DebugLog.info(TAG, "onClickCancel");
    }

    /**
     * Only logs; the entered password and type are not used here.
     */
    @Override
    public void onClickOk(String pwd, PasswordDialog.Type type)
    {
        DebugLog.debug(TAG, "onClickOk()");
    }

    @Override
    public void onChanged(boolean on)
    {
        pushEnabled = on;
        if (profile == null)
        {
            DebugLog.info(TAG, "profile is null");
            return;
        }
        // Clearing both flags routes the result to the push branch of onProfileModified.
        defaultProfileChanging = false;
        favoriteChanging = false;
        if (on)
        {
            // Push status is sent as "1" or "0", the same encoding used for the default-profile
            // and favorites values.
            profile.setPushStatus("1");
        }
        else
        {
            profile.setPushStatus("0");
        }
        DebugLog.info(TAG, "profile.getPushStatus() = ");
        requestModifyProfile(profile);
    }

    @Override
    public void onClickNavigationView(View v)
    {
        // Only the left image acts, and only on phones, where it finishes the activity; on tablets
        // the tap does nothing here.
        if (v.getId() == PageNavigateIds.leftImageRes)
        {
            if (!DeviceInfo.isPad())
            {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);

        // Order matters: populateFields sets hidePwdLayout and loginTime before refreshViews, and
        // bindClickListeners sets up the switches last.
        loadProfile();
        populateFields();
        loadCustomizeConfig();
        refreshViews();
        bindClickListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        DebugLog.info(TAG, "manage hidden==" + hidden);
        super.onHiddenChanged(hidden);
        // onHiddenChanged runs when a fragment is shown or hidden, not on every resume, so this
        // refresh skips the first display, which onViewCreated already covers.
        if (!hidden)
        {
            // Runs when the fragment is shown again, not when it becomes hidden.
            refreshProfile();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void refreshProfile()
    {
        // bindClickListeners is not called here, so the switches keep the states set at creation until a
        // request updates them.
        super.refreshProfile();
        loadProfile();
        populateFields();
        refreshViews();
    }
}
