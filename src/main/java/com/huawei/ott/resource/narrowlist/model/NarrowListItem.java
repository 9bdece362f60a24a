package com.huawei.ott.resource.narrowlist.model;

/**
 * One row of a narrow list: the content's id and name, its picture, and its VR, HD and rating
 * marks.
 */
public class NarrowListItem {
    private final String id;

    private final String name;

    private final boolean vr;

    private ImageInfo imageInfo;

    private String rating;

    private boolean hd;

    public NarrowListItem(String id, String name, boolean vr) {
        this.id = id;
        this.name = name;
        this.vr = vr;
    }


    /**
     * What a click on the row reports: the content id.
     */
    public String getData() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isVr() {
        return vr;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }


    public void setRating(String rating) {
        this.rating = rating;
    }


    public void setHd(boolean hd) {
        this.hd = hd;
    }
}
