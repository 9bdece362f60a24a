package com.huawei.ott.resource.narrowlist.model;

import java.util.List;

/**
 * The picture of a narrow list item: its address, the backup servers to try when it fails, and
 * the size suffix asked for.
 */
public class ImageInfo {
    private final String url;

    private final List<String> backServerList;

    private final String sizeSuffix;

    public ImageInfo(String url, List<String> backServerList, String sizeSuffix) {
        this.url = url;
        this.backServerList = backServerList;
        this.sizeSuffix = sizeSuffix;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The backup servers, as the image loader takes them.
     */
    public List<String> getDisplayParam() {
        return backServerList;
    }

}
