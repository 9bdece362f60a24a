package com.huawei.ott.module.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.BaseBroadcastReceiver;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.toast.ToastManager;

/**
 * Base of the app's activities. Each one registers a BaseBroadcastReceiver for the app-wide local
 * broadcasts (exit, session timeout and offline, network and client exceptions, profile and cast
 * changes), which calls back the hooks below; it fixes the screen orientation for the device type
 * and keeps the orientation that pages opened from it (the suspend notice) take over.
 */
public class BaseActivity extends AppCompatActivity
{
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * The local broadcasts that BaseBroadcastReceiver handles.
     */
    private static final String[] BASE_ACTIONS = {
        "com.huawei.ott.app.exit", "com.huawei.ott.cancel.device.activity.fresh",
        "com.huawei.ott.login.activity.fresh", "com.huawei.ott.HuaweiClientException",
        "com.huawei.ott.SessionTimeOutException", "com.huawei.ott.SessionTimeOutException.OFFLINE",
        "com.huawei.ott.NetworkException", "com.huawei.ott.heartbeat.profile.update",
        "com.huawei.ott.user.action.refresh.profile", "com.huawei.ott.login.activity.SignPrivacyStatementActivity",
        "change.download.network", "change.cast.network", "receiver.cast.stop.expanded.activity"
    };

    private BaseBroadcastReceiver baseReceiver;

    /**
     * With true, a phone page follows the sensor instead of staying in portrait.
     */
    private boolean adaptiveOrientation = false;

    /**
     * The orientation this page is shown in, as ActivityInfo.SCREEN_ORIENTATION_* (0 landscape,
     * 1 portrait).
     */
    private int activityOrientationFlag = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private boolean needShowDlnaFloatView = true;

    /**
     * The toast shown when a download has been added.
     */
    protected String getDownloadToastMessage()
    {
        return com.huawei.ott.gadget.extview.helpers.StringResolver.getInstance().getString(getResources(),
            nl.tmobiletv.vinson.R.string.add_downloading_successful);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (DeviceInfo.isPad())
        {
            activityOrientationFlag = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else if (!adaptiveOrientation)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        registerBaseReceiver();
    }

    @Override
    protected void onDestroy()
    {
        if (baseReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(baseReceiver);
            baseReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Whether the screen has a notch, as the device's HwNotchSizeUtil tells; false where that is
     * not available.
     */
    public boolean hasNotchInScreen(android.content.Context context)
    {
        try
        {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(util);
        }
        catch (Exception e)
        {
            DebugLog.error(TAG, "hasNotchInScreen Exception");
            return false;
        }
    }

    /**
     * Lets go of a destroyed page's views so that they can be collected.
     */
    public void removeOOMObject(android.app.Activity activity)
    {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null)
        {
            content.removeAllViews();
        }
    }

    private void registerBaseReceiver()
    {
        IntentFilter filter = new IntentFilter();
        for (String action : BASE_ACTIONS)
        {
            filter.addAction(action);
        }
        baseReceiver = new BaseBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(baseReceiver, filter);
    }

    /**
     * Call before super.onCreate: with true a phone page may turn with the device.
     */
    protected void adaptiveOrientation(boolean adaptive)
    {
        this.adaptiveOrientation = adaptive;
    }

    public int getActivityOrientationFlag()
    {
        return activityOrientationFlag;
    }

    public void setActivityOrientationFlag(int orientation)
    {
        this.activityOrientationFlag = orientation;
    }

    /**
     * Lets the page draw under a transparent status bar, or gives the bar back.
     */
    protected void setImmersiveStatusBar(boolean immersive)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return;
        }
        View decor = getWindow().getDecorView();
        if (immersive)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        else
        {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public boolean isNeedShowDlnaFloatView()
    {
        return needShowDlnaFloatView;
    }

    protected void setNeedShowDlnaFloatView(boolean needShow)
    {
        this.needShowDlnaFloatView = needShow;
    }

    /**
     * Sends a guest to the login page of the device type.
     */
    public void switchLoginPage()
    {
        AccountNavigator.startLoginPage(this, false, System.currentTimeMillis(), true);
    }

    /**
     * "com.huawei.ott.login.activity.fresh": the sign-in state changed.
     */
    public void refreshData(Intent intent)
    {
        DebugLog.debug(TAG, "refreshData " + getClass().getSimpleName());
    }

    /**
     * "com.huawei.ott.user.action.refresh.profile": the current profile changed.
     */
    public void refreshProfileData()
    {
        DebugLog.debug(TAG, "refreshProfileData " + getClass().getSimpleName());
    }

    /**
     * A request of this page failed on the network: the loading dialog goes and the error of the
     * exception code is shown.
     */
    public void onNetworkException(Intent intent)
    {
        LoadingDialog.releaseLoading();
        String exceptionCode = IntentMining.getStringExtra(intent, "exceptionCode");
        if (TextUtils.isEmpty(exceptionCode))
        {
            return;
        }
        ErrorMessage errorMessage = ErrorCode.findError("MSA", "MSA", exceptionCode);
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage()))
        {
            ToastManager.showToast(errorMessage.getMessage());
        }
    }

    /**
     * "change.download.network": the network type changed (the former type, -2 unknown).
     */
    public void onNetworkChanged(int lastNetworkType)
    {
    }

    public void refreshCastButton()
    {
    }

    public void refreshCastByNotification()
    {
    }

    /** Hook for a page's review message; PlayActivity lets only the TV guide page send it on. */
    protected void sendReviewMessage()
    {
    }

    /** The pages' @BindView fields are bound here, once their layout is set. */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
