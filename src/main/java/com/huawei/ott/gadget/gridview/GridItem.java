package com.huawei.ott.gadget.gridview;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A VOD category as the category grid shows it. It is handed to the category manager as JSON,
 * which reads it back as a {@link DragItem}; both use the same keys.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GridItem {
    @JsonProperty("categoryId")
    private String id;
    @JsonProperty("categoryName")
    private String name;
    @JsonProperty("code")
    private String code;
    /** 1 when the category has sub-categories, 0 or -1 when it has none. */
    @JsonProperty("type")
    private int hasChildren;
    @JsonProperty("iconUrl")
    private String iconUrl;
    @JsonProperty("slaveAddressList")
    private List<String> slaveAddressList;

    public String getCategoryId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHasChildren(int hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSlaveAddressList(List<String> slaveAddressList) {
        this.slaveAddressList = slaveAddressList;
    }
}
