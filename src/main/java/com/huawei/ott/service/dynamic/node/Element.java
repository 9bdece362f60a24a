/*
 * A Jackson-mapped element of a launcher page: its id and type, the group it belongs to, its
 * order, its position and size, and the data entries it shows. Every value, numbers included, is
 * held as the json text; nothing is parsed or checked here, so whoever reads it must convert the
 * numbers and handle null for any key the json leaves out.
 */
package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * One element of a launcher page, placed in a group.
 */
public class Element extends Metadata {
    @JsonProperty("id")
    private String id;

    @JsonProperty("type")
    private String type;

    /**
     * The json key is groupID with a capital D; Jackson matches keys case-sensitively by default,
     * so a key spelled groupId would leave this null.
     */
    @JsonProperty("groupID")
    private String groupID;

    /**
     * Order as text; sorting must convert it first, since as strings "10" comes before "9".
     */
    @JsonProperty("index")
    private String index;

    @JsonProperty("left")
    private String left;

    @JsonProperty("top")
    private String top;

    @JsonProperty("width")
    private String width;

    @JsonProperty("height")
    private String height;

    @JsonProperty("forceDefaultData")
    private String forceDefaultData;

    /**
     * Filled from the key elementDatas; null, not empty, when the key is absent.
     */
    @JsonProperty("elementDatas")
    private List<ElementData> elementDataList;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(final String groupID) {
        this.groupID = groupID;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(final String index) {
        this.index = index;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(final String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(final String top) {
        this.top = top;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(final String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(final String height) {
        this.height = height;
    }

    public String getForceDefaultData() {
        return forceDefaultData;
    }

    public void setForceDefaultData(final String forceDefaultData) {
        this.forceDefaultData = forceDefaultData;
    }

    public List<ElementData> getElementDataList() {
        return elementDataList;
    }

    public void setElementDataList(final List<ElementData> elementDataList) {
        this.elementDataList = elementDataList;
    }
}
