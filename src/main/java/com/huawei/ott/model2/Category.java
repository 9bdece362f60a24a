/*
 * Pairs a name and an enabled flag with a list of MediaItem entries that is attached only through
 * setItems, so getItems returns null until that call.
 */
package com.huawei.ott.model2;

import java.util.List;

public class Category {

    private String name;

    private boolean enabled;

    private List<MediaItem> items;

    public Category(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<MediaItem> getItems() {
        return items;
    }
}
