/*
 * Carries the criteria for a single-PVR query, serialized by Jackson with each field written under
 * the key in its annotation. Multi-valued criteria such as policy types, statuses and disk IDs are
 * lists, and the rest are single strings. The nested interfaces list the string codes callers put
 * in these fields. Setters and getters pass values and list references through unchanged with no
 * validation, and the class adds no state beyond its inherited extension fields.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.util.List;

public class SinglePVRFilter extends ExtensionField
{
    /**
     * A list, so one filter can name several policy types at once, each taken from PolicyType, for
     * example ["TimeBased", "Series"].
     */
    @JsonProperty("policyType")
    private List<String> policyType;

    @JsonProperty("scope")
    private String scope;

    @JsonProperty("periodicPVRID")
    private String periodicPVRID;

    @JsonProperty("storageType")
    private String storageType;

    /**
     * Several statuses may be requested together using STATUS codes, for example ["SUCCESS",
     * "PART_SUCCESS"].
     */
    @JsonProperty("status")
    private List<String> status;

    /**
     * Holds an IsFilterByDevice code: "1" to filter and "0" not to, matching the constant names.
     */
    @JsonProperty("isFilterByDevice")
    private String isFilterByDevice;

    /**
     * The Java name is plural but the JSON key is the singular "diskID"; renaming the field leaves
     * the wire name unchanged because the annotation sets it.
     */
    @JsonProperty("diskID")
    private List<String> diskIdList;

    /**
     * Stored as given; unlike toString, the getter returns it in full.
     */
    @JsonProperty("deviceID")
    private String deviceId;

    @JsonProperty("ratingID")
    private String ratingID;



    public interface PolicyType
    {
        String TIME = "TimeBased";
        String PLAYBILL = "PlaybillBased";
        String PERIOD = "Period";
        String SERIES = "Series";
    }
    /**
     * Codes for scope, a single string field, so one choice applies per query.
     */
    public interface Scope
    {
        String ONLY_CHILD = "OnlyChild";
        String NOT_INCLUDE_CHILD = "NotIncludeChild";
        String ALL = "ALL";
    }

    /**
     * Only the CPVR and NPVR codes are offered here for storageType.
     */
    public interface StorageType
    {
        String CPVR = "CPVR";
        String NPVR = "NPVR";
    }

    public interface STATUS
    {
        String WAIT_RECORD = "WAIT_RECORD";
        String RECORDING = "RECORDING";
        String SUCCESS = "SUCCESS";
        String FAIL = "FAIL";
        String PART_SUCCESS = "PART_SUCCESS";
        String OTHTER = "OTHER";
    }

    public interface IsFilterByDevice
    {
        String UNFILTER = "0";
        String FILTER = "1";
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * @return the diskIdList
     */
    public List<String> getDiskIdList()
    {
        return diskIdList;
    }

    /**
     * @return the isFilterByDevice
     */
    public String getIsFilterByDevice()
    {
        return isFilterByDevice;
    }

    /**
     * @return the periodicPVRID
     */
    public String getPeriodicPVRId()
    {
        return periodicPVRID;
    }

    /**
     * @return the policyType
     */
    public List<String> getPolicyType()
    {
        return policyType;
    }

    /**
     * @return the ratingID
     */
    public String getRatingID()
    {
        return ratingID;
    }

    /**
     * @return the scope
     */
    public String getScope()
    {
        return scope;
    }

    /**
     * @return the status
     */
    public List<String> getStatus()
    {
        return status;
    }

    /**
     * @return the storageType
     */
    public String getStorageType()
    {
        return storageType;
    }

    /**
     * @param deviceId
     *            the deviceId to set
     */
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * @param diskIdList
     *            the diskIdList to set
     */
    public void setDiskIdList(List<String> diskIdList)
    {
        this.diskIdList = diskIdList;
    }

    /**
     * @param isFilterByDevice
     *            the isFilterByDevice to set
     */
    public void setIsFilterByDevice(String isFilterByDevice)
    {
        this.isFilterByDevice = isFilterByDevice;
    }

    /**
     * @param periodicPVRId
     *            the periodicPVRId to set
     */
    public void setPeriodicPVRId(String periodicPVRId)
    {
        this.periodicPVRID = periodicPVRId;
    }

    /**
     * @param policyType
     *            the policyType to set
     */
    public void setPolicyType(List<String> policyType)
    {
        this.policyType = policyType;
    }

    /**
     * @param ratingID
     *            the ratingID to set
     */
    public void setRatingID(String ratingID)
    {
        this.ratingID = ratingID;
    }

    /**
     * @param scope
     *            the scope to set
     */
    public void setScope(String scope)
    {
        this.scope = scope;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(List<String> status)
    {
        this.status = status;
    }

    /**
     * @param storageType
     *            the storageType to set
     */
    public void setStorageType(String storageType)
    {
        this.storageType = storageType;
    }

    @Override
    public String toString()
    {
        // Builds a debug string with the device ID passed through OTTAnonymize.deviceId rather
        // than printed raw; ratingID and the inherited fields are left out of the output.
        return "SinglePVRFilter{" + "policyType=" + policyType + ", scope='" + scope + '\'' + ", periodicPVRID='"
            + periodicPVRID + '\'' + ", storageType='" + storageType + '\'' + ", status=" + status
            + ", isFilterByDevice='" + isFilterByDevice + '\'' + ", diskIdList=" + diskIdList
            + ", deviceId='" + OTTAnonymize.deviceId(deviceId) + '\''
            + '}';
    }
}
