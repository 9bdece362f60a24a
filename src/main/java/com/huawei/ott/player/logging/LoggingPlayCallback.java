/*
 * Implements PlayStateCallback with no behaviour beyond logging. Most event methods write a log
 * line under a fixed tag, and the rest do nothing. Every query returns a fixed refusing answer,
 * false or null. A caller using this callback is therefore never allowed to shift, cast or use the
 * network, and it gets no current playbill.
 */
package com.huawei.ott.player.logging;

import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.player.callback.PlayStateCallback;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.sdk.log.DebugLog;

/**
 * 
 * Callback that only logs player events.
 * 
 */
public class LoggingPlayCallback implements PlayStateCallback
{
    private static final String TAG = "a";

    @Override
    public void onChangeStatus(int status, int curPlayMode)
    {
        DebugLog.info(TAG, "status=" + status, "playType=" + curPlayMode);
    }

    @Override
    public void onLogin()
    {
        DebugLog.info(TAG, "onLogin()");
    }

    @Override
    public void onPlayError(int status, int curPlayMode)
    {
        DebugLog.info(TAG, "onPlayError()");
    }

    @Override
    public boolean onStartShift()
    {
        DebugLog.info(TAG, "onStartShift()");
        // Time shift is refused after logging.
        return false;
    }

    @Override
    public void changeSwitchChannelFrom(boolean nowPlay)
    {

    }

    @Override
    public PlaybillLite getCurrentPlaybill(long channelTime)
    {
        // No playbill is known, whatever the channel time, so callers must handle null.
        return null;
    }

    @Override
    public void refocusPlayingProgram(String playbillId)
    {

    }

    @Override
    public void updatePVR()
    {
        DebugLog.info(TAG, "updatePVR()");
    }

    @Override
    public boolean isAgreeUseNetWork()
    {

        // Network use is never agreed to, and onAgreeUseNetWork below ignores any agreement.
        return false;
    }

    @Override
    public void onAgreeUseNetWork()
    {

    }

    @Override
    public void closeFloat()
    {
        DebugLog.info(TAG, "closeFloat()");
    }

    @Override
    public void createPVR()
    {
        DebugLog.info(TAG, "createPVR()");
    }

    /**
     * Call back to check if the current program can be casted.
     * @param programme The current program
     * @return whether the current program can be casted
     */
    @Override
    public boolean onCast(Playable programme)
    {
        // Casting is always refused, whatever the programme.
        return false;
    }

    @Override
    public void onCastConnected()
    {

    }

    @Override
    public void showProcessBar()
    {
        DebugLog.info(TAG, "showProcessBar()");
    }

    @Override
    public void dismissProcessBar()
    {
        DebugLog.info(TAG, "dismissProcessBar()");
    }

    @Override
    public void callbackRightResult(int rightType, int rightResult)
    {
        // Rights results are only logged; neither value is acted on.
        DebugLog.info(TAG, "rightType=" + rightType, "rightResult=" + rightResult);
    }

    @Override
    public void onSwitchPVR(PVRBean currentPVRBean)
    {
        DebugLog.info(TAG, "onSwitchPVR()");
    }

    @Override
    public void onSwitchChannel(String channelCode)
    {
        // The channel code is logged under the label channelId.
        DebugLog.info(TAG, "channelId=" + channelCode);
    }
}
