package com.huawei.ott.gadget.extview.helpers;

/**
 * The customizable string texts under another name: {@link #getInstance()} gives the {@link StringResolver}.
 */
public class StringHelper extends StringResolver {
    private StringHelper() {
    }
}
