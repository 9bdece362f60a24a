/*
 * Handles the results of bookmark create and delete requests. Each request/response pair is
 * forwarded to the SQM reporter. The success, failure and exception callbacks have empty bodies,
 * so bookmark results cause no further action.
 */
package com.huawei.ott.bookmark;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.vsp.control.CreateBookmarkControl;
import com.huawei.ott.model.vsp.control.DeleteBookmarkControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CreateBookmarkRequest;
import com.huawei.ott.model.vsp.request.DeleteBookmarkRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CreateBookmarkResponse;
import com.huawei.ott.model.vsp.response.DeleteBookmarkResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sqm2.SqmMiddle;

public class BookmarkCallback implements CreateBookmarkControl.Callback, DeleteBookmarkControl.Callback
{

    /**
     * Empty body: a failed create gives no user feedback and no retry.
     */
    @Override
    public void onCreateBookmarkFail(ErrorMessage errMsg, CreateBookmarkResponse response, CreateBookmarkRequest request, String extraData)
    {

    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaReq, MsaAccessResponse<? extends BaseResponse> msaRspt)
    {
        // Looks up the SqmMiddle singleton with the application context on every report rather
        // than caching it in a field.
        SqmMiddle sqmMiddle = SqmMiddle.getInstance(OTTApplication.getInstance());

        sqmMiddle.reportInterface(msaReq, msaRspt);

    }

    @Override
    public void onCreateBookmarkSuccess(CreateBookmarkResponse response, CreateBookmarkRequest request, String extraData)
    {

    }

    @Override
    public void onDeleteBookmarkFail(ErrorMessage errMsg, DeleteBookmarkResponse response, DeleteBookmarkRequest request, String extraData)
    {

    }

    @Override
    public void onDeleteBookmarkSuccess(DeleteBookmarkResponse response, DeleteBookmarkRequest request, String extraData)
    {

    }

    /**
     * A request that throws is dropped without feedback.
     */
    @Override
    public void onException(String action, Exception exception, BaseRequest request, String extraData)
    {

    }
}
