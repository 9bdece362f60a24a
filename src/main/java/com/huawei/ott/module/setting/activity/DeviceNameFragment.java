/*
 * Lets the user rename this device. The current name arrives encrypted under "deviceName", in the
 * fragment arguments on a tablet or in the intent's "bundle" extra otherwise, and is decrypted
 * into deviceName to fill the input field. Each text change is passed to validatePasswordInput
 * together with the save control. Saving trims and checks the input, stores it in deviceName and,
 * when a network is present, sends a modify-device request through ModifyDeviceInfoControl behind
 * a loading dialog. Every callback closes the dialog; on success the name is committed to the
 * session and returned encrypted with result code 112.
 */
package com.huawei.ott.module.setting.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.ModifyDeviceInfoControl;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.ModifyDeviceInfoRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ModifyDeviceInfoResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.toast.ToastManager;

import nl.tmobiletv.vinson.R;

/**
 * Modify Name
 * 
 */
public class DeviceNameFragment extends ProfileBaseFragment implements TextWatcher,
        ModifyDeviceInfoControl.Callback, PageNavigateListener, View.OnClickListener
{
    private static final String TAG = DeviceNameFragment.class.getSimpleName();

    PageNavigate pageNavigate;

    ClearEditText inputEdit;

    /**
     * Holds the original name until a save is attempted, then the trimmed new input; the success
     * callback writes whatever it holds at that moment to the session.
     */
    private String deviceName = null;

    private SessionService sessionService2;

    private Session session2;

    /**
     * Tag returned by modifyDeviceInfo, used in onDestroy to cancel that request.
     */
    private String requestTag;

    TextViewExt errorText;

    private ModifyDeviceInfoControl modifyControl;

    RelativeLayoutExt editLayout;

    private void loadDeviceName()
    {
        Bundle bundle = getArguments();
        // The intent field is set here and reused by onModifyDeviceInfoSuccess to carry the new
        // name back, so this must run before any successful save.
        intent = getActivity().getIntent();
        if (!DeviceInfo.isPad())
        {
            // On a phone the fragment arguments are replaced by the bundle packed into the
            // activity intent; if that is null, deviceName stays null and the field starts empty.
            bundle = IntentMining.getBundleExtra(intent, "bundle");
        }
        if (bundle != null)
        {
            deviceName = OTTMemorySecurity.decrypt(bundle.getString("deviceName"));
        }

        sessionService2 = SessionService.getInstance();

        session2 = sessionService2.getSession();
        String errorString = InterfaceParamCheckUtil.showInputComplexity();
        errorText.setText(errorString);
    }

    private void setupInputView()
    {
        if (DeviceInfo.isPad())
        {
            styleTitleBar(pageNavigate);
        }
        else
        {
            pageNavigate.getRightTextView().setTextColor(ViewBackgrounds.getInstance().createColorStateList(
                    OTTSDK.getApplicationContext().getResources(), R.color.C41, R.color.C24));
        }
        // The save control starts disabled; later text changes are passed to validatePasswordInput
        // together with that control.
        setNavigateEnabled(false, pageNavigate);
        applySecondaryBackgroundStyle(editLayout);
        // The length filter is installed before setText, so a stored name longer than the limit is
        // cut to the limit when placed in the field.
        inputEdit.setFilters(new InputFilter[]
        {new InputFilter.LengthFilter(InterfaceParamCheckUtil.getInputMaxLength())});
        inputEdit.setText(deviceName);
        if (!TextUtils.isEmpty(deviceName))
        {
            // The cursor goes to the end of the text, capped at the limit because the filtered
            // text can be no longer. For example, with a limit of 20, a 14-character name gives 14
            // and a 25-character name gives 20.
            int length = InterfaceParamCheckUtil.getInputMaxLength() > deviceName.length() ? deviceName.length()
                    : InterfaceParamCheckUtil.getInputMaxLength();
            inputEdit.setSelection(length);
        }
        // The watcher is added after the initial setText, so loading the stored name does not
        // trigger onTextChanged.
        inputEdit.addTextChangedListener(this);
        inputEdit.setFocusable(true);
        inputEdit.requestFocus();
        showSoftKeyboard();
        pageNavigate.setNavigationViewOnClickListener(this);
    }

    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");

        pageNavigate = (PageNavigate)view.findViewById(R.id.setting_device_top);
        editLayout = (RelativeLayoutExt)view.findViewById(R.id.edit_device_layout);
        inputEdit = (ClearEditText)view.findViewById(R.id.setting_device_edit);
        errorText = (TextViewExt)view.findViewById(R.id.device_input_error);
        // Only the tablet layout has a separate save button; on a phone the navigation bar's right
        // text serves as the save control.
        if (DeviceInfo.isPad())
        {
            saveButton = (ButtonExt)view.findViewById(R.id.profile_device_save_btn);
            saveButton.setOnClickListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // loadDeviceName must run first, because setupInputView puts deviceName into the field.
        loadDeviceName();
        setupInputView();
    }

    @Override
    public void onClickNavigationView(View v)
    {
        hideSoftInput();
        if (v.getId() == PageNavigateIds.leftImageRes)
        {
            closeCurrentPage();
        }
        else if (v.getId() == PageNavigateIds.rightTextRes)
        {
            validateAndSave();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_settings_devicvename;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels the request started by submitDeviceName, if there was one, using the tag it
        // returned.
        if (modifyControl != null)
            modifyControl.cancelTask(requestTag);

        if (inputEdit != null)
        {
            inputEdit.removeTextChangedListener(this);
        }
    }

    @Override
    public void onException(String requestName, Exception exception, BaseRequest request, String tag)
    {
        // An exception dismisses the loading dialog and shows the network error.
        DebugLog.info(TAG, "onModifyDeviceNameException = " + exception);
        LoadingDialog.releaseLoading();
        showOfflineError();
    }

    @Override
    public void onModifyDeviceInfoFail(ErrorMessage errorMessage, ModifyDeviceInfoResponse response,
            ModifyDeviceInfoRequest request, String tag)
    {
        DebugLog.info(TAG, "onModifyDeviceNameFail = " + errorMessage.getCode());
        LoadingDialog.releaseLoading();
        ToastManager.showToast(errorMessage.getMessage());
    }

    @Override
    public void onModifyDeviceInfoSuccess(ModifyDeviceInfoResponse response,
            ModifyDeviceInfoRequest request, String tag)
    {
        DebugLog.info(TAG, "onModifyDeviceNameSuccess");
        LoadingDialog.releaseLoading();
        // deviceName still holds the trimmed input set in validateAndSave, so the session and the
        // returned extra receive the name that was sent.
        session2.setDeviceName(deviceName);
        sessionService2.commitSession();
        IntentMining.putExtra(intent, "deviceName", OTTMemorySecurity.encrypt(deviceName));
        finishWithResult(112, this.intent);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        TextViewExt rightTextView = pageNavigate.getRightTextView();
        // The tablet save button takes priority; otherwise the navigation bar's right text is the
        // control passed on for validation.
        TextView button = saveButton != null ? saveButton : rightTextView;
        validatePasswordInput(deviceName, s.toString(), button, editLayout, inputEdit);

    }

    private void submitDeviceName()
    {
        if (this.modifyControl == null)
        {
            // Created on the first save and reused for later attempts, with this fragment as its
            // callback target.
            this.modifyControl = new ModifyDeviceInfoControl(this);
        }
        Device device = new Device();
        device.setId(session2.getDeviceId());
        device.setName(deviceName);
        device.setDeviceType("2");
        int width = 0;
        ModifyDeviceInfoRequest modifyDeviceInfoRequest = new ModifyDeviceInfoRequest(device);
        modifyDeviceInfoRequest.setPageName(TAG);
        // The request is sent before the loading dialog is shown; the tag is kept for cancellation
        // in onDestroy.
        requestTag = modifyControl.modifyDeviceInfo(modifyDeviceInfoRequest);
        // On a tablet the dialog is offset by the home menu width; on a phone the margin stays 0.
        if (DeviceInfo.isPad())
        {
            Resources resources = OTTSDK.getApplicationContext().getResources();
            
            width = resources.getDimensionPixelSize(R.dimen.my_home_menu_width);
            
        }
        LoadingDialog.showLoadingWithMargin(getActivity(),width);
    }

    private void validateAndSave()
    {
        String inputName = inputEdit.getText().toString().trim();
        // Input that fails the check is not sent and deviceName is left unchanged; only the edit
        // layout is restyled.
        if (InterfaceParamCheckUtil.isCheckInputContent(inputName))
        {
            deviceName = inputName;
            int networkType = getNetworkType();
            
            // A network type of -1 is handled as no connection: the offline error is shown and
            // nothing is sent, although deviceName already holds the new input.
            if(-1 == networkType){
                showOfflineError();
            }else{
                submitDeviceName();
            }
        }
        else
        {
            applyBackgroundStyle(editLayout);
        }
    }

    @Override
    public void onClick(View v)
    {
        hideSoftInput();
        validateAndSave();
        
    }

    @Override
    public void onFastDoubleClick()
    {
    }
}
