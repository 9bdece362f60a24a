/*
 * Carries one picture's URL and a list of server strings that Jackson fills straight from the
 * fields. Get and set methods are not auto-detected, and unknown JSON keys are skipped.
 */
package com.huawei.ott.feature.horizontal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeaturePictureParam {

    @JsonProperty("hFeaturePictureUrl")
    private String pictureUrl;

    @JsonProperty("hFeatureBackServerList")
    private List<String> backServerList;


    /**
     * Lets Jackson create an empty instance before it assigns the fields, even though the
     * constructor is private.
     */
    private FeaturePictureParam() {
    }

    /**
     * Stores the list reference as passed, without a copy, so later changes to the caller's list
     * show through getBackServerList.
     */
    public FeaturePictureParam(String pictureUrl, List<String> backServerList, String id) {
        this.pictureUrl = pictureUrl;
        this.backServerList = backServerList;
    }

    public List<String> getBackServerList() {
        return backServerList;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
