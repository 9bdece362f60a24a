/*
 * Suppresses repeated clicks by remembering the time of the last accepted click. That time is kept
 * in one static field, which both overloads share and guard with one lock.
 */
package com.huawei.ott.sdk.ottutil.android;

/**
 * 处理二次点击的工具类
 *
 */
public final class DealSecondClickUtil {
    /**
     * 用于检测是否重复点击
     */
    private static long lastClickTime;
    /**
     * Default window in milliseconds; setInterval changes it for every later call of the
     * no-argument check.
     */
    private static long FAST_CLICK_INTERVAL = 800;

    private static Object lock = new Object();

    private DealSecondClickUtil() {

    }

    public static void setInterval(long interval) {
        FAST_CLICK_INTERVAL = interval;
    }

    /**
     * 检测是否重复点击
     *
     * @return 结果
     */
    public static boolean isFastDoubleClick() {
        synchronized (lock) {
            long time = System.currentTimeMillis();
            long timeDiff = time - lastClickTime;
            // A zero or negative gap, such as two calls in the same millisecond or a clock set
            // back, counts as a new click. With 800 ms, clicks at t, t+500 and t+900 return false,
            // true and false, because a rejected click does not move lastClickTime.
            if (0 < timeDiff && timeDiff < FAST_CLICK_INTERVAL) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }

    public static boolean isFastDoubleClick(long setInterval) {
        synchronized (lock) {
            long time = System.currentTimeMillis();
            long timeDiff = time - lastClickTime;
            if (0 < timeDiff && timeDiff < setInterval) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }
}
