package com.huawei.ott.gadget.dialog;

/**
 * Static dialog helpers for screens that do not keep the dialog they wait on.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /**
     * Closes the loading indicator, whatever requests are still counted.
     */
    public static void dismissDialog() {
        LoadingDialog.resetAndDismiss();
    }
}
