/*
 * Receives app-wide broadcasts about channel heartbeats, recordings, reminders, subscriptions,
 * favorites and locks, and forwards each to the BroadcastActionHandler given at construction. For
 * every intent it first decrypts the request and response extras, then dispatches on the action
 * string. Favorite and lock actions are not switch cases: they fall into the default branch and
 * are then handled by the two helpers called after the switch, which check the action themselves.
 * JSON parsing into request and response types happens here, so the handler receives typed objects
 * or the raw intent.
 */
package com.huawei.ott.module.tv.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ott.channel.util.ChannelRequestUtil;
import com.huawei.ott.model.gw.request.AddPVRRequest;
import com.huawei.ott.model.gw.request.AddPeriodicPVRRequest;
import com.huawei.ott.model.gw.request.CancelPVRByPlaybillIdRequest;
import com.huawei.ott.model.gw.response.AddPVRResponse;
import com.huawei.ott.model.gw.response.AddPeriodicPVRResponse;
import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.request.CreateLockRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.DeleteLockRequest;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;

public class LiveTVBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = LiveTVBroadcastReceiver.class.getSimpleName();

    /**
     * The only target for every action; the receiver keeps no other state.
     */
    private BroadcastActionHandler handler;

    public LiveTVBroadcastReceiver(BroadcastActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = IntentMining.getAction(intent);
        DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = " + action);
        // Both extras are decrypted for every action, even actions that read neither, so each
        // branch and helper gets the decrypted strings.
        String userRequestJson = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "user.action.request"));
        String userResponseJson = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "user.action.response"));
        switch (action) {
            case "com.huawei.ott.heartbeat.channel.update":
                handler.notifyChannelUpdate();
                break;
            // Both request and response are parsed; the handler ignores the action unless both are
            // non-null.
            case "com.huawei.ott.user.action.create.pvr.single":
                AddPVRRequest addPvrRequest = JsonParse.toObject(AddPVRRequest.class, userRequestJson);
                AddPVRResponse addPvrResponse = JsonParse.toObject(AddPVRResponse.class, userResponseJson);
                handler.handleAddPvr(addPvrRequest, addPvrResponse);
                break;

            case "com.huawei.ott.user.action.create.pvr.periodic":
                AddPeriodicPVRRequest addPeriodicPvrRequest = JsonParse.toObject(AddPeriodicPVRRequest.class, userRequestJson);
                AddPeriodicPVRResponse addPeriodicPvrResponse = JsonParse.toObject(AddPeriodicPVRResponse.class, userResponseJson);
                handler.handleAddPeriodicPvr(addPeriodicPvrRequest, addPeriodicPvrResponse);
                break;

            case "com.huawei.ott.user.action.cancel.pvr.single.playbillid":
                CancelPVRByPlaybillIdRequest cancelPVRByPlaybillIdRequest = JsonParse.toObject(
                        CancelPVRByPlaybillIdRequest.class, userRequestJson);
                // The intent is passed too, because the channel id is only in its extendsParam
                // extra.
                handler.handleCancelPvr(cancelPVRByPlaybillIdRequest, intent);
                break;

            case "com.huawei.ott.user.action.cancel.pvr.by.id.single.playbillid":
                // This action carries its channel and playbill pairs in a separate extra, so only
                // the intent is passed.
                handler.handleCancelPvrList(intent);
                break;

            case "com.huawei.ott.user.action.create.reminder":
                handler.handleReminder(true, intent);
                break;

            case "com.huawei.ott.user.action.delete.reminder":
                handler.handleReminder(false, intent);
                break;

            case "com.huawei.ott.user.action.subscribe.tvod":
                String programId = IntentMining.getStringExtra(intent, "user.action.program.id");
                // A missing success flag counts as a failed download, since the default is false.
                boolean isDownloadSuccess = IntentMining.getBooleanExtra(intent, "user.action.is.download.success", false);
                handler.handleDownloadResult(programId, isDownloadSuccess);
                break;

            case "com.huawei.ott.user.action.subscribe.product":
                handler.notifyProductSubscribed();
                break;

            case "refresh.my.favorite.ui":
                refreshMyFavorites(intent);
                break;

            default:
                DebugLog.debug(LiveTVBroadcastReceiver.class.getSimpleName(), "default do nothing");
                break;
        }
        // Runs for every action after the switch; each helper acts only on its own two action
        // strings, so all other actions pass through both untouched.
        handleFavoriteAction(action, userRequestJson);
        handleLockAction(action, userRequestJson);
    }

    /**
     * Does nothing outside a session; inside one, the channel ids from the string-list extra are
     * passed on as they are.
     */
    private void refreshMyFavorites(Intent intent) {
        if (handler.isInSession()) {
            ArrayList<String> channelIds = IntentMining.getStringArrayListExtra(intent, "favorite.management.content.id");
            handler.refreshFavoriteList(channelIds);
        }
    }

    /**
     * Create and delete map to add and remove, with lock false so the handler changes favorites;
     * ChannelRequestUtil extracts the channel ids from the parsed request.
     */
    private void handleFavoriteAction(String action, String userRequestJson) {
        if ("com.huawei.ott.user.action.create.favorite".equals(action)) {
            CreateFavoriteRequest request = JsonParse.toObject(CreateFavoriteRequest.class, userRequestJson);
            handler.applyFavoriteOrLock(true, ChannelRequestUtil.getAddFavoriteChannelIds(request), false);
        } else if ("com.huawei.ott.user.action.delete.favorite".equals(action)) {
            DeleteFavoriteRequest request = JsonParse.toObject(DeleteFavoriteRequest.class, userRequestJson);
            handler.applyFavoriteOrLock(false, ChannelRequestUtil.getDeleteFavoriteChannelIds(request), false);
        }
    }

    /**
     * Follows the favorite pattern with lock true, so the handler changes lock state instead.
     */
    private void handleLockAction(String action, String userRequestJson) {
        if ("com.huawei.ott.user.action.create.lock".equals(action)) {
            CreateLockRequest request = JsonParse.toObject(CreateLockRequest.class, userRequestJson);
            handler.applyFavoriteOrLock(true, ChannelRequestUtil.getAddLockChannelIds(request), true);
        } else if ("com.huawei.ott.user.action.delete.lock".equals(action)) {
            DeleteLockRequest request = JsonParse.toObject(DeleteLockRequest.class, userRequestJson);
            handler.applyFavoriteOrLock(false, ChannelRequestUtil.getDeleteLockChannelIds(request), true);
        }
    }
}
