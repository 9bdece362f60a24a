/*
 * Binds one JSON object holding a name, description, show-more flag, background picture and a list
 * of HorizontalFeatureItem entries. Jackson reads and writes these through the fields under the
 * keys named in @JsonProperty, because get and set methods are not auto-detected. Unknown keys are
 * ignored.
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
public class HorizontalFeature
{

    @JsonProperty("name")
    private String name;

    @JsonProperty("des")
    private String description;

    /**
     * If "isShowMore" is missing from the JSON this stays false, the Java default for boolean.
     */
    @JsonProperty("isShowMore")
    private boolean showMore;

    @JsonProperty("bgPicture")
    private FeaturePictureParam bgPicture;

    /**
     * Null rather than empty when the key is absent or when the two-argument constructor was used,
     * so check it before iterating.
     */
    @JsonProperty("horizontalFeatureItemDataList")
    private List<HorizontalFeatureItem> itemList;


    public void setBgPicture(FeaturePictureParam bgPicture) {
        this.bgPicture = bgPicture;
    }

    public void setName(String name)
    {
        this.name = name;
    }


    public List<HorizontalFeatureItem> getItemList()
    {
        return itemList;
    }

    public String getName()
    {
        return name;
    }
    public boolean isShowMore()
    {
        return showMore;
    }

    /**
     * Sets only name and showMore; description, bgPicture and itemList stay null until their
     * setters run.
     */
    public HorizontalFeature(String name, boolean showMore)
    {
        this.name = name;
        this.showMore = showMore;
    }

    /**
     * No-argument constructor that Jackson uses to create the object before filling its fields.
     */
    public HorizontalFeature()
    {
    }

    public void setItemList(List<HorizontalFeatureItem> itemList)
    {
        this.itemList = itemList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FeaturePictureParam getBgPicture() {
        return bgPicture;
    }
}
