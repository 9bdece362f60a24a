/*
 * Binds one entry of HorizontalFeature's item list, holding an id, a name, a VR flag and a
 * picture, from JSON through its fields. Unknown keys are skipped.
 */
package com.huawei.ott.feature.horizontal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class HorizontalFeatureItem {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * Reads the JSON key "isVR" and stays false when that key is absent.
     */
    @JsonProperty("isVR")
    private boolean isVR;

    @JsonProperty("horizontalFeaturePictureParam")
    private FeaturePictureParam pictureParam;


    public void setPictureParam(FeaturePictureParam pictureParam) {
        this.pictureParam = pictureParam;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isVR() {
        return isVR;
    }

    /**
     * Leaves pictureParam null until setPictureParam is called.
     */
    public HorizontalFeatureItem(String id, String name, boolean isVR) {
        this.isVR = isVR;
        this.name = name;
        this.id = id;
    }

    /**
     * Used by Jackson to create the instance before fields are set from JSON.
     */
    public HorizontalFeatureItem() {
    }


    public FeaturePictureParam getPictureParam() {
        return pictureParam;
    }
}
