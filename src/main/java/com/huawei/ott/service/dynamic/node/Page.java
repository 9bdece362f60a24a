/*
 * A Jackson-mapped page under a launcher navigation tab: its id, its order as text, and the
 * elements placed on it.
 */
package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * One page of a launcher navigate entry.
 */
public class Page extends Metadata {
    @JsonProperty("id")
    private String id;

    @JsonProperty("index")
    private String index;

    /**
     * Read from the key elements; null when the json has no such key, so check before iterating.
     */
    @JsonProperty("elements")
    private List<Element> elementList;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(final String index) {
        this.index = index;
    }

    public List<Element> getElementList() {
        return elementList;
    }

    public void setElementList(final List<Element> elementList) {
        this.elementList = elementList;
    }
}
