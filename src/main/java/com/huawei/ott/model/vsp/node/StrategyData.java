package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * Resource policy information
 */
public class StrategyData extends Metadata
{
    /**
     * Resource ID
     */
    @JsonProperty("resourceID")
    private String resourceId;

    /**
     * @return the resource ID
     */
    public String getResourceId()
    {
        // Bound to JSON "resourceID".
        return this.resourceId;
    }

    /**
     * @param resourceId the resource ID
     */
    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }

    /**
     * Resource policy list that includes the item type of each resource, its URL and text content, and the corresponding action after a user selects the resource item.
     */
    @JsonProperty("resStrategyDatas")
    private List<ResourceStrategyData> resourceStrategyDataList;

    /**
     * @return the resource policy list
     */
    public List<ResourceStrategyData> getResourceStrategyDataList()
    {
        // Bound to JSON "resStrategyDatas". Null when absent, so check before iterating.
        return this.resourceStrategyDataList;
    }

    /**
     * @param resourceStrategyDataList the resource policy list
     */
    public void setResourceStrategyDataList(List<ResourceStrategyData> resourceStrategyDataList)
    {
        this.resourceStrategyDataList = resourceStrategyDataList;
    }

    @Override
    public String toString()
    {
        // Each element is printed through ResourceStrategyData.toString, so its URL fields are
        // anonymized there as well.
        return "StrategyData{" +
               "resourceId='" + resourceId + '\'' +
               ", resourceStrategyDataList=" + resourceStrategyDataList +
               '}';
    }
}
