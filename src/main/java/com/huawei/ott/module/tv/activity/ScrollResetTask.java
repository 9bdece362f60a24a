/*
 * Last step of the start-time auto scroll: turns scroll-triggered loading back on, then queries
 * playbills from channel offset pageOffset * 13.
 */
package com.huawei.ott.module.tv.activity;

// Last: load data for final position
class ScrollResetTask implements Runnable {
    final ScrollToPositionTask owner;

    ScrollResetTask(ScrollToPositionTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.suppressScrollCallback = false;
        PadTVGuideActivity activity = owner.activity;
        activity.queryPrograms(activity.pageOffset * 13, true);
    }
}
