/*
 * Asks for a profile's password, or runs with a transparent, hidden input panel when launched with
 * NO_NEED_SHOW_INPUT_UI, and sends a switch-profile request through SwitchProfileControl, whose
 * callbacks this activity implements. On success it writes the chosen profile into the session,
 * then either hands over to LoginHandler for the privacy-statement step or returns RESULT_OK at
 * once. A local broadcast receiver posts to a weak-referencing Handler, which closes the page on a
 * home refresh or a login exception. Results from the request-code-10 child activity are forwarded
 * to LoginHandler. On pads, a global layout listener scrolls the container so the input stays
 * above the soft keyboard.
 */
package com.huawei.ott.module.login.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.edittext.NullMenuEditText;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.standardview.B5Button;
import com.huawei.ott.login.flow.LoginHandler;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.SwitchProfileControl;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SwitchProfileRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.SwitchProfileResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.mytv.profile.ProfileFragmentFactory;
import com.huawei.ott.module.tv.view.loading.TVLoadingFloatView;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.mining.IntentMining;

import java.lang.ref.WeakReference;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Implements SwitchProfileControl.Callback, so the result of each request started in switchProfile
 * arrives in onSwitchProfileSuccess, onSwitchProfileFail or onException.
 */
public class InputProfilePwdActivity extends BaseActivity implements SwitchProfileControl.Callback {
    private static final String TAG = "InputProfilePwdActivity";
    private RelativeLayoutExt container;
    private RelativeLayoutExt inputContainer;

    private TVLoadingFloatView loadingView;
    /**
     * Holds the task id returned by switchProfileControl.switchProfile; onPause passes it to
     * cancelTask when the page is finishing. It stays empty until the first request is sent.
     */
    private String switchTaskId = "";
    /**
     * Read from the IS_DEFAULT_PROFILE extra; it is sent in the request and compared with "1" in
     * storeProfileSession to decide whether the device id is bound to the profile.
     */
    private String isDefaultProfile;
    private SwitchProfileControl switchProfileControl;

    private B5Button loginButton;
    private LoginHandler loginPresenter;
    /**
     * The handler keeps only a weak reference to the activity, so queued messages do not hold a
     * closed page alive; its queue is cleared in onPause when finishing and again in onDestroy.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private NullMenuEditText pwdEditText;
    /**
     * Taken from FROM_REQUEST_CODE with a default of -1; the value 1998 makes a successful switch
     * return RESULT_OK directly instead of going through the privacy-statement step.
     */
    private int fromRequestCode;
    /**
     * True means silent mode: the input panel is invisible, the background is transparent, the
     * switch starts immediately without a password, and any failure closes the page.
     */
    private boolean noNeedShowInputUi;

    /**
     * Enables the button only for at least four characters, so "123" leaves it disabled and "1234"
     * enables it. The maximum length is capped separately by the input filter set in onCreate.
     */
    private void updateLoginButtonState() {
        if (!TextUtils.isEmpty(pwdEditText.getText().toString())
                && pwdEditText.getText().toString().length() >= 4) {
            loginButton.setEnabled(true);
            loginButton.setClickable(true);
        } else {
            loginButton.setEnabled(false);
            loginButton.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 is handled: result 11 continues login, using agree_collect_data
        // with a default of true; 12 reports a failure message; 13 reports an exception. Any other
        // pair goes only to super.
        if (10 == requestCode
                && 11 == resultCode) {
            loginPresenter.ignore(
                    IntentMining.getBooleanExtra(data, "agree_collect_data", true));
            loginPresenter.continueAfterAuthenticate();
        }

        if (10 == requestCode
                && 12 == resultCode) {
            loadingView.setVisibility(View.GONE);
            ErrorMessage message = new ErrorMessage();
            message.setMessage(IntentMining.getStringExtra(data, "login_fail"));
            loginPresenter.onLoginPresenterFail(message, false, false);
        }

        if (10 == requestCode
                && 13 == resultCode) {
            loadingView.setVisibility(View.GONE);
            loginPresenter.onLoginPresenterException(
                    IntentMining.getStringExtra(data, "login_fail"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 接收来自登录页的finish广播
     */
    private BroadcastReceiver loginExceptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than LOGIN_EXCEPTION_FINISH, which here means refresh.home.page
            // from the filter, sends message 0, and that message finishes the page with RESULT_OK.
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("LOGIN_EXCEPTION_FINISH")) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    };

    private static class ActivityHandler extends Handler {
        private WeakReference<InputProfilePwdActivity> activityRef;

        ActivityHandler(InputProfilePwdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already have been collected when a message arrives late; in that
            // case the message is dropped.
            if (activityRef == null) {
                return;
            }
            InputProfilePwdActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The loading view is hidden for every message before the switch below, including
            // unknown codes.
            activity.loadingView.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    // 刷新主页
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                case 1:
                    // 仅在透明状态（不显示输入界面）时结束页面
                    if(activity.noNeedShowInputUi) {
                        DebugLog.debug(TAG,">>>>>>>>InputProfilePwd页面,当前是透明状态请求接口,login异常,需要finish InputUi");
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_profile_pwd);
        // 注册刷新主页和登录异常结束的广播接收器
        IntentFilter filter = new IntentFilter("refresh.home.page");
        // Both actions share one receiver. It is unregistered in onDestroy, and any failure there
        // is only logged.
        filter.addAction("LOGIN_EXCEPTION_FINISH");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginExceptionReceiver, filter);
        Intent intent = getIntent();
        // Read before the background is set, because it chooses between a transparent and an
        // opaque background.
        noNeedShowInputUi = IntentMining.getBooleanExtra(intent, "NO_NEED_SHOW_INPUT_UI", false);
        container = findViewById(R.id.rl_container);
        if(DeviceInfo.isPad()){
            container.setBackgroundColor(noNeedShowInputUi ? getResources().getColor(android.R.color.transparent):getResources().getColor(R.color.c70_alpha));
        }else {
            container.setBackgroundColor(noNeedShowInputUi ? getResources().getColor(android.R.color.transparent):getResources().getColor(R.color.C02));
        }
        inputContainer = findViewById(R.id.rl_input_container);
        // INVISIBLE, not GONE, keeps the panel's layout space while it is hidden.
        inputContainer.setVisibility(noNeedShowInputUi ? View.INVISIBLE:View.VISIBLE);
        PageNavigate pageNavigate = findViewById(R.id.toolbar);

        loadingView = findViewById(R.id.loading_view);
        FrameLayoutExt adminProfileLayout = findViewById(R.id.fm_admin_profile);
        fromRequestCode = IntentMining.getIntExtra(getIntent(), "FROM_REQUEST_CODE", -1);
        loginPresenter = new LoginHandler(this);
        ImageViewExt profileAvatar = findViewById(R.id.profile_avatar);
        TextViewExt profileName = findViewById(R.id.tv_profile_name);
        pwdEditText = findViewById(R.id.login_pwd);
        // The upper length bound comes from InterfaceParamCheckUtil; together with the
        // four-character minimum it defines the accepted password lengths.
        pwdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(InterfaceParamCheckUtil.getInputPwdMaxLength())});
        loginButton = findViewById(R.id.login_btn);
        // Phones get a toolbar title with a back navigation action; pads use a close button
        // instead. Both paths call onBackPressed.
        if(!DeviceInfo.isPad()){
            pageNavigate.setText(2, getString(R.string.profile_pwd_toolbar));
            pageNavigate.setNavigationViewOnClickListener(new PageNavigateListener() {
                @Override
                public void onClickNavigationView(View v) {
                    onBackPressed();
                }

                @Override
                public void onFastDoubleClick() {

                }
            });
        }else {
            findViewById(R.id.dialog_login_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // The profile arrives as a JSON string in INTENT_PROFILE; the same object is used for
        // display, for the silent switch and for the login button.
        Profile profile = JsonParse.toObject(Profile.class,
                IntentMining.getStringExtra(getIntent(), "INTENT_PROFILE"));
        String picSrc = profile.getLogoURL();
        // The admin badge is shown only for admin profiles.
        adminProfileLayout.setVisibility(profile.isAdmin() ? View.VISIBLE : View.GONE);

        profileAvatar.setImageResource(ProfileFragmentFactory.getAvatarResIdOrDefault(picSrc));
        profileName.setText(profile.getName());
        switchProfileControl = new SwitchProfileControl(this);

        isDefaultProfile = IntentMining.getStringExtra(getIntent(), "IS_DEFAULT_PROFILE");
        // switchProfileControl is created on the line above, so it already exists when the silent
        // switch starts here; in this mode no password is sent.
        if(noNeedShowInputUi){
            switchProfile(profile);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchProfile(profile);
            }
        });
        // Runs once before the watcher is attached, so the button starts disabled while the field
        // is empty.
        updateLoginButtonState();
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在EditText文字变化时调用的方法，传入当前输入的文字，以及开始位置、文字长度、文字个数
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在EditText文字变化后调用的方法，传入EditText此时的文字，长度为文字个数
                updateLoginButtonState();
            }
        });
        // On phones this returns at once; only pads get the keyboard scroll listener.
        adjustScrollForKeyboard(container, inputContainer);
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped before teardown, so handleMessage cannot call finish on a
        // destroyed page.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginExceptionReceiver);
        }catch (Exception e){
            DebugLog.error(TAG, "unregisterReceiver>>>>>:" + e.getMessage());
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {

    }

    @Override
    public void onException(String url, Exception ex, BaseRequest request, String profileId) {
        // A message containing "H700" finishes the page with isSessionTimeOut set to true.
        // Otherwise silent mode just finishes, while the visible form stays open with the loading
        // view hidden.
        loadingView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("H700")){
            setResult(Activity.RESULT_OK, new Intent().putExtra("isSessionTimeOut",true));
            finish();
        }else if(noNeedShowInputUi){
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs only when the page is really closing. Cancelling the pending task stops switch
        // callbacks from reaching a finished activity.
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null);
            if (switchProfileControl != null) {
                switchProfileControl.cancelTask(switchTaskId);
            }
        }
    }

    @Override
    public void onSwitchProfileFail(ErrorMessage error, SwitchProfileResponse response,
                                    SwitchProfileRequest request, String profileId) {
        // Silent mode shows the server message and closes. In visible mode a localized toast
        // appears only when the message contains "Failed to switch the profile"; other errors show
        // nothing and the form stays for retry.
        loadingView.setVisibility(View.GONE);
        if(noNeedShowInputUi){
            ToastManager.showToast(error.getMessage());
            finish();
        }else if(error.getMessage().contains("Failed to switch the profile")) {
            ToastManager.showToast(
                    StringResolver.getInstance().getString(getResources(), R.string.input_profile_pwd_failed));
        }
    }

    @Override
    public void onSwitchProfileSuccess(SwitchProfileResponse response, SwitchProfileRequest request,
                                       String profileId) {
        // Stores the profile list already held in the session, together with the password from the
        // request and the first-login and preference flags from the response.
        storeProfileSession(SessionService.getInstance().getSession().getProfileList(),
                request.getProfileId(), request.getPassword(), response.getIsFirstLogin(), response.getHasCollectUserPreference());
        // In the non-1998 path the loading view stays visible while LoginHandler handles the
        // privacy-statement step.
        if (fromRequestCode != 1998) {
            loginPresenter.updatePrivacyStatement(response.getNeedSignPrivacyStatement());
        } else {
            loadingView.setVisibility(View.GONE);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Treats the gap between the root view's bottom and the visible frame's bottom as keyboard
     * height. The threshold is 120dp: at density 2.0 the gap must exceed 240 px, so a gap of 600
     * returns true. Any exception returns false.
     */
    public static boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 120;
        try {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
            int heightDiff = rootView.getBottom() - r.bottom;
            /* Threshold size: dp to pixels, multiply with display density */
            return heightDiff > softKeyboardHeight * metrics.density;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Shows the loading view, builds the request and keeps the returned task id. In silent mode
     * the password field is skipped.
     */
    private void switchProfile(Profile profile) {
        loadingView.setVisibility(View.VISIBLE);
        SwitchProfileRequest request = new SwitchProfileRequest();
        request.setAsDefaultProfile(isDefaultProfile);
        request.setProfileId(profile.getId());
        request.setLanguage(ResourceUtils.getCurrentLanguage());
        request.setDeviceId(SessionService.getInstance().getSession().getDeviceId());
        if (!noNeedShowInputUi){
            request.setPassword(pwdEditText.getText().toString());
        }
        switchTaskId = switchProfileControl.switchProfile(request);
    }

    /**
     * Static, so once set it is shared by every instance in the process and reused rather than
     * measured again.
     */
    private static int scrollHeight = 0;

    /**
     * Store session for current profile
     *
     * @param profileList profileList
     * @param profileId profileId
     */
    private void storeProfileSession(List<Profile> profileList,
                                     String profileId, String password, String isFirstLogin, String hasCollectUserPreference) {
        // The current profile is cleared first, so if no id matches, the session is committed with
        // no profile set.
        SessionService.getInstance().getSession().setProfileList(profileList);
        boolean isFound = false;
        SessionService.getInstance().getSession().setProfile(null);

        // Store isFirstLogin to Session
        SessionService.getInstance().getSession().setIsFirstLogin(isFirstLogin);

        SessionService.getInstance().getSession().setHasCollectUserPreference(hasCollectUserPreference);

        // An empty id or a null list counts as not found. The error is only logged, and the
        // session is still committed below.
        if (TextUtils.isEmpty(profileId) || null == profileList) {
            isFound = false;
        } else {
            for (final Profile profile : profileList) {
                if (null != profile && profileId.equals(profile.getId())) {
                    // 判断切换Profile成功后，是否把该profile设置为默认profile
                    if (isDefaultProfile.equals("1")) {
                        profile.setDeviceId(SessionService.getInstance().getSession().getDeviceId());
                    } else {
                        profile.setDeviceId("");
                    }
                    profile.setIsDefaultProfile(isDefaultProfile);
                    profile.setPassword(password);

                    SessionService.getInstance().getSession().setProfile(profile);
                    isFound = true;
                    break;
                }
            }
        }
        if (!isFound) {
            DebugLog.error(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38047")
                            .toString());
        }
        // Commits whether or not a profile was found, so the list and flags set above are always
        // persisted.
        SessionService.getInstance().commitSession();
    }

    public static void adjustScrollForKeyboard(final View scrollView, final View enterView) {
        if (!DeviceInfo.isPad()) {
            return;
        }
        // The listener fires on every global layout pass, so the scroll position follows each show
        // and hide of the keyboard.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getHeight();
                // Screen height minus the visible bottom estimates the keyboard height; more than
                // 100 px is treated as a shown keyboard.
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > 100) {
                    // keyboard probably just became visible
                    int[] location = new int[2];
                    // 获取输入框当前的location位置
                    enterView.getLocationInWindow(location);
                    if (scrollHeight == 0) {
                        // Example: an input at y = 900 with height 100 ends at 1000; with a
                        // visible bottom of 800 the scroll is 200. A negative result is clamped to
                        // 0 below, and a 0 is measured again on the next pass.
                        scrollHeight = location[1] + enterView.getHeight() - r.bottom;
                    }

                    if (scrollHeight < 0) {
                        // 负数小键盘上面没有输入框
                        scrollHeight = 0;
                    }

                    // This is a second check, using the density-scaled threshold. If it fails, the
                    // view scrolls back to the top.
                    if (isKeyboardShown(scrollView)) {
                        // 判读键盘状态
                        Log.e("adfaf", "isKeyboardShown srollHeight:" + scrollHeight);
                        scrollView.scrollTo(0, scrollHeight);
                    } else {
                        scrollView.scrollTo(0, 0);
                        Log.e("adfaf", "isKeyboard not Shown");
                    }
                } else {
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }
}
