package com.huawei.ott.gadget.dialog;

import android.content.Context;

/**
 * The {@link CustomDialog.Builder} under its short name.
 */
public class Builder extends CustomDialog.Builder {
    public Builder(Context context) {
        super(context);
    }
}
