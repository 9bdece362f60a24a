package com.huawei.ott.composite.fixedlist.data;

/**
 * One poster of a fixed list: the content's id and name, its poster, whether it is VR content, and
 * whether it comes from the element's default data rather than fetched content.
 */
public class ListItemData {
    private final String id;

    private final String name;

    private final boolean vr;

    private final boolean defaultData;

    private PosterImageData posterImageData;

    public ListItemData(String id, String name, boolean vr, boolean defaultData) {
        this.id = id;
        this.name = name;
        this.vr = vr;
        this.defaultData = defaultData;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isVr() {
        return vr;
    }


    public void setPosterImageData(PosterImageData posterImageData) {
        this.posterImageData = posterImageData;
    }

    public PosterImageData getPoster() {
        return posterImageData;
    }

    public PosterImageData getPicture() {
        return posterImageData;
    }
}
