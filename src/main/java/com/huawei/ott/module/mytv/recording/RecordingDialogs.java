/*
 * Static helpers for the recording screens, with no state of their own. They show the
 * storage-limit dialog and open the manual-recording screen, picking the tablet or phone activity.
 * They route the conflict list from an add or update PVR response either to a confirmation dialog
 * or straight to RecordingConflictActivity. Other helpers push a CPVR-changed message to a set-top
 * box over XMPP and read a channel name from a task's extension fields. Manual recording relies on
 * the RecordingState singleton to hold the list of channels that can be recorded.
 */
package com.huawei.ott.module.mytv.recording;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.ConflictPVRGroup;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.response.AddPVRResponse;
import com.huawei.ott.model.gw.response.AddPeriodicPVRResponse;
import com.huawei.ott.model.gw.response.UpdatePVRResponse;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.response.ResultResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.recording.manual.PadManualRecordingActivity;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.mytv.recording.view.MixConflictDialog;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;
import com.huawei.ott.service.mining.ConflictPVRGroupListMining;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecordingDialogs {
    private static final String TAG = "e";

    /**
     * Positive button opens the recorded list of cloud recordings; negative dismisses and reports
     * that the recording was not added. The timestamp is only passed to the page-switch record.
     */
    public static void showStorageLimitDialog(final Context context, final long timestamp) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.recording_storage_limit));
        builder.setPositiveButton(R.string.recording_list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DebugLog.info(RecordingDialogs.TAG, "[Behavior]", "which has been clicked:" + which);
                Intent intent = new Intent(context, RecordManagementActivity.class);
                intent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.name", StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.cloud_recordings));
                intent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.status", "recorded");
                // Flags the management screen as opened from an add attempt.
                intent.putExtra("com.huawei.ott.module.mytv.MyTVConstant.form.add", true);
                context.startActivity(intent);
                VodDetailUtil.recordPageSwitch(RecordingDialogs.TAG, RecordManagementActivity.class.getSimpleName(), timestamp);
                DebugLog.info(RecordingDialogs.TAG, "[PAGE_SWITCH]", RecordingDialogs.TAG, RecordManagementActivity.class.getName());
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DebugLog.info(RecordingDialogs.TAG, "[Behavior]", "which has been clicked:" + which);
                ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.add_record_failed));
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Needs the channel map from ChannelDetailTool to be loaded; if it is null or empty, it shows
     * the initializing toast and opens nothing.
     */
    public static void openManualRecording(Context context, long timestamp) {
        HashMap<String, ChannelDetail> channelDetailHashMap = ChannelDetailTool.getInstance().getChannelDetailHashMap();
        if (channelDetailHashMap == null || channelDetailHashMap.isEmpty()) {
            ToastManager.showToast(StringResolver.getInstance().getString(context.getResources(), R.string.channel_info_initializing));
            return;
        }
        // The cached list is rebuilt from the whole channel map only when it is empty, so an
        // earlier non-empty list is reused as is.
        List<ChannelDetail> conflictChannelList = RecordingState.getInstance().getConflictChannels();
        if (CollectionUtil.isEmpty(conflictChannelList)) {
            List<ChannelDetail> channelDetails = new ArrayList<>();
            for (String str : channelDetailHashMap.keySet()) {
                channelDetails.add(channelDetailHashMap.get(str));
            }
            // setConflictChannels keeps only channels that support recording, so the list read
            // back can be shorter than the map. For example, 10 channels of which none support
            // recording give an empty list and the channel_unavailable toast.
            RecordingState.getInstance().setConflictChannels(channelDetails);
            conflictChannelList = RecordingState.getInstance().getConflictChannels();
        }
        if (CollectionUtil.isEmpty(conflictChannelList)) {
            ToastManager.showToast(StringResolver.getInstance().getString(context.getResources(), R.string.channel_unavailable));
        } else if (DeviceInfo.isPad()) {
            context.startActivity(new Intent(context, PadManualRecordingActivity.class));
            VodDetailUtil.recordPageSwitch(TAG, PadManualRecordingActivity.class.getSimpleName(), timestamp);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, PadManualRecordingActivity.class.getName());
        } else {
            Intent intent = new Intent(context, MyPhoneActivity.class);
            intent.putExtra("type", MyPhoneActivity.ActivityType.MANUAL_RECORDING);
            context.startActivity(intent);
            VodDetailUtil.recordPageSwitch(TAG, MyPhoneActivity.class.getSimpleName(), timestamp);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, MyPhoneActivity.class.getName());
        }
    }

    /**
     * Returns silently on a null response. For a periodic add, or when the caller passes
     * isParentAddOrUpdate, conflicts whose first group type is neither Series nor Period go
     * through MixConflictDialog first. All other cases open RecordingConflictActivity directly.
     */
    public static void handleConflictResponse(final Activity activity, ResultResponse response, ErrorMessage errorMessage, final boolean isParentAddOrUpdate, final ConflictCancelListener cancelListener, final String modifyTaskId) {
        if (response == null) {
            DebugLog.debug(TAG, "response null");
            return;
        }
        List<ConflictPVRGroup> conflictPVRGroupList = null;
        boolean isPeriod = false;
        // Only these three response types carry a conflict list; any other ResultResponse leaves
        // the list null, which the emptiness check treats as no conflicts.
        if (response instanceof AddPeriodicPVRResponse) {
            conflictPVRGroupList = ((AddPeriodicPVRResponse) response).getConflictPVRGroupList();
            isPeriod = true;
        } else if (response instanceof AddPVRResponse) {
            isPeriod = false;
            conflictPVRGroupList = ((AddPVRResponse) response).getConflictPVRGroupList();
        } else if (response instanceof UpdatePVRResponse) {
            isPeriod = false;
            conflictPVRGroupList = ((UpdatePVRResponse) response).getConflictPVRGroupList();
        }
        if (CollectionUtil.isEmpty(conflictPVRGroupList)) {
            DebugLog.debug(TAG, "conflict list empty");
            // With no conflicts, the caller's error message is shown instead, so errorMessage must
            // be non-null whenever the list is null or empty.
            ToastManager.showToast(errorMessage.getMessage());
            return;
        }
        // Periodic adds always count as modifiable; single adds and updates do only when the
        // caller says so.
        final boolean canModify = isPeriod || isParentAddOrUpdate;
        if (canModify) {
            String firstConflictType = ConflictPVRGroupListMining.getFirstConflictType(conflictPVRGroupList);
            // Conflicts that are neither series nor periodic are confirmed through a dialog first
            if (!"Series".equals(firstConflictType) && !"Period".equals(firstConflictType)) {
                if (!CollectionUtil.isEmpty(conflictPVRGroupList)) {
                    // The dialog is given the number of conflict groups.
                    MixConflictDialog conflictDialog = new MixConflictDialog(activity, R.style.dialog, conflictPVRGroupList.size());
                    final List<ConflictPVRGroup> finalConflictPVRGroupList = conflictPVRGroupList;
                    conflictDialog.setFirstListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming in the dialog continues to the same conflict activity
                            // that the direct path opens.
                            RecordingDialogs.startConflictActivity(activity, finalConflictPVRGroupList, canModify, modifyTaskId);
                        }
                    });
                    conflictDialog.setSecondListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        }
                    });
                    conflictDialog.show();
                }
                // Returning here keeps the conflict activity from opening until the user confirms
                // in the dialog.
                return;
            }
        }
        // Reached when canModify is false, or when the first conflict is Series or Period.
        startConflictActivity(activity, conflictPVRGroupList, canModify, modifyTaskId);
    }

    /**
     * The conflict groups travel as a JSON string extra. The task id is added only when non-empty,
     * so the receiver sees no extra at all rather than an empty one.
     */
    public static void startConflictActivity(Activity activity, List<ConflictPVRGroup> conflictPVRGroupList, boolean isParentAddOrUpdate, String modifyTaskId) {
        Intent intent = new Intent(activity, RecordingConflictActivity.class);
        intent.putExtra("com.huawei.ott.module.mytv.recording.conflict.extra", JsonParse.listToJson(conflictPVRGroupList));
        intent.putExtra("com.huawei.ott.module.mytv.MyTVConstant.is.parent.add.or.update", isParentAddOrUpdate);
        if (!TextUtils.isEmpty(modifyTaskId)) {
            intent.putExtra("com.huawei.ott.module.mytv.MyTVConstant.modify.task.id", modifyTaskId);
        }
        // Request code 0 sends the conflict screen's result back to the calling activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 0);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, RecordingConflictActivity.class.getName());
    }

    public static void notifyStbCpvrChanged(Device stb) {
        // Pushes only to a non-null box that is online (state "1") while the PVR mode is CPVR or
        // CPVR&NPVR; otherwise the call does nothing.
        if (stb != null && ("CPVR".equals(PvrTaskUtil.getPvrMode()) || "CPVR&NPVR".equals(PvrTaskUtil.getPvrMode())) && "1".equals(stb.getOnlineState())) {
            DebugLog.info(TAG, "notify stb");
            HashMap<String, String> map = new HashMap<>();
            map.put("command", "CPVRChanged");
            // The payload is the JSON object {"command":"CPVRChanged"}, sent to the box's device
            // token.
            MsaXMPPSDK.pushMessage(stb.getDeviceToken(), JsonParse.toJsonString(map));
        }
    }

    /**
     * task must be non-null. The loop does not stop at the first match, so with several
     * channelName entries the first value of the last one wins; with none, the result is an empty
     * string.
     */
    public static String getChannelNameFromTask(PVRTask task) {
        List<NamedParameter> namedParameterList = task.getExtensionFields();
        String channelName = "";
        if (!CollectionUtil.isEmpty(namedParameterList)) {
            for (NamedParameter namedParameter : namedParameterList) {
                if ("channelName".equals(namedParameter.getKey()) && !CollectionUtil.isEmpty(namedParameter.getValueList())) {
                    channelName = namedParameter.getValueList().get(0);
                }
            }
        }
        return channelName;
    }
}
