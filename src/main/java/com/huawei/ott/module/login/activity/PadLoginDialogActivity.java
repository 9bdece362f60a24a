/*
 * Shows the pad login screen as a dialog-styled activity on top of LoginBaseActivity, which
 * supplies the presenter, login callbacks and shared listeners. onCreate builds the views, reads
 * the login type, binds click handlers to this activity and starts the presenter; it also forces a
 * status-bar flag in ToastManager and puts the old value back when the activity is finishing.
 * Closing while the network is down hands over to OfflineLoginActivity with the
 * "isFromAccountLogin" extra, so quitting there exits the app. A finish broadcast, also listened
 * for by this activity's own receiver, closes the login activities when the flow ends. Static
 * helpers scroll the layout up when the soft keyboard would cover the account login view on pads.
 */
package com.huawei.ott.module.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.feature.config.FeatureConfig;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLogin;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.module.login.receiver.FinishReceiver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;

import nl.tmobiletv.vinson.R;

public class PadLoginDialogActivity extends LoginBaseActivity {
    private static final String logTag = PadLoginDialogActivity.class.getSimpleName();
    private ImageView closeButton;
    private RelativeLayout rootLayout;
    private RelativeLayoutExt dialogLayout;
    private ImageViewExt loginHelp;
    private AccountLogin accountLogin;
    /**
     * Toast status-bar setting from before this screen; defaults to true until onCreate saves the
     * real value.
     */
    private boolean previousState = true;
    /**
     * Start of the stay time reported when switching to the offline screen.
     */
    private long startTime;

    private ImageViewExt suspendLine;

    private RelativeLayoutExt loginHelpLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(logTag, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        initView();
        startTime = System.currentTimeMillis();
        initViews();
        // loginType must be set before bindListeners and initLoginState, which read it.
        loginType = getLoginType();
        rootLayout.setVisibility(View.VISIBLE);
        bindListeners();
        initLoginState();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        previousState = ToastManager.getHasStatusBar();
        // Forced on while this screen is up and restored in onPause when finishing.
        ToastManager.setHasStatusBar(true);
    }

    @Override
    protected void onDestroy() {
        DebugLog.info(logTag, "onDestroy()");
        super.onDestroy();
        // Clears the shared "dialog showing" flag so another login dialog can be opened later.
        AccountLoginPreference.getInstance().setDialogShowing(false);
        unregisterFinishReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A plain pause, such as opening the config screen, keeps the forced flag; only leaving
        // for good restores it.
        if (this.isFinishing()) {
            ToastManager.setHasStatusBar(previousState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a floating player started elsewhere never stays on top of the
        // login screen.
        FloatView.getInstance().closeFloatView(true);
    }

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.dialog_login_root_layout);
        closeButton = (ImageView) findViewById(R.id.dialog_login_close);
        // Hidden from the start.
        closeButton.setVisibility(View.GONE);

        suspendLine = (ImageViewExt) findViewById(R.id.iv_suspend_line);
        suspendLine.setVisibility(View.VISIBLE);

        accountLogin = (AccountLogin) findViewById(R.id.account_login);
        dialogLayout = (RelativeLayoutExt) findViewById(R.id.dialog_login_layout);

        ViewGroup.LayoutParams lP = dialogLayout.getLayoutParams();
        // Compound assignment truncates to int: a 20 px margin adds 50 px to the dialog height.
        lP.height += getResources().getDimensionPixelSize(R.dimen.margin_twenty) * 2.5f;

        loginHelpLayout = (RelativeLayoutExt) findViewById(R.id.login_help_layout);
        loginHelp = (ImageViewExt) findViewById(R.id.login_help);

        // Registers the keyboard scroll listener on the root so the login view stays above the
        // keyboard.
        adjustScrollForKeyboard(rootLayout, accountLogin);
    }

    @Override
    public void showLoginLayout() {
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        accountLogin.setCallback(this);
        dialogLayout.setOnClickListener(this);
        bindBaseListeners();
        // The help icon appears only when the feature flag is on, but its listener is bound either
        // way.
        loginHelp.setVisibility(FeatureConfig.SHOW_LOGIN_HELP.booleanValue() ? View.VISIBLE : View.GONE);
        loginHelp.setOnClickListener(this);
        loginHelpLayout.setOnClickListener(this);
    }

    private void initLoginState() {
        accountLogin.setLoginButtonStatus();
        // Runs after the button state is set and uses the loginType read in onCreate.
        super.initPresenter(accountLogin, loginType);
        showSuspendContent();
        // A logout entry stops the heartbeat and clears the login; any other type starts it.
        if ("Logout".equals(loginType)) {
            OTTApplication.getInstance().setHeartbeatRunning(false);
            clearAndLogOut();
        } else {
            OTTApplication.getInstance().setHeartbeatRunning(true);
        }
        hideRegisterViews();

    }

    private void openConfig() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.huawei.ott.module.config.activity.ConfigActivity");
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, "com.huawei.ott.module.config.activity.ConfigActivity");
        // A missing config activity is only logged, so the click does nothing instead of crashing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            DebugLog.error(logTag, ex);
        }
    }

    @Override
    public void onBackPressed() {
        DebugLog.info(logTag, "onBackPressed()");
        onBackRequested();
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(logTag, "[Behavior]", "view.getId()=" + v.toString());
        // The base class handles its own views first; the switch below covers this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_login_layout:
                // Tapping the dialog background makes the help icon focusable and hides the
                // keyboard; HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
                AccountNavigator.setViewFocusable(loginHelp, true);
                //隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.login_help:
            case R.id.login_help_layout:
                openConfig();
                break;

            case R.id.dialog_login_close:
                // Close depends on the network: when it is down, a logout entry just finishes and
                // any other entry goes to the offline screen.
                if (NetUtil.isNetworkAbnormal()) {
                    if (!TextUtils.isEmpty(loginType) && "Logout".equals(loginType)) {
                        this.finish();
                        return;
                    }

                    DebugLog.info(logTag, "Goto OfflineLoginActivity");
                    final Intent intent = new Intent(this, OfflineLoginActivity.class);
                    // Makes quit and back on the offline screen exit the whole app.
                    intent.putExtra("isFromAccountLogin", true);
                    startActivity(intent);

                    DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, OfflineLoginActivity.class.getName());

                    SwitchPage switchPage = new SwitchPage();
                    switchPage.setPageFrom(logTag);
                    switchPage.setPageTo(OfflineLoginActivity.class.getSimpleName());
                    long endTime = System.currentTimeMillis();
                    // Whole seconds only: 59,999 ms gives "59".
                    String stayTime = "" + (endTime - startTime) / 1000;
                    switchPage.setStayTime(stayTime);
                    MsaUBD.getInstance().recordBehavior(switchPage);

                    this.finish();
                } else {
                    // With a working network, close is the same as back.
                    onBackRequested();
                }
                break;
            default:
                DebugLog.info(logTag, "onClick default");
        }

    }

    @Override
    protected void finishAllActivities() {
        DebugLog.info(logTag, "[NOTIFICATION]_SEND", "action=com.huawei.ott.login.activity.finish");
        Intent finishIntent = new Intent("com.huawei.ott.login.activity.finish");
        // Every activity registered for this action through registerFinishReceiver, this one
        // included, gets it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finishIntent);

        OTTApplication.getInstance().setHeartbeatRunning(false);
        // RESULT_OK tells a caller that started this screen for a result that login ended
        // normally.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLogin(String userName, String password) {
        super.onLogin(userName, password);
        // Shown after the base class starts the login request; the pending-update flag is cleared
        // at the same time.
        LoadingDialog.showLoading(this);
        OTTApplication.getInstance().setPendingUpdate(false);
    }

    @Override
    protected void registerFinishReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.huawei.ott.login.activity.finish");
        // The receiver also listens for the certificate-distrust action, not just finish.
        myIntentFilter.addAction("com.huawei.ott.user.mistrust.certificate");
        // The receiver is stored in the inherited field that onDestroy unregisters through
        // unregisterFinishReceiver.
        finishReceiver = new FinishReceiver(this);
        DebugLog.info(logTag, "[Notification]", "registerReceiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, myIntentFilter);
    }

    @Override
    public void onLoginSucceeded(boolean isAutoLogin, boolean isSNSLogin) {
        super.onLoginSucceeded(isAutoLogin, isSNSLogin);
    }

    /**
     * Static, so the first computed offset is shared by every instance for the life of the
     * process.
     */
    private static int keyboardScrollHeight = 0;

    public static void adjustScrollForKeyboard(final View root, final View scrollTo) {
        // On phones no listener is added and the layout never scrolls.
        if (!DeviceInfo.isPad()) {
            return;
        }
        root.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Get root view visible bounds
                        Rect r = new Rect();
                        root.getWindowVisibleDisplayFrame(r);
                        // Full root height in pixels, compared with the bottom of the visible
                        // frame.
                        int screenHeight = root.getRootView().getHeight();

                        // Get the difference in screen height between the visible bounds
                        // and the root height
                        int heightDifference = screenHeight - r.bottom;

                        // Determine if the keyboard is visible
                        boolean isKeyboardVisible = heightDifference > 100;

                        // With the 100 px check: a 1600 px root and a frame ending at 1000 gives
                        // 600, so the keyboard counts as visible.
                        if (isKeyboardVisible) {
                            int[] location = new int[2];
                            scrollTo.getLocationInWindow(location);

                            // The scroll offset is computed once and reused afterwards
                            if (keyboardScrollHeight == 0) {
                                // How far the bottom of scrollTo sits below the visible frame: top
                                // 700, height 500, frame bottom 1000 gives a 200 px scroll.
                                keyboardScrollHeight = location[1] + scrollTo.getHeight() -
                                        r.bottom;
                            }

                            // A second, density-scaled check against the root's bottom decides
                            // whether to actually scroll.
                            if (isKeyboardShown(root)) {
                                Log.e("adfaf", "isKeyboardShown srollHeight:" + keyboardScrollHeight);
                                // Shifts the content up by the saved offset; the else branches put
                                // it back at the top.
                                root.scrollTo(0, keyboardScrollHeight);
                            } else {
                                root.scrollTo(0, 0);
                                Log.e("adfaf", "isKeyboard not Shown");
                            }
                        } else {
                            root.scrollTo(0, 0);
                        }
                    }

                });
    }

    /**
     * Compares the root view's bottom with the bottom of the visible frame; any exception is
     * treated as keyboard hidden.
     */
    public static boolean isKeyboardShown(View rootView) {
        /* Threshold in dp below the soft keyboard height */
        final int softKeyboardHeight = 120;
        Rect r = new Rect();
        try {
            rootView.getWindowVisibleDisplayFrame(r);
            DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
            /* Distance between the view bottom and the visible frame bottom */
            int heightDiff = rootView.getBottom() - r.bottom;
            /* The keyboard is considered open when the covered part exceeds the threshold */
            return heightDiff > softKeyboardHeight * dm.density;
        } catch (Exception e) {
        }
        return false;
    }
}
