package com.huawei.ott.gadget.dialog;

/**
 * A screen that handles the back key itself: given to a {@link CustomDialog}, the back key on the
 * dialog goes to the screen's {@link #onBackPressed2()}.
 */
public interface OnBackPressedListener extends CustomDialog.OnBackPressedListener {
    void onBackPressed2();

    @Override
    default void onDialogBackPressed() {
        onBackPressed2();
    }
}
