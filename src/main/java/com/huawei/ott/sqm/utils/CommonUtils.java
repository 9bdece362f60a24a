package com.huawei.ott.sqm.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of the SQM library.
 */
public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();
    private static long lastCpuTime = 0;
    private static long lastUptime = 0;

    private CommonUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The error event type of a player error: 107 is a DRM failure; open, protocol, timeout and
     * server errors (103 to 105, 117 to 130) are network errors; the rest are play errors.
     */
    public static String convertErrorEventType(int what) {
        if (what == 107) {
            return "DRM Error";
        }
        if ((what >= 103 && what <= 105) || (what >= 117 && what <= 130)) {
            return "Network Error";
        }
        return "Play Error";
    }

    /**
     * True when the app's own process is not in the foreground, for example when the subscriber
     * switched to another app or turned the screen off. A null context counts as foreground.
     */
    public static boolean applicationIsBackground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Adds two delay histograms slot by slot, e.g. "1,0,2" and "0,1,1" give "1,1,3". A slot that
     * only one of them has is kept; a slot that is not a number counts as 0.
     */
    public static String statisticHistogram(String histogram, String addition) {
        String[] left = histogram.split(",");
        String[] right = addition.split(",");
        int size = Math.max(left.length, right.length);
        StringBuilder sum = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sum.append(',');
            }
            sum.append(slot(left, i) + slot(right, i));
        }
        return sum.toString();
    }

    private static int slot(String[] histogram, int index) {
        if (index >= histogram.length) {
            return 0;
        }
        try {
            return Integer.parseInt(histogram[index].trim());
        } catch (NumberFormatException e) {
            OTTSQMLog.debug(TAG, "[statisticHistogram] bad slot " + histogram[index]);
            return 0;
        }
    }

    /**
     * CPU use of the app in percent since the previous call (0 at the first call).
     */
    public static synchronized int getCpuUsage() {
        long cpuTime = Process.getElapsedCpuTime();
        long uptime = SystemClock.uptimeMillis();
        int usage = 0;
        if (lastUptime > 0 && uptime > lastUptime) {
            usage = (int) Math.min(100, (cpuTime - lastCpuTime) * 100 / (uptime - lastUptime));
        }
        lastCpuTime = cpuTime;
        lastUptime = uptime;
        return usage;
    }

    /**
     * Formats with a DecimalFormat pattern such as "#0.00", always with a dot, so the text can be
     * parsed back as a number.
     */
    public static String formatDecimal(double value, String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
