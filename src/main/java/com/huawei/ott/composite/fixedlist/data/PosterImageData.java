package com.huawei.ott.composite.fixedlist.data;

import java.util.List;

/**
 * A poster picture of a list item: its address, the backup servers to try when it fails, and the
 * size suffix asked for.
 */
public class PosterImageData {
    private final String url;

    private final List<String> backServerList;

    private final String sizeSuffix;

    public PosterImageData(String url, List<String> backServerList, String sizeSuffix) {
        this.url = url;
        this.backServerList = backServerList;
        this.sizeSuffix = sizeSuffix;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The backup servers of the picture.
     */
    public List<String> getUrlList() {
        return backServerList;
    }

    public List<String> getResolutions() {
        return backServerList;
    }

}
