/*
 * Describes one entry of a home-data query, made of a type, a count and optional extension fields;
 * QueryAllHomeDataRequest sends a list of these.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import com.huawei.ott.model.vsp.node.NamedParameter;
import java.util.List;

/**
 * HomeParam
 */
public class HomeParam extends ExtensionField {

    /**
     * The count is a string, so a number must be turned into text before it is passed in.
     */
    @JsonProperty("count")
    private String count;

    @JsonProperty("extensionFieldList")
    private List<NamedParameter> extensionFieldList;

    @JsonProperty("type")
    private String type;

    /**
     * Leaves every field null; JSON binding needs a no-argument constructor.
     */
    public HomeParam() {
        // Empty implementation.
    }

    /**
     * Sets only type and count; extensionFieldList stays null until setExtensionFieldList is
     * called.
     */
    public HomeParam(String type, String count) {
        this.type = type;
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public List<NamedParameter> getExtensionFieldList() {
        return extensionFieldList;
    }

    public void setExtensionFieldList(List<NamedParameter> extensionFieldList) {
        this.extensionFieldList = extensionFieldList;
    }

    public String getType() {
        return type;
    }
}
