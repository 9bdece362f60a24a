/*
 * Collects an old, a new and a confirmation password and sends them either as a password change,
 * as a sub-profile update, or straight back to the calling page. Text watchers and focus callbacks
 * restyle each input row and enable the navigation save action once the fields pass the local
 * checks. Leaving the old-password field also starts a server-side check of what was typed.
 * savePassword picks the path from isAddProfile, the application ready flag and isSubProfile. The
 * SDK success callbacks finish the work: either the result goes back through the activity intent,
 * or the session is cleared and the login page is opened.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.ModifyPasswordRequest;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.ModifyPasswordResponse;
import com.huawei.ott.model.vsp.response.ModifyProfileResponse;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.login.activity.PadLoginDialogActivity;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.PasswordService;
import com.huawei.ott.service.mining.IntentMining;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

/**
 * Fragment to receive and update the user password.
 * 
 */
public class ModifyPasswordFragment extends ProfileBaseFragment implements 
        PageNavigateListener, View.OnClickListener,
        ClearEditText.FocusChangeCallback, ActionMode.Callback
{

    /**
     * TAG
     */
    private static final String TAG = ModifyPasswordFragment.class.getSimpleName();

    /**
     * Navigator for modify pwd page.
     */
    PageNavigate navigation;
    /**
     * The input field to receive the old password.
     */
    ClearEditText oldPasswordInput;
    /**
     * The input field to receive the new password.
     */
    ClearEditText newPasswordInput;
    /**
     * The input field to receive the confirm password.
     */
    ClearEditText confirmPasswordInput;
    
    /**
     * Row around the old password input, restyled when that input is valid or invalid;
     * onViewCreated hides it when a profile is being added, and the final check in onTextChanged
     * tests its visibility.
     */
    RelativeLayoutExt oldLayout;
    
    RelativeLayoutExt newLayout;
    
    RelativeLayoutExt confirmLayout;
    
    /**
     * Parent of the old password row; while it is visible the old password must be filled and
     * valid before saving is enabled, and onFocusChanged skips the old input.
     */
    RelativeLayout oldParentLayout;
    
    TextViewExt errorText;
    /**
     * Preferences holding the saved password.
     */
    private SharedPreferences prefs;
    
    /**
     * Row of the input that changed last, set by updateCurrentInput and restyled by the watchers,
     * by onFocusChanged and after a failed validation in the save paths.
     */
    private View currentLayout;

    /**
     * Text type string for current input.
     */
    private String currentInput;
    
    /**
     * Snapshots of the three inputs, taken in savePassword and used later by submitPasswordChange.
     */
    private String oldPassword;
    
    private String newPassword;
    
    private String confirmPassword;
    
    /**
     * Set when the page is being closed so that focus losses caused by closing do not restyle rows
     * or change the save action; savePassword clears it again.
     */
    private boolean cancelled;
    /**
     *  Is add subprofle of not.
     */
    private boolean isAddProfile;
    /**
     * The String profile id  string for current profile.
     */
    private String profileId;
    
    /**
     * whether is modify sub profile's password
     */
    private boolean isSubProfile;

    /**
     * the profile name,if the value of this field equals to ‘ProfileInfoFragment’,it show that current 
     * action is modify sub profile. 
     */
    private String profileName;
    
    /**
     * view creation time, used when recording the page switch
     */
    private long startTime;
    
    /**
     * the profile type 
     */
    private String profileType;
    
    /**
     * check pwd task id.
     */
    private String checkTaskId = "0";

    /**
     * The watchers registered on the new and confirm inputs.
     */
    private PasswordTextWatcher newPasswordWatcher;

    private PasswordTextWatcher confirmPasswordWatcher;
    
    /**
     * Prefers the fragment arguments and falls back to the activity intent extras only when no
     * arguments are set; the profile id and name are decrypted, and the profile type is read as
     * stored.
     */
    private void readIntentArguments()
    {
        DebugLog.debug(TAG, "getPasswordFromIntent()");
        // The activity intent is kept even when arguments are used, because returnResult writes
        // its extras into this same intent.
        intent = getActivity().getIntent();
        if (getArguments() != null)
        {
            isAddProfile = getArguments().getBoolean(
                    "transmit_tag");
            profileId = OTTMemorySecurity.decrypt(getArguments().getString(
                    "transmit_profileID"));
            profileName = OTTMemorySecurity.decrypt(getArguments().getString(
                    "transmit_name"));
            profileType = getArguments().getString(
                    "profile_type");
        }
        else
        {
            Bundle paras = IntentMining.getExtras(intent);
            if (paras != null)
            {
                isAddProfile = paras.getBoolean("transmit_tag");
                profileId = OTTMemorySecurity.decrypt(paras
                        .getString("transmit_profileID"));
                profileName = OTTMemorySecurity.decrypt(paras
                        .getString("transmit_name"));
                profileType = paras.getString("profile_type");
            }
        }
        // Only a decrypted name equal to the ProfileInfoFragment simple name marks a sub-profile
        // edit; a null or other name leaves isSubProfile false.
        if (!TextUtils.isEmpty(profileName)
                && profileName.equals(ProfileInfoFragment.class.getSimpleName()))
        {
            isSubProfile = true;
        }
    }
    
    /**
     * Must run after setupView has found the views, because every input, row and the navigation
     * bar are used here.
     */
    private void initListeners()
    {
        if (DeviceInfo.isPad())
        {
            styleTitleBar(navigation);
        }
        else
        {
            // On phones the right navigation text is the save action; it starts disabled and is
            // enabled later through setNavigateEnabled.
            navigation.getRightTextView().setTextColor(ViewBackgrounds.getInstance()
                    .createColorStateList(
                            OTTSDK.getApplicationContext().getResources(),
                            R.color.C41, R.color.C24));
            navigation.getRightTextView().setEnabled(false);
        }
        applySecondaryBackgroundStyle(oldLayout);
        oldPasswordInput
                .addTextChangedListener(new PasswordTextWatcher(oldPasswordInput));
        oldPasswordInput.setCallBack(this);
        oldPasswordInput.setCustomSelectionActionModeCallback(this);
        applySecondaryBackgroundStyle(newLayout);
        applySecondaryBackgroundStyle(confirmLayout);
        errorText.setText(StringResolver.getInstance().getString(getResources(), R.string.password_complexity));
        navigation.setNavigationViewOnClickListener(this);
        // The new and confirm watchers are kept in fields so that onDetach can remove them; the
        // old password watcher is created inline.
        newPasswordWatcher = new PasswordTextWatcher(newPasswordInput);
        newPasswordInput.addTextChangedListener(newPasswordWatcher);
        confirmPasswordWatcher = new PasswordTextWatcher(confirmPasswordInput);
        confirmPasswordInput.addTextChangedListener(confirmPasswordWatcher);
        newPasswordInput.setCallBack(this);
        confirmPasswordInput.setCallBack(this);
        newPasswordInput.setCustomSelectionActionModeCallback(this);
        confirmPasswordInput.setCustomSelectionActionModeCallback(this);
    }

    /**
     * Modifies the user pwd by initiating the interactions with SDK.
     */
    private void savePassword()
    {
        // Works in a fixed order: offline check, snapshot of the inputs, the add-profile shortcut,
        // then a server path.
        hideSoftInput();
        // A network type of -1 stops the save before anything is validated or sent.
        if (-1 == getNetworkType())
        {
            showOfflineError();
            return;
        }
        DebugLog.info(TAG, "isAddProfile==" + isAddProfile);
        oldPassword = oldPasswordInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        // When adding a profile no old password is needed (both flags false); a valid pair is
        // handed back to the caller at once without a server call.
        if (isAddProfile)
        {
            String toast = AccountNavigator.validatePasswordChange(false,
                    false, oldPassword, newPassword, confirmPassword);
            // validatePasswordChange returns null for valid input, an empty string to fail without
            // a message, and otherwise the message to toast.
            if (null == toast)
            {
                returnResult();
                return;
            }
            else if (!"".equals(toast))
            {
                applyBackgroundStyle(currentLayout);
                navigation.setFocusable(true);
                navigation.setFocusableInTouchMode(true);
                navigation.requestFocus();
                ToastManager.showToast(toast);
                return;
            }
        }
        // Clears the flag so that focus losses after this point run their checks again.
        cancelled = false;
        // When the application ready flag is set, the password is always changed through
        // ModifyPasswordRequest, even for a sub-profile.
        if (OTTApplication.getInstance().ready)
        {
            submitPasswordChange();
            return;
        }
        // If not ready, a sub-profile keeps the old-password field for the admin password, which
        // is checked before the profile is updated.
        if (isSubProfile)
        {
            String toast = AccountNavigator.validatePasswordChange(true, true,
                    oldPassword, newPassword, confirmPassword);
            if (null == toast)
            {
                // Checks the entered admin password first. When it passes, onCheckPasswordPassed
                // saves the new password through requestModifyProfile.
                requestCheckPassword(oldPassword);
            }
            else if (!"".equals(toast))
            {
                applyBackgroundStyle(currentLayout);
                navigation.setFocusable(true);
                navigation.setFocusableInTouchMode(true);
                navigation.requestFocus();
                ToastManager.showToast(toast);
            }
        }
        else
        {
            submitPasswordChange();
        }
    }
    
    /**
     * Releases the download controller on a background thread.
     */
    private void releaseDownload()
    {
        // A new single-thread executor is used for each call; shutdown right after submit lets the
        // submitted task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new ReleaseDownloadTask());
        executor.shutdown();
    }
    
    /**
     * the task to release the download controller.
     *
     */
    class ReleaseDownloadTask implements Runnable
    {
        @Override
        public void run()
        {
            DebugLog.debug(TAG, "Thread name " + Thread.currentThread().getName());
            // Runs off the main thread, so the caller continues to the login page while the
            // controller is released.
            DownloadController.getInstance().release();
        }

    }
    
    /**
     * return the modification result back to the page which initiates the request.
     */
    private void returnResult()
    {
        // Both values are encrypted with OTTMemorySecurity before they go into the intent; the
        // first comes from the preferences, the second from the new input.
        IntentMining.putExtra(intent, "PROFILE_PWD_BACK", 
                OTTMemorySecurity.encrypt(getSavedPassword()));
        IntentMining.putExtra(intent, "PWD_BACK", 
                OTTMemorySecurity.encrypt(newPasswordInput.getText().toString()));
        // Hands the extended intent back with result code 2; the calling page reads
        // PROFILE_PWD_BACK and PWD_BACK.
        finishWithResult(2, intent);
    }
    
    /**
     * To modify pwd.
     */
    private void submitPasswordChange()
    {
        String toast = null;
        // The second flag is false only for a plain account change; sub-profile and add-profile
        // saves reach the else branch with it set to true.
        if (!isSubProfile && !isAddProfile)
        {
            toast = AccountNavigator.validatePasswordChange(true, false,
                    oldPassword, newPassword, confirmPassword);
        }
        else
        {
            toast = AccountNavigator.validatePasswordChange(true, true,
                    oldPassword, newPassword, confirmPassword);
        }
        if (null == toast)
        {
            DebugLog.debug(TAG, "profileType==" + profileType);
            // A profile type of sub_profile sends "0", and any other value sends "3".
            ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest(
                    oldPassword, newPassword, confirmPassword, profileType
                            .equals("sub_profile") ? "0"
                            : "3");
            // The sub-profile id is attached only in the ready path, because the path that is not
            // ready updates the profile instead.
            if (isSubProfile && OTTApplication.getInstance().ready)
            {
                modifyPasswordRequest.setSubProfileID(profileId);
            }
            requestModifyPassword(modifyPasswordRequest);
        }
        else if (!"".equals(toast))
        {
            applyBackgroundStyle(currentLayout);
            navigation.setFocusable(true);
            navigation.setFocusableInTouchMode(true);
            navigation.requestFocus();
            ToastManager.showToast(toast);
        }
    }

    @Override
    protected void showSoftKeyboard()
    {
        // Delayed by 600 ms; the activity is checked again inside the runnable because the
        // fragment may be detached by then.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                if (getActivity() != null)
                {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.showSoftInput(oldPasswordInput,0);
                    }
                }

            }
        }, 600);
    }

    /**
     * Retrieves the saved password from the preferences.
     * @return the saved password, or an empty string
     */
    public String getSavedPassword()
    {
        // Reads "pwd" from the private "ProfiesPwd" preferences, giving "" when nothing was saved,
        // and keeps the preferences object in prefs.
        prefs = getContext().getSharedPreferences("ProfiesPwd",
                Context.MODE_PRIVATE);

        return prefs.getString("pwd", "");
    }

    /**
     * CheckPassword against SDK failure.
     * @param errorMessage the error message.
     * @param reponse the response.
     * @param request the request object sent to SDK.
     * @param taskId the task id.
     */
    public void onCheckPasswordFail(ErrorMessage errorMessage,
            CheckPasswordResponse reponse, CheckPasswordRequest request,
            String taskId)
    {
        DebugLog.debug(TAG, "onCheckPFail");
        // Shows the SDK message and closes the loading dialog; the inputs are left as they are so
        // the user can retry.
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();

    }
    
    
    @Override
    public void onClick(View v)
    {
        // Only the pad save button is handled here; phones save through the navigation right text.
        switch(v.getId())
        {
            case R.id.profile_password_save_btn:
                savePassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFastDoubleClick()
    {
        
    }

    /**
     * The soft keyboard is hidden before both actions, so the focus change it causes runs while
     * cancelled still has its value.
     */
    @Override
    public void onClickNavigationView(View view)
    {
        hideSoftInput();
        if (view.getId() == PageNavigateIds.leftImageRes)
        {
            // Set before closing so that focus losses during teardown skip validation in
            // onFocusChanged.
            cancelled = true;
            closeCurrentPage();
        }
        if (view.getId() == PageNavigateIds.rightTextRes)
        {
            savePassword();
        }
    }
    
    @Override
    public void onDetach()
    {
        // Removes the watchers for the new and confirm inputs; the null checks cover a detach
        // before setupView found the views.
        super.onDetach();
        if (newPasswordInput != null)
        {
            newPasswordInput.removeTextChangedListener(newPasswordWatcher);
        }
        if (confirmPasswordInput != null)
        {
            confirmPasswordInput.removeTextChangedListener(confirmPasswordWatcher);
        }
    }
    
    @Override
    public void onModifyPasswordSuccess(ModifyPasswordResponse mpResponse,
            ModifyPasswordRequest modifyReq, String taskId)
    {
        LoadingDialog.releaseLoading();
        // A sub-profile change only returns its result; the logout below applies only to the
        // account's own password.
        if(isSubProfile)
        {
            returnResult();
            return;
        }
        
        ToastManager
                .showToast(StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(),
                        R.string.modify_password_successful));
        // The stored session is cleared and committed, so the old password and token are not
        // reused after the change.
        SessionService service = SessionService.getInstance();
        service.getSession().setAuthenticatePwd(null);
        service.getSession().setUserToken(null);
        service.getSession().setInSession(false);
        DebugLog.debug(TAG, "setInSession = false");
        service.commitSession();
        // Stored account names are emptied and auto login is set to true.
        AccountLoginPreference.getInstance().setEncryptedAccount("");
        AccountLoginPreference.getInstance().setAccount("");
        AccountLoginPreference.getInstance().setAutoLogin(true);
        PlayCacheManager.clearUnlockedPlaybills();
        // Downloads are released on a background thread, the heartbeat is stopped with a local
        // broadcast, and the login page is then opened.
        releaseDownload();
        DebugLog.debug(TAG, "[NOTIFICATION]_SEND", 
                "intent action = com.huawei.ott.heartbeat.stop");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                new Intent("com.huawei.ott.heartbeat.stop"));
        Intent intent = new Intent();
        String tag = "";
        if(DeviceInfo.isPad())
        {
            tag = PadLoginDialogActivity.class.getSimpleName();
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
            intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        }
        else
        {
            tag = LoginActivity.class.getSimpleName();
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.LoginActivity");
            intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.login.activity.LoginActivity");
        }
        intent.putExtra("LoginType",
                "NotAutoLogin");
        // NotAutoLogin tells the login page to wait for new credentials; FLAG_ACTIVITY_CLEAR_TOP
        // clears any activities above it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Logs the switch from this page to the chosen login activity, with the time since
        // onViewCreated.
        VodDetailUtil.recordPageSwitch(TAG, tag, startTime);
    }
    
    @Override
    public void onModifyProfileSuccess(ModifyProfileResponse result,
            ModifyProfileRequest request, String taskId)
    {
        // Runs the base handling first; returnResult then sends the encrypted passwords back.
        super.onModifyProfileSuccess(result, request, taskId);
        LoadingDialog.releaseLoading();
        returnResult();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Start of the visit, later used by recordPageSwitch when this page moves to login.
        startTime = System.currentTimeMillis();
        // Must come before the hints are chosen, since they depend on isSubProfile and
        // isAddProfile.
        readIntentArguments();
        oldPasswordInput.setFocusable(true);
        oldPasswordInput.requestFocus();
        DebugLog.info(TAG, "isModifySon =" + isSubProfile);
        String oldPasswordHintString = StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.old_password);
        String newPasswordHintString = StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.new_password2);
        String confirmPasswordHintString = StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.confirm_password2);
        // For sub-profile and add-profile flows the first field asks for the admin password; the
        // new and confirm hints stay the same.
        if (isSubProfile || isAddProfile)
        {
            oldPasswordHintString = StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.admin_password);
            newPasswordHintString = StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.new_password2);
            confirmPasswordHintString = StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.confirm_password2);
            // Adding a profile hides the old-password row, and the final check in onTextChanged
            // relies on this.
            if (isAddProfile)
            {
                oldLayout.setVisibility(View.GONE);
                if (!DeviceInfo.isPad())
                {
                    // The navigation text index is 2 on phones and 1 on pads for the same title.
                    navigation.setText(2, getString(R.string.password1));
                }
                else
                {
                    navigation.setText(1, getString(R.string.password1));
                }
            }
        }
        oldPasswordInput.setHint(oldPasswordHintString);
        newPasswordInput.setHint(newPasswordHintString);
        confirmPasswordInput.setHint(confirmPasswordHintString);
        // All three inputs share one length limit from InterfaceParamCheckUtil, so typing is cut
        // at the same length everywhere.
        oldPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                InterfaceParamCheckUtil.getInputPwdMaxLength()) });
        newPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                InterfaceParamCheckUtil.getInputPwdMaxLength()) });
        confirmPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                InterfaceParamCheckUtil.getInputPwdMaxLength()) });
        showSoftKeyboard();
        initListeners();
        // When the old password field loses focus with text in it, that password is checked on the
        // server; only a failure has a visible effect.
        oldPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (getActivity() == null || getActivity().isFinishing())
                {
                    return;
                }
                if (!hasFocus)
                {
                    if (!TextUtils.isEmpty(oldPasswordInput.getText().toString()))
                    {
                        CheckPasswordControl control = new CheckPasswordControl(new CheckPasswordControl.Callback() {

                            @Override
                            public void onException(String fuctinName,
                                    Exception exception, BaseRequest request,
                                    String taskID)
                            {                           
                            }

                            @Override
                            public void onCheckPasswordSuccess(
                                    CheckPasswordResponse result,
                                    CheckPasswordRequest request, String taskId)
                            {}

                            @Override
                            public void onCheckPasswordFail(
                                    ErrorMessage errorMessage,
                                    CheckPasswordResponse reponse,
                                    CheckPasswordRequest request, String taskId)
                            {
                                // The callback may arrive after the page has closed, so nothing is
                                // shown once the activity is gone or finishing.
                                if (getActivity() == null || getActivity().isFinishing())
                                {
                                    return;
                                }
                                ToastManager.showToast(errorMessage.getMessage());
                                applyBackgroundStyle(oldLayout);
                            }

                            @Override
                            public void onSQMReport(
                                    MsaAccessRequest<? extends BaseRequest> request,
                                    MsaAccessResponse<? extends BaseResponse> response)
                            {}
                        
                        });
                        
                        // Cancels the previous check first, so rapid focus changes leave only one
                        // request pending; the first call cancels task "0".
                        control.cancelTask(checkTaskId);
                        // Adding a profile always checks as type "3"; otherwise sub_profile maps
                        // to "0" and any other type to "3".
                        CheckPasswordRequest checkPasswordRequest = new CheckPasswordRequest(
                                oldPasswordInput.getText().toString(), 
                                isAddProfile ? "3" : profileType
                                        .equals("sub_profile") ? "0"
                                        : "3");
                        checkPasswordRequest.setPageName(TAG);
                        checkTaskId = control.checkPassword(checkPasswordRequest);
                    }
                }
            
            }
            
        });
    }      

    /**
     * Check password was passed, then modify profile
     */
    @Override
    protected void onCheckPasswordPassed()
    {
        // Reached after the admin password check passes; updates the sub-profile with the new
        // password, and onModifyProfileSuccess returns the result.
        Profile profile = new Profile();
        profile.setId(profileId);
        profile.setPassword(newPasswordInput.getText().toString());
        requestModifyProfile(profile);
    }
    
    @Override
    protected void onLoadComplete()
    {
        hideSoftInput();
        // Marks the page as cancelled before closing, as the back action does, so teardown focus
        // changes skip validation.
        cancelled = true;
        closeCurrentPage();
    }

    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");

        navigation = (PageNavigate)view
                .findViewById(R.id.modify_password_top);
        oldPasswordInput = (ClearEditText)view
                .findViewById(R.id.profile_old_password);
        newPasswordInput = (ClearEditText)view
                .findViewById(R.id.profile_new_password);
        confirmPasswordInput = (ClearEditText)view
                .findViewById(R.id.profile_config_password);
        oldLayout = (RelativeLayoutExt)view
                .findViewById(R.id.edit_old_layout);
        newLayout = (RelativeLayoutExt)view
                .findViewById(R.id.edit_new_layout);
        confirmLayout = (RelativeLayoutExt)view
                .findViewById(R.id.edit_confirm_layout);
        oldParentLayout = (RelativeLayout)view
                .findViewById(R.id.old_parent_layout);
        errorText = (TextViewExt)view.findViewById(R.id.password_input_error);
        // Only pads have a separate save button; it starts disabled like the phone's navigation
        // action.
        if(DeviceInfo.isPad())
        {
            saveButton = (ButtonExt)view.findViewById(R.id.profile_password_save_btn);
            saveButton.setOnClickListener(this);
            saveButton.setEnabled(false);
        }
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus)
    {
        // Assumes that the callback is registered only on ClearEditText inputs, as initListeners
        // does.
        ClearEditText editText = (ClearEditText)v;
        if (!hasFocus)
        {
            // Skips every check while the page is closing.
            if(cancelled)
            {
                return;
            }
            // While the old-password row is shown, leaving that field is handled by the server
            // check in onViewCreated, so the old input is skipped here.
            if (editText == oldPasswordInput && oldParentLayout.getVisibility() == View.VISIBLE)
            {
                return;
            }
            // Text that fails isCheckPassword marks the row and disables saving; an empty field
            // does not count as invalid here.
            if (editText.getText().length() > 0
                    && !InterfaceParamCheckUtil.isCheckPassword(editText.getText().toString()))
            {
                applyBackgroundStyle(currentLayout);
                setNavigateEnabled(false, navigation);
                return;
            }
            else
            {
                // Saving is enabled only once both the new and confirm fields have text; otherwise
                // the enabled state is left unchanged.
                if (!TextUtils.isEmpty(newPasswordInput.getText().toString()) 
                        && !TextUtils.isEmpty(confirmPasswordInput.getText().toString()))
                {
                    setNavigateEnabled(true, navigation);
                }
            }
            
        }
        else
        {       
            // Gaining focus empties the field, so a password is always typed again in full rather
            // than edited.
            editText.setText("");
            applySecondaryBackgroundStyle(currentLayout);
        }
    }
    
    /**
     * Records the layout and the text of the given input.
     * 
     * @param editText the input
     */
    private void updateCurrentInput(ClearEditText editText)
    {
        // An input that matches none of the three leaves currentLayout and currentInput unchanged.
        if (oldPasswordInput == editText)
        {
            currentLayout = oldLayout;
            currentInput = oldPasswordInput.getText().toString();
        }
        else if (newPasswordInput == editText)
        {
            currentLayout = newLayout;
            currentInput = newPasswordInput.getText().toString();
        }
        else if (confirmPasswordInput == editText)
        {
            currentLayout = confirmLayout;
            currentInput = confirmPasswordInput.getText().toString();
        }
    }
    
    /**
     * One watcher per input, which lets onTextChanged know which row to restyle.
     */
    private class PasswordTextWatcher implements TextWatcher
    {
        private ClearEditText editText;

        public PasswordTextWatcher(ClearEditText editText)
        {
            this.editText = editText;
        }

        
        @Override
        public void afterTextChanged(Editable s)
        {
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {

        }
        
        /**
         * is pin password's length  is valid
         * 
         * @return boolean
         */
        private boolean isPinLengthValid()
        {
            // True only when all three inputs have exactly 4 characters; a hidden old-password
            // field that is empty makes it false.
            if(oldPasswordInput.getText().toString().length() == 4
                    && newPasswordInput.getText().toString().length() == 4
                    && confirmPasswordInput.getText().toString().length() == 4)
            {
                return true;
            }
            return false;
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
            // Must come first, because the styling below reads currentInput and currentLayout.
            updateCurrentInput(editText);
            // Accepted text and blank text both keep the neutral style; other text marks the row
            // and shows the not-supported message.
            if (PasswordService.includeCharacter(currentInput))
            {
                applySecondaryBackgroundStyle(currentLayout);
            }
            else
            {
                if (currentInput.trim().isEmpty())
                {
                    applySecondaryBackgroundStyle(currentLayout);
                }
                else
                {
                    applyBackgroundStyle(currentLayout);
                    ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.character_not_support));
                }
            }

            // First rule: a required field that is empty disables saving; the old field counts
            // only while its parent row is visible.
            if ((TextUtils.isEmpty(oldPasswordInput.getText().toString()) && oldParentLayout.getVisibility() == View.VISIBLE)
                    || TextUtils.isEmpty(newPasswordInput.getText().toString())
                    || TextUtils
                            .isEmpty(confirmPasswordInput.getText().toString()))
            {
                setNavigateEnabled(false, navigation);
            }
            else if (!PasswordService.includeCharacter(oldPasswordInput
                    .getText().toString()) 
                    && oldParentLayout.getVisibility() != View.GONE
                    
                    || !PasswordService.includeCharacter(newPasswordInput
                            .getText().toString())
                    || !PasswordService.includeCharacter(confirmPasswordInput
                            .getText().toString())
                    || !isPinLengthValid())
            {
                // Second rule: any text rejected by includeCharacter, or not all three inputs at 4
                // characters, also disables saving.
                setNavigateEnabled(false, navigation);
            }
            else
            {
                setNavigateEnabled(true, navigation);
            }
            // Overrides both rules when the old row is hidden: for example a new and confirm text
            // of 5 characters each fails isPinLengthValid, yet saving is enabled here because both
            // lengths exceed 3.
            if (oldLayout.getVisibility() == View.GONE
                    && newPasswordInput.length() > 3
                    && confirmPasswordInput.length() > 3)
            {
                setNavigateEnabled(true, navigation);
            }
        }

    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_profile_password;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        return false;
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // Returning false stops the selection action mode from starting, so no copy or paste menu
        // appears on the password inputs.
        return false;
    }


    @Override
    public void onDestroyActionMode(ActionMode mode)
    {

    }


    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // Never reached, since onCreateActionMode refuses to start the mode.
        return false;
    }

    
}
