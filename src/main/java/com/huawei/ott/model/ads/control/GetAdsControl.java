/*
 * Fetches ads by posting a GetAdsRequest to the given domain plus /GetAdv on an AdsAsyncTask, then
 * sorts the result into three Callback outcomes: exception, server error code, or success. A
 * static failure counter, shared by every instance, goes up on each exception or error code and is
 * reset on success. Once it reaches 5, doGetAds returns an empty string without sending. The task
 * started last is kept so that cancelAllTask can cancel it.
 */
package com.huawei.ott.model.ads.control;

import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.ads.response.GetAdsResponse;
import com.huawei.ott.model.ads.task.AdsAsyncTask;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;

public class GetAdsControl extends BaseControl
{
    public static final String PATH = "/GetAdv";
    public static final String EXCEPTION_ID = GetAdsControl.class.getName();
    private static final String TAG = GetAdsControl.class.getSimpleName();
    private static final int TIME_OUT = 3000;
    /**
     * Public and static, so every GetAdsControl and any outside code see and change the same
     * count.
     */
    public static int FAIL_COUNT = 0;
    private Callback callback;
    /**
     * Replaced on each doGetAds call, so only the most recent request can be cancelled.
     */
    private AdsAsyncTask adsAsyncTask;

    public GetAdsControl(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Returns the string from sendRequest, or an empty string when five or more failures are
     * counted, for example after five failed calls in a row.
     */
    private String doGetAds(final String domain, final GetAdsRequest request)
    {
        // 连续失败次数过多时不再请求
        if (FAIL_COUNT >= 5) return "";
        MsaAccessRequest req = getMsaAccessRequest();
        req.setURL(getURL(domain));
        req.setBodyObject(request);
        req.setVerifyCert(true);
        req.setKeepAlive(false);
        req.setTimeout(TIME_OUT);
        MsaAccessResponse response = getMsaAccessResponse(GetAdsResponse.class);

        AdsAsyncTask.Callback<GetAdsRequest, GetAdsResponse> adsCallback = new AdsAsyncTask.Callback<GetAdsRequest, GetAdsResponse>()
        {
            @Override
            public void onComplete(final String originMessage, MsaAccessRequest<GetAdsRequest> msaRequest, MsaAccessResponse<GetAdsResponse> response)
            {
                DebugLog.debug(TAG, "onComplete()");

                // An exception here skips the body check entirely; the response body is read only
                // when checkException returns null.
                Exception exception = checkException(originMessage, msaRequest, response);
                if (exception != null)
                {
                    //如果出现异常
                    callback.onException(EXCEPTION_ID, exception, request, originMessage);
                    FAIL_COUNT++;
                    return;
                }

                GetAdsResponse getAdsResponse = response.getBodyObject();
                if (getAdsResponse.returnCodeIsSuccess())
                {
                    //如果成功
                    callback.onGetAdsSuccess(getAdsResponse, request, originMessage);
                    // Only a success resets the counter, so four failures followed by one success
                    // leave it at 0.
                    FAIL_COUNT = 0;
                } else
                {
                    // The error is looked up with the request URL, which has PATH added.
                    ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(getURL(domain)), getAdsResponse.getResultCode());
                    callback.onGetAdsFail(error, getAdsResponse, request, originMessage);
                    FAIL_COUNT++;
                }
            }
        };

        adsAsyncTask = new AdsAsyncTask<>();
        return adsAsyncTask.sendRequest(req, response, adsCallback);
    }

    @Override
    public void cancelAllTask()
    {
        if (adsAsyncTask != null)
        {
            adsAsyncTask.cancel();
        }
    }

    @Override
    public boolean needNotification()
    {
        return false;
    }

    /**
     * 获取广告信息
     */
    public String getAds(String domain, GetAdsRequest getAdsRequest)
    {
        return doGetAds(domain, getAdsRequest);
    }

    @Override
    public String getURL(String baseURL)
    {
        // Appends PATH to the base, so a domain d becomes d/GetAdv; the same form is used both for
        // sending and for the error lookup.
        return baseURL + PATH;
    }

    public interface Callback extends BaseCallback
    {
        /**
         * 获取广告失败
         */
        void onGetAdsFail(ErrorMessage errorMessage, GetAdsResponse response, GetAdsRequest request, String originMessage);

        /**
         * 获取广告成功
         */
        void onGetAdsSuccess(GetAdsResponse response, GetAdsRequest request, String originMessage);
    }
}
