/*
 * Holds the two criteria for a periodic PVR query, the overdue state and the storage type, each
 * serialized by Jackson under the JSON key named in its annotation. The nested interfaces supply
 * the string codes these fields take; setters store any string unchecked, and an unset field stays
 * null.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;

public class PeriodicPVRFilter extends ExtensionField
{
    public PeriodicPVRFilter()
    {
    }

    /**
     * Lets a caller fix the overdue criterion at construction; for example, new
     * PeriodicPVRFilter(IsOverdue.ALL) stores "-1" and leaves storageType null.
     */
    public PeriodicPVRFilter(String isOverdue)
    {
        this.isOverdue = isOverdue;
    }

    @JsonProperty("isOverdue")
    private String isOverdue;

    @JsonProperty("storageType")
    private String storageType;

    public interface StorageType
    {
        String CPVR = "CPVR";
        String NPVR = "NPVR";
    }

    public interface IsOverdue
    {
        String ALL = "-1";
        String YES = "1";
        String NO = "0";
    }

    /**
     * @return the isOverdue
     */
    public String getIsOverdue()
    {
        return isOverdue;
    }

    /**
     * @return the storageType
     */
    public String getStorageType()
    {
        return storageType;
    }

    /**
     * @param isOverdue
     *            the isOverdue to set
     */
    public void setIsOverdue(String isOverdue)
    {
        this.isOverdue = isOverdue;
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
        return "PeriodicPVRFilter{" +
            "isOverdue='" + isOverdue + '\'' +
            "storageType='" + storageType + '\'' +
            '}';
    }
}
