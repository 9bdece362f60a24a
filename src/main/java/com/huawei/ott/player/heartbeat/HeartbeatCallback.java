/*
 * Receives the results of channel, VOD and NPVR heartbeat requests and reacts to the validity flag
 * each response carries. Success and failure callbacks alike feed into one check. When the flag is
 * "0", the heartbeat task for this callback's player index is stopped in PlayCacheManager, that
 * player's view ends its session if the view exists, and a session-exceeded toast is shown. SQM
 * reports are passed to SqmMiddle, and exceptions are ignored.
 */
package com.huawei.ott.player.heartbeat;

import android.content.Context;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.control.PlayChannelHeartbeatControl;
import com.huawei.ott.model.vsp.control.PlayNPVRHeartbeatControl;
import com.huawei.ott.model.vsp.control.PlayVODHeartbeatControl;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.PlayChannelHeartbeatRequest;
import com.huawei.ott.model.vsp.request.PlayNPVRHeartbeatRequest;
import com.huawei.ott.model.vsp.request.PlayVODHeartbeatRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.PlayChannelHeartbeatResponse;
import com.huawei.ott.model.vsp.response.PlayNPVRHeartbeatResponse;
import com.huawei.ott.model.vsp.response.PlayVODHeartbeatResponse;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sqm2.SqmMiddle;

import nl.tmobiletv.vinson.R;

/**
 * Handles heartbeat results which is defined callback class at each resource
 * control.
 */
public class HeartbeatCallback implements PlayChannelHeartbeatControl.Callback,
        PlayVODHeartbeatControl.Callback,
        PlayNPVRHeartbeatControl.Callback
{
    private static final String TAG = "a";

    /**
     * The player whose heartbeat and view are stopped when the session is invalid. It is 999
     * unless the constructor sets it; HeartbeatTaskManager passes the index of the player it
     * schedules for.
     */
    private int playerIndex = 999;

    /**
     * Initialize player index.
     * 
     * @param playerIndex int
     */
    public HeartbeatCallback(int playerIndex)
    {
        this.playerIndex = playerIndex;
    }

    /**
     * Process results of heartbeat.
     * 
     * @param isValid String
     */
    private void handleHeartbeatValidity(String isValid)
    {
        // Any value other than "0", including null, leaves playback untouched; calling equals on
        // the literal means a null flag does not throw.
        DebugLog.debug(TAG, "isValid=" + isValid + " ,playerIndex: "
                + playerIndex);
        /*
         * 0: session exceeded, the player is stopped
         */
        if ("0".equals(isValid))
        {
            /*
             * cancel heartBeatTimer
             */
            PlayCacheManager.stopPlayHeartbeatTask(playerIndex);

            // need to stop player
            VideoPlayView playView = VideoPlayViewManager.getInstance()
                    .getView(playerIndex);
            // No view may be registered for this index; then only the heartbeat stop and the toast
            // happen.
            if (null != playView)
            {
                playView.stopPlaybackSession();
            }

            // The toast text is resolved from the app resources through StringResolver, using the
            // SDK application context.
            Context context = OTTSDK.getApplicationContext();
            ToastManager.showToast(StringResolver.getInstance().resolve(
                    context.getResources(),
                    R.string.play_session_exceeded));
        }
    }

    @Override
    public void onPlayChannelHeartbeatFail(ErrorMessage arg0,
            PlayChannelHeartbeatResponse arg1, PlayChannelHeartbeatRequest arg2,
            String arg3)
    {
        // On failure the response argument is still read, so it must be non-null or this throws;
        // the ErrorMessage itself is not consulted.
        handleHeartbeatValidity(arg1.getIsValid());
    }

    @Override
    public void onPlayChannelHeartbeatSuccess(
            PlayChannelHeartbeatResponse arg0, PlayChannelHeartbeatRequest arg1,
            String arg2)
    {
        // Success is treated the same as failure: only the response's validity flag matters.
        handleHeartbeatValidity(arg0.getIsValid());
    }

    @Override
    public void onPlayNPVRHeartbeatFail(ErrorMessage arg0,
            PlayNPVRHeartbeatResponse arg1, PlayNPVRHeartbeatRequest arg2,
            String arg3)
    {
        // Same validity check for NPVR failures; the error message plays no part.
        handleHeartbeatValidity(arg1.getIsValid());

    }

    @Override
    public void onPlayNPVRHeartbeatSuccess(PlayNPVRHeartbeatResponse arg0,
            PlayNPVRHeartbeatRequest arg1, String arg2)
    {
        handleHeartbeatValidity(arg0.getIsValid());

    }

    @Override
    public void onPlayVODHeartbeatFail(ErrorMessage arg0,
            PlayVODHeartbeatResponse arg1, PlayVODHeartbeatRequest arg2,
            String arg3)
    {
        // Same validity check for VOD failures; the response must be non-null here too.
        handleHeartbeatValidity(arg1.getIsValid());

    }

    @Override
    public void onPlayVODHeartbeatSuccess(PlayVODHeartbeatResponse arg0,
            PlayVODHeartbeatRequest arg1, String arg2)
    {
        handleHeartbeatValidity(arg0.getIsValid());
    }

    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response)
    {
        // Each request and response pair goes to the SQM reporter obtained for the application
        // instance.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(
                request, response);
    }

    /**
     * Exceptions from a heartbeat request are swallowed; nothing is stopped and no toast is shown.
     */
    @Override
    public void onException(String arg0, Exception arg1, BaseRequest arg2,
            String arg3)
    {

    }
}
