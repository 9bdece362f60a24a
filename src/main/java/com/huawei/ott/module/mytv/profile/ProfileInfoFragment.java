/*
 * Shows one profile's fields and, when no profile is passed in, collects the fields for a new one.
 * loadArguments decrypts and parses an optional profile JSON; an empty value sets pendingFlag, and
 * every later step then runs in add mode with a default avatar, the lowest rating and a configured
 * credit limit. Tapping a row opens an editor page with an encrypted bundle, and the edited value
 * comes back through onActivityResult, keyed by result code. In add mode the right navigation text
 * sends an AddProfileRequest, and its callbacks store the new profile in the session.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.AddProfileControl;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.model.vsp.request.AddProfileRequest;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.AddProfileResponse;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.ProfileMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class ProfileInfoFragment extends ProfileBaseFragment
        implements View.OnClickListener, PageNavigateListener, AddProfileControl.Callback {
    protected LinearLayout nameLayout;

    protected LinearLayout idLayout;

    protected RelativeLayout pwdLayout;

    protected RelativeLayout levelLayout;

    protected ImageViewExt avatarImage;

    protected TextViewExt nameText;

    protected TextViewExt idText;

    protected TextViewExt passwordText;

    protected TextViewExt levelText;

    protected TextViewExt limitText;

    protected String profileName;

    protected String loginName;

    protected String ratingId;

    protected String ratingName;

    private String password;

    /**
     * Comes back from the password editor together with the password, and is sent with the add
     * request only when the application's ready flag is set.
     */
    private String correlator;

    protected String logoUrl;

    protected String profileId;

    protected String profileType;

    /**
     * Raw quota value; it is passed to the credit-limit editor and formatted by updateQuota.
     */
    protected String creditLimit = "";

    /**
     * Display text for the limit row, rebuilt by updateQuota from creditLimit during refreshViews.
     */
    protected String quotaText = "";

    protected Profile profile;

    /**
     * Set by onActivityResult, and true only in edit mode; onLoadComplete uses it to choose
     * between returning result 7 and closing the page.
     */
    private boolean changed;

    private String title;

    private static final String TAG = ProfileInfoFragment.class
            .getSimpleName();

    private PageNavigate navigationView;

    protected RelativeLayout avatarLayout;

    /**
     * The host activity's intent, reused as the result intent when finishing with result 7.
     */
    private Intent activityIntent;

    private String creditLimitList;

    private TextViewExt addProfileText;
    
    /**
     * Created on the first submit and reused for later ones, with this fragment as its callback.
     */
    private AddProfileControl addProfileControl;
    
    /**
     * Forwards each add request and its response to the shared SqmMiddle reporter.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance())
                .reportInterface(request, response);
    }
  
    /**
     * Builds the new profile from the values gathered so far, always with profile type "1", and
     * sends it. The reply arrives in onAddProfileSuccess or onAddProfileFail, and both of them
     * release the loading dialog shown at the end.
     */
    private void submitAddProfile() {
        AddProfileRequest addProfileRequest = new AddProfileRequest();
        Profile profile = new Profile();
        profile.setLogoURL(logoUrl);
        profile.setName(profileName);
        profile.setPassword(password);
        profile.setRatingId(ratingId);
        profile.setRatingName(ratingName);
        profile.setProfileType("1");
        addProfileRequest.setProfile(profile);
        
        // Without the ready flag the request carries no verify type or correlator, only the
        // password inside the profile.
        if (OTTApplication.getInstance().ready){
        	addProfileRequest.setVerifyType("1");
        	addProfileRequest.setCorrelator(correlator);
        }
        
        if (addProfileControl == null) {
			addProfileControl = new AddProfileControl(this);
		}
        addProfileRequest.setPageName(TAG);
        addProfileControl.addProfile(addProfileRequest);
        
        // On a pad the loading dialog is shifted by the my_home_menu_width dimension; on a phone
        // the margin is 0.
        int margin_width = (DeviceInfo.isPad()) ? OTTSDK
				.getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.my_home_menu_width) : 0;
        LoadingDialog.showLoadingWithMargin(getActivity(), margin_width);
        
    }
    
    /**
     * In edit mode the row shows a fixed modify prompt instead of the password. In add mode it
     * shows one asterisk per character, so "abc1" becomes "****", and an empty password gives an
     * empty string.
     */
    private String getPasswordDisplay() {
        StringBuilder sb = new StringBuilder();
        if (!pendingFlag) {
            sb.append(StringResolver
                    .getInstance()
                    .getString(
                            OTTSDK.getApplicationContext().getResources(),
                            R.string.modify_pass));
        } else if (TextUtils.isEmpty(password)) {
            DebugLog.info(TAG, "pwd is null");
            sb.append("");
        } else {
            int size = password.length();
            for (int i = 0; i < size; i++) {
                sb.append("*");
            }
        }
        return sb.toString();
    }

    /**
     * Sorts the ratings by numeric id in ascending order and keeps the first. For ids "12", "3"
     * and "7" the order becomes 3, 7, 12, so rating "3" becomes the default. An empty list leaves
     * ratingId and ratingName unchanged.
     */
    private void chooseDefaultRating() {
        List<Rating> ratingList = ProfileMining.getRatings(true);
        if (!CollectionUtil.isEmpty(ratingList)) {
            Collections.sort(ratingList, new Comparator<Rating>() {

                @Override
                public int compare(Rating object1, Rating object2) {
                    if (OTTFormat.convertInt(object1.getId()) > OTTFormat
                            .convertInt(object2.getId()))
                        return 1;
                    else
                        return -1;
                }
            });
            Rating defaultRating = ratingList.get(0);
            if (defaultRating != null) {
                this.ratingId = defaultRating.getId();
                this.ratingName = defaultRating.getName();
            }
        }
    }

    /**
     * Reads the comma-separated credit_limit_list setting from the session, so initSession must
     * run first. It keeps the first entry after a string sort, which compares characters rather
     * than values: "500,1000,200" sorts to "1000", "200", "500" and yields "1000". A missing or
     * empty setting leaves creditLimit as it was.
     */
    private void loadCreditLimit() {
        creditLimitList = session
                .getTerminalConfigurationValue("credit_limit_list");
        if (!TextUtils.isEmpty(creditLimitList)) {
            String[] creditLimitArray = creditLimitList.split(",");
            if (creditLimitArray != null && creditLimitArray.length > 0) {
                Arrays.sort(creditLimitArray);
                creditLimit = creditLimitArray[0];
            }
        }
    }

    /**
     * With no loaded profile, as in add mode, the default avatar is shown. Otherwise the profile's
     * logo key is mapped to a drawable through ProfileFragmentFactory.
     */
    private void refreshAvatar() {
        int resId = R.drawable.default_avatar;
        if (profile != null) {
            resId = ProfileFragmentFactory.getAvatarResId(profile.getLogoURL());
        }
        avatarImage.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable(
                        OTTSDK.getApplicationContext().getResources(), resId));
    }

    /**
     * Turns the navigation action on only in add mode, and only when name, password and rating are
     * all filled. It never turns the action off.
     */
    private void enableNavigationIfReady() {
        if (pendingFlag && !TextUtils.isEmpty(profileName)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(ratingName)) {
            setNavigateEnabled(true, navigationView);
        }
    }

    /**
     * Fragment arguments take precedence over the activity's extras. The transmitted value is
     * decrypted and then parsed as profile JSON. An empty value means no profile was passed, so
     * pendingFlag is set and the method returns before parsing.
     */
    private void loadArguments(View view) {
        activityIntent = getActivity().getIntent();
        String name = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            name = OTTMemorySecurity.decrypt(bundle
                    .getString("transmit_name"));
        } else {
            Bundle extras = IntentMining.getExtras(activityIntent);
            if (extras != null) {
                name = OTTMemorySecurity.decrypt(extras
                        .getString("transmit_name"));
            }
        }
        if (TextUtils.isEmpty(name)) {
            DebugLog.info(TAG, "profile is null");
            pendingFlag = true;
            return;
        }

        view.findViewById(R.id.privacy_agreement).setVisibility(
                pendingFlag ? View.VISIBLE : View.GONE);

        profile = JsonParse.toObject(Profile.class, name);
    }

    /**
     * Copies the loaded profile into the fields that refreshViews displays. A null profile shows
     * an invalid-response toast and leaves every field as it was.
     */
    protected void populateFields() {
        if (profile == null) {
            ToastManager.showToast(getString(R.string.auth_invalid_response));
            return;
        }
        // Any type other than "0", including null, switches the label to admin_password.
        if (!"0".equals(profile.getProfileType())) {
            addProfileText.setText(R.string.admin_password);
        }
        logoUrl = profile.getLogoURL();
        profileName = profile.getName();
        loginName = profile.getLoginName();
        password = profile.getPassword();
        // A logo key missing from the avatar table is replaced by default_avatar, so logoUrl stays
        // a key the table knows.
        if (!ProfileFragmentFactory.AVATAR_RESOURCE_IDS.containsKey(logoUrl)) {
            logoUrl = "default_avatar";
        }
        ratingId = profile.getRatingId();
        ratingName = profile.getRatingName();
        quotaText = profile.getQuota();
        profileId = profile.getId();
        // A missing profile type is treated as "1".
        profileType = (profile.getProfileType() == null) ? "1"
                : profile.getProfileType();
        // creditLimit and quotaText both start as the raw quota; updateQuota later replaces
        // quotaText with the formatted amount.
        creditLimit = profile.getQuota();
    }

    /**
     * The five rows route to onClick, and the navigation bar, when present, routes to
     * onClickNavigationView.
     */
    protected void bindClickListeners() {
        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        idLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        if (null != navigationView) {
            navigationView.setNavigationViewOnClickListener(this);
        }
    }
    
    /**
     * Takes the profile from the current session rather than from the arguments.
     */
    protected void loadProfile() {
		initSession();
		profile = session.getProfile();
	}

    /**
     * Fills the service and the session only while they are null, so repeated calls keep the first
     * session object.
     */
    protected void initSession() {
		if (sessionService == null) {
			sessionService = SessionService.getInstance();
		}
		if (session == null) {
			session = sessionService.getSession();
		}
	}
    
    /**
     * In add mode the default credit limit and rating are chosen first. They must come before
     * updateQuota and the rating row, which read them.
     */
    protected void refreshViews() {
		if (pendingFlag) {
			loadCreditLimit();
			chooseDefaultRating();
		}
		updateQuota(creditLimit);
		refreshAvatar();
		if(!TextUtils.isEmpty(profileName)){
			nameText.setText(profileName.trim());
		}
		idText.setText(loginName);
		// The session's adult rating id is shown as "18" instead of its name.
		if (ratingId != null && ratingId.equals(SessionService.getInstance()
				.getSession().getAdultRatingId())) {
			levelText.setText("18");
		} else {
			levelText.setText(ratingName);
		}
		limitText.setText(quotaText);
		passwordText.setText(getPasswordDisplay());
	}

    @Override
    protected int getLayoutId() {
        return R.layout.profile_info_layout;
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
        view.setClickable(true);
        navigationView = (PageNavigate) view
                .findViewById(R.id.profile_info_top);
        navigationView.setVisibility(View.VISIBLE);
        avatarLayout = (RelativeLayout) view
                .findViewById(R.id.avatar_layout);
        nameLayout = (LinearLayout) view.findViewById(R.id.name_layout);
        idLayout = (LinearLayout) view.findViewById(R.id.id_layout);
        pwdLayout = (RelativeLayout) view.findViewById(R.id.pwd_layout);
        levelLayout = (RelativeLayout) view.findViewById(R.id.level_layout);
        RelativeLayout creditLimitLayout = (RelativeLayout) view
                .findViewById(R.id.credit_limit_layout);
        avatarImage = (ImageViewExt) view.findViewById(R.id.avatar);
        nameText = (TextViewExt) view.findViewById(R.id.edit_name);
        idText = (TextViewExt) view.findViewById(R.id.edit_id);
        passwordText = (TextViewExt) view.findViewById(R.id.edit_pass);
        levelText = (TextViewExt) view
                .findViewById(R.id.show_current_level);
        limitText = (TextViewExt) view
                .findViewById(R.id.show_current_limit);
        addProfileText = (TextViewExt) view.findViewById(R.id.tv_add_profile);

    }

    /**
     * Divides the quota by currencyRate to get display text. With a rate of 100, "500" gives "5"
     * because it divides evenly, and "550" gives "5.5" through float division. "-1" shows the
     * unlimited string, and a rate of 0 or below leaves only the currency symbol. A null quota
     * returns without touching quotaText.
     */
    protected void updateQuota(String quota) {
        if (null == quota) {
            return;
        }
        String money = "";
        if (currencyRate <= 0 || quota.equals("-1")) {
            money = "";
        } else {
            if (OTTFormat.convertSimpleLong(quota) % currencyRate == 0) {
                money += OTTFormat.convertSimpleLong(quota) / currencyRate;
            } else {
                money += OTTFormat.convertSimpleLong(quota)
                        / (float) currencyRate;
            }
        }
        if (String.valueOf(quota).equals("-1")) {
            quotaText = StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(),
                    R.string.unlimited);
        } else {
            quotaText = currencySymbol + money;
        }
    }

    /**
     * Handles only request code 0 with data. The result code says which row was edited and matches
     * the transmit id that onClick sent; for example, 6 carries the login id that
     * ProfileNameFragment returns under back_id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || requestCode != 0) {
            return;
        }
        DebugLog.debug(TAG, "onActivityResult|requestCode=" + requestCode
                + "|resultCode=" + resultCode);
        // In edit mode any returned edit counts as a change. In add mode nothing is stored until
        // the add request succeeds.
        changed = !pendingFlag;
        DebugLog.info(TAG, "isChange==" + changed);

        switch (resultCode) {
            case 6:
                loginName = OTTMemorySecurity
                        .decrypt(IntentMining.getStringExtra(data,
                                "back_id"));
                idText.setText(loginName);
                break;
            case 1:
                profileName = OTTMemorySecurity
                        .decrypt(IntentMining
                                .getStringExtra(data, "back_name"));
                nameText.setText(profileName);
                // In edit mode the title shows the profile name, so it follows the new name; slot
                // 1 is used on a pad and slot 2 otherwise, as in onViewCreated.
                if (changed) {
                    navigationView
                            .setText(
                                    DeviceInfo.isPad() ? 1 : 2,
                                    profileName);
                }
                break;
            case 3:
                ratingName = OTTMemorySecurity.decrypt(IntentMining
                        .getStringExtra(data, "RATING"));
                ratingId = OTTMemorySecurity.decrypt(IntentMining
                        .getStringExtra(data, "RATINGID"));
                if (ratingId
                        .equals(SessionService.getInstance().getSession()
                                .getAdultRatingId())) {
                    levelText.setText("18");
                } else {
                    levelText.setText(ratingName);
                }

                break;
            case 2:
                // The password editor returns a correlator with the password; submitAddProfile
                // sends it when the application is ready.
                correlator = OTTMemorySecurity.decrypt(IntentMining
                        .getStringExtra(data, "PROFILE_PWD_BACK"));
                password = OTTMemorySecurity.decrypt(IntentMining
                        .getStringExtra(data, "PWD_BACK"));
                passwordText.setText(getPasswordDisplay());
                break;
            case 0:
                // The avatar key is read without decryption and used directly to look up the
                // drawable.
                logoUrl = IntentMining.getStringExtra(data,
                        "back_avatar");
                avatarImage.setImageDrawable(ViewBackgrounds.getInstance()
                        .getDrawable(
                                getResources(),
                                ProfileFragmentFactory.AVATAR_RESOURCE_IDS
                                        .get(logoUrl)));
                break;

            default:
                break;
        }
        // Checked again after every result, because any edit may supply the last required field.
        enableNavigationIfReady();

    }

    /**
     * Releases the loading dialog and shows the error's message; the page stays open so the user
     * can submit again.
     */
    @Override
    public void onAddProfileFail(ErrorMessage error, AddProfileResponse response,AddProfileRequest request, String pageName) {
    	DebugLog.info(TAG, "add profile fail");
    	LoadingDialog.releaseLoading();
    	ToastManager.showToast(error.getMessage());
    	
    }

    /**
     * Takes the profile that was sent, sets the id from the response and appends it to the
     * session's profile list. It commits the session before returning result 7 to the host.
     */
    @Override
    public void onAddProfileSuccess(AddProfileResponse response,AddProfileRequest request, String pageName) {
    	DebugLog.info(TAG, "add profile success");
    	LoadingDialog.releaseLoading();
    	Profile profile = request.getProfile();
        profile.setId(response.getProfileId());
        List<Profile> profileList = SessionService.getInstance().getSession()
                .getProfileList();
        profileList.add(profile);
        SessionService.getInstance().getSession()
                .setProfileList(profileList);
        SessionService.getInstance().commitSession();
        finishWithResult(7, activityIntent);
    }

    /**
     * Turns the tapped row into a transmit id and the row's current value, then opens the editor
     * with both encrypted. The password row keeps id 2: in edit mode it sends this class's simple
     * name instead of a value, and in add mode an empty string. Unknown views fall back to id 0.
     */
    @Override
    public void onClick(View view) {
        if (DealSecondClickUtil.isFastDoubleClick()) {
            DebugLog.debug(TAG, "isFastDoubleClick");
            return;
        }
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());

        String transmitData = "";
        int transmitId = 2;
        switch (view.getId()) {
            case R.id.avatar_layout:
                transmitId = 0;
                transmitData = logoUrl;
                break;
            case R.id.name_layout:
                transmitId = 1;
                transmitData = profileName;
                break;
            case R.id.id_layout:
                transmitId = 6;
                transmitData = loginName;
                break;
            case R.id.pwd_layout:
                if (!pendingFlag) {
                    transmitData = ProfileInfoFragment.class.getSimpleName();
                }
                break;
            case R.id.level_layout:
                transmitId = 3;
                transmitData = ratingId;
                break;
            case R.id.credit_limit_layout:
                transmitId = 4;
                transmitData = creditLimit;
                break;

            default:
                DebugLog.debug(TAG, "");
                transmitId = 0;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("transmit_id", transmitId);
        // Only edit mode has a profile id; ProfileNameFragment decrypts transmit_profileID to
        // choose which profile to modify.
        if (!pendingFlag) {
            bundle.putString("transmit_profileID",OTTMemorySecurity.encrypt(profile.getId()));
        }
        bundle.putString("transmit_name", OTTMemorySecurity.encrypt(transmitData));
        bundle.putBoolean("transmit_tag", pendingFlag);
        bundle.putString("profile_type", "sub_profile");
        openPage(this, bundle, transmitId);

    }

    /**
     * Back goes through onLoadComplete, so a changed profile reports result 7. The right text
     * submits the new profile, and onViewCreated hides it in edit mode.
     */
    @Override
    public void onClickNavigationView(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        if (view.getId() == PageNavigateIds.leftImageRes) {
            onLoadComplete();
        }

        if (view.getId() == PageNavigateIds.rightTextRes) {
            DebugLog.info(TAG, "isAddProfile ==" + pendingFlag);
            submitAddProfile();
        }
    }

    /**
     * Sets the page up only when it has a target fragment or sits in a ProfileBaseActivity.
     * loadArguments must run first because it decides pendingFlag, and initSession must run before
     * refreshViews because loadCreditLimit reads the session.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG, "getTargetFragment==" + this.getTargetFragment());

        if (this.getTargetFragment() != null
                || getActivity() instanceof ProfileBaseActivity) {

            loadArguments(view);
            initSession();

            if (DeviceInfo.isPad()) {
                styleTitleBar(navigationView);
            }

            // Edit mode hides the add action and copies the profile into the fields. Add mode
            // starts with the default avatar and keeps the action disabled until
            // enableNavigationIfReady finds every required value.
            if (!pendingFlag) {
                title = profile.getName();
                addProfileText.setText(R.string.admin_password);
                navigationView.getRightTextView().setVisibility(View.GONE);
                populateFields();
            } else {
                title = StringResolver
                        .getInstance()
                        .getString(
                                OTTSDK.getApplicationContext().getResources(),
                                R.string.add_profile);
                logoUrl = "default_avatar";
                setNavigateEnabled(false, navigationView);
            }
            refreshViews();
            navigationView.setText(
                    DeviceInfo.isPad() ? 1 : 2, title);
            bindClickListeners();
        }
    }

    /**
     * Leaving after an edit-mode change finishes with result 7 and the activity intent; otherwise
     * the page only closes.
     */
    @Override
    protected void onLoadComplete() {

        DebugLog.info(TAG, "isChange==" + changed);

        if (changed) {
            finishWithResult(7, activityIntent);
        } else {
            closeCurrentPage();
        }

    }

    @Override
    public void onFastDoubleClick() {
    }
    
}
