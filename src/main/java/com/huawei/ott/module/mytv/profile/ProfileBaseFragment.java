/*
 * Provides the shared base for profile pages. It wraps the modify-profile, modify-password and
 * check-password requests: each request shows a loading dialog, and the callbacks release it and
 * show any server error as a toast. Navigation helpers branch on DeviceInfo.isPad(). On tablets,
 * pages open as child fragments of a MyHomeFragment2 parent and hand results to their target
 * fragment before popping the back stack. On phones, each page is a ProfileBaseActivity started
 * for a result, which returns through setResult and finish. Subclasses react by overriding
 * onCheckPasswordPassed, onPasswordCancelled, onProfileModified and refreshProfile. session and
 * sessionService are filled in onViewCreated, so code using them must run after it.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.control.ModifyPasswordControl;
import com.huawei.ott.model.vsp.control.ModifyProfileControl;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.ModifyPasswordRequest;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.ModifyPasswordResponse;
import com.huawei.ott.model.vsp.response.ModifyProfileResponse;
import com.huawei.ott.model.vsp.response.QueryCustomizeConfigResponse;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.mytv.base.ReminderBaseFragment;
import com.huawei.ott.module.setting.activity.LanguageSettingFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.PasswordService;
import com.huawei.ott.sqm2.SqmMiddle;

import nl.tmobiletv.vinson.R;

/**
 * The base class for all profile related pages.
 */

public class ProfileBaseFragment extends ReminderBaseFragment implements
        ModifyProfileControl.Callback, ModifyPasswordControl.Callback, PasswordDialog.PasswordActionListener,CheckPasswordControl.Callback {
    /**
     * Used as the page name for every request sent from here, so subclass requests carry this
     * class's name even when a subclass declares its own TAG.
     */
    protected static final String TAG = ProfileBaseFragment.class.getSimpleName();
    /**
     * Stays empty unless loadCustomizeConfig finds a "currency_symbol" terminal value.
     */
    protected String currencySymbol = "";
    /**
     * Stays 0 unless loadCustomizeConfig reads a nonzero rate.
     */
    protected long currencyRate;
    /**
     * Non-null only when a subclass assigns it (tablet layouts); setNavigateEnabled then prefers
     * it over the title bar.
     */
    protected ButtonExt saveButton;

    /**
     * Created on first use and reused; onDestroy cancels all of its tasks.
     */
    private ModifyProfileControl profileControl;
    private ModifyPasswordControl passwordControl;
    /**
     * At most one instance is kept; showPasswordDialog replaces it each time.
     */
    private PasswordDialog passwordDialog;
    /**
     * Only the id of the latest password request is kept, so onDestroy cancels just that one.
     */
    private String pendingRequestId;

    // Service/Data
    protected Session session;
    protected SessionService sessionService;
    protected boolean pendingFlag;
    protected Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Cancels outstanding profile tasks and the last recorded password request when the fragment
     * is destroyed; controls that were never created are skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(profileControl != null){
            profileControl.cancelAllTask();
        }
        if(passwordControl != null){
            passwordControl.cancelTask(pendingRequestId);
        }
    }

    /**
     * Shared by all three controls, so any request exception ends with the same offline toast.
     */
    @Override
    public void onException(String pageName, Exception exp, BaseRequest request, String commandName) {
        // Hides the loading dialog and tells the user the operation failed.
        LoadingDialog.releaseLoading();
        showOfflineError();
    }

    /**
     * Reminder hooks required by ReminderBaseFragment, left empty here.
     */
    @Override
    public void refreshReminderList() {
    }

    @Override
    public void loadReminderData() {

    }

    /**
     * Used both for a missing network and for request exceptions.
     */
    protected void showOfflineError() {
        ToastManager.showToast(StringResolver.getInstance().resolve(
            OTTSDK.getApplicationContext().getResources(),
            R.string.offline_operation_failed
        ));
    }

    /**
     * Returns early while the activity is finishing. Any visible dialog is dismissed first, so
     * only one is shown at a time. The forgot-password URL comes from the terminal configuration
     * and is null without a session. Cancelling the dialog routes to onPasswordCancelled, the same
     * hook as the cancel button.
     */
    protected void showPasswordDialog() {
        if (getActivity().isFinishing()) {
            return;
        }
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        String url = null;
        if (SessionService.getInstance().getSession() != null) {
            url = SessionService.getInstance().getSession().getTerminalConfigurationValue("forgot_password_url");
        }
        passwordDialog = new PasswordDialog(getActivity(), PasswordDialog.Type.PROFILE, this, url);
        passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onPasswordCancelled();
            }
        });
        passwordDialog.show();
    }

    protected void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles the keyboard, so calling this while it is shown hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The request is sent before the loading dialog appears. On tablets the dialog is offset by
     * the menu width. The dialog is released in onModifyProfileSuccess, onModifyProfileFail or
     * onException.
     */
    protected void requestModifyProfile(Profile profile) {
        if (profileControl == null) {
            profileControl = new ModifyProfileControl(this);
        }
        ModifyProfileRequest request = new ModifyProfileRequest(profile);
        request.setPageName(TAG);
        profileControl.modifyProfile(request);
        int relativeRightMargin = 0;
        if (DeviceInfo.isPad()) {
            relativeRightMargin = OTTSDK.getApplicationContext()
                    .getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        LoadingDialog.showLoadingWithMargin(getActivity(), relativeRightMargin);
    }

    /**
     * Creates a fresh control per call and keeps no reference, so onDestroy cannot cancel this
     * request.
     */
    protected void requestCheckPassword(String password) {
        CheckPasswordControl checkPasswordControl = new CheckPasswordControl(this);
        CheckPasswordRequest request = new CheckPasswordRequest(password, "3");
        request.setPageName(TAG);
        checkPasswordControl.checkPassword(request);
        int relativeRightMargin = 0;
        if (DeviceInfo.isPad()) {
            relativeRightMargin = OTTSDK.getApplicationContext()
                    .getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        LoadingDialog.showLoadingWithMargin(getActivity(), relativeRightMargin);
    }

    /**
     * <p>
     * callback when password check failed
     */
    @Override
    public void onCheckPasswordFail(ErrorMessage msg, CheckPasswordResponse response, CheckPasswordRequest request,
            String pageName) {
        // Shows the server message, reopens the password dialog for another attempt, then releases
        // the loading dialog.
        DebugLog.debug(TAG, "onCheckPFail");
        ToastManager.showToast(msg.getMessage());
        showPasswordDialog();
        LoadingDialog.releaseLoading();
    }

    /**
     * <p>
     * callback when password check success
     */
    @Override
    public void onCheckPasswordSuccess(CheckPasswordResponse response, CheckPasswordRequest request, String pageName) {
        DebugLog.debug(TAG, "onCheckPSuccess");
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        onCheckPasswordPassed();
    }

    /**
     * Default no-op; subclasses override it to act once the password is accepted.
     */
    protected void onCheckPasswordPassed() {}

    @Override
    public void onClickCancel() {
        DebugLog.info(TAG, "onClickCancel");
        onPasswordCancelled();
    }

    /**
     * The dialog type is ignored; every OK sends the typed password for checking.
     */
    @Override
    public void onClickOk(String password, PasswordDialog.Type type) {
        DebugLog.info(TAG, "onClickOk");
        requestCheckPassword(password);
    }

    /**
     * Default no-op, reached from both the cancel button and dialog cancellation.
     */
    protected void onPasswordCancelled() {

    }

    /**
     * Empty by default, so here the loading dialog from requestModifyPassword is released only by
     * the failure and exception callbacks.
     */
    @Override
    public void onModifyPasswordSuccess(ModifyPasswordResponse response, ModifyPasswordRequest request,
            String pageName) {

    }

    @Override
    public void onModifyPasswordFail(ErrorMessage errorMessage, ModifyPasswordResponse response,
            ModifyPasswordRequest request, String pageName) {
        LoadingDialog.releaseLoading();
        ToastManager.showToast(errorMessage.getMessage());
    }

    @Override
    public void onModifyProfileFail(ErrorMessage errorMessage, ModifyProfileResponse response,
            ModifyProfileRequest request, String pageName) {
        LoadingDialog.releaseLoading();
        ToastManager.showToast(errorMessage.getMessage());
    }

    /**
     * Returns at once for LanguageSettingFragment instances, leaving both the loading dialog and
     * onProfileModified to that class.
     */
    @Override
    public void onModifyProfileSuccess(ModifyProfileResponse response, ModifyProfileRequest request, String pageName) {
        if (this instanceof LanguageSettingFragment) {
            return;
        }
        LoadingDialog.releaseLoading();
        onProfileModified(request);
    }

    protected void onProfileModified(ModifyProfileRequest request) {

    }

    /**
     * Forwards each request and response pair to SqmMiddle for reporting.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, msaAccessResponse);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // session is cached once here and may be null; loadCustomizeConfig dereferences it
        // directly.
        sessionService = SessionService.getInstance();
        session = sessionService.getSession();
    }

    /**
     * Close the current page. Works for both phone and tablet mode.
     */
    protected void closeCurrentPage() {
        // Tablet pages live on the fragment back stack, while each phone page is its own activity.
        if(DeviceInfo.isPad()) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Returns the ConnectivityManager type of the active network, or -1 when the service or an
     * active network is missing. Callers treat -1 as offline.
     */
    protected int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) OTTSDK.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        if (null == activeNetwork) {
            return -1;
        } else {
            return activeNetwork.getType();
        }
    }

    /**
     * The symbol is replaced only when the terminal value is non-null. The rate is replaced only
     * when it converts to a nonzero int, so a rate converting to 0 leaves the previous value.
     */
    protected void loadCustomizeConfig() {
        QueryCustomizeConfigResponse customizeResp = session.getQueryCustomizeConfigResponse();
        if (session.getTerminalConfigurationValue("currency_symbol") != null) {
            currencySymbol = session.getTerminalConfigurationValue("currency_symbol");
        }
        if (customizeResp != null && OTTFormat.convertInt(customizeResp.getCurrencyRate()) != 0) {
            currencyRate = OTTFormat.convertInt(customizeResp.getCurrencyRate());
        }
    }

    /**
     * Stores the returned id, overwriting any earlier one, so onDestroy can cancel this request;
     * the loading dialog is then shown with the tablet offset.
     */
    protected void requestModifyPassword(ModifyPasswordRequest request) {
        if (passwordControl == null) {
            passwordControl = new ModifyPasswordControl(this);
        }
        request.setPageName(TAG);
        pendingRequestId = passwordControl.modifyPassword(request);
        int relativeRightMargin = 0;
        if (DeviceInfo.isPad()) {
            relativeRightMargin = OTTSDK.getApplicationContext()
                    .getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        LoadingDialog.showLoadingWithMargin(getActivity(), relativeRightMargin);
    }

    /**
     * Tablet title bar styling: background color, fixed height, hidden separator line and a text
     * color.
     */
    protected void styleTitleBar(PageNavigate pageNavigate) {
        pageNavigate.setBackGroundColor(R.color.wl_C1);
        pageNavigate.setHeightForTitleBar(OTTSDK.getApplicationContext()
                .getResources().getDimensionPixelSize(R.dimen.top_bar_height));
        pageNavigate.setSeparateLineVisibility(View.GONE);
        pageNavigate.setTextColor(1, R.color.wl_C2);
    }

    protected void onLoadComplete() {
    }

    /**
     * Default no-op; AvatarSelectFragment overrides it to reload its selection from the session.
     */
    public void refreshProfile() {
    }

    /**
     * When PasswordService.includeCharacter accepts newPass, saving is enabled if oldPass is empty
     * and the trimmed newPass is not, or if both are non-empty and differ after trimming. Example:
     * old "abc" with new " abc " trims equal, so saving is disabled; new "abd" enables it.
     * Otherwise saving is disabled, and a non-empty newPass also gets the error styling and a
     * toast.
     */
    public void validatePasswordInput(String oldPass, String newPass, View saveBtn, View bgView, View hintText) {
        if (PasswordService.includeCharacter(newPass)) {
            // newPass is trimmed on this branch, so it must be non-null here.
            if (TextUtils.isEmpty(oldPass) && !TextUtils.isEmpty(newPass.trim())) {
                saveBtn.setEnabled(true);
            } else if (!TextUtils.isEmpty(newPass.trim()) && !TextUtils.isEmpty(oldPass)
                    && !newPass.trim().equals(oldPass.trim())) {
                saveBtn.setEnabled(true);
            } else {
                saveBtn.setEnabled(false);
            }
            applyTextStyle(hintText, false);
            applySecondaryBackgroundStyle(bgView);
        } else {
            saveBtn.setEnabled(false);
            if(TextUtils.isEmpty(newPass)) {
                applyTextStyle(hintText, false);
                applySecondaryBackgroundStyle(bgView);
            } else {
                applyTextStyle(hintText, true);
                applyBackgroundStyle(bgView);
                ToastManager.showToast(StringResolver.getInstance().resolve(
                        OTTSDK.getApplicationContext().getResources(),
                        R.string.input_not_conform_rules
                ));
            }
        }
    }

    /**
     * The action value is both the "transmit_id" extra and the request code. The name is encrypted
     * to match the decryption done by receiving pages. This needs a non-null session to set
     * "profile_type".
     */
    protected void startProfilePage(String profileName, int action) {
        Bundle bundle = new Bundle();
        bundle.putInt("transmit_id", action);
        bundle.putString("transmit_name", OTTMemorySecurity.encrypt(profileName));
        bundle.putString("profile_type",
                SessionService.getInstance().getSession().isAdmin() ? "master_profile" : "sub_profile");
        openPage(null, bundle, action);
    }

    /**
     * On tablets, nothing happens unless the parent fragment is a MyHomeFragment2. On phones,
     * extras must be non-null, the activity is always started with request code 0 whatever
     * requestCode is, and the fragment's simple name is passed as "parent_fragment" when given.
     */
    protected void openPage(BaseFragment fragment, Bundle extras, int requestCode) {
        if(DeviceInfo.isPad()) {
            if (getParentFragment() instanceof MyHomeFragment2) {
                MyHomeFragment2 composite = (MyHomeFragment2) getParentFragment();
                if (composite != null) {
                    composite.openProfileChildFragment(fragment, extras, requestCode);
                }
            }
        }
        else {
            if (fragment != null) {
                extras.putString("parent_fragment", fragment.getClass().getSimpleName());
            }
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setClass(getActivity(), ProfileBaseActivity.class);
            startActivityForResult(intent, 0);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ProfileBaseActivity.class.getName());
        }
    }

    /**
     * On tablets, the target fragment must be set; its onActivityResult is called directly with
     * request code 0 before the back stack pops. On phones, nothing happens once the fragment is
     * detached from its activity.
     */
    protected void finishWithResult(int resultCode, Intent intent) {
        if(DeviceInfo.isPad()) {
            DebugLog.info(TAG, "back targetFragment==" + getTargetFragment());
            getTargetFragment().onActivityResult(0, resultCode, intent);
            getFragmentManager().popBackStack();
        } else {
            if(getActivity() != null) {
                getActivity().setResult(resultCode, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * pageNavigate is used only when saveButton is null, so tablet callers may pass a title bar
     * that is never touched here.
     */
    protected void setNavigateEnabled(boolean enabled, PageNavigate pageNavigate) {
        if(saveButton != null) { // For tablet mode
            saveButton.setEnabled(enabled);
        } else {
            pageNavigate.getRightTextView().setEnabled(enabled);
        }
    }
}
