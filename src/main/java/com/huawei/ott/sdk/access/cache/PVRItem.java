package com.huawei.ott.sdk.access.cache;

/**
 * PVR class 
 * 
 */
public class PVRItem {
    
    /** PVR ID */
    private String pvrId;
    
    /** channel ID */
    private String channelId;
    
    /** program ID */
    private String playbillId;
    
    /** startTime*/
    private String startTime;
    
    /** endTime*/
    private String endTime;

    /**
     * Non-empty when the recording belongs to a series plan. queryPVRFlag reports such items as 2.
     */
    private String parentPlanID;
    
    /**
     * get channel id  
     * 
     * @return channel id
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * get end time 
     * 
     * @return end time
     */
    public String getEndTime() {
        // Milliseconds as a decimal string, compared with NTP time in queryPVRFlag. Empty when the
        // server omitted it.
        return endTime;
    }

    /**
     * get parent plan ID
     * 
     * @return parent plan ID
     */
    public String getParentPlanID() {
        return parentPlanID;
    }

    /**
     * get playbill ID
     * 
     * @return playbill ID
     */
    public String getPlaybillId() {
        // Also the key of the group that holds this item in PVRCache.
        return playbillId;
    }

    /**
     * get start time
     * 
     * @return start time
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * set channel id
     * 
     * @param channelId channel id
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * set end time
     * 
     * @param endTime end time
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * set PVR ID
     * 
     * @param pvrid  PVR ID
     */
    public void setPVRId(String pvrid) {
        pvrId = pvrid;
    }

    /**
     * set parent plan ID 
     *  
     * @param parentPlanID parent plan ID
     */
    public void setParentPlanID(String parentPlanID) {
        this.parentPlanID = parentPlanID;
    }

    /**
     * set playbill ID
     * 
     * @param playbillId playbill ID
     */
    public void setPlaybillId(String playbillId) {
        this.playbillId = playbillId;
    }

    /**
     * set start time
     * 
     * @param startTime start time
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
