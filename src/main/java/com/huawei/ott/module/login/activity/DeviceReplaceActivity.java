package com.huawei.ott.module.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.ReplaceDeviceControl;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.ReplaceDeviceRequest;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ReplaceDeviceResponse;
import com.huawei.ott.module.login.receiver.FinishReceiver;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.device.ui.DeviceListAdapter;
import com.huawei.ott.vsp.OTTVSP;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Lists the devices from the authenticate response. Choosing one asks the server to replace it
 * with this device's id, and on success logs in again with the stored login name and password.
 */
public class DeviceReplaceActivity extends LoginBaseActivity implements AdapterView.OnItemClickListener, PageNavigateListener, ReplaceDeviceControl.Callback {
    private static final String TAG = DeviceReplaceActivity.class.getSimpleName();
    private ListView deviceListView;
    private TextView cancelButton;
    private ReplaceDeviceControl replaceDeviceControl;
    private DeviceListAdapter deviceAdapter;
    private RelativeLayout deviceReplaceLayout;
    private PageNavigate topNavigate;
    private ImageView bottomLine;


    private List<Device> devices;
    private String subscriberId;


    private void initView() {
        deviceAdapter = new DeviceListAdapter(this);
        deviceReplaceLayout = (RelativeLayout) findViewById(R.id.device_replace_layout);
        deviceListView = (ListView) findViewById(R.id.device_list);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(this);
        // Pad and phone layouts carry different views. On a pad topNavigate and bottomLine stay
        // null; on a phone cancelButton stays null.
        if (DeviceInfo.isPad()) {
            cancelButton = (TextView) findViewById(R.id.device_replace_bottom_cancel);
            cancelButton.setBackgroundColor(ColorResolver.getInstance().getColor(
                    OTTSDK.getApplicationContext().getResources(), R.color.C02));
            cancelButton.setOnClickListener(this);
        } else {
            deviceListView.setDivider(ViewBackgrounds.getInstance().getColorDrawable(
                    OTTSDK.getApplicationContext().getResources(), R.color.wl_C4));
            deviceListView.setDividerHeight(OTTSDK.getApplicationContext().getResources()
                    .getDimensionPixelOffset(R.dimen.device_replace_divider_height));
            topNavigate = (PageNavigate) findViewById(R.id.device_replace_top_navigate);
            topNavigate.setNavigationViewOnClickListener(this);
            bottomLine = (ImageView) findViewById(R.id.device_replace_bottom_line);
        }
    }

    /**
     * A null or empty list still resets the adapter to an empty list, so stale rows are cleared.
     * On a phone the bottom line is hidden in that case.
     */
    private void refreshList(List<Device> deviceList) {
        if (!CollectionUtil.isEmpty(deviceList)) {
            deviceAdapter.setDevices(deviceList);
            if (DeviceInfo.isPad()) {
                setDeviceListViewHeight();
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            deviceAdapter.setDevices(new ArrayList<Device>());
            if (!DeviceInfo.isPad()) {
                bottomLine.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The list is sized from the devices field, not from the list passed to refreshList. For
     * example, with 60px rows and a 240px cap, 3 devices give 180px and 5 devices give 300px,
     * which is capped to 240px. The non-list height is then added on top.
     */
    private void setDeviceListViewHeight() {
        int listHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.item_device_replace_height) * devices.size();
        int maxHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.item_device_replace_max_height);
        if (listHeight > maxHeight) {
            listHeight = maxHeight;
        }
        ViewGroup.LayoutParams params = deviceReplaceLayout.getLayoutParams();
        params.height = listHeight + OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.device_replace_height_without_list);

        DebugLog.debug(TAG, "params.height" + params.height);
        deviceReplaceLayout.setLayoutParams(params);
    }

    @Override
    protected void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        // This action must match the one the finishing broadcast is sent with. The null check
        // keeps the receiver from being registered twice.
        filter.addAction("com.huawei.ott.login.activity.finish");
        if (this.finishReceiver == null) {
            this.finishReceiver = new FinishReceiver(this);
            DebugLog.info(TAG, "[Notification]", "registerReceiver");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, filter);
        }

    }

    @Override
    public void showDeviceList(List<Device> deviceList) {
        refreshList(deviceList);
    }

    @Override
    public void onBackPressed() {
        DebugLog.info(TAG, "onBackPressed()");
        // This is broadcast on every back press, pad or phone, before the screen closes.
        Intent intentRefresh = new Intent("com.huawei.ott.cancel.device.activity.fresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentRefresh);
        if (!DeviceInfo.isPad()) {
            if (AccountLoginPreference.getInstance().shouldShowAccountLogin()) {
                // The intent is guaranteed to exist so the extra can be attached and returned as
                // the result.
                if (null == getIntent()) {
                    this.setIntent(new Intent());
                }

                IntentMining.putExtra(getIntent(), "showAccountLogin", true);
                setResult(1, getIntent());
            } else {
                // Without account login, backing out on a phone leaves the user as a guest, and
                // the session is committed so that state persists.
                SessionService.getInstance().getSession().setGuest(true);
                SessionService.getInstance().commitSession();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onFinishWithResult() {

    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "onClick()", "view=" + v.toString());
        // The double-click guard runs before super.onClick, so a rapid second tap reaches neither
        // handler.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }

        super.onClick(v);

        switch (v.getId()) {

            case R.id.device_replace_bottom_cancel:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFastDoubleClick() {

    }

    @Override
    public void onClickNavigationView(View view) {
        DebugLog.info(TAG, "onClickNavigationView()", "view=" + view.toString());
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }

        if (view.getId() == PageNavigateIds.leftImageRes) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        if(DeviceInfo.isPad()) {
            // On a pad a touch outside the window does not close this screen.
            this.setFinishOnTouchOutside(false);
        }
        setContentView(R.layout.activity_device_replace);
        initView();
        loadIntentExtras(getIntent());
    }


    @Override
    protected void onDestroy() {
        DebugLog.info(TAG, "onDestroy()");
        super.onDestroy();
        setResult(1);
        releaseResources();
    }

    @Override
    public void onException(String exceptionId, Exception exception, BaseRequest request, String tag) {
        DebugLog.error(TAG, "onException()", "exceptionId=" + exceptionId);
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,final  int position, long id) {
        DebugLog.info(TAG, "onItemClick()");
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        DialogFactory.showYesNoDialog(
                this,
                StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.device_replace_confirm),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                        // The check runs when the dialog button is pressed, because devices may be
                        // null if the intent had no parsable authenticate response.
                        if (devices != null && devices.size() > position) {
                            // The loading dialog is released by onException, onReplaceDeviceFail
                            // or onPause.
                            LoadingDialog.showLoading(DeviceReplaceActivity.this);
                            Device device = devices.get(position);
                            replaceDeviceControl.replaceDevice(new ReplaceDeviceRequest(subscriberId, device.getId(), OTTVSP.getDeviceId()));
                        }
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This keeps a pending replace request from leaving the loading dialog over a screen that
        // is no longer in front.
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onReplaceDeviceFail(ErrorMessage errorMessage, ReplaceDeviceResponse response, ReplaceDeviceRequest request, String tag) {
        DebugLog.error(TAG, "onReplaceDeviceFail()");
        LoadingDialog.releaseLoading();
        // The failure path only releases the loading dialog and shows a toast. The list is kept,
        // so another device can be picked.
        ToastManager.showToast(errorMessage.getMessage());
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response) {

    }

    @Override
    public void onReplaceDeviceSuccess(ReplaceDeviceResponse response, ReplaceDeviceRequest request, String tag) {
        DebugLog.debug(TAG, "onReplaceDeviceSuccess()");
        // The old device is replaced; log in again with the stored credentials
        onLogin2(loginName, loginPw);
    }

    private void loadIntentExtras(final Intent intent) {
        // The control must exist before any list item can be clicked, so it is created first.
        replaceDeviceControl = new ReplaceDeviceControl(this);
        // These extras arrive encrypted and are decrypted here. A missing or unparsable response
        // leaves devices null.
        String authenticateResponseStr = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "authenticateResponse"));
        if (!TextUtils.isEmpty(authenticateResponseStr)) {
            AuthenticateResponse authenticateResponse = JsonParse.toObject(AuthenticateResponse.class, authenticateResponseStr);
            if (null != authenticateResponse) {
                devices = authenticateResponse.getDeviceList();
            }
        }
        // This runs even when devices is null, which shows an empty list.
        refreshList(devices);
        loginName = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "loginName"));
        loginPw = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "loginPw"));
        subscriberId = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "subscriberID"));
        // finish() does not end this method, so the remaining extras are still read and the
        // receiver is still registered. An empty password is not checked here.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(subscriberId)) {
            DebugLog.debug(TAG, "some necessary data empty,such as loginName ,subscriberId");
            finish();
        }
        // Unlike the credentials, loginType and autoLogin are read as plain extras.
        loginType = IntentMining.getStringExtra(intent, "loginType");
        autoLogin = IntentMining.getBooleanExtra(intent, "autoLogin", false);
        super.initLogin(null, loginType);
        registerFinishReceiver();
    }

    @Override
    public void onLoginSucceeded(boolean success, boolean firstLogin) {
        super.onLoginSucceeded(success, firstLogin);
    }

    @Override
    public void showLoginLayout() {

    }
}
