package com.huawei.ott.gadget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds dialogs without showing them; the caller calls show().
 */
public final class DialogBuilder {
    private DialogBuilder() {
    }

    /**
     * A message with one OK button, which runs the listener and closes the dialog.
     */
    public static CustomDialog createAlertDialog(Context context, String message,
            DialogInterface.OnClickListener listener) {
        return DialogFactory.showOkDialog(context, message, listener);
    }
}
