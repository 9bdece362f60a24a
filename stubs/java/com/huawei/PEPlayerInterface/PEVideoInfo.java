// Stand-in for the native player engine's Java face: the video stream being shown.
package com.huawei.PEPlayerInterface;

public class PEVideoInfo {
    private final int width;
    private final int height;
    private final int bitrate;
    private final String codec;

    public PEVideoInfo(int width, int height, int bitrate, String codec) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.codec = codec;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getCodec() {
        return codec;
    }

    /** 1 for H.264, 2 for H.265, 0 for anything else. */
    public int getVmosCodecType() {
        if ("H264".equals(codec)) {
            return 1;
        }
        return "H265".equals(codec) ? 2 : 0;
    }
}
