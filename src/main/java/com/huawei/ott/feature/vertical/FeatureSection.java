/*
 * A titled section read from JSON: Jackson fills the private fields by key and builds a nested
 * FeaturePictureParam background and a list of VerticalFeatureItem entries. The setters let code
 * build or adjust a section in memory.
 */
package com.huawei.ott.feature.vertical;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureSection {

    @JsonProperty("name")
    private String name;

    /**
     * The JSON key is isShowMore. Accessor detection is off, so isShowMore() adds no second
     * property, and a missing key leaves the field false.
     */
    @JsonProperty("isShowMore")
    private boolean showMore;

    /**
     * Bound to the short key des, not description.
     */
    @JsonProperty("des")
    private String description;

    @JsonProperty("bgPicture")
    private FeaturePictureParam bgPicture;

    /**
     * Stays null when the key is absent, so getItems can return null.
     */
    @JsonProperty("verticalFeatureItemDataList")
    private List<VerticalFeatureItem> items;

    /**
     * Used by Jackson, and leaves every reference null and showMore false until the JSON or the
     * setters fill them.
     */
    public FeatureSection() {

    }

    public void setBgPicture(FeaturePictureParam bgParam) {
        this.bgPicture = bgParam;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public List<VerticalFeatureItem> getItems() {
        return this.items;
    }

    public boolean isShowMore() {
        return this.showMore;
    }

    /**
     * description, bgPicture and items stay null until set.
     */
    public FeatureSection(String name, boolean showMore) {
        this.name = name;
        this.showMore = showMore;
    }

    public void setItems(List<VerticalFeatureItem> items) {
        this.items = items;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String descript) {
        this.description = descript;
    }

    public FeaturePictureParam getBgPicture() {
        return this.bgPicture;
    }
}
