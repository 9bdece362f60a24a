package com.huawei.ott.vsp.basemodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base of the data objects that the VSP sends and receives. Besides the JSON fields of the
 * subclasses it carries extendsParam: values that the app attaches locally (for example
 * "is_favorite"), never sent nor read as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Metadata implements Serializable {

    private static final long serialVersionUID = 1L;

    /** extendsParam */
    @JsonIgnore
    private HashMap<String, Object> extendsParam = new HashMap<String, Object>();

    /**
     * getExtendsParam
     *
     * @param key key
     * @return the value put under key, or null
     */
    public Object getExtendsParam(String key) {
        return this.extendsParam.get(key);
    }

    /**
     * putExtendsParam
     *
     * @param key   key
     * @param value value
     */
    public void putExtendsParam(String key, Object value) {
        this.extendsParam.put(key, value);
    }

    /**
     * removeExtendsParam
     *
     * @param key key
     */
    public void removeExtendsParam(String key) {
        this.extendsParam.remove(key);
    }

    @JsonIgnore
    public HashMap<String, Object> getExtendsParamMap() {
        return this.extendsParam;
    }
}
