// Stand-in for the native player engine's Java face: the size and pixel format of the output.
package com.huawei.PEPlayerInterface;

public class PEDisplay {
    private int width;
    private int height;
    private int pixFormat;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPixFormat() {
        return pixFormat;
    }

    public void setPixFormat(int pixFormat) {
        this.pixFormat = pixFormat;
    }

    @Override
    public String toString() {
        return "PEDisplay{" + width + "x" + height + ", format=" + pixFormat + "}";
    }
}
