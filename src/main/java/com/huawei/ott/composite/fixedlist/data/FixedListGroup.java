package com.huawei.ott.composite.fixedlist.data;

import java.util.List;

/**
 * The data of a fixed list: its title, its items, and whether the refresh and the "more" links
 * show.
 */
public class FixedListGroup {
    private final String title;

    private final boolean refreshVisible;

    private final boolean rightLayoutVisible;

    private List<ListItemData> items;

    public FixedListGroup(String title, boolean refreshVisible, boolean rightLayoutVisible) {
        this.title = title;
        this.refreshVisible = refreshVisible;
        this.rightLayoutVisible = rightLayoutVisible;
    }

    public void setItems(List<ListItemData> items) {
        this.items = items;
    }

    public List<ListItemData> getDataList() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRefreshVisible() {
        return refreshVisible;
    }

    public boolean isRightLayoutVisible() {
        return rightLayoutVisible;
    }
}
