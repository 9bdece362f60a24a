/*
 * Runs the login screen's start-up, choosing between a splash view that can show a cached ad, a
 * first-run guide and the account login form, and starts an automatic login from cached
 * credentials. onCreate binds the views and calls setupLogin, which either logs out or goes to
 * autoLogin. autoLogin shows the guide, shows the form, or reads the ad cache in initAds and then
 * calls preLogin. The inherited callbacksBlocked flag is set while the splash or guide stays up,
 * and cleared by onSkipClicked, onEnterClicked and showLoginLayout. Ads work across two launches:
 * requestAds fetches a response that downloadAdsResources saves under "ADS_CACHE", and the next
 * start's initAds reads that cache to fill the splash.
 */
package com.huawei.ott.module.login.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.huawei.dmpbase.DmpBase;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.ads.AdsManager;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.ui.PermissionUtil;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLogin;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.SplashView;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.viewpage.loginguide.LoginGuide;
import com.huawei.ott.model.ads.AdRequestInfo;
import com.huawei.ott.model.ads.control.AdsReportControl;
import com.huawei.ott.model.ads.control.GetAdsControl;
import com.huawei.ott.model.ads.node.AdsItem;
import com.huawei.ott.model.ads.node.PicUrlItem;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.ads.response.GetAdsResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.security.OTTMessageDigest;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.PreferenceStore;

import java.io.File;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class LoginActivity extends LoginBaseActivity
        implements LoginGuide.OnEnterListener, SplashView.SplashActionListener, GetAdsControl.Callback
{

    private static final String TAG = LoginActivity.class.getSimpleName();

    private SplashView splashView;

    private RelativeLayout guideLayout;

    private LoginGuide loginGuide;

    private AccountLogin accountLogin;

    private EditText loginIdEdit;

    private ImageViewExt helpIcon;

    private GetAdsControl adsControl;

    private GetAdsResponse adsResponse;

    /**
     * Built when the activity is constructed, so its messages run on that thread's looper; each
     * message comes from a 200 ms delayed send, which lets the splash stay briefly before it is
     * swapped out.
     */
    Handler messageHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {

            DebugLog.info(TAG, "msg.what=" + msg.what);
            switch (msg.what)
            {
                // Sent by autoLogin when the guide must be shown: the splash is replaced by the
                // guide.
                case 101:
                    splashView.setVisibility(View.GONE);
                    guideLayout.setVisibility(View.VISIBLE);
                    break;
                // Sent by onSkipClicked: only the splash is hidden, and whatever layout lies under
                // it stays as it is.
                case 102:
                    splashView.setVisibility(View.GONE);
                    break;
            }
        };
    };

    /**
     * Called from onDestroy: pending ad tasks are cancelled, and the response is dropped so that
     * onShowClicked returns early afterwards.
     */
    private void releaseAds()
    {
        if (adsControl != null)
        {
            adsControl.cancelAllTask();
        }
        if (adsResponse != null)
        {
            adsResponse = null;
        }
    }

    /**
     * Runs only when an ad platform domain is known. The answer comes back through this activity's
     * GetAdsControl.Callback methods and only refreshes the cache for the next start; the splash
     * on this launch uses what initAds read.
     */
    private void requestAds()
    {
        DebugLog.debug(TAG, "getAdsPolicy");
        // 获取广告开机策略
        String avdDomain = AdsManager.getInstance().getAdvPlatformDomain();
        if (avdDomain != null)
        {

            GetAdsRequest adsRequest = new GetAdsRequest();
            adsRequest.setReqNum(0L);
            String sessionId = AdRequestInfo.getSessionId();
            adsRequest.setSessionId(sessionId);
            adsRequest.setTerminalType(DeviceInfo.getDeviceType());
            adsRequest.setAdvId(AdRequestInfo.getAdvId());
            adsControl = new GetAdsControl(LoginActivity.this);
            adsControl.getAds(avdDomain, adsRequest);
        }
    }

    /**
     * Must run after setContentView, because each lookup needs the activity_login layout; every
     * other method relies on these fields.
     */
    private void initView()
    {
        splashView = (SplashView) findViewById(R.id.splash);
        guideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
        accountLogin = (AccountLogin) findViewById(R.id.account_login);
        loginGuide = (LoginGuide) findViewById(R.id.login_guide);
        loginIdEdit = (EditText) findViewById(R.id.login_id);
        helpIcon = (ImageViewExt) findViewById(R.id.login_help);
    }

    private void initAds()
    {
        DebugLog.debug(TAG, "initAds");
        String jsonStr = MsaSecurityStorage.read("ADS_CACHE");
        // True when there is nothing to show, that is, no ad domain or an empty cache; the cache
        // is parsed only when this is false.
        boolean isInitAdsSuccess = AdsManager.getInstance().getAdvPlatformDomain() == null
                || TextUtils.isEmpty(jsonStr);
        if (!isInitAdsSuccess)
        {
            adsResponse = JsonParse.toObject(GetAdsResponse.class, jsonStr);
            if (adsResponse != null)
            {
                DebugLog.debug(TAG, adsResponse.toString());
                // Set as soon as the cache parses, even when it holds no items; onSkipClicked
                // clears it when the splash ends.
                callbacksBlocked = true;

                if (!CollectionUtil.isEmpty(adsResponse.getAdvItems()))
                {
                    // Only the first ad item and its first picture are used, the same ones that
                    // downloadAdsResources saves.
                    AdsItem adsItem = adsResponse.getAdvItems().get(0);
                    if (adsItem != null)
                    {
                        if (!CollectionUtil.isEmpty(adsItem.getPicUrlItems())
                                && adsItem.getPicUrlItems().get(0) != null)
                        {
                            String adRawUrl = adsItem.getPicUrlItems().get(0).getAdvURL();
                            if (adRawUrl != null)
                            {
                                // The picture is looked up under the ads path by the
                                // messageDigest256 digest of its URL, so one URL always maps to
                                // the same file name.
                                File file = new File(PathManager.getAdsPath()
                                        + OTTMessageDigest.messageDigest256(adRawUrl));
                                splashView.setAdsActionView(file,
                                        adsItem.getDuration(),
                                        AdsManager.getInstance().isGifUrl(adRawUrl));
                            }
                        }

                        // The impression is reported only when validateUrl accepts the show URL,
                        // whether or not a picture file was set.
                        if (null != AdsManager.getInstance().validateUrl(adsItem.getShowUrl()))
                        {
                            new AdsReportControl().reportByUrl(adsItem.getShowUrl());
                        }
                    }
                }
            }
        }
        // Runs whether or not an ad was found, so the login goes on behind the splash.
        preLogin();
    }

    /**
     * The callbacks are wired before initPresenter, and the entry point comes from the
     * "reminderProgram" intent extra before autoLogin can start a login that uses it.
     */
    private void setupLogin()
    {
        PreferenceStore.getInstance().putBoolean("dataCleared", false);
        loginGuide.setCallback(this);
        accountLogin.setCallback(this);
        loginType = getLoginType();
        super.initPresenter(accountLogin, loginType);
        DebugLog.debug(TAG, "loginType=" + loginType);
        entryPoint = IntentMining.getStringExtra(getIntent(),
                "reminderProgram");
        loginHandler.setEntryPoint(entryPoint);

        hideRegisterViews();
        // A "Logout" type clears the session and keeps the form, with no automatic login.
        if (("Logout".equals(loginType)))
        {
            clearAndLogOut();
            updateForgetPasswordVisibility();
        }
        else
        {
            autoLogin();
        }

        showSuspendContent();
        rootLayout.setOnClickListener(this);
    }

    /**
     * Has three outcomes. For example, if the stored version is 5 and the app is 6, version 6 is
     * saved, the guide appears after 200 ms, and the login waits for the guide's enter button
     * (enterFromGuide then preLogin). "NotAutoLogin" and "DetailActivity" go straight to the form.
     * Any other case reads the cached ad and logs in.
     */
    private void autoLogin()
    {
        OTTApplication.getInstance().setBootCompleted(false);
        if (isVersionChanged() || PreferenceStore.getInstance().isGuideRequired())
        {
            PreferenceStore.getInstance().saveVersionCode();
            PreferenceStore.getInstance().setGuideRequired(false);
            messageHandler.sendEmptyMessageDelayed(101, 200L);
            isFirstLogin = true;
            callbacksBlocked = true;
            // When a permission rationale is needed the app runs offline, and preLogin later skips
            // the login as well.
            if (PermissionUtil.isRationaleNeeded(this))
            {
                OTTApplication.getInstance().setOfflineMode(true);
            }
        }
        else if ("NotAutoLogin".equals(loginType)
                || "DetailActivity".equals(loginType))
        {
            showLoginLayout();
        }
        else
        {
            if (DmpBase.isRooted())
            {
                ToastManager.showToast(StringResolver.getInstance()
                        .getString(getResources(), R.string.device_rooted));
            }
            initAds();
        }
    }

    /**
     * Any difference counts, a downgrade included, and the first run compares against whatever
     * getVersionCode returns when nothing was saved.
     */
    private boolean isVersionChanged()
    {
        int versionCode = PreferenceStore.getInstance().getVersionCode();
        int currentCode = ApplicationUtil.getCurrentAppVersionCode();
        DebugLog.debug(TAG, "versionCode=" + versionCode, " currentCode=" + currentCode);
        return versionCode != currentCode;
    }

    /**
     * With a rationale pending, only offline mode is set and no login is loaded; otherwise
     * loadingLogin(true) either logs in from the cache or falls back to the guest path.
     */
    private void preLogin()
    {
        boolean isCheckSelfPermission = PermissionUtil.isRationaleNeeded(this);
        DebugLog.info(TAG, "preLogin,isCheckSelfPermission: " + isCheckSelfPermission);
        if (isCheckSelfPermission)
        {
            OTTApplication.getInstance().setOfflineMode(true);
        }
        else
        {
            loadingLogin(true);
        }
    }

    /**
     * The guide was left with its enter button: it goes, and the login starts as after the splash.
     */
    private void enterFromGuide()
    {
        guideLayout.setVisibility(View.GONE);
        preLogin();
    }

    /**
     * The target is named by class string, so a missing activity only logs an error instead of
     * crashing. The page-switch line is logged even when the start failed.
     */
    private void openConfigPage()
    {
        Intent intent = new Intent();
        intent.setClassName(this, "com.huawei.ott.module.config.activity.ConfigActivity");
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            DebugLog.error(TAG, e);
        }
        DebugLog.info(TAG,
                "[PAGE_SWITCH]",
                TAG,
                "com.huawei.ott.module.config.activity.ConfigActivity");
    }

    /**
     * Uses the first ad item, like initAds. Its href is opened only when validateUrl accepts it,
     * and the click URL is reported on its own check, so either can happen without the other.
     */
    @Override
    public void onShowClicked()
    {
        DebugLog.debug(TAG, "onSplashAdsAction");
        if (adsResponse == null)
        {
            return;
        }
        else
        {
            if (adsResponse.getAdvItems() == null)
            {
                return;
            }
        }

        AdsItem adsItem = adsResponse.getAdvItems().get(0);
        String advUrl = adsItem.getHref();
        if (AdsManager.getInstance().validateUrl(advUrl) != null)
        {
            AdRequestInfo.openHref(this, advUrl);
        }

        if (null != AdsManager.getInstance().validateUrl(adsItem.getClickUrl()))
        {
            new AdsReportControl().reportByUrl(adsItem.getClickUrl());
        }
    }

    /**
     * On a pad, a login dialog opens with request code 1001; on other devices the inline form is
     * shown.
     */
    @Override
    public void onGuestLogin()
    {
        DebugLog.info(TAG, "onGuestLogin,isFirstLogin: " + isFirstLogin);

        if (DeviceInfo.isPad())
        {
            AccountNavigator.startPadLoginDialog(this, 1001);
        }
        else
        {
            showLoginLayout();
        }
    }

    @Override
    public void showLoginLayout()
    {
        // The form needs a normal status bar, unlike the immersive one that onCreate set for the
        // splash.
        setImmersiveStatusBar(false);
        hideRegisterViews();
        splashView.setVisibility(View.GONE);
        // The hidden splash's countdown no longer ends in onSkipClicked: the form's login goes on.
        callbacksBlocked = false;
        guideLayout.setVisibility(View.GONE);
        accountLogin.setVisibility(View.VISIBLE);
        accountLogin.setLoginButtonStatus();
        configureLoginField(helpIcon, accountLogin, loginIdEdit);
        updateForgetPasswordVisibility();
    }

    /**
     * The caller gets RESULT_OK and only this activity is finished.
     */
    @Override
    protected void finishAllActivities()
    {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The flag is cleared at once, while the splash itself disappears 200 ms later through message
     * 102.
     */
    @Override
    public void onSkipClicked()
    {
        DebugLog.debug(TAG, "onSplashEnd");
        messageHandler.sendEmptyMessageDelayed(102, 200L);
        callbacksBlocked = false;
    }

    /**
     * While the splash or guide is still showing, a presenter error ends the activity; once the
     * form is up, loginHandler deals with the code.
     */
    public void onPresenterError(String errCode)
    {

        if (splashView.getVisibility() == View.VISIBLE
                || guideLayout.getVisibility() == View.VISIBLE)
        {
            finish();
        }
        else
        {
            loginHandler.onLoginPresenterException(errCode);
        }
    }

    /**
     * Both the cached account and the session's stored password must be non-empty to log in
     * automatically. Otherwise, and only when a loading page was asked for and the guide is
     * hidden, any pending login is cancelled and the guest path shows the form. When the guide is
     * visible nothing happens, since its enter button calls preLogin again.
     */
    @Override
    protected void loadingLogin(boolean needInitLoadingPage)
    {
        super.loadingLogin(needInitLoadingPage);

        // Obtaining cache user information
        String cacheUserName = AccountLoginPreference.getInstance().getAccount();

        if (!TextUtils.isEmpty(cacheUserName)
                && !TextUtils.isEmpty(SessionService.getInstance().getSession().getAuthenticatePwd()))
        {
            autoLogin = true;
            onLogin(cacheUserName, SessionService.getInstance().getSession().getAuthenticatePwd());
        }
        else if (needInitLoadingPage && guideLayout.getVisibility() != View.VISIBLE)
        {
            if (loginHandler != null)
            {
                loginHandler.cancelLogin();
            }
            onGuestLogin();
        }

    }

    @Override
    public void onEnterClicked()
    {
        // The flag is cleared only after preLogin has started, so that start runs while callbacks
        // are still blocked.
        enterFromGuide();
        callbacksBlocked = false;
    }

    @Override
    public void onBackPressed()
    {
        DebugLog.info(TAG, "onBackPressed()");
        // Back does nothing during a fast double click or while the splash is visible.
        if (DealSecondClickUtil.isFastDoubleClick() || splashView.getVisibility() == View.VISIBLE)
        {
            return;
        }
        onBackRequested();
    }

    @Override
    public void onClick(View view)
    {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        // The double-click filter runs before super.onClick, so the base handling is skipped too.
        if (DealSecondClickUtil.isFastDoubleClick())
        {
            return;
        }

        super.onClick(view);
        int id = view.getId();
        if (id == R.id.login_help)
        {
            openConfigPage();
        }
        else if (id == R.id.relative_layout_root)
        {
            // A tap on the root makes the form focusable again and hides the keyboard.
            AccountNavigator.setViewFocusable(accountLogin, true);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(accountLogin.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        //Process the intent mining flag when the activity is re-started.
        final int flag = IntentMining.getFlag(getIntent());
        // A relaunch that only brought an existing task to the front closes this new instance at
        // once, leaving the running one in charge.
        if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            DebugLog.info(TAG, "flag=brought to front");
            finish();
            return;
        }

        OTTApplication.getInstance().initCustomizedResource();
        setContentView(R.layout.activity_login);
        setImmersiveStatusBar(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initView must run before setupLogin, because autoLogin and initAds use splashView and
        // guideLayout. The splash listener is set afterwards, and the ad fetch starts last.
        initView();
        initViews();
        setupLogin();
        FloatView.getInstance().closeFloatView(true);
        splashView.setSplashActionListener(this);

        requestAds();
        // The keyboard opens only when the form is already visible with the login field focused,
        // for example after the "NotAutoLogin" branch.
        if (accountLogin.getVisibility() == View.VISIBLE && loginIdEdit.hasFocus())
        {
            accountLogin.showKeyboard();
        }
    }

    @Override
    protected void onDestroy()
    {
        DebugLog.info(TAG, "onDestroy()");
        super.onDestroy();
        // The receiver is unregistered and the ad tasks are cancelled so that no callback reaches
        // the destroyed activity.
        unregisterFinishReceiver();
        releaseAds();
    }

    @Override
    public void onException(String reqType, Exception exception, BaseRequest request,
            String methodName)
    {
        // Ad failures are only logged: the login never depends on the ad fetch.
        DebugLog.error(TAG, "onGetAdsFail onException:" + exception.getMessage());
    }

    @Override
    public void onGetAdsFail(ErrorMessage errorMessage, GetAdsResponse response, GetAdsRequest request,
            String methodName)
    {
        DebugLog.error(TAG, "onGetAdsFail:" + errorMessage.getMessage());
    }

    @Override
    public void onGetAdsSuccess(GetAdsResponse response, GetAdsRequest request, String methodName)
    {
        DebugLog.debug(TAG, "onGetAdsSuccess");
        // A successful fetch only refreshes the cache and the picture for the next launch.
        downloadAdsResources(response);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        DebugLog.debug(TAG, "onSQMReport");
    }

    @Override
    public void onLoginSucceeded(boolean isRemoteDevice, boolean isPvrPlayState)
    {
        super.onLoginSucceeded(isRemoteDevice, isPvrPlayState);
    }

    @Override
    public void onLogin(String username, String password)
    {
        DebugLog.info(TAG, "onLogin,isFirstLogin: " + isFirstLogin);
        // No loading dialog is shown while the splash is visible, so an automatic login behind the
        // splash keeps the ad uncovered.
        if (splashView.getVisibility() != View.VISIBLE)
        {
            LoadingDialog.showLoading(this);
        }
        super.onLogin(username, password);
    }

    /**
     * The cache is replaced only when the first item's first picture URL is non-empty and matches
     * Patterns.WEB_URL. In that case the whole response is saved as JSON, the ads folder is
     * cleared, and the new picture is downloaded. Any other response leaves the previous cache and
     * files as they were.
     */
    private void downloadAdsResources(GetAdsResponse response)
    {
        DebugLog.debug(TAG, "downloadAdsResources:");
        List<AdsItem> adsItems = response.getAdvItems();
        if (!CollectionUtil.isEmpty(adsItems))
        {
            AdsItem adsItem = adsItems.get(0);
            if (!CollectionUtil.isEmpty(adsItem.getPicUrlItems()))
            {
                PicUrlItem picUrlItem = adsItem.getPicUrlItems().get(0);

                if (!TextUtils.isEmpty(picUrlItem.getAdvURL())
                        && Patterns.WEB_URL.matcher(picUrlItem.getAdvURL()).matches())
                {
                    DebugLog.debug(TAG, "downloadAdsResources: save success");
                    String responseStr = JsonParse.toJsonString(response);
                    // save
                    MsaSecurityStorage.write("ADS_CACHE", responseStr);
                    AdsManager.getInstance().clearAdsResources(PathManager.getAdsPath());
                    AdsManager.getInstance().downloadAd(picUrlItem.getAdvURL());
                }
            }
        }

    }

    @Override
    public void onPrivacyStatementRequired(AuthenticateResponse response)
    {
        super.onPrivacyStatementRequired(response);
    }

}
