package com.huawei.ott.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.login.flow.LoginHandler;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.base.main.PadMainActivity;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.module.dlna.view.FloatViewManager;
import com.huawei.ott.module.login.activity.InputProfilePwdActivity;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.login.activity.LoginBaseActivity;
import com.huawei.ott.module.login.activity.SwitchProfileActivity;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

/**
 * 
 * 广播接收器基类
 */
public class BaseBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = BaseBroadcastReceiver.class.getSimpleName();
    
    BaseActivity activity;
    
    LoginHandler loginService;
    
    /**
     * 跳转登录页时标记会话超时的参数
     */
    public static final String IS_SESSION_TIMEOUT = "isSessionTimeout";
    
    /**
     * 会话下线状态的标志
     */
    private static final String SESSION_OFFLINE_STATE = "SessionOfflineState";
    
    /**
     * 显示会话超时的弹框
     */
    private static final int SHOW_SESSION_TIMEOUT_DIALOOG = 0;
    
    /**
     * 显示设备下线的弹框
     */
    private static final int SHOW_SESSION_OFFLINE_DIALOOG = 1;
    
    // 处理会话超时与设备下线的消息
    Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            // Only receivers built for a login or main activity have a loginService. For any other
            // activity the message is ignored.
            if (null == loginService)
            {
                super.handleMessage(msg);
                return;
            }
            
            switch (msg.what)
            {
                case SHOW_SESSION_TIMEOUT_DIALOOG:
                    DebugLog.debug(TAG, "SHOW_SESSION_TIMEOUT_DIALOOG");
                    
                    String account = AccountLoginPreference.getInstance().getSavedAccount();
                    loginService.setPendingGuest(true);
                    
                    // The same argument is passed to all three stop calls.
                    PlayCacheManager.stopPlayHeartbeatTask(999);
                    PlayCacheManager.stopSwitchProgramTask(999);
                    PlayCacheManager.stopPvrBlackoutTask(999);
                    PlayCacheManager.clearUnlockedPlaybills();
                    
                    // A guest session always goes to the login page. A user with a saved account
                    // and auto-login is signed in again silently with the stored password. Any
                    // other user is sent to the login page and shown the error text.
                    if (SessionService.getInstance().getSession().isSessionGuest())
                    {
                        DebugLog.debug(TAG, "guest login" + activity.getClass());
                        loginService.setRefreshHome(false);
                        toLoginActivity();
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(account)
                            && AccountLoginPreference.getInstance().isAutoLogin())
                        {
                            DebugLog.debug(TAG, "user auto login" + activity.getClass());
                            loginService.setRefreshHome(true);
                            loginService.doAccountLogin(true,
                                account,
                                SessionService.getInstance().getSession().getAuthenticatePwd(),
                                true);
                        }
                        else
                        {
                            DebugLog.debug(TAG, "user not auto login" + activity.getClass());
                            loginService.setRefreshHome(false);
                            toLoginActivity();
                            if (msg.obj != null)
                            {
                                ToastManager.showToast(msg.obj.toString());
                            }
                        }
                    }
                    
                    break;
                
                // 显示设备下线的弹框
                case SHOW_SESSION_OFFLINE_DIALOOG:
                    // Unlike a timeout, going offline never tries auto-login. The user is always
                    // sent to the login page unless the phone LoginActivity is already on top.
                    loginService.setPendingGuest(true);
                    loginService.setRefreshHome(false);
                    if (!ApplicationUtil.isTopActivity(LoginActivity.class.getCanonicalName()))
                    {
                        toLoginActivity();
                    }
                    if (null != msg.obj)
                    {
                        ToastManager.showToast(msg.obj.toString());
                    }
                    break;
                
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    public BaseBroadcastReceiver(BaseActivity activity)
    {
        this.activity = activity;
        // Only these activity types get a LoginHandler. Every handler that needs it returns early
        // when it is null.
        if (activity instanceof LoginBaseActivity || activity instanceof PhoneMainActivity
            || activity instanceof PadMainActivity)
        {
            loginService = new LoginHandler(activity);
        }
    }
    
    /**
     * 隐私声明广播后续处理
     * 
     * @param intent intent
     */
    private void doAfterPrivacy(Intent intent)
    {
        if (null == loginService)
        {
            return;
        }
        String className = activity.getClass().getName();
        DebugLog.debug(TAG, "activity:" + className);
        // Only main activities continue the login after the privacy statement. The match is by
        // substring of the class name, so subclasses whose names contain these names also match.
        if (className.contains(PhoneMainActivity.class.getSimpleName())
            || className.contains(PadMainActivity.class.getSimpleName()))
        {
            DebugLog.debug(TAG, "doAfterPrivacy");
            // Sign 11 means agreed, 12 means a login failure message and 13 means an exception
            // code. The default of -1 matches none of them.
            int sign = IntentMining.getIntExtra(intent, "BROADCAST_SIGN_PRIVACY", -1);
            if (11 == sign)
            {
                loginService.ignore(IntentMining.getBooleanExtra(intent, "agree_collect_data", false));
                loginService.continueAfterAuthenticate();
            }
            if (12 == sign)
            {
                ErrorMessage error = new ErrorMessage();
                error.setMessage(IntentMining.getStringExtra(intent, "login_fail"));
                loginService.onLoginPresenterFail(error, false, false);
            }
            if (13 == sign)
            {
                String errorCode = IntentMining.getStringExtra(intent, "login_fail");
                loginService.onLoginPresenterException(errorCode);
            }
        }
    }
    
    private void handleOnNetworkException(String exceptionRequestUrl, String topicUrl, Intent intent)
    {
        // 已登录网络异常处理
        if (null != activity
            && (TextUtils.isEmpty(exceptionRequestUrl) || TextUtils.isEmpty(topicUrl) || !exceptionRequestUrl
                .contains(topicUrl)))
        {
            activity.onNetworkException(intent);
        }
        // 未登录的，需要释放loading
        if (null == activity || !(activity instanceof LoginBaseActivity))
        {
            LoadingDialog.releaseLoading();
        }
    }
    
    private boolean isTopLoginActivity()
    {
        // 当前topActivity是否是登录相关页面
        if (DeviceInfo.isPad())
        {
            if (ApplicationUtil.isTopActivity("com.huawei.ott.module.login.activity.PadLoginDialogActivity")
                || ApplicationUtil.isTopActivity(SwitchProfileActivity.class.getName())
                || ApplicationUtil.isTopActivity(InputProfilePwdActivity.class.getName()))
            {
                DebugLog.debug(TAG, ">>>>>>>>> PadLoginDialogActivity isTopActivity >>>> return");
                return true;
            }
        }
        else
        {
            if (ApplicationUtil.isTopActivity("com.huawei.ott.module.login.activity.LoginActivity")
                || ApplicationUtil.isTopActivity("com.huawei.ott.module.login.activity.GuestLoginActivity")
                || ApplicationUtil.isTopActivity(SwitchProfileActivity.class.getName())
                || ApplicationUtil.isTopActivity(InputProfilePwdActivity.class.getName()))
            {
                DebugLog.debug(TAG, ">>>>>>>>> LoginActivity isTopActivity >>>> return");
                return true;
            }
        }
        return false;
    }
    
    /**
     * 华为抛出的异常处理，需要以异常码区分处理流程，501/504转会话超时，其他直接提示对应的异常信息
     * 
     * @param intent intent
     */
    private void processHuaweiClientException(Intent intent)
    {
        // Only the receiver whose own activity is on top handles this broadcast, so that when
        // several instances are registered, just one shows a toast or starts the timeout flow.
        if (!ApplicationUtil.isTopActivity(activity.getLocalClassName()))
        {
            DebugLog.debug(TAG, "not Top activity");
            return;
        }
        
        String exceptionCode = IntentMining.getStringExtra(intent, "exceptionCode");
        
        // Codes 501 and 504 are handled exactly like a session timeout broadcast. Every other code
        // becomes a toast with the message looked up under "MSA".
        if ("501".equals(exceptionCode) || "504".equals(exceptionCode))
        {
            DebugLog.info(TAG, "HuaweiClientException of ", "501",
                "504", "change to SessionTimeoutException");
            processSessionTimeout(intent);
        }
        else
        {
            ErrorMessage errorMessage =
                ErrorCode.findError("MSA",
                    "MSA",
                    IntentMining.getStringExtra(intent, "exceptionCode"));
            ToastManager.showToast(errorMessage.getMessage());
        }
    }
    
    /**
     * 网络异常处理
     * 
     * @param context context
     * @param intent intent
     */
    private void processNetworkException(Context context, Intent intent)
    {
        // 当前页面不在栈顶时不处理网络异常
        if (!ApplicationUtil.isTopActivity(activity.getLocalClassName()))
        {
            DebugLog.debug(TAG, "not Top activity");
            // 登录页面在栈顶时不释放loading框
            if (!isTopLoginActivity())
            {
                LoadingDialog.releaseLoading();
            }
            else
            {
                DebugLog.debug(TAG, ">>>>>>>>>>processNetworkException(),BUT >>>>> topActivity LoginActivity");
            }
            
            return;
        }
        String exceptionRequestUrl = IntentMining.getStringExtra(intent, "requestUrl");
        String exceptionCode = IntentMining.getStringExtra(intent, "exceptionCode");
        String topicUrl = SessionService.getInstance().getSession().getTopicURL();
        DebugLog.info(TAG, "processNetworkException,exceptionCode: " + exceptionCode);
        // An H902 failure on a login route, login or authenticate request shows the site-security
        // dialog. On any other request it is handled like a normal network error.
        if ("H902".equals(exceptionCode))
        {
            DebugLog.debug(TAG, "message_ssl_error show dialog");
            if (!TextUtils.isEmpty(exceptionRequestUrl)
                && (exceptionRequestUrl.contains("/VSP/V3/LoginRoute")
                    || exceptionRequestUrl.contains("/VSP/V3/Login")
                    || exceptionRequestUrl.contains("/VSP/V3/Authenticate")))
            {
                showHttpsDialog(context);
                LoadingDialog.releaseLoading();
            }
            else
            {
                handleOnNetworkException(exceptionRequestUrl, topicUrl, intent);
            }
        }
        else
        {
            handleOnNetworkException(exceptionRequestUrl, topicUrl, intent);
        }
    }
    
    /**
     * 会话下线处理
     * 
     * @param intent intent
     */
    private void processSessionOffline(Intent intent)
    {
        if (null == loginService)
        {
            return;
        }
        
        loginService.cancelLogin();
        
        MsaAccess.stopHeartbeat();
        
        SessionService.getInstance().getSession().setInSession(false);
        FloatView.getInstance().closeFloatView(true);
        FloatViewManager.getInstance().remove();
        CastFloatView.getInStance().removeFloatView(TAG + ",Offline");
        ShiftManager.getInstance().disconnectDevice();
        // Teardown above runs even in the background. Only the flag and the offline dialog are
        // skipped.
        if (ApplicationUtil.applicationIsBackground())
        {
            DebugLog.debug(TAG, "app is under background.");
            return;
        }
        
        if (!loginService.isLoginInProgress())
        {
            SessionService.getInstance().getSession().putExtendsParam(SESSION_OFFLINE_STATE,
                true);
            ErrorMessage errorMessage =
                JsonParse.toObject(ErrorMessage.class,
                    IntentMining.getStringExtra(intent, "errorMessage"));
            // 未取到错误信息时使用空消息
            if (errorMessage == null)
            {
                errorMessage = new ErrorMessage("", null);
            }
            Message msg = myHandler.obtainMessage(SHOW_SESSION_OFFLINE_DIALOOG);
            msg.obj = errorMessage.getMessage();
            msg.sendToTarget();
        }
    }
    
    /**
     * 会话超时处理
     * 
     * @param intent intent
     */
    private void processSessionTimeout(Intent intent)
    {
        if (null == loginService)
        {
            return;
        }
        
        // The session is marked as ended before the login-page check, so it stays ended even when
        // no dialog is shown.
        SessionService.getInstance().getSession().setInSession(false);
        
        // 在登录页面提示会话异常不再进行弹框展示
        if (isTopLoginActivity())
        {
            DebugLog.debug(TAG, ">>>>>>>>processSessionTimeout(),BUT >>>>> topActivity==LoginActivity");
            return;
        }
        
        FloatView.getInstance().closeFloatView(true);
        FloatViewManager.getInstance().remove();
        CastFloatView.getInStance().removeFloatView(TAG + ",Timeout");
        ShiftManager.getInstance().disconnectDevice();
        
        // In the background the float views and cast are still torn down, but no state flag is set
        // and no message is posted. Nothing is shown later for this event.
        if (ApplicationUtil.applicationIsBackground())
        {
            DebugLog.debug(TAG, "app is under background.");
            return;
        }
        
        // A login already in progress is not interrupted. The flag is cleared by the
        // "cancel.device.activity.fresh" action.
        if (!loginService.isLoginInProgress())
        {
            // The state flag is stored in the session before the message is posted, so the page
            // that handles it can read it.
            SessionService.getInstance().getSession().putExtendsParam(
                "SessionTimeoutState", true);
            
            ErrorMessage errorMessage =
                JsonParse.toObject(ErrorMessage.class,
                    IntentMining.getStringExtra(intent, "errorMessage"));
            // 未取到错误信息时使用空消息
            if (errorMessage == null)
            {
                errorMessage = new ErrorMessage("", null);
            }
            Message msg = myHandler.obtainMessage(SHOW_SESSION_TIMEOUT_DIALOOG);
            msg.obj = errorMessage.getMessage();
            msg.sendToTarget();
        }
    }
    
    /**
     * 展示https安全站点
     * 
     * @param context context
     */
    private void showHttpsDialog(Context context)
    {
        CustomDialog dialog = DialogFactory.createConfirmDialog(activity, StringResolver.getInstance()
            .getString(activity.getResources(), R.string.site_security), new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                dialog.dismiss();
                Intent intent = new Intent("com.huawei.ott.app.exit");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
        // The dialog can be closed only through its button, and that button sends the same exit
        // action that onReceive handles.
        dialog.setCancelable(false);
        dialog.setTouchableOutside(false);
        dialog.show();
    }
    
    /**
     * 跳转登陆
     */
    private void toLoginActivity()
    {
        // This check prevents stacking a second login page when a timeout and an offline event
        // arrive together.
        if (isTopLoginActivity())
        {
            DebugLog.debug(TAG, ">>>>>>>>>>toLoginActivity(),BUT >>>>> topActivity LoginActivity,double check！！！");
            return;
        }
        
        // 跳转登陆统一释放Loading
        LoadingDialog.releaseLoading();
        VideoPlayViewManager.getInstance().removeAllViews();
        Intent toLogin = new Intent();
        DebugLog.info(TAG, "switch to LoginActivity");
        if (DeviceInfo.isPad())
        {
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
            // The pad login dialog is started from the application context, and the phone page
            // from the activity. NEW_TASK allows the application context to start it.
            toLogin.setClassName(OTTSDK.getApplicationContext(),
                "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        }
        else
        {
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.LoginActivity");
            toLogin.setClassName(activity, "com.huawei.ott.module.login.activity.LoginActivity");
        }
        
        // These extras are sent for both timeout and offline, so the login page treats both as a
        // logout after session loss.
        toLogin.putExtra("LoginType", "Logout");
        toLogin.putExtra(IS_SESSION_TIMEOUT, true);
        
        toLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(toLogin);
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = IntentMining.getAction(intent);
        DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "action=" + action + activity);
        switch (action)
        {
            case "com.huawei.ott.app.exit":
                // 收到退出广播时取消登录并关闭页面
                if (loginService != null)
                {
                    loginService.cancelLogin();
                }
                // The activity finishes even when there is no loginService.
                activity.finish();
                break;
            
            case "com.huawei.ott.cancel.device.activity.fresh":
                if (loginService != null)
                {
                    loginService.setLoginInProgress(false);
                }
                break;
            
            case "com.huawei.ott.login.activity.fresh":
                activity.refreshData(intent);
                break;
            case "com.huawei.ott.HuaweiClientException":
                processHuaweiClientException(intent);
                break;
            case "com.huawei.ott.SessionTimeOutException":
                processSessionTimeout(intent);
                break;
            case "com.huawei.ott.SessionTimeOutException.OFFLINE":
                processSessionOffline(intent);
                break;
            case "com.huawei.ott.NetworkException":
                processNetworkException(context, intent);
                break;
            case "com.huawei.ott.heartbeat.profile.update":
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(OTTSDK.getApplicationContext(),
                    UpdateProfileService.class);
                // 启动service
                OTTSDK.getApplicationContext().startService(serviceIntent);
                break;
            case "com.huawei.ott.user.action.refresh.profile":
                activity.refreshProfileData();
                break;
            case "com.huawei.ott.login.activity.SignPrivacyStatementActivity":
                doAfterPrivacy(intent);
                break;
            // 网络状态变化
            case "change.download.network":
                // The value -2 is used when the broadcast carries no previous network status.
                activity.onNetworkChanged(intent.getIntExtra("download.last.network.status",
                    -2));
                break;
            case "change.cast.network":
                activity.refreshCastButton();
                break;
            case "receiver.cast.stop.expanded.activity":
                activity.refreshCastByNotification();
                break;
            default:
                DebugLog.debug(TAG, "get in the default case");
                break;
        }
    }
}
