package com.huawei.ott.gadget.extview.resource;

/**
 * The customizable drawables under another name: {@link #getInstance()} gives the
 * {@link com.huawei.ott.gadget.extview.ResourceHelper}.
 */
public class DrawableProvider extends com.huawei.ott.gadget.extview.ResourceHelper {
    private DrawableProvider() {
    }
}
