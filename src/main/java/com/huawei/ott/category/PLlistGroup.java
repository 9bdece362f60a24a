/*
 * A named group of NarrowListItem entries with a visibility flag and a selectable flag. The
 * constructor fixes the name and the selectable flag, while the items and the visibility flag can
 * change later. Items stay null until setItems is called, and visibility starts as true.
 */
package com.huawei.ott.category;

import java.util.List;

public class PLlistGroup {

    private List<NarrowListItem> items;

    private boolean visible = true;

    private String name;

    private boolean selectable;

    public PLlistGroup(String name, boolean selectable) {
        this.name = name;
        this.selectable = selectable;
    }

    public void setItems(List<NarrowListItem> items) {
        this.items = items;
    }

    public List<NarrowListItem> getItems() {
        return items;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public String getName() {
        return name;
    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;
    }

}
