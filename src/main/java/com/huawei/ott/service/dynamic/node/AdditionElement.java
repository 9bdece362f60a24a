/*
 * Holds one extra layout element as mapped from JSON by Jackson's property names. It carries an
 * ID, a type, focus and autoplay flags, and a list of element data, all exposed through plain
 * getters and setters with no checks or conversion.
 */
package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * 追加元素类.
 */
public class AdditionElement extends Metadata {
    /** 元素ID. */
    @JsonProperty("id")
    private String id;
    /** type. */
    @JsonProperty("type")
    private String type;
    /** 是否可获取焦点. */
    @JsonProperty("canFocus")
    private String canFocus;
    /** 默认焦点. */
    @JsonProperty("defaultFocus")
    private String defaultFocus;
    /** 自动播放. */
    @JsonProperty("autoPlay")
    private String autoPlay;
    /** 元素数据. */
    @JsonProperty("elementDatas")
    private List<ElementData> elementDataList;

    /**
     * The flags are kept as the raw JSON strings; no boolean conversion happens here, so callers
     * interpret the text themselves.
     */
    public String getAutoPlay() {
        return autoPlay;
    }

    public String getCanFocus() {
        return canFocus;
    }

    public String getDefaultFocus() {
        return defaultFocus;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this object.
     */
    public List<ElementData> getElementDataList() {
        return elementDataList;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setAutoPlay(final String autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCanFocus(final String canFocus) {
        this.canFocus = canFocus;
    }

    public void setDefaultFocus(final String defaultFocus) {
        this.defaultFocus = defaultFocus;
    }

    public void setElementDataList(final List<ElementData> elementDataList) {
        this.elementDataList = elementDataList;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setType(final String type) {
        this.type = type;
    }

}
