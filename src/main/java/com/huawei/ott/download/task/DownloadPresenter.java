/*
 * Receives the server's answers to download authorization requests for VOD, CUTV and NPVR content
 * and passes usable results to the caller's DownloadTarget. On success each handler shows a
 * mobile-network warning when needed, then checks for a URL, prepares CA data and hands the URLs
 * and entitlement end time to the target. On failure the return code selects a plain dialog, a
 * subscribe prompt, a password prompt, an error display or a toast. Subscribing or entering a
 * password re-sends the original request through PlayRightManager with this object as callback, so
 * its answer re-enters these handlers.
 */
package com.huawei.ott.download.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.dialog.custom.CustomDialogBuilder;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.player.callback.DownloadCUTVTarget;
import com.huawei.ott.player.callback.DownloadNPVRTarget;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.player.callback.DownloadVODTarget;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.DownloadCUTVControl;
import com.huawei.ott.model.vsp.control.DownloadNPVRControl;
import com.huawei.ott.model.vsp.control.DownloadVODControl;
import com.huawei.ott.model.vsp.node.CheckLock;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.DownloadCUTVRequest;
import com.huawei.ott.model.vsp.request.DownloadNPVRRequest;
import com.huawei.ott.model.vsp.request.DownloadVODRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.DownloadCUTVResponse;
import com.huawei.ott.model.vsp.response.DownloadNPVRResponse;
import com.huawei.ott.model.vsp.response.DownloadResponse;
import com.huawei.ott.model.vsp.response.DownloadVODResponse;
import com.huawei.ott.module.mytv.download.DownloadManager;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class DownloadPresenter extends PlayAuthorizer implements DownloadVODControl.Callback,
        DownloadCUTVControl.Callback, DownloadNPVRControl.Callback
{
    private static final String TAG = "b";
    
    /**
     * The target must implement the callback interface for the content type later authorized,
     * because the response handlers cast it. playerIndex is set only when a play view is given.
     * The DownloadManager download thread is initialised on every construction.
     */
    public DownloadPresenter(Context context, DownloadTarget target, VideoPlayView playView, String subjectId)
    {
        this.context = context;
        this.callback = target;
        this.playView = playView;
        this.subjectId = subjectId;
        if (playView != null)
        {
            this.playerIndex = playView.getIndex();
        }
        DownloadManager.getInstance().initDownloadThread();
    }
    
    /**
     * All three failure callbacks funnel into handleDownloadError, which branches on the
     * response's return code.
     */
    @Override
    public void onDownloadCUTVFail(ErrorMessage errMsg, DownloadCUTVResponse resp, DownloadCUTVRequest req,
            String requestPath)
    {
        DebugLog.debug(TAG, "onDownloadCUTVFail");
        handleDownloadError(errMsg, resp, req);
    }
    
    @Override
    public void onDownloadCUTVSuccess(DownloadCUTVResponse resp, DownloadCUTVRequest req, String requestPath)
    {
        boolean isBlocked = PlayRightManager.getInstance().isOnMobileNetwork();
        DebugLog.debug(TAG, "isBlocked=" + isBlocked);
        // After the toast and result code 504, the response is still handled below, so a valid URL
        // still reaches the target.
        if (isBlocked)
        {
            String errorMsg = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.message_network_3G);
            ToastManager.showToast(errorMsg);
            // Every onPlayResult call in this class uses type 2; the second argument tells
            // outcomes apart, with 0 on the success paths and -1 on general failure.
            onPlayResult(2, 504);
        }
        handleCUTVResponse(resp);
    }
    
    @Override
    public void onDownloadNPVRFail(ErrorMessage errMsg, DownloadNPVRResponse resp, DownloadNPVRRequest req,
            String requestPath)
    {
        DebugLog.debug(TAG, "onDownloadNPVRFail");
        handleDownloadError(errMsg, resp, req);
        
    }
    
    @Override
    public void onDownloadNPVRSuccess(DownloadNPVRResponse resp, DownloadNPVRRequest req, String requestPath)
    {
        boolean isBlocked = PlayRightManager.getInstance().isOnMobileNetwork();
        DebugLog.debug(TAG, "isBlocked=" + isBlocked);
        if (isBlocked)
        {
            String errorMsg = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.message_network_3G);
            ToastManager.showToast(errorMsg);
            onPlayResult(2, 504);
        }
        handleNPVRResponse(resp);
    }
    
    @Override
    public void onDownloadVODFail(ErrorMessage errorMsg, DownloadVODResponse response, DownloadVODRequest request,
            String requestPath)
    {
        DebugLog.debug(TAG, "onDownloadVODFail");
        handleDownloadError(errorMsg, response, request);
    }
    
    @Override
    public void onDownloadVODSuccess(DownloadVODResponse response, DownloadVODRequest request, String requestPath)
    {
        boolean isBlocked = PlayRightManager.getInstance().isOnMobileNetwork();
        DebugLog.debug(TAG, "isBlocked=" + isBlocked);
        if (isBlocked)
        {
            String errorMsg = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.message_network_3G);
            ToastManager.showToast(errorMsg);
            onPlayResult(2, 504);
        }
        handleVODResponse(response);
    }
    
    /**
     * Forwards each request and response pair to SqmMiddle for interface reporting.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> req,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(req, response);
    }
    
    /**
     * Asks for a password to unlock the download. OK re-sends the original request with that
     * password; cancel only re-enables the play view's sensor. Result code 503 is reported before
     * the dialog appears.
     */
    private void showUnlockPrompt(final BaseRequest request)
    {
        DebugLog.debug(TAG, "showUnlockPromptForDownload");
        PasswordDialog.PasswordActionListener passwordActionListener = new PasswordDialog.PasswordActionListener()
        {
            
            @Override
            public void onClickCancel()
            {
                VideoPlayView vpv = DownloadPresenter.this.playView;
                if (vpv != null)
                {
                    vpv.setSensorEnable(true);
                }
            }
            
            @Override
            public void onClickOk(String password, PasswordDialog.Type type)
            {
                // The retry uses type 6, the only type startDownloadWithPassword acts on.
                startDownloadWithPassword(password, request, 6);
                VideoPlayView vpv = DownloadPresenter.this.playView;
                if (vpv != null)
                {
                    vpv.setSensorEnable(true);
                }
            }
        };
        onPlayResult(2, 503);
        // The forgot-password link comes from the session's terminal configuration, or is null
        // when there is no session.
        String forgotPasswordUrl = SessionService.getInstance().getSession() != null
                ? SessionService.getInstance().getSession().getTerminalConfigurationValue("forgot_password_url")
                : null;
        passwordDialog = new PasswordDialog(context, PasswordDialog.Type.DOWNLOAD, passwordActionListener,
                forgotPasswordUrl);
        if (!passwordDialog.isShowing())
        {
            // show() throws BadTokenException when the context's window can no longer host a
            // dialog; the exception is logged and no prompt appears.
            try
            {
                passwordDialog.show();
            }
            catch (WindowManager.BadTokenException e)
            {
                DebugLog.error(TAG, "BadTokenException");
            }
        }
        
        // The sensor is turned off while the prompt is up; both buttons turn it back on.
        VideoPlayView vpv = DownloadPresenter.this.playView;
        if (vpv != null)
        {
            vpv.setSensorEnable(false);
        }
    }
    
    /**
     * An empty URL list reports -1 and stops; otherwise the target must be a DownloadVODTarget, or
     * the cast throws ClassCastException.
     */
    private void handleVODResponse(DownloadVODResponse response)
    {
        List<String> downloadURLList = response.getDownloadURLList();
        if (CollectionUtil.isEmpty(downloadURLList))
        {
            onPlayResult(2, -1);
            DebugLog.error(TAG, "downloadURLList is null");
            return;
        }
        DownloadVODTarget downloadVODTarget = (DownloadVODTarget) callback;
        // Success is reported before the target receives the URLs.
        onPlayResult(2, 0);
        String endTime = null;
        if (response.getAuthorizeResult() != null)
        {
            // CA data is prepared only when an authorize result exists; without one the end time
            // passed on is null.
            prepareCa(response.getAuthorizeResult(), 6);
            endTime = response.getAuthorizeResult().getEntitlementEndTime();
        }
        downloadVODTarget.onDownloadUrlListResult(downloadURLList, endTime);
    }
    
    /**
     * 鉴权不通过的错误提示
     * @param errMsg 错误对象
     * @param resp 响应消息
     * @param request 请求消息
     */
    private void handleDownloadError(ErrorMessage errMsg, DownloadResponse resp, BaseRequest request)
    {
        // Assumes a non-null response, since its return code is read straight away.
        String returnCode = resp.getReturnCode();
        DebugLog.debug(TAG, "retCode=" + returnCode);
        // Shared by the two dialogs below so that dismissing either one re-enables the play view's
        // sensor.
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener()
        {
            
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                VideoPlayView vpv = DownloadPresenter.this.playView;
                if (vpv != null)
                {
                    vpv.setSensorEnable(true);
                }
            }
        };
        // Shows the server's message with only a cancel button and reports 501.
        if ("Unused".equals(returnCode))
        {
            onPlayResult(2, 501);
            CustomDialogBuilder builder = new CustomDialogBuilder(context);
            builder.setMessage(errMsg.getMessage());
            builder.setPositiveButton(R.string.cancel, null);
            Dialog loginDialog = builder.create();
            loginDialog.show();
            loginDialog.setOnDismissListener(onDismissListener);
            // The sensor stays off until the dialog is dismissed through the shared listener.
            VideoPlayView vpv = DownloadPresenter.this.playView;
            if (vpv != null)
            {
                vpv.setSensorEnable(false);
            }
            
        }
        else if ("146021006".equals(returnCode)
                || "114020005".equals(returnCode))
        {
            
            // These two codes lead to a subscribe prompt reporting 502; choosing subscribe
            // re-sends the request with no password.
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    DebugLog.info(TAG, "[Behavior]", "which has been clicked :" + which);
                    // A null password means no CheckLock is sent and the session's cached cast
                    // password is cleared.
                    startDownloadWithPassword(null, request, 6);
                }
            };
            onPlayResult(2, 502);
            CustomDialogBuilder builder = new CustomDialogBuilder(context);
            builder.setMessage(R.string.message_subscribed_download);
            builder.setPositiveButton(R.string.subscribe, positiveListener);
            builder.setNegativeButton(R.string.cancel, null);
            Dialog loginDialog = builder.create();
            loginDialog.show();
            loginDialog.setOnDismissListener(onDismissListener);
            VideoPlayView vpv = DownloadPresenter.this.playView;
            if (vpv != null)
            {
                vpv.setSensorEnable(false);
            }
            
        }
        else if ("146021007".equals(returnCode)
                || "146021008".equals(returnCode)
                || "144020011".equals(returnCode))
        {
            // These three codes lead to the password prompt, which re-sends the request with the
            // entered password.
            showUnlockPrompt(request);
        }
        else if ("157021009".equals(returnCode))
        {
            // This code is shown through showError instead of a toast.
            showError(2, errMsg);
        }
        else
        {
            // Any other code reports -1 and shows the server's message as a toast.
            onPlayResult(2, -1);
            ToastManager.showToast(errMsg.getMessage());
        }
    }
    
    /**
     * Same flow as handleVODResponse, but the server gives one URL, which is wrapped in a
     * one-element list so the target gets the same shape; the target must be a DownloadCUTVTarget.
     */
    private void handleCUTVResponse(DownloadCUTVResponse response)
    {
        String downloadURLList = response.getDownloadURL();
        if (TextUtils.isEmpty(downloadURLList))
        {
            onPlayResult(2, -1);
            DebugLog.error(TAG, "downloadURLList is null");
            return;
        }
        // Here success is reported before the cast, whereas handleVODResponse casts first.
        onPlayResult(2, 0);
        DownloadCUTVTarget downloadCUTVTarget = (DownloadCUTVTarget) callback;
        List<String> src = new ArrayList<String>();
        src.add(downloadURLList);
        String endTime = null;
        if (response.getAuthorizeResult() != null)
        {
            prepareCa(response.getAuthorizeResult(), 6);
            endTime = response.getAuthorizeResult().getEntitlementEndTime();
        }
        downloadCUTVTarget.onDownloadUrlListResult(src, endTime);
    }
    
    /**
     * Mirror of handleCUTVResponse for NPVR; the target must be a DownloadNPVRTarget.
     */
    private void handleNPVRResponse(DownloadNPVRResponse response)
    {
        String downloadURLList = response.getDownloadURL();
        if (TextUtils.isEmpty(downloadURLList))
        {
            onPlayResult(2, -1);
            DebugLog.error(TAG, "downloadURLList is null");
            return;
        }
        onPlayResult(2, 0);
        DownloadNPVRTarget downloadNpvrTarget = (DownloadNPVRTarget) callback;
        List<String> src = new ArrayList<String>();
        src.add(downloadURLList);
        String endTime = null;
        if (response.getAuthorizeResult() != null)
        {
            prepareCa(response.getAuthorizeResult(), 6);
            endTime = response.getAuthorizeResult().getEntitlementEndTime();
        }
        downloadNpvrTarget.onDownloadUrlListResult(src, endTime);
    }
    
    /**
     * Re-sends the original authorization request, carrying a CheckLock only when a password is
     * given.
     */
    private void startDownloadWithPassword(String password, BaseRequest request, int type)
    {
        // Requires a session. The cached cast password is cleared first, so a retry without a
        // password never carries an earlier one; it is set again only when a password is supplied.
        SessionService.getInstance().getSession().setCastPwd(null);
        CheckLock checkLock = null;
        if (password != null)
        {
            checkLock = new CheckLock("1");
            checkLock.setPassword(password);
            SessionService.getInstance().getSession().setCastPwd(password);
            checkLock.setType("3");
        }
        /*
         * 点播的权限校验
         */
        if (type == 6)
        {
            // Only type 6 is handled, and both callers pass 6. The request's class picks the
            // PlayRightManager call, with this presenter as callback so the answer returns to the
            // handlers above.
            if (request instanceof DownloadVODRequest)
            {
                DownloadVODRequest vodRequest = (DownloadVODRequest) request;
                PlayRightManager.getInstance().downloadVod(this, vodRequest.getVODId(),
                        vodRequest.getEpisodeIdList(), vodRequest.getMediaIdList(), checkLock);
            }
            else if (request instanceof DownloadCUTVRequest)
            {
                /*
                 * 时移回看的权限校验
                 */
                DownloadCUTVRequest cutvRequest = (DownloadCUTVRequest) request;
                // CUTV retries reuse the playbill ID and media ID from the original request.
                PlayRightManager.getInstance().downloadCutv(this, cutvRequest.getPlaybillId(),
                        cutvRequest.getMediaId(), checkLock);
            }
            else
            {
                // Any request that is neither VOD nor CUTV is cast to DownloadNPVRRequest, so
                // another request type would throw ClassCastException.
                DownloadNPVRRequest npvrRequest = (DownloadNPVRRequest) request;
                PlayRightManager.getInstance().downloadNpvr(this, npvrRequest.getPlanId(), checkLock,
                        npvrRequest.getFileId());
            }
        }
    }
    
}
