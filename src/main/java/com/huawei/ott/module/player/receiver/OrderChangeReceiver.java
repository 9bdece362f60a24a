/*
 * Re-requests play authorization for the channel playing in one view whenever a channel-update
 * heartbeat broadcast arrives. handleIntent filters the broadcast and takes the current playbill
 * from PlayCacheManager for this receiver's view id. For the "PLTV" type it also takes the id of
 * the playbill item at the view's current position. requestPlayChannel then builds a
 * PlayChannelRequest and sends it through a new PlayChannelControl. Success and exceptions are
 * ignored; on failure, two specific return codes stop playback in the view, unregister this view's
 * order-change receiver and stop its program-switch task.
 */
package com.huawei.ott.module.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.PlayChannelControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.PlayChannelRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.PlayChannelResponse;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.service.mining.IntentMining;

public class OrderChangeReceiver extends BroadcastReceiver {
    private static final String TAG = OrderChangeReceiver.class.getSimpleName();
    
    /**
     * Sent as the request's business type; only the value "PLTV" triggers the playbill lookup by
     * playback position.
     */
    private String channelType;
    
    private int viewId = 999;
    
    public OrderChangeReceiver(String type, int viewId)
    {
        this.channelType = type;
        this.viewId = viewId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }
    
    protected void handleIntent(Context context, Intent intent) {
        String action = IntentMining.getAction(intent);
        DebugLog.debug(TAG, "[Notification]", "[RECEIVE] action=" + action);
        // Both the favorite and lock extras must be null or empty, so heartbeat updates carrying
        // either one never cause a new play request.
        if ("com.huawei.ott.heartbeat.channel.update".equals(action)
                && TextUtils.isEmpty(intent.getStringExtra("com.huawei.ott.heartbeat.favorite.update"))
                && TextUtils.isEmpty(intent.getStringExtra("com.huawei.ott.heartbeat.lock.update"))) {
            
            ChannelPlaybill  playbill = PlayCacheManager.getCurrentPlaybill(viewId);
            // Stays null unless the type is "PLTV" and a playbill item exists at the current
            // position; a null id is simply not put into the request.
            String playbillId = null;
            if(channelType.equals("PLTV"))
            {
                VideoPlayView playView = VideoPlayViewManager.getInstance().getView(viewId);
                
                if(playView == null)
                {
                    DebugLog.debug(TAG, "Playview is null.");
                    return;
                }
                // The current position is the key for picking which cached playbill item is being
                // watched.
                long currentTime = playView.getCurrentPostion();
                
                PlaybillLite success = PlayCacheManager.getCurrentPlaybillLiteAt(viewId, currentTime);
                
                if (success != null)
                {
                    playbillId = success.getId();
                }
                    
            }
            
            ChannelDetail channelDetail = playbill.getChannelDetail();
            if(channelDetail != null)
            {
                // The media id is picked by NameSpaceCheckService from the channel's physical
                // channel list.
                requestPlayChannel(channelDetail.getId(), playbillId, NameSpaceCheckService.getOTTMediaIdForPlay(channelDetail.getPhysicalChannelList()) ,channelType);
            }
        }
    }
    
  private void requestPlayChannel(String channelId, String playbillId,
          String mediaId, String businessType) {
      DebugLog.debug(TAG, "channelId=" + channelId + ", playbillId=" + playbillId + ", mediaId=" + mediaId+", businessType="+businessType);
      PlayChannelRequest checkRequest = new PlayChannelRequest(channelId, mediaId, businessType,null);
      // The HTTPS flag is "1" only when the terminal configuration value equals "1" exactly; any
      // other value, including a missing one, gives "0".
      if (TextUtils.equals("1", SessionService.getInstance().getSession().getTerminalConfigurationValue("downloadAuthApiHttpsControlFlag"))) {
          checkRequest.setIsHTTPS("1");
      } else {
          checkRequest.setIsHTTPS("0");
      }

      if (!TextUtils.isEmpty(playbillId)) {
          checkRequest.setPlaybillId(playbillId);
      }
      checkRequest.setActionType("1");


      PlayChannelControl.Callback playChannelCallback = new PlayChannelControl.Callback() {

        @Override
        public void onPlayChannelSuccess(PlayChannelResponse response,
                PlayChannelRequest request, String callerTag) {

        }

        @Override
        public void onPlayChannelFail(ErrorMessage error, PlayChannelResponse response,
                PlayChannelRequest request, String callerTag) {
            String retCode = response.getReturnCode();
            DebugLog.debug(TAG, "retCode="+retCode);
            
            // Only these two return codes end playback; every other failure code is just logged
            // and playback continues.
            if("146021006".equals(retCode) || "146021000".equals(retCode)) {
                if (VideoPlayViewManager.getInstance().getView(viewId) != null) {
                    VideoPlayViewManager.getInstance().getView(viewId).stopPlayback();
                }
                
                // Unregistering after stopping keeps later heartbeats for this view from sending
                // further requests.
                PlayCacheManager.unregisterOrderChangeReceiver(viewId);
                PlayCacheManager.stopSwitchProgramTask(viewId);
            }

        }

        @Override
        public void onException(String callerTag, Exception ex, BaseRequest request,
                String businessType) {

        }

        @Override
        public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                MsaAccessResponse<? extends BaseResponse> response) {

            // Each request and response pair passed in is forwarded to the SQM reporter.
            SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
        }
      };

      // A new control and callback are built for every request, so each callback carries this
      // receiver's view id.
      PlayChannelControl conrol = new PlayChannelControl(playChannelCallback);
      conrol.playChannel(checkRequest);
    }

}
