// Stand-in for the native player engine's Java face: one decoded frame in YUV420 planar form.
package com.huawei.PEPlayerInterface;

public class PEVideoFrame {
    private final byte[] pixel;
    private final int width;
    private final int height;

    public PEVideoFrame(byte[] pixel, int width, int height) {
        this.pixel = pixel;
        this.width = width;
        this.height = height;
    }

    public byte[] getPixel() {
        return pixel;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
