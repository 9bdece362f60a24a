/*
 * Holds a picture address and a list of server strings that Jackson reads from and writes to the
 * private fields under the keys pictureUrl and backServerList. Getters and setters play no part in
 * that binding, and unknown JSON keys are skipped rather than failing the read.
 */
package com.huawei.ott.feature.vertical;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeaturePictureParam {

    @JsonProperty("pictureUrl")
    private String pictureUrl;
    @JsonProperty("backServerList")
    private List<String> backServerList;

    /**
     * Jackson can call this private no-argument constructor by reflection, create the object
     * empty, and then fill both fields from the JSON.
     */
    private FeaturePictureParam() {
    }

    public FeaturePictureParam(String pictureUrl, List<String> backServerList, String desc) {
        this.pictureUrl = pictureUrl;
        // The list is stored as the same reference, so later changes by the caller show through
        // getBackServerList.
        this.backServerList = backServerList;
    }

    public List<String> getBackServerList() {
        return this.backServerList;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }
}
