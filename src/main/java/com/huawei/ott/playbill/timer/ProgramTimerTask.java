/*
 * One scheduled firing for a channel. When the Timer runs it, it fetches the program now on air
 * from ProgramTimerManager and passes it, with the stored offset, to its listener. In the
 * manager's case, that listener schedules the next firing.
 */
package com.huawei.ott.playbill.timer;

import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.TimerTask;

public class ProgramTimerTask extends TimerTask
{
    private static final String TAG = ProgramTimerTask.class.getSimpleName();

    private String channelId;

    private ProgramStartListener listener;

    private long offset;

    public ProgramTimerTask(String channelId, long offset, ProgramStartListener listener)
    {
        this.channelId = channelId;
        this.offset = offset;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        if (listener != null)
        {
            DebugLog.info(TAG, "[Timer]");
            // Null when nothing is on air; the listener decides what that means.
            PlaybillLite current = ProgramTimerManager.getInstance().getCurrentProgram(channelId);
            listener.onProgramStart(channelId, current, offset);
        }
    }
}
