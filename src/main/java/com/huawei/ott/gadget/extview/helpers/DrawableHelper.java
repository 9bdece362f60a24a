package com.huawei.ott.gadget.extview.helpers;

import com.huawei.ott.gadget.extview.ResourceHelper;

/**
 * The customizable drawables under another name: {@link #getInstance()} gives the
 * {@link ResourceHelper}, whose getDrawable also turns a color resource into a drawable.
 */
public class DrawableHelper extends ResourceHelper {
    private DrawableHelper() {
    }
}
