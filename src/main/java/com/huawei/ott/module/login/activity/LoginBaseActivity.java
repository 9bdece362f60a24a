/*
 * Abstract base for login screens that connects an AccountLogin view to a LoginHandler and answers
 * its callbacks for login, guest login, forgotten password, back navigation, privacy statement and
 * login success. Subclasses set things up through initViews, bindBaseListeners and initPresenter.
 * initPresenter creates the handler and stores the AccountLogin that several other methods
 * dereference, so it has to run before them. Results of screens started from here come back
 * through onActivityResult, which maps request and result code pairs onto handler calls or
 * navigation. While callbacksBlocked is true, the login success and privacy statement callbacks
 * move to background threads that poll the flag and then resume on the UI thread. Local broadcasts
 * cancel running login tasks (registered in onCreate, removed in onDestroy) or finish the activity
 * through FinishReceiver.
 */
package com.huawei.ott.module.login.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.feature.config.FeatureConfig;

import butterknife.ButterKnife;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLogin;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ExtViewManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.login.flow.LoginHandler;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.login.receiver.FinishReceiver;
import com.huawei.ott.sdk.access.MsaAccessAsyncTaskManage;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.InterfaceTimeTracker;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * base class for login activities
 */
public abstract class LoginBaseActivity extends BaseActivity
        implements AccountLogin.AccountLoginCallback, LoginHandler.LoginFlowCallback, View.OnClickListener
{

    /**
     * TAG
     */
    static final String TAG = LoginBaseActivity.class.getSimpleName();

    /**
     * <p>
     * handler of login flow
     * </p>
     */
    protected LoginHandler loginHandler;

    /**
     * <p>
     * login name
     * </p>
     */
    public String loginName;

    /**
     * <p>
     * login password
     * </p>
     */
    public String loginPassword;

    /**
     * TextView of register account
     */
    protected TextViewExt registerAccountText;

    /**
     * checkbox of agreement
     */
    protected CheckBox agreementCheckBox;

    /**
     * bottom line view
     */
    protected ImageViewExt bottomLineView;

    /**
     * ralative layout of agreement
     */
    protected RelativeLayoutExt registerAgreementLayout;

    /**
     * text view of agreement notice
     */
    protected TextViewExt agreementNoticeView;

    /**
     * root layout
     */
    protected RelativeLayout rootLayout;

    /**
     * Text view for the suspend notice. findViews sizes its text by device type, and
     * showSuspendContent fills it with a clickable address.
     */
    protected TextViewExt suspendContentView;

    /**
     * <p>
     *     the type of login
     * </p>
     */
    protected String loginType;

    /**
     * login view
     */
    private AccountLogin accountLogin;

    /**
     * <p>
     * receiver that finishes this activity
     * </p>
     */
    protected FinishReceiver finishReceiver;

    /**
     * <P>
     * dialog used to exit app
     * </P>
     */
    private Dialog quitDialog;

    /**
     * the time which start enter login page
     */
    private long startTime;

    /**
     * if auto login
     */
    protected boolean autoLogin = true;

    /**
     * the first start after an install or update, when the guide shows
     */
    protected boolean isFirstLogin = false;

    /**
     * if tracking enabled
     */
    protected boolean trackingEnabled = false;

    /**
     * true: block callback operations until threads end
     */
    protected boolean callbacksBlocked = false;
    
    /**
     * <P>
     *     receiver for cancel login all tasks
     * </P>
     */
    private BroadcastReceiver cancelReceiver = null;
    
    /**
     * <p>
     * the entry point of the login activity
     * </p>
     */
    protected String entryPoint;

    /**
     * on tablets broadcast the finish action, otherwise show the login layout
     */
    private void finishOrShowLogin()
    {
        // On a tablet the finish action goes out as a local broadcast, which
        // registerFinishReceiver subscribes FinishReceiver to. On a phone the activity stays and
        // shows the login layout instead.
        if (DeviceInfo.isPad())
        {
            Intent intent = new Intent("com.huawei.ott.login.activity.finish");
            DebugLog.debug(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.login.activity.finish");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
        else
        {
            showLoginLayout();
        }
    }

    /**
     * forget password
     */
    @Override
    public void onForgetPasswordClicked()
    {
        DebugLog.debug(TAG, "onForgetPasswordClicked()");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The reset page comes from the session's terminal configuration key forgot_password_url.
        // updateForgetPasswordVisibility checks the same key to decide whether the button is
        // offered.
        intent.setData(Uri.parse(SessionService.getInstance().getSession().
                getTerminalConfigurationValue("forgot_password_url")));
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, Intent.ACTION_VIEW);
        // If no app can handle the VIEW intent, the failure is only logged, and the method still
        // goes on to restore focus and hide the keyboard.
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException certificateActivityNotFoundException)
        {
            DebugLog.error(TAG, certificateActivityNotFoundException);
        }
        // Whether or not a browser opened, the login view is made focusable again and the soft
        // keyboard is closed using the login view's window token.
        AccountNavigator.setViewFocusable(accountLogin, true);
        InputMethodManager inputMananger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMananger.hideSoftInputFromWindow(accountLogin.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * guest login
     */
    @Override
    public void onGuestLogin()
    {
        DebugLog.debug(TAG, "onGuestLogin()");
        // Tablets open the login dialog with request code 1001 and stop here. A RESULT_OK for that
        // code in onActivityResult finishes this activity.
        if (DeviceInfo.isPad())
        {
            AccountNavigator.startPadLoginDialog(this, 1001);
            return;
        }
        // Phones reset the auto-login preference, refresh the checkbox from it and show the login
        // layout.
        AccountLoginPreference.getInstance().setAutoLoginReset(true);
        accountLogin.setAutoCheckBoxStatus();
        showLoginLayout();
    }

    /**
     * clear and logout
     */
    public void clearAndLogOut()
    {
        DebugLog.debug(TAG, "clearAndLogOut()");

        // Auto login is cleared only when the application does not keep it and this screen was not
        // opened for a session timeout.
        if(!OTTApplication.getInstance().isAutoLoginKept() &&
            !IntentMining.getBooleanExtra(getIntent(), "isSessionTimeout", false))
        {
            //clear autologin
            accountLogin.prepareAutoLogin(false);
        }

        //dismiss dialog
        ExtViewManager.getInstance().dismissAll();

        SessionService.getInstance().getSession().setInSession(false);

        DebugLog.debug(TAG, "setInSession = false");

        //disconnect xmpp
        OTTApplication.getInstance().setXmppLoggedIn(false);
        MsaXMPPSDK.destroyXMPP();

        // A session timeout resets auto login and shows the login form directly. Otherwise phones
        // go through onGuestLogin, which does the same three steps, and tablets do nothing more
        // here.
        if (IntentMining.getBooleanExtra(getIntent(), "isSessionTimeout", false))
        {
            AccountLoginPreference.getInstance().setAutoLoginReset(true);
            accountLogin.setAutoCheckBoxStatus();
            showLoginLayout();
        }
        else
        {
            if (!DeviceInfo.isPad())
            {
                onGuestLogin();
            }
        }
    }

    /**
     * get login type
     */
    protected String getLoginType()
    {
        // Reads the LoginType extra from the launching intent. The stored loginType field is set
        // separately, by initPresenter.
        return IntentMining.getStringExtra(getIntent(), "LoginType");
    }

    /**
     * hide register views and register the finish receiver
     *
     */
    protected void hideRegisterViews()
    {
        registerAccountText.setVisibility(View.GONE);
        agreementNoticeView.setVisibility(View.GONE);

        // The handler's ignore flag is set to true here. onActivityResult later sets the same flag
        // from the agree_collect_data extra.
        loginHandler.ignore(true);
        // Each call creates and registers a new FinishReceiver and replaces the field.
        // unregisterFinishReceiver removes only the one stored last.
        registerFinishReceiver();
    }

    /**
     * find views
     */
    protected void findViews()
    {
        // The subclass layout must contain all these ids. A missing one leaves its field null, and
        // the setTextSize or listener calls below then throw.
        registerAccountText = (TextViewExt) findViewById(R.id.textview_register_account);
        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
        bottomLineView = (ImageViewExt) findViewById(R.id.imageview_bottom_line);

        registerAgreementLayout = (RelativeLayoutExt) findViewById(R.id.relative_layout_register_agreement);
        agreementNoticeView = (TextViewExt) findViewById(R.id.textview_agreement_notice);

        rootLayout = (RelativeLayout) findViewById(R.id.relative_layout_root);
        suspendContentView = (TextViewExt) findViewById(R.id.tv_suspend_content);

        // Phones and tablets size the suspend notice from different dimension resources. The size
        // is applied as pixels, so no further scaling happens.
        if (!DeviceInfo.isPad())
        {
            suspendContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s24_width));
        }
        else
        {
            suspendContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.b1_textsize));
        }

        // The agreement row toggles the checkbox through onClick, but it starts hidden.
        registerAgreementLayout.setOnClickListener(this);
        registerAgreementLayout.setVisibility(View.GONE);
    }

    /**
     * binds the views of subclasses annotated for ButterKnife, then finds the common login views
     */
    protected void initViews()
    {
        // ButterKnife binds the annotated subclass fields first, then findViews fills the shared
        // fields. Both must happen before bindBaseListeners touches rootLayout.
        ButterKnife.bind(this);
        findViews();
    }

    /**
     * the common views answer their clicks here
     */
    protected void bindBaseListeners()
    {
        // Requires findViews to have run, otherwise rootLayout is null.
        rootLayout.setOnClickListener(this);
    }

    /**
     * A login from the loading page (splash) starts with no request of an earlier try running.
     *
     * @param needInitLoadingPage whether the loading page is shown for this login
     */
    protected void loadingLogin(boolean needInitLoadingPage)
    {
        // The flag only appears in the log. If no handler exists yet, nothing is cancelled.
        DebugLog.debug(TAG, "loadingLogin() needInitLoadingPage=" + needInitLoadingPage);
        if (loginHandler != null)
        {
            loginHandler.cancelLogin();
        }
    }

    /**
     * init presenter
     */
    protected void initPresenter(final AccountLogin accountLogin, final String loginType)
    {
        // The activity serves as both the context and the flow callback of the new handler, which
        // replaces any earlier one.
        loginHandler = new LoginHandler(this, this);
        // When the screen was opened for a session timeout, the handler gets a pending guest
        // login; clearAndLogOut checks the same extra.
        loginHandler.setPendingGuest(IntentMining.getBooleanExtra(getIntent(),
                "isSessionTimeout", false));
        loginHandler.setLoginType(loginType);
        loginHandler.setAccountLogin(accountLogin);
        this.accountLogin = accountLogin;
        this.loginType = loginType;

        // A null accountLogin only skips the title. The field itself is still stored as null.
        if (accountLogin != null)
        {
            accountLogin.setToolbarTitle(getString(R.string.login));
        }

        // sqm statistics:
        InterfaceTimeTracker.getInstance().setListener(SqmMiddle.getInstance(getApplication()));
        // Toast state is cleared, so messages from an earlier screen neither repeat nor queue onto
        // the login page.
        ToastManager.resetPreviousMessage();
        ToastManager.clearToastQueue();

        // Records when the login page started. onActivityResult passes this time to startMainPage.
        startTime = System.currentTimeMillis();
    }

    /**
     * login
     * 
     * @param loginName login name
     * @param loginPassword login password
     */
    @Override
    public void onLogin(final String loginName, final String loginPassword)
    {
        DebugLog.debug(TAG, "onLogin()");
        this.loginName = loginName;
        this.loginPassword = loginPassword;

        // Any login still running is cancelled before the new one starts. The current tracking
        // choice and the autoLogin value kept by onAutoLoginChanged are handed over.
        loginHandler.cancelLogin();
        loginHandler.setTrackingEnabled(trackingEnabled);
        loginHandler.doAccountLogin(false, loginName, loginPassword, autoLogin);
    }

    /**
     * reset to another login type
     */
    public void resetToGuestLogin()
    {
        // Stops the handler's tracking first, then follows the same tablet or phone path as
        // onGuestLogin.
        loginHandler.stopTracking();
        onGuestLogin();
    }

    /**
     * register receiver to finish itself
     */
    protected void registerFinishReceiver()
    {
        // register receiver to finish itself
        IntentFilter filter = new IntentFilter();
        // FinishReceiver listens for both the login finish action and the certificate mistrust
        // action.
        filter.addAction("com.huawei.ott.login.activity.finish");
        filter.addAction("com.huawei.ott.user.mistrust.certificate");
        finishReceiver = new FinishReceiver(this);
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        // LocalBroadcastManager keeps one instance per process. This lets unregisterFinishReceiver
        // remove the receiver through the activity context, although it was registered through the
        // application context.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(finishReceiver, filter);
    }

    /**
     * show quit dialog
     */
    protected void showQuitDialog()
    {
        // The dialog is built once and reused. Later calls toggle it, showing it when hidden and
        // dismissing it when already visible.
        if (null == quitDialog)
        {
            quitDialog = (DialogFactory.showYesNoDialog(this,
                    StringResolver.getInstance().getString(getResources(), R.string.message_quit_application),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which)
                        {
                            // The listener logs which button was pressed but does not branch on
                            // it.
                            DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                            // The exit broadcast goes out first. Then dialogs are closed, exiting
                            // is flagged, resources are marked for reload, async tasks are cleared
                            // and SQM is unregistered, and last the subclass finishes its
                            // activities.
                            Intent intent = new Intent("com.huawei.ott.app.exit");
                            DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.app.exit");
                            LocalBroadcastManager.getInstance(LoginBaseActivity.this.getApplicationContext())
                                    .sendBroadcast(intent);
                            dialog.dismiss();

                            // clear views,such as dismiss dialog
                            ExtViewManager.getInstance().dismissAll();
                            OTTApplication.getInstance().setExiting(true);
                            ResourceUtils.setNeedLoadResource();

                            //clear async task
                            MsaAccessAsyncTaskManage.getInstance().clearAll();

                            // sqm statistics:
                            SqmMiddle.getInstance(OTTApplication.getInstance()).unregister();

                            finishAllActivities();
                        }
                    }));
            quitDialog.show();
        }
        else
        {
            if (!quitDialog.isShowing())
            {
                quitDialog.show();
            }
            else
            {
                quitDialog.dismiss();
            }
        }
    }

    /**
     * finish all activities.
     */
    protected abstract void finishAllActivities();

    /**
     * The link span covers the last urlLength characters, so the formatted text must end with the
     * address. For example, a 40-character message with a 12-character address gets its color and
     * link on characters 28 to 40.
     */
    protected void showSuspendContent()
    {
        // A one-element array lets the anonymous click handler below change the address it
        // captured.
        final String[] urlHolder = {SessionService.getInstance().getSession().
                getTerminalConfigurationValue("forgot_password_url")};

        // An empty or missing configuration value falls back to a fixed default address.
        if (TextUtils.isEmpty(urlHolder[0]))
        {
            urlHolder[0] = "tvportal.example/login";
        }

        int urlLength = urlHolder[0].length();
        SpannableString spannableString = new SpannableString(String.format(getString(R.string.login_suspend_bottom_content),
                urlHolder[0]));
        int stringLength = spannableString.length();
        int index = stringLength - urlLength;

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#8D85FF")), index,
                stringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick (View widget)
            {
                if (!urlHolder[0].startsWith("http://") && !urlHolder[0].startsWith("https://"))
                {
                    urlHolder[0] = "https://" + urlHolder[0];
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlHolder[0]));
                // If no app can handle the VIEW intent, the failure is only logged.
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException activityNotFoundException)
                {
                    DebugLog.error(TAG, activityNotFoundException);
                }
            }

            // Keeps the link color and removes the default underline.
            @Override
            public  void updateDrawState(TextPaint ds)
            {
                ds.setColor(Color.parseColor("#8D85FF"));
                ds.setUnderlineText(false);
            }
        }, index, stringLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        suspendContentView.setText(spannableString);
        // The ClickableSpan receives taps only with LinkMovementMethod set.
        suspendContentView.setMovementMethod(LinkMovementMethod.getInstance());
        suspendContentView.setVisibility(View.VISIBLE);
    }

    /**
     * unregister receiver
     */
    protected void unregisterFinishReceiver()
    {
        // Does nothing when hideRegisterViews never registered a receiver.
        if (null != finishReceiver)
        {
            DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    /**
     * update forget password button visibility state
     */
    protected void updateForgetPasswordVisibility()
    {
        // A missing session counts as having no URL, the same as an empty configuration value.
        boolean hasForgetPasswordUrl = SessionService.getInstance().getSession() != null
                ? !TextUtils.isEmpty(SessionService.getInstance().getSession().
                getTerminalConfigurationValue("forgot_password_url"))
                : false;

        accountLogin.setHasForgetPasswordUrl(hasForgetPasswordUrl);
    }

    /**
     * reset login page and auto login disable
     */
    @Override
    public void resetLoginView()
    {
        // A null accountLogin, before initPresenter or when it was given null, makes this method
        // do nothing.
        if (accountLogin != null)
        {
            accountLogin.prepareAutoLogin(true);
            accountLogin.setAutoCheckBoxStatus();
        }
    }

    /**
     * <p>
     * Handle the results of started activities.
     * </p>
     * 
     * @param requestCode the request code
     * @param resultCode the result code
     * @param data an intent containing result data
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        DebugLog.info(TAG, "requestCode=" + requestCode, "resultCode=" + resultCode);

        // This if/else chain handles at most one of its pairs. The three if blocks after it are
        // checked independently. The pair 1998/12 is not in the chain, so it reaches only the
        // failure branch below.
        if (requestCode == 1998 && resultCode == RESULT_OK)
        {
            loginHandler.updatePrivacyStatement("-1");
        }
        else if (requestCode == 1001 && resultCode == RESULT_OK)
        {
            finish();
        }
        else if (requestCode == 0 && 1 == resultCode)
        {
            // Result 1 for request 0 depends on the showAccountLogin extra. If set, the user
            // returns to the login form (tablets broadcast finish instead); otherwise this screen
            // closes.
            if (IntentMining.getBooleanExtra(data, "showAccountLogin", false))
            {
                finishOrShowLogin();
            }
            else
            {
                finish();
            }
        }
        else if (4 == requestCode && 5 == resultCode)
        {
            // The guest flag is committed to the session before the login layout shows.
            SessionService.getInstance().getSession().setGuest(true);
            SessionService.getInstance().commitSession();

            showLoginLayout();
        }
        else if (2 == requestCode && 3 == resultCode)
        {
            // Passes the stored entry point and the page start time to the main page.
            AccountNavigator.startMainPage(this, loginType, entryPoint, true, startTime);
        }

        if (10 == requestCode && 11 == resultCode)
        {
            // The agree_collect_data extra, defaulting to true, sets the handler's ignore flag
            // before the flow continues past authentication.
            loginHandler.ignore(IntentMining.getBooleanExtra(data, "agree_collect_data", true));
            loginHandler.continueAfterAuthenticate();
        }

        if ((10 == requestCode && 12 == resultCode)
                || (1998 == requestCode && 12 == resultCode))
        {
            // Result 12 from either request is reported as a login failure, carrying the
            // login_fail text as its message.
            ErrorMessage errorMsg = new ErrorMessage();
            errorMsg.setMessage(IntentMining.getStringExtra(data, "login_fail"));
            loginHandler.onLoginPresenterFail(errorMsg, false, false);
        }

        if (10 == requestCode && 13 == resultCode)
        {
            // Result 13 passes the same login_fail extra to the handler as an exception message
            // instead.
            loginHandler.onLoginPresenterException(IntentMining.getStringExtra(data, "login_fail"));
        }

        // The superclass still receives every result, after the login handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * show login layout
     */
    @Override
    public void showLoginLayout()
    {
        // implemented by subclass
    }

    /**
     * configure one of the editTexts (account or password) of login
     *
     * @param editText
     */
    protected void configureLoginField(final View view, final AccountLogin accountLogin, final EditText editText)
    {
        // The keyboard opens only if the field already has focus.
        if (editText.hasFocus())
        {
            accountLogin.showKeyboard();
        }

        // The given view shows only when the register agreement feature is enabled, and its clicks
        // go to onClick. The agreement row, bottom line and register text are hidden either way.
        if (FeatureConfig.HAS_REGISTER_AGREEMENT)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.GONE);
        }

        view.setOnClickListener(this);
        registerAgreementLayout.setVisibility(View.GONE);
        bottomLineView.setVisibility(View.GONE);
        registerAccountText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        DebugLog.info(TAG, "v.getId=" + v.toString());
        int viewId = v.getId();
        switch (viewId)
        {
            // Tapping the agreement row flips the checkbox. Every other view, rootLayout included,
            // falls to default and does nothing here.
            case R.id.relative_layout_register_agreement:
                agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // As soon as a login screen is created, the whole application marks login as not
        // completed.
        OTTApplication.getInstance().setLoginCompleted(false);

        // The receiver is created lazily and cancels the current login when the cancel-all action
        // arrives. loginHandler is still null before initPresenter, hence the check inside.
        if (null == cancelReceiver) {
            cancelReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null != loginHandler) {
                        loginHandler.cancelLogin();
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.ott.login.cancel_all.task");

        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, intentFilter);
    }

    @Override
    public void onAutoLoginChanged(boolean autoLogin) {
        // Stores the choice that the next onLogin passes on, then restores focus and hides the
        // keyboard the same way onForgetPasswordClicked does.
        DebugLog.debug(TAG, "isAutoLogin" + autoLogin);
        this.autoLogin = autoLogin;
        AccountNavigator.setViewFocusable(accountLogin, true);
        InputMethodManager inputMananger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMananger.hideSoftInputFromWindow(accountLogin.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registration in onCreate. Nulling the field means a second pass does not
        // unregister again.
        if (null != cancelReceiver){
            //unregister cancel receiver
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
        }

        // With the handler cleared, onLoginSucceeded skips its direct call once the activity is
        // destroyed.
        loginHandler = null;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Switch logic according to different types of parameter.
     */
    @Override
    public void onBackRequested()
    {
        DebugLog.info(TAG, "loginType=" + loginType);

        // With the network down and loginType Logout, back simply pops this screen.
        if (NetUtil.isNetworkAbnormal() && !TextUtils.isEmpty(loginType) && "Logout".equals(loginType))
        {
            // return the app of sign on the return key is pressed, in network exception
            super.onBackPressed();
            return;
        }

        // Among other non-empty types, only NotAutoLogin and DetailActivity act: guest login when
        // no session is active and the network works, default back otherwise. Any remaining type
        // ignores the key.
        if (!TextUtils.isEmpty(loginType) && !"Logout".equals(loginType))
        {
            /**
             * <li>Guest login when not in session and network is fine, otherwise go back</li>
             */
            if ("NotAutoLogin".equals(loginType) || "DetailActivity".equals(loginType))
            {
                if (!SessionService.getInstance().getSession().getInSession() && !NetUtil.isNetworkAbnormal())
                {
                    onGuestLogin();
                }
                else
                {
                    super.onBackPressed();
                }
            }
        }
        else
        {
            // An empty or null loginType, or Logout with a working network, leads to guest login.
            onGuestLogin();
        }
    }

    /**
     * success to login
     * 
     * @param isTrial if trial
     * @param isGuest if guest
     */
    @Override
    public void onLoginSucceeded(final boolean isTrial, final boolean isGuest)
    {
        DebugLog.debug(TAG, "loginSuccess:" + callbacksBlocked);
        // While callbacks are blocked, a new thread waits for the flag to clear and then calls
        // onLoginSuccess on the UI thread with the same two flags. Each blocked callback starts
        // its own thread.
        if (callbacksBlocked)
        {
            Thread thread = new Thread(new LoginSuccessRunnable(this, isTrial, isGuest));
            thread.start();
        }
        else if (loginHandler != null)
        {
            loginHandler.onLoginSuccess(isTrial, isGuest);
        }
    }

    /**
     * Empty here, so the device list has no effect unless a subclass overrides this method.
     */
    @Override
    public void showDeviceList(List<Device> deviceList)
    {

    }

    @Override
    public void onPrivacyStatementRequired(AuthenticateResponse authenticateResponse)
    {
        // Defers the same way as onLoginSucceeded, but through AuthenticateRunnable, which polls
        // every 500 ms instead of 200 ms and restores an interrupt once the wait ends.
        if (callbacksBlocked)
        {
            // wait in a background thread until callbacks are no longer blocked
            new Thread(new AuthenticateRunnable(this, authenticateResponse)).start();
        }
        else
        {
            AccountNavigator.startSignPrivacyStatement(this, trackingEnabled, authenticateResponse);
        }
    }
}
