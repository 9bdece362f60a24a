/*
 * Lets the user give up one registered device so the current device can take its place while
 * casting. onCreate builds the layout and sends a device-list query with a loading dialog shown;
 * the success callback stores the list in deviceList and fills the adapter. Tapping a row opens a
 * confirm dialog, which sends a replace request naming the tapped device as the source and this
 * device's VSP id as the target. When the replace succeeds, a login message goes to the cast
 * session and the activity finishes. Pads and phones use different views, so some view fields stay
 * null depending on DeviceInfo.isPad().
 */
package com.huawei.ott.chromecast;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.device.ui.DeviceListAdapter;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryDeviceListControl;
import com.huawei.ott.model.vsp.control.ReplaceDeviceControl;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryDeviceListRequest;
import com.huawei.ott.model.vsp.request.ReplaceDeviceRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryDeviceListResponse;
import com.huawei.ott.model.vsp.response.ReplaceDeviceResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.vsp.OTTVSP;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class CastDeviceReplaceActivity extends GoogleCastActivity implements AdapterView.OnItemClickListener,
        PageNavigateListener,
        ReplaceDeviceControl.Callback, View.OnClickListener, QueryDeviceListControl.Callback {
    private static final String TAG = CastDeviceReplaceActivity.class.getSimpleName();
    /**
     * The following view fields are bound once in initView; deviceReplaceBottomCancel is set only
     * on pads, while pageNavigate and deviceReplaceBottomLine are set only on phones.
     */
    private ListView deviceListView;
    private DeviceListAdapter deviceAdapter;
    private ImageView deviceReplaceBottomLine;
    private RelativeLayout deviceReplaceLayout;
    /**
     * Holds the last successful query result; item clicks and the pad height calculation read it,
     * and it stays null until the first success callback.
     */
    private List<Device> deviceList;
    private PageNavigate pageNavigate;
    private TextView deviceReplaceBottomCancel;

    /**
     * Must run after setContentView, because every lookup here searches the activity's layout. The
     * pad/phone branch decides which optional views exist, and later code depends on that same
     * split.
     */
    private void initView() {
        deviceAdapter = new DeviceListAdapter(this);

        deviceReplaceLayout = (RelativeLayout) findViewById(R.id.device_replace_layout);

        deviceListView = (ListView) findViewById(R.id.device_list);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(this);

        if (DeviceInfo.isPad()) {
            deviceReplaceBottomCancel = (TextView) findViewById(R.id.device_replace_bottom_cancel);
            deviceReplaceBottomCancel.setBackgroundColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C02));
            deviceReplaceBottomCancel.setOnClickListener(this);
        } else {
            deviceListView.setDivider(ViewBackgrounds.getInstance().getColorDrawable(OTTSDK.getApplicationContext().getResources(), R.color.wl_C4));
            deviceListView.setDividerHeight(OTTSDK.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.device_replace_divider_height));

            pageNavigate = (PageNavigate) findViewById(R.id.device_replace_top_navigate);
            pageNavigate.setNavigationViewOnClickListener(this);

            deviceReplaceBottomLine = (ImageView) findViewById(R.id.device_replace_bottom_line);
        }
    }

    /**
     * A null or empty list gives the adapter a fresh empty list rather than null. The pad/phone
     * checks mirror initView, so only views that were actually bound get touched.
     */
    private void refreshList(List<Device> deviceList) {
        if (!CollectionUtil.isEmpty(deviceList)) {
            deviceAdapter.setDevices(deviceList);

            if (DeviceInfo.isPad()) {
                // Only reached with a non-empty list, so setDeviceListViewHeight, which reads the
                // deviceList field, has data to measure.
                setDeviceListViewHeight();
            } else {
                deviceReplaceBottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            deviceAdapter.setDevices(new ArrayList<Device>());

            if (!DeviceInfo.isPad()) {
                deviceReplaceBottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * get the list of registered devices
     */
    private void sendQueryDeviceListRequest() {
        // Both requests follow the same pattern: build the control with this activity as its
        // callback, send the request, then show the loading dialog. Each success, failure or
        // exception callback releases that dialog.
        QueryDeviceListControl control = new QueryDeviceListControl(this);
        QueryDeviceListRequest request = new QueryDeviceListRequest();
        request.setDeviceType("2");
        // The profile and subscriber ids come from the current session, so a session must already
        // exist when this activity starts.
        request.setProfileId(SessionService.getInstance().getSession().getProfileId());
        request.setSubscriberId(SessionService.getInstance().getSession().getSubscriberId());
        request.setPageName(TAG);
        control.getDeviceList(request);

        LoadingDialog.showLoading(this);
    }

    /**
     * id is the device being replaced; the current device's VSP id is the destination.
     */
    private void sendReplaceDeviceRequest(String id) {
        ReplaceDeviceControl control = new ReplaceDeviceControl(this);

        String subscriberId = SessionService.getInstance().getSession().getSubscriberId();
        ReplaceDeviceRequest request = new ReplaceDeviceRequest();
        request.setSubscriberId(subscriberId);
        request.setOrgDeviceId(id);
        request.setDestDeviceId(OTTVSP.getDeviceId());
        control.replaceDevice(request);

        LoadingDialog.showLoading(this);
    }

    /**
     * List height is the row height times the device count, capped at a maximum, plus the fixed
     * height of everything else in the layout. For example, with 60px rows, 4 devices and a 200px
     * cap, 240px is cut to 200px before the fixed part is added.
     */
    private void setDeviceListViewHeight() {
        int height = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.item_device_replace_height) * deviceList.size();
        int maxHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.item_device_replace_max_height);
        if (height > maxHeight) {
            height = maxHeight;
        }

        ViewGroup.LayoutParams params = deviceReplaceLayout.getLayoutParams();
        params.height = height + OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.device_replace_height_without_list);
        DebugLog.debug(TAG, "params.height" + params.height);
        deviceReplaceLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "onClick()", "view=" + view.toString());
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.device_replace_bottom_cancel) {
            onBackPressed();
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

        // On pads the activity keeps running when the user taps outside its window.
        if (DeviceInfo.isPad()) {
            setFinishOnTouchOutside(false);
        }

        setContentView(R.layout.activity_device_replace);
        initView();

        // The query goes out immediately, so the loading dialog appears as soon as the screen
        // opens.
        sendQueryDeviceListRequest();
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String sendedMsg) {
        DebugLog.error(TAG, "onException()", "exceptionId=" + exceptionId);
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        DebugLog.info(TAG, "onItemClick()");

        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }

        Dialog dialog = DialogFactory.showYesNoDialog(this, StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.device_replace_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                // The bounds check runs when the dialog is answered, using the deviceList held at
                // that moment.
                if (deviceList != null && deviceList.size() > position) {
                    Device device = deviceList.get(position);
                    sendReplaceDeviceRequest(device.getId());
                }
                // The dialog is dismissed on every path, including when no request is sent.
                dialog.dismiss();
            }
        });

        // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from O onwards,
        // TYPE_PHONE on N_MR1, and TYPE_TOAST on lower levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }

        dialog.show();
    }

    @Override
    public void onQueryDeviceListFail(ErrorMessage msg, QueryDeviceListResponse response,
                                      QueryDeviceListRequest request, String sendedMsg) {
        DebugLog.info(TAG, "onQueryDeviceListFail");

        LoadingDialog.releaseLoading();

        ToastManager.showToast(msg.getMessage());
    }

    @Override
    public void onQueryDeviceListSuccess(QueryDeviceListResponse response,
                                         QueryDeviceListRequest request, String sendedMsg) {
        DebugLog.info(TAG, "onQueryDeviceListSuccess");

        LoadingDialog.releaseLoading();
        // A null device list from the response is handled by refreshList, which treats it as
        // empty.
        deviceList = response.getDeviceList();
        refreshList(deviceList);
    }

    @Override
    public void onReplaceDeviceFail(ErrorMessage msg, ReplaceDeviceResponse response,
                                    ReplaceDeviceRequest request, String sendedMsg) {
        DebugLog.error(TAG, "onReplaceDeviceFail()");
        LoadingDialog.releaseLoading();

        ToastManager.showToast(msg.getMessage());
    }

    @Override
    public void onReplaceDeviceSuccess(ReplaceDeviceResponse response,
                                       ReplaceDeviceRequest request, String sendedMsg) {
        DebugLog.debug(TAG, "onReplaceDeviceSuccess()");
        // Using the session's user token, this device logs in on the connected cast session, and
        // then the activity closes.
        LoadingDialog.releaseLoading();

        Session session = SessionService.getInstance().getSession();
        String userToken = session.getUserToken();
        String loginType = session.isGuest() ? "login" : "prelogin";
        GoogleCastHelper.getInstance().sendLoginMessage(getCastSession(), userToken, loginType);

        finish();
    }

    @Override
    protected void playNextVod(CastInfo castInfo) {
    }
}
