package com.huawei.ott.base.data.filter;

/**
 * One choice of a filter bar (a sort order, a genre, an area, a year, a recording scope ...). It
 * has two parts: the value that the query uses and the text that the bar shows. The screens call
 * the value id, key or value, and the text name, label or title; each pair names the same field.
 */
public class FilterItem {
    private String id;

    private String name;

    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return id;
    }

    public void setKey(String key) {
        this.id = key;
    }

    public String getValue() {
        return id;
    }

    public void setValue(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return name;
    }

    public void setLabel(String label) {
        this.name = label;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
