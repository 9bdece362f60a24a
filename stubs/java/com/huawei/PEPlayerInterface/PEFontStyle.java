// Stand-in for the native player engine's Java face: a subtitle font read from a file.
package com.huawei.PEPlayerInterface;

public class PEFontStyle {
    private final String path;

    public PEFontStyle(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
