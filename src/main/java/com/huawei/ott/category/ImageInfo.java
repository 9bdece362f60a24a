/*
 * Holds an image entry's id and list of string values; the constructor sets both once, and after
 * that they are only read.
 */
package com.huawei.ott.category;

import java.util.List;

public class ImageInfo {

    private String id;
    private List<String> values;

    // The template name is accepted but not kept.
    public ImageInfo(String id, List<String> values, String templateName) {
        this.id = id;
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }

    public String getId() {
        return id;
    }

}
