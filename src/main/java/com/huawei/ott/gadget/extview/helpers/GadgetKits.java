/*
 * Static entry point that hands out the shared ResourceHelper singleton and cannot be
 * instantiated.
 */
package com.huawei.ott.gadget.extview.helpers;

import com.huawei.ott.gadget.extview.ResourceHelper;

/**
 * Access to the gadget helpers.
 */
public final class GadgetKits {
    private GadgetKits() {
    }

    public static ResourceHelper getResourceHelper() {
        return ResourceHelper.getInstance();
    }
}
