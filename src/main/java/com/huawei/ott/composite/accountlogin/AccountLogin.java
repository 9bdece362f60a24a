/*
 * A RelativeLayout holding an account and password form that chooses between remembered-account
 * login, typed-credential login and guest login, and reports each choice through
 * AccountLoginCallback. The constructor inflates the layout, finds the views, fills the fields
 * from AccountLoginPreference, and only then attaches text watchers and click handlers. Text
 * watchers keep the login button enabled only for a non-empty account with a four-character
 * password, and they shift field padding so the hint or text sits in place. The accountEdited
 * flag, set by the auto-login prefill or by any edit, decides whether a login tap sends the
 * remembered account or the field contents.
 */
package com.huawei.ott.composite.accountlogin;

import nl.tmobiletv.vinson.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.EditTextExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A login that make INPUT ACCOUNT AND PASSWORD to login server
 */
public class AccountLogin extends RelativeLayout
        implements View.OnClickListener, PageNavigateListener, View.OnFocusChangeListener,
        ClearEditText.FocusChangeCallback {
    private static final String TAG = AccountLogin.class.getSimpleName();

    /**
     * Used both as the password field's maximum length and as the minimum that enables login, so
     * login needs exactly four characters.
     */
    private static final int INPUT_PWD_LENGTH = 4;
    /**
     * Delay in milliseconds before showKeyboard asks for the soft keyboard.
     */
    private static final int DELAY_TIME = 600;

    private ClearEditText accountEdit;
    private ClearEditText pwdEdit;
    private ButtonExt loginButton;
    private CheckBox autoLoginCheckBox;
    private TextViewExt forgetPasswordView;

    private InputMethodManager inputMethodManager;

    private PageNavigate pageNavigate;

    private AccountLoginCallback callback;
    private RelativeLayout autoLoginLayout;

    /**
     * False means the fields still hold what initData placed there, so a login tap sends the
     * remembered account instead of the field text.
     */
    private boolean accountEdited = false;

    public void hideKeyboard() {
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            // The account field's window token identifies this form's window.
            inputMethodManager.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
        }
    }

    /**
     * Refreshed, trimmed, from the account field each time isInputEmpty runs, so it holds the
     * value from the last watcher or status check rather than live text.
     */
    private String account = "";

    public String getAccount() {
        return account;
    }

    /**
     * Set alongside account in isInputEmpty; null until the first check, which initData triggers
     * through setLoginButtonStatus.
     */
    private String password;
    /**
     * Account read from storage in initData; stays null in the layout editor, where storage is not
     * read.
     */
    private String savedAccount;

    /**
     * AccountLogin information callback
     */
    public interface AccountLoginCallback {

        /**
         * Forget password link clicked.
         */
        void onForgetPasswordClicked();

        /**
         * Empty login call back.
         */
        void onGuestLogin();

        /**
         * Auto login changed
         *
         * @param autoLogin autoLogin
         */
        void onAutoLoginChanged(boolean autoLogin);

        /**
         * Click back
         */
        void onBackRequested();

        /**
         * Login event call back
         *
         * @param account
         *            user's account
         * @param password
         *            user's password
         */
        void onLogin(String account, String password);
    }

    public AccountLogin(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.account_login, this);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        findViews();
        // Must follow findViews, because it writes into the edit fields, then adds watchers and
        // sets the button state.
        initData();
        bindListeners();

        // The form starts with focus in the account field.
        setFocusableState(accountEdit, true);
    }

    private void bindListeners() {

        accountEdit.setCallBack(this);
        pwdEdit.setCallBack(this);

        loginButton.setOnClickListener(this);

        autoLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forwards every toggle directly; the callback must already be set, since neither
                // this listener nor onClick checks it for null.
                callback.onAutoLoginChanged(isChecked);
            }
        });
        forgetPasswordView.setOnClickListener(this);
        autoLoginLayout.setOnClickListener(this);
    }

    /**
     * find the login contents
     */
    private void findViews() {
        pageNavigate = (PageNavigate) findViewById(AccountLoginIds.login_top_navigate);

        accountEdit = (ClearEditText) findViewById(AccountLoginIds.login_id);

        pwdEdit = (ClearEditText) findViewById(AccountLoginIds.login_pwd);

        loginButton = (ButtonExt) findViewById(AccountLoginIds.login_btn);
        autoLoginCheckBox = (CheckBox) findViewById(AccountLoginIds.login_auto_checkbox);
        forgetPasswordView = (TextViewExt) findViewById(AccountLoginIds.textview_forget_password);

        // Caps password input at INPUT_PWD_LENGTH characters.
        pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(INPUT_PWD_LENGTH)});

        autoLoginLayout = (RelativeLayout) findViewById(AccountLoginIds.relative_layout_auto_login);

        // The checkbox stays hidden, yet its checked state is still read at login and toggled by
        // taps on autoLoginLayout.
        autoLoginCheckBox.setVisibility(GONE);
    }

    /**
     * Check if account and password is empty then return it .
     */
    private boolean isInputEmpty() {
        account = accountEdit.getText().toString().trim();
        password = pwdEdit.getText().toString();
        // The password is not trimmed, so spaces count toward its length.
        return TextUtils.isEmpty(account) || TextUtils.isEmpty(password);
    }

    /**
     * add account edit listener ,password edit listener
     */
    private void addTextWatchers() {

        accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setLoginButtonStatus();
                // Any change to the account wipes the password, which in turn fires the password
                // watcher below.
                pwdEdit.setText("");
                setCursorLocation(accountEdit);
                // Marks the fields as user-edited so login uses the typed account instead of the
                // remembered one.
                accountEdited = true;
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setLoginButtonStatus();
                setCursorLocation(pwdEdit);
                accountEdited = true;
            }
        });
    }

    private void setCursorLocation(EditTextExt editTextExt) {
        if (TextUtils.isEmpty(editTextExt.getText())) {
            editTextExt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            Paint paint = editTextExt.getPaint();
            String hintText = editTextExt.getHint().toString();
            int hintWidth = (int) paint.measureText(hintText);
            int padding = (int) getResources().getDimension(AccountLoginDimen.account_login_input_width);
            // Centres the hint: with an input width of 300 px and a hint 120 px wide, the left
            // padding becomes ceil(180 / 2) = 90 px. getHint().toString() requires the field to
            // have a hint.
            padding = (int) Math.ceil((padding - hintWidth) / 2.0f);
            editTextExt.setPadding(padding, 0, 0, 0);
        } else {
            // With text present, the gravity centres it and a fixed left padding replaces the
            // hint-based one.
            int padding = (int) getResources().getDimension(AccountLoginDimen.account_login_input_padding_left);
            editTextExt.setGravity(Gravity.CENTER);
            editTextExt.setPadding(padding, 0, 0, 0);
        }
    }

    @Override
    public void onFastDoubleClick() {

    }

    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        // Moving focus to the navigation bar pulls it off the edit fields before the keyboard is
        // hidden.
        setFocusableState(pageNavigate, true);
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The focus and keyboard changes above still happen for taps rejected as too fast.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == AccountLoginIds.login_btn) {
            // auto
            if (!TextUtils.isEmpty(savedAccount) && !accountEdited) {
                callback.onAutoLoginChanged(true);
                callback.onLogin(savedAccount, "");
            } else if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                callback.onAutoLoginChanged(autoLoginCheckBox.isChecked());
                callback.onLogin(account, password);
            } else {
                // Case 3: when neither case above applies, login falls back to guest.
                callback.onGuestLogin();
            }
        } else if (view.getId() == AccountLoginIds.textview_forget_password) {
            callback.onForgetPasswordClicked();
        } else if (view.getId() == AccountLoginIds.relative_layout_auto_login) {
            // Tapping the row toggles the hidden checkbox, which reports the change through
            // onAutoLoginChanged via its listener.
            autoLoginCheckBox.setChecked(autoLoginCheckBox.isChecked() ? false : true);
        }
    }

    @Override
    public void onClickNavigationView(View view) {
        DebugLog.info(TAG, "onClickNavigationView()", "view=" + view.toString());
        setFocusableState(pageNavigate, true);
        InputMethodManager inputManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Only the left navigation image requests back; other navigation views just take focus and
        // hide the keyboard.
        if (PageNavigateIds.leftImageRes == view.getId()) {
            callback.onBackRequested();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        DebugLog.info(TAG, "onFocusChange()", "view=" + view.toString());
        if (hasFocus) {
            showKeyboard();
        } else {
            hideKeyboard();
        }
    }

    /**
     * If user had auto log in.
     */
    public void setAutoCheckBoxStatus() {
        // Skipped in the layout editor, where preference storage is not read.
        if (!isInEditMode()) {
            autoLoginCheckBox.setChecked(AccountLoginPreference.getInstance().isAutoLogin());
        }
    }

    public void setCallback(AccountLoginCallback accountLoginCallback) {
        this.callback = accountLoginCallback;
    }

    public void setHasForgetPasswordUrl(boolean isHas) {
        if (isHas) {
            forgetPasswordView.setVisibility(VISIBLE);
        } else {
            forgetPasswordView.setVisibility(GONE);
        }
    }

    /**
     * if account and password is empty, set it unClickable.
     */
    public void setLoginButtonStatus() {
        // isInputEmpty runs first and refreshes password, and the short-circuit means length is
        // checked only when password is non-empty; for example "abc" disables login and "abcd"
        // enables it.
        if (isInputEmpty() || password.length() < INPUT_PWD_LENGTH) {
            loginButton.setEnabled(false);
            loginButton.setClickable(false);
        } else {
            loginButton.setEnabled(true);
            loginButton.setClickable(true);
        }
    }

    public void setToolbarTitle(String toolbarTitle) {
        pageNavigate.setText(2, toolbarTitle);

    }

    private void setFocusableState(View view, boolean focusable) {
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(focusable);
        // Requests both kinds of focus so the move works whether or not the device is in touch
        // mode.
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    /**
     * init user account and password.
     */
    private void initData() {
        if (!isInEditMode()) {
            savedAccount = AccountLoginPreference.getInstance().getAccount();
        }
        accountEdited = false;
        // Auto login with a remembered account fills both fields, the password from the
        // LOGIN_ACCOUNT_M1MA store, and sets accountEdited so login sends the field values rather
        // than the bare account.
        if (!TextUtils.isEmpty(savedAccount) && AccountLoginPreference.getInstance().isAutoLogin()) {
            account = savedAccount;
            accountEdited = true;
            accountEdit.setText(account);
            pwdEdit.setText(AccountLoginPreference.getInstance().getEncryptedAccount());
        } else if (AccountLoginPreference.getInstance().isQrCodeLogin()) {
            account = savedAccount;
            accountEdit.setText(account);
            pwdEdit.setText("");
        }
        // Watchers are added after the prefill; if they were added earlier, setting the account
        // would clear the password and mark the fields as edited.
        addTextWatchers();
        setLoginButtonStatus();
        setAutoCheckBoxStatus();
    }

    /**
     * Shows the soft keyboard for the account field after a short delay.
     */
    public void showKeyboard() {

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread after DELAY_TIME and always targets the account field,
                // even when another field gained focus.
                inputMethodManager.showSoftInput(accountEdit, 0);
            }
        }, DELAY_TIME);
    }

    public void prepareAutoLogin(final boolean autoLogin) {
        ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        pwdEdit.setText("");
        Runnable prepareTask = new Runnable() {

            @Override
            public void run() {
                // Clears the stored value behind the prefilled password and records the auto login
                // choice off the UI thread.
                AccountLoginPreference.getInstance().setEncryptedAccount("");
                AccountLoginPreference.getInstance().setAutoLogin(autoLogin);
            }
        };
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(prepareTask);
        // shutdown lets the submitted task finish, then ends the executor's thread.
        executorService.shutdown();
    }

    public boolean isAutoLoginChecked() {
        return autoLoginCheckBox.isChecked();
    }

    @Override
    public void onFocusChanged(View view, boolean isFocuse) {
        // Lays out the account field while it has focus and the password field otherwise,
        // whichever view raised the callback.
        if (accountEdit.hasFocus()) {
            setCursorLocation(accountEdit);
        } else {
            setCursorLocation(pwdEdit);
        }
    }

}
