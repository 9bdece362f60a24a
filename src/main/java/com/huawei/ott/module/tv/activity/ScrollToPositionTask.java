/*
 * Runs after GuideHandler adds all channel rows: dismisses the loading dialog, smooth-scrolls to
 * row pageOffset * 13 + channelOffset2 times itemHeight, then schedules ScrollResetTask 500 ms
 * later.
 */
package com.huawei.ott.module.tv.activity;

import com.huawei.ott.gadget.dialog.LoadingDialog;

class ScrollToPositionTask implements Runnable {
    final PadTVGuideActivity activity;
    final int itemHeight;

    ScrollToPositionTask(PadTVGuideActivity.GuideHandler handler, PadTVGuideActivity activity, int itemHeight) {
        this.activity = activity;
        this.itemHeight = itemHeight;
    }

    @Override
    public void run() {
        LoadingDialog.resetAndDismiss();
        activity.scrollView.smoothScrollTo(0, (activity.pageOffset * 13 + activity.channelOffset2) * itemHeight);
        activity.uiHandler.postDelayed(new ScrollResetTask(this), 500);

    }
}
