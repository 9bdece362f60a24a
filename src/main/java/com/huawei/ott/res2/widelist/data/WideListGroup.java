/*
 * Describes a named group with a show-more flag and a list of WideListItem entries; Jackson builds
 * it through the creator constructor from name and isShowMore, then fills items by field from
 * wideListViewItemDataList, ignoring unknown keys.
 */
package com.huawei.ott.res2.widelist.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
                getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WideListGroup {
    @JsonProperty("name")
    private String name;
    @JsonProperty("isShowMore")
    private boolean showMore;
    @JsonProperty("wideListViewItemDataList")
    private List<WideListItem> items;

    @JsonCreator
    public WideListGroup(@JsonProperty("name") String name, @JsonProperty("isShowMore") boolean showMore) {
        this.name = name;
        this.showMore = showMore;
    }

    public String getName() {
        return name;
    }

    public List<WideListItem> getItems() {
        return items;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setItems(List<WideListItem> items) {
        this.items = items;
    }
}
