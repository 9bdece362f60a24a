/*
 * Refreshes the current user's profile from the server once per service instance. onCreate caches
 * the session and sends a query for a single profile. On success the first returned profile takes
 * over the session's stored password and replaces the session profile. The session is then
 * committed and a local broadcast tells listeners to refresh user data. The service stops itself
 * on success, on failure and on exception; the SQM callback only reports and does not stop the
 * service.
 */
package com.huawei.ott.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryProfileControl;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryProfileRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryProfileResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.List;

public class UpdateProfileService extends Service
{
    private static final String TAG = UpdateProfileService.class.getSimpleName();

    /**
     * Set in onCreate before the query is sent, because the success callback writes the fetched
     * profile into it.
     */
    private Session session;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void queryProfileInfo()
    {
        DebugLog.info(TAG, "query info");

        QueryProfileControl control = new QueryProfileControl(
                new QueryProfileControl.Callback()
                {

                    @Override
                    public void onQueryProfileSuccess(QueryProfileResponse response,
                            QueryProfileRequest request, String report)
                    {
                        List<Profile> profileList = response.getProfileList();

                        if (!CollectionUtil.isEmpty(profileList))
                        {
                            // Only the first profile is used; with count "1" in the request, at
                            // most one is expected.
                            Profile profileInfo = profileList.get(0);
                            Profile sessonProfile = SessionService.getInstance().getSession()
                                    .getProfile();
                            // The password is copied from the current session profile onto the
                            // fetched profile, so committing it does not replace the session's
                            // stored password with the response's value.
                            if (sessonProfile != null)
                            {
                                profileInfo.setPassword(sessonProfile.getPassword());
                            }

                            session.setProfile(profileInfo);
                            // Committing after setProfile persists the new profile before
                            // listeners are told to refresh.
                            SessionService.getInstance().commitSession();

                            // 发送刷新用户数据
                            Intent intent = new Intent("com.huawei.ott.user.action.refresh.profile");
                            LocalBroadcastManager.getInstance(UpdateProfileService.this).sendBroadcast(intent);
                        }
                        // This is reached for an empty or missing list too, in which case the
                        // session is left unchanged and no broadcast is sent.
                        stopSelf();

                    }

                    @Override
                    public void onQueryProfileFail(ErrorMessage errorMsg,
                            QueryProfileResponse response, QueryProfileRequest request, String report)
                    {
                        // The failure callback shows the server error message as a toast, then
                        // stops the service.
                        ToastManager.showToast(errorMsg.getMessage());
                        stopSelf();
                    }

                    @Override
                    public void onException(String msg, Exception e,
                            BaseRequest request, String report)
                    {
                        // Exceptions are only ended by stopping the service; nothing is shown or
                        // logged here.
                        stopSelf();
                    }

                    @Override
                    public void onSQMReport(
                            MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response)
                    {
                        // SQM reporting is passed to SqmMiddle and does not affect the service's
                        // lifecycle.
                        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(
                                request, response);
                    }
                });

        QueryProfileRequest request = new QueryProfileRequest();
        // Offset "0" with count "1" asks for one entry starting at the first, matching the index-0
        // read in the success callback.
        request.setType("0");
        request.setCount("1");
        request.setOffset("0");

        control.queryProfile(request);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // onCreate runs once per instance, so further startService calls while a query is pending
        // do not start another query.
        session = SessionService.getInstance().getSession();
        queryProfileInfo();
    }

}
