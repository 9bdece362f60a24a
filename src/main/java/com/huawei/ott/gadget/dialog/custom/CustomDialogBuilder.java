package com.huawei.ott.gadget.dialog.custom;

import android.content.Context;

import com.huawei.ott.gadget.dialog.CustomDialog;

/**
 * The {@link CustomDialog.Builder} under the name the download and reminder screens use.
 */
public class CustomDialogBuilder extends CustomDialog.Builder {
    public CustomDialogBuilder(Context context) {
        super(context);
    }
}
