/*
 * Schedules one delayed check. When it fires, the check calls the RefreshListener if the NTP-based
 * current time is past the stored end time. startAutoRefresh sets the delay and end time and
 * replaces any pending check; stopAutoRefresh and detaching cancel it. The check is not repeated,
 * so if it fires before the end time nothing more happens.
 */
package com.huawei.ott.module.tv.view.refreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;

public class RefreshPostProgramLayout extends RelativeLayoutExt {

    private static final String TAG = RefreshPostProgramLayout.class.getSimpleName();
    /**
     * Added to every requested delay, so the check runs at least three seconds after it.
     */
    private long refreshInterval = 3 * 1000;

    private long delayMillis;
    private long endTime;

    private RefreshListener callback;

    /**
     * Overrides dispatchMessage, so any message sent to this handler runs the end-time check,
     * whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            DebugLog.debug(TAG, "refresh endTime" + endTime);
            if (NTPTime.queryNtpTime() > endTime) {
                // setCallback must have been called before a check that finds the time past
                // endTime.
                callback.onRefresh();
            }
        }
    };

    public RefreshPostProgramLayout(Context context) {
        super(context);
    }

    public RefreshPostProgramLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RefreshPostProgramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    public void setCallback(RefreshListener callback) {
        this.callback = callback;
    }

    public void startAutoRefresh(long delayTimes, long endtime) {

        DebugLog.debug(TAG, "startAutoRefresh delayTime == " + delayTimes + "  endTime == " + endtime);
        // Example: delayTimes 5000 schedules the check 8000 ms from now.
        delayMillis = delayTimes + refreshInterval;
        this.endTime = endtime;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    public void stopAutoRefresh() {
        handler.removeCallbacksAndMessages(null);
    }
}
