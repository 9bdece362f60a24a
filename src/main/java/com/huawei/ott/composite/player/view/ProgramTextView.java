/*
 * After bindProgram, waits until the first program of the bound channel ends, then registers the
 * channel id and ChannelListener with the PlayerControl. The handler holds at most one pending
 * message, and binding, delivery and detachment each clear it.
 */
package com.huawei.ott.composite.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.callback.ChannelListener;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;

public class ProgramTextView extends TextViewExt {

    private static final String TAG = ProgramTextView.class.getSimpleName();
    private PlayerControl programListener;
    private ChannelBean channel;
    private ChannelListener programState;
    /**
     * Handler tied to the constructing thread's looper. Each bind drops the pending message, so
     * only the latest bind notifies.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing here drops anything queued behind this message. channel is always set
            // before a message is sent, but registration is skipped when the PlayerControl is
            // null.
            handler.removeCallbacksAndMessages(null);
            if (null != programListener) {
                programListener.setChannelListener(channel.getChannelId(), programState);
            }
        }
    };

    public ProgramTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProgramTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgramTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending registration once the view leaves the window, so no callback fires for
        // a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 绑定节目单
     * <p>
     * Schedules a message at the end time of the first program, which then
     * passes the channel id and listener to the player control.
     */
    public void bindProgram(ChannelBean program, PlayerControl programListener,
            ChannelListener programState) {
        channel = program;
        this.programState = programState;
        this.programListener = programListener;
        // The program list must be non-empty; only the first program's end time is used.
        final ProgramBean programBean = program.getProgramList().get(0);
        handler.removeCallbacksAndMessages(null);
        try {
            long endTime = Long.valueOf(programBean.getEndTime());
            // The difference is used as a delay in milliseconds. Example: an end of 1,000,500 with
            // NTP time 1,000,000 gives a 500 ms delay, and an end already passed gives 0, which
            // runs on the next loop pass.
            long difinition = endTime - NTPTime.queryNtpTime();
            if (difinition > 0) {
                handler.sendEmptyMessageDelayed(0, difinition);
            } else {
                handler.sendEmptyMessageDelayed(0, 0);
            }
        } catch (NumberFormatException e) {
            DebugLog.error(TAG, e);
        }
    }
}
