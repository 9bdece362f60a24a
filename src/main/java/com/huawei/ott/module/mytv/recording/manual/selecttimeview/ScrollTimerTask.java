/*
 * Eases a LoopView toward a target offset over timer ticks: each run moves its scrollOffset and
 * posts message 1000 to its handler, and once no distance is left it stops the scroll and posts
 * 3000.
 */
package com.huawei.ott.module.mytv.recording.manual.selecttimeview;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.TimerTask;

final class ScrollTimerTask extends TimerTask {
    private static final String TAG = ScrollTimerTask.class.getSimpleName();
    final LoopView loopView;
    int offset;
    int remaining;
    int step;
 
    ScrollTimerTask(LoopView loopview, int offset) {
        loopView = loopview;
        this.offset = offset;
        // MAX_VALUE means remaining is unset; the first run copies offset into it.
        remaining = Integer.MAX_VALUE;
        step = 0;
    }
 
    @Override
    public final void run() {
        DebugLog.info(TAG, "[Timer]");
        if (remaining == Integer.MAX_VALUE) {
            remaining = offset;
        }
        // Move a tenth of the remaining distance per tick, at least one pixel
        step = (int) ((float) remaining * 0.1F);
        // Below ten the cast gives 0, so remaining 7 becomes step 1, or -1 if it is negative.
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(remaining) <= 0) {
            loopView.stopScroll();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.scrollOffset = step + loopView.scrollOffset;
            loopView.handler.sendEmptyMessage(1000);
            remaining = remaining - step;
        }
    }
}
