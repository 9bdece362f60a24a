package com.huawei.ott.gadget.extview.resource;

/**
 * The customizable color values under another name: {@link #getInstance()} gives the
 * {@link com.huawei.ott.gadget.extview.helpers.ColorResolver}.
 */
public class ColorProvider extends com.huawei.ott.gadget.extview.helpers.ColorResolver {
    private ColorProvider() {
    }
}
