package com.huawei.ott.gadget.extview.resource;

/**
 * The customizable string texts under another name: {@link #getInstance()} gives the
 * {@link com.huawei.ott.gadget.extview.helpers.StringResolver}.
 */
public class StringProvider extends com.huawei.ott.gadget.extview.helpers.StringResolver {
    private StringProvider() {
    }
}
