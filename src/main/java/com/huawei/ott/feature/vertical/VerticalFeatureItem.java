/*
 * One entry in a section, with an id, a name, a VR flag and a nested FeaturePictureParam. Jackson
 * fills the private fields by key and ignores unknown keys, and code can also build an entry
 * through the three-argument constructor and then setPicture.
 */
package com.huawei.ott.feature.vertical;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class VerticalFeatureItem {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * The JSON key isVR maps to this field; if the key is absent it stays false.
     */
    @JsonProperty("isVR")
    private boolean vr;
    @JsonProperty("verticalFeaturePictureParam")
    private FeaturePictureParam picture;

    /**
     * Needed by Jackson to create the object before it sets the fields.
     */
    public VerticalFeatureItem(){

    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public FeaturePictureParam getPicture() {
        return this.picture;
    }

    public boolean isVr() {
        return this.vr;
    }

    /**
     * picture is left null here, so callers of getPicture must handle null unless setPicture is
     * called.
     */
    public VerticalFeatureItem(String id, String name, boolean isVR) {
        this.id = id;
        this.name = name;
        this.vr = isVR;
    }

    public void setPicture(FeaturePictureParam pictureParam){
        this.picture = pictureParam;
    }
}
