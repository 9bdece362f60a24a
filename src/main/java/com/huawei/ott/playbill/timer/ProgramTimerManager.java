/*
 * Keeps one timer per channel that fires when the program now on air ends, then notifies that
 * channel's listeners. startTimer stores the channel's program list, finds the program on air, and
 * schedules a ProgramTimerTask on the shared Timer for that program's end time minus the offset.
 * When the task runs, it looks up the new current program and calls onProgramStart here. That
 * method swaps in a successor task for the next program's end and hands the event to each listener
 * on a single background thread. The chain continues until stopTimer, reset, or a firing that
 * finds no program on air.
 */
package com.huawei.ott.playbill.timer;

import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProgramTimerManager implements ProgramStartListener
{

    private static final String TAG = "b";

    /**
     * Eagerly created singleton; the private constructor prevents other instances.
     */
    private static ProgramTimerManager instance = new ProgramTimerManager();

    // 当前播放频道对应的timer任务
    private Map<String, ProgramTimerTask> timerTasks = new HashMap<String, ProgramTimerTask>();

    // 当前播放频道对应的节目单记录
    private Map<String, List<PlaybillLite>> programLists = new HashMap<String, List<PlaybillLite>>();

    // 当前播放频道对应的回调记录
    private Map<String, List<ProgramStartListener>> listeners = new HashMap<String, List<ProgramStartListener>>();

    /**
     * A single Timer thread runs the tasks for every channel. reset replaces it because a
     * cancelled java.util.Timer accepts no further schedules.
     */
    private Timer timer = new Timer();

    /**
     * Listener callbacks run here one at a time in submission order, off the Timer thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private ProgramTimerManager()
    {}

    public static ProgramTimerManager getInstance()
    {
        return instance;
    }

    private ProgramTimerTask getTimerTask(String channelId)
    {
        return timerTasks.get(channelId);
    }

    public void startTimer(String channelId, List<PlaybillLite> programs, final ProgramStartListener listener)
    {
        // A zero offset makes the task fire exactly at the program's end time.
        startTimerWithOffset(channelId, programs, 0, listener);
    }

    public synchronized void stopTimer(String channelId)
    {
        DebugLog.debug(TAG, "stopTimer(), channelId: " + channelId);
        // Removing the entry also makes a task that is already running find nothing in
        // onProgramStart, so the chain stops. Listeners and the stored program list stay
        // registered.
        ProgramTimerTask task = timerTasks.remove(channelId);
        if (task != null)
        {
            task.cancel();
        }
    }

    public synchronized void reset()
    {
        // This cancels the pending tasks of all channels at once and drops all listeners. Entries
        // in timerTasks and programLists are left in place until a later startTimer overwrites
        // them.
        timer.cancel();
        timer = new Timer();
        listeners.clear();
    }

    public PlaybillLite getCurrentProgram(String channelId)
    {
        return findCurrentProgram(programLists.get(channelId));
    }

    public synchronized void addListener(String channelId, final ProgramStartListener listener)
    {
        List<ProgramStartListener> list = listeners.get(channelId);
        // Unlike startTimerWithOffset, this method does not check for duplicates, so adding the
        // same listener twice makes it fire twice.
        if (CollectionUtil.isEmpty(list))
        {
            list = new ArrayList<ProgramStartListener>();
            listeners.put(channelId, list);
        }

        list.add(listener);
    }

    private synchronized void startTimerWithOffset(String channelId, List<PlaybillLite> programs, long offset,
            final ProgramStartListener listener)
    {
        DebugLog.debug(TAG, "startTimer(), channelId: " + channelId);
        long current = NTPTime.queryNtpTime();
        // Cancelling the earlier task first keeps a restart from leaving two tasks firing for one
        // channel.
        ProgramTimerTask oldTask = getTimerTask(channelId);
        if (oldTask != null)
        {
            oldTask.cancel();
        }
        // The offset is copied into every successor task, so it applies to the channel's whole
        // chain.
        ProgramTimerTask task = new ProgramTimerTask(channelId, offset, this);
        List<ProgramStartListener> list = listeners.get(channelId);
        if (CollectionUtil.isEmpty(list))
        {
            list = new ArrayList<ProgramStartListener>();
            listeners.put(channelId, list);
        }
        if (!list.contains(listener))
        {
            list.add(listener);
        }
        programLists.put(channelId, programs);
        PlaybillLite currentProgram = findCurrentProgram(programs);
        if (currentProgram != null)
        {
            // Example: end time 1,000,000, NTP time 940,000, offset 5,000 gives a delay of 55,000
            // ms, so the task fires 5 s before the program ends.
            long delay = OTTFormat.convertSimpleLong(currentProgram.getEndTime()) - current - offset;
            DebugLog.debug(TAG, "Schedule program timer, delay: " + delay);
            timer.schedule(task, delay);
            // The task is recorded only when it is scheduled. With no program on air, the channel
            // gets no entry and no chain starts.
            timerTasks.put(channelId, task);
        }
        else
        {
            DebugLog.debug(TAG, "startTimer failed, no current program found. ChannelId: " + channelId);
        }
    }

    /**
     * A linear scan where the first program PlaybillTimeUtil.isOnAir accepts wins. A null or empty
     * list yields null.
     */
    private PlaybillLite findCurrentProgram(List<PlaybillLite> programs)
    {
        if (CollectionUtil.isEmpty(programs))
        {
            return null;
        }
        for (PlaybillLite program : programs)
        {
            if (PlaybillTimeUtil.isOnAir(program))
            {
                return program;
            }
        }
        return null;
    }

    @Override
    public synchronized void onProgramStart(final String channelId, final PlaybillLite program, final long offset)
    {
        DebugLog.debug(TAG, "onProgramStart(), channelId: " + channelId);
        final List<ProgramStartListener> listenerList = listeners.get(channelId);

        // A null program means nothing was on air when the task ran. The chain ends here without a
        // new task and without notifying listeners.
        if (program == null)
        {
            DebugLog.debug(TAG, "no live program found, timer stop, channelId: " + channelId);
            return;
        }
        ProgramTimerTask newTimerTask = new ProgramTimerTask(channelId, offset, this);
        // The fired task must still be registered. If stopTimer removed it, nothing is rescheduled
        // and no listener is notified.
        ProgramTimerTask firedTask = timerTasks.remove(channelId);
        if (firedTask == null)
        {
            return;
        }
        firedTask.cancel();
        timerTasks.put(channelId, newTimerTask);
        // 安排下一个Timer任务
        long delay = OTTFormat.convertSimpleLong(program.getEndTime()) - NTPTime.queryNtpTime() - offset;
        DebugLog.debug(TAG, "reSchedule program timer, delay: " + delay);
        // If that end time has already passed, the new task is stored but never scheduled, so the
        // chain stops. Listeners are still notified below.
        if (delay > 0)
        {
            timer.schedule(newTimerTask, delay);
        }
        if (!CollectionUtil.isEmpty(listenerList))
        {
            for (final ProgramStartListener l : listenerList)
            {
                // Each listener gets its own runnable on the single-thread executor. A slow
                // listener delays later listeners but not the Timer, and the lock is released
                // before they run.
                executor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        l.onProgramStart(channelId, program, offset);
                    }
                });
            }
        }
    }

    public List<ProgramStartListener> getListeners(String channelId)
    {
        // Returns the stored list itself, not a copy, or null for an unknown channel.
        return listeners.get(channelId);
    }
}
