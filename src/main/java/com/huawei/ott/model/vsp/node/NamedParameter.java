package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * A key with a list of values, as in extension fields, custom fields and filters.
 */
public class NamedParameter extends Metadata {

    @JsonProperty("key")
    private String key;

    @JsonProperty("values")
    private List<String> values;

    public NamedParameter() {
        // Empty implementation.
    }

    public NamedParameter(String key, List<String> values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    /**
     * @return the first value, or null when there is none
     */
    public String getFirstItemFromValue() {
        return (values == null || values.isEmpty()) ? null : values.get(0);
    }

    public List<String> getValueList() {
        return values;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValueList(List<String> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "NamedParameter{" + "key='" + key + '\'' + ", values=" + values + '}';
    }
}
