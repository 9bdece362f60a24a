package com.huawei.ott.category;

/**
 * Only the title, url, tags and lock state are kept.
 */
public class NarrowListItem {

    private String title;
    private String url;
    private ImageInfo tags;
    private boolean locked;

    /**
     * Leaves title, url and tags null and locked false; no setter exists for title, url or lock,
     * so they stay that way.
     */
    public NarrowListItem() {

    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public ImageInfo getTags() {
        return tags;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Tags are not part of this constructor and remain null until setTags is called.
     */
    public NarrowListItem(String title, String url, boolean locked){
        this.title = title;
        this.url = url;
        this.locked = locked;
    }

    public void setTags(ImageInfo tags) {
        this.tags = tags;
    }

    // Intentionally does nothing; the description is not stored.
    public void setDescription(String desc) {
    }

    // Intentionally does nothing; the highlight state is not stored.
    public void setHighlighted(boolean highlighted) {
    }
}
