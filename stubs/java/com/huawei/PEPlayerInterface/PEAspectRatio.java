// Stand-in for the native player engine's Java face: an aspect ratio setting.
package com.huawei.PEPlayerInterface;

public class PEAspectRatio {
    public int mode;
    public int heightRatio;
    public int widthRatio;
}
