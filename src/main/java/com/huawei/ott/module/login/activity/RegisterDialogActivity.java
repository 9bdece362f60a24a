/*
 * Runs a registration dialog where the user enters a phone number, asks for an SMS verification
 * code, then enters the code and a password to create a subscriber, after which it logs in with
 * those credentials. Text watchers on the three fields drive the button states: get-code needs a
 * phone number, and register needs all three fields filled. SendSMSControl and
 * CreateSubscriberControl report back through this activity's callbacks. A successful SMS starts a
 * CountDownTimer that shows the seconds left on the get-code button, and a successful creation
 * hands off to LoginHandler. onCreate must build the views before the controllers and listeners
 * that use them.
 */
package com.huawei.ott.module.login.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.edittext.ClearRegisterEditText;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.EditTextExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.login.flow.LoginHandler;
import com.huawei.ott.login.flow.PasswordVisibilityToggle;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CreateSubscriberControl;
import com.huawei.ott.model.vsp.control.SendSMSControl;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CreateSubscriberRequest;
import com.huawei.ott.model.vsp.request.SendSMSRequest;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CreateSubscriberResponse;
import com.huawei.ott.model.vsp.response.SendSMSResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.ViewUtils;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.PasswordService;
import com.huawei.ott.service.presenter.LoginPresenter;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class RegisterDialogActivity extends BaseActivity implements View.OnClickListener, SendSMSControl.Callback, CreateSubscriberControl.Callback, LoginHandler.LoginFlowCallback, LoginPresenter.Callback, ClearRegisterEditText.FocusChangeCallback, DialogInterface.OnClickListener {

    // Log tag.
    private static final String TAG = RegisterDialogActivity.class.getSimpleName();

    // Close button.
    private ImageViewExt closeButton;

    // Top navigate bar.
    private PageNavigate navigate;

    // Phone number edit text.
    private ClearRegisterEditText phoneNumberEdit;

    // Verify code edit text.
    private ClearRegisterEditText verifyCodeEdit;

    // Get code button.
    private ButtonExt getCodeButton;

    // Password edit text.
    private ClearRegisterEditText passwordEdit;

    // Show password image.
    private ImageViewExt showPasswordImage;

    // Some password rules.
    private ImageViewExt passwordRulesImage;

    // Register button.
    private ButtonExt registerButton;

    // Root layout of dialog.
    private RelativeLayoutExt loginLayout;

    // Title layout.
    private RelativeLayout titleLayout;

    // Exterior layout.
    private RelativeLayout rootLayout;

    // Password rules.
    private CustomDialog registerDialog;

    // Controller to send SMS.
    private SendSMSControl sendSmsControl;

    // Controller to control create subscriber.
    private CreateSubscriberControl createSubscriberControl;

    /**
     * Created in initControllers and set to null in onDestroy; the null checks in startCountDown
     * and in the delayed runnable rely on that.
     */
    private CountDownTimer countDownTimer;

    /**
     * Countdown length in seconds, read once from AccountNavigator; zero means onSendSMSSuccess
     * re-enables the button at once with no countdown.
     */
    private int smsValidTime;

    /**
     * Receives the created subscriber's login name and password in onCreateSubscriberSuccess to
     * log the user in.
     */
    private LoginHandler loginFlow;

    /**
     * Set true on the first successful creation; the register click then sends no further create
     * request even if the login that follows fails.
     */
    private boolean registerSucceed = false;

    private LoginPresenter loginPresenter;

    /**
     * Set at the end of onCreate; the page-switch records use it to report seconds spent here.
     */
    private long startTime;

    // Reset the button which display second.
    private void resetGetCodeButton() {
        // Stops further ticks before restoring the label, so a late tick cannot overwrite the
        // restored text.
        countDownTimer.cancel();
        getCodeButton.setText(StringResolver.getInstance().getString(getResources(), R.string.get_code_button));
        // The label must already read the get-code string here, because refreshGetCodeButton only
        // re-evaluates the button when it sees that exact text.
        updateGetCodeButtonState();
    }

    // Initialize controller classes.
    private void initControllers() {
        // The activity serves as both constructor arguments, so its LoginFlowCallback methods
        // receive the results of doAccountLogin.
        loginFlow = new LoginHandler(this, this);
        // After register, doing login
        loginPresenter = new LoginPresenter(this);
        // Presenter settings come from AppConfig, and authentication is switched off for this
        // presenter.
        loginPresenter.setUseHTTPS(AppConfig.getInstance().isUseHttps());
        loginPresenter.setOpenVR(AppConfig.getInstance().isOpenVr());
        loginPresenter.setSubnetId(AppConfig.getInstance().getSubnetId());
        loginPresenter.setDoAuthenticate(false);

        // onCreate already ran updateRegisterButtonState on the empty fields; this keeps the
        // button disabled until a watcher finds all three fields filled.
        registerButton.setEnabled(false);
        // On a pad the get-code button gets a gradient state background and a fixed text color,
        // which updateGetCodeButtonState later leaves unchanged when it disables the button.
        if (DeviceInfo.isPad()){
            ViewBackgrounds.getInstance().setGradientStateBackground(getCodeButton, R.color.C03, R.color.C16, R.color.C07, R.dimen.button_radius);
            getCodeButton.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C21));
        }

        // Starts disabled; the phone watcher enables it once a number is typed.
        getCodeButton.setEnabled(false);
        getCodeButton.setText(StringResolver.getInstance().getString(getResources(), R.string.get_code_button));
        sendSmsControl = new SendSMSControl(this);
        createSubscriberControl = new CreateSubscriberControl(this);

        smsValidTime = AccountNavigator.getSmsValidTime();

        // Init the timer.
        countDownTimer = new CountDownTimer(1000L * (smsValidTime + 1), 1000L) {

            // Callback method when the count down has finished.
            @Override
            public void onFinish() {
                DebugLog.debug(TAG, "onFinish");
                // Restores the label first, so the refreshGetCodeButton call that follows sees the
                // get-code text and re-enables the button if a phone number is present.
                resetGetCodeButton();
                refreshGetCodeButton();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                DebugLog.debug(TAG, "onTick --> millisUntilFinished = " + millisUntilFinished);
                // The int cast applies to millisUntilFinished before the division. For example,
                // 5000 ms left gives 5 - 1 = 4 seconds.
                int seconds = (int) millisUntilFinished / 1000 - 1;
                // When the label reaches 1 second, a reset is posted one second later instead of
                // waiting for the timer's extra second. The null check skips it once onDestroy has
                // cleared the timer.
                if (seconds == 1) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (countDownTimer != null) {
                                countDownTimer.onFinish();
                            }
                        }
                    }, 1000);
                }

                // Values of 0 or below are never shown, so "1s" stays on the label until the reset
                // runs.
                if (seconds >= 1) {
                    getCodeButton.setText(seconds + "s");
                }
            }

        };
    }

    // Initialize edit texts.
    private void initEditTexts() {
        adjustTextGravity(verifyCodeEdit);
        adjustTextGravity(passwordEdit);
        AccountNavigator.setViewFocusable(phoneNumberEdit, true);
    }

    // Refresh get code button.
    private void refreshGetCodeButton() {
        // While a countdown is running the label reads like "42s", so typing in the phone field
        // cannot re-enable the button early; only the plain get-code label lets it update.
        String com = getCodeButton.getText().toString();
        if (com.equals(StringResolver.getInstance().getString(getResources(), R.string.get_code_button))) {
            updateGetCodeButtonState();
        }
    }

    // Bind listeners.
    private void bindListeners() {
        // Bind the onClick listener for various buttons.
        closeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        passwordRulesImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // Set a focus change callback for each edit text.
        phoneNumberEdit.setCallBack(this);
        passwordEdit.setCallBack(this);
        verifyCodeEdit.setCallBack(this);

        // Add a text changed listener for each edit text.
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Phone edits can change the get-code button (outside a countdown), the register
                // button, and the alignment.
                refreshGetCodeButton();
                // Update the state of register button.
                updateRegisterButtonState();
                // Adjust the gravity of text.
                adjustTextGravity(phoneNumberEdit);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Unused.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unused.
            }

        });

        // The verify-code watcher leaves the get-code button alone; only the phone number affects
        // it.
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Update the state of register button.
                updateRegisterButtonState();
                // Adjust the gravity of text.
                adjustTextGravity(verifyCodeEdit);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Unused.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unused.
            }

        });

        // Unlike the other watchers, this one also shows or hides the show-password image.
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Update the state of register button.
                updateRegisterButtonState();
                // Update the state of password edit's clear icon.
                updatePasswordClearIcon();
                // Adjust the gravity of text.
                adjustTextGravity(passwordEdit);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Unused.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unused.
            }

        });

        showPasswordImage.setOnTouchListener(new PasswordVisibilityToggle(passwordEdit));
        // Both layouts route to onClick: a tap on the inner layout only hides the keyboard, while
        // a tap on the outer layout closes the dialog like the close button.
        loginLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    // Update the state of register button.
    private void updateRegisterButtonState() {
        // None of the three values is trimmed here, so a field holding only spaces still counts as
        // filled; the trimmed checks happen later in onClick.
        String phoneNumberContent = phoneNumberEdit.getText().toString();
        String verifyCodeContent = verifyCodeEdit.getText().toString();
        String passwordContent = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumberContent) || TextUtils.isEmpty(verifyCodeContent) || TextUtils.isEmpty(passwordContent)) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
    }

    // Update the state of password edit's clear icon.
    private void updatePasswordClearIcon() {
        // Only text content is checked here; onFocusChanged also hides the image whenever the
        // password field loses focus.
        String passwordContent = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(passwordContent)) {
            showPasswordImage.setVisibility(View.INVISIBLE);
        } else {
            showPasswordImage.setVisibility(View.VISIBLE);
        }
    }

    // Start count down.
    private void startCountDown() {
        // Null when the activity was destroyed; the button is disabled either way.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        getCodeButton.setEnabled(false);
    }

    // Update the state of get code button.
    private void updateGetCodeButtonState() {
        // With a number present the button is enabled and recolored. Otherwise it is disabled and
        // the phone hint is set again; only non-pad devices switch the text to the disabled color,
        // because the pad button has its own state background.
        String phoneNumberContent = phoneNumberEdit.getText().toString();
        if (!TextUtils.isEmpty(phoneNumberContent)) {
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C21));
        } else {
            getCodeButton.setEnabled(false);
            phoneNumberEdit.setHint(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.phone_number));
            if (!DeviceInfo.isPad()){
                getCodeButton.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C24));
            }
        }
    }

    // Refocus one edit text.
    private void refocusEditText() {
        // Only the field that currently holds focus is re-aligned, checked in order: phone, then
        // verify code, then password.
        if (phoneNumberEdit.hasFocus()) {
            adjustTextGravity(phoneNumberEdit);
        } else if (verifyCodeEdit.hasFocus()) {
            adjustTextGravity(verifyCodeEdit);
        } else if (passwordEdit.hasFocus()) {
            adjustTextGravity(passwordEdit);
        }
    }

    // Initialize view.
    private void initView() {
        closeButton = (ImageViewExt) findViewById(R.id.dialog_login_close);
        navigate = (PageNavigate) findViewById(R.id.register_top_navigate);
        phoneNumberEdit = (ClearRegisterEditText) findViewById(R.id.textview_register_phone_number);
        verifyCodeEdit = (ClearRegisterEditText) findViewById(R.id.edit_text_verify_code);
        getCodeButton = (ButtonExt) findViewById(R.id.button_get_code);
        passwordEdit = (ClearRegisterEditText) findViewById(R.id.login_pwd);
        // Caps password length at InterfaceParamCheckUtil's maximum, so longer input never reaches
        // the register request.
        passwordEdit.setFilters( new InputFilter[] { new InputFilter.LengthFilter(InterfaceParamCheckUtil.getInputPwdMaxLength()) } );
        showPasswordImage = (ImageViewExt) findViewById(R.id.imagview_show_password);
        passwordRulesImage = (ImageViewExt) findViewById(R.id.imagview_password_rules);
        registerButton = (ButtonExt) findViewById(R.id.register_btn);
        loginLayout = (RelativeLayoutExt) findViewById(R.id.dialog_login_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.dialog_login_title);
        rootLayout = (RelativeLayout) findViewById(R.id.dialog_register_root_layout);

        // Top navigator listener.
        navigate.setNavigationViewOnClickListener(new PageNavigateListener() {

            // on click navigation view
            public void onClickNavigationView(View view) {
                DebugLog.info(TAG, "onClickNavigationView()", "view=" + view.toString());
                // Close soft keyboard.
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Set focus.
                ViewUtils.setFocus(navigate, true);
                // If click the leftImageRes icon, finish current activity.
                if (PageNavigateIds.leftImageRes == view.getId()) {
                    finish();
                }
            }

            // on fast double click
            public void onFastDoubleClick() {
                // Empty implement.
            }

        });

        // Password rules.
        registerDialog = DialogFactory.showOkDialog(this, PasswordService.getPwdComplexity(), this);
        // Because it cannot be cancelled, the dialog closes only through its button, which calls
        // onClick(DialogInterface, int) and dismisses it; the password rules image reopens it.
        registerDialog.setCancelable(false);
        // Set touchable outside false.
        registerDialog.setTouchableOutside(false);
    }

    // Show login layout.
    @Override
    public void showLoginLayout() {
        // The login flow calls this, but the register dialog has no login layout, so it only logs.
        DebugLog.debug(TAG, "showLoginLayout");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.info(TAG, "onActivityResult()");
        // AccountNavigator handles any returned login result with the current time before the base
        // class sees it.
        AccountNavigator.handleLoginResult(requestCode, resultCode, data, this, System.currentTimeMillis());

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first. On a pad the login dialog activity is then started and a
        // page switch is recorded. Stay time is whole seconds, for example 12345 ms gives "12".
        super.onBackPressed();
        if (DeviceInfo.isPad()) {
            Intent dialogLogin = new Intent();
            dialogLogin.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
            String fromPageName = PadLoginDialogActivity.class.getSimpleName();
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
            startActivity(dialogLogin);
            SwitchPage switchPage = new SwitchPage();
            switchPage.setPageFrom(TAG);
            switchPage.setPageTo(fromPageName);
            switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000L);
            MsaUBD.getInstance().recordBehavior(switchPage);
        }
    }

    // Defense double click.
    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        // Applies to every view routed here, including the layouts, so a rapid second tap does
        // nothing.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // Touch the close button.
            case R.id.dialog_login_close:
                // Touch the root layout.
            case R.id.dialog_register_root_layout:
                // The close button falls through to this case. On any device, the login dialog
                // opens only when no session is active, and this activity finishes either way.
                if (!SessionService.getInstance().getSession().getInSession()) {
                    Intent dialogLogin = new Intent();
                    dialogLogin.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
                    String fromPageName = PadLoginDialogActivity.class.getSimpleName();
                    DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
                    startActivity(dialogLogin);
                    SwitchPage switchPage = new SwitchPage();
                    switchPage.setPageFrom(TAG);
                    switchPage.setPageTo(fromPageName);
                    switchPage.setStayTime("" + (System.currentTimeMillis() - startTime) / 1000L);
                    MsaUBD.getInstance().recordBehavior(switchPage);
                }
                finish();
                break;
            // Touch the get verify code button.
            case R.id.button_get_code:
                // The trimmed number must pass the input check, or nothing happens and the button
                // stays enabled. The request itself uses the untrimmed text.
                if (!InterfaceParamCheckUtil.isCheckInputContent(phoneNumberEdit.getText().toString().trim())) {
                    return;
                }
                SendSMSRequest sendSMSRequest = new SendSMSRequest();
                sendSMSRequest.setLoginName(phoneNumberEdit.getText().toString());
                sendSMSRequest.setSubnetId(AccountNavigator.getSubnetId());
                sendSmsControl.sendSMS(sendSMSRequest);
                // Disable the get code button immediately.
                getCodeButton.setEnabled(false);
                break;
            // Touch the password rules image.
            case R.id.imagview_password_rules:
                registerDialog.show();
                break;
            // Touch the register button.
            case R.id.register_btn:
                String pwd = passwordEdit.getText().toString();
                String loginName = phoneNumberEdit.getText().toString();
                DebugLog.debug(TAG, "registerSucceed:" + registerSucceed);

                // Only the verify code is checked here, trimmed; the password and login name go
                // out exactly as typed.
                if(!InterfaceParamCheckUtil.isCheckInputContent(verifyCodeEdit.getText().toString().trim())){
                    return;
                }

                // Needs both an allowed password for this login name and no earlier successful
                // creation.
                if (AccountNavigator.isPasswordAllowed(pwd, loginName) && !registerSucceed) {
                    // The loading dialog is released by onCreateSubscriberFail, by the
                    // create-subscriber branch of onException, or by onLoginPresenterException;
                    // onCreateSubscriberSuccess leaves it showing while the login runs.
                    LoadingDialog.showLoading(this);
                    createSubscriberControl.cancelAllTask();
                    CreateSubscriberRequest request = new CreateSubscriberRequest();
                    request.setLoginName(loginName);
                    request.setPassword(pwd);
                    request.setVerifyCode(verifyCodeEdit.getText().toString());
                    request.setSubnetId(AccountNavigator.getSubnetId());
                    createSubscriberControl.createSubscriber(request);
                }
                break;
            // Touch the login layout.
            case R.id.dialog_login_layout:
                // Set focus.
                AccountNavigator.setViewFocusable(titleLayout, true);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                DebugLog.info(TAG, "default case");
                break;
        }
    }

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below must run in this order: initView finds every view that the later steps
        // use, initControllers configures buttons and the timer, and bindListeners attaches the
        // watchers.
        super.onCreate(savedInstanceState);
        // Set content view.
        setContentView(R.layout.dialog_register);
        initView();
        // Runs before any watcher exists, so it sets the starting state from the empty fields.
        updateRegisterButtonState();
        initControllers();
        bindListeners();
        // Adjust the gravity of text.
        initEditTexts();
        // Taken after setup, so stay time counts from when the dialog is ready.
        startTime = System.currentTimeMillis();
    }

    // Callback method for create subscriber failed.
    @Override
    public void onCreateSubscriberFail(ErrorMessage errorMessage, CreateSubscriberResponse response, CreateSubscriberRequest reqData, String exceptionId) {
        DebugLog.debug(TAG, "onCreateSubscriberFail");
        // After a failure the countdown is cancelled and the get-code button restored, so the user
        // can ask for a fresh code at once.
        LoadingDialog.releaseLoading();
        // Toast the error message.
        ToastManager.showToast(errorMessage.getMessage());
        resetGetCodeButton();
    }

    // Callback method for create subscriber success.
    @Override
    public void onCreateSubscriberSuccess(CreateSubscriberResponse response, CreateSubscriberRequest reqData, String exceptionId) {
        DebugLog.debug(TAG, "onCreateSubscriberSuccess");
        // The flag is set before the login starts, so a failed login still blocks a second
        // creation from this dialog.
        registerSucceed = true;
        loginFlow.doAccountLogin(false, reqData.getLoginName(), reqData.getPassword(), false);
    }

    // Called before the activity is destroyed.
    @Override
    protected void onDestroy() {
        // Clearing the field lets startCountDown and the posted reset runnable skip a dead timer.
        super.onDestroy();
        // Cancel the count down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // Callback method for exception.
    @Override
    public void onException(String exceptionId, Exception exception, BaseRequest reqData, String id) {
        DebugLog.debug(TAG, "onException exceptionId = " + exceptionId);
        // If when send SMS net error, enable get code button.
        if (SendSMSControl.EXCEPTION_ID.equals(exceptionId)) {
            getCodeButton.setEnabled(true);
        }else if(CreateSubscriberControl.EXCEPTION_ID.equals(exceptionId)){
            LoadingDialog.releaseLoading();
        }
    }

    @Override
    public void onGetLoginResponseSuccess() {
        // Sends the same SMS request as the get-code button, using the current phone text, but
        // does not disable the button or start a countdown.
        SendSMSRequest sendSMSRequest = new SendSMSRequest();
        sendSMSRequest.setLoginName(phoneNumberEdit.getText().toString());
        sendSMSRequest.setSubnetId(AccountNavigator.getSubnetId());
        sendSmsControl.sendSMS(sendSMSRequest);
        DebugLog.info(TAG, "onGetLoginResponseSuccess()");
    }

    @Override
    public void onLoginSucceeded(boolean actionLogin, boolean afterUpdate) {
        // Do nothing
    }

    @Override
    public void onLoginPresenterException(String exceptionId) {
        // Releases the loading dialog shown by the register click, since the login that followed
        // it hit an exception.
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onLoginPresenterFail(ErrorMessage errorMessage, boolean bDoDomainVerify, boolean bDoLoginConfig) {
        DebugLog.info(TAG, "onLoginPresenterFail()");
    }

    @Override
    public void onLoginPresenterSuccess(boolean bDoDomainVerify, boolean bDoLoginConfig) {
        // Only logs; the dialog stays open after a successful presenter login.
        DebugLog.info(TAG, "onLoginPresenterSuccess()"+bDoDomainVerify);

    }

    @Override
    public void onNeedAuthenticate() {
        DebugLog.info(TAG, "onNeedAuthenticate()");
    }

    @Override
    public void onNeedChangeDefaultPassword(boolean bfromPwdLogin, String loginName, String defaultPwd) {
        DebugLog.info(TAG, "onNeedChangeDefaultPassword()");
    }


    @Override
    public void onNeedDeviceReplace(AuthenticateResponse response) {
        DebugLog.info(TAG, "onNeedDeviceReplace()");
    }

    @Override
    public void onNeedUpdatePrivacyStatement(AuthenticateResponse response) {
        // Passes the authenticate response and this device's id to the presenter's page tracker.
        String deviceId = OTTApplication.getDeviceUid();
        DebugLog.info(TAG, "onNeedUpdatePrivacyStatement deviceId "+deviceId);
        loginPresenter.initPageTracker(response,deviceId);
    }

    @Override
    public void onPrivacyStatementRequired(AuthenticateResponse response) {
        // Do nothing
    }

    @Override
    public void onQueryCustomizeConfigSuccess(boolean result) {
        DebugLog.info(TAG, "onQueryCustomizeConfigSuccess()");
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest, MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {
        // Forwards each interface request and response pair to SqmMiddle for reporting.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest,msaAccessResponse);
    }

    @Override
    public void resetLoginView() {
        // Do nothing
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Do nothing
    }

    @Override
    public void onShowSwitchProfileActivity(AuthenticateResponse response) {
        // Not implemented
    }
    // Callback method for send SMS failed.
    @Override
    public void onSendSMSFail(ErrorMessage errorMessage, SendSMSResponse response, SendSMSRequest reqData, String exceptionId) {
        DebugLog.debug(TAG, "onSendSMSFail");
        // Toast the error message.
        ToastManager.showToast(errorMessage.getMessage());
        // Re-enables get-code after the toast so the user can retry; no countdown was started.
        getCodeButton.setEnabled(true);
    }

    // Callback method for send SMS success.
    @Override
    public void onSendSMSSuccess(SendSMSResponse response, SendSMSRequest reqData, String exceptionId) {
        DebugLog.debug(TAG, "onSendSMSSuccess, smsValidTime = " + smsValidTime);
        // With zero valid time the button is re-enabled at once. Otherwise the full seconds are
        // shown in the disabled color before the first tick, and the countdown starts.
        if (smsValidTime == 0) {
            getCodeButton.setEnabled(true);
        } else {
            String text = smsValidTime + "s";
            getCodeButton.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C24));
            getCodeButton.setText(text);
            getCodeButton.setEnabled(false);
            startCountDown();
        }
    }

    // show device list when device replace.
    @Override
    public void showDeviceList(List<Device> devices) {
        DebugLog.debug(TAG, "refreshDeviceList");
    }

    // Called when the focus of the phone number, password or verify code edit changes.
    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        DebugLog.debug(TAG, "changeCallback v = " + view.getId() + ", hasFocus = " + hasFocus);

        // The show-password image is visible only while the password field is focused and not
        // empty.
        if (view.getId() == R.id.login_pwd) {
            if (hasFocus && !TextUtils.isEmpty(passwordEdit.getText())) {
                showPasswordImage.setVisibility(View.VISIBLE);
            } else {
                showPasswordImage.setVisibility(View.INVISIBLE);
            }
        }

        // Every focus change re-aligns whichever field now holds focus.
        refocusEditText();
    }

    // Adjust the gravity of EditText's text.
    private void adjustTextGravity(EditTextExt editText) {
        // If the text is empty,set the gravity LEFT.
        if (TextUtils.isEmpty(editText.getText())) {
            // An empty field is left-aligned, and its padding centers the hint within
            // register_password_width. For example, a width of 300 px and a hint of 121 px give
            // ceil(179 / 2.0) = 90 px of left padding.
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            int hintWidth = (int) editText.getPaint().measureText(editText.getHint().toString());

            int padding = (int) getResources().getDimension(R.dimen.register_password_width);
            int leftPadding = (int) Math.ceil((padding - hintWidth) / 2.0f);
            editText.setPadding(leftPadding, 0, 0, 0);
        } else {
            // Filled text is centered horizontally, with the fixed input padding on the left
            // instead of the hint-based value.
            int leftPadding = (int) getResources().getDimension(R.dimen.register_input_padding_left);
            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            editText.setPadding(leftPadding, 0, 0, 0);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // In the code shown, only the password rules dialog uses this listener; any button simply
        // logs its index and dismisses the dialog.
        DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
        dialog.dismiss();
    }
}
