package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * 组类.
 */
public class Group extends Metadata {

    /**
     * 类型常量类.
     */
    public interface Type {
        /**
         * 无数据.
         */
        String NO_DATA = "0";
    }

    /** 组ID. */
    @JsonProperty("id")
    private String id;
    /** 组类型. */
    @JsonProperty("type")
    private String type;
    /** 名称国际化. */
    @JsonProperty("name")
    private List<Dialect> nameDialect;
    /** 描述国际化. */
    @JsonProperty("description")
    private List<Dialect> descriptionDialect;
    /** API URL. */
    @JsonProperty("apiURL")
    private String apiURL;
    /** count. */
    @JsonProperty("count")
    private String count;
    /** 控制信息. */
    @JsonProperty("controlInfo")
    private ControlInfo controlInfo;
    /** index. */
    @JsonProperty("index")
    private String index;

    /**
     * Read from JSON, but LauncherService.getHomeGroupList overwrites it from the terminal
     * configuration when a code exists for the group's position. getHomeParamOfGroup falls back to
     * this value once its code queue is empty.
     */
    @JsonProperty("categoryCode")
    private String categoryCode;


    /**
     * get api URL.
     * 
     * @return String 类型
     */
    public String getApiURL() {
        return apiURL;
    }

    /**
     * get category code.
     *
     * @return string
     */
    public String getCategoryCode(){return categoryCode;}

    /**
     * get control information.
     * 
     * @return 控制信息 control information
     */
    public ControlInfo getControlInfo() {
        // When null, LauncherService builds no HomeParam for this group.
        return controlInfo;
    }

    /**
     * get count.
     * 
     * @return String 类型
     */
    public String getCount() {
        // Passed to HomeParam as a string, without parsing.
        return count;
    }

    /**
     * get descriptionDialect.
     * 
     * @return descriptionDialect
     */
    public List<Dialect> getDescriptionDialect() {
        return descriptionDialect;
    }

    /**
     * get id.
     * 
     * @return String类型
     */
    public String getId() {
        return id;
    }

    /**
     * get index.
     *
     * @return String 类型
     */
    public String getIndex() {
        return index;
    }

    /**
     * get name dialect.
     * 
     * @return name dialect
     */
    public List<Dialect> getNameDialect() {
        return nameDialect;
    }

    /**
     * get type.
     * 
     * @return String 类型
     */
    public String getType() {
        // Compared as an exact string against Type.NO_DATA and the LauncherService category map
        // keys, so "01" matches neither "0" nor "1". NO_DATA groups get no HomeParam.
        return type;
    }

    /**
     * set api URL.
     * 
     * @param apiURL API URL
     */
    public void setApiURL(final String apiURL) {
        this.apiURL = apiURL;
    }


    /**
     * set category code
     *
     * @param categoryCode category code
     */
    public void setCategoryCode(final String categoryCode){this.categoryCode = categoryCode;}
    /**
     * set control information.
     * 
     * @param controlInfo control information
     */
    public void setControlInfo(final ControlInfo controlInfo) {
        this.controlInfo = controlInfo;
    }

    /**
     * set count.
     * 
     * @param count count
     */
    public void setCount(final String count) {
        this.count = count;
    }

    /**
     * set description dialect.
     * 
     * @param descriptionDialect description dialect
     */
    public void setDescriptionDialect(final List<Dialect> descriptionDialect) {
        this.descriptionDialect = descriptionDialect;
    }

    /**
     * set id.
     * 
     * @param id id
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * set index.
     *
     * @param index index
     */
    public void setIndex(final String index) {
        this.index = index;
    }

    /**
     * set name dialect.
     * 
     * @param nameDialect name dialect
     */
    public void setNameDialect(final List<Dialect> nameDialect) {
        this.nameDialect = nameDialect;
    }

    /**
     * set type.
     * 
     * @param type type
     */
    public void setType(final String type) {
        this.type = type;
    }
}
