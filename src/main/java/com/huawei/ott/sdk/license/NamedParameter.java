/*
 * Holds one extension field, a key with a list of string values, matching the key and values
 * entries written by the request class and read by the response class.
 */
package com.huawei.ott.sdk.license;

import java.util.List;

/**
 * NamedParameter
 */
public class NamedParameter {
    public static final String KEY = "key";

    public static final String VALUES = "values";

    private String key;
    private List<String> valueList;

    public NamedParameter() {
    }

    public String getKey() {
        return key;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

    @Override
    public String toString() {
        // valueList must be set before calling this, since its toString is called directly.
        return "MemNamedParameter{"
                + "key='" + key + '\''
                + ", value='" + valueList.toString() + '\''
                + '}';
    }

    public NamedParameter(String key, List<String> valueList) {
        this.key = key;
        this.valueList = valueList;
    }
}
