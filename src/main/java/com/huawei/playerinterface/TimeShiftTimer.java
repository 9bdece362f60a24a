/*
 * Keeps a time-shift position as two values: an absolute timestamp tsTime and a distance behind
 * live in relativeTime, both in milliseconds. start runs a background thread that ticks every 100
 * ms. While status is true (after go) the tick advances tsTime; after hold it grows relativeTime
 * instead, unless the timer is marked live. stop clears needWork, and each start bumps generation,
 * so any earlier loop exits even if start is called again quickly. getTSTime treats less than 30 s
 * behind as live and returns 0.
 */
package com.huawei.playerinterface;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeShiftTimer {

    private static final String TAG = "TimeShiftTimer";
    private volatile boolean needWork = false;
    /**
     * Each started thread captures its own value, so only the newest loop keeps running.
     */
    private volatile int generation = 0;
    private boolean status = true;
    private boolean isLiveStatus = true;
    private TimeShiftTimerHandler handler;
    private volatile long tsTime;
    private int relativeTime = 0;
    private SimpleDateFormat simpleFormat = new SimpleDateFormat("MM-dd HH:mm:ss SSS");

    public TimeShiftTimer(int duration, TimeShiftTimerHandler handler) {
        PlayerLog.d(TAG, "create:");
        this.handler = handler;
    }

    /**
     * Makes adjustTSTime apply once per start/stop cycle; stop clears it.
     */
    private boolean hasAdjusted = false;
    /**
     * Uptime recorded on the first held tick, used by go to add real elapsed time to relativeTime.
     */
    private  long relativeTime_base = 0;
    private  int relativeTime_origin = 0;
    public synchronized void adjustTSTime(long time) {
        if (hasAdjusted) {
            return;
        }
        hasAdjusted = true;
        PlayerLog.d(TAG, "adjustTSTime:" + time + " Date:" + simpleFormat.format(new Date(time)));
        this.tsTime = time;
    }

    /**
     * Example: relativeTime 12000 is under 30000, so it resets to 0, marks live and returns 0; at
     * 45000 it returns tsTime and marks not live.
     */
    public long getTSTime() {
        if (getTsRelativeTimeFromNow() < 30 * 1000) {
            PlayerLog.d(TAG, "getTSTime:toSmall:" + relativeTime);
            relativeTime = 0;
            isLiveStatus = true;
            PlayerLog.d(TAG, "getTSTime:toSmall to live:" + relativeTime);
            return 0;
        }
        long time = tsTime;
        isLiveStatus = false;
        PlayerLog.d(TAG, "getTSTime:" + time + " Date:" + simpleFormat.format(new Date(time)));
        return time;
    }

    public int getTsRelativeTimeFromNow() {
        return relativeTime;
    }

    public void go(NetMedia mode) {
        PlayerLog.d(TAG, "go:relativeTime_base:" + relativeTime_base + "relativeTime:" + relativeTime);
        if (relativeTime_base > 0 && relativeTime > 0) {
            // Adds the uptime elapsed since the first held tick to the value saved by hold.
            // Example: hold at 40000, first tick makes origin 40100 and records base U; go when
            // getUpTime is U+5000 gives relativeTime 45100. The difference goes through
            // Integer.parseInt, which throws NumberFormatException if it exceeds int range.
            relativeTime_origin += Integer.parseInt("" + (DmpBase.getUpTime() - relativeTime_base));
            relativeTime = relativeTime_origin;

            PlayerLog.d(TAG, "go:relativeTime" + relativeTime);
        }

        // For HLS, offsets under 30 s snap to live.
        if (mode == NetMedia.HLS && (relativeTime < 30 * 1000)) {
            relativeTime = 0;
        }

        // Clearing base and origin lets the next hold start a fresh measurement.
        relativeTime_base = 0;
        relativeTime_origin = 0;
        status = true;
    }

    public void hold() {
        PlayerLog.d(TAG, "hold:");

        // Snapshot from which go continues counting after the pause.
        relativeTime_origin = relativeTime;
        status = false;
    }

    public synchronized void setTsAbsoluteTime(long time) {
        PlayerLog.d(TAG, "setTsAbsoluteTime before:" + tsTime + " relativeTime:" + relativeTime);
        isLiveStatus = false;
        tsTime = time;
        PlayerLog.d(TAG, "setTsAbsoluteTime1:" + tsTime + " relativeTime:" + relativeTime);

    }

    /**
     * Negative input is clamped to 0. tsTime moves back by the growth in offset. Example: offset
     * 10000 set to 60000 gives distance 50000, so tsTime drops by 50000 ms.
     */
    public synchronized void setTsRelativeTimeFromNow(int timeShiftTime) {
        PlayerLog.d(TAG, "setTsRelativeTime:" + timeShiftTime);
        if (timeShiftTime < 0) timeShiftTime = 0;
        isLiveStatus = false;
        int distance = timeShiftTime - getTsRelativeTimeFromNow();
        tsTime = tsTime - distance;
        relativeTime = timeShiftTime;
    }

    /**
     * Ignored while a loop is already running; tsTime restarts from the current wall clock.
     */
    public void start(long startTime) {
        PlayerLog.d(TAG, "start:");
        if (needWork) return;
        needWork = true;
        final int gen = ++generation;
        tsTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlayerLog.d(TAG, " Thread created:");
                while (needWork && gen == generation) {
                    if (status) {
                        synchronized (TimeShiftTimer.this) {
                            // Locked so the increment does not interleave with the synchronized
                            // setters that also write tsTime.
                            tsTime += 100;
                        }
                    } else {
                        if (!isLiveStatus) {
                            relativeTime += 100;
                            if (relativeTime_base == 0) {
                                relativeTime_base = DmpBase.getUpTime();
                                relativeTime_origin += 100;
                            }
                        }
                    }
                    // A non-positive tsTime is replaced by the handler's program time when that is
                    // positive.
                    if (tsTime <= 0) {
                        long t = handler.getCurrentProgramTime();
                        if (t > 0) {
                            tsTime = t;
                        }
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        PlayerLog.e(TAG, e);
                    }
                }
            }
        }).start();
    }

    public void stop() {
        PlayerLog.d(TAG, "stop:");
        needWork = false;
        hasAdjusted = false;
    }

    /**
     * Supplies the program time used when tsTime is not positive.
     */
    interface TimeShiftTimerHandler {
        public long getCurrentProgramTime();

    }
}
