package com.huawei.sqm;

/**
 * A mark of the bytes downloaded so far and when, from which a download speed is worked out.
 */
public class DownloadNode {
    long buffer;
    long time;

    public DownloadNode(long buffer, long time) {
        this.buffer = buffer;
        this.time = time;
    }
}
