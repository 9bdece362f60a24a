package com.huawei.ott.resource.narrowlist.model;

import java.util.List;

/**
 * The data of a narrow list: its title, its rows, and whether its "view all" link shows.
 */
public class PLlistGroup {
    private final String title;

    private final boolean viewAllEnabled;

    private boolean editable = true;

    private List<NarrowListItem> items;

    /**
     * @param viewAllEnabled whether the group shows its "view all" link
     */
    public PLlistGroup(String title, boolean viewAllEnabled) {
        this.title = title;
        this.viewAllEnabled = viewAllEnabled;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A group made with a title always says whether its link shows.
     */
    public boolean isViewAllConfigured() {
        return true;
    }

    public boolean isViewAllEnabled() {
        return viewAllEnabled;
    }


    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<NarrowListItem> getItems() {
        return items;
    }

    public void setItems(List<NarrowListItem> items) {
        this.items = items;
    }
}
