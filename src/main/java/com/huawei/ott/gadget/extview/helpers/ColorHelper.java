package com.huawei.ott.gadget.extview.helpers;

/**
 * The customizable color values under another name: {@link #getInstance()} gives the {@link ColorResolver}.
 */
public class ColorHelper extends ColorResolver {
    private ColorHelper() {
    }
}
