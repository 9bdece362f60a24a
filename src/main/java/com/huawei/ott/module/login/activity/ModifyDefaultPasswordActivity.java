/*
 * Lets a user replace a default password: the new password is typed twice, checked as it is typed,
 * and sent with the old password to a password-change request. onCreate runs initView, initData
 * and initListener in that order. initView sets up the fields and the pad-only save button,
 * initData decrypts the old password from the intent, and initListener attaches watchers and
 * callbacks. PasswordTextWatcher and onFocusChanged share errorLayout and currentInput, which
 * updateCurrentField points at the field being edited. Submission goes through
 * ModifyPasswordControl, whose callbacks dismiss the loading dialog. On success the stored
 * credentials are cleared and the screen finishes.
 */
package com.huawei.ott.module.login.activity;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.ColorStateListResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.ModifyPasswordControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.ModifyPasswordRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ModifyPasswordResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.PasswordService;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;

import nl.tmobiletv.vinson.R;

/**
 * Screen that asks the user to replace the default password.
 */
public class ModifyDefaultPasswordActivity extends BaseActivity
        implements View.OnFocusChangeListener, PageNavigateListener, ModifyPasswordControl.Callback,
        View.OnClickListener, ClearEditText.FocusChangeCallback, ActionMode.Callback {
    private static final String TAG = ModifyDefaultPasswordActivity.class.getSimpleName();
    @BindView(R.id.password_input_error)
    TextViewExt inputErrorTxt;
    /**
     * Id returned by ModifyPasswordControl.modifyPassword; onDestroy passes it to cancelTask.
     */
    private String modifyRequestId;
    @BindView(R.id.modify_password_top_navigate)
    PageNavigate pageNavigate;
    @BindView(R.id.new_password)
    ClearEditText newPasswordEdit;
    @BindView(R.id.confirm_password)
    ClearEditText confirmPasswordEdit;
    @BindView(R.id.new_password_layout)
    RelativeLayoutExt newPasswordLayout;
    @BindView(R.id.confirm_password_layout)
    RelativeLayoutExt confirmPasswordLayout;
    /**
     * Set only on pads; when null, setSaveEnabled enables and disables the navigation bar's right
     * text instead.
     */
    private ButtonExt saveButton;
    /**
     * Background layout of the field edited last, set by updateCurrentField; it is null until one
     * of the two fields has changed.
     */
    private View errorLayout;
    /**
     * Decrypted in initData from the "loginOldPw" intent extra and sent with every change request.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private ModifyPasswordControl modifyPasswordControl;
    /**
     * Text of the field edited last, refreshed by updateCurrentField before each character check.
     */
    private String currentInput;


    /**
     * Only logs and dismisses the loading dialog, so a failed call leaves the user on this screen
     * with no message.
     */
    @Override
    public void onException(String modifyRequestId, Exception exception, BaseRequest parasedRequest,String extra) {
        DebugLog.error(TAG, "exceptionId=" + modifyRequestId);
        LoadingDialog.releaseLoading();


    }

    /**
     * Clears the authenticate password and user token in the session and commits them, then
     * returns result code 5 with the launching intent.
     */
    @Override
    public void onModifyPasswordSuccess(ModifyPasswordResponse response, ModifyPasswordRequest parasedRequest,String extra) {
        DebugLog.debug(TAG, "onModifyPSuccess()");
        LoadingDialog.releaseLoading();
        ToastManager.showToast(StringResolver.getInstance().getString(getResources(),R.string.modify_password_successful));
        SessionService sessionService = SessionService.getInstance();

        sessionService.getSession().setAuthenticatePwd(null);
        sessionService.getSession().setUserToken(null);
        sessionService.commitSession();
        setResult(5, getIntent());
        finish();
    }

    /**
     * Dismisses the loading dialog and toasts the error's message; the fields keep their text so
     * the user can retry.
     */
    @Override
    public void onModifyPasswordFail(ErrorMessage error, ModifyPasswordResponse response,
            ModifyPasswordRequest parasedRequest,String extra) {
        DebugLog.error(TAG, "onModifyPFail()");
        LoadingDialog.releaseLoading();
        ToastManager.showToast(error.getMessage());

    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * Registered only on the navigation bar, which submitModifyPassword focuses after a failed
     * check, so the keyboard is hidden when an error is shown.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        DebugLog.info(TAG,"hasFocus="+hasFocus,"view="+v);
        if (hasFocus) {
            hideKeyboard();
        }
    }

    @Override
    public void onClickNavigationView(View view) {
        DebugLog.info(TAG, "view=" + view);
        // Ignores a second tap arriving too soon, so one gesture cannot send two requests.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }

        if (PageNavigateIds.leftImageRes == view.getId()) {
            onBackPressed();
        } else if (PageNavigateIds.rightTextRes == view.getId()) {
            submitModifyPassword();
        }
    }

    /**
     * Both fields must hold exactly four characters, whatever maximum the input filters allow;
     * e.g. "1234" and "12345" gives false.
     */
    private boolean isPasswordLengthValid() {
        return (newPasswordEdit.getText().toString().length() == 4) && (confirmPasswordEdit
                .getText()
                .toString()
                .length() == 4);
    }

    private void initData() {
        modifyPasswordControl = new ModifyPasswordControl(ModifyDefaultPasswordActivity.this);
        oldPassword = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(getIntent(), "loginOldPw"));
        // Shows the password complexity rule text in the error label from the start.
        inputErrorTxt.setText(PasswordService.getPwdComplexity());
    }

    /**
     * validatePasswordChange returns null when the passwords pass; only then is the request sent
     * and the loading dialog shown. Any other non-empty hint marks errorLayout, moves focus to the
     * navigation bar and toasts the hint.
     */
    private void submitModifyPassword() {
        AccountNavigator.setViewFocusable(pageNavigate, true);
        String hintMsg;
        newPassword = newPasswordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();

        hintMsg = AccountNavigator.validatePasswordChange(true, false, oldPassword , newPassword,
                confirmPassword);
        if (hintMsg == null) {
            ModifyPasswordRequest modifyPasswordRequest =
                    new ModifyPasswordRequest(oldPassword, newPassword, confirmPassword, "2");
            // Kept so onDestroy can cancel this request if the screen closes before a callback
            // arrives.
            modifyRequestId = modifyPasswordControl.modifyPassword(modifyPasswordRequest);
            LoadingDialog.showLoading(ModifyDefaultPasswordActivity.this);
        } else if (!"".equals(hintMsg)) {
            showErrorStyle(errorLayout);
            pageNavigate.setFocusable(true);
            pageNavigate.setFocusableInTouchMode(true);
            pageNavigate.requestFocus();
            ToastManager.showToast(hintMsg);
        }
    }

    /**
     * Save starts disabled and is turned on only by the text watchers or by focus loss. Each
     * watcher is bound to its own field so it knows which layout to restyle. The action-mode
     * callback is set on both fields.
     */
    private void initListener() {
        pageNavigate.setNavigationViewOnClickListener(this);
        pageNavigate.getRightTextView()
                .setTextColor(ColorStateListResolver.getInstance()
                        .createColorStateList(getResources(), R.color.C41, R.color.C24));
        pageNavigate.setOnFocusChangeListener(this);
        setSaveEnabled(false,pageNavigate);
        newPasswordEdit.addTextChangedListener(new PasswordTextWatcher(newPasswordEdit));
        confirmPasswordEdit.addTextChangedListener(new PasswordTextWatcher(confirmPasswordEdit));
        newPasswordEdit.setCallBack(this);
        confirmPasswordEdit.setCallBack(this);
        newPasswordEdit.setCustomSelectionActionModeCallback(this);
        confirmPasswordEdit.setCustomSelectionActionModeCallback(this);
    }

    private void initView() {
        // Both fields share the maximum input length from InterfaceParamCheckUtil.
        newPasswordEdit.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(
                        InterfaceParamCheckUtil.getInputPwdMaxLength())});
        confirmPasswordEdit.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(
                        InterfaceParamCheckUtil.getInputPwdMaxLength())});
        // Only pads have a separate save button; other devices submit through the navigation bar's
        // right text.
        if (DeviceInfo.isPad()) {
            saveButton = (ButtonExt) findViewById(R.id.password_save);
            saveButton.setOnClickListener(this);
            saveButton.setEnabled(false);
        }

        setNormalStyle(newPasswordLayout);
        setNormalStyle(confirmPasswordLayout);
    }

    public void hideKeyboard() {
        DebugLog.debug(TAG, "hideKeyboard()");
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pageNavigate.getWindowToken(), 0);
    }

    /**
     * If the account login screen should be shown, flags the intent and returns result code 5.
     * Otherwise the session is switched to guest and committed before the screen closes.
     */
    @Override
    public void onBackPressed() {
        DebugLog.info(TAG, "onBackPressed()");
        if (AccountLoginPreference.getInstance().isShowAccountLogin()) {
            IntentMining.putExtra(this.getIntent(),"showAccountLogin", true);
            setResult(5, getIntent());
        } else {
            SessionService sessionService = SessionService.getInstance();
            sessionService.getSession().setGuest(true);
            sessionService.commitSession();
        }
        super.onBackPressed();
    }

    @Override
    public void onFastDoubleClick() {

    }

    /**
     * Handles the pad save button; it drops fast repeat taps the same way onClickNavigationView
     * does.
     */
    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "view=" + view);
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.password_save) {
            submitModifyPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks views up in it; initData
        // and initListener then use those views.
        setContentView(R.layout.activity_modify_default_password);
        // Keeps the soft keyboard open from the start so the user can type right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != modifyPasswordControl) {
            modifyPasswordControl.cancelTask(modifyRequestId);
        }
    }

    /**
     * Watches one password field and, after each change, restyles that field and recomputes
     * whether saving is allowed.
     */
    private class PasswordTextWatcher implements TextWatcher {
        private ClearEditText editText;

        public PasswordTextWatcher(ClearEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before,
                int count) {
            // Must run first so currentInput and errorLayout describe this watcher's field and not
            // the one edited before.
            updateCurrentField(editText);

            // Input that passes includeCharacter, or that is only whitespace, gets the normal
            // style; any other input gets the error style and a toast. E.g. "   " stays normal.
            if(PasswordService.includeCharacter(currentInput)){

                setNormalStyle(errorLayout);
            }else{
                if(currentInput.trim().isEmpty()){
                    setNormalStyle(errorLayout);
                }else{
                    showErrorStyle(errorLayout);
                    ToastManager.showToast(StringResolver.getInstance().getString(getResources(),R.string.character_not_support));
                }
            }
            // Save is enabled only when both fields are non-empty, both pass includeCharacter and
            // both are exactly four characters long. E.g. "1234" with "12" keeps save disabled.
            if (!TextUtils.isEmpty(newPasswordEdit.getText().toString())
                    && !TextUtils.isEmpty(
                    confirmPasswordEdit.getText().toString())) {
                if (PasswordService.includeCharacter(newPasswordEdit.getText().toString())
                        && PasswordService.includeCharacter(confirmPasswordEdit.getText().toString())
                        && isPasswordLengthValid()) {
                    setSaveEnabled(true,pageNavigate);
                } else {
                    setSaveEnabled(false,pageNavigate);
                }
            } else {
                setSaveEnabled(false,pageNavigate);
            }


        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }


    /**
     * The layout's background must be a GradientDrawable, or the cast throws. Its stroke, corner
     * radius and fill are changed in place to the error colours.
     */
    private void showErrorStyle(View layout) {
        GradientDrawable drawable = (GradientDrawable) layout.getBackground();
        drawable.setStroke(
                getResources().getDimensionPixelOffset(R.dimen.profile_line_image_height),
                ColorResolver.getInstance().getColor(getResources(), R.color.C46));
        drawable.setCornerRadius(
                getResources().getDimension(R.dimen.corners_width));
        drawable.setColor(ColorResolver.getInstance().getColor(getResources(), R.color.C06));

    }

    /**
     * Reverses showErrorStyle with the normal stroke and fill colours. It reads resources from the
     * SDK's application context, and the same GradientDrawable cast rule applies.
     */
    protected void setNormalStyle(View view) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(ColorResolver.getInstance()
                .getColor(OTTSDK.getApplicationContext().getResources(), R.color.C13));
        drawable.setCornerRadius(
                OTTSDK.getApplicationContext().getResources().getDimension(R.dimen.corners_width));
        drawable.setStroke(OTTSDK.getApplicationContext()
                        .getResources()
                        .getDimensionPixelOffset(R.dimen.profile_line_image_height),
                ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C17));
    }

    /**
     * Checks the password when a field loses focus and clears the field when it gains focus.
     *
     * @param view the password field
     * @param isFocus whether the field has focus
     */
    @Override
    public void onFocusChanged(View view, boolean isFocus) {

        // Only the two password fields register this callback, so the cast holds.
        ClearEditText editText = (ClearEditText) view;
        if (!isFocus) {

            // On losing focus, non-empty text that fails isCheckPassword marks errorLayout and
            // disables save; returning here skips the re-enable below.
            if(editText.getText().length()>0&&!InterfaceParamCheckUtil.isCheckPassword(editText.getText().toString())){
                showErrorStyle(errorLayout);
                setSaveEnabled(false,pageNavigate);
                return;
            }

            // Enables save once both fields have text; the four-character check is left to the
            // text watcher.
            if (!TextUtils.isEmpty(newPasswordEdit.getText().toString())
                    && !TextUtils.isEmpty(
                    confirmPasswordEdit.getText().toString())) {
                setSaveEnabled(true,pageNavigate);
            }
        } else {
            // Gaining focus empties the field. setText fires the field's TextWatcher, which sees
            // empty text and disables save, so each password is retyped from scratch.
            editText.setText("");
            setNormalStyle(errorLayout);
        }

    }

    /**
     * Views other than the two password fields leave errorLayout and currentInput unchanged.
     */
    private void updateCurrentField(ClearEditText editText) {
            if(newPasswordEdit == editText){
                errorLayout = newPasswordLayout;
                currentInput = newPasswordEdit.getText().toString();
            }else if(confirmPasswordEdit == editText){
                errorLayout = confirmPasswordLayout;
                currentInput = confirmPasswordEdit.getText().toString();
            }
    }

    /**
     * Called when an action mode is about to be started.
     *
     * @param mode The new action mode.
     * @param menu The menu that will be displayed in this mode
     * @return true to start the action mode, false to prevent it from being started.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here keeps the text-selection menu from opening on either password
        // field, so no copy or paste actions appear.
        return false;
    }

    /**
     * Called to refresh an action mode's action menu whenever it is invalidated.
     *
     * @param mode The current ActionMode being displayed
     * @param menu The menu that will be displayed in this mode
     * @return true if the menu or action mode was updated, false otherwise.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Called to report a user click on an action button.
     *
     * @param mode The current ActionMode
     * @param item The item that was clicked
     * @return true if this callback handled the event, false if the standard MenuItem
     * invocation should continue.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    /**
     * Called when an action mode is being finished. Clean up any references to the
     * action mode object here.
     *
     * @param mode The current ActionMode being destroyed
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    /**
     * The pageNavigate parameter shadows the field of the same name; callers pass that field. The
     * pad button takes priority whenever it exists.
     */
    private void setSaveEnabled(boolean enabled, PageNavigate pageNavigate) {
        if (saveButton != null) {
            saveButton.setEnabled(enabled);
        } else {
            pageNavigate.getRightTextView().setEnabled(enabled);
        }
    }

}
