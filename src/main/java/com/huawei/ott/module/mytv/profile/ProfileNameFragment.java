/*
 * Edits a login name in a single text field and hands it back, encrypted, to the calling page as
 * result 6 under back_id. onViewCreated reads the old name, pendingFlag and a profile id from the
 * fragment arguments or the activity intent, then fills the field with the old name. In add mode a
 * valid name is returned at once. In edit mode it is first sent as a modify request, and
 * returnResult runs from onModifyProfileSuccess. Each text change goes through
 * validatePasswordInput to enable or disable the save control.
 */
package com.huawei.ott.module.mytv.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.response.ModifyProfileResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

public class ProfileNameFragment extends ProfileBaseFragment implements
        PageNavigateListener, View.OnClickListener, TextWatcher {
    private static final String TAG = ProfileNameFragment.class
            .getSimpleName();

    ClearEditText nameEditText;

    private String profileName;

    TextViewExt errorText;

    PageNavigate navigationView;

    RelativeLayoutExt editLayout;

    private String profileId;

    /**
     * Stops with an offline error when getNetworkType reports -1. Both modes check the trimmed
     * text with isCheckInputContent; an invalid name restyles the edit layout through
     * applyBackgroundStyle instead of being submitted.
     */
    private void submitName() {
        int networkType = getNetworkType();
        if (-1 == networkType) {
            showOfflineError();
            return;
        }

        if (pendingFlag) {// new
            boolean isValid = InterfaceParamCheckUtil
                    .isCheckInputContent(nameEditText.getText().toString()
                            .trim());// check content reliability
            if (isValid) {
                profileName = nameEditText.getText().toString().trim();
                returnResult();
            } else {
                applyBackgroundStyle(editLayout);
            }
        } else {// edit
            saveProfileName();
        }
    }

    /**
     * Fragment arguments take precedence over the activity extras. The activity intent is kept in
     * intent either way, because returnResult writes the answer into it.
     */
    private void loadArguments() {
        intent = getActivity().getIntent();

        Bundle bundle = getArguments();
        if (bundle != null) {
            profileName = OTTMemorySecurity
                    .decrypt(bundle.getString("transmit_name"));
            pendingFlag = bundle.getBoolean("transmit_tag");
            profileId = OTTMemorySecurity.decrypt(bundle
                    .getString("transmit_profileID"));
        } else {
            Bundle extras = IntentMining.getExtras(intent);
            if (extras != null) {
                profileName = OTTMemorySecurity.decrypt(IntentMining
                        .getStringExtra(intent, "transmit_name"));
                pendingFlag = extras.getBoolean("transmit_tag");
                profileId = OTTMemorySecurity.decrypt(extras
                        .getString("transmit_profileID"));
            }
        }

    }

    private void setupNavigation() {
        navigationView.setNavigationViewOnClickListener(this);

    }

    /**
     * On a pad the title goes to slot 1, and saving uses the separate button found in setupView.
     * On a phone the title goes to slot 2, and the right navigation text acts as save; it starts
     * disabled.
     */
    private void initNameInput() {
        if (DeviceInfo.isPad()) {
            navigationView.setText(1, StringResolver
                    .getInstance().getString(
                            OTTSDK.getApplicationContext().getResources(),
                            R.string.login_id));
            styleTitleBar(navigationView);
        } else {
            navigationView.setText(2, StringResolver
                    .getInstance().getString(
                            OTTSDK.getApplicationContext().getResources(),
                            R.string.login_id));

            navigationView
                    .getRightTextView()
                    .setTextColor(
                            ViewBackgrounds.getInstance().createColorStateList(
                                    OTTSDK.getApplicationContext()
                                            .getResources(), R.color.C41,
                                    R.color.C24));

            navigationView.getRightTextView().setEnabled(false);
        }
        applySecondaryBackgroundStyle(editLayout);

        nameEditText
                .setHint(StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(),
                        R.string.login_id));
        // Caps the length at the shared maximum. TextView applies this filter to setText as well,
        // so a longer old name is cut short.
        nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                InterfaceParamCheckUtil.getInputMaxLength()) });
        nameEditText.setFocusable(true);
        nameEditText.requestFocus();
        showSoftKeyboard();

        if (!TextUtils.isEmpty(profileName)) {
            nameEditText.setText(profileName);
            // The cursor position is clamped because the old name may have been cut. With a
            // maximum of 20 and a 25-character name, the field holds 20 characters, and
            // setSelection(25) would be out of range.
            int place = (profileName.length() < InterfaceParamCheckUtil
                    .getInputMaxLength()) ? profileName.length()
                    : InterfaceParamCheckUtil.getInputMaxLength();
            nameEditText.setSelection(place); // 将光标移至文字末尾 (will move the
                                              // cursor to the end)
        }

        // Added after the old name is filled in, so filling it does not count as an edit.
        nameEditText.addTextChangedListener(this);

        errorText.setText(InterfaceParamCheckUtil.showInputComplexity());

    }

    /**
     * Sends only the id and the new login name. The id comes from the transmitted profile id; when
     * none was passed and a session exists, it comes from the session's profile.
     */
    private void saveProfileName() {
        String newProfileName = nameEditText.getText().toString().trim();// profilename
                                                                         // trim
        boolean isValid = InterfaceParamCheckUtil
                .isCheckInputContent(newProfileName);// check reliability
        if (isValid) {
            profileName = newProfileName;
            Profile profile = new Profile();
            String serviceId;
            if (TextUtils.isEmpty(profileId) && session != null) {
                serviceId = session.getProfileId();
            } else {
                serviceId = profileId;
            }
            profile.setId(serviceId);
            profile.setLoginName(profileName);
            this.requestModifyProfile(profile);
        } else {
            applyBackgroundStyle(editLayout);
        }
    }

    /**
     * ProfileInfoFragment reads back_id under result code 6 and decrypts it.
     */
    private void returnResult() {
        IntentMining.putExtra(intent, "back_id",
                OTTMemorySecurity.encrypt(profileName));
        finishWithResult(6, intent);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    /**
     * On a pad the save button replaces the navigation text as the control to toggle. The original
     * name and the current text are passed together to validatePasswordInput.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        TextView textView = navigationView.getRightTextView();
        if (saveButton != null){
        	textView = saveButton;
        }
        validatePasswordInput(profileName, s.toString(), textView,
                editLayout, nameEditText);

    }

    @Override
    public void onFastDoubleClick() {
    }

    /**
     * Reloads the login name from the session's current profile, or an empty string when there is
     * none, and places the cursor after it.
     */
    @Override
    public void refreshProfile() {
        super.refreshProfile();

        Profile profile = SessionService.getInstance().getSession()
                .getProfile();
        profileName = profile == null ? "" : profile.getLoginName();
        nameEditText.setText(profileName);
        if (!TextUtils.isEmpty(profileName)) {
            nameEditText.setSelection(profileName.length());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_name;
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");

        navigationView = (PageNavigate) view.findViewById(R.id.profile_name_top);
        editLayout = (RelativeLayoutExt) view
                .findViewById(R.id.profilename_edit_layout);

        nameEditText = (ClearEditText) view.findViewById(R.id.edit_profilename);
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT); 
        errorText = (TextViewExt) view.findViewById(R.id.input_error);
        
        // Only the pad layout has a save button; it starts disabled until onTextChanged enables
        // it.
        if (DeviceInfo.isPad()) {
        	saveButton = (ButtonExt) view.findViewById(R.id.profile_name_save_btn);
        	saveButton.setOnClickListener(this);
        	saveButton.setEnabled(false);
        }

    }

    /**
     * Only the pad save button is registered here; navigation taps arrive in
     * onClickNavigationView.
     */
    @Override
    public void onClick(View v) {
        hideSoftInput();
        DebugLog.info(TAG, "isAddProfile==" + pendingFlag);
        submitName();
    }

    @Override
    public void onClickNavigationView(View view) {
        hideSoftInput();
        if (view.getId() == PageNavigateIds.leftImageRes) {
            closeCurrentPage();
        }

        if (view.getId() == PageNavigateIds.rightTextRes) {
            DebugLog.info(TAG, "isAddProfile==" + pendingFlag);
            submitName();
        }
    }

    /**
     * The null check covers detaching before setupView has found the field.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (null != nameEditText) {
            nameEditText.removeTextChangedListener(this);
        }
    }

    /**
     * With no transmitted profile id, the session's own profile was changed. The session user id
     * then follows the new name, and a stored account name, if one exists, is replaced as well.
     */
    @Override
    public void onModifyProfileSuccess(ModifyProfileResponse response,
            ModifyProfileRequest request, String pageName) {
        super.onModifyProfileSuccess(response, request, pageName);

        if (TextUtils.isEmpty(profileId)) {
            SessionService.getInstance().getSession().setUserId(profileName);
            String negoiteName = AccountLoginPreference.getInstance()
                    .getAccount();
            if (!TextUtils.isEmpty(negoiteName)) {
                AccountLoginPreference.getInstance()
                        .setAccount(profileName);
            }
        }
        returnResult();

    }

    /**
     * loadArguments must run before initNameInput, which fills the field from profileName.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        initNameInput();
        setupNavigation();
    }

}
