package com.huawei.ott.module.mytv.profile.scancode;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CreateBindProfileControl;
import com.huawei.ott.model.vsp.control.CreateBindSubscribeControl;
import com.huawei.ott.model.vsp.control.ReportQrCodeAuthenticateStatusControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CreateBindProfileRequest;
import com.huawei.ott.model.vsp.request.CreateBindSubscribeRequest;
import com.huawei.ott.model.vsp.request.ReportQrCodeAuthenticateStatusRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CreateBindProfileResponse;
import com.huawei.ott.model.vsp.response.CreateBindSubscribeResponse;
import com.huawei.ott.model.vsp.response.ReportQrCodeAuthenticateStatusResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.dlna.util.DeviceUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sqm2.SqmMiddle;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import nl.tmobiletv.vinson.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for scanning a binding QR code. Overseas builds send a subscribe-bind request; other
 * builds send a profile-bind request. A guest is sent to login before any request goes out.
 */
public class CaptureActivity extends BaseActivity implements CreateBindProfileControl.Callback, PageNavigateListener,
        BarcodeCallback, CreateBindSubscribeControl.Callback, ReportQrCodeAuthenticateStatusControl.Callback
{
    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Gets the saved state in onCreate and the outgoing state in onSaveInstanceState, so both
     * calls must stay on this same object.
     */
    private CaptureManager capture;

    private DecoratedBarcodeView barcodeView;

    private CreateBindProfileControl createBindProfileControl;

    private CreateBindSubscribeControl createBindSubscribeControl;

    private PageNavigate pageNavigate;

    private TextViewExt introduceText;

    private CreateBindSubscribeRequest subscribeRequest;

    private CreateBindProfileRequest profileRequest;

    /**
     * Only the overseas branch of barcodeResult sets this. reportQrCodeSuccess reads it, and is only
     * reached from the subscribe-bind success callback.
     */
    private BarcodeResult resultRes;

    /**
     * Kept across scans. A scan without a "loginName" key keeps the previous value, or "" on the
     * first scan.
     */
    private String loginName = "";

    /**
     * Read once when the activity is built, so the flow cannot switch while the screen is open.
     */
    private final boolean overseas = DeviceUtils.isOversea();

    /**
     * Reports with the raw scanned text as the QR code. Both report callbacks only log, so a
     * failed report does not change the bind outcome.
     */
    private void reportQrCodeSuccess()
    {
        ReportQrCodeAuthenticateStatusRequest request = new ReportQrCodeAuthenticateStatusRequest();
        request.setQrCode(resultRes.toString());
        request.setCurrentStatus("SUCCESSED");
        ReportQrCodeAuthenticateStatusControl control = new ReportQrCodeAuthenticateStatusControl(this);
        control.reportQrCodeAuthenticateStatus(request);
    }

    private void updateScreenOrientation()
    {
        if (DeviceInfo.isPad())
        {
            DebugLog.info(TAG, "SCREEN_ORIENTATION_LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            DebugLog.info(TAG, "SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Copies the known keys from the scanned JSON into profileRequest. A missing key leaves that
     * field unset, and the request is still sent.
     */
    private void bindProfileFromResult(BarcodeResult result)
    {
        try
        {
            // Non-JSON scan text throws JSONException here. The user then gets a "failed to bind"
            // toast and the screen closes.
            JSONObject jsonRes = new JSONObject(result.toString());
            if(jsonRes.has("subscriberId"))
            {
                profileRequest.setSubscriberId(jsonRes.getString("subscriberId"));
            }

            if(jsonRes.has("deviceId"))
            {
                profileRequest.setDeviceId(jsonRes.getString("deviceId"));
            }

            if(jsonRes.has("bindCode"))
            {
                profileRequest.setBindCode(jsonRes.getString("bindCode"));
            }

            if(jsonRes.has("profileId"))
            {
                profileRequest.setProfileId(jsonRes.getString("profileId"));
            }

            if(jsonRes.has("loginName"))
            {
                loginName = jsonRes.getString("loginName");
            }

            // A guest cannot bind, so the login name is stored for the login screen and no bind
            // request is sent.
            if(SessionService.getInstance().getSession().isGuest())
            {
                AccountLoginPreference.getInstance().setLoginName(loginName);
                startLoginActivity();
            }
            else
            {
                LoadingDialog.showLoading(this);
                profileRequest.setPageName(TAG);
                createBindProfileControl.bindProfile(profileRequest);
            }
        }
        catch (JSONException e)
        {
            // Parsing happens before any request, so no loading dialog is open here that would
            // need releasing.
            DebugLog.error(TAG, e);
            ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.failed_to_bind_account));
            finish();
        }
    }

    /**
     * Overseas version of bindProfileFromResult. Only "subscriberId" (sent as the target
     * subscriber) and "loginName" are read.
     */
    private void bindSubscribeFromResult(BarcodeResult result)
    {
        try
        {
            JSONObject jsonRes = new JSONObject(result.toString());
            if(jsonRes.has("subscriberId"))
            {
                subscribeRequest.setTargetSubscriberId(jsonRes.getString("subscriberId"));
            }

            if(jsonRes.has("loginName"))
            {
                loginName = jsonRes.getString("loginName");
            }

            if(SessionService.getInstance().getSession().isGuest())
            {
                AccountLoginPreference.getInstance().setLoginName(loginName);
                startLoginActivity();
            }
            else
            {
                LoadingDialog.showLoading(this);
                subscribeRequest.setPageName(TAG);
                createBindSubscribeControl.bindSubsribe(subscribeRequest);
            }
        }
        catch (JSONException e)
        {
            DebugLog.error(TAG, e);
            ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.failed_to_bind_account));
            finish();
        }
    }

    private void initView()
    {
        if(overseas)
        {
            introduceText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.scan_to_bind_phone_number_with_super_profile_internal));
        }
        else
        {
            introduceText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.scan_to_bind_phone_number_with_super_profile));
        }
    }

    /**
     * Sets the scan-login flag, opens the login screen for the device type, then closes this
     * screen.
     */
    private void startLoginActivity()
    {
        Intent intent = new Intent();
        AccountLoginPreference.getInstance().setLoginFromScan(true);
        // On a pad the login is a dialog activity. A signed-in user gets type "Logout" there; a
        // guest gets "NotAutoLogin".
        if (DeviceInfo.isPad())
        {
            OTTApplication.getInstance().setPendingUpdate(true);
            intent.setClassName(this, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
            // Guest status is read when this runs. After a bind success that is after
            // AccountNavigator.logout.
            if (SessionService.getInstance().getSession().isGuest())
            {
                intent.putExtra("LoginType", "NotAutoLogin");
            }
            else
            {
                intent.putExtra("LoginType", "Logout");
            }
        }
        else
        {
            intent.setClassName(this, "com.huawei.ott.module.login.activity.LoginActivity");
            intent.putExtra("LoginType", "NotAutoLogin");
        }

        // CLEAR_TOP: if the target login activity is already in the back stack, the activities
        // above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The success toast shows only for a non-guest, so the guest path from a scan shows no
        // toast.
        if(SessionService.getInstance().getSession().isGuest())
        {
            startActivity(intent);
        }
        else
        {
            startActivity(intent);
            ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.bind_successfully));
        }

        finish();
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
                "com.huawei.ott.module.login.activity.LoginActivity");
    }

    /**
     * Fresh request objects for each result, so fields from an earlier scan never carry into the
     * next request.
     */
    @Override
    public void barcodeResult(BarcodeResult result)
    {
        DebugLog.debug(TAG, "onGetResult:" + TextUtils.isEmpty(result.toString()));
        DebugLog.debug(TAG, "onGetResult,isOversea:" + overseas);
        if(overseas)
        {
            subscribeRequest = new CreateBindSubscribeRequest();
            resultRes = result;
            bindSubscribeFromResult(result);
        }
        else
        {
            profileRequest = new CreateBindProfileRequest();
            bindProfileFromResult(result);
        }
    }

    @Override
    public void onFastDoubleClick()
    {

    }

    @Override
    public void onClickNavigationView(View view)
    {
        if(PageNavigateIds.leftImageRes == view.getId())
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the layout is inflated.
        updateScreenOrientation();
        setContentView(R.layout.capture_appcompat);
        createBindProfileControl = new CreateBindProfileControl(this);
        createBindSubscribeControl = new CreateBindSubscribeControl(this);

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        pageNavigate = (PageNavigate) findViewById(R.id.capture_top);
        introduceText = (TextViewExt)findViewById(R.id.textview_introduce1);

        initView();
        pageNavigate.setNavigationViewOnClickListener(this);

        // Built after findViewById so barcodeView is non-null when it is passed in.
        // The scan result comes back to barcodeResult instead of finishing with a result intent.
        capture = new CaptureManager(this, barcodeView) {
            @Override
            protected void returnResult(BarcodeResult rawResult) {
                barcodeResult(rawResult);
            }
        };
        capture.initializeFromIntent(getIntent(), savedInstanceState);

        capture.decode();
    }

    @Override
    public void onCreateBindProfileFail(ErrorMessage errorMessage, CreateBindProfileResponse sdkRes,
                                        CreateBindProfileRequest sdkReq, String method)
    {
        // Each failure path releases the loading dialog shown before the request and closes the
        // screen.
        DebugLog.error(TAG, "onCreateBindProfileFail:" + errorMessage.getMessage());
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
        finish();
    }

    @Override
    public void onCreateBindProfileSuccess(CreateBindProfileResponse sdkRes, CreateBindProfileRequest sdkReq,
                                           String method)
    {
        DebugLog.debug(TAG, "onCreatBindSuccess");
        LoadingDialog.releaseLoading();
        // The name is read before logout and written back after it. The login screen therefore
        // gets the value held before logout, whatever logout does to it.
        loginName = AccountLoginPreference.getInstance().getLoginName();
        AccountNavigator.logout(this);
        AccountLoginPreference.getInstance().setLoginName(loginName);
        AccountLoginPreference.getInstance().setBindSuccess(true);
        startLoginActivity();
    }

    @Override
    public void onCreateBindSubscribeFail(ErrorMessage errorMessage, CreateBindSubscribeResponse sdkRes,
                                        CreateBindSubscribeRequest sdkReq, String method)
    {
        DebugLog.error(TAG, "onCreateBindSubscribeFail:" + errorMessage.getMessage());
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
        finish();
    }

    @Override
    public void onCreateBindSubscribeSuccess(CreateBindSubscribeResponse sdkRes, CreateBindSubscribeRequest sdkReq,
                                           String method)
    {
        DebugLog.debug(TAG, "onCreatBindSuccess");
        // Reported before the logout below, while the current session still exists.
        reportQrCodeSuccess();
        LoadingDialog.releaseLoading();
        loginName = AccountLoginPreference.getInstance().getLoginName();
        AccountNavigator.logout(this);
        AccountLoginPreference.getInstance().setLoginName(loginName);
        AccountLoginPreference.getInstance().setBindSuccess(true);
        startLoginActivity();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public void onException(String errorCode, Exception e, BaseRequest sdkReq, String method)
    {
        // No toast on this path, unlike the two bind-fail callbacks; the screen just closes.
        DebugLog.error(TAG, "onException:" + e.getMessage());
        LoadingDialog.releaseLoading();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The scanner view gets the key first. The activity's default handling runs only when the
        // scanner view returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        capture.onPause();
    }

    @Override
    public void onReportQrCodeAuthenticateStatusFail(ErrorMessage errorMessage,
            ReportQrCodeAuthenticateStatusResponse sdkRes, ReportQrCodeAuthenticateStatusRequest sdkReq, String method)
    {
        DebugLog.debug("onReportQrCodeAuthenticateStatusFail:" + errorMessage.getMessage());
    }

    @Override
    public void onReportQrCodeAuthenticateStatusSuccess(ReportQrCodeAuthenticateStatusResponse sdkRes,
            ReportQrCodeAuthenticateStatusRequest sdkReq, String method)
    {
        DebugLog.debug("onReportQrCodeAuthenticateStatusSuccess");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }
}
