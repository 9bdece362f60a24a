/*
 * Process-wide singleton holding the recording currently being worked on: its task and list index,
 * channel id and name, program name, record id, parent plan id, and the channels offered for
 * manual recording. Setters write through the static instance while getters read this, which is
 * the same object whenever callers use getInstance. Channel lists are filtered on the way in, so
 * getConflictChannels returns only refreshed details that support recording. clear resets only the
 * channel name, program name and record id; the other fields keep their values.
 */
package com.huawei.ott.module.mytv.recording;

import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;

import java.util.ArrayList;
import java.util.List;

public class RecordingState {
    private static RecordingState instance = new RecordingState();
    private List<ChannelDetail> conflictChannels;
    private String channelId;
    private String channelName;
    private int index;
    private PVRTask pvrTask;
    private String programName;
    private String recordId;
    private String parentPlanId;

    public static RecordingState getInstance() {
        // The instance is created eagerly, so this branch only matters if the field is ever set to
        // null.
        if (instance == null) {
            instance = new RecordingState();
        }
        return instance;
    }

    /**
     * Sets the task and its index together, for callers that need the two to stay consistent.
     */
    public void setTaskWithIndex(PVRTask pvrTask, int index) {
        this.pvrTask = pvrTask;
        this.index = index;
    }

    public PVRTask getPvrTask() {
        return this.pvrTask;
    }

    public void setChannelName(String channelName) {
        instance.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        instance.channelId = channelId;
    }

    public String getRecordId() {
        return this.recordId;
    }

    public String getProgramName() {
        return this.programName;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setProgramName(String programName) {
        instance.programName = programName;
    }

    public int getIndex() {
        return this.index;
    }

    public List<ChannelDetail> getConflictChannels() {
        return this.conflictChannels;
    }

    /**
     * The input must be non-null. Null entries are skipped, and each remaining entry is replaced
     * by the detail ChannelDetailTool returns for its id. Only details that PlaybackUtils reports
     * as recordable are kept, so the result can be empty.
     */
    private static List<ChannelDetail> filterValidChannels(List<ChannelDetail> channelDetailList) {
        List<ChannelDetail> validDetail = new ArrayList<>();
        for (int i = 0; i < channelDetailList.size(); i++) {
            ChannelDetail detail = channelDetailList.get(i);
            if (detail != null) {
                detail = ChannelDetailTool.getInstance().fillChannelDetail(detail.getId());
                if (PlaybackUtils.isRecordingSupported(detail)) {
                    validDetail.add(detail);
                }
            }
        }
        return validDetail;
    }

    public void setPvrTask(PVRTask pvrTask) {
        instance.pvrTask = pvrTask;
    }

    public void setIndex(int index) {
        instance.index = index;
    }

    public void setRecordId(String recordId) {
        instance.recordId = recordId;
    }

    /**
     * The parent plan of the recording about to be played.
     */
    public void setParentPlanId(String parentPlanId) {
        instance.parentPlanId = parentPlanId;
    }

    /**
     * Leaves the channel id, task, index, parent plan id and channel list untouched.
     */
    public void clear() {
        instance.channelName = null;
        instance.programName = null;
        instance.recordId = null;
    }

    public void setConflictChannels(List<ChannelDetail> conflictChannels) {
        instance.conflictChannels = filterValidChannels(conflictChannels);
    }
}
