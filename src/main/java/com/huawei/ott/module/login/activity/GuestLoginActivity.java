/*
 * Hosts the account login form. It binds the form, its id field and its help button, then hands
 * the form to the base class's presenter together with the login type. When the type is "Logout",
 * stored login data is cleared and the user is logged out before the form is used. A login with
 * both fields filled shows a loading dialog first. The help button opens the configuration screen,
 * and tapping the blank root area hides the keyboard.
 */
package com.huawei.ott.module.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.huawei.ott.composite.accountlogin.AccountLogin;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.login.flow.AccountNavigator;

import nl.tmobiletv.vinson.R;

public class GuestLoginActivity extends LoginBaseActivity {
    @BindView(R.id.account_login)
    AccountLogin accountLogin;

    @BindView(R.id.login_id)
    EditText account;
    @BindView(R.id.login_help)
    ButtonExt loginHelp;

    private static final String TAG = GuestLoginActivity.class.getSimpleName();

    /**
     * Needs both loginType and the bound views, so onCreate calls it only after setting them.
     * Register views are hidden, and root-layout clicks are routed to onClick.
     */
    private void setupLoginView() {
        accountLogin.setLoginButtonStatus();
        // 初始化父类里的view
        super.initPresenter(accountLogin, loginType);

        // 点击注销
        if ("Logout".equals(loginType)) {
            clearAndLogOut();
            updateForgetPasswordVisibility();
        }

        hideRegisterViews();
        showSuspendContent();
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void showLoginLayout() {
        accountLogin.setVisibility(View.VISIBLE);
        accountLogin.setLoginButtonStatus();
        updateForgetPasswordVisibility();
        configureLoginField(loginHelp, accountLogin, account);
    }

    @Override
    public void onLoginSucceeded(boolean success, boolean firstLogin) {
        super.onLoginSucceeded(success, firstLogin);
    }

    /**
     * Returns RESULT_OK to the caller and closes only this activity.
     */
    @Override
    protected void finishAllActivities() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLogin(String userName, String password) {
        DebugLog.info(TAG, "onLogin,isFirstLogin: " + isFirstLogin);
        // The loading dialog appears only when both fields are filled. super.onLogin is still
        // called with empty values.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            LoadingDialog.showLoading(GuestLoginActivity.this);
        }
        super.onLogin(userName, password);
    }

    /**
     * Does not call super.onBackPressed, so what happens on back depends entirely on
     * onBackRequested.
     */
    @Override
    public void onBackPressed() {
        DebugLog.info(TAG, "onBackPressed()");
        onBackRequested();
    }

    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        // super.onClick runs before the fast-click filter, so the base handling sees every click,
        // including ones this method then drops.
        super.onClick(view);

        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.login_help:
                // The config screen is started by class name. If no such activity is declared, the
                // ActivityNotFoundException is logged and nothing else happens.
                Intent intentConfig = new Intent();
                String clsName = "com.huawei.ott.module.config.activity.ConfigActivity";
                intentConfig.setClassName(this, clsName);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, clsName);
                try {
                    startActivity(intentConfig);
                } catch (ActivityNotFoundException e) {
                    DebugLog.error(TAG, e);
                }
                break;
            case R.id.relative_layout_root:// 点击空白处隐藏键盘
                AccountNavigator.setViewFocusable(accountLogin, true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(accountLogin.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_login);
        // initViews must come before any use of the bound fields. loginType must be read before
        // setupLoginView, which passes it to the presenter and checks it for "Logout".
        initViews();
        loginType = getLoginType();
        accountLogin.setCallback(this);
        setupLoginView();
    }


    @Override
    protected void onDestroy() {
        DebugLog.info(TAG, "onDestroy()");
        super.onDestroy();
        unregisterFinishReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the floating view each time this screen returns to the front.
        FloatView.getInstance().closeFloatView(true);
    }
}
