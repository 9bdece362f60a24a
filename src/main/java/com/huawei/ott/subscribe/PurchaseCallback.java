/*
 * Handles the results of subscribe and password-check calls made through PurchaseManager. Every
 * outcome, including an exception, dismisses the optional progress indicator held from
 * construction. Failures show the server message as a toast, and service-quality data goes to
 * SqmMiddle.
 */
package com.huawei.ott.subscribe;

import android.content.Context;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.control.SubscribeProductControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.SubscribeProductResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sqm2.SqmMiddle;

public class PurchaseCallback implements SubscribeProductControl.Callback, CheckPasswordControl.Callback
{
    private static final String TAG = "a";
    
    /**
     * May be null; each hook checks it before calling dismissProcessBar.
     */
    private DownloadTarget loadingDialog;
    
    public PurchaseCallback(Context context, final DownloadTarget loadingDialog)
    {
        this.loadingDialog = loadingDialog;
    }
    
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        // Forwards the request and response unchanged to the SqmMiddle singleton obtained from the
        // application instance.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
    
    @Override
    public void onException(String methodTag, Exception e, BaseRequest request, String correlator)
    {
        // Dismissed first so the progress indicator does not stay up after an exception; the
        // exception is only logged with its correlator and is not shown to the user.
        if (loadingDialog != null)
        {
            loadingDialog.dismissProcessBar();
        }
        DebugLog.debug(TAG, "onException+" + correlator);
    }
    
    @Override
    public void onCheckPasswordSuccess(CheckPasswordResponse response, CheckPasswordRequest request, String correlator)
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismissProcessBar();
        }
        
    }
    
    @Override
    public void onCheckPasswordFail(ErrorMessage errMsg, CheckPasswordResponse response, CheckPasswordRequest request,
            String correlator)
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismissProcessBar();
        }
        // The server's error text from errMsg is shown directly, so the user sees why the password
        // check failed.
        ToastManager.showToast(errMsg.getMessage());
    }
    
    @Override
    public void onSubscribeProductSuccess(SubscribeProductResponse response, SubscribeProductRequest request,
            String correlator)
    {
        // No toast on success; closing the indicator is the only client-side action.
        if (loadingDialog != null)
        {
            loadingDialog.dismissProcessBar();
        }
    }
    
    @Override
    public void onSubscribeProductFail(ErrorMessage errMsg, SubscribeProductResponse response,
            SubscribeProductRequest request, String correlator)
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismissProcessBar();
        }
        // A failure with return code "155020007" skips the toast, while every other code shows
        // errMsg's message; the indicator is dismissed in either case.
        if (!"155020007".equals(response.getReturnCode()))
        {
            ToastManager.showToast(errMsg.getMessage());
        }
    }
    
}
