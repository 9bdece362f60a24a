package com.huawei.ott.gadget.extview;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * One entry point to the customizable resources: strings, colors and drawables, each resolved
 * through its helper so that white-label values replace the packaged ones. The nested classes
 * give the helpers under this name too.
 */
public class ResourceHelper {
    private static ResourceHelper instance = new ResourceHelper();

    protected ResourceHelper() {
    }

    public static ResourceHelper getInstance() {
        return instance;
    }

    public String getString(Resources res, int id) {
        return com.huawei.ott.gadget.extview.helpers.StringResolver.getInstance().getString(res, id);
    }

    public int getColor(Resources res, int id) {
        return com.huawei.ott.gadget.extview.helpers.ColorResolver.getInstance().getColor(res, id);
    }

    /**
     * A color resource gives a plain color drawable of its (customized) value.
     */
    public Drawable getDrawable(Resources res, int id) {
        return com.huawei.ott.gadget.extview.helpers.ViewBackgrounds.getInstance().getDrawable(res, id);
    }

    public Drawable getDrawable2(Resources res, int id) {
        return com.huawei.ott.gadget.extview.helpers.ViewBackgrounds.getInstance().getDrawable2(res, id);
    }

    public static class StringResolver extends com.huawei.ott.gadget.extview.helpers.StringResolver {
        private StringResolver() {
        }
    }

    public static class ColorResolver extends com.huawei.ott.gadget.extview.helpers.ColorResolver {
        private ColorResolver() {
        }
    }

    public static class ViewBackgrounds extends com.huawei.ott.gadget.extview.helpers.ViewBackgrounds {
        private ViewBackgrounds() {
        }
    }
}
