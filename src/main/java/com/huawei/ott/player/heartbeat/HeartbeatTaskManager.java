/*
 * Builds and registers the periodic heartbeat for a player. startPlayHeartbeatTask picks one
 * content kind from the non-null ids, wraps the matching request in a TimerTask, and hands it to
 * PlayCacheManager under the player index. Each run creates a fresh HeartbeatCallback and control
 * and sends one channel, VOD or NPVR heartbeat request. Scheduling and stopping the task belong to
 * PlayCacheManager, and the responses go to HeartbeatCallback, which may stop the task. The class
 * is an eagerly created singleton with no state of its own.
 */
package com.huawei.ott.player.heartbeat;

import com.huawei.ott.model.vsp.control.PlayChannelHeartbeatControl;
import com.huawei.ott.model.vsp.control.PlayNPVRHeartbeatControl;
import com.huawei.ott.model.vsp.control.PlayVODHeartbeatControl;
import com.huawei.ott.model.vsp.request.PlayChannelHeartbeatRequest;
import com.huawei.ott.model.vsp.request.PlayNPVRHeartbeatRequest;
import com.huawei.ott.model.vsp.request.PlayVODHeartbeatRequest;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.TimerTask;

public class HeartbeatTaskManager
{

    private static final String TAG = "b";
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static HeartbeatTaskManager instance = new HeartbeatTaskManager();

    /**
     * implement singleton pattern.
     */
    private HeartbeatTaskManager()
    {

    }

    public static HeartbeatTaskManager getInstance()
    {
        return instance;
    }

    /**
     * start heartbeat on VOD playing
     */
    private void startVodHeartbeat(HeartbeatCallback heartbeatCallback,
            String vodId, String mediaId)
    {
        DebugLog.debug(TAG, "vodId=" + vodId, "mediaId=" + mediaId);

        // The request carries only the VOD and media ids; results arrive through the callback
        // given to the control.
        PlayVODHeartbeatRequest request = new PlayVODHeartbeatRequest(vodId,
                mediaId);

        PlayVODHeartbeatControl control = new PlayVODHeartbeatControl(
                heartbeatCallback);
        control.playVODHeartbeat(request);

    }

    /**
     * start heartbeat on Live Channel Progress playing
     * 
     * @param playerIndex
     */
    private void startChannelHeartbeat(HeartbeatCallback heartbeatCallback,
            String channelId, String playbillId, String mediaId,
            String playerIndex)
    {
        DebugLog.debug(TAG, "channelId=" + channelId, "playbillId="
                + playbillId, "mediaId=" + mediaId, "playerInstanceId="
                + playerIndex);

        PlayChannelHeartbeatRequest request = new PlayChannelHeartbeatRequest();
        request.setChannelId(channelId);
        request.setPlaybillId(playbillId);
        request.setMediaId(mediaId);
        // The player index arrives already converted to a string by the caller and is sent as the
        // player instance id.
        request.setPlayerInstanceId(playerIndex);

        PlayChannelHeartbeatControl control = new PlayChannelHeartbeatControl(
                heartbeatCallback);
        control.playChannelHeartbeat(request);
    }

    /**
     * start heartbeat on PVR playing
     */
    private void startNpvrHeartbeat(HeartbeatCallback heartbeatCallback,
            String planId, String fileId)
    {
        DebugLog.debug(TAG, "planID=" + planId, "fileID=" + fileId);

        PlayNPVRHeartbeatRequest request = new PlayNPVRHeartbeatRequest(planId,
                fileId);
        PlayNPVRHeartbeatControl control = new PlayNPVRHeartbeatControl(
                heartbeatCallback);
        control.playNPVRHeartbeat(request);
    }

    /**
     * start heartbeat on playing channel or VOD.
     * 
     * @param playerIndex
     */
    public void startPlayHeartbeatTask(final String channelId,
            final String playbillId, final String vodId, final String mediaId,
            final String planId, final String fileId, final int playerIndex)
    {
        DebugLog.info(TAG, "startPlayHeartbeatTask ,channelId " + channelId
                + " , mediaId is " + mediaId + " , playerIndex is "
                + playerIndex);
        // Stays null when channelId, vodId and planId are all null; in that case nothing is
        // registered.
        TimerTask mTimerTask = null;
        /* channel heartbeat; a later non-null id replaces the task */
        if (channelId != null)
        {
            mTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    DebugLog.info(TAG, "[Timer]");

                    // Each tick builds a new callback and control. The index goes to the callback
                    // as an int and to the request as a string, for example 3 and "3".
                    startChannelHeartbeat(
                            new HeartbeatCallback(playerIndex),
                            channelId, playbillId,
                            mediaId, String.valueOf(playerIndex));
                }
            };
        }

        /* VOD heartbeat */
        if (vodId != null)
        {
            // This replaces a channel task if both ids were given. For example, with channelId and
            // planId both set, only the NPVR heartbeat is registered.
            mTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    DebugLog.info(TAG, "[Timer]");
                    // Only vodId and mediaId are sent; channelId and playbillId are not used in
                    // this branch.
                    startVodHeartbeat(
                            new HeartbeatCallback(
                                    playerIndex), vodId,
                            mediaId);
                }
            };
        }

        /* NPVR heartbeat */
        if (planId != null)
        {
            mTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    DebugLog.info(TAG, "[Timer]");
                    // fileId is passed as given, even when it is null.
                    startNpvrHeartbeat(
                            new HeartbeatCallback(
                                    playerIndex), planId,
                            fileId);
                }
            };
        }

        if (mTimerTask != null)
        {
            // From here PlayCacheManager holds the task under playerIndex; HeartbeatCallback and
            // PlayVodListener stop it through stopPlayHeartbeatTask.
            PlayCacheManager.startPlayHeartbeatTask(playerIndex, mTimerTask);
        }
    }
}
