// Stand-in for the native player engine's Java face: a monitor report on one HTTP download.
package com.huawei.PEPlayerInterface;

public class PEHttpDownInfo {
    private final String url;
    private final int bitrate;
    private final long bytes;

    public PEHttpDownInfo(String url, int bitrate, long bytes) {
        this.url = url;
        this.bitrate = bitrate;
        this.bytes = bytes;
    }

    public String getUrl() {
        return url;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return "PEHttpDownInfo{url=" + url + ", bitrate=" + bitrate + ", bytes=" + bytes + "}";
    }
}
