/*
 * Carries a program title and a tag list, both set once in the constructor and exposed only
 * through getters.
 */
package com.huawei.ott.catalog;

import java.util.List;

public class ProgramInfo {
    private String title;
    private List<String>tags;

    public ProgramInfo(String title, List<String> tags, String extra) {
        this.title = title;
        this.tags = tags;
    }



    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
