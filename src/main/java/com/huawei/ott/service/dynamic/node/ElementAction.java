package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.HashMap;

/**
 * 动作类.
 */
public class ElementAction extends Metadata {
    /** 动作URL. */
    @JsonProperty("actionURL")
    private String actionURL;
    /** 动作类型. */
    @JsonProperty("actionType")
    private String actionType;
    /** 应用参数. */
    @JsonProperty("appParam")
    private String appParam;
    /** 扩展信息键值对. */
    @JsonProperty("extraData")
    private HashMap<String, String> extraDataMap;

    /**
     * get action type.
     * 
     * @return String 类型
     */
    public String getActionType() {
        // Type, URL and app parameter are kept as read from JSON. Nothing here checks that they
        // agree with each other.
        return actionType;
    }

    /**
     * get action URL.
     * 
     * @return String 类型
     */
    public String getActionURL() {
        return actionURL;
    }

    /**
     * get application parameter.
     * 
     * @return String 类型
     */
    public String getAppParam() {
        return appParam;
    }

    /**
     * get extra data.
     * 
     * @return String, String类型哈希map
     */
    public HashMap<String, String> getExtraDataMap() {
        // Returns the held map itself, so changes by the caller show up here. It is null when
        // "extraData" is absent from the JSON.
        return extraDataMap;
    }

    /**
     * set action type.
     * 
     * @param actionType action type
     */
    public void setActionType(final String actionType) {
        this.actionType = actionType;
    }

    /**
     * set action URL.
     * 
     * @param actionURL action URL
     */
    public void setActionURL(final String actionURL) {
        this.actionURL = actionURL;
    }

    /**
     * set application parameter.
     * 
     * @param appParam 应用参数
     */
    public void setAppParam(final String appParam) {
        this.appParam = appParam;
    }

    /**
     * set extra data.
     * 
     * @param extraDataMap 扩展信息map
     */
    public void setExtraDataMap(final HashMap<String, String> extraDataMap) {
        // Stores the given map by reference.
        this.extraDataMap = extraDataMap;
    }
}
