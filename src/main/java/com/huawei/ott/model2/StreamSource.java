/*
 * Pairs a name with a list of URL strings, storing the list reference that is passed in and
 * returning that same reference from getUrls.
 */
package com.huawei.ott.model2;

import java.util.List;

public class StreamSource {

    private String name;

    private List<String> urls;

    public StreamSource(String name, List<String> urls, String check) {
        this.name = name;
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getName() {
        return name;
    }
}
