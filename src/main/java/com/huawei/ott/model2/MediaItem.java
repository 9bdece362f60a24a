/*
 * Describes one playable entry by title, URL and a free flag; a StreamSource and a Bounds can be
 * attached later through their setters and read back unchanged.
 */
package com.huawei.ott.model2;

public class MediaItem {

    private String url;

    private String title;

    private boolean free;

    private String description;

    private boolean locked;

    private StreamSource stream;

    private Bounds bounds;

    /**
     * Leaves every field at its default: null strings, false flags, and no stream or bounds.
     */
    public MediaItem() {
    }

    public void setStream(StreamSource stream) {
        this.stream = stream;
    }

    public String getTitle() {
        return title;
    }

    public StreamSource getStream() {
        return stream;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isFree() {
        return free;
    }

    /**
     * Takes title before url, the reverse of the field order. description and locked stay null and
     * false because nothing here assigns them.
     */
    public MediaItem(String title, String url, boolean free) {
        this.url = url;
        this.title = title;
        this.free = free;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public Bounds getBounds() {
        return bounds;
    }
}
