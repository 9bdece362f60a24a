/*
 * Holds a named catalog group with an enabled flag fixed at construction, plus a list of Program
 * entries that stays null until setItems supplies one.
 */
package com.huawei.ott.catalog;

import java.util.List;

public class Category {
    private List<Program> items;
    private String name;
    private boolean enabled;
    public Category(String name,boolean enabled){
        this.name=name;
        this.enabled=enabled;
    }





    public String getName() {
        return name;
    }

    public List<Program> getItems() {
        return items;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setItems(List<Program> items) {
        this.items = items;
    }
}
