/*
 * Holds the plan ID and an optional file ID sent with an NPVR playback heartbeat, serialized as
 * planID and fileID. Callers either pass both to the two-argument constructor, or pass only the
 * plan and leave fileId null. Either value can also be set later through the chained setters.
 * toString prints both values as is.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayNPVRHeartbeatRequest extends BaseRequest {

    /** The ID of plan. */
    @JsonProperty(value = "planID")
    private String planId;
    /** The ID of file. */
    @JsonProperty(value = "fileID")
    private String fileId;

    public PlayNPVRHeartbeatRequest() {
        // Empty implementation.
    }

    public PlayNPVRHeartbeatRequest(String planId) {
        this.planId = planId;
    }

    public PlayNPVRHeartbeatRequest(String planId, String fileId) {
        this.planId = planId;
        this.fileId = fileId;
    }

    public PlayNPVRHeartbeatRequest setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public PlayNPVRHeartbeatRequest setPlanId(String planId) {
        this.planId = planId;
        return this;
    }

    @Override
    public String toString() {
        return "PlayNPVRHeartbeatRequest{" +
                "planId='" + planId + '\'' +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
