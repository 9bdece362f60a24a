/*
 * Turns broadcast-driven user actions (favorites, locks, reminders, recordings, downloads, product
 * and channel updates) into calls on the BroadcastCallback given at construction. Each handler
 * pulls channel and playbill ids out of request objects or intent extras. It wraps single playbill
 * ids in one-element lists and passes them to updateChannelPlaybills, so the callback owns all
 * playbill state and repainting. The handler keeps no state besides the callback, so its methods
 * need no particular call order.
 */
package com.huawei.ott.module.tv.broadcast;

import android.content.Intent;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.ott.model.gw.request.AddPVRRequest;
import com.huawei.ott.model.gw.request.AddPeriodicPVRRequest;
import com.huawei.ott.model.gw.request.CancelPVRByPlaybillIdRequest;
import com.huawei.ott.model.gw.response.AddPVRResponse;
import com.huawei.ott.model.gw.response.AddPeriodicPVRResponse;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.request.DeleteReminderRequest;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BroadcastActionHandler {

    /**
     * Receives every update; the handler only forwards and keeps no copy of channel or playbill
     * data.
     */
    private BroadcastCallback callback;

    public BroadcastActionHandler(BroadcastCallback callback) {
        this.callback = callback;
    }

    /**
     * For each channel id, refreshes the channel detail of the cached playbill when the callback
     * has one, then records the change. isAdd picks add or remove, and lock picks the lock list
     * over the favorite list. One repaint follows the whole loop: three ids give three detail
     * refreshes and three update calls but one refreshPlaybills call.
     */
    public void applyFavoriteOrLock(boolean isAdd, List<String> channelIds, boolean lock) {
        // A null or empty list skips all per-channel work but still requests a repaint, passing
        // the list through unchanged.
        if (CollectionUtil.isEmpty(channelIds)) {
            callback.refreshPlaybills(channelIds, true);
            return;
        }
        for (String channelId : channelIds) {
            ChannelPlaybill playbill = callback.getPlaybill(channelId);
            if (playbill != null) {
                // Channel detail is reloaded before the lock or favorite update so the cached
                // playbill carries current channel data.
                playbill.setChannelDetail(ChannelDetailTool.fillChannelDetail(channelId));
            }
            if (lock) {
                callback.updateLock(isAdd, channelId);
            } else {
                callback.updateFavorite(isAdd, channelId);
            }
        }
        callback.refreshPlaybills(channelIds, true);
    }

    void notifyChannelUpdate() {
        callback.onChannelUpdate();
    }

    void notifyProductSubscribed() {
        callback.onProductSubscribe();
    }

    /**
     * Reads program and channel ids from the JSON map in the extendsParam extra and defaults each
     * to an empty string when absent. Creating a reminder passes an empty series list. Deleting
     * one also decrypts the request extra into a DeleteReminderRequest and passes its series ids.
     */
    void handleReminder(boolean isAdd, Intent intent) {
        // A null intent makes the call a no-op.
        if (intent != null) {
            String extendsParamStr = IntentMining.getStringExtra(intent, "user.action.request.extendsParam");
            HashMap extendsParam = JsonParse.toObject(HashMap.class, extendsParamStr);
            String playbillId = extendsParam.get("user.action.program.id") != null ? (String) extendsParam.get("user.action.program.id") : "";
            String channelId = extendsParam.get("user.action.channel.id") != null ? (String) extendsParam.get("user.action.channel.id") : "";

            List<String> seriesIdList = new ArrayList<String>();
            if (!isAdd) {
                String userRequestContent = IntentMining.getStringExtra(intent, "user.action.request");
                DeleteReminderRequest deleteReminderRequest = JsonParse.toObject(DeleteReminderRequest.class, OTTMemorySecurity.decrypt(userRequestContent));
                seriesIdList = deleteReminderRequest.getSeriesIdList();
            }

            List<String> playbillIds = new ArrayList<String>();
            playbillIds.add(playbillId);
            callback.updateChannelPlaybills(channelId, playbillIds, seriesIdList);
        }
    }

    /**
     * Sends an update only when the request and response are both present and the task has a
     * non-empty playbill id; nothing else in the response is read.
     */
    void handleAddPvr(AddPVRRequest pvrRequest, AddPVRResponse addPVRResponse) {
        if (pvrRequest == null || addPVRResponse == null || TextUtils.isEmpty(pvrRequest.getPVRTask().getPlaybillId())) {
            return;
        }
        String channelId = pvrRequest.getPVRTask().getChannelId();
        String playbillId = pvrRequest.getPVRTask().getPlaybillId();

        List<String> playbillIds = new ArrayList<>();
        playbillIds.add(playbillId);
        callback.updateChannelPlaybills(channelId, playbillIds, null);
    }

    /**
     * A periodic recording yields several child playbills, taken from the response and sent in one
     * update for the request's channel; a null or empty list sends nothing.
     */
    void handleAddPeriodicPvr(AddPeriodicPVRRequest pvrRequest, AddPeriodicPVRResponse addPeriodicPVRResponse) {
        List<String> playbillIds = addPeriodicPVRResponse.getChildPVRPlaybillIdList();
        String channelId = pvrRequest.getPVRTask().getChannelId();
        if (CollectionUtil.isEmpty(playbillIds)) {
            return;
        }
        callback.updateChannelPlaybills(channelId, playbillIds, null);
    }

    /**
     * Only the first playbill id in the request is used; the channel id comes from the
     * extendsParam extra, with an empty string as the fallback.
     */
    void handleCancelPvr(CancelPVRByPlaybillIdRequest request, Intent intent) {
        String playbillId = request.getPlaybillIdList().get(0);
        String extendsParamStr = IntentMining.getStringExtra(intent, "user.action.request.extendsParam");
        HashMap extendsParam = JsonParse.toObject(HashMap.class, extendsParamStr);
        String channelId = extendsParam.get("user.action.channel.id") != null ? (String) extendsParam.get("user.action.channel.id") : "";

        List<String> playbillIds = new ArrayList<String>();
        playbillIds.add(playbillId);
        callback.updateChannelPlaybills(channelId, playbillIds, null);
    }

    /**
     * The extra holds a JSON array of NamedParameter entries. Each entry whose value list has
     * exactly two non-empty strings produces one update, and any other entry is skipped.
     */
    void handleCancelPvrList(Intent intent) {
        String cancelPvrRequestParam = IntentMining.getStringExtra(intent, "pvr.cancel.playbill");
        if (cancelPvrRequestParam != null) {
            List<NamedParameter> extendsParamArr = JsonParse.jsonToList(cancelPvrRequestParam, new TypeReference<List<NamedParameter>>() {
            });
            if (!CollectionUtil.isEmpty(extendsParamArr)) {
                for (NamedParameter extendsParam : extendsParamArr) {
                    List<String> params = extendsParam.getValueList();
                    if (!CollectionUtil.isEmpty(params) && params.size() == 2) {
                        String channelId = params.get(0);
                        String playbillId = params.get(1);
                        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(playbillId)) {
                            List<String> playbillIds = new ArrayList<String>();
                            playbillIds.add(channelId);
                            callback.updateChannelPlaybills(playbillId, playbillIds, null);
                        }
                    }

                }
            }

        }
    }

    void refreshFavoriteList(List<String> channelIds) {
        callback.refreshFavorites(channelIds);
    }

    void handleDownloadResult(String programId, boolean isDownloadSuccess) {
        callback.onDownloadResult(programId, isDownloadSuccess);
    }

    /**
     * Delegates to the callback; the receiver uses it to gate favorite refreshes.
     */
    boolean isInSession() {
        return callback.isInSession();
    }
}
