package com.huawei.ott.gadget.extview.helpers;

/**
 * The customizable color state lists under another name: {@link #getInstance()} gives the {@link ViewBackgrounds}.
 */
public class ColorStateListResolver extends ViewBackgrounds {
    private ColorStateListResolver() {
    }
}
