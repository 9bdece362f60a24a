/*
 * Loads the device list for the current profile in one or two network steps and reports the
 * outcome to a single DeviceListCallback. When DeviceUtils.isOversea() is true, loadDevices first
 * queries the bound subscribers and, on success, uses the first one as the subscriber ID;
 * otherwise it takes the subscriber ID from the session. Both paths build the same device list
 * request and pass it to QueryDeviceListControl, whose success is forwarded as onDeviceListLoaded.
 * Failures, exceptions and empty subscriber IDs in either step all end in onDeviceListError, and
 * onSQMReport forwards each request and response pair the controls report to SQM.
 */
package com.huawei.ott.module.dlna.presenter;

import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryBoundSubscriberControl;
import com.huawei.ott.model.vsp.control.QueryDeviceListControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryBoundSubscriberRequest;
import com.huawei.ott.model.vsp.request.QueryDeviceListRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryBoundSubscriberResponse;
import com.huawei.ott.model.vsp.response.QueryDeviceListResponse;
import com.huawei.ott.module.dlna.callback.DeviceListCallback;
import com.huawei.ott.module.dlna.util.DeviceUtils;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.List;

/**
 * Used to query device list
 * 
 */
public class QueryDeviceListPresenter implements QueryDeviceListControl.Callback, QueryBoundSubscriberControl.Callback
{

    private static final String TAG = "QueryDeviceListPresenter";

    private DeviceListCallback callback;

    private QueryBoundSubscriberControl boundSubscriberControl;

    private QueryDeviceListControl deviceListControl;

    /**
     * Both controls take this presenter as their callback, so every reply from either step comes
     * back through the methods below; the given callback is not null-checked and is called
     * directly on each outcome.
     */
    public QueryDeviceListPresenter(DeviceListCallback callback)
    {
        this.boundSubscriberControl = new QueryBoundSubscriberControl(this);
        this.deviceListControl = new QueryDeviceListControl(this);
        this.callback = callback;
    }

    /**
     * The device type string is fixed, the profile ID always comes from the current session, and
     * the page name is the class tag.
     */
    private QueryDeviceListRequest buildDeviceListRequest(String subscriberId)
    {
        // The subscriber ID is passed through OTTAnonymize before it is logged.
        DebugLog.debug(TAG, "getDeviceListRequest:" + OTTAnonymize.deviceId(subscriberId));
        QueryDeviceListRequest request = new QueryDeviceListRequest();
        request.setDeviceType("0;5");
        request.setProfileId(SessionService.getInstance().getSession().getProfileId());
        // getSubscriberId to get device list
        request.setSubscriberId(subscriberId);

        request.setPageName(TAG);
        return request;
    }

    /**
     * Used to load device list
     * 
     */
    public void loadDevices()
    {
        DebugLog.debug(TAG, "is internal:" + DeviceUtils.isOversea());
        // The oversea flag selects the path: a two-step query through the bound subscriber, or a
        // single query using the session's subscriber ID.
        if (DeviceUtils.isOversea())
        {
            // query the bound subscriber first
            QueryBoundSubscriberRequest request = new QueryBoundSubscriberRequest();

            // No device list query is sent here; it is started later from
            // onQueryBoundSubscriberSuccess once a subscriber ID is known.
            boundSubscriberControl.queryBoundSubscriber(request);
        }
        else
        {
            String subscriberId = SessionService.getInstance().getSession().getSubscriberId();
            // A null or empty ID ends the load at once with onDeviceListError, and no request is
            // sent.
            if (!TextUtils.isEmpty(subscriberId))
            {
                deviceListControl.getDeviceList(buildDeviceListRequest(subscriberId));
            }
            else
            {
                DebugLog.debug(TAG, "subscriberId is null");
                callback.onDeviceListError();
            }
        }
    }

    /**
     * onException
     * 
     * @param failureReason String
     * @param exception Exception
     * @param request BaseRequest
     * @param tag String
     */
    @Override
    public void onException(String failureReason, Exception exception, BaseRequest request, String tag)
    {
        // Both controls share this handler, so an exception in either step produces the same error
        // callback.
        DebugLog.error(TAG, "onException:" + exception.getMessage());

        callback.onDeviceListError();
    }

    /**
     * onQueryBoundSubscriberFail
     * 
     * @param error ErrorMessage
     * @param response QueryBoundSubscriberResponse
     * @param request QueryBoundSubscriberRequest
     * @param tag String
     */
    @Override
    public void onQueryBoundSubscriberFail(ErrorMessage error, QueryBoundSubscriberResponse response,
            QueryBoundSubscriberRequest request, String tag)
    {
        DebugLog.error(TAG, "onQueryBoundSubscriberFail:" + error.getMessage());
        callback.onDeviceListError();
    }

    /**
     * onQueryBoundSubscriberSuccess
     * 
     * @param response QueryBoundSubscriberResponse
     * @param request QueryBoundSubscriberRequest
     * @param tag String
     */
    @Override
    public void onQueryBoundSubscriberSuccess(QueryBoundSubscriberResponse response,
            QueryBoundSubscriberRequest request, String tag)
    {
        DebugLog.debug(TAG, "onQueryBoundSubscriberSuccess");

        // The result is null when no subscriber is bound, and TextUtils.isEmpty below treats that
        // the same as an empty string.
        String subscriberId = extractSubscriberId(response);
        DebugLog.debug(TAG, "subscriberId:" + OTTAnonymize.deviceId(subscriberId));

        // subscriberId can't be empty
        if (!TextUtils.isEmpty(subscriberId))
        {
            deviceListControl.getDeviceList(buildDeviceListRequest(subscriberId));
        }
        else
        {
            callback.onDeviceListError();
        }
    }

    /**
     * queryDeviceListFail
     * 
     * @param error ErrorMessage
     * @param response QueryDeviceListResponse
     * @param request QueryDeviceListRequest
     * @param tag String
     */
    @Override
    public void onQueryDeviceListFail(ErrorMessage error, QueryDeviceListResponse response,
            QueryDeviceListRequest request, String tag)
    {
        DebugLog.error(TAG, "onQueryDeviceListFail:" + error.getMessage());
        callback.onDeviceListError();
    }

    /**
     * queryDeviceListSuccess
     * 
     * @param response QueryDeviceListResponse
     * @param request QueryDeviceListRequest
     * @param tag String
     */
    @Override
    public void onQueryDeviceListSuccess(QueryDeviceListResponse response, QueryDeviceListRequest request, String tag)
    {
        // Only whether the list is empty is logged; an empty list is still delivered through
        // onDeviceListLoaded, not reported as an error.
        DebugLog.debug(TAG, "onQueryDeviceListSuccess:" + CollectionUtil.isEmpty(response.getDeviceList()));
        callback.onDeviceListLoaded(response);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> accessRequest,
            MsaAccessResponse<? extends BaseResponse> accessResponse)
    {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(accessRequest, accessResponse);
    }

    /**
     * Only the first bound subscriber is used: a list of "A" and "B" gives "A", while a null or
     * empty list gives null.
     */
    private String extractSubscriberId(QueryBoundSubscriberResponse response)
    {
        DebugLog.debug(TAG, "getSubscriberId");
        List<String> boundSubscribers = response.getBoundSubscribers();
        if (!CollectionUtil.isEmpty(boundSubscribers))
            return boundSubscribers.get(0);
        return null;
    }

    /**
     * Used to cancel all the tasks
     * 
     */
    public void cancelAll()
    {

        // Cancels tasks on both controls, which covers whichever of the two steps is currently in
        // flight.
        if (boundSubscriberControl != null)
        {
            boundSubscriberControl.cancelAllTask();
        }

        if (deviceListControl != null)
        {
            deviceListControl.cancelAllTask();
        }
    }

}
